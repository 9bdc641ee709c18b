package android.support;

import android.webkit.WebViewClient;

import com.qualalor.crosspromotion.view.WebViewActivity;

/**
 * The WebViewClient of WebViewActivity: links the page opens load in the same web view.
 */
public final class PageWebViewClient extends WebViewClient {
	final WebViewActivity activity;

	public PageWebViewClient(WebViewActivity activity) {
		super();
		this.activity = activity;
	}
}
