package cn.ixvoza.letmumsmile.doctor.ui.activity.me;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ixvoza.letmumsmile.doctor.R;
import cn.ixvoza.letmumsmile.doctor.ui.view.CommonTitleBar;

import com.privitix.core.base.BaseActivity;

/**
 * H5 页面: shows the extra "url" under the title "title".
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_webview;
    }

    @Override
    protected void onInitialization(Bundle savedInstanceState) {
        ((CommonTitleBar) findViewById(R.id.title_bar)).setTitle(getIntent().getStringExtra("title"));
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // links open in this page, not in a browser
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
