/*
 * Click handler that hides the exit panel by calling CrossPromotionActivity.triggerHideExitPanel
 * on the activity it was built with.
 */
package android.support;

import android.view.View;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

public final class CloseClickListener implements View.OnClickListener {
	final CrossPromotionActivity activity;
	
	public CloseClickListener(CrossPromotionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
        //关闭退出页面
		CrossPromotionActivity.triggerHideExitPanel(activity);
	}
}
