/*
 * Apache SSL socket factory whose sockets come from its own TLS context, initialised with
 * SystemTrustManager, so server certificates are checked against the system trust store. The
 * truststore argument goes only to the superclass constructor.
 */
package com.ixleria.tools.update;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SystemTrustSocketFactory extends SSLSocketFactory {


    /**
     * Field initialisers run before the constructor body, so the context exists when init is
     * called; getInstance can throw NoSuchAlgorithmException, which the constructor declares.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");


    public SystemTrustSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {

        super(truststore);
        TrustManager tm = new SystemTrustManager(this);
        // With no key managers, the client presents no certificate, and the null random source
        // selects the default.
        sslContext.init(null, new TrustManager[]{
                tm
        }, null);
    }


    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }


    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Wraps an already connected socket, for example one opened through a proxy, in TLS from
        // this context.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

}
