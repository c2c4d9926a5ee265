/*
 * Checks whether the synthesis server answers by sending one sample request and blocking until it
 * replies. isServiceAvailable assembles form pairs like a first-segment request: sn, idx 1, a
 * fixed sample text, ctp, cuid, ver, and the caller's params plus pdt=1. It then starts a
 * SpeechRequestTask without a handler and registers itself as the listener. The task thread calls
 * onResult, which records success in the static flag and wakes the waiting caller through the
 * answered flag and this object's monitor.
 */
package com.baidu.speechsynthesizer.network;

import android.content.Context;

import com.baidu.speechsynthesizer.config.SynthesisParams;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;
import com.baidu.speechsynthesizer.utility.SpeechConstants;
import com.baidu.speechsynthesizer.utility.net.NetworkUtil;
import com.baidu.speechsynthesizer.utility.DeviceIdProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class ServiceChecker implements ResponseListener {

    /**
     * Static, so every checker shares it; isServiceAvailable clears it before each check, and only
     * a result code of 0 sets it.
     */
    private static boolean available;  //是否可用的标志
    private Context context; //上下文   
    private boolean answered; // set by onResult, so a result that comes before the wait is not lost

    public ServiceChecker(Context context) {
        this.context = context; //上下文   
    }
    
    /**
     * Every map value is cast to String, so the params map must hold only strings; pdt=1 is always
     * appended after them.
     */
    private List buildParams(Map map) {
        ArrayList list = new ArrayList();
        Iterator iterator = map.keySet().iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            BasicNameValuePair pair = new BasicNameValuePair(key, (String) map.get(key));
            list.add(pair);
        }

        BasicNameValuePair pdt = new BasicNameValuePair("pdt", "1");
        list.add(pdt);
        return list;
    }

    @Override
    public void onResult(int code) {
        // Any other code, including an HTTP status returned by the task, leaves available false.
        if (code == 0) {
            available = true;
        }

        // Setting answered under the lock before notify lets a caller that has not started waiting
        // yet see the answer instead of blocking.
        synchronized (this) {
            answered = true;
            this.notify();
        }
    }

    /**
     * Returns false at once without Wi-Fi. Otherwise it blocks the calling thread until onResult
     * has answered, before or after the wait begins.
     */
    public boolean isServiceAvailable(SynthesisParams params) {
        boolean result = false;
        SpeechLogger.logD("checking service availability...");
        available = false;
        if (!NetworkUtil.isWifiConnected(this.context)) {
            SpeechLogger.logD("no Wi-Fi connected, return false");
        } else {       
            ArrayList list = new ArrayList();
            BasicNameValuePair pair = new BasicNameValuePair("sn", NetworkUtil.generateSn());
            list.add(pair);
            pair = new BasicNameValuePair("idx", String.valueOf(1));
            list.add(pair);
            String charset = "utf-8";
            // cod picks the charset for both the sample text and the whole form: "0" gives
            // gb18030, "1" gives big5, and anything else utf-8.
            String codec = (String) params.getParams().get("cod");
            
            if (codec.equals("0")) {
                charset = "gb18030";
            } else if (codec.equals("1")) {
                charset = "big5";
            }

            UrlEncodedFormEntity entity;
            try {
                pair = new BasicNameValuePair("tex", URLEncoder.encode("示例文本", charset));
                list.add(pair);
            } catch (UnsupportedEncodingException e) {
                SpeechLogger.logE("示例文本 UnsupportedEncodingException");
            }
            pair = new BasicNameValuePair("ctp", "10");
            list.add(pair);
            pair = new BasicNameValuePair("cuid", DeviceIdProvider
            		.getDeviceId(this.context));
            list.add(pair);
            pair = new BasicNameValuePair("ver", SpeechConstants.VERSION);
            list.add(pair);
            List extraParams = this.buildParams(params.getParams());
            list.addAll(extraParams);

            // The parameter dump is only built when the log level is 3 or lower.
            if (SpeechLogger.getLogLevel() <= 3) {
                StringBuffer buffer = new StringBuffer();
                Iterator iterator = list.iterator();

                while (iterator.hasNext()) {
                    NameValuePair param = (NameValuePair) iterator.next();
                    buffer.append(param.getName());
                    buffer.append("=");
                    buffer.append(param.getValue());
                    buffer.append(",");
                }

                SpeechLogger.logI(new StringBuilder("request params: ")
                .append(buffer).toString());
            }

            try {
                entity = new UrlEncodedFormEntity(list, charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                entity = null;
            }

            // 向 SpeechRequestTask 发了很多信息
            SpeechRequestTask task = 
            new SpeechRequestTask(this.context, 1, entity, 
            		null, params.bundle);
            
            // With a null handler the task posts no messages, so this listener is the only way its
            // result comes back.
            task.setListener(this);
            // answered must be cleared before start; clearing it afterwards could erase an answer
            // from a fast task and leave the wait below with no wakeup.
            answered = false;
            task.start();
            
            // The loop rechecks answered, so a spurious wakeup does not end the wait early; an
            // interrupt ends it, and whatever available holds then is returned.
            try {
                synchronized (this) {
                    while (!answered) this.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            
            SpeechLogger.logD(String.
            		valueOf(
            				new StringBuilder("checked service availability: "))
            		+ available);
            
            result = available;
        }

        return result;
    }   
}
