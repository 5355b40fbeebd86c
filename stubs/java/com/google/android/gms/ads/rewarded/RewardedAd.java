// Stand-in for Google AdMob's RewardedAd: the app only keeps a field of this type (its rewarded ads come from
// AdPopcorn SSP), so nothing is loaded through it.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAd {
}
