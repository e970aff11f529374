/*
 * Loads the page named by the Url extra into a WebView with JavaScript on, under a navigation bar
 * titled from the Title extra.
 */
package com.dalreria.dosing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalreria.dosing.R;
import com.dalreria.dosing.widgets.NavigationBar;

/**
 * Titled page showing the web page at the Url extra, under the Title extra (about, help, news,
 * terms, favourable link).
 */
public class SetingAboutActivity extends Activity {
	/**
	 * Protected so RuleActivity can replace the title after this onCreate has run.
	 */
	protected NavigationBar mNavBar;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seting_about);
		mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
		mNavBar.setTitle(getIntent().getStringExtra("Title"));
		mNavBar.setLeftBack();
		mNavBar.setListener(new NavigationBar.NavigationListener() {
			@Override
			public void onButtonClick(int button) {
				if (button == 1) {
					finish();
				}
			}
		});
		mWebView = (WebView) findViewById(R.id.webView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// With a WebViewClient set, links the page follows load inside this WebView instead of
		// opening another app.
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra("Url"));
	}
}
