/*
 * Displays a web page inside the app, with a progress bar that is visible while the page loads.
 */
package com.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altalia.hot.R;

/**
 * Shows the page named by the extra "url" under the caption in the extra "title".
 */
public class mywebview extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywebview);
		// Registers this screen with ExitApp like the app's other screens.
		ExitApp.getInstance().addActivity(this);
		Bundle bundle = getIntent().getExtras();
		TextView title = (TextView) findViewById(R.id.web_title);
		title.setText(bundle.getString("title"));
		final ProgressBar bar = (ProgressBar) findViewById(R.id.load_progressBar);
		WebView web = (WebView) findViewById(R.id.load_webView);
		// Installing a WebViewClient keeps link navigation inside this view instead of handing it
		// to an external browser.
		web.setWebViewClient(new WebViewClient());
		//加载进度
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// The bar stays visible until progress reaches 100 and hides at 100.
				bar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		web.loadUrl(bundle.getString("url"));
	}
}
