/*
 * Holds the request state for one text, shared with the dispatcher thread and its handler: the
 * text, the ordered set of pending ids, the started tasks, the params, the result and the error
 * callback. These fields are package-visible so the handler reads them directly. createEntity
 * builds the form body for one request id, sending the full text and parameters only with id 1.
 * start launches the dispatcher thread once and afterwards posts message 1 to it. reset and
 * cancelAll cancel started tasks and clear the state for reuse.
 */
package com.baidu.speechsynthesizer.network;

import android.content.Context;
import android.os.Handler;

import com.baidu.speechsynthesizer.config.SynthesisParams;
import com.baidu.speechsynthesizer.data.ErrorCallback;
import com.baidu.speechsynthesizer.data.SpeechResult;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;
import com.baidu.speechsynthesizer.utility.DeviceIdProvider;
import com.baidu.speechsynthesizer.utility.SpeechConstants;
import com.baidu.speechsynthesizer.utility.net.TokenProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class SpeechRequester {

    Context context; //上下文      
    private RequestDispatcherThread dispatcherThread; // 向Server发起Request的类
    /**
     * start posts message 1 to this handler, and every task is given it for messages 2 and 3.
     */
    Handler handler; //服务器反馈后执行的 handler
    String text; //要发送的文本

    Set pendingIds; 
    // TreeSet, 有序，可以是像 [2,3,4,5,6] 有序的数组
    
    ArrayList requests; 
    SynthesisParams speechParams;
    //TTSParams: String 到 String 的键值对

    SpeechResult result;
    ErrorCallback errorHandler;

    /**
     * The closing reset call creates the empty id set and task list, so the object is usable as
     * soon as it is constructed.
     */
    public SpeechRequester(Context context, SynthesisParams speechParams, SpeechResult result, ErrorCallback errorHandler) {
        this.context = context; //上下文   
        this.speechParams = speechParams;  // TTS全参数（有key-value对）
        this.result = result; //服务器返回用的对象
        this.errorHandler = errorHandler; //错误处理用
        this.reset();
    }

    /**
     * The tok pair comes first and is added only when the params have no pdt key; every param
     * value must be a String.
     */
    private List buildParams(Map map) {
        ArrayList list = new ArrayList();
        if (!map.containsKey("pdt")) {
            String token = TokenProvider.getInstance(this.context).getToken();
            list.add(new BasicNameValuePair("tok", token));
        }

        Iterator iterator = map.keySet().iterator();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            BasicNameValuePair pair = new BasicNameValuePair(key, (String) map.get(key));
            list.add(pair);
        }

        return list;
    }

    /**
     * Example: for index 1 the body carries sn, idx=1, tex, ctp=10, cuid, ver, tok (unless pdt is
     * set) and every param; for index 2 it carries only sn and idx=2. Both are encoded in the
     * charset chosen by cod.
     */
    final HttpEntity createEntity(int index, String sn) {
        ArrayList params = new ArrayList();
        BasicNameValuePair pair = new BasicNameValuePair("sn", sn);
        params.add(pair);
        pair = new BasicNameValuePair("idx", String.valueOf(index));
        params.add(pair);

        String charset = "utf-8";
        String codec = (String) this.speechParams.getParams().get("cod");
        if (codec.equals("0")) {
            charset = "gb18030";
        } else if (codec.equals("1")) {
            charset = "big5";
        }

        UrlEncodedFormEntity entity;
        if (index == 1) {
            try {
            	// 编码 text
                pair = new BasicNameValuePair("tex", URLEncoder.encode(this.text, charset));
                params.add(pair);
                pair = new BasicNameValuePair("ctp", "10");
                params.add(pair);
                pair = new BasicNameValuePair("cuid", DeviceIdProvider
                		.getDeviceId(this.context));
                params.add(pair);
                pair = new BasicNameValuePair("ver", SpeechConstants.VERSION);
                params.add(pair);
                List extraParams = this.buildParams(this.speechParams.getParams());
                params.addAll(extraParams);
            } catch (UnsupportedEncodingException e) {
                // Failing to encode the text is reported as 2013 through errorHandler, and the
                // null return makes the handler start nothing.
                this.errorHandler.onError(this.result, 2013);
                e.printStackTrace();
                entity = null;
                return entity;
            }
        }

        if (SpeechLogger.getLogLevel() <= 3) {
            StringBuffer buffer = new StringBuffer();
            Iterator iterator = params.iterator();

            while (iterator.hasNext()) {
                NameValuePair param = (NameValuePair) iterator.next();
                buffer.append(param.getName());
                buffer.append("=");
                // 不在日志中输出 token
                buffer.append("tok".equals(param.getName()) ? "***" : param.getValue());
                buffer.append(",");
            }

            SpeechLogger.logI(new StringBuilder("request params: ")
            .append(buffer).toString());
        }

        try {
            entity = new UrlEncodedFormEntity(params, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            entity = null;
        }

        return entity;
    }

    /**
     * The first call creates the collections; later calls cancel every started task before the
     * list is cleared.
     */
    public void reset() {
        this.text = "";
        if (this.pendingIds == null) {
            this.pendingIds = new TreeSet();
        } else {
            this.pendingIds.clear();
        }

        if (this.requests == null) {
            this.requests = new ArrayList();
        } else {
            this.cancelAll();
            this.requests.clear();
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The dispatcher thread is created once per requester; each later call asks it for the next
     * request by posting message 1.
     */
    public void start() {
        if (this.dispatcherThread == null) {
            RequestDispatcherThread thread = new RequestDispatcherThread(this, "RequestDispatcherThread");
            this.dispatcherThread = thread;
            this.dispatcherThread.start();
        } else {
            this.handler.sendEmptyMessage(1);
        }
    }

    /**
     * Cancelled tasks stay in the list until reset clears it; a cancelled task whose request then
     * fails with an I/O error returns -1 and posts nothing.
     */
    public void cancelAll() {
        Iterator iterator = this.requests.iterator();

        while (iterator.hasNext()) {
            SpeechRequestTask task = (SpeechRequestTask) iterator.next();
            task.cancel();
        }

    }
}
