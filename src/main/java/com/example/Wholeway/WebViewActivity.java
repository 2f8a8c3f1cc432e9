package com.example.Wholeway;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * @category 网页浏览：打开 extra "Url" 给出的地址
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);

		WebView webView = (WebView) findViewById(R.id.webview);
		// 点击的链接仍在本页面内打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getExtras().getString("Url"));
	}
}
