/*
 * Drives AdPopcorn SSP banner, interstitial and rewarded-video ads for the activity held by a
 * MainController, and also starts the Google Mobile Ads SDK. init must run before anything else,
 * because it copies the activity and its handler and then posts creation of the rewarded video and
 * the four banners; later view and ad work is posted to that same handler. Callers ask for an ad
 * through showInterstitial or showReward with an Act continuation and an ad-type code, and the
 * finish methods queue that Act and record the type through countAd. The rewarded flow passes
 * state between its callbacks through bRewarded, rewardFailStr, rewardFinishAct and isLoading,
 * while most entry points return early when the server controller's noLoadAdId flag is set or
 * getSubComplete() is true.
 */
package zennodex.mobile.world.ad.Admob;

import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.BannerAnimType;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.banner.AdPopcornSSPBannerAd;
import com.igaworks.ssp.part.interstitial.AdPopcornSSPInterstitialAd;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialLoadEventCallbackListener;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialShowEventCallbackListener;
import com.igaworks.ssp.part.video.AdPopcornSSPRewardVideoAd;
import com.igaworks.ssp.part.video.listener.IRewardVideoAdEventCallbackListener;

import java.util.HashMap;

public class AdmobManager {
    public static final float bannerBottom = 100;

    public MainController mainController;
    public MainActivity activity;

    public static final String TAG = "AdmobManager";
    /**
     * Ad-type codes that are passed into showInterstitial/showReward, kept in
     * interAdType/rewardAdType, sent to putHistoryAD by countAd and mapped to labels by
     * getAdTypeString; ADMOB_REWARD_WALK (8) has no case there and gets the default label.
     */
    public static final int ADMOB_INTER_INIT = 1;
    public static final int ADMOB_REWARD_SEND = 2;
    public static final int ADMOB_REWARD_PANG = 3;
    public static final int ADMOB_REWARD_EGG = 4;
    public static final int ADMOB_INTER_EGG = 5;
    public static final int ADMOB_INTER_MACRO = 6;
    public static final int ADMOB_INTER_ROULETTE = 7;
    public static final int ADMOB_REWARD_WALK = 8;
    public static final int ADMOB_REWARD_FLY = 9;
    public static final int ADMOB_QRCODE = 10;

    public RewardedAd rewardedAd;
    RewardedAdLoadCallback adLoadCallback;

    /**
     * Set by the play-completed callback and read and reset by the closed callback, so it only
     * covers the video that was just shown.
     */
    public boolean bRewarded = false;
    /**
     * String resource id that is shown as a top toast when a reward video closes without
     * completing; -1 means no message, and it goes back to -1 after every close.
     */
    public int rewardFailStr = -1;

    /**
     * Taken from the activity in init; the banner, interstitial and reward calls below are posted
     * to it instead of running on the caller's thread.
     */
    public Handler handler;

    // 알 배너
    public AdPopcornSSPBannerAd adBannerEgg;

    /**
     * Non-null while an interstitial is being loaded or shown; each of the load-failed,
     * open-failed and closed callbacks sets it back to null.
     */
    public AdPopcornSSPInterstitialAd interstitialAd;
    private AdPopcornSSPRewardVideoAd rewardVideoAd;
    /**
     * True from the loadAd request in createReward until the loaded or load-failed callback;
     * loadRewardedVideoAd shows the ad only when this is false.
     */
    private boolean isLoading;

    // 룰렛 배너
    public AdPopcornSSPBannerAd adBannerRoulette;

    // 엘펑 배너
    public AdPopcornSSPBannerAd adBannerPang;

    // 특별이벤트 배너
    public AdPopcornSSPBannerAd adBannerSpecialEvent;

    /**
     * Continuation that is run after a reward; onFinishReward queues it once and clears it, so a
     * second finish without a new showReward only counts the ad.
     */
    public Act rewardFinishAct;
    public Act finishAct;
    /**
     * The ad type of the last request, read later by finishInterstitial/onFinishReward when they
     * count the ad, so it has to be set before the ad flow starts.
     */
    public int interAdType;
    public int rewardAdType;

    /**
     * Only keeps the controller; activity and handler stay null until init is called, so no other
     * method can run before that.
     */
    public AdmobManager(MainController mainController)
    {
        this.mainController = mainController;
    }

    public void init()
    {
        // The activity is read here and not in the constructor, so mainController.activity only
        // has to exist by the time init runs.
        activity = mainController.activity;
        handler = activity.handler;

        // The completion listener is empty, and the AdPopcorn objects below are created without
        // waiting for it.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // Posted so the banner views are added to mainLayout and the first reward load starts on
        // the handler's thread, after init has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                createReward();
                createBanner();
            }
        });
    }

    /**
     * Builds four banners with the same placement id, size 320x50, refresh time 30 and network
     * timeout 10. Three are centred at the bottom of mainLayout and the special-event one at the
     * top; all start hidden until their show method runs.
     */
    public void createBanner() {
        // No banners are created while this flag is set; the show and stop methods check the same
        // flag before they touch these fields.
        if (mainController.serverController.noLoadAdId) return;

        // 알배너
        adBannerEgg = new AdPopcornSSPBannerAd(mainController.activity);
        adBannerEgg.setPlacementId(Define.adPopcornBannerID);
        RelativeLayout.LayoutParams adBannerEggParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adBannerEggParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adBannerEggParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adBannerEgg.setLayoutParams(adBannerEggParams);

        adBannerEgg.setAdSize(AdSize.BANNER_320x50);
        adBannerEgg.setRefreshTime(30);
        adBannerEgg.setNetworkScheduleTimeout(10);
        adBannerEgg.setBannerAnimType(BannerAnimType.NONE);
        adBannerEgg.setAutoBgColor(false);
        // GONE rather than INVISIBLE, so the banner takes no layout space until its show method
        // makes it visible.
        adBannerEgg.setVisibility(View.GONE);
        activity.mainLayout.addView(adBannerEgg);

        // 룰렛
        adBannerRoulette = new AdPopcornSSPBannerAd(mainController.activity);
        adBannerRoulette.setPlacementId(Define.adPopcornBannerID);
        RelativeLayout.LayoutParams adBannerRouletteParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adBannerRouletteParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adBannerRouletteParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adBannerRoulette.setLayoutParams(adBannerRouletteParams);

        adBannerRoulette.setAdSize(AdSize.BANNER_320x50);
        adBannerRoulette.setRefreshTime(30);
        adBannerRoulette.setNetworkScheduleTimeout(10);
        adBannerRoulette.setBannerAnimType(BannerAnimType.NONE);
        adBannerRoulette.setAutoBgColor(false);
        adBannerRoulette.setVisibility(View.GONE);
        activity.mainLayout.addView(adBannerRoulette);

        // 엘펑 배너
        adBannerPang = new AdPopcornSSPBannerAd(mainController.activity);
        adBannerPang.setPlacementId(Define.adPopcornBannerID);
        RelativeLayout.LayoutParams adBannerPangParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adBannerPangParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adBannerPangParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adBannerPang.setLayoutParams(adBannerPangParams);

        adBannerPang.setAdSize(AdSize.BANNER_320x50);
        adBannerPang.setRefreshTime(30);
        adBannerPang.setNetworkScheduleTimeout(10);
        adBannerPang.setBannerAnimType(BannerAnimType.NONE);
        adBannerPang.setAutoBgColor(false);
        adBannerPang.setVisibility(View.GONE);
        activity.mainLayout.addView(adBannerPang);

        // 스페셜 이벤트
        adBannerSpecialEvent = new AdPopcornSSPBannerAd(mainController.activity);
        adBannerSpecialEvent.setPlacementId(Define.adPopcornBannerID);
        RelativeLayout.LayoutParams adBannerSpecialEventParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adBannerSpecialEventParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The only banner placed at the top of the parent; the other three share the bottom-centre
        // position.
        adBannerSpecialEventParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adBannerSpecialEvent.setLayoutParams(adBannerSpecialEventParams);

        adBannerSpecialEvent.setAdSize(AdSize.BANNER_320x50);
        adBannerSpecialEvent.setRefreshTime(30);
        adBannerSpecialEvent.setNetworkScheduleTimeout(10);
        adBannerSpecialEvent.setBannerAnimType(BannerAnimType.NONE);
        adBannerSpecialEvent.setAutoBgColor(false);
        adBannerSpecialEvent.setVisibility(View.GONE);
        activity.mainLayout.addView(adBannerSpecialEvent);
    }

    /**
     * Every show/stop pair for a banner follows this pattern: the show method makes the view
     * visible and calls loadAd, the stop method hides it and calls stopAd, and both skip
     * everything when noLoadAdId is set or getSubComplete() is true.
     */
    public void showBannerSpecialEvent() {
        if (mainController.serverController.noLoadAdId) return;
        if (mainController.getSubComplete()) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                adBannerSpecialEvent.setVisibility(View.VISIBLE);
                adBannerSpecialEvent.loadAd();
            }
        });
    }

    public void stopBannerSpecialEvent() {
        if (mainController.serverController.noLoadAdId) return;
        if (mainController.getSubComplete()) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                adBannerSpecialEvent.setVisibility(View.GONE);
                adBannerSpecialEvent.stopAd();
            }
        });
    }

    public void showBannerEgg()
    {
        if (mainController.serverController.noLoadAdId) return;
        // Same skip as the other banners, but this case is also logged.
        if (mainController.getSubComplete()) {
            Log.e(TAG, "showBannerEgg");
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                adBannerEgg.setVisibility(View.VISIBLE);
                adBannerEgg.loadAd();
            }
        });
    }

    public void stopBanner() {
        if (mainController.serverController.noLoadAdId) return;
        if (mainController.getSubComplete()) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                adBannerEgg.setVisibility(View.GONE);
                adBannerEgg.stopAd();
            }
        });
    }

    public void showBannerRoulette() {
        if (mainController.serverController.noLoadAdId) return;
        if (mainController.getSubComplete()) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                adBannerRoulette.setVisibility(View.VISIBLE);
                adBannerRoulette.loadAd();
            }
        });
    }

    public void stopBannerRoulette() {
        if (mainController.serverController.noLoadAdId) return;
        if (mainController.getSubComplete()) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                adBannerRoulette.setVisibility(View.GONE);
                adBannerRoulette.stopAd();
            }
        });
    }

    public void showBannerElpang() {
        if (mainController.serverController.noLoadAdId) return;
        if (mainController.getSubComplete()) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                adBannerPang.setVisibility(View.VISIBLE);
                adBannerPang.loadAd();
            }
        });
    }

    public void stopBannerElpang() {
        if (mainController.serverController.noLoadAdId) return;
        if (mainController.getSubComplete()) return;

        handler.post(new Runnable() {
            @Override
            public void run() {
                adBannerPang.setVisibility(View.GONE);
                adBannerPang.stopAd();
            }
        });
    }

    public void createInterstitial() {
        if (mainController.serverController.noLoadAdId) return;
        // When the payment history field equals "yes", no ad is built, but finishInterstitial
        // still runs, so the waiting continuation is queued and the ad type is still counted.
        if (mainController.serverController.get_history_payment.equals("yes")) {
            mainController.hideProgressDialog();
            finishInterstitial();
            return;
        }
        // Only one interstitial at a time. The field is cleared on close, load failure or open
        // failure so the next request builds a fresh one.
        if (interstitialAd != null) return;

        interstitialAd = new AdPopcornSSPInterstitialAd(mainController.activity);
        interstitialAd.setPlacementId(Define.adPopcornInterID);

        // Anonymous HashMap subclass with an instance initializer; the ARGB colour is black at
        // alpha 0x11 out of 0xFF, passed as the "backgroundColor" custom extra.
        HashMap<String, Object> extras = new HashMap<String, Object>() {
            {
                put("backgroundColor", Color.parseColor("#11000000"));
            }
        };
        interstitialAd.setCustomExtras(extras);

        // The toast text is chosen by Define.isKR(): Korean when it is true, English otherwise.
        mainController.showToast(Define.isKR() ? "광고 로딩중..." : "Loading AD...");
        interstitialAd.loadAd();
        interstitialAd.setInterstitialLoadEventCallbackListener(new IInterstitialLoadEventCallbackListener() {
            @Override
            public void OnInterstitialLoaded() {
                Log.i(TAG, "OnInterstitialLoaded");
                mainController.hideProgressDialog();
                // Shown as soon as it loads, so one createInterstitial call covers loading and
                // display with no separate show step.
                interstitialAd.showAd();
            }

            @Override
            public void OnInterstitialReceiveFailed(SSPErrorCode sspErrorCode) {
                // Cleared first so that the next loadInterstitial builds a new ad instead of
                // stopping at the in-flight guard.
                interstitialAd = null;
                Log.d(TAG, "AD Error code : " + sspErrorCode);
                mainController.hideProgressDialog();
                mainController.showToast(R.string.str_ad_no_fill);
                mainController.serverController.putUserData("AD Error code : " + sspErrorCode);

                finishInterstitial();
            }
        });

        interstitialAd.setInterstitialShowEventCallbackListener(new IInterstitialShowEventCallbackListener() {
            @Override
            public void OnInterstitialOpened() {
                Log.d(TAG, "The ad was shown.");
                mainController.hideProgressDialog();
            }

            @Override
            public void OnInterstitialOpenFailed(SSPErrorCode sspErrorCode) {
                interstitialAd = null;
                Log.d(TAG, "The ad failed to show" + sspErrorCode);
                mainController.showToast(R.string.str_ad_no_fill);
                mainController.hideProgressDialog();
                finishInterstitial();
            }

            // Normal end of an interstitial: the field is cleared, and finishInterstitial queues
            // finishAct and counts interAdType.
            @Override
            public void OnInterstitialClosed(int i) {
                interstitialAd = null;
                Log.d(TAG, "The ad was dismissed.");
                finishInterstitial();
                mainController.hideProgressDialog();
            }

            @Override
            public void OnInterstitialClicked() {
                Log.d(TAG, "OnInterstitialClicked");
            }
        });
    }

    // AD CALL

    public void showInterstitial(Act finishAct, int interAdType) {
        // When getSubComplete() is true, no ad is shown and finishAct is queued on menuController
        // instead of mainController, so the caller's continuation still runs; nothing is counted
        // on this path.
        if (mainController.getSubComplete()) {
            mainController.menuController.addEvent(finishAct);
            return;
        }

        // Type and continuation are saved on the instance before loading, because the asynchronous
        // callbacks read them through finishInterstitial.
        this.interAdType = interAdType;
        mainController.showProgressDialog();
        this.finishAct = finishAct;
        loadInterstitial();
    }

    public void loadInterstitial() {
        // With noLoadAdId set, finishInterstitial runs at once, so the continuation and the count
        // still happen without any ad.
        if (mainController.serverController.noLoadAdId) {
            finishInterstitial();
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the posted runnable, since the field can change between
                // posting and running.
                if (interstitialAd == null)
                {
                    createInterstitial();
                }
            }
        });
    }

    /**
     * Queues the saved continuation and clears it, or calls hideLogo when no continuation is
     * saved. Example: showInterstitial(act, ADMOB_INTER_EGG), then close → act is queued, then
     * countAd(5) increases totalAdCnt and calls putHistoryAD(5).
     */
    public void finishInterstitial() {
        if (finishAct != null) {
            mainController.addEvent(finishAct);
            finishAct = null;
        } else {
            mainController.hideLogo();
        }
        countAd(interAdType);
    }

    // 리워드
    public void createReward() {
        // createReward is also called from init, the closed callback and the load paths, so one
        // rewarded video is normally loaded ahead of the next request.
        if (mainController.serverController.noLoadAdId) return;

        // Each call makes a new ad object and replaces the old one; callbacks registered on the
        // old object still run and write to the same fields.
        rewardVideoAd = new AdPopcornSSPRewardVideoAd(mainController.activity);
        rewardVideoAd.setPlacementId(Define.adPopcornRewardID);
        rewardVideoAd.setNetworkScheduleTimeout(20);
        // Set before loadAd so that a loadRewardedVideoAd call in between sees the ad as not ready
        // and starts a new load instead of showing it.
        isLoading = true;
        rewardVideoAd.loadAd(); // 광고 로드 요청
        rewardVideoAd.setRewardVideoAdEventCallbackListener(new IRewardVideoAdEventCallbackListener() {
            @Override
            public void OnRewardVideoAdLoaded() {
                Log.d(TAG, "OnRewardVideoAdLoaded");
                isLoading = false;
            }

            @Override
            public void OnRewardVideoAdLoadFailed(SSPErrorCode sspErrorCode) {
                Log.d(TAG, String.valueOf(sspErrorCode));

                // On load failure the ad is dropped and onFinishReward runs, so a waiting
                // rewardFinishAct is queued and counted even though no video played.
                rewardVideoAd = null;
                isLoading = false;
                mainController.hideProgressDialog();
                onFinishReward();
            }

            @Override
            public void OnRewardVideoAdOpened() {
                Log.d(TAG, "OnRewardVideoAdOpened");
            }

            @Override
            public void OnRewardVideoAdOpenFalied() {
                Log.d(TAG, "OnRewardVideoAdOpenFalied");
                // Open failure only drops the ad and shows a toast; rewardFinishAct stays stored
                // and is not run, and the next loadRewardedVideoAd creates a new ad because the
                // field is null.
                rewardVideoAd = null;
                mainController.showToast(R.string.str_ad_no_fill);
                mainController.hideProgressDialog();
            }

            @Override
            public void OnRewardVideoPlayCompleted(int rewardCount, boolean isVideoAutoClose) {
                // Only records completion; the reward itself is given in the closed callback,
                // after the video has gone away.
                bRewarded = true;
            }

            @Override
            public void OnRewardVideoAdClicked() {
            }

            @Override
            public void OnRewardVideoAdClosed() {
                Log.d(TAG, "OnRewardVideoAdClosed");
                // The next video is preloaded before the outcome is handled. A completed video
                // runs onFinishReward; otherwise the failure toast appears if a message id was
                // given. Both flags are reset afterwards.
                rewardVideoAd = null;
                createReward();
                if(bRewarded) {
                    onFinishReward();
                }
                else if(rewardFailStr != -1) {
                    mainController.showToastTop(rewardFailStr);
                }
                bRewarded = false;
                rewardFailStr = -1;
            }

        });
    }

    /**
     * Shared end point for the reward path. It is reached from a completed close, a load failure,
     * or noLoadAdId; countAd runs each time, even when there is no continuation to queue.
     */
    public void onFinishReward()
    {
        if(rewardFinishAct != null) {
            mainController.addEvent(rewardFinishAct);
            rewardFinishAct = null;
        }

        countAd(rewardAdType);
    }

    public void loadRewardedVideoAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked inside the runnable: with ads turned off the reward is given at once by
                // onFinishReward.
                if(mainController.serverController.noLoadAdId) {
                    onFinishReward();
                    return;
                }

                // Shown only when an ad object exists and its load has finished; otherwise a new
                // load starts, and its loaded callback only clears isLoading, so it is shown only
                // by a later call.
                if (rewardVideoAd != null && isLoading == false) {
                    showRewardVideoAd();
                } else {
                    createReward();
                }
            }
        });
    }


    public void showRewardVideoAd() {
        // A null field means the previous ad failed or was used up, so a new load starts and
        // nothing is shown now.
        if (rewardVideoAd == null) {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
            createReward();
            return;
        }
        mainController.hideProgressDialog();
        rewardVideoAd.showAd();
    }

    public void showReward(Act rewardFinishAct, int rewardAdType) {
        // Ad types other than PANG and FLY skip the ad when getSubComplete() is true and run the
        // continuation directly and synchronously; PANG and FLY go on to show the video anyway.
        if (rewardAdType != ADMOB_REWARD_PANG && rewardAdType != ADMOB_REWARD_FLY
                && mainController.getSubComplete()) {
            rewardFinishAct.run();
            return;
        }

        // Continuation and type are stored before the posted load, because the callbacks that
        // finish the reward read these fields.
        this.rewardFinishAct = rewardFinishAct;
        mainController.showProgressDialog();
        this.rewardAdType = rewardAdType;
        loadRewardedVideoAd();
    }

    public void showReward(Act rewardFinishAct, int rewardAdType, int rewardFailStr) {
        // This overload queues the continuation on menuController whenever getSubComplete() is
        // true, for every ad type including PANG and FLY, before the fail message is stored.
        if (mainController.getSubComplete()) {
            mainController.menuController.addEvent(rewardFinishAct);
            return;
        }
        this.rewardFailStr = rewardFailStr;
        showReward(rewardFinishAct, rewardAdType);
    }

    /**
     * Each finished or skipped ad handled by the finish methods adds one to totalAdCnt and sends
     * its type code to putHistoryAD.
     */
    public void countAd(int adType) {
        mainController.serverController.userInfo.totalAdCnt++;
        mainController.serverController.putHistoryAD(adType);
    }

    /**
     * Maps a type code to a Korean label, with the default for unknown codes; for example 7 gives
     * the roulette interstitial label, and 8 or 0 give the default.
     */
    public String getAdTypeString(int adType)
    {
        String str = "미등록";
        switch (adType)
        {
            case ADMOB_INTER_INIT:
                str = "전면 : 앱 시작";
                break;
            case ADMOB_INTER_MACRO:
                str = "전면 : 매크로 재시도";
                break;
            case ADMOB_INTER_EGG:
                str = "전면 : 알 재시도";
                break;
            case ADMOB_INTER_ROULETTE:
                str = "전면 : 룰렛";
                break;
            case ADMOB_REWARD_EGG:
                str = "보상 : 알 받기";
                break;
            case ADMOB_REWARD_SEND:
                str = "보상 : 루비 전송";
                break;
            case ADMOB_REWARD_PANG:
                str = "보상 : 엘펑 무료 입장";
                break;
            case ADMOB_REWARD_FLY:
                str = "보상 : 플라이 무료 입장";
                break;
            case ADMOB_QRCODE:
                str = "보상 : QRCODE";
                break;
        }
        return str;
    }
}
