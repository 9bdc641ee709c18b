/*
 * Finishes the activity held by the HideOnAnimationEndListener that posts this runnable.
 */
package android.support;

final class FinishActivityRunnable implements Runnable {
	final HideOnAnimationEndListener listener;
	
	FinishActivityRunnable(HideOnAnimationEndListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		listener.activity.finish();
	}
}
