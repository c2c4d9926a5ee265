package com.belvavo.book;

import android.view.View;

class SettingDownloadListener implements View.OnClickListener
{
  SettingDownloadListener(SettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v1)
  {
    this.activity.settingsAdapter.showShakeDialog();
  }

  final SettingActivity activity;
}
