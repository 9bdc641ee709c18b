/*
 * Animation listener that calls CrossPromotionActivity.markExitShown on its activity once the
 * animation ends. Start and repeat events do nothing.
 */
package android.support;

import android.view.animation.Animation;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

public final class AnimationEndListener implements Animation.AnimationListener {
	final CrossPromotionActivity activity;
	
	public AnimationEndListener(CrossPromotionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
        CrossPromotionActivity.markExitShown(activity);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {

	}
	@Override
	public final void onAnimationStart(Animation animation) {

	}
}
