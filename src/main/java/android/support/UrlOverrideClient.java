/*
 * WebViewClient for WebActivity that handles two URL prefixes itself and lets the WebView load
 * everything else.
 */
package android.support;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualalor.crosspromotion.view.WebActivity;

public final class UrlOverrideClient extends WebViewClient {
	final WebActivity activity;
	
	public UrlOverrideClient(WebActivity activity) {
        super();
		this.activity = activity;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Matching is a case-sensitive prefix test. A "market" URL is opened through an
        // ACTION_VIEW intent and the page closes; a "close" URL only closes the page.
        if (url.startsWith("market")) {
            Intent openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(openIntent);
            activity.finish();
            return true;
        } else if (url.startsWith("close")) {
            activity.finish();
            return true;
        }

        // Returning false lets the WebView load the URL normally.
        return false;
    }
}
