// Stand-in for Baidu's common HttpClientWrapper: hands on to Apache HttpClient.
package com.baidu.common.net.http;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;

public class HttpClientWrapper extends DefaultHttpClient {
    public HttpClientWrapper(Context context, ConnectionManager manager) {
    }

    public void close() {
        getConnectionManager().shutdown();
    }
}
