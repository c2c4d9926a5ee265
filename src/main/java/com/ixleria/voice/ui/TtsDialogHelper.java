/*
 * Checks whether speech can start and, when it cannot, explains why in a dialog whose button leads
 * toward a fix. checkTts is the entry point: for a speaker that is not ready it picks one
 * explanation for the system engine type; for a ready speaker it gates the online type on network
 * and Wi-Fi and may suggest installing an engine. State is shared across calls through the
 * process-wide instance from getInstance, the confirmed flag that ConfirmListener sets, and flags
 * that show each install suggestion once per reset. hideCheckBox is also shared, and the cancel
 * and install listeners read it at click time.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixleria.tools.ui.ReaderMenuDialog;
import com.ixleria.tools.util.LocaleUtils;
import com.ixleria.tools.util.PackageTools;
import com.ixleria.tools.util.StorageTools;
import com.ixleria.tools.util.MarketTools;
import com.ixleria.voice.ViewIds;
import com.ixleria.voice.LayoutIds;
import com.ixleria.voice.StringResources;
import com.ixleria.voice.speech.Speaker;
import com.ixleria.voice.speech.SpeechUtils;

import java.util.ArrayList;

public class TtsDialogHelper {
	/**
	 * Created by the first getInstance call and kept for the life of the process.
	 */
	private static TtsDialogHelper instance;
	/**
	 * Set only by ConfirmListener; once true, checkTts no longer asks about non-Wi-Fi networks,
	 * and nothing here clears it.
	 */
	boolean confirmed;
	/**
	 * EngineChangeListener entries; add does not check for duplicates, and remove drops only the
	 * first equal entry.
	 */
	ArrayList listeners;
	TtsSettings settings;
	/**
	 * Each suggestion flag is set when its dialog is built, so the dialog appears at most once
	 * until resetDialogFlags.
	 */
	private boolean dialogShown;
	private boolean onlineDialogShown;
	/**
	 * Checkbox of the most recently built install suggestion.
	 */
	CheckBox hideCheckBox;

	/**
	 * Settings leads to the engine dialog through OpenEngineSettingsListener; cancel only closes.
	 */
	private void showNoNetworkDialog(Context context) {
		ReaderMenuDialog dialog = new ReaderMenuDialog(context);
		dialog.setTitle(context.getString(StringResources.ltools_info));
		dialog.setMessage(context.getString(StringResources.lvoice_online_without_net));
		dialog.setPositiveButton(StringResources.lvoice_setting, new OpenEngineSettingsListener(this, context));
		// android.R.string.cancel is the platform cancel string resource id, used on every negative button here.
		dialog.setNegativeButton(android.R.string.cancel, null);
		dialog.show();
	}

	/**
	 * Continue sits on the negative button with ConfirmListener, and cancel sits on the positive
	 * button with no handler.
	 */
	private void showNoWifiDialog(Context context) {
		ReaderMenuDialog dialog = new ReaderMenuDialog(context);
		dialog.setTitle(context.getString(StringResources.ltools_info));
		dialog.setMessage(context.getString(StringResources.lvoice_online_without_wifi));
		dialog.setNegativeButton(StringResources.lvoice_continue, new ConfirmListener(this));
		dialog.setPositiveButton(android.R.string.cancel, null);
		dialog.show();
	}

	/**
	 * For a Chinese locale it opens a market search for a fixed package when a market exists, else
	 * tries the component URL, and downloads the default engine only when that returns false.
	 * Other locales always download the default engine.
	 */
	final void openEngineOrDownload(Context context) {
		if (LocaleUtils.isChinese()) {
			if (MarketTools.isMarketAvailable(context)) {
				MarketTools.openMarketSearch(context, "com.iflytek.speechcloud");
			} else if (!SpeechUtils.openComponentUrl(context)) {
				MarketTools.downloadDefaultEngine(context);
			}
		} else {
			MarketTools.downloadDefaultEngine(context);
		}

	}

	/**
	 * Shown only while the local recommendation is on and not yet shown since the last reset; the
	 * checkbox starts unticked each time.
	 */
	private void showInstallDialog(Context context) {
		if (this.settings.getSpeechPreferences().isLocalRecommend() && !dialogShown) {
			dialogShown = true;
			ReaderMenuDialog dialog = new ReaderMenuDialog(context);
			dialog.setTitle(context.getString(StringResources.ltools_info));
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup layout = (ViewGroup) inflater.inflate(LayoutIds.ltools_dlg_check, null);
			TextView textView = (TextView) layout.findViewById(ViewIds.txt_info);
			textView.setText(context.getString(StringResources.lvoice_local_recommend_sys_engine));
			hideCheckBox = (CheckBox) layout.findViewById(ViewIds.check_hide);
			this.hideCheckBox.setChecked(false);
			dialog.setCustomView(layout);
			dialog.setPositiveButton(StringResources.ltools_install, new InstallCheckListener(this, context));
			dialog.setNegativeButton(android.R.string.cancel, new CancelInstallCheckListener(this));
			dialog.show();
		}

	}

	/**
	 * Same pattern as showInstallDialog, guarded by the online recommendation and its own shown
	 * flag.
	 */
	private void showOnlineInstallDialog(Context context) {
		if (this.settings.getSpeechPreferences().isOnlineRecommend() && !onlineDialogShown) {
			onlineDialogShown = true;
			ReaderMenuDialog dialog = new ReaderMenuDialog(context);
			dialog.setTitle(context.getString(StringResources.ltools_info));
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup layout = (ViewGroup) inflater.inflate(LayoutIds.ltools_dlg_check, null);
			TextView textView = (TextView) layout.findViewById(ViewIds.txt_info);
			textView.setText(context.getString(StringResources.lvoice_online_recommend_sys_engine));
			this.hideCheckBox = (CheckBox) layout.findViewById(ViewIds.check_hide);
			this.hideCheckBox.setChecked(false);
			dialog.setCustomView(layout);
			dialog.setPositiveButton(StringResources.ltools_install, new InstallOnlineCheckListener(this, context));
			dialog.setNegativeButton(android.R.string.cancel, new CancelOnlineCheckListener(this));
			dialog.show();
		}

	}

	/**
	 * The message is set1, the settings locale's language name in the default locale, then set2.
	 */
	private void showLanguageDialog(Context context) {
		ReaderMenuDialog dialog = new ReaderMenuDialog(context);
		dialog.setTitle(context.getString(StringResources.ltools_info));
		dialog.setMessage(new StringBuilder().append(context.getString(StringResources.lvoice_sys_need_set1))
				.append(this.settings.getLocale().getDisplayLanguage())
				.append(context.getString(StringResources.lvoice_sys_need_set2)).toString());
		dialog.setPositiveButton(StringResources.lvoice_setting, new OpenSystemSettingsListener(this, context));
		dialog.setNegativeButton(android.R.string.cancel, null);
		dialog.show();
	}

	/**
	 * Tries three settings activities in order and returns null when none exists. The first is
	 * launched by class except on API 11 to 13, where the generic settings action is used; the
	 * second is launched by class except on API 14 exactly; the third is a TV settings activity.
	 * Example: API 12 with the first class present gives action android.settings.SETTINGS.
	 */
	public static Intent buildSettingsIntent(Context context) {
		Intent intent = null;
		Intent settingIntent = new Intent("android.intent.action.MAIN");
		boolean hasPackage = PackageTools.isActivityExists(context, "com.android.settings.TextToSpeechSettings");
		String name;
		if (hasPackage) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
				settingIntent.setClassName("com.android.settings",
						"com.android.settings.TextToSpeechSettings");
			} else {
				settingIntent.setAction("android.settings.SETTINGS");
			}

			intent = settingIntent;
		} else {
			name = "com.android.settings.Settings$TextToSpeechSettingsActivity";
			hasPackage = PackageTools.isActivityExists(context, name);
			if (hasPackage) {
				if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					settingIntent.setAction("android.settings.SETTINGS");
				} else {
					settingIntent.setClassName("com.android.settings", name);
				}

				intent = settingIntent;
			} else {
				hasPackage = PackageTools.isActivityExists(context, "com.google.tv.settings.TextToSpeechSettingsTop");
				if (hasPackage) {
					settingIntent.setClassName("com.google.tv.settings",
							"com.google.tv.settings.TextToSpeechSettingsTop");
					intent = settingIntent;
				}
			}
		}

		return intent;
	}

	/**
	 * The message joins two string parts with spaces and puts the preferred package's label
	 * between them when a label is found; a null label gives just part one and part two.
	 */
	private void showEngineCheckDialog(Context context) {
		ReaderMenuDialog dialog = new ReaderMenuDialog(context);
		dialog.setTitle(context.getString(StringResources.ltools_info));
		String packageLabel = PackageTools.getAppLabel(context,
				this.settings.getPreferredPackage(context));
		if (packageLabel == null) {
			dialog.setMessage(new StringBuilder()
					.append(context.getString(StringResources.lvoice_sys_need_checked1))
					.append(" ")
					.append(context.getString(StringResources.lvoice_sys_need_checked2)).toString());
		} else {
			dialog.setMessage(new StringBuilder()
					.append(context.getString(StringResources.lvoice_sys_need_checked1))
					.append(" ").append(packageLabel).append(" ")
					.append(context.getString(StringResources.lvoice_sys_need_checked2)).toString());
		}

		dialog.setPositiveButton(StringResources.lvoice_setting, new OpenCheckSettingsListener(this, context));
		dialog.setNegativeButton(android.R.string.cancel, null);
		dialog.show();
	}

	private void showNoSdcardDialog(Context context) {
		ReaderMenuDialog dialog = new ReaderMenuDialog(context);
		dialog.setTitle(context.getString(StringResources.ltools_info));
		dialog.setMessage(StringResources.ltools_without_sdcard);
		dialog.setNegativeButton(android.R.string.cancel, null);
		dialog.show();
	}

	private void showNoTtsSettingDialog(Context context) {
		ReaderMenuDialog dialog = new ReaderMenuDialog(context);
		dialog.setTitle(context.getString(StringResources.ltools_info));
		dialog.setMessage(StringResources.lvoice_without_tts_setting);
		dialog.setNegativeButton(android.R.string.cancel, null);
		dialog.show();
	}

	/**
	 * The message quotes the valid system engine's label and the locale's display name; without a
	 * valid system package the label and its quotes are left out.
	 */
	private void showLanguageNotSupportedDialog(Context context) {
		ReaderMenuDialog dialog = new ReaderMenuDialog(context);
		dialog.setTitle(StringResources.ltools_info);
		if (settings.getValidSystemPackage(context) == null) {
			dialog.setMessage(new StringBuilder()
					.append(context.getString(StringResources.lvoice_engine_not_support_lang1))
					.append(" ")
					.append(context.getString(StringResources.lvoice_engine_not_support_lang2))
					.append(" \"").append(this.settings.getLocale().getDisplayName())
					.append("\" ")
					.append(context.getString(StringResources.lvoice_engine_not_support_lang3)).toString());
		} else {
			dialog.setMessage(new StringBuilder()
					.append(context.getString(StringResources.lvoice_engine_not_support_lang1))
					.append(" \"")
					.append(PackageTools.getAppLabel(context, settings.getValidSystemPackage(context)))
					.append("\" ")
					.append(context.getString(StringResources.lvoice_engine_not_support_lang2))
					.append(" \"").append(this.settings.getLocale().getDisplayName())
					.append("\" ")
					.append(context.getString(StringResources.lvoice_engine_not_support_lang3)).toString());
		}

		dialog.setPositiveButton(StringResources.lvoice_setting, new OpenTtsSettingsListener(this, context));
		dialog.setNegativeButton(android.R.string.cancel, null);
		dialog.show();
	}

	/**
	 * Lets both install suggestions appear again; confirmed is left as it is.
	 */
	public void resetDialogFlags() {
		onlineDialogShown = false;
		dialogShown = false;
	}

	public void showNoEngineDialog(Context context) {
		ReaderMenuDialog dialog = new ReaderMenuDialog(context);
		dialog.setTitle(context.getString(StringResources.ltools_info));
		dialog.setMessage(context.getString(StringResources.lvoice_sys_no_engine));
		dialog.setPositiveButton(StringResources.ltools_install, new InstallRetryListener(this, context));
		dialog.setNegativeButton(android.R.string.cancel, null);
		dialog.show();
	}

	public void showMessage(Context context, String message) {
		ReaderMenuDialog dialog = new ReaderMenuDialog(context);
		dialog.setTitle(StringResources.ltools_info);
		dialog.setMessage(message);
		dialog.setNegativeButton(android.R.string.cancel, null);
		dialog.show();
	}

	public void addListener(EngineChangeListener listener) {
		listeners.add(listener);
	}

	/**
	 * Returns false for a null speaker, for a speaker that is not ready, and when the online type
	 * is blocked by the network; otherwise it returns true, even when an install suggestion is
	 * shown.
	 */
	public boolean checkTts(Context context, Speaker speaker) {
		boolean result = false;
		if (speaker == null) {
			return result;
		} else if (!isReady(speaker)) {
			// The SD card is checked first for every type; with the card mounted and a type other
			// than 1, no dialog is shown.
			if (!StorageTools.checkSdcardMounted(context)) {
				showNoSdcardDialog(context);
			} else if (this.settings.getEngineType() == 1) {
				// For type 1, which the engine chooser assigns to the system label, the first
				// failing check picks the dialog: voices, then locale support, then language
				// defaults, and otherwise the engine check dialog.
				if (!this.settings.hasSystemVoices(context)) {
					showNoEngineDialog(context);
				} else if (!this.settings.hasSupportedLocale(context)) {
					showLanguageNotSupportedDialog(context);
				} else if (!SpeechUtils.isTtsDefaultsOk(context)) {
					this.showLanguageDialog(context);
				} else {
					this.showEngineCheckDialog(context);
				}
			}
		} else {
			// Type 2 matches the online label in the engine chooser.
			if (this.settings.getEngineType() == 2) {
				int networkMode = SpeechUtils.getNetworkType(context);
				// A network type of -1 leads to the no-network dialog and a false result.
				if (networkMode == -1) {
					showNoNetworkDialog(context);
					return false;
				}

				// Any network other than TYPE_WIFI, mobile for example, asks once and returns
				// false until confirmed is set.
				if (!this.confirmed && networkMode != ConnectivityManager.TYPE_WIFI && networkMode != -1) {
					showNoWifiDialog(context);
					return false;
				}
			}

			// Both suggestions run only after the network gates pass, and neither changes the true
			// result.
			if (this.settings.getEngineType() == 2 && this.settings.getEffectiveEngine() == 0) {
				this.showOnlineInstallDialog(context);
			}

			if (this.settings.getEngineType() == 4 && this.settings.getEffectiveEngine() == 0) {
				this.showInstallDialog(context);
			}

			result = true;
		}

		return result;
	}

	/**
	 * A null speaker counts as ready, though checkTts returns false for null before reaching this.
	 */
	public boolean isReady(Speaker speaker) {
		return speaker == null ? true : speaker.isReady();
	}

	/**
	 * The settings passed on later calls is ignored once the instance exists.
	 */
	public static TtsDialogHelper getInstance(TtsSettings settings) {
		if (instance == null) {
			instance = new TtsDialogHelper(settings);
		}

		return instance;
	}

	/**
	 * Any exception while building or starting the intent, such as a missing activity, falls back
	 * to the same message dialog as a null intent.
	 */
	public void openTtsSettings(Context context) {
		try {
			Intent settingIntent = this.buildSettingsIntent(context);
			if (settingIntent != null) {
				// FLAG_ACTIVITY_NEW_TASK is needed when context is not an activity.
				settingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(settingIntent);
			} else {
				showNoTtsSettingDialog(context);
			}
		} catch (Exception ex) {
			showNoTtsSettingDialog(context);
		}

	}

	public void removeListener(EngineChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * settings is the only constructor input; the listener list starts empty and every flag starts
	 * false.
	 */
	public TtsDialogHelper(TtsSettings settings) {
		this.confirmed = false;
		listeners = new ArrayList();
		this.settings = null;
		this.dialogShown = false;
		this.onlineDialogShown = false;
		this.hideCheckBox = null;
		this.settings = settings;
	}
}
