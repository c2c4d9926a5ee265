/*
 * Dispatches messages from SpeechBase.sendMessage to the static SpeechListener and drops them when
 * none is set.
 */
package com.ixleria.voice.speech;

import android.os.Handler;
import android.os.Message;

final class SpeechMessageHandler  extends Handler {

	@Override 
    public void handleMessage(Message message) {

           switch (message.what){
               case SpeechBase.MSG_LOADING_FINISHED:
                   if(SpeechBase.mSpeechListener!=null)
                      SpeechBase.mSpeechListener.onLoadingFinished((Boolean)message.obj);
               break ;

               case SpeechBase.MSG_SPEAK_COMPLETE:

                  if(SpeechBase.mSpeechListener!=null)
                      SpeechBase.mSpeechListener.onSpeakResult((Integer)message.obj ,null);
                  break;

               case SpeechBase.MSG_STATUS_CHANGED:

                   if(SpeechBase.mSpeechListener!=null)
                     SpeechBase.mSpeechListener.onStatusChanged();

                  break;

               case SpeechBase.MSG_DO_SET:

                   if(SpeechBase.mSpeechListener!=null)
                      SpeechBase.mSpeechListener.onSettingsChanged();
                   break;

               case SpeechBase.MSG_SPEAK_ERROR:

                   if(SpeechBase.mSpeechListener!=null)
                      SpeechBase.mSpeechListener.onSpeakResult(-1,(String)message.obj) ;

                  break;

               // MSG_FLAG and unknown codes are ignored; the payload of MSG_DO_SET is unused as
               // well.
               default :
               break ;
           }
   }
}
