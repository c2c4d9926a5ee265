package com.belvavo.book;

import android.content.pm.ActivityInfo;
import android.view.View;

class OrientationClickListener implements View.OnClickListener {
    OrientationClickListener(ReadController this0) {
        mThis = this0;
    }

    @Override
    public void onClick(View v) {
        // Toggles between portrait and landscape; any other requested orientation, such as
        // unspecified, switches to portrait.
        if (mThis.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mThis.activity
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            mThis.activity
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private ReadController mThis;
}
