/*
 * Full-screen dialog that shows the login page in a WebView and leaves page handling to
 * LoginWebViewClient, which reads this dialog's session, listener and progress dialog directly.
 * The progress dialog is created in onCreate, so those package fields are complete only once the
 * dialog has been shown.
 */
package com.baidu.oauth;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class LoginDialog extends Dialog {
	private String url;
	private FrameLayout container;
	private WebView webView;
	final AuthSession session;
	/**
	 * Receives the login outcome; package-visible so LoginWebViewClient can report through it.
	 */
	LoginListener listener;
	ProgressDialog progressDialog;

	protected LoginDialog(AuthSession session, Context context, String url,
			LoginListener listener) {
		super(context, android.R.style.Theme_Black_NoTitleBar);
		this.session = session;
		this.url = url;
		this.listener = listener;
		// Pan the window instead of resizing it when the soft keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new ProgressDialog(getContext());
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Must come before setContentView, since window features cannot be requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		container = new FrameLayout(getContext());
		// Ten pixels of padding surround the web view.
		setupWebView(10);
		setContentView(container);
	}

	private void setupWebView(int margin) {
		LinearLayout webViewContainer = new LinearLayout(getContext());
		webView = new WebView(getContext());
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(new LoginWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		// -1 is MATCH_PARENT for both width and height.
		webView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webViewContainer.setPadding(margin, margin, margin, margin);
		webViewContainer.addView(webView);
		container.addView(webViewContainer);
	}

	@Override
	public void onBackPressed() {
		// With an earlier page the web view goes back and the dialog stays; otherwise cancel is
		// reported and the dialog closes.
		if (webView.canGoBack()) {
			webView.goBack();
			return;
		} else {
			listener.onCancel();
		}
		super.onBackPressed();
	}
}
