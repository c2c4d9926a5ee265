/*
 * Java side of a native speech engine. The constructor loads the engine library if its .so is
 * present and then passes the data folder down. initialize runs native setup and reads the sample
 * rate. speak hands text to the engine while an AudioTrack streams mono 16-bit PCM. The track is
 * built once, on the first speak, from sampleRate, so settings must be loaded before then, and the
 * self* native methods need the library loaded first.
 */
package com.ixleria.tts;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Properties;

public class LyraTts {
	private static LyraTts instance = null;
	private boolean speaking = false;
	private AudioTrack audioTrack = null;
	/**
	 * Default output rate in Hz, replaced by the "sample" value from the settings file.
	 */
	private int sampleRate = 16000;
	private String dataPath = null;
	private boolean libLoaded = false;
	private Context context = null;
	private CompletionListener callback = null;
	
	/**
	 * Unzips a raw resource into dir; failures are only printed and the caller gets no result.
	 */
	public static void extractRawZip(Context context, int resId, String dir) {
	    try {
	    	ZipExtractor.unzip(context.getResources().openRawResourceFd(resId).createInputStream(), dir);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	}

    public static boolean isEngineAvailable(Context context) {
    	return LibraryFiles.isLibInstalled(context, "lyrattsengine");
	}

    public static boolean hasDataFiles(Context context, String dataPath) {
    	return LibraryFiles.hasDataFiles(dataPath);
    }
	
	private void loadNativeLibrary(Context context) {
		// If the .so is missing, libLoaded stays false, so a later call can try again.
		if(!libLoaded) {
			try {
				if (!LyraTts.isEngineAvailable(context)) {
					return;
				}
				System.loadLibrary("lyrattsengine");
			} catch (Exception e) {
				e.printStackTrace();
			}
			libLoaded = true;
		}
	}
	
	private boolean loadSettings() {
		// The same file is first passed to the native engine as speaker settings and then read
		// here as properties.
		String path = dataPath + "/setting_male2.txt";
		selfSetSpeaker(path);
		boolean result = false;
		Properties properties = new Properties();
		try {
			InputStreamReader r = new InputStreamReader(new FileInputStream(path), "UTF-8");
			properties.load(r);
			if (properties.containsKey("sample")) {
				// A value such as " 22050 " is trimmed and parsed to 22050; a parse failure
				// returns false and keeps the previous rate.
				sampleRate = Integer.parseInt(((String)properties.get("sample")).trim());
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private boolean startAudioTrack() {
		boolean result = true;
		// Minimum buffer size for the current rate; reading settings after the track exists does
		// not change this track's rate.
		int minsize = AudioTrack.getMinBufferSize(this.sampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
				minsize, AudioTrack.MODE_STREAM);
		if (audioTrack == null) {
			result = false;
		} else {
			audioTrack.play();
		}
		return result;
	}

	private void stopAudioTrack() {
		if (audioTrack != null) {
			audioTrack.stop();			
		}
	}
	
	// java interface:
	public void initialize() {
		selfInit();
		loadSettings();
		// The listener runs synchronously on the calling thread after settings load, so
		// setCallback must be called before initialize.
		if (callback != null) {
			callback.onComplete();
		}
	}
	
	public void setRate(int rate) {
		selfSetRate(rate);
	}
	
	public void setCallback(CompletionListener listener) {
		callback = listener;
	}
	
	public void setDataPath(String datadir) {
		dataPath = datadir;
		selfSetDataPath(dataPath);
	}
	
	/**
	 * Any current speech is stopped first, so a new request replaces it. A true result means the
	 * text was handed to the engine, not that speaking finished. The audio track is created on the
	 * first call and reused after that; since stop() stopped it, it is played again each call.
	 */
	public boolean speak(String text, int queueMode) {
		boolean result = false;
		try {
			stop();
			speaking = true;
			if (audioTrack != null || startAudioTrack()) {
				audioTrack.play();
				selfSpeak(text, queueMode, false);
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}					 
		return result;
	}
	
	public boolean isLocaleSupported(Locale locale) {
		// The locale is not consulted: any locale counts as supported when data1 exists under
		// dataPath.
		return LibraryFiles.hasDataFiles(dataPath);
	}
	
	public void shutdown() {
		stop();
		selfShutdown();		
	}
	
	public void stop() {
		try {
			selfStop();
			stopAudioTrack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public LyraTts(Context context, String datadir) {
		instance = this;
		this.context = context;
		// Loading comes first because setDataPath calls a native method.
		loadNativeLibrary(context);
		setDataPath(datadir);
	}
	
	public native void selfStop();
	public native void selfSpeak(String text, int queueMode, boolean isPhone);
	public native void selfInit();
	public native int selfSetDataPath(String path);
	public native void selfSetRate(int rate);
	public native void selfSetSpeaker(String path);
	public native void selfShutdown();
	
}
