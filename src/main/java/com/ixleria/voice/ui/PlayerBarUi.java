/*
 * Builds the floating read-aloud controls from two inflated layouts: a full bar, and a support bar
 * holding the show arrow and a wait view. Each button is wired to a small listener class that
 * calls the one PlayerBarListener. init must run first, because every method that touches a view
 * or the activity relies on it. On each updatePlayState, barVisible decides whether the full bar
 * or only the show arrow is visible; hideBar, setShowing and the show arrow change the flag but
 * not the views. The class never attaches the bars itself and only hands them out through
 * getPlayerBar and getSupportBar.
 */
package com.ixleria.voice.ui;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ixleria.voice.DrawableIds;
import com.ixleria.voice.ViewIds;
import com.ixleria.voice.LayoutIds;
import com.ixleria.voice.StringResources;

/**
 * 朗读悬浮窗。
 */
public class PlayerBarUi {
    private static boolean DEBUG = false;
    
    /**
     * 回调函数。
     */
    PlayerBarListener listener = null;
    /**
     * 面板容器。
     */
    private ViewGroup playerBar = null;
    /**
     * 遮罩。
     */
    private ImageView maskView = null;
    /**
     * 支持面板容器。
     */
    private ViewGroup supportBar = null;
    /**
     * 右下角的小箭头。
     */
    private ImageButton showBarButton;
    /**
     * 上一段。
     */
    private ImageButton prevButton;
    /**
     * 上一些。
     */
    private ImageButton backwardButton;
    /**
     * 关闭。
     */
    private ImageButton closeButton;
    /**
     * 播放/暂停。
     */
    ImageButton playButton;
    /**
     * 下一些。
     */
    private ImageButton forwardButton;
    /**
     * 下一段。
     */
    private ImageButton nextButton;
    /**
     * 设置。
     */
    private ImageButton settingButton;
    
    /**
     * 是否显示面板。
     */
    boolean barVisible = true;
    /**
     * 等待控件。
     */
    private View waitView = null;

    /**
     * Starts false, so init's setMaskVisible(true) shows the mask. A first call with false changes
     * nothing and leaves the layout's own visibility.
     */
    private boolean maskShown = false;

    /**
     * 更新播放栏中的描述。主要是根据连续朗读或是独立朗读章节，进行更新描述。
     */
    private void updateDescriptions() {
        // Mode 0 picks the plain forward and backward texts, and every other mode picks the _s
        // variants. Both buttons must already be looked up, which init does before calling this.
        if (mode == 0) {
            forwardButton.setContentDescription(activity.getString(StringResources.lvoice_desc_forward));
            backwardButton.setContentDescription(activity.getString(StringResources.lvoice_desc_backward));
        } else {
            forwardButton.setContentDescription(activity.getString(StringResources.lvoice_desc_forward_s));
            backwardButton.setContentDescription(activity.getString(StringResources.lvoice_desc_backward_s));
        }
    }
    /**
     * 取得播放器面板。
     * @return 播放器面板。
     */
    public View getPlayerBar() {
        return playerBar;
    }
    /**
     * 活动窗口。
     */
    Activity activity = null;
    /**
     * 设置关闭按钮的状态。
     */
    public void setPlayIcon(int icon, int desc) {
        // Sets the close button's image to icon and its description to the string with resource id
        // desc.
        closeButton.setImageResource(icon);
        closeButton.setContentDescription(activity.getString(desc));
    }
    /**
     * 窗口模式。0：连续朗读。其它：单独朗读。
     */
    private int mode = 0;

    public void init(Activity activity, boolean hasPrev, boolean hasNext, int mode) {
        // Stored first because updateDescriptions, updateWait and updatePlayState below all read
        // activity.
        this.activity = activity;
        this.mode = mode;
        LayoutInflater factory=this.activity.getLayoutInflater();
        // Both layouts are inflated with no parent, so they stay detached until something adds
        // them.
        playerBar=(ViewGroup)factory.inflate(LayoutIds.lvoice_layout_player_bar, null);
        supportBar=(ViewGroup)factory.inflate(LayoutIds.lvoice_layout_player_support, null);
        
        showBarButton = (ImageButton) supportBar.findViewById(ViewIds.play_show_bar);
        showBarButton.setOnClickListener(new PlayBarShowClickListener(this));
        //添加监听事件
        prevButton = (ImageButton) playerBar.findViewById(ViewIds.lvoice_prev);
        prevButton.setOnClickListener(new PrevClickListener(this));
        backwardButton = (ImageButton) playerBar.findViewById(ViewIds.lvoice_backward);
        backwardButton.setOnClickListener(new BackwardClickListener(this));
        
        playButton = (ImageButton) playerBar.findViewById(ViewIds.lvoice_play);
        playButton.setOnClickListener(new PlayClickListener(this));
        
        forwardButton = (ImageButton) playerBar.findViewById(ViewIds.lvoice_forward);
        forwardButton.setOnClickListener(new ForwardClickListener(this));
        settingButton = (ImageButton) playerBar.findViewById(ViewIds.lvoice_setting);
        settingButton.setOnClickListener(new SettingClickListener(this));
        nextButton = (ImageButton) playerBar.findViewById(ViewIds.lvoice_next);
        nextButton.setOnClickListener(new NextClickListener(this));
        closeButton = (ImageButton) playerBar.findViewById(ViewIds.lvoice_xbtn);
        updateDescriptions();

        closeButton.setOnClickListener(new CloseClickListener(this));
        
        maskView = (ImageView) playerBar.findViewById(ViewIds.lvoice_mask);
        setMaskVisible(true);

        waitView = supportBar.findViewById(ViewIds.ifly_wait);
        // Hides the wait view to start; it is only shown for engine type 2 while loading.
        updateWait(false);

        // Prev and backward both follow hasPrev, and next and forward both follow hasNext; play
        // starts enabled.
        setButtonsEnabled(true, hasPrev, hasNext, hasPrev, hasNext);

        // Shows the play icon and, since barVisible starts true, the full bar with the show arrow
        // hidden.
        updatePlayState(false);
    }
    
    /**
     * 设置回调函数。
     * @param listener 回调函数。
     */
    public void setListener(PlayerBarListener listener) {
        this.listener = listener;
    }

    public void updatePlayState(final boolean playing) {
        // The pause icon and text mean playing. PlayClickListener reads this description back to
        // choose pause or play, so the two strings must stay in step.
        if (playing) {
            playButton.setImageResource(DrawableIds.lvoice_pause);
            playButton.setContentDescription(activity.getString(StringResources.lvoice_desc_pause));
        } else {
            playButton.setImageResource(DrawableIds.lvoice_play);
            playButton.setContentDescription(activity.getString(StringResources.lvoice_desc_play));
        }

        if (barVisible) {//show play bar
            playerBar.setVisibility(View.VISIBLE);
            showBarButton.setVisibility(View.GONE);
        } else {//only show the show bar arrow
            playerBar.setVisibility(View.GONE);
            showBarButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否使能按钮。
     * @param playEnabled 播放按钮。
     * @param backEnabled 上一段。
     * @param forwardEnabled 下一段。
     * @param prevEnabled 上一些。
     * @param nextEnabled 下一些。
     */
    public void setButtonsEnabled(boolean playEnabled, boolean backEnabled, boolean forwardEnabled, boolean prevEnabled, boolean nextEnabled) {
        // Parameters cross over by name: nextEnabled sets forwardButton, forwardEnabled sets
        // nextButton, prevEnabled sets backwardButton and backEnabled sets prevButton.
        forwardButton.setEnabled(nextEnabled);
        backwardButton.setEnabled(prevEnabled);
        nextButton.setEnabled(forwardEnabled);
        prevButton.setEnabled(backEnabled);
        playButton.setEnabled(playEnabled);
    }

    /**
     * 返回支持栏。
     * @return 支持栏。
     */
    public View getSupportBar() {
        return supportBar;
    }

    public void setCloseEnabled(boolean enabled) {
        if (closeButton.isEnabled() != enabled)
            closeButton.setEnabled(enabled);
    }

    public void hideBar()
    {
        // Only clears the flag; the bar stays on screen until updatePlayState runs again.
        if (barVisible) {
            barVisible = false;
        }
    }

    /**
     * Keeps the bar's shown flag in step with its owner; the views follow on the next updatePlayState.
     */
    public void setShowing(boolean showing) {
        barVisible = showing;
    }

    public void updateWait(boolean isLoading)
    {
        try
        {
            if (DEBUG) Log.i("PlayerUI", "updateWait ifly " + TtsSettings.getInstance(activity).getEngineType() + ", isLoading() " + isLoading);
            // For example, engine type 2 with isLoading true shows the wait view. Type 2 while not
            // loading, or any other type, hides it.
            if (TtsSettings.getInstance(activity).getEngineType() != 2)
            {
                waitView.setVisibility(View.GONE);
            }
            else if (isLoading)
            {
                waitView.setVisibility(View.VISIBLE);
            }
            else
            {
                waitView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Any exception here, including one from TtsSettings, is printed and leaves the wait
            // view as it was.
            ex.printStackTrace();
        }
    }

    public void setCloseVisible(boolean visible) {
        if (visible) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    public void setMaskVisible(boolean visible) {
        // Compares with maskShown, so repeated calls with the same value skip the view update.
        if (maskShown != visible) {
            maskShown = visible;
            if (maskShown) {
                maskView.setVisibility(View.VISIBLE);
            } else {
                maskView.setVisibility(View.GONE);
            }
        }
    }
}
