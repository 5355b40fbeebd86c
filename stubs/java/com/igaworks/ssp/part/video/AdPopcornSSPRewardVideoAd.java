// Stand-in for AdPopcorn SSP's AdPopcornSSPRewardVideoAd: a reward video ad that always loads; showing it opens,
// plays to the end (the reward callback) and closes. As in the SDK, the callbacks come later on the main looper, so
// listeners set after loadAd are told.
package com.igaworks.ssp.part.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.ssp.part.video.listener.IRewardVideoAdEventCallbackListener;

public class AdPopcornSSPRewardVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String placementId;
    private boolean loaded;
    private IRewardVideoAdEventCallbackListener listener;

    public AdPopcornSSPRewardVideoAd(Context context) {
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setNetworkScheduleTimeout(int seconds) {
    }

    public void setRewardVideoAdEventCallbackListener(IRewardVideoAdEventCallbackListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) listener.OnRewardVideoAdLoaded();
            }
        });
    }

    public void showAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (!loaded) {
                    listener.OnRewardVideoAdOpenFalied();
                    return;
                }
                loaded = false;
                listener.OnRewardVideoAdOpened();
                listener.OnRewardVideoPlayCompleted(0, true);
                listener.OnRewardVideoAdClosed();
            }
        });
    }
}
