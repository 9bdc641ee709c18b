/*
 * Click handler with the same effect as CloseClickListener: each click calls
 * CrossPromotionActivity.triggerHideExitPanel for its activity.
 */
package android.support;

import android.view.View;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

public final class DismissClickListener implements View.OnClickListener {
	final CrossPromotionActivity activity;
	
	public DismissClickListener(CrossPromotionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {

        //关闭退出页面
        CrossPromotionActivity.triggerHideExitPanel(activity);
	}
}
