/*
 * Trust manager that delegates both client and server certificate checks to the platform's default
 * X509 trust manager, which it looks up again on every check. SystemTrustSocketFactory creates it
 * and installs it into its own TLS context.
 */
package com.ixleria.tools.update;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class SystemTrustManager implements X509TrustManager {


    final SystemTrustSocketFactory factory;


    SystemTrustManager(SystemTrustSocketFactory factory) {
        this.factory = factory;
    }


    // The platform's default trust manager, backed by the system trust store.
    private static X509TrustManager systemTrustManager() throws CertificateException {
        // Initialising the factory with a null KeyStore loads the system's installed CA
        // certificates, and the first X509 manager found is used. Setup failures are rethrown as
        // CertificateException, so the check fails rather than passes.
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        // Reached when the factory offers no X509 manager, so the certificate check fails.
        throw new CertificateException("No X509TrustManager available");
    }


    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager().checkClientTrusted(chain, authType);
    }


    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A server chain passes only if the system trust manager accepts it; its exception
        // propagates into the TLS handshake.
        systemTrustManager().checkServerTrusted(chain, authType);
    }


    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
