package android.support;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.qualalor.crosspromotion.view.WebViewActivity;

public final class ProgressWebChromeClient extends WebChromeClient {
    final WebViewActivity activity;
    final ProgressBar progressBar;

    public ProgressWebChromeClient(WebViewActivity webViewActivity, ProgressBar progressBar) {
        this.activity = webViewActivity;
        this.progressBar = progressBar;
    }

    @Override
    public final void onProgressChanged(WebView webView, int n) {
        // Progress runs 0 to 100; the bar is updated before the visibility check so it shows the
        // final value too.
        this.progressBar.setProgress(n);
        // At 100 or more the page is done and the bar is hidden (8 is GONE); any lower value makes
        // it visible (0) again.
        if (n >= 100) {
            this.progressBar.setVisibility(8);
            return;
        }
        this.progressBar.setVisibility(0);
    }
}
