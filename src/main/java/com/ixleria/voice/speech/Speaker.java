/*
 * Public facade that owns one speech engine and connects it to the shared TtsSettings and
 * TtsDialogHelper instances. Construction only registers listeners and loads voice settings; an
 * engine exists only after restartEngine. That method destroys the old engine, updates the engine
 * type for ttsMode and builds a new one from the settings. speak, stop, isReady and isLoading
 * delegate to the engine and return false or do nothing while there is none. release undoes the
 * listener registrations made by initialize.
 */
package com.ixleria.voice.speech;

import android.content.Context;

import com.ixleria.voice.StringResources;
import com.ixleria.voice.ui.EngineChangeListener;
import com.ixleria.voice.ui.SpeechStateCallback;
import com.ixleria.voice.ui.TtsDialogHelper;
import com.ixleria.voice.ui.TtsSettings;

public class Speaker {
	
	private SpeechBase        engine        =null;
	private Context           context       =null;
	/**
	 * Passed to settings.updateEngineType on every restart.
	 */
	private int               ttsMode       =1;
    private SpeechListener   speechListener=null;
    
    private TtsSettings       settings      =null;
    /**
     * Package-private so ControlListener and UiEventListener can reach it; may be null.
     */
    PlaybackControlListener   callback      =null;
    private TtsDialogHelper   panel         =null;
    private SpeechConfig      params        =null;
  
    private EngineChangeListener panelListener   = new ControlListener(this);
    
    private SpeechStateCallback settingsListener = new UiEventListener(this);
    

    /**
     * Called when the settings UI starts; pushes the current rate to the engine and notifies
     * listeners, and does nothing without an engine.
     */
    final void applyRate() {

    	if (engine!=null) 
    	{
    		engine.setRate(settings.getRate());
   		    SpeechBase.sendMessage(SpeechBase.MSG_DO_SET, true);
    	}
    }

    
    
    // Recreates the engine with the current settings.
    public final void restartEngine() {
    	
    	// destroyEngine leaves the field set, but createEngine assigns a new engine right after.
    	destroyEngine();
    	settings.updateEngineType(context, ttsMode);
    	
		createEngine(context,SpeechPaths.getDataDir(params.getDataDir()));
		
		SpeechBase.sendMessage(SpeechBase.MSG_DO_SET, true);
    }
    
    final void notifySettingsChanged() {
    	
    	SpeechBase.sendMessage(SpeechBase.MSG_DO_SET, true);
    }
    
    // engine type 2: iFlytek online, 4: local, 3: Baidu, otherwise the system TTS
    private void createEngine(Context context,String dataDir) {
    	
        // Each requested type falls back to the system engine when its availability check fails,
        // so engine is never null afterwards.
        if ( (settings.getEngineType()==2) &&
            (OnlineSpeechSupport.isAvailable(context, params) ))
        {
    	    engine = new OnlineSpeechSupport(context,params);
        }
        else if ( (settings.getEngineType()==4) &&
        		(SpeechLocal.isEnable(context, params)) )
        {
        	engine = new SpeechLocal(context,params);
        }
        else if ( (settings.getEngineType()==3) &&
        		(BaiduSpeechSupport.isAvailable(context, params)))
        {
        	engine = new BaiduSpeechSupport(context,params);
        }
        else 
        {
    	    engine = new SystemSpeechSupport(context,params,settings.getPreferredPackage(this.context));
        }
        
        // The listener is set before init so that messages posted during init reach it.
        engine.setSpeechListener(speechListener);
        engine.init();
        
    }
    
    

    public TtsSettings getSettings() {
        return settings;
    }
    
    
    
    public Speaker(Context context,int ttsMode)
    {
    	this.initialize(context, new SpeechConfig(context), ttsMode);
    }
   
    
    public Speaker(Context context,SpeechConfig params,int ttsMode)
    {
    	this.initialize(context, params, ttsMode);
    }
    
    protected void initialize(Context context,SpeechConfig params,int ttsMode)
    {
    	this.context = context;
    	this.params  = params;
    	this.ttsMode = ttsMode;
    	
        // Both are shared instances, so release must remove these listeners again.
        settings = TtsSettings.getInstance(context);
        settings.addListener(settingsListener);
        settings.openVoiceSettings(this.context);
 
        panel = TtsDialogHelper.getInstance(settings);
        panel.addListener(panelListener);
        
    }
    
    public void  setCallback(PlaybackControlListener callback) {
    	
    	this.callback = callback;
    }
    
   
    public void setSpeechListener(SpeechListener listener) {

        // Also stored so that an engine created later by restartEngine receives it.
        if (engine!=null)
        	this.engine.setSpeechListener(listener);

        this.speechListener = listener;
    }
    
    public void showMessage(String msg) {
        if (panel!=null) {
            // Type 2 is the online engine, whose messages are wrapped between two localized
            // strings.
            if (settings.getEngineType() == 2 ) {
                String message = context.getString(StringResources.lvoice_ifly_error1)+
                        msg + context.getString(StringResources.lvoice_ifly_error2);
                panel.showMessage(context,message);
            } else {
                panel.showMessage(context, msg);
            }
        }
    }

    public boolean speak(String text, int requestId) {

        boolean ret = false;

        if (engine!=null) {
            // The rate is reapplied on every call, and nothing is spoken when the engine rejects
            // the current locale.
            engine.setRate(settings.getRate());

            if (engine.setLanguage(settings.getLocale())) {
                ret = engine.speak(text, requestId);
            }
        }
        return ret;
    }

    public void stop() {
        if (engine!=null) {
            this.engine.stop();
        }
    }

    public boolean isReady() {

    	// Ready means an engine exists and accepts the current locale; for the Baidu and online
    	// engines the locale check is always true.
    	if (engine == null)
    		return false;
    	else
    	    return engine.setLanguage(settings.getLocale());
    }

    public boolean isLoading() {
    	
    	return (engine==null)?false:engine.isLoading();
    }
    
    public void destroyEngine() {

    	if (engine!=null) {
    		
    		engine.destroy();  		
    	}
    }

    /**
     * Call once when done; afterwards the shared settings and panel no longer notify this Speaker.
     */
    public void release() {

        destroyEngine();
        settings.removeListener(settingsListener);
        panel.removeListener(panelListener);
    }
    
   public void reloadSettings() {
	   settings.openVoiceSettings(context);
   }
   
   public void showPanel() {
	   
	   if (panel!=null)
		   panel.resetDialogFlags();
   }
   
   public boolean launchPanel() {
	   
	   return (panel!=null)?panel.checkTts(context, this):false;
   }
   
   
}
