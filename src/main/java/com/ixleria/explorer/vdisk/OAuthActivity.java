package com.ixleria.explorer.vdisk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.ixleria.explorer.LayoutIds;
import com.ixleria.explorer.StringResourceIds;
import com.ixleria.explorer.ViewIds;

/**
 * VDisk login screen. It logs in through the VDisk session, or with a Weibo token that is traded
 * for a VDisk one, and ends with RESULT_OK once the session holds a token.
 */
public class OAuthActivity extends Activity implements com.a.a.b {
	static final String APP_KEY = "YOUR_APP_KEY";
	static final String APP_SECRET = "YOUR_APP_SECRET";
	static final String REDIRECT_URL = "http://reader.example";

	CheckBox weiboCheckBox;
	com.sina.weibo.sdk.a.a_2 weiboToken;
	com.a.a.a_2 authSession;
	com.a.b.c.m accessToken;
	ProgressDialog progressDialog;
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.lex_activity_vdisk_auth);
		// Built in onCreate so that a(Bundle) can hand the received token to this session.
		authSession = com.a.a.a_2.a(this, new com.a.b.c.n(APP_KEY, APP_SECRET), com.a.b.c.q.VDISK);
		weiboToken = AccessTokenKeeper.load(this);
		handler = new AuthHandler(this);
		weiboCheckBox = (CheckBox) findViewById(ViewIds.cb_use_weibo_token);
		findViewById(ViewIds.btnOAuth).setOnClickListener(new AuthButtonListener(this));
	}

	/** Trades the Weibo token for a VDisk token on a worker; AuthHandler gets the outcome. */
	void loginWithWeibo() {
		accessToken = new com.a.b.c.m();
		accessToken.b = weiboToken.c();
		progressDialog = ProgressDialog.show(this, null, getString(StringResourceIds.lex_auth));
		new TokenFetchThread(this).start();
	}

	/**
	 * Hides the login controls first; onWeiboAuthFinished shows them again.
	 */
	void authorizeWeibo() {
		showAuthView(false);
		new com.sina.weibo.sdk.a.b(this, APP_KEY, REDIRECT_URL, "all").a(new AuthListener(this));
	}

	void onWeiboAuthFinished() {
		showAuthView(true);
	}

	/** Shows or hides the login button and its option while another sign-in runs. */
	void showAuthView(boolean show) {
		int visibility = show ? View.VISIBLE : View.GONE;
		findViewById(ViewIds.btnOAuth).setVisibility(visibility);
		weiboCheckBox.setVisibility(visibility);
	}

	/** Logged in: the values hold the token under "oauth2_token". */
	@Override
	public void a(Bundle values) {
		// Replaces any token that loginWithWeibo set earlier.
		accessToken = (com.a.b.c.m) values.getSerializable("oauth2_token");
		authSession.a(this, accessToken);
		// RESULT_OK is set only here, after the session has been given the token.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void a(com.a.b.a.c error) {
		// The screen stays open after a failure, so login can be tried again.
		Toast.makeText(this, getString(StringResourceIds.lex_login_failed) + " " + error.getMessage(),
				Toast.LENGTH_LONG).show();
	}

	/** Cancelled. */
	@Override
	public void a() {
		// Unlike a failure, a cancel closes the screen.
		setResult(RESULT_CANCELED);
		finish();
	}
}
