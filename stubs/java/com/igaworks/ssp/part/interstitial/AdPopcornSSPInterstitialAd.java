// Stand-in for AdPopcorn SSP's AdPopcornSSPInterstitialAd: an interstitial ad that always loads; showing it opens
// and closes it. As in the SDK, the callbacks come later on the main looper, so listeners set after loadAd are told.
package com.igaworks.ssp.part.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialLoadEventCallbackListener;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialShowEventCallbackListener;

import java.util.HashMap;

public class AdPopcornSSPInterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String placementId;
    private boolean loaded;
    private IInterstitialLoadEventCallbackListener loadListener;
    private IInterstitialShowEventCallbackListener showListener;

    public AdPopcornSSPInterstitialAd(Context context) {
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * The extras are ignored here, unlike the SDK, which keeps them for the ad request.
     */
    public void setCustomExtras(HashMap<String, Object> extras) {
    }

    public void setInterstitialLoadEventCallbackListener(IInterstitialLoadEventCallbackListener listener) {
        loadListener = listener;
    }

    public void setInterstitialShowEventCallbackListener(IInterstitialShowEventCallbackListener listener) {
        showListener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (loadListener != null) loadListener.OnInterstitialLoaded();
            }
        });
    }

    public void showAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    if (showListener != null) showListener.OnInterstitialOpenFailed(new SSPErrorCode(SSPErrorCode.NO_AD, "ad not loaded"));
                    return;
                }
                loaded = false;
                // Opened and closed come back to back with close event 0; in the SDK the close
                // waits for the user.
                if (showListener != null) {
                    showListener.OnInterstitialOpened();
                    showListener.OnInterstitialClosed(0);
                }
            }
        });
    }
}
