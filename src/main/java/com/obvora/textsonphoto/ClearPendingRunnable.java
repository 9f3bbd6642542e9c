package com.obvora.textsonphoto;

/**
 * Posted once the keyboard is gone after a stop and restart: the fragment is no longer just back
 * from a stop, so a later keyboard dismissal closes it again.
 */
public class ClearPendingRunnable implements Runnable {

	private final FragmentAddText fragment;

	public ClearPendingRunnable(FragmentAddText fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.wasVisible = false;
	}
}
