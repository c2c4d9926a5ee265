/*
 * Performs one HTTP GET or multipart POST with an Apache HttpClient and saves the response body to
 * a local file, returning whether the save succeeded. The constructor builds the client through
 * createClient. execute can install a single cookie, sends the request and keeps the response
 * cookies. On status 200 it streams the entity through downloadToFile, which reports progress and
 * deletes incomplete files. On a non-200 status or an exception, the target file is overwritten
 * with a short text naming the status code or exception, so callers must rely on the boolean
 * rather than on the file existing; shutdown releases the connection manager.
 */
package com.ixleria.tools.update;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.Tracker;

public class HttpClientHelper {

    private DefaultHttpClient httpClient = null;
    private List cookies = null;
    private ProgressListener progressListener = null;
    /**
     * Checked between chunks in downloadToFile; once it is true the copy loop stops, and unless
     * the byte count already matches the declared length, the partial file is deleted.
     */
    private boolean cancelled = false;
    /**
     * Holds the most recent GET request; POST requests are built locally in execute and are not
     * stored here.
     */
    private HttpGet request = null;


    public HttpClientHelper(int timeout) {
        httpClient = createClient(timeout);
    }


    /**
     * Builds a client on a thread-safe connection manager with plain sockets on port 80 and the
     * library's default SSL factory on port 443. A timeout of -1 keeps the library defaults; any
     * other value is applied alike to connecting, socket reads and waiting for a pooled
     * connection. If any setup step throws, a default client without these parameters is returned,
     * so the timeout is then not applied.
     */
    public static DefaultHttpClient createClient(int timeout) {
        DefaultHttpClient client;
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            HttpParams params = new BasicHttpParams();
            if (timeout != -1) {
                Tracker.recordError("NetTools", "now set timeout " + timeout);
                HttpConnectionParams.setConnectionTimeout(params, timeout);
                HttpConnectionParams.setSoTimeout(params, timeout);
                ConnManagerParams.setTimeout(params, timeout);
            }
            // Requests use HTTP/1.1, and UTF-8 is the default content charset.
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);

            client = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            client = new DefaultHttpClient();

        }
        return client;
    }

    /**
     * Overwrites the file with the content in the platform default encoding; does nothing when
     * either argument is null, and I/O errors are only printed.
     */
    private void writeFile(String filename, String content) {
        if (filename == null || content == null) {
            return;
        }
        File file = new File(filename);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(content.getBytes());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shuts down the client's connection manager, closing its pooled connections; a null client is
     * ignored.
     */
    public static void shutdownClient(DefaultHttpClient client) {
        if (client != null) {
            client.getConnectionManager().shutdown();
        }
    }


    /**
     * Copies the entity into the file in 4096-byte chunks. Returns true only if the byte count
     * equals the declared length, or if the length is unknown (-1) and at least one byte arrived.
     * Every false outcome deletes the file, and so does an exception thrown before result is set.
     * For example, a declared length of 10000 that ends after 8192 bytes returns false and removes
     * the partial file.
     */
    private boolean downloadToFile(String filename, HttpEntity entity) {
        if (filename == null || entity == null) {
            return false;
        }
        boolean result = false;
        try {
            int currentLen = 0;
            long totalLen = entity.getContentLength();
            InputStream is = entity.getContent();
            FileOutputStream os = null;
            if (is != null) {
                File file = new File(filename);
                os = new FileOutputStream(file);

                byte b[] = new byte[4096];
                int len = 0;
                int percent = 0;
                int lastPercent = 0;
                // The read happens before the cancel check, so a chunk read after cancellation is
                // discarded rather than written.
                while ((len = is.read(b)) != -1 && cancelled != true) {
                    os.write(b, 0, len);
                    currentLen += len;
                    if (progressListener != null) {
                        // Progress is the whole percent of the declared length and is reported
                        // only when it changes; for example, 4096 of 40960 bytes gives 10.
                        percent = (int) (((currentLen) * 100L) / totalLen);
                        if (percent != lastPercent) {
                            progressListener.onProgress(percent, currentLen, totalLen);
                            lastPercent = percent;
                        }
                    }

                }

                // Because && binds tighter than ||, this reads as an exact length match, or some
                // bytes received while the length is unknown.
                if (currentLen == totalLen || currentLen > 0 && totalLen == -1) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
            if (os != null) {
                os.flush();
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == false) {
            FileUtils.deleteFile(filename, false);
        }
        return result;
    }



    public void shutdown() {
        shutdownClient(httpClient);
    }


    /**
     * A method of 0 sends a GET; any other value sends a multipart POST whose text parts are the
     * name/value pairs, so pairs must be non-null for POST and is ignored for GET. A non-null
     * cookie replaces the client's cookie store with a new store holding only that cookie; with
     * null, the existing store is kept. Returns true only on status 200 with the body fully saved.
     */
    public boolean execute(String url, List pairs, Cookie cookie, int method, String saveName) {

        boolean result = false;
        if (cookie != null) {
            BasicCookieStore cookieStore = new BasicCookieStore();
            cookieStore.addCookie(cookie);
            httpClient.setCookieStore(cookieStore);
        }
        try {
            HttpResponse httpResponse = null;
            if (method == 0) {
                this.request = new HttpGet(url);
                Tracker.log("NetTools", "(GET) Request line " + this.request.getRequestLine());
                httpResponse = httpClient.execute(this.request);
            } else {
                HttpPost request = new HttpPost(url);
                request.setHeader("Accept-Language", "zh");
                MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                // Each element must be a NameValuePair; any other element throws
                // ClassCastException, which the catch below records in the save file.
                for (int i = 0; i < pairs.size(); i++) {
                    entity.addPart(((NameValuePair) pairs.get(i)).getName(), new StringBody(((NameValuePair) pairs.get(i)).getValue()));
                }
                request.setEntity(entity);
                Tracker.log("NetTools", "(POST) Request line " + request.getRequestLine());
                Tracker.log("NetTools", "paris " + pairs);
                httpResponse = httpClient.execute(request);
            }
            // Every cookie now in the client's store is kept in the cookies field.
            this.cookies = httpClient.getCookieStore().getCookies();

            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                result = downloadToFile(saveName, httpResponse.getEntity());
                Tracker.log("NetTools", "HTTP returned 200");
            } else {
                // The save file receives the status text, so the response code can be read
                // afterwards, but the result stays false.
                writeFile(saveName, "http returned code: " + httpResponse.getStatusLine().getStatusCode());
                result = false;
                Tracker.log("NetTools", "HTTP returned " + httpResponse.getStatusLine().getStatusCode());

            }
        } catch (Exception e) {
            Tracker.log("NetTools", "now catch exception " + e);
            // Exceptions, including timeouts, are written into the save file in the same way and
            // the result stays false.
            writeFile(saveName, "http catch: " + e.toString());
            e.printStackTrace();
        }
        return result;
    }



}
