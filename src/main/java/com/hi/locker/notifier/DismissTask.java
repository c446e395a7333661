/*
 * Runnable that immediately hides the owner's message and remove-view overlays.
 */
package com.hi.locker.notifier;

final class DismissTask implements Runnable {
	
	final FloatingNotifier owner;
	
	DismissTask(FloatingNotifier owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.hideMessage(true);
		owner.hideRemoveView(true);
	}
}
