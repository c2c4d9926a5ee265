/*
 * Reads a list of candidate views aloud one after another through a PlayerSupport engine, moving
 * focus to each view as it goes. focusItem speaks a view's text through speakText. When the engine
 * reports completion, ServiceEventListener calls onSpeechEvent, which posts a delayed message to
 * DelayedMessageHandler. That handler calls moveToNext, which advances index and focuses the next
 * candidate, or ends with stopAid and reset when none is left. candidates, index, listening and
 * resumed are shared across these calls, and updatePanel mirrors them in the panel's close
 * control. A CallStateListener registered in onCreate resets reading on call activity until
 * onDestroy unregisters it.
 */
package com.ixleria.voice.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.voice.ViewIds;
import com.ixleria.voice.LayoutIds;
import com.ixleria.voice.serv.PlayerListener;
import com.ixleria.voice.serv.PlayerSupport;
import com.ixleria.voice.speech.SpeechUtils;

import java.util.ArrayList;

public class AidActivity extends Activity {
	protected boolean running;
	/**
	 * Position in candidates of the item being read; moveToNext advances it and reset puts it back
	 * to 0.
	 */
	private int index;
	private ViewGroup container;
	/**
	 * True from construction and turned off in touch-only mode; while false, reading never moves
	 * view focus.
	 */
	private boolean autoFocus;
	private boolean register;
	PlayerBarUi panel;
	PlayerSupport engine;
	PlayerListener serviceListener;
	/**
	 * True between onResume and onStop; completion events that arrive while it is false stop
	 * reading instead of advancing.
	 */
	private boolean resumed;
	/**
	 * Decides whether updatePanel shows the close control at all.
	 */
	private boolean enabled;

	/**
	 * Raw list whose entries are cast to FocusableHolder on every read.
	 */
	private ArrayList candidates;
	private boolean listening;
	Handler handler;
	private CallStateListener callListener;

	/**
	 * Every change also refreshes the panel, so the close control follows the new value.
	 */
	void setListening(boolean listening) {
		this.listening = listening;
		updatePanel();
	}

	/**
	 * Calls applyFocusable on every holder except the given one; with null, no holder matches, so
	 * all of them are reset.
	 */
	private void resetOtherItems(FocusableHolder holder) {
		for (int i = 0; i < candidates.size(); ++i) {
			if (candidates.get(i) != holder) {
				((FocusableHolder) candidates.get(i)).applyFocusable();
			}
		}
	}

	/**
	 * Walks the parent chain up to the root and is true when any ancestor is an AbsListView, for
	 * example a view inside a ListView row.
	 */
	private boolean isInsideList(View view) {
		ViewParent parent = view.getParent();
		while (parent != null) {
			if (parent instanceof AbsListView) {
				return true;
			}
			parent = parent.getParent();
		}

		return false;
	}

	/**
	 * Returns true only when resumed, listening and successful, after queueing the next step. When
	 * not resumed, listening is cleared, and playback stops only if the tag equals this activity's
	 * name, so speech with another tag keeps playing.
	 */
	final boolean onSpeechEvent(boolean interrupted, boolean success, String tag) {
		boolean handled = false;
		if (resumed) {
			if (listening && success) {
				// arg1 carries interrupted and arg2 carries success; the 500 ms delay leaves a pause
				// before the next item is read.
				handler.sendMessageDelayed(handler.obtainMessage(0, interrupted ? 1 : 0, success ? 1 : 0), 500L);
				handled = true;
			}
		} else {
			setListening(false);
			if (getActivityName().equals(tag)) {
				engine.stopPlayback(false);
			}
		}

		return handled;
	}
	
	/**
	 * The simple class name is the tag that speakText hands to the engine and that onSpeechEvent
	 * compares against; a subclass gets its own name.
	 */
	private String getActivityName() {
		return this.getClass().getSimpleName();
	}

	/**
	 * Gives focus back to the container when autoFocus is on and a container is set, then resets
	 * every candidate.
	 */
	private void resetFocus() {
		if (autoFocus && container != null) {
			container.setFocusable(true);
			container.requestFocus();
		}

		resetOtherItems(null);
	}

	/**
	 * With 3 candidates, resumed but not listening, the close control is shown but disabled; it is
	 * enabled only with at least one candidate while both listening and resumed.
	 */
	private void updatePanel() {
		if (panel != null) {
			if (!enabled) {
				panel.setCloseVisible(false);
			} else {
				panel.setCloseVisible(true);
				if (candidates.size() <= 0 || !listening || !resumed) {
					panel.setCloseEnabled(false);
				} else {
					panel.setCloseEnabled(true);
				}
			}
		}
	}

	/**
	 * The engine is stopped first, then listening is cleared, which refreshes the panel, and then
	 * every candidate's focusable state is restored.
	 */
	final void stopAid() {
		stopIfListening();
		setListening(false);
		resetOtherItems(null);
	}

	private void stopIfListening() {
		if (isEngineReady()) {
			engine.stopIfPlaying();
		}
	}

	/**
	 * Views that are not VISIBLE give null. A non-null content description wins even when empty;
	 * otherwise a TextView's text is used, and an empty text gives null, so speakText plays
	 * nothing.
	 */
	protected String getViewText(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		} else {
			String text = null;
			if (view.getContentDescription() != null) {
				text = view.getContentDescription().toString();
			}

			if (text == null) {
				if (view instanceof TextView && ((TextView) view).getText() != null) {
					text = ((TextView) view).getText().toString();
				}

				if (text != null && text.length() > 0) {
					return text;
				} else {
					return null;
				}
			} else {
				return text;
			}
		}
	}

	/**
	 * Empty list: size 0 gives -1, and 0 >= -1 ends reading. With 3 candidates and index 2, 2 >= 2
	 * also ends; with index 0 it moves to 1 and focuses that item.
	 */
	protected boolean moveToNext() {
		if (index >= candidates.size() - 1) {
			resetFocus();
			return false;
		} else {
			++index;
			return focusItem((FocusableHolder) candidates.get(index));
		}
	}

	/**
	 * A holder not marked focusable has its view made focusable before any focus request.
	 */
	protected boolean focusItem(FocusableHolder item) {
		if (!item.focusable) {
			item.focusView.setFocusable(true);
		}

		// requestFocusFromTouch is tried only when a non-list view refuses requestFocus and is not
		// itself inside a list.
		if (autoFocus) {
			if (!(item.focusView instanceof AbsListView) && !item.focusView.requestFocus()
					&& !isInsideList(item.focusView)) {
				item.focusView.requestFocusFromTouch();
			}

			resetOtherItems(item);
		}

		// Listening follows the result of speakText, so a view with no readable text leaves
		// listening false and the close control disabled.
		boolean played = speakText(this.getViewText(((FocusableHolder) candidates.get(index)).focusView));
		setListening(played);
		return played;
	}

	/**
	 * A null text does nothing and returns false; otherwise current playback is stopped first so
	 * the new text does not overlap, and the engine's result for this activity's tag is returned.
	 */
	public boolean speakText(String text) {
		boolean played = false;
		if (text != null) {
			stopIfListening();
			played = engine.speak(text, this.getActivityName());
		}

		return played;
	}

	/**
	 * Without an engine nothing changes. Candidates are cleared before resetFocus, so its
	 * resetOtherItems call loops over an empty list; index returns to 0 last.
	 */
	public void reset() {
		if (engine != null) {
			if (isEngineReady() && listening) {
				stopAid();
			}

			candidates.clear();
			resetFocus();
			updatePanel();
			index = 0;
		}
	}

	/**
	 * True only when an engine exists and reports it is playing; the handler uses this to stop
	 * advancing once playback has ended.
	 */
	public boolean isEngineReady() {
		return engine != null ? engine.isPlaying() : false;
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the superclass directly, because this class's own setContentView only adds into
		// the layout_real_activity container, which has to exist first.
		super.setContentView(LayoutIds.lvoice_activity_aid);
		// Touch-only mode turns off autoFocus, so reading leaves view focus alone.
		if (SpeechUtils.isTouchOnly(this)) {
			autoFocus = false;
		}

		// Any call state other than idle resets reading, through CallStateListener, until
		// onDestroy unregisters it.
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		callListener = new CallStateListener(this);
		manager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Unregisters the call listener with LISTEN_NONE, detaches serviceListener from the engine,
	 * and stops playback only if this activity was still reading.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(callListener, PhoneStateListener.LISTEN_NONE);
		if (engine != null) {
			engine.removeListener(serviceListener);
			if (listening) {
				engine.stopPlayback(false);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		resumed = false;
	}

	/**
	 * Inflates layoutId and adds it to fill the layout_real_activity view; if that view is absent
	 * or inflation yields null, nothing is added and no error is raised.
	 */
	@Override
	public void setContentView(int layoutId) {
		ViewGroup container = (ViewGroup) findViewById(ViewIds.layout_real_activity);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(layoutId, null);
		if (container != null && view != null) {
			container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}

	}

	/**
	 * The Handler subclass is built here, so it is bound to the looper of the thread constructing
	 * the activity.
	 */
	public AidActivity() {
		candidates = new ArrayList();
		index = 0;
		container = null;
		autoFocus = true;
		register = false;
		panel = null;
		listening = false;
		resumed = false;
		running = false;
		engine = null;
		enabled = true;
		serviceListener = new ServiceEventListener(this);
		handler = new DelayedMessageHandler(this);
	}
}
