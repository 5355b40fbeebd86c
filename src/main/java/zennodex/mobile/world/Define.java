/*
 * Holds the app's runtime settings as static fields, most of them filled in one pass by setDefine
 * from a JSON object the server sends. locale and versionName must be set first, because the
 * language-specific text choices and the test-build overrides read them. setDefine passes arrays
 * to per-key helpers that rebuild lists and maps, work out cumulative probability ranges and link
 * notices into a chain, and it logs and rethrows any JSONException. Entry gold, free counts and
 * the name-change ruby cost are stored twice, once minus encryptVal and once as given. Their
 * getters add the offset back, compare the two copies, report any mismatch to the server and end
 * the process. Other helpers pick a frame delay, a seasonal intro image and an HTTPS or HTTP base
 * URL.
 */
package zennodex.mobile.world;

import android.os.Build;
import android.widget.ImageView;

import zennodex.mobile.world.Event.EventDouble;
import zennodex.mobile.world.ad.AdInfo;
import zennodex.mobile.world.ad.AdReward;
import zennodex.mobile.world.data.CloudPlatformInfo;
import zennodex.mobile.world.data.PlatformInfo;
import zennodex.mobile.world.data.ProbEntity;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.menu.DownAndRuby.OtherAppDesign;
import zennodex.mobile.world.menu.guide.GuideDesign;
import zennodex.mobile.world.menu.invite.InviteDesign;
import zennodex.mobile.world.menu.main.GameInfo;
import zennodex.mobile.world.menu.main.OtherGameData;
import zennodex.mobile.world.menu.roulette.RouletteBlankInfo;
import zennodex.mobile.world.menu.roulette.RouletteDesign;
import zennodex.mobile.world.menu.shop.gold.ShopDesignGold;
import zennodex.mobile.world.menu.shop.other.OtherShopDesign;
import zennodex.mobile.world.menu.shop.pass.ShopDesignPass;
import zennodex.mobile.world.menu.shop.ruby.ShopDesignRuby;
import zennodex.mobile.world.menu.shop.special.ShopDesignSpecial;
import zennodex.mobile.world.notice.Notice;
import zennodex.mobile.world.server.PassRubyBp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Define {
    /**
     * Starts false, and setDefine never assigns it.
     */
    public static boolean debug = false;

    public static long versionCode;
    /**
     * isIos and isTest do substring checks on this value, so it must be assigned before setDefine
     * runs; otherwise those calls throw NullPointerException on null.
     */
    public static String versionName;

    public static final int EGG_MAX_LEVEL = 6;

    /**
     * Season codes compared only inside setIntroBg to choose one of four intro images; their
     * numbers carry no other meaning in this class.
     */
    public static final int INTRO_SPLING = 1;
    public static final int INTRO_SUMMER = 2;
    public static final int INTRO_AUTUMN = 3;
    public static final int INTRO_WINTER = 4;

    public final static int PLATFORM_DLIVE = 1;
    public final static int PLATFORM_CJH = 2;

    public static String serverUrl;
    public static String nodeUrl;
    public static String nodeChatUrl;
    public static String nodeLoginUrl;
    public static String initServerUrl = "http://203.0.113.10:8084/ZENNODEX_MOBILE/";
    public static String facebookAdID;
    public static String adAppID;
    public static String admobUnitID;
    public static String admobUnitID_reward;
    public static String admobUnitID_banner;
    public static String adBannerRoulette;
    public static String adBannerElpang ;
    public static String unityGameID;
    public static String unityPlacementID;
    public static String vunglePlacementID;
    public static String vungleAppID;
    public static String caulyAdID;

    /**
     * CUR_FPS starts at 30. DRAW_DELAY stays 0 until setFPS or setFrameTarget sets it to the
     * milliseconds each frame should wait.
     */
    public static int CUR_FPS = 30;
    public static int HIGH_FPS = 50;
    public static int LOW_FPS = 30;
    public static int DRAW_DELAY;

    /**
     * Offset taken off each paired value when it is stored and added back when it is read.
     * setDefine reads it before calling any paired setter. If it changes after the setters have
     * run, every paired getter sees a mismatch and takes its shutdown path.
     */
    public static long encryptVal;
    public static String encodeKey1;
    public static String encodeKey2;
    public static String encodeKey3;
    public static String DB_NAME_CJH;
    public static String DB_NAME_DLIVE;

    public static String clientId;
    public static String clientSecret;

    public static String updateNoteKR;
    public static String updateNoteEN;

    public static int progVal;
    public static String serverDate;
    /**
     * Starts at 50, but setDefine always replaces it with the server's InAppTokenLimit.
     */
    public static int InAppTokenLimit = 50;

    public static long initTimestamp;

    public static long adTimeOut;
    public static int maxAdDelayCnt;
    public static String adfitAdID;
    public static String appLinkUri;

    /**
     * Fixed 720 by 1280 design canvas; the centre fields are precomputed halves, 360 and 640, so
     * callers need not divide on each use.
     */
    public static float virtualWidth = 720.0f;
    public static float virtualHeight = 1280.0f;
    public static float virtualCenterX = 720.0f / 2.0f;
    public static float virtualCenterY = 1280.0f / 2.0f;
    public static float surfaceWidth;
    public static float surfaceHeight;
    public static float surfaceStandWidth;
    public static float surfaceStandHeight;
    public static float deviceHeightHalf;
    public static float deviceWidthHalf;

    /**
     * Keyed by AdInfo.adName, so two entries with the same name leave only the later one in the
     * map.
     */
    public static HashMap<String, AdInfo> adInfoMap;
    public static ArrayList<Notice> noticeList;
    public static ArrayList<AdReward> videoRewardList;
    public static ArrayList<AdReward> screenRewardList;

    public static ArrayList<InviteDesign> inviteList;

    public static ArrayList<PassRubyBp> passRubyBpList;
    public static ArrayList<OtherShopDesign> otherShopDesignList;
    public static ArrayList<OtherAppDesign> otherAppDesignList;
    public static ArrayList<ShopDesignGold> shopGoldList;
    public static ArrayList<ShopDesignRuby> shopRubyList;
    public static ArrayList<ShopDesignSpecial> shopSpecialList;
    public static ArrayList<ShopDesignPass> shopPassList;
    public static boolean shopRubyEvent;

    public static EventDouble eventPaymentDouble;
    public static HashMap<String, String> eventPaymentMap;
    public static EventDouble eventEggDouble;
    public static EventDouble eventWeekend;

    /**
     * Each ProbEntity carries a cumulative probStart and probEnd range built by setEggProb.
     * eggProbTotal comes from its own key and is not compared with the last probEnd here.
     */
    public static ArrayList<ProbEntity> eggProbList;
    public static int eggProbTotal;
    public static long eggAdTime;
    public static long eggCrackTime;
    public static int eggTouchSave;
    public static long eggTouchSoundDelay;
    public static boolean eggDelayEvent;
    public static String eggDelayStart;
    public static String eggDelayEnd;

    public static long eggReduceTime;
    public static long vibratorTime;
    public static String newEggTime;
    public static long getEggDelay;
    public static ArrayList<String> blockList;
    public static long intervalTotal;
    public static Locale locale;
    public static int adRuby;
    /**
     * Starts at -1, and setDefine sets it back to -1 on every call, so a value from an earlier
     * load never carries over.
     */
    public static int passRuby = -1;
    public static int promotionRuby;
    public static boolean bPromotionCoupon;

    public static long eggBreakTime;
    public static int maxMultiTouch;
    public static double touchGage;
    public static ArrayList<Double> minusGage;
    public static ArrayList<Long> eggReduceBonus;
    public static long noTouchSpeed;
    public static ArrayList<String> exceptionNames;
    public static ArrayList<String> exceptionNameContains;
    public static ArrayList<String> crackADList;
    public static String preAppPackage;

    public static boolean enableRankingReward;
    public static boolean enableEggNoti;

    public static boolean bServerChecking;
    public static String serverCheckingKR;
    public static String serverCheckingEN;

    public static ArrayList<String> blockEldoradoList;

    /**
     * Shared reference set by setMainController and cleared by destroy; getMainController returns
     * null after destroy.
     */
    public static MainController mainController;

    public static long rouletteDelay;

    public static long macroLimitTime;
    public static boolean bCheckEmulator;
    public static ArrayList<String> emulPackages;

    public static String rankBlockStart;
    public static String rankBlockEnd;
    public static String rankBlockDay;
    public static long rankStart;
    public static long rankEnd;

    public static RouletteDesign rouletteDesign01;

    public static ArrayList<String> macroPackages;

    public static RouletteBlankInfo rouletteBlankInfo;

    /**
     * Private pair: the unsuffixed field holds the value minus encryptVal and the Fake field holds
     * it as received. Only getNameChangeRuby joins them again.
     */
    private static int nameChangeRuby;
    private static int nameChangeRubyFake;

    public static long omokFreeCnt;
    public static long omokEnterGold;

    public static long pangFreeCnt;
    /**
     * Same stored and Fake pairing, written only through setPangEnterGold and checked in
     * getPangEnterGold.
     */
    private static long pangEnterGold;
    private static long pangEnterGoldFake;
    public static ArrayList<Long> pangStepScore;

    public static int pangAdEnterCnt;
    public static int flyAdEnterCnt;

    public static ArrayList<Integer> rouletteFirstReward;

    public static String sendNameURL;

    public static long feverInitTime;
    /**
     * Private copy of feverInitTime, taken in setDefine. getFeverInitTime reads this copy, so
     * later writes to the public field do not change what the getter returns.
     */
    private static long feverInitTime2;
    public static String pangInitKR;
    public static String pangInitEN;
    public static long pangCrossScore;

    /**
     * Written only by setDefine and read through getPangBlockScore.
     */
    private static long blockScore;

    public static boolean noBlockFeverInit;

    public static String rankingInitText;

    public static String pangRankingInitTime;

    public static boolean dunpangRewardFlag;

    public static boolean slidingRewardFlag;

    public static boolean showMacroAd;

    public static long networkTimeout;

    public static int eggRetryMax;

    public static boolean isAdmin;
    public static boolean pangScoreErrorLog;

    public static float pangBonusRatio;

    /**
     * Starts at 240, and setDefine replaces it with the server's rubyHistoryMax.
     */
    public static int rubyHistoryMax = 240;

    public static String inviteAppLink;
    public static String invitePrefix;

    public static boolean enableCheckRoot2;

    public static boolean enableSendProcess;
    public static long pangScoreHackMax;
    public static boolean passNoReward;
    public static ArrayList<String> rouletteBugUser;
    public static long chatBlockTime;
    public static int chatBlockCnt;
    public static long chatBlockDelay;
    public static int chatMaxLength;
    public static String webClientId;

    public static boolean bChatCountry;
    public static boolean onlyKrPopcorn;
    public static ArrayList<String> allAppUser;

    /**
     * Same stored and Fake pairing as the pang and name fields: each value is written through its
     * set method, which needs encryptVal already loaded, and read back through the matching get
     * method, which checks the pair.
     */
    private static long slidingFreeCnt;
    private static long slidingEnterGold;
    private static long slidingFreeCntFake;
    private static long slidingEnterGoldFake;

    private static long jumpFreeCnt;
    private static long jumpEnterGold;
    private static long jumpFreeCntFake;
    private static long jumpEnterGoldFake;

    private static long flyFreeCntFake;
    private static long flyEnterGoldFake;

    private static long flyFreeCnt;
    private static long flyEnterGold;
    public static boolean flyFreeEnter;
    public static String flyFreeStart;
    public static String flyFreeEnd;

    public static String tapjoyDevKey;
    public static boolean bTapjoyInter;
    public static boolean bAdfitBanner;
    public static int appInitAdCnt;

    public static int sendMax;
    public static long sendRubyLimit;
    public static long sendGoldLimit;
    public static long sendBPLimit;
    public static long minRuby;
    public static long minGord;
    public static long minBP;
    public static int sendBugFixVersion;

    public static ArrayList<String> cloneAppNames;

    public static boolean isCloneKr;
    public static String appPackage;
    public static ArrayList<String> noCloneAppList;
    public static ArrayList<String> noCloneAdIdList;

    public static boolean bPayFailReward;
    public static boolean bCreateFile;

    public static int httpsVersionLevel;

    public static int walkUploadCnt;
    public static String walkDes;
    public static boolean walkNotSupportVisible;
    public static boolean bNoticeWalk;
    public static boolean bAgeVerify;
    public static String supportMail;
    public static String supportMailVoc;

    public static JSONArray webSetting;

    public static ArrayList<GuideDesign> guideList;
    public static String attendInitDes;

    public static HashMap<String, GameInfo> gameInfoMap;
    public static String shopPassDes;
    public static boolean bSubEnable;
    public static boolean rewardMain;
    /**
     * Starts at 500, and setDefine replaces it with the server's menuStartAniDuration.
     */
    public static long menuStartAniDuration = 500;
    public static int commentDayMax;
    public static int commentMaxLength;
    public static int sendIdChangeCntFree;
    public static int sendIdChangeCntPayer;
    public static String commentPassText;
    public static String appLinkUriH5;

    public static int checkMailCntMax;

    public static ArrayList<String> chatBlockUser;
    public static ArrayList<String> noAdTestList;

    public static String appLinkUriGostop;

    public static String existUserPHP;

    public static boolean bEnableSendDunpang;
    public static boolean enableSubCheckToken;
    public static String eldoradoLoginNotice;
    public static boolean bEldoradoGbLogin;
    public static String customFilterPattern;
    public static boolean bNameRubyLog;
    public static String couponUseUrl;
    public static String couponDes;
    public static String couponFilter;
    public static boolean bCheckDuplicateLogin;
    public static String exitAppUrl;

    public static boolean enableEldoGbNew;
    public static String dunpangUrl;
    public static String gomokuUrl;
    public static String jangUrl;
    public static String slidingUrl;
    public static String jumpUrl;
    public static String tankUrl;
    public static String towerUrl;
    public static String pass_eldo_des;

    public static String sendToastEn;
    public static String sendToastKr;
    public static int sendAvailable;

    public static boolean enableInviteMenu;

    public static boolean bLoginWithFire;

    public static String policyUrl;

    public static boolean hasCpx;
    public static int cloudPackageDayMax;
    public static boolean usePutRewardMailEncode;
    public static boolean usePutRubySendEncode;

    public static boolean bMaxCntView;
    public static int timerTaskSecond;
    public static int checkRunningAppTime;

    public static boolean isIos() {
        // Substring test, so any versionName containing "ios" anywhere counts; a null versionName
        // throws.
        return versionName.contains("ios");
    }

    public static int specialEventGachaMax;
    public static int specialEventGachaEventMoneyCount;
    public static int specialEventGachaRuby;
    public static int specialEventGachaEventMoney;

    public static ArrayList<Long> specialEventPangScore;
    public static ArrayList<Long> specialEventPangMoney;
    public static ArrayList<Long> specialEventFlyScore;
    public static ArrayList<Long> specialEventFlyMoney;

    public static ArrayList<Long> specialEventJumpScore;
    public static ArrayList<Long> specialEventJumpMoney;

    public static int specialEventMoneyDayMax;

    /**
     * Bird entry gold and free count use the same stored and Fake pairing, through
     * setBirdEnterGold, setBirdFreeCnt and their getters at the end of the class.
     */
    private static long birdFreeCnt;
    private static long birdEnterGoldFake;
    private static long birdFreeCntFake;
    private static long birdEnterGold;
    public static boolean birdFreeEnter;
    public static String birdFreeStart;
    public static String birdFreeEnd;
    public static double birdGravity;
    public static int birdJumpForce;
    public static int birdCorrectionValue;


    public static long getFeverInitTime() {
        // Returns the copy made when setDefine last ran, not the public feverInitTime, which other
        // code may have changed since.
        return feverInitTime2;
    }

    public static long getPangBlockScore() {
        return blockScore;
    }

    /**
     * Like the other list setters, builds a new list rather than clearing the old one, so code
     * still holding the previous list keeps seeing the old entries. A JSONException from any
     * element propagates and stops setDefine.
     */
    public static void setAllAppUser(JSONArray array) throws JSONException {
        allAppUser = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            allAppUser.add(array.getString(i));
        }
    }

    public static void setRouletteBugUser(JSONArray array) throws JSONException {
        rouletteBugUser = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            rouletteBugUser.add(array.getString(i));
        }
    }

    /**
     * One PassRubyBp per JSON object. A non-object element throws, which ends setDefine through
     * its rethrow.
     */
    public static void setPassRubyBp(JSONArray array) throws JSONException {
        passRubyBpList = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            passRubyBpList.add(new PassRubyBp(array.getJSONObject(i)));
        }
    }

    public static void setInviteRuby(JSONArray array) throws JSONException {
        inviteList = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            // each entry is a two-element array
            JSONArray item = array.getJSONArray(i);
            // Index 0 is the count and index 1 the ruby amount; an entry [3, 100] becomes
            // InviteDesign(3, 100). An entry with fewer than two numbers throws JSONException.
            int count = item.getInt(0);
            int ruby = item.getInt(1);
            inviteList.add(new InviteDesign(count, ruby));
        }
    }

    public static void setPangStepScore(JSONArray array) throws JSONException {
        pangStepScore = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            pangStepScore.add(array.getLong(i));
        }
    }

    /**
     * Keyed by GameInfo.tag, so a repeated tag keeps only the last entry. setDefine picks the
     * Korean or English list before calling this.
     */
    public static void setGameInfoMap(JSONArray array) throws JSONException {
        gameInfoMap = new HashMap<>();

        for(int i = 0; i < array.length(); i++) {
            GameInfo info = new GameInfo(array.getJSONObject(i));
            gameInfoMap.put(info.tag, info);
        }
    }

    public static void setRouletteFirstReward(JSONArray array) throws JSONException {
        rouletteFirstReward = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            rouletteFirstReward.add(array.getInt(i));
        }
    }

    /**
     * The cast needs every element to be a JSON string. Any other element type raises
     * ClassCastException, which the declared JSONException path does not cover.
     */
    public static void setMacroPackages(JSONArray array) throws JSONException {
        macroPackages = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            macroPackages.add((String) array.get(i));
        }
    }

    public static String textBP;
    public static String textBP_kr;
    public static String textBP_en;
    public static String textBP_vn;

    /**
     * Reads all three language texts first and only then picks one by locale country: KR, then VN,
     * otherwise English. A missing key throws before textBP changes.
     */
    public static void setTextBP(JSONObject json) throws JSONException {
        textBP_kr = json.getString("textBP_kr");
        textBP_en = json.getString("textBP_en");
        textBP_vn = json.getString("textBP_vn");

        if(isKR()) {
            textBP = textBP_kr;
        } else if(isVN()) {
            textBP = textBP_vn;
        } else {
            textBP = textBP_en;
        }
    }

    /**
     * Same string-cast rule as setMacroPackages: non-string elements raise ClassCastException.
     */
    public static void setEmulPackages(JSONArray array) throws JSONException {
        emulPackages = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            emulPackages.add((String) array.get(i));
        }
    }

    public static void setBlockEldoradoList(JSONArray array) throws JSONException {
        blockEldoradoList = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            blockEldoradoList.add((String) array.get(i));
        }
    }

    /**
     * Expects an object with keys flag, KR and EN. bServerChecking is assigned first, so if a text
     * key is missing the flag is already updated when the exception leaves.
     */
    public static void setServerChecking(JSONObject json) throws JSONException {
        bServerChecking = json.getBoolean("flag");
        serverCheckingKR = json.getString("KR");
        serverCheckingEN = json.getString("EN");
    }

    /**
     * Elements are cast to String, so a non-string entry throws ClassCastException instead of
     * being skipped.
     */
    public static void setCrackADList(JSONArray array) throws JSONException {
        crackADList = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            String name = (String) array.get(i);
            crackADList.add(name);
        }
    }

    /**
     * Unlike setCrackADList, catches JSONException element by element and skips the bad element,
     * so the list can be shorter than the array while the method still returns normally.
     */
    public static void setJsonExceptionName(JSONArray array) {
        exceptionNames = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            try {
                exceptionNames.add((String) array.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void setJsonExceptionNameContains(JSONArray array) {
        exceptionNameContains = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            try {
                exceptionNameContains.add((String) array.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the three strings exactly as given; rankStart and rankEnd are not computed here.
     */
    public static void setRankBlockTime(String rankBlockStart, String rankBlockEnd, String rankBlockDay) {
        Define.rankBlockStart = rankBlockStart;
        Define.rankBlockEnd = rankBlockEnd;
        Define.rankBlockDay = rankBlockDay;
    }

    /**
     * Returns a new list instead of assigning a field; setDefine stores it in eggReduceBonus. A
     * failing element is logged and skipped, so every later value moves down one index.
     */
    public static ArrayList<Long> setBonusGage(JSONArray array) {
        ArrayList<Long> list = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            try {
                list.add(array.getLong(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Same skip-on-error rule as setBonusGage; setDefine stores the result in minusGage, where a
     * skipped element moves later values down one index.
     */
    public static ArrayList<Double> setMinusGage(JSONArray array) {
        ArrayList<Double> list = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            try {
                list.add(array.getDouble(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Skips and logs elements that fail, so one bad entry does not stop the rest of the block list
     * from loading.
     */
    public static void setBlockList(JSONArray array) {
        blockList = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            try {
                String name = (String) array.get(i);
                blockList.add(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Assigns fields one after another in the order below. Some helpers skip bad elements, while
     * direct get calls and the throwing helpers end the whole load. There is no rollback: when a
     * key is missing, every field set before it keeps its new value and every later field keeps
     * its old one. locale and versionName must already be set, and mc must be non-null when
     * bPangXmasImageChange is true.
     */
    public static void setDefine(JSONObject json, MainController mc) throws JSONException {
        JSONArray array = null;

        try {
            eldoradoRankingSkbUrl = json.getString("eldoradoRankingSkbUrl");
            eldoradoRankingKtUrl = json.getString("eldoradoRankingKtUrl");
            eldoradoRankingLgUrl = json.getString("eldoradoRankingLgUrl");
            eldoradoRankingSsUrl = json.getString("eldoradoRankingSsUrl");
            eldoradoRankingSsvnUrl = json.getString("eldoradoRankingSsvnUrl");
            eldoradoRankingAtvUrl = json.getString("eldoradoRankingAtvUrl");
            eldoradoRankingMUrl = json.getString("eldoradoRankingMUrl");
            eldoradoRankingCjhUrl = json.getString("eldoradoRankingCjhUrl");
            eldoradoRankingDliveUrl = json.getString("eldoradoRankingDliveUrl");
            towerRankingUrl = json.getString("towerRankingUrl");

            // These keys and encryptVal are read near the top, ahead of the paired setters that
            // use encryptVal, such as setPangEnterGold, setJumpFreeCnt and setNameChangeRuby.
            encodeKey1 = json.getString("encodeKey1");
            encodeKey2 = json.getString("encodeKey2");
            encodeKey3 = json.getString("encodeKey3");
            encryptVal = json.getLong("encryptVal");
            // Reset on every load, so a value set during an earlier session does not survive a
            // reload of the settings.
            passRuby = -1;

            existUserPHP = json.getString("existUserPHP");
            // Both platform helpers catch errors element by element, so a bad platform entry is
            // logged and dropped without stopping setDefine.
            setCloudPlatform(json.getJSONArray("cloudPlatformList"));
            setCharPlatform(json.getJSONArray("charPlatformList"));

            adRuby = json.getInt("adRuby");
            progVal = json.getInt("progVal");

            // 광고정보.
            adAppID = json.getString("adAppID");
            admobUnitID = json.getString("admobUnitID");
            admobUnitID_reward = json.getString("admobUnitIDReward");
            admobUnitID_banner = json.getString("admobUnitIDBanner");
            adBannerRoulette = json.getString("adBannerRoulette");
            adBannerElpang = json.getString("adBannerElpang");

            clientId = json.getString("clientId");
            clientSecret = json.getString("clientSecret");

            unityGameID = json.getString("unityGameID");
            unityPlacementID = json.getString("unityPlacementID");
            facebookAdID = json.getString("facebookAdID");

            vunglePlacementID = json.getString("vunglePlacementID");
            vungleAppID = json.getString("vungleAppID");
            caulyAdID = json.getString("caulyAdID");


            intervalTotal = json.getLong("intervalTotal");
            promotionRuby = json.getInt("promotionRuby");
            bPromotionCoupon = json.getBoolean("bPromotionCoupon");
            locale.getLanguage();

            adTimeOut = json.getLong("adTimeOut");
            maxAdDelayCnt = json.getInt("maxAdDelayCnt");
            adfitAdID = json.getString("adfitAdID");
            appLinkUri = json.getString("appLinkUri");

            // Ad info and notices also swallow per-element errors. The notice filter depends on
            // locale, which is why locale must be set before this call.
            array = json.getJSONArray("adInfoMap");
            setAdInfoMap(array);
            array = json.getJSONArray("noticeList");
            setNoticeList(array);

            eggProbTotal = json.getInt("eggProbTotal");
            // setEggProb returns a new list with cumulative ranges already filled in, so
            // eggProbList never holds entries whose ranges have not been computed.
            eggProbList = setEggProb(json.getJSONArray("eggProbRuby"));
            eggAdTime = json.getLong("eggAdTime");
            eggCrackTime = json.getLong("eggCrackTime");
            eggReduceTime = json.getLong("eggReduceTime");

            // Test builds, judged by versionName containing "test", replace the server's
            // eggReduceTime with a fixed 180000.
            if(isTest()) {
                eggReduceTime = 180000;
            }

            eggTouchSave = json.getInt("eggTouchSave");
            vibratorTime = json.getLong("vibratorTime");
            newEggTime = json.getString("newEggTime");
            eventPaymentDouble = new EventDouble(json.getJSONObject("eventPaymentDouble"));
            eventEggDouble = new EventDouble(json.getJSONObject("eventEggDouble"));
            eventWeekend = new EventDouble(json.getJSONObject("eventWeekend"));
            getEggDelay = json.getLong("getEggDelay");

            setBlockList(json.getJSONArray("blockList"));
            InAppTokenLimit = json.getInt("InAppTokenLimit");
            updateNoteKR = json.getString("updateNoteKR");
            updateNoteEN = json.getString("updateNoteEN");

            // setFPS catches its own JSONException, so missing FPS keys leave the previous rates
            // in place without stopping setDefine.
            setFPS(json);

            eggBreakTime = json.getLong("eggBreakTime");

            maxMultiTouch = json.getInt("maxMultiTouch");
            touchGage = json.getDouble("touchGage");
            minusGage = setMinusGage(json.getJSONArray("minusGage"));
            eggReduceBonus = setBonusGage(json.getJSONArray("bonusGage"));
            noTouchSpeed = json.getLong("noTouchSpeed");

            // All three rank-block values are read before the call, so a missing key throws before
            // any of the three fields changes.
            setRankBlockTime(json.getString("rankBlockStart"), json.getString("rankBlockEnd"), json.getString("rankBlockDay"));

            // Only the text matching the locale is read; the other language key is never read, so
            // a missing key for the unused language does not fail the load.
            if(isKR()) {
                rankingInitText = json.getString("rankingInitKR");
            } else {
                rankingInitText = json.getString("rankingInitEN");
            }

            setJsonExceptionName(json.getJSONArray("exceptionName"));
            setJsonExceptionNameContains(json.getJSONArray("exceptionNameContains"));

            defaultName = json.getString("defaultName");
            nameMaxLength = json.getInt("nameMaxLength");
            preAppPackage = json.getString("preAppPackage");
            setCrackADList(json.getJSONArray("crackADList"));
            enableRankingReward = json.getBoolean("enableRankingReward");
            enableEggNoti = json.getBoolean("enableEggNoti");

            setServerChecking(json.getJSONObject("bServerChecking"));

            setBlockEldoradoList(json.getJSONArray("blockEldoradoList"));
            bCheckEmulator = json.getBoolean("bCheckEmulator");
            setEmulPackages(json.getJSONArray("emulPackages"));
            macroLimitTime = json.getLong("macroLimitTime");

            rouletteDesign01 = new RouletteDesign(json.getJSONObject("roulette01"));
            // The key is read as an int and widened to long; a value outside int range would not
            // come through getInt unchanged.
            rouletteDelay = json.getInt("rouletteDelay");
            setMacroPackages(json.getJSONArray("macroPackages"));
            rouletteBlankInfo = new RouletteBlankInfo(json.getJSONObject("rouletteBlankInfo"));
            setRouletteFirstReward(json.getJSONArray("rouletteFirstReward"));

            sendNameURL = json.getString("sendNameURL");

            feverInitTime = json.getLong("feverInitTime");
            // Copies the value into the private field read by getFeverInitTime.
            feverInitTime2 = feverInitTime;
            pangInitKR = json.getString("pangInitKR");
            pangInitEN = json.getString("pangInitEN");

            dunpangRewardFlag = json.getBoolean("dunpangRewardFlag");
            slidingRewardFlag = json.getBoolean("slidingRewardFlag");

            pangCrossScore = json.getLong("pangCrossScore");
            pangRankingInitTime = json.getString("pangRankingInitTime");

            nodeUrl = json.getString("nodeUrl");
            nodeChatUrl = json.getString("nodeChatUrl");

            bPangXmasImageChange = json.getBoolean("bPangXmasImageChange");

            // When the server sets bPangXmasImageChange, a value saved on the device takes
            // priority. On the first run nothing is saved, so the server's bPangXmasImage is used
            // and stored as "1" or "0". Later loads read that saved value back, and only "1" means
            // true. When the flag is off, the server value is used directly and nothing is saved.
            if(bPangXmasImageChange) {
                String value = mc.fileHandler.loadValue(FileHandler.PANG_XMAS_IMG);
                if(value == null || value.isEmpty()) {
                    bPangXmasImage = json.getBoolean("bPangXmasImage");
                    mc.fileHandler.saveValue(FileHandler.PANG_XMAS_IMG, bPangXmasImage ? "1" : "0");
                } else {
                    bPangXmasImage = value.equals("1") ? true : false;
                }

            } else {
                bPangXmasImage = json.getBoolean("bPangXmasImage");
            }


            // Loads the game list matching the locale; only that language's key has to be present.
            if(isKR()) {
                setGameInfoMap(json.getJSONArray("gameInfoList_kr"));
            } else {
                setGameInfoMap(json.getJSONArray("gameInfoList_en"));
            }


            commentDayMax = json.getInt("commentDayMax");
            commentPassText = json.getString("commentPassText");

            eldoradoUrl = json.getString("eldoradoUrl");
            eldoradoUrlHttp = json.getString("eldoradoUrlHttp");
            eldoradoLoginPath = json.getString("eldoradoLoginPath");
            eldoradoPassUpdatePath = json.getString("eldoradoPassUpdatePath");

            flyRandItem01 = json.getInt("flyRandItem01");
            flyRandItem02 = json.getInt("flyRandItem02");

            flyBaseCandySpeed = json.getInt("flyBaseCandySpeed");
            flyBaseCloudSpeed = json.getInt("flyBaseCloudSpeed");
            flyBaseBulletSpeed = json.getInt("flyBaseBulletSpeed");
            flyBaseCandyCreate = json.getInt("flyBaseCandyCreate");
            flyBaseCloudCreate = json.getInt("flyBaseCloudCreate");
            flyBaseBulletCreate = json.getInt("flyBaseBulletCreate");
            flyPlaneCandyRadius = json.getInt("flyPlaneCandyRadius");
            flyDisItemPt = json.getInt("flyDisItemPt");
            flyCandyPoint = json.getInt("flyCandyPoint");
            flyGoldPoint = json.getInt("flyGoldPoint");

            gomokuUrl = json.getString("gomokuUrl");
            dunpangUrl = json.getString("dunpangUrl");
            jangUrl = json.getString("jangUrl");
            slidingUrl = json.getString("slidingUrl");
            jumpUrl = json.getString("jumpUrl");
            touchMacroTime = json.getLong("touchMacroTime");

            setPangStepScore(json.getJSONArray("pangStepScore"));
            pangFreeCnt = json.getLong("pangFreeCnt");
            // Goes through the setter so both the offset copy and the Fake copy are written.
            // Assigning the private fields directly would make getPangEnterGold see a mismatch.
            setPangEnterGold(json.getLong("pangEnterGold"));

            networkTimeout = json.getLong("networkTimeout");
            noBlockFeverInit = json.getBoolean("noBlockFeverInit");
            eggRetryMax = json.getInt("eggRetryMax");
            pangScoreErrorLog = json.getBoolean("pangScoreErrorLog");
            blockScore = json.getLong("blockScore");

            // Read as a double and narrowed to float, so very precise server values lose digits.
            pangBonusRatio = (float)json.getDouble("pangBonusRatio");
            rubyHistoryMax = json.getInt("rubyHistoryMax");

            inviteAppLink = json.getString("inviteAppLink");
            invitePrefix = json.getString("invitePrefix");

            enableCheckRoot2 = json.getBoolean("enableCheckRoot2");

            setInviteRuby(json.getJSONArray("inviteRuby"));

            enableSendProcess = json.getBoolean("enableSendProcess");
            pangScoreHackMax = json.getLong("pangScoreHackMax");
            setPassRubyBp(json.getJSONArray("passRubyBp"));

            passNoReward = json.getBoolean("passNoReward");

            setRouletteBugUser(json.getJSONArray("rouletteBugUser"));
            chatBlockTime = json.getLong("chatBlockTime");
            chatBlockCnt = json.getInt("chatBlockCnt");
            chatBlockDelay = json.getLong("chatBlockDelay");
            chatMaxLength = json.getInt("chatMaxLength");
            webClientId = json.getString("webClientId");

            nodeLoginUrl = json.getString("nodeLoginUrl");

            omokFreeCnt = json.getLong("omokFreeCnt");
            omokEnterGold = json.getLong("omokEnterGold");

            // Each paired setter depends on the encryptVal loaded above. The fly, jump and sliding
            // pairs are all written in the same pass, so their getters agree until something
            // changes one field of a pair.
            setSlidingFreeCnt(json.getLong("slidingFreeCnt"));
            setSlidingEnterGold(json.getLong("slidingEnterGold"));

            setJumpFreeCnt(json.getLong("jumpFreeCnt"));
            setJumpEnterGold(json.getLong("jumpEnterGold"));

            setFlyFreeCnt(json.getLong("flyFreeCnt"));
            setFlyEnterGold(json.getLong("flyEnterGold"));

            bChatCountry = json.getBoolean("bChatCountry");
            onlyKrPopcorn = json.getBoolean("onlyKrPopcorn");

            setAllAppUser(json.getJSONArray("allAppUser"));

            // The name-change cost is an int pair; setNameChangeRuby casts encryptVal to int
            // before subtracting.
            setNameChangeRuby(json.getInt("nameChangeRuby"));

            pangAdEnterCnt = json.getInt("pangAdEnterCnt");
            flyAdEnterCnt = json.getInt("flyAdEnterCnt");

            tapjoyDevKey = json.getString("tapjoyDevKey");
            bTapjoyInter = json.getBoolean("bTapjoyInter");
            bAdfitBanner = json.getBoolean("bAdfitBanner");
            showMacroAd = json.getBoolean("showMacroAd");
            appInitAdCnt = json.getInt("appInitAdCnt");
            sendMax = json.getInt("sendMax");
            sendRubyLimit = json.getLong("sendRubyLimit");
            sendGoldLimit = json.getLong("sendGoldLimit");
            sendBPLimit = json.getLong("sendBPLimit");
            minRuby = json.getLong("minRuby");
            minGord = json.getLong("minGord");
            minBP = json.getLong("minBP");

            // Test builds replace the server's sendRubyLimit with a fixed 2001.
            if(isTest()) {
                sendRubyLimit = 2001;
            }

            eggTouchSoundDelay = json.getLong("eggTouchSoundDelay");

            sendBugFixVersion = json.getInt("sendBugFixVersion");

            appPackage = json.getString("appPackage");
            setCloneAppNames(json.getJSONArray("cloneAppNames"));
            setExceptCloneUser(json.getJSONArray("exceptCloneUser"));
            isCloneKr = json.getBoolean("isCloneKr");

            setNoCloneApp(json.getJSONArray("noCloneAppList"));
            setNoCloneAdId(json.getJSONArray("noCloneAdId"));

            bPayFailReward = json.getBoolean("bPayFailReward");

            httpsVersionLevel = json.getInt("httpsVersionLevel");

            walkUploadCnt = json.getInt("walkUploadCnt");
            // Like the other isKR ternaries below, only the key for the chosen language is read.
            walkDes = isKR() ? json.getString("walkDes") : json.getString("walkDesEng");
            walkLocationLimit = json.getDouble("walkLocationLimit");
            walkCheckLimitMin = json.getInt("walkCheckLimitMin");
            walkNotSupportVisible = json.getBoolean("walkNotSupportVisible");
            bNoticeWalk = json.getBoolean("bNoticeWalk");
            bAgeVerify = json.getBoolean("bAgeVerify");
            // Stored as the raw JSONArray and not parsed here, so its layout is left to whatever
            // code reads webSetting.
            webSetting = json.getJSONArray("webSetting");
            adultGoogleUrl = json.getString("adultGoogleUrl");

            walkServiceTimeGap = json.getLong("walkServiceTimeGap");
            walkServiceShakeLimit = json.getInt("walkServiceShakeLimit");
            bGetWalkLocation = json.getBoolean("bGetWalkLocation");

            supportMail = json.getString("supportMail");
            supportMailVoc = json.getString("supportMailVoc");

            setGuideList(json.getJSONArray("guideList"));
            attendInitDes = isKR() ? json.getString("attendInitDesKr") : json.getString("attendInitDesEn");
            shopPassDes = isKR() ? json.getString("shopPassDesKr") : json.getString("shopPassDesEn");
            bSubEnable = json.getBoolean("bSubEnable");

            commentMaxLength = json.getInt("commentMaxLength");
            rewardMain = json.getBoolean("rewardMain");
            menuStartAniDuration = json.getLong("menuStartAniDuration");

            appLinkUriH5 = json.getString("appLinkUriH5");
            appLinkUriGostop = json.getString("appLinkUriGostop");
            checkMailCntMax = json.getInt("checkMailCntMax");

            setNoAdTestList(json.getJSONArray("noAdTestList"));
            setChatBlockList(json.getJSONArray("chatBlockUser"));

            bEnableSendDunpang = json.getBoolean("bEnableSendDunpang");

            enableSubCheckToken = json.getBoolean("enableSubCheckToken");
            eldoradoLoginNotice = isKR() ? json.getString("eldoradoLoginNoticeKr") : json.getString("eldoradoLoginNoticeEn");
            bEldoradoGbLogin = json.getBoolean("bEldoradoGbLogin");

            customFilterPattern = json.getString("customFilterPattern");

            bNameRubyLog = json.getBoolean("bNameRubyLog");

            couponUseUrl = json.getString("couponUseUrl");
            couponDes = isKR() ? json.getString("couponDesKr") : json.getString("couponDesEn");
            couponFilter = json.getString("couponFilter");

            bCheckDuplicateLogin = json.getBoolean("bCheckDuplicateLogin");
            exitAppUrl = json.getString("exitAppUrl");

            enableEldoGbNew = json.getBoolean("enableEldoGbNew");
            tankUrl = json.getString("tankUrl");
            towerUrl = json.getString("towerUrl");

            sendToastEn = json.getString("sendToastEn");
            sendToastKr = json.getString("sendToastKr");

            sendAvailable = json.getInt("sendAvailable");

            enableInviteMenu = json.getBoolean("enableInviteMenu");

            bLoginWithFire = json.getBoolean("bLoginWithFire");

            // Both strings for the chosen language are read together; when one key is missing, the
            // policy URL may already be assigned before the exception.
            if(isKR()) {
                policyUrl = json.getString("policyUrlKr");
                pass_eldo_des = json.getString("pass_eldo_des_kr");
            } else {
                policyUrl = json.getString("policyUrlEn");
                pass_eldo_des = json.getString("pass_eldo_des_en");
            }

            hasCpx = json.getBoolean("hasCpx");
            cloudPackageDayMax = json.getInt("cloudPackageDayMax");
            usePutRewardMailEncode = json.getBoolean("usePutRewardMailEncode");
            usePutRubySendEncode = json.getBoolean("usePutRubySendEncode");

            bMaxCntView = json.getBoolean("bMaxCntView");
            timerTaskSecond = json.getInt("timerTaskSecond");

            checkRunningAppTime = json.getInt("checkRunningAppTime");
            specialEventGachaMax = json.getInt("specialEventGachaMax");
            specialEventGachaEventMoneyCount = json.getInt("specialEventGachaEventMoneyCount");
            specialEventGachaRuby = json.getInt("specialEventGachaRuby");
            specialEventGachaEventMoney = json.getInt("specialEventGachaEventMoney");

            // Score and money thresholds for each game come from separate keys and are stored as
            // separate lists; their lengths are not compared here.
            setSpecialEventPangScore(json.getJSONArray("specialEventPangScore"));
            setSpecialEventPangMoney(json.getJSONArray("specialEventMoneyPang"));

            setSpecialEventFlyScore(json.getJSONArray("specialEventFlyScore"));
            setSpecialEventFlyMoney(json.getJSONArray("specialEventMoneyFly"));

            setSpecialEventJumpScore(json.getJSONArray("specialEventJumpScore"));
            setSpecialEventJumpMoney(json.getJSONArray("specialEventMoneyJump"));

            specialEventMoneyDayMax = json.getInt("specialEventMoneyDayMax");

            // Unlike most list keys, this one is stored in noCloudPlatform, a field declared
            // further down in the class.
            setNoCloudPlatform(json.getJSONArray("specialEventNoCloudPlatform"));

            specialEventSendIdMax = json.getInt("specialEventSendIdMax");

            adPopcornBannerID = json.getString("adPopcornBannerID");
            adPopcornInterID = json.getString("adPopcornInterID");
            adPopcornRewardID = json.getString("adPopcornRewardID");

            luckyPocketEldo = json.getString("luckyPocketEldo");
            luckyPocketGTD = json.getString("luckyPocketGTD");
            luckyPocketMileageMax = json.getInt("luckyPocketMileageMax");

            setOtherGameList(json.getJSONArray("otherGameList"));
            sendIdChangeCntFree = json.getInt("sendIdChangeCntFree");
            sendIdChangeCntPayer = json.getInt("sendIdChangeCntPayer");
            // Both pass platform helpers skip and log bad elements instead of throwing.
            setPassPlatform(json.getJSONArray("passEldoAppList"));
            setPassTankPlatform(json.getJSONArray("passTankAppList"));

            // Bird entry values use the paired setters like the other games, so they also need
            // encryptVal loaded first.
            setBirdFreeCnt(json.getLong("birdFreeCnt"));
            setBirdEnterGold(json.getLong("birdEnterGold"));
            birdGravity = json.getDouble("birdGravity");
            birdJumpForce = json.getInt("birdJumpForce");
            birdCorrectionValue = json.getInt("birdCorrectionValue");
        } catch (JSONException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public static float scaleX;
    public static float scaleY;
    public static int scrollTouchValue = 30;

    public static boolean modeFast = false;

    /**
     * Sets CUR_FPS to the low rate, then works out the delay from CUR_FPS: lowFPS 30 gives 1000 /
     * 30 = 33 ms by integer division, and exactly 60 gives 0. When lowFPS is missing, nothing is
     * assigned, and the delay is recomputed from the CUR_FPS already in place.
     */
    public static void setFPS(JSONObject json) {
        try {
            LOW_FPS = json.getInt("lowFPS");
            HIGH_FPS = json.getInt("highFPS");
            CUR_FPS = LOW_FPS;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (CUR_FPS == 60) {
            DRAW_DELAY = 0;
        } else {
            DRAW_DELAY = 1000 / CUR_FPS;
        }
    }

    /**
     * Uses a threshold instead of the exact-60 check in setFPS: any fps of 60 or more gives
     * DRAW_DELAY 0, and 50 gives 1000 / 50 = 20 ms.
     */
    public static void setFrameTarget(int fps) {
        CUR_FPS = fps;
        if (fps >= 60) {
            DRAW_DELAY = 0;
        } else {
            DRAW_DELAY = 1000 / fps;
        }
    }

    public static void setIntroBg(ImageView imgMenuIntroTop) {
        long curTime = System.currentTimeMillis();
        Date date = new Date(curTime);
        // Formats the current time as year and month; only the month part after the dash is used.
        SimpleDateFormat transFormat = new SimpleDateFormat("yyyy-MM");
        String to = transFormat.format(date);

        String[] mounth = to.split("-");

        // The month text parses to its number, for example "04" to 4. Months 3, 4 and 5 have no
        // case of their own and reach the spring default.
        int num = Integer.parseInt(mounth[1]);

        int season = 0;
        switch (num) {
            case 2:
            case 1:
            case 12:
                season = INTRO_WINTER;
                break;

            case 6:
            case 7:
            case 8:
                season = INTRO_SUMMER;
                break;


            case 9:
            case 10:
            case 11:
                season = INTRO_AUTUMN;
                break;

            default:
                season = INTRO_SPLING;
                break;

        }

        // The final else also catches any season value the switch never produces, so the view
        // always gets one of the four images.
        if(season == INTRO_SPLING) {
            imgMenuIntroTop.setImageResource(R.mipmap.intro_spling);
        } else if(season == INTRO_SUMMER) {
            imgMenuIntroTop.setImageResource(R.mipmap.intro_summer);
        } else if(season == INTRO_AUTUMN) {
            imgMenuIntroTop.setImageResource(R.mipmap.intro_autumn);
        } else {
            imgMenuIntroTop.setImageResource(R.mipmap.intro_winter);
        }
    }

    public static String defaultName;
    public static int nameMaxLength;

    /**
     * With encryptVal 1000, setJumpFreeCnt(3) stores -997 and a Fake copy of 3; getJumpFreeCnt
     * adds 1000 back to get 3, which matches.
     */
    public static void setJumpFreeCnt(long value) {
        jumpFreeCnt = value - encryptVal;
        jumpFreeCntFake = value;
    }

    /**
     * Adds encryptVal back and compares the sum with the Fake copy. They match when both fields
     * were last written by setJumpFreeCnt with the current encryptVal; otherwise it takes the
     * shutdown path.
     */
    public static long getJumpFreeCnt(MainController mc) {
        long cnt = jumpFreeCnt + encryptVal;

        if(cnt != jumpFreeCntFake) {
            try {
                // Reports a message built from both values to the server. finish is called whether
                // the report succeeds or throws NetworkError.
                mc.serverController.updateHackingUser("점프 입장 티켓 res" + cnt + " != valueFake" + jumpFreeCntFake);
                mc.finish();
            } catch (NetworkError networkError) {
                mc.finish();
            }

            // Kills the app process after finish; the 0 assigned next is returned only if
            // execution continues past this call.
            android.os.Process.killProcess(android.os.Process.myPid());
            cnt = 0;
        }

        return cnt;
    }

    /**
     * Same pairing as setJumpFreeCnt, applied to the gold needed to enter.
     */
    public static void setJumpEnterGold(long value) {
        jumpEnterGold = value - encryptVal;
        jumpEnterGoldFake = value;
    }

    /**
     * Same recombine, compare and shutdown sequence as getJumpFreeCnt, applied to the entry gold
     * pair.
     */
    public static long getJumpEnterGold(MainController mc) {
        long value = jumpEnterGold + encryptVal;
        if(value != jumpEnterGoldFake) {
            try {
                mc.serverController.updateHackingUser("점프 입장 골드 res" + value + " != valueFake" + jumpEnterGoldFake);
                mc.finish();
            } catch (NetworkError networkError) {
                mc.finish();
            }

            android.os.Process.killProcess(android.os.Process.myPid());
            value = 0;
        }

        return value;
    }

    /**
     * Same pairing rule: must run after encryptVal is loaded, or a later load of encryptVal breaks
     * the match.
     */
    public static void setSlidingFreeCnt(long value) {
        slidingFreeCnt = value - encryptVal;
        slidingFreeCntFake = value;
    }

    /**
     * Recombines and checks the sliding free-count pair the same way as the jump getter.
     */
    public static long getSlidingFreeCnt(MainController mc) {
        long cnt = slidingFreeCnt + encryptVal;

        if(cnt != slidingFreeCntFake) {
            try {
                mc.serverController.updateHackingUser("슬라이딩 입장 티켓 res" + cnt + " != valueFake" + slidingFreeCntFake);
                mc.finish();
            } catch (NetworkError networkError) {
                mc.finish();
            }

            android.os.Process.killProcess(android.os.Process.myPid());
            cnt = 0;
        }

        return cnt;
    }

    /**
     * Same pairing for the fly free count, with the same rule about encryptVal order.
     */
    public static void setFlyFreeCnt(long value) {
        flyFreeCnt = value - encryptVal;
        flyFreeCntFake = value;
    }

    /**
     * Recombines and checks the fly free-count pair; on a mismatch it reports, finishes and kills
     * the process.
     */
    public static long getFlyFreeCnt(MainController mc) {
        long cnt = flyFreeCnt + encryptVal;

        if(cnt != flyFreeCntFake) {
            try {
                mc.serverController.updateHackingUser("fly 입장 티켓 res" + cnt + " != valueFake" + flyFreeCntFake);
                mc.finish();
            } catch (NetworkError networkError) {
                mc.finish();
            }

            android.os.Process.killProcess(android.os.Process.myPid());
            cnt = 0;
        }

        return cnt;
    }

    /**
     * Same pairing for the sliding entry gold.
     */
    public static void setSlidingEnterGold(long value) {
        slidingEnterGold = value - encryptVal;
        slidingEnterGoldFake = value;
    }

    /**
     * Recombines and checks the sliding entry-gold pair like the other getters.
     */
    public static long getSlidingEnterGold(MainController mc) {
        long value = slidingEnterGold + encryptVal;
        if(value != slidingEnterGoldFake) {
            try {
                mc.serverController.updateHackingUser("슬라이딩 입장 골드 res" + value + " != valueFake" + slidingEnterGoldFake);
                mc.finish();
            } catch (NetworkError networkError) {
                mc.finish();
            }

            android.os.Process.killProcess(android.os.Process.myPid());
            value = 0;
        }

        return value;
    }

    /**
     * Same pairing for the fly entry gold.
     */
    public static void setFlyEnterGold(long value) {
        flyEnterGold = value - encryptVal;
        flyEnterGoldFake = value;
    }

    /**
     * Recombines and checks the fly entry-gold pair like the other getters.
     */
    public static long getFlyEnterGold(MainController mc) {
        long value = flyEnterGold + encryptVal;
        if(value != flyEnterGoldFake) {
            try {
                mc.serverController.updateHackingUser("fly 입장 골드 res" + value + " != valueFake" + flyEnterGoldFake);
                mc.finish();
            } catch (NetworkError networkError) {
                mc.finish();
            }

            android.os.Process.killProcess(android.os.Process.myPid());
            value = 0;
        }

        return value;
    }

    public static boolean bPangXmasImageChange;
    public static boolean bPangXmasImage;

    /**
     * Same pairing for the pang entry gold, called from setDefine.
     */
    public static void setPangEnterGold(long value) {
        pangEnterGold = value - encryptVal;
        pangEnterGoldFake = value;
    }

    /**
     * Recombines and checks the pang entry-gold pair; callers receive the checked value or the
     * process ends.
     */
    public static long getPangEnterGold(MainController mc) {
        long value = pangEnterGold + encryptVal;
        if(value != pangEnterGoldFake) {
            try {
                mc.serverController.updateHackingUser("엘팡 입장 골드 res" + value + " != valueFake" + pangEnterGoldFake);
                mc.finish();
            } catch (NetworkError networkError) {
                mc.finish();
            }

            android.os.Process.killProcess(android.os.Process.myPid());
            value = 0;
        }

        return value;
    }

    /**
     * Uses int arithmetic with encryptVal cast to int. The getter adds back the same cast value,
     * so the pair round-trips even when encryptVal does not fit in an int.
     */
    public static void setNameChangeRuby(int value) {
        nameChangeRuby = value - (int) Define.encryptVal;
        nameChangeRubyFake = value;
    }

    /**
     * Writes only the Fake copy. Any value other than the one last given to setNameChangeRuby
     * makes the next getNameChangeRuby call take its mismatch path.
     */
    public static void testChangeNameRuby(int value) {
        nameChangeRubyFake = value;
    }

    /**
     * Builds a log line from the stored value, encryptVal and the Fake copy, and sends it only
     * when bNameRubyLog is set. The log is sent before the comparison, so matching and mismatching
     * reads are both recorded.
     */
    public static long getNameChangeRuby(MainController mc) {
        long value = nameChangeRuby + (int) encryptVal;

        String msg = "nameChangeRuby:" + nameChangeRuby +
                ", Define.encryptVal" + encryptVal +
                ", nameChangeRubyFake:" + nameChangeRubyFake;

        if(bNameRubyLog) {
            mc.serverController.updateUserData(msg);
        }

        if(value != nameChangeRubyFake) {
            try {
                mc.serverController.updateHackingUser("이름 변경 루비 해킹 res" + value + " != valueFake" + nameChangeRubyFake);
                mc.finish();
            } catch (NetworkError networkError) {
                mc.finish();
            }

            android.os.Process.killProcess(android.os.Process.myPid());
            value = 0;
        }

        return value;
    }

    /**
     * Element values go through getString; a JSONException propagates and stops setDefine.
     */
    public static void setChatBlockList(JSONArray array) throws JSONException  {
        chatBlockUser = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            chatBlockUser.add(array.getString(i));
        }
    }

    /**
     * Replaces the no-ad test list from the array; errors propagate to setDefine.
     */
    public static void setNoAdTestList(JSONArray array) throws JSONException {
        noAdTestList = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            noAdTestList.add(array.getString(i));
        }
    }

    /**
     * One GuideDesign per JSON object; a bad element throws and ends the load.
     */
    public static void setGuideList(JSONArray array) throws JSONException {
        guideList = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            GuideDesign gd = new GuideDesign(array.getJSONObject(i));
            guideList.add(gd);
        }
    }

    private static String eldoradoUrl;
    private static String eldoradoUrlHttp;
    /**
     * Chooses by device SDK level: with httpsVersionLevel 21, a device at 19 gets eldoradoUrlHttp
     * and one at 21 or higher gets eldoradoUrl.
     */
    public static String getEldoradoUrl() {
        if (Build.VERSION.SDK_INT >= httpsVersionLevel) {
            return eldoradoUrl;
        } else {
            return eldoradoUrlHttp;
        }
    }

    public static String eldoradoLoginPath;
    public static String eldoradoPassUpdatePath;

    public static String eldoradoRankingSkbUrl;
    public static String eldoradoRankingKtUrl;
    public static String eldoradoRankingLgUrl;
    public static String eldoradoRankingSsUrl;
    public static String eldoradoRankingSsvnUrl;
    public static String eldoradoRankingAtvUrl;
    public static String eldoradoRankingMUrl;
    public static String eldoradoRankingCjhUrl;
    public static String eldoradoRankingDliveUrl;
    public static String towerRankingUrl;

    /**
     * Chooses by the caller's level instead of the SDK: 0 gives eldoradoUrl and any other value,
     * including negatives, gives eldoradoUrlHttp.
     */
    public static String getEldoradoUrl(int level) {
        if(level == 0) {
            return eldoradoUrl;
        } else {
            return eldoradoUrlHttp;
        }
    }

    /**
     * Like the other clone-related list setters, rebuilds its list from string elements and lets
     * JSONException reach setDefine.
     */
    public static void setNoCloneAdId(JSONArray array) throws JSONException {
        noCloneAdIdList = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            noCloneAdIdList.add(array.getString(i));
        }
    }

    public static void setNoCloneApp(JSONArray array) throws JSONException {
        noCloneAppList = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            noCloneAppList.add(array.getString(i));
        }
    }

    public static void setCloneAppNames(JSONArray array) throws JSONException {
        cloneAppNames = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            cloneAppNames.add(array.getString(i));
        }
    }

    public static ArrayList<String> exceptCloneUser;

    /**
     * Fresh list on each load; errors propagate.
     */
    public static void setExceptCloneUser(JSONArray array) throws JSONException {
        exceptCloneUser = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            exceptCloneUser.add(array.getString(i));
        }
    }

    public static boolean isTest() {
        // Substring test on versionName; this result drives the fixed overrides of eggReduceTime
        // and sendRubyLimit in setDefine.
        return versionName.contains("test");
    }

    public static boolean isKR() {
        // Compares the locale's region code, for example "KR" for a Korean-region locale. A locale
        // with no region returns an empty code and counts as not KR; locale must be non-null.
        return locale.getCountry().equals("KR");
    }

    public static boolean isVN() {
        return locale.getCountry().equals("VN");
    }

    /**
     * Bad elements are skipped before the ranges are built, so ranges stay contiguous. Probs 50,
     * 30 and 20 give ranges 1–50, 51–80 and 81–100, so a roll from 1 to the last probEnd falls in
     * exactly one entry when every prob is positive.
     */
    public static ArrayList<ProbEntity> setEggProb(JSONArray array) {
        ArrayList<ProbEntity> list = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            try {
                list.add(new ProbEntity(array.getJSONArray(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        int stack = 0;
        for(int i = 0; i < list.size(); i++) {
            ProbEntity pb = list.get(i);
            pb.probStart = stack + 1;
            pb.probEnd = stack + pb.prob;
            stack = pb.probEnd;
        }

        return list;
    }

    /**
     * Builds a fresh list and links each kept notice to the next through nextNotice. Notices with
     * id "test" are dropped. A KR locale keeps notices whose country equals the locale's region
     * code; every other locale keeps only "US" notices. Elements that fail to parse are skipped,
     * and the chain continues from the last kept notice.
     */
    public static void setNoticeList(JSONArray array) {
        noticeList = new ArrayList<>();
        Notice beforeNotice = null;

        for(int i = 0; i < array.length(); i++) {
            try {
                Notice notice = new Notice((JSONObject) array.get(i));

                if(notice.id.equals("test")) {
                    // test notices are skipped
                } else {
                    if(isKR()) {
                        if(notice.country.equals(locale.getCountry())){
                            if(beforeNotice != null) {
                                beforeNotice.nextNotice = notice;
                            }
                            beforeNotice = notice;
                            noticeList.add(notice);
                        }
                    } else if(notice.country.equals("US")){
                        if(beforeNotice != null) {
                            beforeNotice.nextNotice = notice;
                        }
                        beforeNotice = notice;
                        noticeList.add(notice);

                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends to the existing noticeList and continues the chain from its last element, so
     * setNoticeList must have run first or the isEmpty call throws on null. Unlike setNoticeList,
     * it does not drop id "test" notices.
     */
    public static void setNoticeListTest(JSONArray array) {
        Notice beforeNotice = null;

        if(!noticeList.isEmpty()) {
            beforeNotice = noticeList.get(noticeList.size() - 1);
        }

        for(int i = 0; i < array.length(); i++) {
            try {
                Notice notice = new Notice((JSONObject) array.get(i));

                if(isKR()) {
                    if(notice.country.equals(locale.getCountry())){
                        if(beforeNotice != null) {
                            beforeNotice.nextNotice = notice;
                        }
                        beforeNotice = notice;
                        noticeList.add(notice);
                    }
                } else if(notice.country.equals("US")){
                    if(beforeNotice != null) {
                        beforeNotice.nextNotice = notice;
                    }
                    beforeNotice = notice;
                    noticeList.add(notice);

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works out cumulative ranges from probPoint: points 10, 20 and 70 give 1–10, 11–30 and
     * 31–100. Elements that fail to parse are left out before the ranges are built.
     */
    public static void setRewardVideo(JSONArray array) {
        videoRewardList = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            try {
                AdReward reward = new AdReward((JSONArray) array.get(i));
                videoRewardList.add(reward);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        int stack = 0;

        for(int i = 0; i < videoRewardList.size(); i++) {
            AdReward reward = videoRewardList.get(i);

            reward.probStart = stack + 1;
            reward.probEnd = stack + reward.probPoint;

            stack = reward.probEnd;
        }
    }

    /**
     * Same cumulative range build as setRewardVideo, applied to the screen reward list.
     */
    public static void setRewardScreen(JSONArray array) {
        screenRewardList = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            try {
                AdReward reward = new AdReward((JSONArray) array.get(i));
                screenRewardList.add(reward);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        int stack = 0;

        for(int i = 0; i < screenRewardList.size(); i++) {
            AdReward reward = screenRewardList.get(i);

            reward.probStart = stack + 1;
            reward.probEnd = stack + reward.probPoint;

            stack = reward.probEnd;
        }
    }

    /**
     * Entries that fail to parse are logged and left out; a repeated adName replaces the earlier
     * AdInfo.
     */
    public static void setAdInfoMap(JSONArray array) {
        adInfoMap = new HashMap<>();

        for(int i = 0; i < array.length(); i++) {
            try {
                AdInfo adInfo = new AdInfo((JSONObject) array.get(i));
                adInfoMap.put(adInfo.adName, adInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    public static ArrayList<CloudPlatformInfo> charPlatformInfos;
    public static ArrayList<CloudPlatformInfo> cloudPlatformInfos;

    /**
     * Each element must itself be a JSON array for the CloudPlatformInfo constructor; failures are
     * logged and skipped.
     */
    public static void setCharPlatform(JSONArray array) {
        charPlatformInfos = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            try {
                CloudPlatformInfo cpi = new CloudPlatformInfo((JSONArray) array.get(i));
                charPlatformInfos.add(cpi);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same per-element skipping as setCharPlatform, for the cloud platform list.
     */
    public static void setCloudPlatform(JSONArray array) {
        cloudPlatformInfos = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            try {
                CloudPlatformInfo cpi = new CloudPlatformInfo((JSONArray) array.get(i));
                cloudPlatformInfos.add(cpi);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static int flyRandItem01;
    public static int flyRandItem02;

    public static int flyBaseCandySpeed;
    public static int flyBaseCloudSpeed;
    public static int flyBaseBulletSpeed;

    public static int flyBaseCandyCreate;
    public static int flyBaseCloudCreate;
    public static int flyBaseBulletCreate;

    public static int flyPlaneCandyRadius;
    public static int flyDisItemPt;
    public static int flyCandyPoint;
    public static int flyGoldPoint;

    public static long touchMacroTime;
    public static boolean pangFreeEnter;
    public static String pangFreeStart;
    public static String pangFreeEnd;

    public static void setMainController(MainController mainController) {
        Define.mainController = mainController;
    }

    public static MainController getMainController() {
        return mainController;
    }

    /**
     * Clears only the controller reference; every other setting keeps its value until setDefine
     * runs again.
     */
    public static void destroy() {
        mainController = null;
    }

    /**
     * This and the five setters after it rebuild one Long list each; a non-numeric element throws
     * and ends setDefine.
     */
    public static void setSpecialEventPangScore(JSONArray array) throws JSONException {
        specialEventPangScore = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            specialEventPangScore.add(array.getLong(i));
        }
    }

    public static void setSpecialEventPangMoney(JSONArray array) throws JSONException {
        specialEventPangMoney = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            specialEventPangMoney.add(array.getLong(i));
        }
    }

    public static void setSpecialEventFlyScore(JSONArray array) throws JSONException {
        specialEventFlyScore = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            specialEventFlyScore.add(array.getLong(i));
        }
    }

    public static void setSpecialEventFlyMoney(JSONArray array) throws JSONException {
        specialEventFlyMoney = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            specialEventFlyMoney.add(array.getLong(i));
        }
    }

    public static void setSpecialEventJumpScore(JSONArray array) throws JSONException {
        specialEventJumpScore = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            specialEventJumpScore.add(array.getLong(i));
        }
    }

    public static void setSpecialEventJumpMoney(JSONArray array) throws JSONException {
        specialEventJumpMoney = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            specialEventJumpMoney.add(array.getLong(i));
        }
    }

    public static ArrayList<String> noCloudPlatform;

    /**
     * String list from its array; a JSONException propagates.
     */
    public static void setNoCloudPlatform(JSONArray array) throws JSONException {
        noCloudPlatform = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            noCloudPlatform.add(array.getString(i));
        }
    }

    public static String adultGoogleUrl;
    public static long walkServiceTimeGap;
    public static int walkServiceShakeLimit = 800;
    public static int walkCheckLimitMin;
    public static double walkLocationLimit;
    public static boolean bGetWalkLocation;

    public static int specialEventSendIdMax;

    public static String adPopcornBannerID;
    public static String adPopcornInterID;
    public static String adPopcornRewardID;
    public static String luckyPocketEldo;
    public static String luckyPocketGTD;
    public static int luckyPocketMileageMax;

    public static ArrayList<OtherGameData> otherGameList;


    /**
     * Exact, case-sensitive match; data must be non-null, or equals throws NullPointerException.
     */
    public static boolean isElDorado(String data) {
        return data.equals("ELDO");
    }

    /**
     * Same exact-match rule as isElDorado.
     */
    public static boolean isGtd(String data) {
        return data.equals("GTD");
    }

    /**
     * One OtherGameData per JSON object; a bad element throws, unlike the pass platform helpers
     * below.
     */
    public static void setOtherGameList(JSONArray array) throws JSONException {
        otherGameList = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            OtherGameData data = new OtherGameData(array.getJSONObject(i));
            otherGameList.add(data);
        }
    }

    public static ArrayList<PlatformInfo> passPlatformInfos;

    /**
     * Per-element errors are logged and the element is skipped, so the load goes on with the
     * remaining platforms.
     */
    public static void setPassPlatform(JSONArray array) {
        passPlatformInfos = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            try {
                PlatformInfo pi = new PlatformInfo(array.getJSONObject(i));
                passPlatformInfos.add(pi);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public static ArrayList<PlatformInfo> passTankPlatformInfos;

    /**
     * Same skip-on-error rule as setPassPlatform, for the tank pass list.
     */
    public static void setPassTankPlatform(JSONArray array) {
        passTankPlatformInfos = new ArrayList<>();

        for(int i = 0; i < array.length(); i++) {
            try {
                PlatformInfo pi = new PlatformInfo(array.getJSONObject(i));
                passTankPlatformInfos.add(pi);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pairing as the other entry-gold setters; needs encryptVal loaded first.
     */
    public static void setBirdEnterGold(long value) {
        birdEnterGold = value - encryptVal;
        birdEnterGoldFake = value;
    }

    /**
     * Recombines and checks the bird entry-gold pair; on a mismatch it reports, finishes and kills
     * the process.
     */
    public static long getBirdEnterGold(MainController mc) {
        long value = birdEnterGold + encryptVal;
        if(value != birdEnterGoldFake) {
            try {
                mc.serverController.updateHackingUser("bird 입장 골드 res" + value + " != valueFake" + birdEnterGoldFake);
                mc.finish();
            } catch (NetworkError networkError) {
                mc.finish();
            }

            android.os.Process.killProcess(android.os.Process.myPid());
            value = 0;
        }

        return value;
    }

    /**
     * Same pairing for the bird free count.
     */
    public static void setBirdFreeCnt(long value) {
        birdFreeCnt = value - encryptVal;
        birdFreeCntFake = value;
    }

    /**
     * Recombines and checks the bird free-count pair the same way as the other getters.
     */
    public static long getBirdFreeCnt(MainController mc) {
        long value = birdFreeCnt + encryptVal;
        if(value != birdFreeCntFake) {
            try {
                mc.serverController.updateHackingUser("bird 입장 티켓 res" + value + " != valueFake" + birdFreeCntFake);
                mc.finish();
            } catch (NetworkError networkError) {
                mc.finish();
            }

            android.os.Process.killProcess(android.os.Process.myPid());
            value = 0;
        }

        return value;
    }
}
