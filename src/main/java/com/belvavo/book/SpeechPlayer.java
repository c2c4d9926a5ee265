/*
 * Reads a book aloud by feeding text from a FormatEngine to the PlayerSupport speaker, one
 * sentence or one page at a time. The constructor builds the engine, registers its callback and
 * connects the speaker; release undoes these registrations. SpeechEventListener reports the end of
 * each utterance, which leads back into playNextSentence unless a state listener claims it. Speech
 * therefore chains on its own until no text is left, an utterance fails, or it is stopped.
 * pageCallback is an optional UI hook that every use checks for null.
 */
package com.belvavo.book;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.format.FormatEngine;
import com.ixleria.format.ReaderCallback;
import com.ixleria.voice.serv.PlayerListener;
import com.ixleria.voice.serv.PlayerSupport;
import com.ixleria.voice.ui.TtsSettings;

import java.util.ArrayList;

class SpeechPlayer {
	boolean debug = false;
	FormatEngine reader = null;
	PlayerSupport speaker = null;
	/**
	 * Sentence mode when true, page mode when false; only updatePlayMode sets it, and it is true
	 * until that first runs.
	 */
	private boolean playSentences = true;
	/**
	 * Set by turnPage and turnPageBack when a forced page turn happens while not speaking; nothing
	 * in this class clears it.
	 */
	boolean needsResume = false;
	private Context context = null;
	private BookInfo settings = null;
	/**
	 * Holds SpeechStateListener objects; nulls are skipped on add, and duplicates are kept.
	 */
	private final ArrayList stateListeners = new ArrayList();
	ReaderEvents pageCallback = null;
	PlayerListener speakerListener = new SpeechEventListener(this);
	private ReaderCallback readerListener = new SpeechReaderCallback(this);

	public SpeechPlayer(Context context, BookInfo settings) {
		this.context = context;
		this.settings = settings;

		reader = new FormatEngine(this.context);
		reader.registerCallback(readerListener);

		initSpeaker();
	}

	void notifyStatusChanged(int status) {
		int count = stateListeners.size();
		for (int i = 0; i < count; i++) {
			SpeechStateListener listener = (SpeechStateListener) stateListeners.get(i);
			listener.onStatusChanged(status);
		}
	}

	/**
	 * start triggers scheduleAutoStop first. In page mode, advance=true advances a page or stops at the
	 * last page, and advance=false speaks the current page. In sentence mode, advance is passed on as next.
	 */
	final void playNextSentence(boolean advance, boolean start) {
		if (start && pageCallback != null) {
			pageCallback.scheduleAutoStop();
		}
		if (!playSentences) {
			// In page mode an advance only turns the page here; this branch makes no speak call.
			if (advance) {
				if (reader.canNext()) {
					reader.nextPage(false);
					if (pageCallback != null) {
						pageCallback.updateShakeDetector();
					}
				} else {
					speaker.stopPlayback(false);
					if (pageCallback != null) {
						pageCallback.updateNotification();
					}
					stopSpeaker();
					if (pageCallback != null) {
						pageCallback.updateShakeDetector();
					}
				}
			} else {
				speaker.speak(reader.getPageText(), getAppTag());
				if (pageCallback != null) {
					pageCallback.updateShakeDetector();
				}
			}
		} else {
			speakNextSentence(advance);
		}
	}

	/**
	 * Offers the completion to the listeners in order and stops at the first that returns true:
	 * with listeners returning false, true, false, the third is never called and the result is
	 * true. An empty list gives false.
	 */
	final boolean notifyCompleted(boolean manual, boolean success) {
		boolean changed = false;
		int count = stateListeners.size();
		for (int i = 0; i < count; i++) {
			SpeechStateListener listener = (SpeechStateListener) stateListeners.get(i);
			changed = listener.onPlayCompleted(manual, success);
			if (changed) {
				break;
			}
		}
		return changed;
	}

	/**
	 * Speaks the sentence the reader returns for next; a null sentence stops playback, updates the
	 * notification and schedules the speaker to be freed.
	 */
	private void speakNextSentence(final boolean next) {
		String sentence = this.reader.getSentenceText(next);
		if (sentence != null) {
			if (debug) {
				Log.i("SpeechPlayer", "@@@@ get sentence " + sentence);
			}
			speaker.speak(sentence, getAppTag());
		} else {
			speaker.stopIfPlaying();
			if (pageCallback != null) {
				pageCallback.updateNotification();
			}
			stopSpeaker();
		}
	}

	final void notifyPlayingChanged(boolean playing) {
		int count = stateListeners.size();
		for (int i = 0; i < count; i++) {
			SpeechStateListener listener = (SpeechStateListener) stateListeners.get(i);
			listener.onPlayingChanged(playing);
		}
	}

	final void notifyAvailabilityChanged(boolean waiting) {
		int count = stateListeners.size();
		for (int i = 0; i < count; i++) {
			SpeechStateListener listener = (SpeechStateListener) stateListeners.get(i);
			listener.onAvailabilityChanged(waiting);
		}
	}

	/**
	 * The settings get their book dir and id before connect, since connect receives the settings.
	 */
	private void initSpeaker() {
		settings.setDataDir(BookUtil.getBookDir());
		settings.setIflyId("YOUR_APP_ID");

		speaker = PlayerSupport.getInstance();
		speaker.connect(context, settings, 0);

		speaker.addListener(speakerListener);
	}

	/**
	 * Only schedules the speaker to be freed; the speaker field stays set, so isSpeaking still
	 * asks it.
	 */
	final void stopSpeaker() {
		speaker.scheduleFree();
	}

	/**
	 * Tag sent with every speak call; SpeechEventListener chains to the next sentence only for
	 * completions that carry this tag.
	 */
	final String getAppTag() {
		return ReaderApplication.class.getSimpleName();
	}

	public FormatEngine getReader() {
		return reader;
	}

	public void addStateListener(SpeechStateListener l) {
		if (l != null) {
			this.stateListeners.add(l);
		}
	}

	public void setPageCallback(ReaderEvents callback) {
		this.pageCallback = callback;
	}

	public void stopSpeaking(boolean end) {
		if (isSpeaking()) {
			speaker.stopIfPlaying();
		}
		if (end) {
			if (debug) {
				Log.i("SpeechPlayer", "AAAAAAAAAAAAAA real free speaker");
			}
			stopSpeaker();
		}
	}

	/**
	 * Stops and saves progress when speaking. Otherwise it starts from the current position only
	 * when the reader has a book file with page text, and shows a toast in the other cases. Does
	 * nothing after release, when speaker is null.
	 */
	public void toggleSpeaking() {
		if (speaker != null) {
			if (isSpeaking()) {
				stopSpeaking(true);
				saveReadingProgress();
			} else {
				if (reader != null && reader.hasBookFile()) {
					if (reader.getPageText() == null) {
						Toast.makeText(context, context.getString(R.string.read_content_none),
								Toast.LENGTH_LONG).show();
					} else {
						restartPlayback(true);
					}
				} else {
					Toast.makeText(context, context.getString(R.string.read_book_none),
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	public void removeStateListener(SpeechStateListener l) {
		if (l != null) {
			this.stateListeners.remove(l);
		}
	}

	/**
	 * Stops any current speech, then speaks from the current position with start passed on.
	 */
	public void restartPlayback(boolean start) {
		if (isSpeaking()) {
			speaker.stopIfPlaying();
		}
		playNextSentence(false, start);
	}

	public void pauseSpeaker() {
		speaker.stopIfPlaying();
	}

	/**
	 * Turns the page without speaking and returns whether it moved; a forced move while silent
	 * sets needsResume. turnPageBack does the same in the other direction.
	 */
	public boolean turnPage(boolean force) {
		boolean changed = reader.nextPage(false);
		if (changed) {
			if (force && !isSpeaking()) {
				needsResume = true;
			}
		}
		return changed;
	}

	/**
	 * && binds tighter than ||, so page mode is chosen when the engine type is 2 with unit 0, when
	 * the unit is 2, or when the reader lacks support 5. For example, engine type 1 with unit 0
	 * and support 5 gives sentence mode.
	 */
	public void updatePlayMode() {
		if (TtsSettings.getInstance(context).getEngineType() == 2
				&& settings.getUnit() == 0 || settings.getUnit() == 2
				|| (reader != null && !reader.isSupport(5))) {
			playSentences = false;
		} else {
			playSentences = true;
		}
	}

	public boolean turnPageBack(boolean force) {
		boolean changed = reader.prevPage(false);
		if (changed) {
			if (force && !isSpeaking()) {
				needsResume = true;
			}
		}
		return changed;
	}

	/**
	 * Saves only when the reader has a path, supports 12, and ReaderApplication has saving
	 * enabled. It removes the path's type 1 marks before saving a new one; type 1 is also the type
	 * the bookshelf's loadRecentBooks keeps.
	 */
	public void saveReadingProgress() {
		if (reader != null) {
			String path = reader.getBookPath();
			if (path != null && reader.isSupport(12)
					&& ReaderApplication.getInstance().isSaveProgressEnabled()) {
				BookUtil.deleteMarksByType(context, path, 1);
				BookUtil.saveMark(context, path, reader.getBookName(), reader.getPageText(),
						reader.getPageIndex(), reader.getPercent(), 1);
				if (debug) {
					Log.i("SpeechPlayer", "now save " + path + " to db");
				}
			}
		}
	}

	public String getCurrentTitle() {
		return reader != null ? reader.getBookName() : null;
	}

	/**
	 * Removes the listener before releasing the speaker, then drops it so isSpeaking returns
	 * false; the reader stays, but its callback is unregistered.
	 */
	public void release() {
		if (speaker != null) {
			speaker.removeListener(speakerListener);
			speaker.release();
			speaker = null;
			System.gc();
		}
		if (reader != null) {
			reader.unregisterCallback(readerListener);
		}
	}

	public boolean isSpeaking() {
		return speaker != null ? speaker.isPlaying() : false;
	}
}
