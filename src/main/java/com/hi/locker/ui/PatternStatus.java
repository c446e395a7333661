/*
 * Result states of a drawn pattern; Wrong is set when an entered pattern does not match the saved
 * one.
 */
package com.hi.locker.ui;

public enum PatternStatus
{
	/**
	 * 正确输入
	 */
	Correct,
	
	Animate,
	
	/**
	 * 错误输入
	 */
	Wrong
}
