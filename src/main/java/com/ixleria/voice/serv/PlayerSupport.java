/*
 * Lazily created singleton that drives text-to-speech playback through a static Speaker. connect
 * starts and binds VoiceService; PlayerServiceConnection then sets context and creates the
 * speaker, so initSpeaker needs that context first. speak cleans the text, numbers the request and
 * hands it to the speaker. While the engine is loading, speak instead defers the text through
 * PlayerHandler retries every 500 ms. SpeakerEventListener and SpeakerPlaybackListener feed engine
 * events back, clear loading and fan the events out to PlayerListeners. scheduleFree arranges for
 * the speaker to be released a minute later if nothing is playing then.
 */
package com.ixleria.voice.serv;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.ixleria.voice.StringResources;
import com.ixleria.voice.speech.Speaker;
import com.ixleria.voice.speech.SpeechConfig;
import com.ixleria.voice.speech.SpeechUtils;
import com.ixleria.voice.ui.TtsSettings;

import java.util.ArrayList;

public class PlayerSupport {
	static final String TAG = "PlayerSupport";
	static final int MSG_RESUME_PLAYING = 0;
	static final int MSG_DELAY_STOP = 1;
	static boolean debug = false;
	private static PlayerSupport sInstance = null;
	private boolean mPlaying;
	/**
	 * Static and read directly by the listener classes; it is null until initSpeaker runs and
	 * becomes null again after release.
	 */
	static Speaker speaker = null;
	/**
	 * Raw list of PlayerListener objects; addListener rejects a listener that is already present
	 * by identity, and the listener classes iterate the list directly.
	 */
	ArrayList listeners;
	VoiceService service;
	/**
	 * Id of the latest speak request; SpeakerEventListener compares result ids against it to tell
	 * an interrupted utterance from the current one.
	 */
	int requestId;
	Context context = null;
	/**
	 * Set by initSpeaker and pause, and cleared only by SpeakerEventListener.onLoadingFinished;
	 * while it is true, speak only queues a retry.
	 */
	boolean loading = false;
	private TtsSettings state = null;
	private int streamType = 0;
	private String lastText = null;
	String tag = null;

	private ServiceConnection connection = new PlayerServiceConnection(this);

	private Handler handler = new PlayerHandler(this);

	private PlayerSupport() {
		mPlaying = false;
		listeners = new ArrayList();
		requestId = 0;
	}

	public static PlayerSupport getInstance() {
		if (sInstance == null) {
			sInstance = new PlayerSupport();
		}
		return sInstance;
	}

	/**
	 * Listeners hear only real changes, so repeated setPlaying(false) calls stay silent.
	 */
	private void setPlaying(boolean isPlaying) {
		boolean notify = mPlaying != isPlaying;
		mPlaying = isPlaying;
		if (notify) {
			for (int i = 0; i < listeners.size(); ++i) {
				((PlayerListener) listeners.get(i))
						.onPlayingChanged(mPlaying);
			}
		}
	}

	private void initSpeaker() {
		if (debug) {
			Log.i(TAG, "initSpeaker " + context);
		}
		// Set before the speaker exists so that any speak call made before onLoadingFinished is
		// deferred instead of sent to an engine that is not yet ready.
		loading = true;
		this.speaker = new Speaker(context, streamType);
		if (debug) {
			Log.i(TAG, "mSpeaker is " + speaker);
		}
		// getStatus reads the engine type from these settings for as long as this speaker lives.
		this.state = this.speaker.getSettings();
		this.speaker.setCallback(new SpeakerPlaybackListener(this));
		this.speaker.setSpeechListener(new SpeakerEventListener(this));
	}

	public void connect(Context context, SpeechConfig config, int streamType) {
		Intent intent = new Intent(context, VoiceService.class);
		context.startService(intent);
		context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
		this.streamType = streamType;
	}

	public void addListener(PlayerListener listener) {
		if (listener != null) {
			for (int i = 0; i < listeners.size(); ++i) {
				if (listeners.get(i) == listener) {
					return;
				}
			}
			listeners.add(listener);
		}
	}

	public void stopPlayback(boolean force) {
		setPlaying(false);
		if (force && speaker != null) {
			speaker.stop();
		}
	}

	public boolean speak(String text, String tag) {
		boolean started = false;
		this.tag = tag;
		if (speaker == null) {
			initSpeaker();
		}
		if (text != null) {
			// Line breaks are removed, not turned into spaces, so "a\nb" becomes "ab". Text made
			// only of whitespace ends up empty, and the call then returns false without touching
			// the playing state.
			text = text.replace("\r", "").replace("\n", "").trim();
			if (text.length() != 0) {
				if (debug) {
					Log.i(TAG, "***" + text + "***, " + text.length());
					if (text.length() == 1) {
						Log.i(TAG, "*** char " + ((int) text.charAt(0)));
					}
					Log.i(TAG, "mSpeaker is " + speaker.getClass().toString());
				}
				// Text is accepted while loading even if the speaker is not ready; keeping it in
				// lastText lets resume replay it later.
				if (speaker != null
						&& (loading
								|| speaker.isReady())) {
					lastText = text;
					setPlaying(true);
					// While loading, a retry is queued and the call reports that speech started,
					// although nothing has been spoken yet.
					if (checkLoading()) {
						started = true;
					} else {
						// Ids run 1 to 0x7FFF and then wrap: after 32767 the increment gives
						// 32768, which resets to 0.
						++requestId;
						if (requestId >= 0x8000) {
							requestId = 0;
						}

						if (!SpeechUtils.isVolumeOk(context)) {
							Toast.makeText(
									context,
									context.getString(StringResources.lvoice_volume_low),
									Toast.LENGTH_LONG).show();
						}

						if (!speaker.speak(text, requestId)) {
							setPlaying(false);
						} else {
							started = true;
						}
					}
				} else {
					// There is no speaker, or the speaker is neither loading nor ready, so the
					// playing state is cleared and false is returned.
					setPlaying(false);
				}
			}
		}

		return started;
	}

	public void ensureSpeaker() {
		if (speaker == null) {
			initSpeaker();
		}
	}

	public void removeListener(PlayerListener listener) {
		if (listener != null) {
			listeners.remove(listener);
		}
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	/**
	 * Replays only while still marked playing, so a stopPlayback made before a queued retry fires
	 * turns that retry into a no-op.
	 */
	public void resume() {
		if (mPlaying && lastText != null) {
			speak(lastText, this.tag);
		}
	}

	/**
	 * Dropping any pending retry before sending a new one keeps at most one MSG_RESUME_PLAYING
	 * queued, and each call restarts the 500 ms wait. The local variable shadows the field.
	 */
	public boolean checkLoading() {
		boolean loading = false;
		if (debug) {
			Log.i(TAG, "checkLoading(), mLoading " + this.loading);
		}
		if (this.loading) {
			handler.removeMessages(MSG_RESUME_PLAYING);
			handler.sendMessageDelayed(handler.obtainMessage(MSG_RESUME_PLAYING), 500);
			loading = true;
		}
		return loading;
	}

	/**
	 * mPlaying is left true here, so the queued retry's resume replays lastText once
	 * onLoadingFinished clears loading after the engine restart.
	 */
	public void pause() {
		boolean play = false;
		if (isPlaying()) {
			speaker.stop();
			play = true;
		}
		if (speaker != null) {
			loading = true;
			speaker.restartEngine();
		}
		if (play) {
			checkLoading();
		}
	}

	/**
	 * Returns 4 when no speaker exists; otherwise it returns the engine type from the settings
	 * captured in initSpeaker.
	 */
	public int getStatus() {
		return speaker == null ? 4 : state
				.getEngineType();
	}

	public void stopIfPlaying() {
		if (isPlaying()) {
			stopPlayback(true);
		}
	}

	/**
	 * Nulling the speaker afterwards means the next speak or ensureSpeaker call builds a fresh
	 * one, which also resets loading.
	 */
	public void release() {
		setPlaying(false);
		if (speaker != null) {
			speaker.destroyEngine();
			speaker.stop();
			speaker.release();
			speaker = null;
		}
		System.gc();
		if (debug) {
			Log.i(TAG, "AAAAA now free speaker");
		}
	}

	/**
	 * Any earlier pending stop is dropped, so the 60000 ms countdown restarts from the latest
	 * call.
	 */
	public void scheduleFree() {
		handler.removeMessages(MSG_DELAY_STOP);
		handler.sendMessageDelayed(handler.obtainMessage(MSG_DELAY_STOP), 60000);
	}
}
