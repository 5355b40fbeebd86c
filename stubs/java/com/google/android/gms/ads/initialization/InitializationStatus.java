// Stand-in for Google AdMob's InitializationStatus: the (here always complete) state of the ad SDK's start-up.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
