package com.cymerex.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymerex.app.R;

/**
 * Shows one web page, such as the user agreement or the privacy policy. The page address comes in
 * extra "url" and the toolbar title in extra "title".
 */
public class WebViewActivity extends BaseActivity {

    @BindView(R.id.tool_left)
    ImageView toolLeft;
    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.web_view)
    WebView webView;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Links inside the page open in this view instead of an outside browser.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            toolTitle.setText(extras.getString("title"));
            String url = extras.getString("url");
            if (url != null) {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * Back steps through the page history first and closes the screen when there is none.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, which clears the bound fields.
        webView.destroy();
        super.onDestroy();
    }

    @OnClick({R.id.tool_left})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tool_left) {
            finish();
        }
    }
}
