/*
 * Builds and drives the reading screen. The constructor inflates the layout, attaches the voice
 * bar, the rotate and scale buttons, the overlay and the book view, applies brightness and
 * registers a player state listener. open() then supplies the FormatEngine. After that, paging,
 * search, menu and progress calls delegate to the engine, and many of the getters return defaults
 * while it is still null. Button state is refreshed in a fixed order: updateBarFlags computes
 * showFontControls, and updateVoiceBar then reads it. The activity is expected to forward resume,
 * stop, key and activity-result events, and onStop removes the listener added in the constructor.
 */
package com.belvavo.book;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.format.FormatEngine;
import com.ixleria.format.FormatSettings;
import com.ixleria.format.FormatSettingsDialog;
import com.ixleria.tools.common.AppInfo;
import com.ixleria.voice.serv.PlayerSupport;
import com.ixleria.tools.ui.HelpTipDialog;
import com.ixleria.tools.ui.ProgressDialogs;
import com.ixleria.tools.ui.ReaderMenuDialog;
import com.ixleria.voice.ui.PlayerBarUi;
import com.ixleria.voice.ui.TtsSettings;

public class ReadController
{
    /**
     * Written by updateBarFlags and read by updateVoiceBar to decide whether the two font-size
     * buttons may be enabled. It stays false until the first updateBarFlags call.
     */
    private boolean showFontControls = false;
    /**
     * The view that shows pages. applyFormat or loadBook hand it the engine, and PlayerListener
     * makes it read-only during playback.
     */
    BookView contentView = null;
    protected Activity activity;
    /**
     * Optional label: it stays null when the layout has no such view, so each use here and in
     * PlayerListener is guarded.
     */
    TextView descText = null;
    /**
     * Non-null only while a search progress dialog is up. searchText uses it as its guard against
     * starting a second search, and ReaderHandler clears it when the search ends.
     */
    Dialog loadingDialog = null;
    PlayerBarUi voiceBar = null;
    ReaderApplication app = null;
    /**
     * Touch-consuming cover view. It is shown when canRead fails during a page turn, and hidden on
     * resume and when a search finishes.
     */
    private View overlay = null;
    protected FormatSettingsDialog formatDialog = null;
    private FormatSettings formatSettings = null;
    /**
     * Set by open(). Until then there is no book: the getters return 0 or -1, and page turns
     * return false.
     */
    FormatEngine formatEngine = null;
    protected View rootView = null;
    protected BookInfo readerSettings = null;
    /**
     * Display size captured once in the constructor. It holds -1 only before that point and is not
     * refreshed after a rotation.
     */
    protected int screenWidth = -1;
    protected int screenHeight = -1;
    protected SettingDialogs dialogs = null;
    protected Dialog menuDialog = null;
    protected ReaderListener keyListener = null;
    protected String bookPath = null;
    /**
     * Set by loadBook when the application object is missing. The constructor clears it after
     * switching the player mode to 0.
     */
    private boolean pendingOpen = false;
    /**
     * Set when a page turn with scroll true succeeds. onResume consumes it to save progress once.
     */
    private boolean pendingSave = false;
    /**
     * Non-null between startWakeLock and releaseWakeLock; its type follows the wake mode that was
     * current when it was created.
     */
    private PowerManager.WakeLock wakeLock = null;
    private ImageButton rotateButton = null;
    private ImageButton scaleButton = null;
    /**
     * Processes message 4, which closes the search dialog, shows the not-found tip if needed and
     * hides the overlay.
     */
    Handler handler = new ReaderHandler(this);

    /**
     * 响应播放器状态的变化，更新界面
     * */
    private SpeechStateListener playerListener = new PlayerListener(this);

    /**
     * 构造函数
     * 
     * @param activity
     * @param settings
     */
    public ReadController(Activity activity, BookInfo settings) {
        this.activity = activity;

        // The application object is obtained before anything that calls app, because the
        // pending-open check and the listener registration below depend on it.
        app = ReaderApplication.createInstance(activity);

        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        readerSettings = settings;

        // The settings dialogs share the same BookInfo instance that the rest of this controller
        // reads.
        dialogs = new SettingDialogs(activity, readerSettings);

        formatSettings = new FormatSettings(activity);
        formatDialog = new FormatSettingsDialog(activity, formatSettings);
        // The callback reads formatEngine at the moment each change arrives, so it keeps working
        // after open() replaces the engine.
        formatDialog.setListener(new FormatCallback(this));


        rootView = activity.getLayoutInflater().inflate(R.layout.layout_read,
                null);

        // 加载播放条
        System.gc();
        // The voice bar must exist before updateVoiceBar runs at the end of the constructor,
        // because updateVoiceBar and updateMenuItems call it without a null check.
        initVoiceBar(activity, (ViewGroup) rootView);

        // 添加旋转按钮
        rotateButton = (ImageButton) rootView
                .findViewById(R.id.btn_rotate);
        rotateButton.setOnClickListener(new OrientationClickListener(this));
        // Both buttons start hidden. applyFormat and loadBook show them only when the book view
        // reports that paging is enabled.
        rotateButton.setVisibility(View.GONE);
        scaleButton = (ImageButton) rootView
                .findViewById(R.id.btn_scale);
        scaleButton.setOnClickListener(new ScaleClickListener(this));
        scaleButton.setVisibility(View.GONE);

        overlay = rootView.findViewById(android.R.attr.theme);
        // The overlay starts hidden; TouchConsumer takes the touches that reach it while it is
        // visible.
        overlay.setOnTouchListener(new TouchConsumer(this));
        setOverlayVisible(false);

        descText = (TextView) rootView.findViewById(R.id.ifly_desc_txt);

        // 显示科大讯飞描述信息
        if (descText != null) {
            int engineType = TtsSettings.getInstance(activity)
                    .getEngineType();
            // Only engine type 2 keeps the description label visible. PlayerListener applies the
            // same rule again on each status change.
            if (engineType != 2) {
                descText.setVisibility(View.GONE);
            }
        }

        // 初始化相关视图
        contentView = (BookView) rootView
                .findViewById(R.id.book_content);
        // The binder links book-view events back to this controller.
        contentView.setCallback(new ReaderControlBinder(this));

        // 设置屏幕亮度
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // The stored light value is a percentage. For example, 60 becomes 0.6, the 0 to 1 fraction
        // that screenBrightness uses.
        lp.screenBrightness = readerSettings.getLight() / 100.0f;
        activity.getWindow().setAttributes(lp);

        // 绑定菜单响应事件
        bindMenu();

        // 更新底部文件条的状态
        updateBarFlags();

        // 如果是延迟打开，则在此处重新装载
        if (pendingOpen) {
            // 重新载入
            app.setPlayerMode(0);
            pendingOpen = false;
        }

        // 绑定播放状态
        app.getLocalPlayer().addStateListener(playerListener);
        // If speech is already running when the screen is rebuilt, the bar enters its playing
        // state now instead of waiting for the next playing change.
        if (app.getLocalPlayer().isSpeaking()) {
            // 保持播放条
            voiceBar.updatePlayState(true);
        }

        // 更新播放条
        updateVoiceBar();
    }

    /**
     * 初始化文件条
     * */
    private void initVoiceBar(Context context, ViewGroup parent) {
        voiceBar = new PlayerBarUi();
        voiceBar.init(activity, true, true, 1);
        // Called after voiceBar is assigned, so the icon and close-button state are set before the
        // bar is placed in the layout.
        updateVoiceIcon();

        ViewGroup layout = (ViewGroup) parent
                .findViewById(R.id.layout_bar);

        // In portrait the bar spans the full width at content height. Any other requested
        // orientation gives it the full height at content width.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            layout.addView(voiceBar.getPlayerBar(),
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        else {
            layout.addView(voiceBar.getPlayerBar(),
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        }

        layout = (ViewGroup) parent
                .findViewById(R.id.layout_support);

        // The support bar fills its container on both axes.
        layout.addView(voiceBar.getSupportBar(),
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        voiceBar.setListener(new VoiceUiListener(this));
    }

    /**
     * 去指定位置
     * */
    private void gotoPosition(int position) {
        // Without an engine the seek is dropped. This happens, for example, when a bookmark result
        // arrives before open().
        if (formatEngine != null) {
            formatEngine.seekToPage(position);
        }
    }

    /**
     * 搜索字符串
     * */
    void searchText(String key, boolean fromPosition) {
        // A search starts only when no search dialog is showing and the key is non-null and
        // non-empty. A request made while a search is running is therefore ignored.
        if ((loadingDialog == null) && (key != null) && (!key.equals(""))) {
            new FindTextThread(this, key,
                    fromPosition).start();
            // Assigning the dialog here also arms the guard above until ReaderHandler clears it.
            loadingDialog = ProgressDialogs.createDialog(
                    activity, true, false,
                    new CancelFindClickListener(this));
        }
    }

    /**
     * 设置遮蔽层的可见性
     * */
    final void setOverlayVisible(boolean visible) {
        if (visible) {
            overlay.setVisibility(View.VISIBLE);
        }
        else {
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * 应用设置到界面
     * 
     * @param needLoad
     *            为true时会重新载入书籍
     * */
    private void applyFormat(boolean needLoad) {
        // 设置大小
        formatEngine.resizeLayout(contentView.getWidth(),
                contentView.getHeight());

        // When needLoad is true, loadBook reloads from the saved mark and binds the view itself.
        // Otherwise the current layout is redrawn and the view is rebound here.
        if (needLoad) {
            // 重新载入书籍
            loadBook();
        }
        else {
            // 重画
            formatEngine.redraw();

            // 加载BookView
            contentView.setFormatEngine(formatEngine);
            contentView.updatePagingMode();
            // Rotate and scale appear only in paging mode, the same rule used at the end of
            // loadBook.
            if (contentView.isPagingEnabled()) {
                rotateButton.setVisibility(View.VISIBLE);
                scaleButton.setVisibility(View.VISIBLE);
            }
            else {
                rotateButton.setVisibility(View.GONE);
                scaleButton.setVisibility(View.GONE);
            }
        }

        // 更新界面按钮
        updateBarFlags();
        updateVoiceBar();
    }

    /**
     * 绑定菜单
     * */
    private void bindMenu() {
        // The dialog listener gets this controller, so settings chosen in the menus can call back
        // into it.
        dialogs.setListener(new ReadControllerDialogListener(this));
    }

    /**
     * 未在朗读时保存进度
     * */
    final void saveProgressIfIdle() {
        // While speech is playing no progress is saved here, so the call is a no-op during
        // playback.
        if (!app.isPlaying()) {
            app.saveProgressIfEnabled();
        }
    }

    /**
     * 读取文件后，根据配置文件中的控制位显示播放条等设置
     * */
    final void updateBarFlags() {
        int engineType = TtsSettings.getInstance(activity)
                .getEngineType();
        // Font controls are hidden when engine type 2 meets unit 0, when the unit is 2, or when an
        // engine is set without support code 5. For example, engine type 1 with unit 0 and no
        // engine yet gives true.
        if (((engineType == 2) && (readerSettings
                .getUnit() == 0))
                || (readerSettings.getUnit() == 2)
                || ((formatEngine != null) && !formatEngine
                        .isSupport(5))) {
            showFontControls = false;
        }
        else {
            showFontControls = true;
        }
    }

    /**
     * 更新播放条按钮的可见与可用属性
     * */
    final void updateVoiceBar() {
        // All four flags default to true, so before a book is open the navigation and size buttons
        // stay enabled.
        boolean hasPrev = true;
        boolean hasNext = true;
        boolean hasBig = true;
        boolean hasSmall = true;

        // 显示或隐藏上一页、下一页按钮
        if (formatEngine != null) {
            hasPrev = formatEngine.canPrev();
            hasNext = formatEngine.canNext();
        }

        // 显示或隐藏字体调节按钮
        if (showFontControls) {
            // With font controls allowed but no engine, both size buttons remain enabled from
            // their defaults.
            if (formatEngine != null) {
                hasSmall = formatEngine
                        .canGoForward();
                hasBig = formatEngine.canGoBackward();
            }
        }
        else {
            hasSmall = false;
            hasBig = false;
        }

        // 判断播放按钮能否启用
        String text = null;
        boolean canSpeak = false;
        if (formatEngine != null) {
            text = formatEngine.getPageText();
        }

        // Text made only of whitespace counts as empty, so a blank page disables the play button.
        if ((text == null) || (text.trim().length() == 0)) {
            canSpeak = false;
        }
        else {
            canSpeak = true;
        }

        // 显示按钮
        voiceBar.setButtonsEnabled(canSpeak, hasPrev,
                hasNext, hasBig, hasSmall);

        // The mask is refreshed on every bar update, so the player status is checked again
        // whenever the buttons change.
        updateMenuItems();
    }

    /**
     * 显示帮助窗口
     * */
    final void showHelpDialog() {
        // Always true, so isHelpTxt is always asked for the top tip. The widget tip is shown
        // only when the help tip is not.
        boolean isTop = true;

        if (readerSettings
                .isHelpTxt(isTop)) {
            HelpTipDialog help = new HelpTipDialog(activity);
            // The book edition shows its own help layout, passing false as the second argument.
            // Other editions use the single-argument call.
            if (AppInfo.isBookEdition()) {
                help.show(R.layout.lreader_help_book, false);
            }
            else {
                help.show(R.layout.help_txt_reader);
            }
            // MenuDismissListener is attached after show(), so it handles the help tip's
            // dismissal.
            help.setCallback(new MenuDismissListener(this));
        }
        else {
            // The widget dialog is considered only when the help tip is not shown, so at most one
            // of the two appears per call.
            if (readerSettings.isShowWidget()) {
                ReaderMenuDialog dlg = new ReaderMenuDialog(
                        activity);
                dlg.setTitle(R.string.read_widget_title);
                View content = activity.getLayoutInflater()
                        .inflate(R.layout.dlg_show_widget, null);

                // 针对不同版本，显示不同的文字描述
                TextView descText = (TextView) content
                        .findViewById(R.id.txt_desc_widget);
                // API 17 and above get the regular widget description; older releases get the
                // low-version text.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    descText.setText(R.string.read_show_widget);
                }
                else {
                    descText.setText(R.string.read_show_widget_low);
                }

                dlg.setCustomView(content);

                // 添加按钮
                dlg.setNegativeButton(android.R.string.cancel, new ConfirmClickListener(this));
                // The dialog has only a cancel button, which ConfirmClickListener handles.
                dlg.show();
            }
        }
    }

    /**
     * 暂停视图，释放其占用的内存
     * */
    private void pauseView() {
        if (contentView != null) {
            // The view frees its memory here, and onResume later pushes the engine's page bitmap
            // back into it.
            contentView.releaseMemory();
        }
    }

    /**
     * 检查当前是否是可阅读的状态
     * */
    private boolean canRead() {
        // With no engine the reader counts as readable, so page turns before open() never show the
        // overlay.
        boolean isEnabled = true;
        if (formatEngine != null) {
            isEnabled = formatEngine
                    .isSupport(9);
        }
        return isEnabled;
    }

    /**
     * 根据当前设置，打开或关闭屏幕锁定
     * */
    final void toggleWakeLock() {
        // Wake mode 0 releases any lock. Every other mode goes to startWakeLock, which picks the
        // lock type.
        if (readerSettings.getWakeMode() == 0) {
            releaseWakeLock();
        }
        else {
            startWakeLock();
        }
    }

    /**
     * 根据当前状态，更新调节大小按钮图标
     * */
    protected void updateScaleIcon() {
        // The icon shows the opposite action: a zoomed view offers "smaller" and an unzoomed view
        // offers "larger".
        if (contentView.isZoomed())
            scaleButton.setImageResource(R.drawable.smaller);
        else {
            scaleButton.setImageResource(R.drawable.larger);
        }
    }

    /******************************************************************************************
     * 以下是对外接口
     ******************************************************************************************/

    /**
     * 处理activity的返回值
     * */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 书签页面，定位到指定位置
        if (requestCode == 1) {
            // Request 1 with RESULT_OK reads the "pos" extra, and -1 means do not move. If the
            // extra is absent, getInt returns 0, which seeks to the first position.
            if (resultCode == Activity.RESULT_OK) {
                // 定位到指定页
                Bundle b = data.getExtras();
                int pos = b.getInt("pos");
                if (pos != -1) {
                    gotoPosition(pos);
                }
            }
        }
    }

    /**
     * 设置键盘事件监听器
     * 
     * @param listener
     */
    public void setKeyListener(ReaderListener listener) {
        keyListener = listener;
    }

    /**
     * 打开书
     * 
     * @param bookPath
     * @param engine
     * @param needClearSettings
     */
    public void open(String bookPath, FormatEngine engine,
            boolean needClearSettings) {
        // The path and engine are stored before applyFormat, because loadBook reads both when it
        // looks up and saves the mark.
        this.bookPath = bookPath;
        formatEngine = engine;
        applyFormat(needClearSettings);
        // The help copy starts after the layout is applied. When it reports back, VoiceListener
        // shows the help or widget dialog.
        HelpFileCopier.startHelpCopy(activity, readerSettings, BookUtil.getVoiceDataDir(), true,
                new VoiceListener(this));
    }

    /**
     * 处理键盘事件
     * 
     * @param keyCode
     * @param event
     */
    public boolean onKey(int keyCode, KeyEvent event) {
        // The menu is rebuilt on every press, so it reflects the current engine's support codes.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // 按了菜单键，显示菜单
            menuDialog = dialogs.createDialog(createMenu());
            // 消耗掉该按键
            return true;
        }
        else if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)
                && (keyListener != null)) {
            // Back is consumed only on the first, non-repeated press and only when a listener is
            // set. Otherwise false lets the activity handle it.
            keyListener.call();
            return true;
        }
        return false;
    }

    /**
     * 前翻页
     */
    public boolean checkPrevPage(boolean scroll) {
        boolean ret = false;

        // When canRead fails the overlay is shown, but the page turn is still attempted below.
        if (!canRead()) {
            setOverlayVisible(true);
        }

        if (formatEngine != null) {
            ret = formatEngine.prevPage(false);
            if (ret && scroll) {
                // Only scrolled turns mark progress as dirty, and onResume saves it.
                pendingSave = true;
            }
        }
        return ret;
    }

    /**
     * 更新计时或播放条中播放按钮的动画效果
     * */
    protected void updateMenuItems() {
        // Without an engine, or without support code 7, the mask is hidden and the player status
        // is not checked.
        if (formatEngine == null
                || (!formatEngine.isSupport(7))) {
            voiceBar.setMaskVisible(false);
            return;
        }

        // 刷新播放条
        if (PlayerSupport.getInstance().getStatus() == 3) {
            // 显示遮蔽
            voiceBar.setMaskVisible(true);
        }
        else {
            voiceBar.setMaskVisible(false);
        }
    }

    /**
     * 后翻页
     */
    public boolean checkNextPage(boolean scroll) {
        boolean ret = false;
        // Same overlay and dirty-flag handling as checkPrevPage, but in the forward direction.
        if (!canRead()) {
            setOverlayVisible(true);
        }

        if (formatEngine != null) {
            ret = formatEngine.nextPage(false);
            if (ret && scroll) {
                pendingSave = true;
            }
        }
        return ret;
    }

    /**
     * 在生命周期stop中调用，释放资源
     * */
    public void onStop() {

        // 释放资源
        pauseView();

        if (!app.isPlaying()) {
            app.pausePlayback();
        }

        // 注销播放状态监听，重要
        app.getLocalPlayer().removeStateListener(playerListener);
    }

    /**
     * 载入书籍并定位到上次的位置
     */
    protected void loadBook() {
        // 获取上次的位置
        int mark = BookUtil
                .getMarkPosition(activity, bookPath);

        // The mark is looked up before this check, so a deferred open still positions the engine
        // now.
        if (app == null) {
            // 要延迟到activity加载完成才可以操作
            pendingOpen = true;
        }
        else {
            // 重新载入
            app.setPlayerMode(0);
        }

        // 新建的位置，保存起始位置信息
        if ((mark == -1) && (formatEngine.isSupport(12)) && (app.isSaveProgressEnabled())) {
            // A new book (mark -1) gets a starting mark with its name, but only if the engine
            // supports code 12 and progress saving is on.
            BookUtil.saveMark(
                    activity.getApplicationContext(), bookPath, formatEngine.getBookName(),
                    "", 0, 0.0, 1);
        }
        // A mark of 0 or more seeks there. -1 or any other negative value just redraws the current
        // page.
        if (mark >= 0) {
            gotoPosition(mark);
        }
        else {
            formatEngine.redraw();
        }
        // Binding the engine after positioning means the view receives the page that was just
        // selected.
        contentView.setFormatEngine(formatEngine);
        contentView.updatePagingMode();
        if (contentView.isPagingEnabled()) {
            rotateButton.setVisibility(View.VISIBLE);
            scaleButton.setVisibility(View.VISIBLE);
        }
        else {
            rotateButton.setVisibility(View.GONE);
            scaleButton.setVisibility(View.GONE);
        }
    }

    public void onResume() {
        // Clears an overlay left from a failed read check before the page is shown again.
        setOverlayVisible(false);

        // 显示当前页面
        if (formatEngine != null) {
            // The cached page bitmap and its reverse-colour flag are pushed back into the view,
            // which may have dropped its memory in onStop.
            contentView.setPageBitmap(formatEngine.getPageBitmap(),
                    formatEngine.getReverseColor());
        }

        // 返回
        if (pendingSave) {
            // The flag is cleared before saving, so each dirty period leads to at most one save
            // attempt.
            pendingSave = false;
            saveProgressIfIdle();
        }

        updateVoiceBar();
    }

    /**
     * 获取当前阅读的进度
     * 
     * @return 返回值范围为0-1。
     */
    public double getProgress() {
        double ret = 0;
        if (formatEngine != null) {
            // Ranges from 0 to 1 according to the doc comment, and is 0 while no engine is set.
            ret = formatEngine.getPercent();
        }
        return ret;
    }

    /**
     * 创建选项菜单
     */
    protected View createMenu() {
        TableLayout ret = null;

        MenuBuilder builder = new MenuBuilder(
                activity);
        builder.setListener(new MenuActionHandler(this));
        // Without an engine, build() runs with no items added.
        if (formatEngine == null) {
            ret = builder.build();
        }
        else {
            if (formatEngine
                    .isSupport(4)) {
                // 设置语音
                builder.addItem(12,
                        activity.getString(R.string.lvoice_set_tts),
                        R.drawable.menu_speech);
            }

            // 亮度设置
            builder.addItem(2, activity.getString(R.string.read_light),
                    R.drawable.menu_lightness);
            // Menu ids differ from the support codes that gate them; for example, support code 6
            // adds item 3.
            if (formatEngine.isSupport(6)) {
                // 设置字体
                builder.addItem(3, activity.getString(R.string.lformat_font),
                        R.drawable.menu_text);
            }

            // 背景设置
            if (formatEngine
                    .isSupport(7)) {
                builder.addItem(4,
                        activity.getString(R.string.lformat_background),
                        R.drawable.menu_bg);
            }

            if (formatEngine.isSupport(2)) {
                builder.addItem(5,
                        activity.getString(R.string.read_add_bookmark),
                        R.drawable.menu_add_bookmark);
            }

            if (formatEngine.isSupport(2)
                    || formatEngine.isSupport(3)) {
                // Item 6 is added when code 2 or 3 is supported. Its label is the
                // chapter-and-bookmarks string if 3 is supported, and the bookmarks-list string
                // otherwise.
                if (!formatEngine.isSupport(3)) {
                    builder.addItem(6,
                            activity.getString(R.string.read_bookmarks_list),
                            R.drawable.menu_chapter);
                }
                else {
                    builder.addItem(6,
                            activity.getString(R.string.read_chapter_bookmarks),
                            R.drawable.menu_chapter);
                }
            }

            if (formatEngine.isSupport(1)) {
                builder.addItem(8, activity.getString(R.string.read_find),
                        R.drawable.menu_find);
            }

            if (formatEngine.isSupport(0)) {
                builder.addItem(11,
                        activity.getString(R.string.lformat_set_charset),
                        R.drawable.menu_charset);
            }

            if (formatEngine.isSupport(10)) {
                builder.addItem(7, activity.getString(R.string.read_go),
                        R.drawable.menu_go);
            }

            // 自动朗读与摇一摇
            if (formatEngine
                    .isSupport(4)) {
                // Support code 4 adds both the auto-read item and the shake item.
                builder.addItem(9,
                        activity.getString(R.string.setting_auto),
                        R.drawable.menu_auto);
                builder.addItem(13, activity.getString(R.string.setting_shake),
                        R.drawable.menu_shake);
            }

            // 朗读单位
            if (formatEngine.isSupport(5)) {
                builder.addItem(14, activity.getString(R.string.setting_unit),
                        R.drawable.menu_unit);
            }

            // 屏幕保持唤醒
            builder.addItem(15, activity.getString(R.string.setting_wake),
                    R.drawable.menu_wake);

            // Items 2 and 15 are added for every engine, so the built menu always has at least
            // these two.
            ret = builder.build();
        }
        return ret;
    }

    /**
     * 取得当前书籍的页码，取值从0开始
     */
    public int getCurrentPage() {
        int page = 0;
        if (formatEngine != null) {
            page = formatEngine.getPageIndex();
        }
        return page;
    }

    /**
     * 取得当前书籍的章节，没有书籍时返回-1
     */
    public int getPageCount() {
        // Returns -1 with no engine, which lets callers tell "no book" apart from a real count.
        return formatEngine == null ? -1 : formatEngine.getPageCount();
    }

    /**
     * 取得标题文字
     * 
     * @return 返回标题字符串
     */
    public String getTitleText() {
        String subject = null;
        if (formatEngine != null) {
            subject = formatEngine.getPageText();
        }
        // An empty or missing page text falls back to the formatted page string using the
        // zero-based index, which is page 0 when there is no engine.
        if ((subject == null) || (subject.length() == 0)) {
            subject = activity.getString(
                    R.string.read_page, getCurrentPage());
        }
        return subject;
    }

    /**
     * 根据当前状态更新文件条图标
     * */
    public void updateVoiceIcon() {
        if (voiceBar != null) {
            // With accessibility enabled the play button shows a menu icon; otherwise it shows a
            // hide-bar icon. The close button is hidden in both cases.
            if (BookUtil.isAccessibilityEnabled(activity)) {
                voiceBar.setPlayIcon(R.drawable.lvoice_menu,
                        R.string.lvoice_desc_menu);
            }
            else {
                voiceBar.setPlayIcon(R.drawable.lvoice_hide,
                        R.string.lvoice_desc_hidebar);
            }
            voiceBar.setCloseVisible(false);
        }
    }

    /**
     * 退到后台时，显示提示
     * */
    public void showSpeakWarning() {
        // The toast appears only while speech is playing.
        if (app.isPlaying()) {
            Toast.makeText(activity,
                    activity.getString(R.string.read_speak_in_bg),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 返回界面
     */
    public View getView() {
        return rootView;
    }

    /**
     * 根据当前配置锁定屏幕
     * */
    public void startWakeLock() {
        if (readerSettings.getWakeMode() != 0) {
            // Any held lock is released first, so a change of wake mode replaces the old lock
            // type.
            releaseWakeLock();

            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) activity
                        .getSystemService(Context.POWER_SERVICE);
                // Mode 1 takes a dim-screen lock, and any other non-zero mode takes a
                // bright-screen lock.
                if (readerSettings.getWakeMode() == 1) {
                    wakeLock = powerManager
                            .newWakeLock(
                                    PowerManager.SCREEN_DIM_WAKE_LOCK,
                                    getClass()
                                            .getCanonicalName());
                }
                else {
                    wakeLock = powerManager
                            .newWakeLock(
                                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                                    getClass()
                                            .getCanonicalName());
                }

                wakeLock.acquire();
            }
        }
    }

    /**
     * 解锁屏幕
     * */
    public void releaseWakeLock() {
        // The field is cleared only after a held lock is released.
        if ((wakeLock != null) && (wakeLock.isHeld())) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    public void applyColor() {
        // Uses the background colour from the application's format config, not from the engine.
        int color = app.getFormatConfig().getBackgroundColor();
        contentView.setDefaultColor(color);
    }
}
