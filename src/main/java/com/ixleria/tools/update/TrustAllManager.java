package com.ixleria.tools.update;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {


    final TrustAllSocketFactory factory;


    TrustAllManager(TrustAllSocketFactory factory) {
        this.factory = factory;
    }


    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) {
    }


    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) {
    }


    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
