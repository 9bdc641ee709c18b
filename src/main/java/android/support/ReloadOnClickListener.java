/*
 * Click handler that reloads the given WebView; the WebViewActivity it receives is stored but not
 * read.
 */
package android.support;

import android.view.View;
import android.webkit.WebView;

import com.qualalor.crosspromotion.view.WebViewActivity;

public final class ReloadOnClickListener implements View.OnClickListener {
	final WebViewActivity activity;
	final WebView webView;
	
	public ReloadOnClickListener(WebViewActivity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}
	
	@Override
	public final void onClick(View view) {
		webView.reload();
	}
}
