/*
 * When the hide animation ends, this makes the animated view invisible and then finishes the
 * activity.
 */
package android.support;

import android.view.View;
import android.view.animation.Animation;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

public final class HideOnAnimationEndListener implements Animation.AnimationListener {
	final CrossPromotionActivity activity;
	final View view;
	
	public HideOnAnimationEndListener(CrossPromotionActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
        //动画结束，关闭页面
		view.setVisibility(View.INVISIBLE);
		// Posting through the view's message queue defers finish until after this animation
		// callback has returned.
		view.post(new FinishActivityRunnable(this));
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {

	}
	@Override
	public final void onAnimationStart(Animation animation) {

	}
}
