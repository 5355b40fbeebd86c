// Stand-in for Google AdMob's RewardedAdLoadCallback: the app only keeps a field of this type, so it has no calls.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
}
