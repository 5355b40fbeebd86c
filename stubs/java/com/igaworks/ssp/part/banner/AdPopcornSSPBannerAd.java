// Stand-in for AdPopcorn SSP's AdPopcornSSPBannerAd: a banner view (an empty FrameLayout) that keeps its settings;
// loadAd starts showing ads and stopAd stops them.
package com.igaworks.ssp.part.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.BannerAnimType;

public class AdPopcornSSPBannerAd extends FrameLayout {
    private String placementId;
    private AdSize adSize;
    private boolean showing;

    public AdPopcornSSPBannerAd(Context context) {
        super(context);
    }

    public AdPopcornSSPBannerAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setRefreshTime(int seconds) {
    }

    public void setNetworkScheduleTimeout(int seconds) {
    }

    public void setBannerAnimType(BannerAnimType animType) {
    }

    public void setAutoBgColor(boolean autoBgColor) {
    }

    public void loadAd() {
        showing = true;
    }

    public void stopAd() {
        showing = false;
    }

    /** Whether the banner is showing ads (loadAd called, stopAd not since). */
    public boolean isShowing() {
        return showing;
    }
}
