/*
 * One cell of the 3x3 pattern grid. The nine cells are shared instances, so lists of cells can be
 * compared with equals.
 */
package com.hi.locker.ui;

/**
 * A cell of the pattern grid, by row and column (0 to 2 each).
 */
public final class PatternCell {
	public final int row;
	public final int column;

	private static final PatternCell[][] cells = new PatternCell[3][3];

	static {
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				cells[i][j] = new PatternCell(i, j);
			}
		}
	}

	private PatternCell(int row, int column) {
		this.row = row;
		this.column = column;
	}

	/**
	 * Returns the shared cell at row and column, each 0 to 2.
	 */
	public static PatternCell of(int row, int column) {
		return cells[row][column];
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}
}
