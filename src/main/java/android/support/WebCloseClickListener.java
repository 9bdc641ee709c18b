/*
 * Click handler that finishes the WebActivity it was created with.
 */
package android.support;

import android.view.View;

import com.qualalor.crosspromotion.view.WebActivity;

public final class WebCloseClickListener implements View.OnClickListener {
	final WebActivity activity;
	
	public WebCloseClickListener(WebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
