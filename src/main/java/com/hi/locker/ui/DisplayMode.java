/*
 * Display modes that the keyguard pattern view switches between through setMode.
 */
package com.hi.locker.ui;

enum DisplayMode {
	Normal,
	ForgotLockPattern,
	VerifyUnlocked;
}
