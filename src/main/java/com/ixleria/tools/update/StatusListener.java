/*
 * Receives update-check outcomes together with the server-controlled flags, and supplies a
 * fallback update-server URL.
 */
package com.ixleria.tools.update;

public interface StatusListener {

    void onStatusChanged(int status, boolean adsOn, boolean dlgOn, boolean wallOn);


    String getFallbackUrl();

}
