package com.zallania.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import app.imageconvert.InsetsPaddingListener;

/**
 * Shows the "url" extra in a WebView, titled with the "name" extra. The content is laid out under
 * the status bar and padded below it by InsetsPaddingListener.
 */
public class PrivacyWebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra("name");
        if (name != null) {
            setTitle(name);
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        WebView webView = new WebView(this);
        webView.setOnApplyWindowInsetsListener(new InsetsPaddingListener());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
