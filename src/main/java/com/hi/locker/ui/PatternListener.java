/*
 * Callback contract for pattern input: start, clear, and completion with the cells entered.
 */
package com.hi.locker.ui;

import java.util.List;

/**
 * Callbacks for pattern input events.
 */
public interface PatternListener
{
    public void onPatternStart();
    public void onPatternCleared();
    
    /**
	 * 参数为输入的图案
	 */
    public void onPatternDetected(List pattern);
}
