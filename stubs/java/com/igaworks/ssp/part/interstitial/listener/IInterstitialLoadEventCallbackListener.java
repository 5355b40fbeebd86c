// Stand-in for AdPopcorn SSP's IInterstitialLoadEventCallbackListener: told whether an interstitial ad loaded.
package com.igaworks.ssp.part.interstitial.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IInterstitialLoadEventCallbackListener {
    void OnInterstitialLoaded();

    void OnInterstitialReceiveFailed(SSPErrorCode errorCode);
}
