/*
 * Keeps the speech settings (engine code, system engine package, locale and rate) in a
 * SpeechConfig, builds the dialogs that change them, and tells every registered
 * SpeechStateCallback after a change. A menu chosen by showEngineSelector hands row taps to small
 * listener classes, which call back into the show and apply methods here. Each apply or set method
 * writes SpeechConfig and then fires one callback on each listener. Engine codes follow
 * getEngineLabel: 0 auto, 1 system, 2 online, 3 Baidu, 4 self. updateEngineType turns auto into a
 * concrete code held in engineType, and a content observer watches the system TTS settings.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.provider.Settings;

import com.ixleria.tools.ui.ReaderMenuDialog;
import com.ixleria.tools.util.FeatureSupport;
import com.ixleria.tools.util.PackageTools;
import com.ixleria.voice.StringResources;
import com.ixleria.voice.speech.BaiduSpeechSupport;
import com.ixleria.voice.speech.OnlineSpeechSupport;
import com.ixleria.voice.speech.SpeechConfig;
import com.ixleria.voice.speech.SpeechEngineInfo;
import com.ixleria.voice.speech.SpeechLocal;
import com.ixleria.voice.speech.SpeechUtils;
import com.ixleria.voice.speech.SystemSpeechSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 朗读设置（引擎、语言、语速等）
 */
public class TtsSettings {
	/**
	 * Made on the first getInstance call; later calls return it and ignore the Context they pass.
	 */
	private static TtsSettings instance = null;
	SpeechConfig speechPreferences = null;
	/**
	 * SpeechStateCallback objects in the order added; a listener added twice is notified twice.
	 */
	ArrayList listeners = new ArrayList();
	/**
	 * Labels of the rows last shown by showEngineDialog, cleared and refilled each time that
	 * dialog opens.
	 */
	ArrayList engineLabels = new ArrayList();
	/**
	 * Resolved engine code written by updateEngineType; it reads 4 until that method first runs.
	 */
	private int engineType = 4;
	/**
	 * 首选引擎包名
	 */
	private String preferredPackage = null;
	/**
	 * 支持的语言
	 */
	private List localeTags = null;
	/**
	 * Raised by openCheckActivity just before CheckActivity starts, and stays set until a caller
	 * clears it with setCheckRequested(false).
	 */
	private boolean checkRequested = false;
	
	
	/**
	 * new Handler() binds to the calling thread's Looper, so the instance must be built on a
	 * thread that has one, such as the main thread; onChange then runs on that thread.
	 */
	private final ContentObserver settingsObserver = new TtsSettingsObserver(this,new Handler());

	
	public static TtsSettings getInstance(Context context){
		if(instance == null){
			instance = new TtsSettings(context);
		}
		return instance;
	}
	
	public TtsSettings(Context context) {
		super();
		speechPreferences = new SpeechConfig(context);

		// Watches the system default-engine and use-defaults settings so that changes made outside
		// the app reach listeners through TtsSettingsObserver; notifyForDescendants is false, so
		// only these exact URIs count.
		context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("tts_default_synth"), false, settingsObserver);
		context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("tts_use_defaults"), false, settingsObserver);
	}
	
	void applyEnginePackage(Context context, String engineId) {
		// Stores the id only when it is non-null and differs, ignoring case, from the installed
		// stored engine; if the stored engine is not installed, getValidSystemPackage yields null,
		// so any non-null id is stored. Each stored change fires onError.
		if ((engineId != null) && (!engineId.equalsIgnoreCase(getValidSystemPackage(context)))) {
			speechPreferences.setSystemEngine(engineId);
			for (int i = 0; i < this.listeners.size(); i++) {
				((SpeechStateCallback) this.listeners.get(i)).onError();
			}
		}
	}

	void applyLocale(Context context, Locale locale) {
		if (locale == null) {
			locale = Locale.getDefault();
		}
		Locale oldLocale = speechPreferences.getLocale();
		// Compares only country and language, ignoring case and variant: en_US to en_GB is stored
		// and fires onEnd, while en_US to EN_us does nothing.
		if ((!oldLocale.getCountry().equalsIgnoreCase(locale.getCountry())) || (!oldLocale.getLanguage().equalsIgnoreCase(locale.getLanguage()))) {
			speechPreferences.setLocale(locale);
			for (int i = 0; i < this.listeners.size(); i++) {
				((SpeechStateCallback) this.listeners.get(i)).onEnd();
			}
		}
	}

	void applyRate(Context context, int rate) {
		// Stores the rate and fires onStart every time, even when the value is unchanged.
		speechPreferences.setRate(rate);
		for (int i = 0; i < this.listeners.size(); i++) {
			((SpeechStateCallback) this.listeners.get(i)).onStart();
		}
	}

	private void openCheckActivity(Context context, String enginePackage) {
		setCheckRequested(true);
		Intent intent = new Intent(context, CheckActivity.class);
		intent.putExtra("package", enginePackage);
		intent.putExtra("locale", speechPreferences.getLocale());
		// FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity; the
		// package extra may be null.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	final void setEngineType(Context context, int engineType) {
		// Compares against the stored engine, not the engineType field, and fires onReady only on
		// a real change; engineType keeps its old value until updateEngineType runs again.
		if (engineType != speechPreferences.getEngine()) {
			speechPreferences.setEngine(engineType);
			for (int i = 0; i < this.listeners.size(); i++) {
				((SpeechStateCallback) this.listeners.get(i)).onReady();
			}
		}
	}

	private void showFullMenu(Context context) {
		ReaderMenuDialog dialog = new ReaderMenuDialog(context);
		// Row order must match the indices in TtsEngineMenuListener: engine, system voice,
		// language, rate; the engine row appends the current engine label.
		CharSequence[] items = { context.getString(StringResources.lvoice_set_tts_engine) + " : " + getEngineLabel(context), context.getString(StringResources.lvoice_set_tts_system),
				context.getString(StringResources.lvoice_set_tts_language), context.getString(StringResources.lvoice_set_tts_rate) };
		dialog.setListItems(items, 2, -1,
				new TtsEngineMenuListener(this, context));
		dialog.setTitle(StringResources.lvoice_set_tts);
		dialog.show();
	}

	private void showEngineAndRateMenu(Context context) {
		ReaderMenuDialog dialog = new ReaderMenuDialog(context);
		// Rows match TtsEngineRateMenuListener: 0 engine, 1 rate.
		CharSequence[] items = { context.getString(StringResources.lvoice_set_tts_engine) + " : " + getEngineLabel(context), context.getString(StringResources.lvoice_set_tts_rate) };
		dialog.setListItems(items, 2, -1, new TtsEngineRateMenuListener(
				this, context));
		dialog.setTitle(StringResources.lvoice_set_tts);
		dialog.show();
	}

	private void showSystemLanguageRateMenu(Context context) {
		ReaderMenuDialog dialog = new ReaderMenuDialog(context);
		// Rows match TtsSystemLanguageRateMenuListener: 0 system voice, 1 language, 2 rate.
		CharSequence[] items = { context.getString(StringResources.lvoice_set_tts_system), context.getString(StringResources.lvoice_set_tts_language), context.getString(StringResources.lvoice_set_tts_rate) };
		dialog.setListItems(items, 2, -1,
				new TtsSystemLanguageRateMenuListener(this, context));
		dialog.setTitle(StringResources.lvoice_set_tts);
		dialog.show();
	}

	/**
	 * Maps the effective engine code to its label text; an unknown code gives the empty string.
	 * showEngineDialog picks its checked row by comparing against this text, so the labels must
	 * stay distinct.
	 */
	private String getEngineLabel(Context context) {
		String label = "";
		if (getEffectiveEngine() == 0) {
			label = label + context.getString(StringResources.lvoice_set_tts_auto);
		} else if (getEffectiveEngine() == 1) {
			label = label + context.getString(StringResources.lvoice_set_tts_system);
		} else if (getEffectiveEngine() == 2) {
			label = label + context.getString(StringResources.lvoice_set_tts_online);
		} else if (getEffectiveEngine() == 4) {
			label = label + context.getString(StringResources.lvoice_set_tts_self);
		} else if (getEffectiveEngine() == 3) {
			label = label + context.getString(StringResources.lvoice_set_tts_baidu);
		}
		return label;
	}
	
	/**
	 * Fires onError on each listener, the same callback used for an engine package change.
	 */
	public void notifyStatusChanged(){
		for (int i = 0; i < this.listeners.size(); i++) {
			((SpeechStateCallback) this.listeners.get(i)).onError();
		}
	}

	public void updateEngineType(Context context,int networkType){
		int engine = getEffectiveEngine();
		// Only auto (0) is resolved; any other code is copied to engineType as it stands, and with
		// engine choice disabled the code is always 1.
		if (engine == 0) {
			// Priority order: system when a preferred package exists, then Baidu, then online on
			// Wi-Fi when networkType is 1, then self, then online, and otherwise self.
			if((getPreferredPackage(context)!= null)&&(SystemSpeechSupport.isAvailable(context, speechPreferences))){
				engine = 1;
			}
			else if(BaiduSpeechSupport.isAvailable(context, speechPreferences)){
				engine = 3;
			}
			else if ((networkType == 1) && (SpeechUtils.getNetworkType(context) == ConnectivityManager.TYPE_WIFI) && (OnlineSpeechSupport.isAvailable(context, speechPreferences))) {
				engine = 2;
			}
			else if(SpeechLocal.isEnable(context, speechPreferences)){
				engine = 4;
			}
			else if (OnlineSpeechSupport.isAvailable(context, speechPreferences)) {
				engine = 2;
			} else{
				engine = 4;
			}
			// Self wins over online. Example: auto, no package, no Baidu, networkType 1, Wi-Fi and
			// online available gives 2 on the first pass; if self is enabled, this turns it into
			// 4.
			if ((engine == 2) && SpeechLocal.isEnable(context, speechPreferences)) {
				engine = 4;
			}
		}
		this.engineType = engine;
	}

	public void addListener(SpeechStateCallback listener) {
		// No duplicate check is made.
		this.listeners.add(listener);
	}

	public void setLocaleOptions(String prefPack, List locales) {
		// A null prefPack keeps the earlier preferred package, but a null locales list clears the
		// supported tags; both cases fire onCancel.
		if (prefPack != null) {
			this.preferredPackage = prefPack;
		}
		this.localeTags = locales;
		for (int i = 0; i < this.listeners.size(); i++) {
			((SpeechStateCallback) this.listeners.get(i)).onCancel();
		}
	}

	public void setCheckRequested(boolean checkRequested) {
		this.checkRequested = checkRequested;
	}
	
	public void refreshIfSelf() {
		// Fires onError only when the resolved engine code is 4.
		if(getEngineType() == 4){
			notifyStatusChanged();
		}
	}
	
	public void showEngineSelector(Context context) {
		// && binds tighter than ||, so the system-only menu shows when engine choice is disabled,
		// or when no self, online or Baidu engine is usable but the system one is.
		if ((!SpeechLocal.isEnable(context, speechPreferences)) && (!OnlineSpeechSupport.isAvailable(context, speechPreferences)) && !BaiduSpeechSupport.isAvailable(context, speechPreferences)
				&& (SystemSpeechSupport.isAvailable(context, speechPreferences)) || !FeatureSupport.isEngineChoiceEnabled()) {
			showSystemLanguageRateMenu(context);
		} else if (getEngineType() == 1) {
			showFullMenu(context);
		} else {
			showEngineAndRateMenu(context);
		}
	}
	
	public void removeListener(SpeechStateCallback listener) {
		// ArrayList.remove(Object) drops only the first equal entry.
		this.listeners.remove(listener);
	}

	public SpeechConfig getSpeechPreferences() {
		return this.speechPreferences;
	}

	protected void showSystemVoiceDialog(Context context) {
		ArrayList allEngines = SpeechUtils.getEngineList(context);
		// A null or empty engine list shows the no-engine dialog instead.
		if ((allEngines != null) && (allEngines.size() != 0)) {
			ReaderMenuDialog dialog = new ReaderMenuDialog(context);
			CharSequence[] items = new CharSequence[allEngines.size()];
			for (int i = 0; i < allEngines.size(); i++) {
				items[i] = ((SpeechEngineInfo) allEngines.get(i)).activityName;
			}
			int checked = -1;
			// The row whose packageName equals the preferred package, ignoring case, is checked;
			// when none matches, checked stays -1.
			String enginePackage = getPreferredPackage(context);
			if (enginePackage != null) {
				for (int i = 0; i < items.length; i++) {
					if (enginePackage.equalsIgnoreCase(((SpeechEngineInfo) allEngines.get(i)).packageName)) {
						checked = i;
						break;
					}
				}
			}
			dialog.setListItems(items, 1, checked, new TtsSystemVoiceListener(this,context, allEngines));
			dialog.setTitle(StringResources.lvoice_set_tts_system);
			dialog.show();
		} else {
			TtsDialogHelper.getInstance(this).showNoEngineDialog(context);
		}
	}

	public int getEngineType() {
		return this.engineType;
	}

	protected void showLanguageDialog(Context context) {
		ArrayList localeList = new ArrayList();

		ReaderMenuDialog dialog = new ReaderMenuDialog(context);
		localeList.clear();
		// Tags are parsed in order, so row i, localeList entry i and the index TtsLanguageListener
		// receives all match; with no tags, the dialog shows a message and a settings button
		// instead.
		if (this.localeTags != null) {
			for (int i = 0; i < this.localeTags.size(); i++) {
				localeList.add(SpeechUtils.parseLocale((String) this.localeTags.get(i)));
			}
		}
		if (localeList.size() > 0) {
			CharSequence[] items = new CharSequence[localeList.size()];
			for (int i = 0; i < localeList.size(); i++) {
				items[i] = ((Locale) localeList.get(i)).getDisplayName();
			}
			int checked = -1;
			Locale curLocale = getLocale();
			if (curLocale != null) {
				for (int i = 0; i < items.length; i++) {
					// The first row whose locale matches the current one is checked.
					if (SpeechUtils.matchesLocale(curLocale, ((Locale) localeList.get(i)).toString())) {
						checked = i;
						break;
					}
				}
			}
			dialog.setListItems(items, 1, checked, new TtsLanguageListener(this,context, localeList));
		} else {
			dialog.setMessage(StringResources.lvoice_set_tts_none);
			dialog.setPositiveButton(StringResources.lvoice_setting, new OpenSystemVoiceListener(this,context));
		}
		dialog.setTitle(StringResources.lvoice_set_tts_language);
		dialog.show();
	}

	public int getEffectiveEngine() {
		// With engine choice disabled this always reports 1, whatever is stored.
		if (FeatureSupport.isEngineChoiceEnabled()) {
			return speechPreferences.getEngine();
		}
		return 1;
	}

	protected void showRateDialog(Context context) {
		ReaderMenuDialog dialog = new ReaderMenuDialog(context);
		CharSequence[] items = { 
				context.getString(StringResources.lvoice_set_tts_very_slow),
				context.getString(StringResources.lvoice_set_tts_slow), 
				context.getString(StringResources.lvoice_set_tts_normal),
				context.getString(StringResources.lvoice_set_tts_fast),
				context.getString(StringResources.lvoice_set_tts_faster), 
				context.getString(StringResources.lvoice_set_tts_very_fast),
				context.getString(StringResources.lvoice_set_tts_rapid) ,
				context.getString(StringResources.lvoice_set_tts_very_rapid), 
				context.getString(StringResources.lvoice_set_tts_fastest) 
				};
		// The stored rate is used directly as the checked row, so it is expected to lie between 0
		// and 8, in the order listed.
		dialog.setListItems(items, 1, getRate(), new TtsRateClickListener(this,context));
		dialog.setTitle(StringResources.lvoice_set_tts_rate);
		dialog.show();
	}

	public Locale getLocale() {
		return speechPreferences.getLocale();
	}

	public void showEngineDialog(Context context) {
		ReaderMenuDialog dialog = new ReaderMenuDialog(context);
		engineLabels.clear();
		// Only available engines get rows, so a row index is not the engine code: with system
		// unavailable but online available, online sits at row 1.
		engineLabels.add(context.getString(StringResources.lvoice_set_tts_auto));
		if (SystemSpeechSupport.isAvailable(context, speechPreferences)) {
			engineLabels.add(context.getString(StringResources.lvoice_set_tts_system));
		}
		if (OnlineSpeechSupport.isAvailable(context, speechPreferences)) {
			engineLabels.add(context.getString(StringResources.lvoice_set_tts_online));
		}
		if(SpeechLocal.isEnable(context, speechPreferences)){
			engineLabels.add(context.getString(StringResources.lvoice_set_tts_self));
		}
		if (BaiduSpeechSupport.isAvailable(context, speechPreferences)) {
			engineLabels.add(context.getString(StringResources.lvoice_set_tts_baidu));
		}
		CharSequence[] items = new CharSequence[engineLabels.size()];
		getEffectiveEngine();
		int checked = -1;
		// There is no break, so if labels repeat, the last matching row is checked; checked stays
		// -1 when the effective engine has no row.
		for (int i = 0; i < engineLabels.size(); i++) {
			items[i] = ((CharSequence) engineLabels.get(i));
			if (getEngineLabel(context).equals(items[i])) {
				checked = i;
			}
		}
		dialog.setListItems(items, 1, checked, new TtsEngineChoiceListener(this,context));
		dialog.setTitle(StringResources.lvoice_set_tts_engine);
		dialog.show();
	}
	
	public int getRate() {
		return speechPreferences.getRate();
	}

	public String getValidSystemPackage(Context context) {
		// Returns the stored engine only when that package is installed, otherwise null.
		String engine = speechPreferences.getSystemEngine();
		if ((engine != null) && (PackageTools.isAppInstalled(context, engine)))
			return engine;
		return null;
	}
	
	public String getPreferredPackage(Context context) {
		String engine = speechPreferences.getSystemEngine();
		if ((engine != null) && (PackageTools.isAppInstalled(context, engine))) {
			return engine;
		}
		// Falls back to the package given to setLocaleOptions, which is not checked for
		// installation and may be null.
		return this.preferredPackage;
	}
	
	public boolean isCheckRequested() {
		return this.checkRequested;
	}
	
	public boolean hasSystemVoices(Context context) {
		ArrayList allEngines = SpeechUtils.getEngineList(context);
		return (allEngines != null) && (allEngines.size() != 0);
	}

	public boolean hasSupportedLocale(Context context) {
		// True on the first tag matching the current locale; false when the tags are null or none
		// match.
		boolean supported = false;
		if (this.localeTags != null) {
			for (int i = 0; i < this.localeTags.size(); i++) {
				if (SpeechUtils.matchesLocale(getLocale(), (String) this.localeTags.get(i))) {
					return true;
				}
			}
			return supported;
		}
		return supported;
	}

	public void openVoiceSettings(Context context) {
		// For auto or system, opens CheckActivity with the stored package when it is installed,
		// otherwise with null; other engines just clear the locale tags and fire onCancel.
		if ((getEffectiveEngine() == 0) || (getEffectiveEngine() == 1)) {
			String enginePackage = speechPreferences.getSystemEngine();
			if ((enginePackage != null) && (PackageTools.isAppInstalled(context, enginePackage))) {
				openCheckActivity(context, enginePackage);
			} else { 
				openCheckActivity(context, null);
			}
		} else
			setLocaleOptions(null, null);
	}

	

   
}
