/*
 * Callbacks a Speaker user supplies for the primary action and for dismissal.
 */
package com.ixleria.voice.speech;

public interface PlaybackControlListener {
	
 void onPrimaryAction();
 void onDismiss();
}
