// Stand-in for the AdsMogo ad SDK's configuration handle.
package com.adsmogo.interstitial;

public interface AdsMogoConfigInterface {
}
