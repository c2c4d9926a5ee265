/*
 * Builds the reader's settings dialogs with ReaderMenuDialog and shares its state with small
 * listener classes, which read and write its package-private fields. List choices are stored in
 * BookInfo as their item index and then reported through the optional ReaderDialogListener. The
 * light dialog closes itself through a Handler message 5 seconds after the last interaction. The
 * go-to dialog switches between percent and page mode through totalPages.
 */
package com.belvavo.book;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.tools.ui.DisplayUtils;
import com.ixleria.tools.ui.ReaderMenuDialog;

public class SettingDialogs {
    /**
     * Used for inflating layouts and reading strings and, when it is an Activity, for setting the
     * window brightness.
     */
    Context context = null;
    BookInfo settings = null;
    private SeekBar seekBar = null;
    /**
     * Set by showSeekDialog and read by the seek listeners; it is null until that dialog has been
     * shown once.
     */
    EditText seekEdit = null;
    private SeekBar lightBar = null;
    /**
     * Working brightness level: loaded from settings when the light dialog opens, changed by drags
     * and saved when the bar is released.
     */
    int brightness = 50;
    /**
     * The find views are assigned in showFindDialog and read by FindConfirmListener.
     */
    EditText findEdit;
    CheckBox findPosBox;
    /**
     * The last search text and mode, kept across find dialogs to prefill the next one.
     */
    String findText = "";
    boolean findByPosition = true;
    /**
     * May stay null; every use of it checks for null first.
     */
    ReaderDialogListener listener = null;

    /**
     * Held so the dismiss message can close it; cleared once it is dismissed.
     */
    private Dialog lightDialog = null;

    /**
     * -1 means percent mode; any other value is the page count of the current go-to dialog.
     */
    int totalPages = -1;
    /**
     * Field initializers like this one run before the constructor body, in textual order. The
     * listeners only store the reference, so they see the fields the constructor sets later.
     */
    SeekBar.OnSeekBarChangeListener seekListener = new SeekPreviewListener(this);

    public SettingDialogs(Context context, BookInfo settings) {
        this.context = context;
        this.settings = settings;
        DisplayUtils.getThemeTextSize(this.context, android.R.attr.textAppearanceMedium);
    }

    SeekBar.OnSeekBarChangeListener brightnessListener = new BrightnessSeekListener(this);

    static final int DISMISS_LIGHT_DIALOG = 1;
    private Handler dismissHandler = new DismissHandler(this);

    /**
     * Removes any pending dismiss message before posting a new one, so the light dialog closes 5
     * seconds after the last call rather than the first.
     */
    final void restartDismissTimer() {
        dismissHandler.removeMessages(DISMISS_LIGHT_DIALOG);
        dismissHandler.sendMessageDelayed(dismissHandler.obtainMessage(DISMISS_LIGHT_DIALOG), 5000);
    }

    /**
     * Shows a cancelable dialog around the given view and returns the dialog built from the
     * builder.
     */
    public Dialog createDialog(View view) {
        ReaderMenuDialog builder = new ReaderMenuDialog(context);
        builder.setCustomView(view);
        builder.setCancelable(true);
        Dialog dlg = builder.build();
        builder.show();
        return dlg;
    }

    public void showLightDialog() {
        ReaderMenuDialog builder = new ReaderMenuDialog(context);
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) factory.inflate(R.layout.dlg_light, null);
        lightBar = (SeekBar) layout.findViewById(R.id.light_progress);
        lightBar.setOnSeekBarChangeListener(brightnessListener);
        // Loads the saved level before setProgress so the bar and the working value start out
        // equal.
        brightness = settings.getLight();
        lightBar.setProgress(brightness);
        builder.setBottomStyle(true);
        builder.setCustomView(layout);
        lightDialog = builder.build();
        builder.show();

        // Starting the timer here closes the dialog after 5 seconds even if the bar is never
        // touched.
        restartDismissTimer();
    }

    /**
     * Opens the go-to dialog. p is a percent and pageNumber is a zero-based page, or -1 when pages
     * are not known.
     */
    public void showSeekDialog(double p, int pageNumber, int totalPageNumber) {
        ReaderMenuDialog builder = new ReaderMenuDialog(context);
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) factory.inflate(R.layout.dlg_seek, null);
        seekBar = (android.widget.SeekBar) layout.findViewById(R.id.seek_progress);
        seekBar.setOnSeekBarChangeListener(seekListener);
        // This programmatic change reaches seekListener with fromUser false, so the listener does
        // not touch seekEdit, which is assigned only afterwards.
        seekBar.setProgress((int) p);
        seekEdit = (EditText) layout.findViewById(R.id.seek_edit);
        TextView seekPercent = ((TextView) layout.findViewById(R.id.seek_percent));
        // Page mode needs a real page and a positive total. The box shows 1-based numbers, so page
        // 0 is shown as 1.
        if ( pageNumber != -1 && totalPageNumber > 0 ) {
            seekPercent.setText("/ " + totalPageNumber);
            seekEdit.setText("" + (pageNumber + 1));
            seekEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            totalPages = totalPageNumber;
        } else {
            // Percent mode keeps the inflated input type and prints the double, so 42 shows as
            // 42.0.
            seekEdit.setText("" + p);
            totalPages = -1;
        }
        builder.setCustomView(layout);
        builder.setTitle(R.string.read_go);
        builder.setPositiveButton(android.R.string.ok, new SeekDialogOkListener(this));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    public void setListener(ReaderDialogListener listener) {
        this.listener = listener;
    }

    public void showFindDialog() {
        ReaderMenuDialog builder = new ReaderMenuDialog(context);
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) factory.inflate(R.layout.dlg_find, null);
        findEdit = (EditText) layout.findViewById(R.id.seek_edit);
        // Prefills the dialog with the previous query and mode.
        findEdit.setText(findText);
        findPosBox = (CheckBox) layout.findViewById(R.id.check_pos);
        findPosBox.setChecked(findByPosition);
        builder.setTitle(R.string.read_find);
        builder.setCustomView(layout);
        builder.setPositiveButton(android.R.string.ok, new FindConfirmListener(this));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
    }

    public void showAutoStopDialog() {
        ReaderMenuDialog builder = new ReaderMenuDialog(context);
        CharSequence[] items = new CharSequence[4];
        items[0] = context.getString(R.string.setting_time_none);
        items[1] = context.getString(R.string.setting_time_10);
        items[2] = context.getString(R.string.setting_time_30);
        items[3] = context.getString(R.string.setting_time_60);
        // The item index is stored as auto_stop, so this order fixes what each value 0..3 means.
        builder.setListItems(items, 1, settings.getAutoStop(), new AutoStopClickListener(this));
        builder.setTitle(R.string.setting_auto);
        builder.show();
    }

    public void showShakeDialog() {
        ReaderMenuDialog builder = new ReaderMenuDialog(context);
        CharSequence[] items = new CharSequence[2];
        items[0] = context.getString(R.string.setting_shake_play);
        items[1] = context.getString(R.string.setting_shake_strength);
        // Each entry gets the current value's label appended; a type outside 0..3 or a strength
        // outside 0..2 gets no suffix.
        if ( settings.getShakeType() == 0 ) {
            items[0] += " : " + context.getString(R.string.setting_shake_accessibility);
        } else if ( settings.getShakeType() == 2 ) {
            items[0] += " : " + context.getString(R.string.setting_shake_open_all);
        } else if ( settings.getShakeType() == 1 ) {
            items[0] += " : " + context.getString(R.string.setting_shake_open_screen_on);
        } else if ( settings.getShakeType() == 3 ) {
            items[0] += " : " + context.getString(R.string.setting_shake_close);
        }
        if ( settings.getShakeStrength() == 0 ) {
            items[1] += " : " + context.getString(R.string.setting_font_small);
        } else if ( settings.getShakeStrength() == 1 ) {
            items[1] += " : " + context.getString(R.string.setting_font_normal);
        } else if ( settings.getShakeStrength() == 2 ) {
            items[1] += " : " + context.getString(R.string.setting_font_large);
        }
        // Clicks open the type or strength sub-dialog through ShakeMenuClickListener.
        builder.setListItems(items, 2, -1, new ShakeMenuClickListener(this));
        builder.setTitle(R.string.setting_shake);
        builder.show();
    }

    public void showShakeStrengthDialog() {
        ReaderMenuDialog builder = new ReaderMenuDialog(context);
        CharSequence[] items = new CharSequence[3];
        items[0] = context.getString(R.string.setting_font_small);
        items[1] = context.getString(R.string.setting_font_normal);
        items[2] = context.getString(R.string.setting_font_large);
        builder.setListItems(items, 1, settings.getShakeStrength(), new ShakeStrengthClickListener(this));
        builder.setTitle(R.string.setting_shake_strength);
        builder.show();
    }

    public void showShakeTypeDialog() {
        ReaderMenuDialog builder = new ReaderMenuDialog(context);
        CharSequence[] items = new CharSequence[4];
        items[0] = context.getString(R.string.setting_shake_accessibility);
        items[1] = context.getString(R.string.setting_shake_open_screen_on) + context.getString(R.string.setting_shake_open_screen_on_more);
        items[2] = context.getString(R.string.setting_shake_open_all) + context.getString(R.string.setting_shake_open_all_more);
        items[3] = context.getString(R.string.setting_shake_close);
        // This order must match the shake type values 0..3 that showShakeDialog labels.
        builder.setListItems(items, 1, settings.getShakeType(), new ShakeTypeClickListener(this));
        builder.setTitle(R.string.setting_shake_play);
        builder.show();
    }

    public void showUnitDialog() {
        ReaderMenuDialog builder = new ReaderMenuDialog(context);
        CharSequence[] items = new CharSequence[3];
        items[0] = context.getString(R.string.setting_unit_auto);
        items[1] = context.getString(R.string.setting_unit_sentence);
        items[2] = context.getString(R.string.setting_unit_page);
        // The index 0..2 is stored directly as the unit setting.
        builder.setListItems(items, 1, settings.getUnit(), new UnitClickListener(this));
        builder.setTitle(R.string.setting_unit);
        builder.show();
    }

    public void dismissLightDialog() {
        // Does nothing when no light dialog is showing, as when the user closed it before the
        // delayed message arrived.
        if ( lightDialog != null && lightDialog.isShowing() ) {
            lightDialog.dismiss();
            lightDialog = null;
        }
    }

    public void showWakeDialog() {
        ReaderMenuDialog builder = new ReaderMenuDialog(context);
        CharSequence[] items = new CharSequence[3];
        items[0] = context.getString(R.string.setting_wake_none);
        items[1] = context.getString(R.string.setting_wake_dim);
        items[2] = context.getString(R.string.setting_wake_bright);
        // The index 0..2 is stored as the wake mode; the default is 1.
        builder.setListItems(items, 1, settings.getWakeMode(), new WakeModeClickListener(this));
        builder.setTitle(R.string.setting_wake);
        builder.show();
    }

}
