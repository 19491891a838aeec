/*
 * Base screen for web pages: initUI finds the WebView, hides the tv_Call view of the shared
 * layout, turns on JavaScript and sets a plain WebViewClient, so followed links load inside this
 * view rather than in an outside browser. Subclasses call initWeb only after initUI has run; a
 * null URL is ignored.
 */
package com.example.ChargeMody.Shop;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.ChargeMody.R;
import com.example.ChargeMody.base.BaseActivity;

/**
 * @des 网页页面基类：子类设置标题并用 initWeb 打开网址
 */
public class BaseWebActivity extends BaseActivity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initUI();
    }

    @Override
    protected void initUI() {
        webView = findViewById(R.id.webView);
        findViewById(R.id.tv_Call).setVisibility(View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
    }

    protected void initWeb(String url) {
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
