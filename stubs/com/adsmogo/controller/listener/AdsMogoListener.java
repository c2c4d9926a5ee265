// Stand-in for the AdsMogo ad SDK's banner listener.
package com.adsmogo.controller.listener;

public interface AdsMogoListener {
	void onFailedReceiveAd();
}
