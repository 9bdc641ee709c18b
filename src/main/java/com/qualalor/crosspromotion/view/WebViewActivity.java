/*
 * Loads an http or https address from the "url" extra in a JavaScript-enabled WebView.
 * ProgressWebChromeClient drives a progress bar and PageWebViewClient handles navigation. Back and
 * refresh buttons close the activity or reload the page.
 */
package com.qualalor.crosspromotion.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.FinishOnClickListener;
import android.support.PageWebViewClient;
import android.support.ProgressWebChromeClient;
import android.support.ReloadOnClickListener;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.qualalor.crosspromotion.R;

public class WebViewActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cross_promotion_webview);

        WebView webView = findViewById(R.id.webView);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        webView.setWebChromeClient(new ProgressWebChromeClient(this, progressBar));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageWebViewClient(this));

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        // A missing extra or any other scheme finishes the activity before anything loads and
        // before the buttons are wired.
        if (!isWebUrl(url)) {
            finish();
            return;
        }
        webView.loadUrl(url);
        findViewById(R.id.btn_back).setOnClickListener(new FinishOnClickListener(this));
        findViewById(R.id.btn_refresh).setOnClickListener(new ReloadOnClickListener(this, webView));
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed, so only btn_back closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
