/*
 * Shows a web page inside the app. onCreate reads the url, title and flag extras from the
 * launching Intent, then initUI binds the header, sets up zoom, keeps link navigation inside the
 * same WebView and loads the url. The back key walks back through the page history before it
 * closes the screen.
 */
package com.example.ChargeMody.base;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.ChargeMody.R;

public class ActivityWebView extends BaseActivity {

    private String url = "";
    private String title;
    private WebView webView;
    private boolean flag;
    private Bundle bundle;
    private TextView tv_title;
    private TextView tvHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        // The extras are read before initUI because it uses title, flag and url.
        bundle = getIntent().getExtras();
        url = bundle.getString("url");
        title = bundle.getString("title");
        flag = bundle.getBoolean("flag");
        initUI();

    }

    @Override
    protected void initUI() {
        webView = findViewById(R.id.webView);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(title);
        tvHint = findViewById(R.id.tv_Call);
        // When flag is false, the tv_Call hint is removed from the layout entirely rather than
        // just hidden.
        tvHint.setVisibility(flag ? View.VISIBLE : View.GONE);

        // Cache and history are cleared before the first load, so the page is fetched fresh
        // instead of served from cache.
        webView.clearCache(true);
        webView.clearHistory();

        WebSettings webSettings = webView.getSettings();
        // 设置WebView支持缩放
        webSettings.setSupportZoom(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            // 开启WebView的缩放功能
            webSettings.setBuiltInZoomControls(true);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.loadUrl(request.getUrl().toString());
                }
                // Returning true marks the navigation as handled here, so the link is loaded into
                // this same view instead of being passed to another app.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.loadUrl(url);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's own history first. Only when there is no page to go
        // back to does the default handling finish the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
