package android.support;

import android.view.View;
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
    public final void onProgressChanged(WebView webView, int progress) {
        // Progress runs 0 to 100; the bar is updated before the visibility check so it shows the
        // final value too.
        this.progressBar.setProgress(progress);
        // At 100 or more the page is done and the bar is hidden; any lower value makes it visible
        // again.
        if (progress >= 100) {
            this.progressBar.setVisibility(View.GONE);
            return;
        }
        this.progressBar.setVisibility(View.VISIBLE);
    }
}
