/*
 * Shows a standalone WebView screen, opened by loadUrl(context, url), which stores the address
 * under KEY_URL. createView stacks a thin progress bar above the WebView and sets up its settings.
 * exec() reads the address and loads it, keeps link navigation inside the view and passes load
 * progress to the bar. Back steps through the WebView history before leaving the screen.
 */
package com.ixvenia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ixvenia.utils.ViewHelper;

import java.lang.reflect.Method;

/**
 * 简单独立WebView窗体
 */
public class SimpleWebViewAct extends baseActivity {

	protected WebView mWebView;
	protected ProgressBar mProgressBar;
	protected String mUrl;

	private static String KEY_URL = "url";

	@Override
	public void createView() {
		LinearLayout mRoot = new LinearLayout(mSelf);
		mRoot.setOrientation(LinearLayout.VERTICAL);
		mRoot.setBackgroundColor(Color.BLACK);
		mProgressBar = new ProgressBar(mSelf, null,
				android.R.attr.progressBarStyleHorizontal);
		mProgressBar.setLayoutParams(ViewHelper.getLLParam(-1, 3));
		// A maximum of 100 matches the 0 to 100 range that onProgressChanged reports.
		mProgressBar.setMax(100);
		mRoot.addView(mProgressBar);

		mWebView = new WebView(mSelf);
		mWebView.setLayoutParams(ViewHelper.getLLParam(-1, -2));
		mRoot.addView(mWebView);

		setContentView(mRoot);

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		
		// These settings are called by name through invoke, so a setter the runtime lacks is
		// logged and skipped instead of throwing; both calls share one boolean signature.
		Class<?>[] types = new Class[] { boolean.class };
		Object[] args = new Object[] { true };
		invoke(WebSettings.class, webSettings, "setDatabaseEnabled", args, types);
		invoke(WebSettings.class, webSettings, "setDomStorageEnabled", args, types);
		
		// Pages loaded from file URLs are denied access to other file URLs and to other origins.
		Object[] offArgs = new Object[] { false };
		invoke(WebSettings.class, webSettings, "setAllowFileAccessFromFileURLs", offArgs, types);
		invoke(WebSettings.class, webSettings, "setAllowUniversalAccessFromFileURLs", offArgs, types);
	}

	@Override
	public void exec() {
		// Reads the address that loadUrl put in the intent extras under KEY_URL.
		mUrl = getIntent().getExtras().getString(KEY_URL);
		mWebView.loadUrl(mUrl);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in the same view and returning true keeps link taps inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
			}
		});
	}

	/**
	 * 载入网页
	 * 
	 * @param context
	 * @param url
	 */
	public static void loadUrl(Context context, String url) {
		Intent intent = new Intent(context, SimpleWebViewAct.class);
		intent.putExtra(KEY_URL, url);
		context.startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes back a page while the WebView has history; otherwise the default handling
		// closes the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
			// 返回键回退
			mWebView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * 反射机制，执行方法
	 * @param clsSetting
	 * @param obj
	 * @param methodName
	 * @param params
	 * @param types
	 * @return
	 */
	Object invoke(Class<?> clsSetting, Object obj, String methodName, Object[] params, Class<?>[] types){
		Object result = null;
		
		Method method;
		try {
			// getMethod finds only public methods. Any failure is logged and null is returned,
			// which is also what a void setter yields on success.
			method = clsSetting.getMethod(methodName, types);
			result = method.invoke(obj, params);
		} catch (Exception e) {
			Log.e("lexun.Game", "invoke websettiong method error, msg:" + e.toString());
		}
		
		return result;
	}
}
