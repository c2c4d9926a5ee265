/*
 * Gives typed access to the reader's preferences, using the prefs and editor fields inherited from
 * SpeechConfig. Each setter writes one key and commits it at once, so a change listener on the
 * same preferences, such as PrefsChangeListener, sees the change immediately. Getters return fixed
 * defaults when a key was never written. The is*Key helpers let listeners match changed keys
 * without repeating the key strings.
 */
package com.belvavo.book;

import android.content.Context;

import com.ixleria.voice.speech.SpeechConfig;

public class BookInfo extends SpeechConfig {

    public BookInfo(Context context) {
        super(context);
        // Also stores the context in the inherited field, after the superclass constructor has
        // run.
        this.context = context;
    }

    /**
     * Shake type 0..3, default 0; SettingDialogs labels these accessibility, screen-on, all and off.
     */
    public int getShakeType() {
        return prefs.getInt("reader_setting_shake_type", 0);
    }

    public int getUnit() {
        // Unit index 0..2, in the auto, sentence and page order of SettingDialogs.showUnitDialog;
        // defaults to 0.
        return prefs.getInt("reader_setting_unit", 0);
    }

    public int getShakeStrength() {
        // Defaults to 1, which SettingDialogs shows as normal; 0 and 2 are shown as small and
        // large.
        return prefs.getInt("reader_setting_shake_strength", 1);
    }

    public boolean isShowWidget() {
        return prefs.getBoolean("reader_show_widget", true);
    }

    public int getWakeMode() {
        // Wake mode index 0..2, in the none, dim and bright order of
        // SettingDialogs.showWakeDialog; defaults to 1, dim.
        return prefs.getInt("wake_mode", 1);
    }

    public void setLight(int light) {
        // BrightnessSeekListener divides this level by 100 to get the window brightness, so 50
        // becomes 0.5.
        editor.putInt("light", light);
        editor.commit();
    }

    public void setHelpMain(boolean helpMain) {
        editor.putBoolean("help_main", helpMain);
        editor.commit();
    }

    public void setAutoStop(int state) {
        // Stored as the list index chosen in showAutoStopDialog, 0..3; PrefsChangeListener
        // reschedules the stop when this key changes during playback.
        editor.putInt("auto_stop", state);
        editor.commit();
    }

    public boolean isHelpMain(boolean def) {
        // The caller supplies the default, so first-run behaviour is decided at each call site.
        return prefs.getBoolean("help_main", def);
    }

    public void setReadTime(int readTime) {
        editor.putInt("read_time", readTime);
        editor.commit();
    }

    public void setRecommendName(String name) {
        editor.putString("recommend_name", name);
        editor.commit();
    }

    public void setHelpTxt(boolean state) {
        editor.putBoolean("help_txt", state);
        editor.commit();
    }

    @Override
    public boolean isFirstTime() {
        // Stored as an int: a missing key reads as 1, so the app counts as on its first run until
        // markFirstTimeDone writes 0.
        return prefs.getInt("first_time", 1) == 1;
    }

    @Override
    public void markFirstTimeDone() {
        editor.putInt("first_time", 0);
        editor.commit();
    }

    @Override
    public void setVersion(int version) {
        editor.putInt("version", version);
        editor.commit();
    }

    public void setRecommendDesc(String desc) {
        editor.putString("recommend_desc", desc);
        editor.commit();
    }

    public boolean isHelpTxt(boolean def) {
        return prefs.getBoolean("help_txt", def);
    }

    @Override
    public int getVersion() {
        // Returns -2 when no version has been stored yet.
        return prefs.getInt("version", -2);
    }

    public void setShakeType(int type) {
        editor.putInt("reader_setting_shake_type", type);
        editor.commit();
    }

    public void setRecommendImgPath(String imgPath) {
        editor.putString("recommend_img_path", imgPath);
        editor.commit();
    }

    public void setWall(boolean wall) {
        editor.putBoolean("wall", wall);
        editor.commit();
    }

    public void setUnit(int index) {
        editor.putInt("reader_setting_unit", index);
        editor.commit();
    }

    public boolean isWall(boolean def) {
        return prefs.getBoolean("wall", def);
    }

    public void setShakeStrength(int strength) {
        editor.putInt("reader_setting_shake_strength", strength);
        editor.commit();
    }

    public void setRecommendAddr(String addr) {
        editor.putString("recommend_addr", addr);
        editor.commit();
    }

    public void setDownloadDlg(boolean downloadDlg) {
        editor.putBoolean("download_dlg", downloadDlg);
        editor.commit();
    }

    public void setWakeMode(int wakeMode) {
        editor.putInt("wake_mode", wakeMode);
        editor.commit();
    }

    public void setRecommendPkg(String pkg) {
        editor.putString("recommend_pkg", pkg);
        editor.commit();
    }

    public boolean isDownloadDlg(boolean def) {
        return prefs.getBoolean("download_dlg", def);
    }

    public void setUseAds(boolean state) {
        editor.putBoolean("use_ads", state);
        editor.commit();
    }

    public boolean isShakeStrengthKey(String key) {
        // PrefsChangeListener uses these key matchers, so each must use the same string as its
        // getter and setter.
        return "reader_setting_shake_strength".equals(key);
    }

    public boolean isUnitKey(String key) {
        return "reader_setting_unit".equals(key);
    }

    public boolean isUseAds(boolean def) {
        return prefs.getBoolean("use_ads", def);
    }

    public void setShowWidget(boolean state) {
        editor.putBoolean("reader_show_widget", state);
        editor.commit();
    }

    public boolean isShakeTypeKey(String key) {
        return "reader_setting_shake_type".equals(key);
    }

    public boolean isAutoStopKey(String key) {
        return "auto_stop".equals(key);
    }

    public int getLight() {
        // Defaults to 50 when no level has been saved.
        return prefs.getInt("light", 50);
    }

    public int getAutoStop() {
        return prefs.getInt("auto_stop", 0);
    }

    public int getReadTime() {
        return prefs.getInt("read_time", 0);
    }

    public String getRecommendName() {
        // The recommendation getters return null until the matching setter has stored a value.
        return prefs.getString("recommend_name", null);
    }

    public String getRecommendDesc() {
        return prefs.getString("recommend_desc", null);
    }

    public String getRecommendImgPath() {
        return prefs.getString("recommend_img_path", null);
    }

    public String getRecommendAddr() {
        return prefs.getString("recommend_addr", null);
    }

    public String getRecommendPkg() {
        return prefs.getString("recommend_pkg", null);
    }
}
