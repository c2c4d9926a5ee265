/*
 * Abstract base for the speech engines and the channel through which they report. sendMessage
 * posts events to one static handler, and that handler calls the single static SpeechListener.
 * Whichever engine set the listener last therefore decides the receiver for all engines.
 */
package com.ixleria.voice.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.Locale;

abstract class SpeechBase {

    private static final boolean mDebug     = false;
    private static final String   TAG =  "SpeechBase";
    
    protected static final int MSG_LOADING_FINISHED = 0;
    protected static final int MSG_SPEAK_COMPLETE   = 1;
    protected static final int MSG_STATUS_CHANGED   = 2;
    protected static final int MSG_FLAG             = 3;
    protected static final int MSG_DO_SET           = 4;
    protected static final int MSG_SPEAK_ERROR      = 5;

    protected static SpeechListener  mSpeechListener = null;
    /**
     * Created when the class is first loaded, so it binds to that thread's Looper and its
     * callbacks run there.
     */
    private static Handler   mHandler = new SpeechMessageHandler();
    

    protected Context         mContext = null;
    protected SpeechConfig    mParams  = null;
    
    public static void sendMessage(int msg,Object flag) {
    	
    	Message message = new Message();
    	
    	message.what  = msg;
    	message.obj   = flag;
    	
    	mHandler.sendMessage(message);
    }
    
    public void setSpeechListener(SpeechListener listener) {

        // Writes the static field, so the change affects every engine instance.
        this.mSpeechListener = listener;
    }
    
    public  SpeechBase(Context context,SpeechConfig params) {
    	
    	this.mContext = context;
    	this.mParams  = params;
    	
    }
    
    public abstract void init();
    public abstract boolean speak(String text, int requestId);
    public abstract void stop();
    protected abstract void destroy();
    abstract void setRate(int rate);
    abstract boolean setLanguage(Locale locale);


    /**
     * Engines that do not track loading report false.
     */
    public boolean isLoading() {
    	
    	return false;
    }
    
}
