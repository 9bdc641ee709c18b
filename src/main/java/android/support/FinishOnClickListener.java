/*
 * Click handler that finishes the WebViewActivity it was created with, closing that screen.
 */
package android.support;

import android.view.View;

import com.qualalor.crosspromotion.view.WebViewActivity;

public final class FinishOnClickListener implements View.OnClickListener {
	final WebViewActivity activity;
	
	public FinishOnClickListener(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
