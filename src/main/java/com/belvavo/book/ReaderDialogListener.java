/*
 * Callbacks from SettingDialogs. onProgressSelected gets either a percent with page -1, or -1 with
 * a zero-based page index.
 */
package com.belvavo.book;

public interface ReaderDialogListener {
    void onAutoStopChanged();

    void onProgressSelected(double progress, int page);

    void onFindRequested(boolean fromPosition, String text);

    void onShakeTypeChanged();

    void onUnitChanged();

    void onShakeStrengthChanged();

    void onWakeModeChanged();
}
