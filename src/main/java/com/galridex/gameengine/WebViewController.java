/*
 * Manages one WebView added over the activity's content, so a page can be loaded and shown or
 * hidden from other threads. The constructor publishes the newest instance for getInstance, and
 * init must run before any other method because it creates the view and stores the activity.
 * Navigations to links containing the store address open through an external view intent instead
 * of inside the WebView.
 */
package com.galridex.gameengine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressLint("SetJavaScriptEnabled")
public class WebViewController {
	private static WebViewController instance = null;

	public static WebViewController getInstance() {
		return instance;
	}

	private Activity activity;

	public WebView webView;
	private boolean loaded;

	/**
	 * Each construction replaces the instance returned by getInstance; nothing else is set until
	 * init.
	 */
	public WebViewController(Context context) {
		instance = this;
	}

	public void init(Activity activity) {
		this.activity = activity;

		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setVisibility(View.INVISIBLE);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the link itself; false lets it
				// load normally.
				boolean marketLink = url.contains("play.google.com/store");
				if (marketLink) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					WebViewController.this.activity.startActivity(intent);
					return true;
				}
				return false;
			}
		});

		this.loaded = false;
	}

	/**
	 * Skips views that already have a parent, so repeated loads add the WebView only once; adding
	 * a view that already has a parent throws.
	 */
	public void attachView(View view) {
		if (view.getParent() != null) {
			return;
		}

		activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	public void hide() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * loaded is cleared at once and this path never sets it again; only loadPageImmediately sets
	 * it true.
	 */
	public void loadPage(final String url) {
		loaded = false;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					attachView(webView);
					webView.requestLayout();
					webView.loadUrl(url);
					webView.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Runs on the caller's thread, so it must be called on the UI thread, and it leaves visibility
	 * unchanged.
	 */
	public void loadPageImmediately(String url) {
		this.webView.requestLayout();
		this.webView.loadUrl(url);
		this.attachView(webView);
		this.loaded = true;
	}

	public boolean isLoaded() {
		return this.loaded;
	}

	public void show() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					webView.requestLayout();
					webView.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
