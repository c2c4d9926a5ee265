// Stand-in for the Baidu speech SDK's ServerResponse: one reply of the synthesis server.
package com.baidu.speechsynthesizer.data;

public class ServerResponse {
    public int errNo;
    public String errMsg;
    public String sn;
    public int index;
    public int percent;
    public byte[] audioData;
}
