/*
 * Watches the login WebView's navigation and ends the dialog on an error URL, a load error, or a
 * page whose URL contains /login_success, whose values the session parses and passes to the
 * listener. It also shows the progress dialog while the authorize page starts loading and hides it
 * whenever a page finishes.
 */
package com.baidu.oauth;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LoginWebViewClient extends WebViewClient {
    final LoginDialog dialog;
    
    public LoginWebViewClient(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A URL containing "error" ends the login. The text between the first and second "=" is
        // reported (the whole URL when it has no "="), both dialogs close, and returning true stops
        // the load.
        if (url.contains("error")) {
        	// With limit -1 trailing empty strings are kept; e.g. "cb?error=denied" gives
        	// ["cb?error", "denied"] and reports "denied".
        	String[] parts = url.split("=", -1);
        	dialog.listener.onError(parts.length > 1 ? parts[1] : url);
        	dialog.progressDialog.dismiss();
        	dialog.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // A load failure ends the login with the WebView's description as the error text.
        dialog.listener.onError(description);
        dialog.progressDialog.dismiss();
        dialog.dismiss();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Do not load pages whose certificate failed validation.
        handler.cancel();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Shown only for the authorize page, when not already showing and while the login dialog
        // itself is visible.
        if (url.contains("authorize?response_type=token") && !dialog.progressDialog.isShowing() && dialog.isShowing()) {
            dialog.progressDialog.show();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);       
        if (dialog.progressDialog.isShowing()) {
            dialog.progressDialog.dismiss();
        }

        if (url.contains("/login_success")) {
	       Bundle values = this.dialog.session.parseResult(url);
    	   this.dialog.listener.onComplete(values);            
    	   this.dialog.dismiss();
        }
    }
}
