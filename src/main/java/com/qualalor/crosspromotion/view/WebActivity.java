/*
 * Full-screen immersive activity that renders the "URL" extra with a JavaScript-enabled WebView.
 * Navigation goes through UrlOverrideClient, and a close button is wired to WebCloseClickListener.
 */
package com.qualalor.crosspromotion.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.UrlOverrideClient;
import android.support.WebCloseClickListener;
import android.view.View;
import android.webkit.WebView;

import com.qualalor.crosspromotion.R;

public class WebActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
        setContentView(R.layout.cross_promotion_full_webview);

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new UrlOverrideClient(this));

        Intent intent = getIntent();
        // The key is upper-case "URL", unlike the "url" key that WebViewActivity reads.
        String url = intent.getStringExtra("URL");
        // loadData treats the string as the HTML content of the page itself, not as an address to
        // fetch.
        webView.loadData(url, "text/html", "utf-8");
        findViewById(R.id.btn_close).setOnClickListener(new WebCloseClickListener(this));
    }

    private void hideSystemUi() {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplies the immersive flags, which the system can clear while focus is elsewhere.
            hideSystemUi();
        }
    }
}
