/*
 * Opens the shake dialog through the settings activity's shared dialogs object when clicked.
 */
package com.belvavo.book;

import android.view.View;

class SettingShakeListener implements View.OnClickListener
{
  SettingShakeListener(SettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    this.activity.dialogs.showShakeDialog();
  }

  final SettingActivity activity;
}
