/*
 * Runs on the dispatcher's looper thread and drives the request cycle through message codes. Code
 * 1 takes the next id from the shared SpeechResult, builds its form entity and starts a
 * SpeechRequestTask. Code 2 takes a ServerResponse and appends it to the result, and code 3
 * records a failed task. All the state it touches (pendingIds, requests, result, text,
 * errorHandler) lives on the SpeechRequester reached through the dispatcher, so the same id set is
 * read when ids are chosen and pruned as answers arrive. SpeechRequester.start posts code 1, and
 * SpeechRequestTask.run posts codes 2 and 3 to the handler it was given.
 */
package com.baidu.speechsynthesizer.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.speechsynthesizer.data.ServerResponse;
import com.baidu.speechsynthesizer.data.SpeechResult;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;
import com.baidu.speechsynthesizer.utility.SpeechConstants;
import com.baidu.speechsynthesizer.utility.net.NetworkUtil;

import java.util.Set;

import org.apache.http.HttpEntity;

class RequestDispatcherThread$1 extends Handler {

    final RequestDispatcherThread dispatcher;

    /**
     * Binding to the given looper makes every message below run on that looper's thread, one at a
     * time.
     */
    RequestDispatcherThread$1(RequestDispatcherThread dispatcher, Looper looper) {
        super(looper);
        this.dispatcher = dispatcher;
    }

    @Override
    @SuppressLint({"NewApi"})
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                Set pendingIds = this.dispatcher.requester.pendingIds;
                // 用一个 SpeechResult 来维护一个id序列
                SpeechResult result = this.dispatcher.requester.result;
                Integer id = result.nextId(pendingIds);
                
                // A null entity means createEntity could not build the body (for index 1 it has
                // already reported error 2013 itself), so nothing is started.
                HttpEntity entity = this.dispatcher.requester.createEntity(id.intValue(), result.sn());
                if (entity != null) {
                	// 传入的参数全部是为了 new 一个 SpeechRequestTask
                    SpeechRequestTask task = new SpeechRequestTask(this.dispatcher.requester.context, id, entity, this.dispatcher.requester.handler, this.dispatcher.requester.speechParams.bundle);
                    Context context = this.dispatcher.requester.context;
                    // Without Wi-Fi the task is built but never started and its id is not added to
                    // pendingIds; 3004 is also the code SpeechRequestTask reports when no network
                    // is seen.
                    if (!NetworkUtil.isWifiConnected(context)) {
                        this.dispatcher
                        		.requester.errorHandler.onError(
                        		this.dispatcher.requester.result, 
                        		3004);
                        return;
                    }
                    
                    // The id becomes pending only once its task is running; a later message 2 or 3
                    // removes it.
                    task.start();
                    this.dispatcher.requester.requests.add(task);
                    this.dispatcher.requester.pendingIds.add(id);
                }
                return;
            case 2:
                ServerResponse response = (ServerResponse) message.obj;
                // Server-side errors are shifted by ERROR_CODE_BASE, so err_no 5 is reported as 5
                // + ERROR_CODE_BASE, and such a response is not added to the result.
                if (response.errNo != 0) {
                    this.dispatcher
                    		.requester.errorHandler.onError(
                    		this.dispatcher.requester.result, 
                    		response.errNo + SpeechConstants.ERROR_CODE_BASE);

                    SpeechLogger.logI("get response, err_no: " 
                    		+ response.errNo + ", error_msg: "
                            + response.errMsg);
                    return;
                }
                
                // The absolute value lets a negative index still clear its positive id; the int is
                // boxed to Integer to match the Integer ids stored in the set.
                this.dispatcher.requester.pendingIds.remove(
                		Math.abs(response.index));
                
                if (response.index < 0) {
                	// 索引为负时，进度取整段文本的长度
                    response.percent = this.dispatcher.requester.text.length();
                }
                
                // 원래의 result에 Data 정보를 Append 한다.
                this.dispatcher.requester.result.addResponse(response);

                SpeechLogger.logI("get response, sn: " 
                		+ response.sn + ", idx: " + response.index
                        + ", err_no: " + response.errNo);
                return;

            case 3:
                // message.obj is the task's Integer request id and arg1 its failure code, as
                // packed by SpeechRequestTask.sendMessageWithArg.
                this.dispatcher.requester.pendingIds.remove(message.obj);
                this.dispatcher.requester.errorHandler
                	.onError(this.dispatcher.requester.result, 
                			message.arg1);
                return;
            default:
                return;
        }
    }
}
