/*
 * Sends one HTTP POST of a prepared form entity to SERVER_URL on its own thread and reports the
 * outcome. run calls performRequest, which applies timeouts from the options Bundle and executes
 * the post. It parses the body either as plain JSON or as a multipart body whose first part is a
 * JSON header and whose second part is audio, and maps every outcome to an int code. run posts
 * code 0 with the ServerResponse as message 2, or any other code with the request id as message 3,
 * and passes the code to the listener. Code -1, which comes only after cancel, reports nothing.
 */
package com.baidu.speechsynthesizer.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.speechsynthesizer.data.ServerResponse;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;
import com.baidu.speechsynthesizer.utility.SpeechConstants;
import com.baidu.speechsynthesizer.utility.net.NetworkUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRequestTask extends Thread {

    /**
     * cancel sets this before aborting, so the I/O exception the abort causes in performRequest is
     * mapped to -1.
     */
    private boolean cancelled;
    private Context context; //上下文   
    private ServerResponse response; //服务器反馈
    private Integer requestId; //请求序号

    private Handler handler; //服务器反馈后执行的 handler
    private Bundle options; //用户指定的连接参数
    private HttpPost post; //发往 ServerURL 的 POST 请求

    private ResponseListener listener;
    /**
     * Holds the last raw JSON text given to parseResponse; it is only used in log messages.
     */
    private String lastResponse = "no response";

    public SpeechRequestTask(Context context, Integer requestId,
    		HttpEntity entity, Handler handler, Bundle options) {
        this.context = context;
        this.requestId = requestId;
        this.post = new HttpPost(SpeechConstants.SERVER_URL);
        SpeechLogger.logD("server url is " + SpeechConstants.SERVER_URL);
        this.post.setEntity(entity);
        this.handler = handler;
        this.options = options;
    }

    /**
     * err_no is first read as a string to choose the branch. An error object fills only errNo and
     * errMsg; a success object fills sn, idx and percent, with percent defaulting to 0.
     */
    private ServerResponse parseResponse(String json) throws JSONException {
        this.lastResponse = json;
        ServerResponse result = new ServerResponse();
        JSONObject object = new JSONObject(json);
        if (Integer.valueOf(object.getString("err_no")).intValue() != 0) {
            result.errNo = object.getInt("err_no");
            result.errMsg = object.getString("err_msg");
        } else {
            result.errNo = object.getInt("err_no");
            result.sn = object.getString("sn");
            result.index = object.getInt("idx");
            result.percent = object.optInt("percent", 0);
            if (result.percent <= 0)
                SpeechLogger.logW("server progress may be wrong: 0");
        }

        return result;
    }

    /** 
     * parse data from ALL server response data. 
     * */
    private ServerResponse parseMultipart(byte[] data, String boundary)
            throws UnsupportedEncodingException, JSONException {
        // Stays null when fewer than two separators are found, and performRequest turns that into
        // 3500.
        ServerResponse result = null;
        StringBuilder builder = new StringBuilder();
        // The boundary passed by performRequest already begins with two dashes, and two more are
        // added here.
        String separator =
        builder.append("--").append(boundary).toString(); //"--" + boundary
        byte[] separatorBytes = separator.getBytes("utf-8");
        
        // 在 data 中搜寻 BOUNDARY 的可能位置，从0开始搜索指定的字节数组
        int marker = NetworkUtil.indexOf(data, separatorBytes, 0);   
        byte[] header = null;
        
	        // 第一次搜寻结果小于0（恩，不存在），就有问题了，也记录上。
	        if (marker < 0) {
	           SpeechLogger.logE("firstSeparatorMarker \uff1d " + 
	        		   marker);
	           SpeechLogger.logE("responseData \uff1d " 
	        		   + new String(data));
	           SpeechLogger.logE("boundary \uff1d " 
	        		   + new String(boundary));
	        } else {
	        	// 除去头部，开始搜寻新的 BOUNDARY
	            int headerStart = separatorBytes.length + marker;
	            // 应该是新的 BOUNDARY 的起始位置
	            marker = NetworkUtil.indexOf(data, separatorBytes, headerStart);
	            
	            
		            if (marker < 0) {
			            // 不存在第2个 BOUNDARY，存在问题。也记录上
			            SpeechLogger.logE(new StringBuilder(
			                    "secondSeparatorMarker ＝ ")
			                    .append(marker).toString());
			            SpeechLogger.logE(new StringBuilder(
			            		"responseData ＝ ")
			            		.append(new String(data)).toString());
			            SpeechLogger.logE(new StringBuilder(
			            		"boundary ＝ ")
			            		.append(new String(boundary)).toString());
		            } else {
	            		// 获得了数据头部
			            header = NetworkUtil.subBytes(data, headerStart, marker);    
			            
			            String headerText = new String(header, "utf-8");
			            // A malformed header throws JSONException, which propagates to
			            // performRequest and becomes 3500.
			            result = this.parseResponse(headerText);
			            
			            // 尝试读取合成的音频内容，添加至 result 中
			            int nextMarker = NetworkUtil
			           
			            .indexOf(data, separatorBytes, separatorBytes.length + marker);
			            if (nextMarker >= 0) {
			            	// 获得了更多的合成语音信息，set给ServerResponse
				                byte[] audio = NetworkUtil.subBytes(data, marker
				                		+ separatorBytes.length, 
				                		nextMarker);

				                result.audioData = audio;
			            }
            		}            
	        }

        return result;
    }

    /**
     * Both senders do nothing when no handler was given, as with ServiceChecker, so such tasks
     * report only through the listener.
     */
    private void sendMessageWithArg(int what, int arg, Object obj) {
        if (this.handler != null) {
            Message message = this.handler.obtainMessage(what, arg, 0, obj);
            this.handler.sendMessage(message);
        }
    }

    private void sendMessage(int what, Object obj) {
        if (this.handler != null) {
            Message message = this.handler.obtainMessage(what, obj);
            this.handler.sendMessage(message);
        }
    }

    
    /**
     * Returns 0 on success, the HTTP status for a non-200 reply, 3500 for an unusable body, 3002
     * or 3003 for connect or read timeouts, 3001 or 3004 for other I/O errors, and -1 when an I/O
     * error follows cancel.
     */
    private int performRequest() {
        com.baidu.common.net.http.HttpClientWrapper client = new com.baidu.common.net.http.
        HttpClientWrapper(this.context, new com.baidu.common.net.http.ConnectionManager(this.context));
        
        // Each timeout falls back to its SpeechConstants default when there are no options or the
        // key is absent.
        int connectTimeout = SpeechConstants.CONNECT_TIMEOUT;
        
        //如果有option，connect timeout 从option中取
        if (this.options != null) {
            connectTimeout = this.options.getInt("com.baidu.tts.connection.timeout",  
            		SpeechConstants.CONNECT_TIMEOUT);
        }

        HttpConnectionParams.setConnectionTimeout(
        		client.getParams(), connectTimeout);
        
        int soTimeout = SpeechConstants.SO_TIMEOUT;
        
        //如果有option，SO timeout 从option中取
        if (this.options != null) {
            soTimeout = this.options.getInt("com.baidu.tts.so.timeout",
            		SpeechConstants.SO_TIMEOUT);         
        }
        
        HttpConnectionParams.setSoTimeout(client.getParams(), soTimeout);
        
        int code = 0;

        try {  	
            HttpResponse httpResponse = client.execute(this.post);
            int status = httpResponse.getStatusLine().getStatusCode();
            // The raw status, for example 404, becomes the error code, so callers see HTTP
            // statuses alongside the 3xxx codes.
            if (status != HttpStatus.SC_OK) {
                return status;
            }
            
            HttpEntity entity = httpResponse.getEntity();
            String contentType = entity.getContentType().getValue();
            
            // Only an exact match with application/json takes the JSON path; any other content
            // type, including one carrying parameters, is read as multipart.
            if (contentType.equals("application/json")) {	
                this.response = this.
                		parseResponse(EntityUtils.toString(entity, "utf-8"));
                code=0;
                SpeechLogger.logD("get response with errorcode: " 
                		+ this.lastResponse);
            } else {          
                byte body[] = EntityUtils.toByteArray(entity);              
                this.response = this.
                		parseMultipart(body, 
                				  "--BD**TTS++LIB");
              
                SpeechLogger.logD("get response with audio: " 
                		+ this.lastResponse);
            }

            if (this.response == null) {
                SpeechLogger.logE("get bad response: " 
                		+ this.lastResponse);
                return 3500;
            }

            // A JSON error reply returns 0 here, so run sends it as message 2 and the handler
            // reports errNo plus ERROR_CODE_BASE. A success header without audio falls through to
            // 3500.
            if ((this.response.errNo != 0)
                    || (this.response.audioData != null)) {
                return code;
            }
            
            SpeechLogger.logE("get bad response, please check server response");
            return 3500;
        } catch (ConnectTimeoutException e) {
            if (this.cancelled) {
                return -1;
            }

            code = 3002;
            SpeechLogger.logE("ConnectTimeoutException");
        } catch (SocketTimeoutException e) {
            if (this.cancelled) {
                return -1;
            }

            code = 3003;
            SpeechLogger.logE("SocketTimeoutException");
        } catch (IOException e) {
            if (this.cancelled) {
                return -1;
            }

            code = 3500;
            SpeechLogger.logE(new StringBuilder("IOException type: ")
            .append(e.getClass()).toString());
            // Other I/O errors are split by whether ConnectionManager still sees a network: 3001
            // if it does, 3004 if not.
            if (com.baidu.common.net.http.ConnectionManager.
            		isNetworkConnected(this.context)) {
                code = 3001;
            } else {
                code = 3004;
            }
        } catch (JSONException e) {
            // A JSON parse failure on either path maps to 3500.
            code = 3500;
            SpeechLogger.logE("get bad response, expect json, get: " 
            		+ this.lastResponse);
        } finally {
            // The client is closed on every path, including the early returns above.
            client.close();
        }

        return code;
    }


    /**
     * cancelled is set before abort so that the exception thrown by the blocked execute call is
     * mapped to -1 and run stays silent.
     */
    public void cancel() {
        this.cancelled = true;
        post.abort();
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
    	// 完成HTTP通信
        int code = performRequest();
        
        if (code != -1) {
        	
            if (code == 0) {
                SpeechLogger.logD("request success!");
                sendMessage(2, response);
            } else {
                SpeechLogger.logE("request failed!");
                // The request id travels as obj so the handler can drop it from the pending set,
                // and the failure code travels as arg1.
                sendMessageWithArg(3, code, requestId);
            }

            if (this.listener != null) {
                this.listener.onResult(code);
            }
        }
    }
}
