/*
 * Runs the app's main screen. onCreate sets up the layout, analytics and ads, and builds the
 * bookshelf view inside the content frame through switchTab(0). It then passes the launching
 * intent to the bookshelf. Later activity results and onStart reach the bookshelf only while its
 * root view is visible, so these callbacks need onCreate to have created it. The back key must be
 * pressed twice within two seconds to leave, and the menu key opens settings.
 */
package com.belvavo.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.tools.update.UpdateManager2;
import com.ixleria.tools.util.StorageTools;
import com.umeng.analytics.AnalyticsConfig;

public class MainActivity extends MyActivity {
    /**
     * Shared settings taken from the application singleton in onCreate; the bookshelf is attached
     * to this same object.
     */
    private BookInfo settings;
    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * always shows the hint.
     */
    private long lastBackPressTime = 0;
    /**
     * Compared with the requested index in switchTab; it starts at -1, which matches no tab index.
     */
    private int currentTab = -1;
    private FrameLayout contentLayout = null;
    /**
     * Built by switchTab(0). onActivityResult, onStart and the end of onCreate dereference it
     * without a null check.
     */
    private BookshelfController bookshelf = null;
    private Handler handler = new UmengInitHandler(this);

    /**
     * Only index 0 has a view. The first call builds the bookshelf, attaches it to this activity
     * and the settings, and adds its root view to fill the frame. Later calls reuse it and only
     * make it visible. Any index different from currentTab then calls onRefresh, which is the
     * empty hook from MyActivity.
     */
    void switchTab(int index) {
        if (index != currentTab) {
            if (index == 0) {
                if (bookshelf == null) {
                    bookshelf = new BookshelfController();
                    bookshelf.attach(this, settings);
                    View rootView = bookshelf.getRootView();
                    contentLayout.addView(rootView, new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                }
                bookshelf.getRootView().setVisibility(View.VISIBLE);
            }
            onRefresh();
        }
    }

    /**
     * Shows the help only while the shelf is visible; the bookshelf must already exist.
     */
    private void showBookshelfHelp() {
        if (bookshelf.getRootView().getVisibility() == View.VISIBLE) {
            bookshelf.showHelp();
        }
    }

    /**
     * Starts settings with request code 4, but only when StorageTools reports the SD card mounted;
     * otherwise the call does nothing.
     */
    public void openSettings() {
        if (StorageTools.checkSdcardMounted(this)) {
            Intent intent = new Intent();
            intent.setClass(this, SettingActivity.class);
            startActivityForResult(intent, 4);
        }
    }
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The bookshelf sees results only while it is visible, and it sees them before the base
        // class handling runs.
        if (bookshelf.getRootView().getVisibility() == View.VISIBLE) {
            bookshelf.handleActivityResult(requestCode, resultCode, intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Sets the ready flag and calls the hook inherited from MyActivity, where onReadyChanged
        // is empty.
        ready = true;
        onReadyChanged(true);

        // Key and channel are set first. Message 2 is only queued here, so UmengInitHandler
        // handles it after onCreate returns to the main looper.
        AnalyticsConfig.setAppkey("YOUR_UMENG_APP_KEY");
        AnalyticsConfig.setChannel("chinaapp");
        handler.sendEmptyMessage(2);

        setTitle(R.string.main_bookshelf);
        // Must be read before switchTab(0), which attaches the new bookshelf to these settings.
        settings = ReaderApplication.getInstance().getSettings();
        AccessibilityManager am = (AccessibilityManager) getSystemService(
                Context.ACCESSIBILITY_SERVICE);
        onSetup();

        contentLayout = (FrameLayout) findViewById(R.id.layout_content);

        // Both tab buttons get listeners but are hidden, so the bookshelf is the only screen. The
        // book button is checked after switchTab(0) has built the shelf.
        RadioButton button = (RadioButton) findViewById(R.id.btn_news);
        button.setOnClickListener(new MainSecondTabListener(this));
        button.setVisibility(View.GONE);
        button = (RadioButton) findViewById(R.id.btn_book);
        button.setOnClickListener(new MainFirstTabListener(this));
        button.setVisibility(View.GONE);
        switchTab(0);
        button.setChecked(true);

        // Ads go into ads_layout, with three flags read from the settings.
        AdsAnalytics.initAds(this, R.id.ads_layout,
                settings.isUseAds(true), settings.isDownloadDlg(true), settings.isWall(false));
        // Both calls depend on switchTab(0) having created the bookshelf. The launching intent
        // goes to the bookshelf so it can open a book from it.
        showBookshelfHelp();
        bookshelf.openBookFromIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        // Ads are cleared and UpdateManager2.removeApk runs on the system data directory before
        // the base teardown.
        AdsAnalytics.clearAds(this);
        UpdateManager2.removeApk(BookUtil.getSysDataDir());
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press with repeat count 0 only shows the exit toast and consumes the key, unless
        // it comes within 2000 ms of the previous hint. Example: presses at 10000 and 11500 ms.
        // The first shows the toast; the second, 1500 ms later, falls through to the superclass.
        // Held-key repeats also go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastBackPressTime) > 2000) {
                lastBackPressTime = currentTime;
                Toast.makeText(this, getString(R.string.main_back_to_exit),
                        Toast.LENGTH_SHORT).show();
                return true;
            }
        }  else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key is consumed after asking for the settings screen.
            openSettings();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the ads analytics after the base handling.
        AdsAnalytics.onPagePause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdsAnalytics.onPageResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The shelf is resumed only when its view is visible.
        if (bookshelf.getRootView().getVisibility() == View.VISIBLE) {
            bookshelf.resumeShelf();
        }
    }
}
