/*
 * Holds one player's profile, currencies, egg list and coupon list in public fields. A new account
 * is set up with initData. A stored account is loaded from a "||"-separated record by setData,
 * setDataFromPhone or setDataService. Egg and coupon lists travel as comma-joined strings: they
 * are parsed on load and rebuilt by makeEggList and makeCouponList. initData, setData and
 * setDataFromPhone reach mainController through setHatchTime and setFCM. On an object made with
 * the no-argument constructor, setDataService is the loader that does not touch mainController.
 */
package zennodex.mobile.world.user;

import android.content.Context;
import android.os.Build;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.coupon.Coupon;
import zennodex.mobile.world.egg.Egg;
import zennodex.mobile.world.utility.UtilFunc;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

public class UserInfoGoogle
{
    public MainActivity activity;
    public Context context;
    public MainController mainController;

    public String version;

    public int totalAdCnt;
    public long ruby;

    public String id, name, phoneNumber;
    public String country; //국가코드
    public String gmail;

    /**
     * Hatch time plus Define.getEggDelay, or -1 when the hatch time is the -1 error value; only
     * setHatchTime assigns it.
     */
    public long getEggTime;
    public long eggHatchTime; // 알 깨지는 시각
    public long eggStartTime; // 시작 시각
    public long eggRecord; // 기록
    /**
     * yyyyMMdd and HH:mm:ss text derived from eggHatchTime by setHatchTime.
     */
    public String hatchDate;
    public String hatchTime;
    public ArrayList<Egg> eggList;
    public int eggTotal;

    public ArrayList<Coupon> couponList;
    /**
     * Filled only through addUsedCoupon; no loader here reads it from a record.
     */
    public ArrayList<Coupon> usedList;

    public long ticket;
    public long gold;
    public long bp;

    /**
     * Context and activity both point at the controller's activity. The three lists start empty,
     * and the loaders only append to them.
     */
    public UserInfoGoogle(MainController _mainController)
    {
        // init
        mainController = _mainController;
        context = mainController.activity;
        activity = mainController.activity;

        couponList = new ArrayList<>();
        eggList = new ArrayList<>();
        usedList = new ArrayList<>();
    }

    /**
     * Leaves mainController, context and activity null.
     */
    public UserInfoGoogle()
    {
        couponList = new ArrayList<>();
        eggList = new ArrayList<>();
        usedList = new ArrayList<>();

    }

    /**
     * Zeroes counters and times for a fresh account, uses the id as the default name and takes the
     * country from Define.locale. setHatchTime(0) stores 0 in the hatch-time file and makes
     * getEggTime equal Define.getEggDelay.
     */
    public void initData(String _id, String _phoneNumber)
    {
        id = _id;
        gmail = "";
        phoneNumber = _phoneNumber;
        totalAdCnt = 0;

        eggTotal = 0;

        eggRecord = 0;
        eggHatchTime = 0;
        country = Define.locale.getCountry();
        setHatchTime(0);

        eggStartTime = 0;
        name = id;
        setFCM(_id);

        ruby = 0;
    }

    public void setName(String _name)
    {
        name = _name;
    }

    // 알림 설정에 따라 id 토픽을 구독하거나 해제한다
    public void setFCM(String _id)
    {
        FirebaseMessaging firebaseMessaging =FirebaseMessaging.getInstance();
        if(mainController.isNoti())
            firebaseMessaging.subscribeToTopic(_id);
        else
            firebaseMessaging.unsubscribeFromTopic(_id);
    }

    /**
     * Fields after splitting on the literal "||": 0 gmail, 2 version, 3 ad count, 4 egg total, 5
     * eggs, 6 hatch time, 7 coupons, 8 egg record, 9 start time, and optionally 10 name; index 1
     * is not read. A record with fewer than ten fields throws ArrayIndexOutOfBoundsException, and
     * a non-numeric number field throws NumberFormatException. Eggs and coupons are appended to
     * the lists already held.
     */
    public void setData(String _id, String _data, String _phoneNum)
    {
        String[] _data_arr = _data.split("\\|\\|");

        id = _id;
        gmail = _data_arr[0];

        phoneNumber = _phoneNum;

        version = _data_arr[2];

        totalAdCnt = Integer.valueOf(_data_arr[3]);
        eggTotal = Integer.valueOf(_data_arr[4]);

        country = Define.locale.getCountry();

        setEggList(_data_arr[5]); // 알 리스트 받기
        setHatchTime(Long.valueOf(_data_arr[6])); // 해치 시간 받기
        setCouponList(_data_arr[7]); // 쿠폰 리스트 받기

        eggRecord = Long.valueOf(_data_arr[8]);
        eggStartTime = Long.valueOf(_data_arr[9]);

        // split drops trailing empty strings, so a missing or empty name field leaves the id as
        // the name.
        if (_data_arr.length < 11)
            this.name = _id;
        else
            name = _data_arr[10];

        setFCM(_id);
    }

    /**
     * Same field layout as setData, except that field 0 supplies the id and gmail is cleared.
     */
    public void setDataFromPhone(String _data, String _phoneNum)
    {
        String[] _data_arr = _data.split("\\|\\|");
        phoneNumber = _phoneNum;

        id = _data_arr[0];

        gmail = "";

        version = _data_arr[2];

        totalAdCnt = Integer.valueOf(_data_arr[3]);
        eggTotal = Integer.valueOf(_data_arr[4]);

        country = Define.locale.getCountry();

        setEggList(_data_arr[5]); // 알 리스트 받기
        setHatchTime(Long.valueOf(_data_arr[6])); // 해치 시간 받기
        setCouponList(_data_arr[7]); // 쿠폰 리스트 받기

        eggRecord = Long.valueOf(_data_arr[8]);
        eggStartTime = Long.valueOf(_data_arr[9]);

        if (_data_arr.length < 11)
            this.name = id;
        else
            name = _data_arr[10];


        setFCM(id);
    }


    /**
     * Loads the same layout without touching mainController. eggHatchTime is assigned directly, so
     * getEggTime, hatchDate and hatchTime keep their old values. Field 7 (coupons) is skipped, and
     * phone, country and the fallback name are left empty.
     */
    public void setDataService(String _id, String _data)
    {
        String[] _data_arr = _data.split("\\|\\|");

        id = _id;
        gmail = _data_arr[0];
        phoneNumber = "";
        version = _data_arr[2];

        totalAdCnt = Integer.valueOf(_data_arr[3]);
        eggTotal = Integer.valueOf(_data_arr[4]);

        country = "";

        setEggList(_data_arr[5]); // 알 리스트 받기

        eggHatchTime = Long.valueOf(_data_arr[6]);
        eggRecord = Long.valueOf(_data_arr[8]);
        eggStartTime = Long.valueOf(_data_arr[9]);

        if (_data_arr.length < 11)
            this.name = "";
        else
            name = _data_arr[10];

    }


    //EggList
    public void setEggList(String _eggs)
    {
        // Appends one Egg per comma-separated token. Null or empty input adds none, but
        // checkErrorEgg still runs over the existing list.
        if(_eggs != null && !_eggs.isEmpty())
        {
            String[] _egg_arr = _eggs.split(",");

            for(int i = 0; i < _egg_arr.length; i++)
            {
                Egg _egg = new Egg(_egg_arr[i]);
                eggList.add(_egg);
            }
        }

        // 일단 등급이 이상한 알 대비를 해놓자
        checkErrorEgg();
    }

    /**
     * The limit is Define.macroLimitTime shifted by a random offset from -5000 to 5000. For
     * example, a draw of 1200 whose sign draw is 0 gives macroLimitTime - 1200, and a record at or
     * below that counts as a macro. The same record can give different answers on different calls.
     */
    public boolean isMacro()
    {
        int myRandom = UtilFunc.getRandom(0, 5000);
        if (UtilFunc.getRandom(0, 1) == 0)
            myRandom *= -1;

        long macroLowLimit = Define.macroLimitTime + myRandom;

        return eggRecord <= macroLowLimit;
    }


    /**
     * Removes every egg whose level is 5 or higher. They are gathered first so the list is not
     * altered while it is being indexed.
     */
    public void checkErrorEgg()
    {
        if (eggList.isEmpty())
            return;

        ArrayList<Egg> errList = new ArrayList<>();

        for (int i = 0; i < eggList.size(); i++)
        {
            Egg _egg = eggList.get(i);
            if (_egg.level >= 5)
                errList.add(_egg);
        }

        eggList.removeAll(errList);
    }

    public void setHatchTime(long _hatchTime)
    {
        eggHatchTime = _hatchTime;
        hatchDate = mainController.dateHandler.changeToDate(eggHatchTime);
        // changeToTime uses raw millisecond arithmetic with no time zone, so this is the UTC time
        // of day of the hatch instant.
        hatchTime = mainController.dateHandler.changeToTime(eggHatchTime);

        // 해치 시간을 저장해 놓는다
        mainController.fileHandler.saveValue(FileHandler.pathHatchTime, eggHatchTime + "");

        // Without this branch, -1 would become Define.getEggDelay - 1 and look like a real time.
        if (_hatchTime == -1L) // 에러 값은 따로 관리
        {
            getEggTime = -1L;
        }
        else
            getEggTime = eggHatchTime + Define.getEggDelay;
    }

    /**
     * Checks serverController.userInfo, not this object: a null name, or a name equal to that
     * user's id, allows a rename.
     */
    public boolean enableChangeName()
    {
        if (mainController.serverController.userInfo.name == null || mainController.serverController.userInfo.name.equals(mainController.serverController.userInfo.getId()))
            return true;

        return false;
    }

    public boolean isDefaultName()
    {
        return id.equals(name);
    }

    /**
     * For example, start 4,000 and hatch 10,000 give 6,000. The millisecond part (0 to 999) of the
     * current clock is then added, giving a value such as 6,437.
     */
    public void setRecordTime()
    {
        // 시작 시간과 hatchtime 비교해서 기록을 만들어 냄
        eggRecord = eggHatchTime - eggStartTime;

        long recordMs = System.currentTimeMillis() % 1000;

        eggRecord += recordMs;
    }

    public void addEgg(Egg _egg)
    {
        eggList.add(_egg);
    }

    public void removeEgg(Egg _egg)
    {
        eggList.remove(_egg);
    }

    // EggList String 만들기
    public String makeEggList()
    {
        // Egg strings are joined with commas and no trailing comma, the form setEggList splits on;
        // an empty list gives an empty string.
        StringBuffer _buffer = new StringBuffer();

        for (int i = 0; i < eggList.size(); i++)
        {
            _buffer.append(eggList.get(i).toString());

            if (i != eggList.size() - 1)
                _buffer.append(",");
        }

        return _buffer.toString();
    }

    public void addCoupon(Coupon _coupon)
    {
        couponList.add(_coupon);
    }

    /**
     * Inserting at index 0 makes makeCouponList write this coupon first.
     */
    public void addCouponHead(Coupon _coupon)
    {
        couponList.add(0, _coupon);
    }

    /**
     * Appends one Coupon per comma token, each built with mainController; null or empty input adds
     * nothing.
     */
    public void setCouponList(String _coupons)
    {
        if(_coupons != null && !_coupons.isEmpty())
        {
            // 쿠폰데이터 파싱
            String[] coupon_arr = _coupons.split(",");
            for (int i = 0; i < coupon_arr.length; i++)
            {
                Coupon _coupon = new Coupon(coupon_arr[i],mainController);
                couponList.add(_coupon);
            }
        }
    }

    public String makeCouponList()
    {
        // Joined in list order with commas and no trailing comma, the form setCouponList splits
        // on.
        StringBuffer _buffer = new StringBuffer();

        for (int i = 0; i < couponList.size(); i++)
        {
            _buffer.append(couponList.get(i).toString());

            if (i != couponList.size() - 1)
                _buffer.append(",");
        }

        return _buffer.toString();
    }

    public void removeCoupon(Coupon _coupon)
    {
        couponList.remove(_coupon);
    }

    public void addUsedCoupon(Coupon _coupon)
    {
        usedList.add(_coupon);
    }

    public void setID(String _id)
    {
        id = _id;
    }

    public void setTicket(long _ticket)
    {
        this.ticket = _ticket;
    }

    public void setGold(long _gold)
    {
        this.gold = _gold;
    }

    public void setRuby(long _ruby)
    {
        this.ruby = _ruby;
    }

    public void setBp(long _bp)
    {
        this.bp = _bp;
    }

    /**
     * Joins 14 Build fields with commas in a fixed order, ending with the release version; needs
     * no instance.
     */
    public static String getDeviceInfo()
    {
        return Build.BOARD + "," + Build.BRAND + "," + Build.DEVICE + "," + Build.DISPLAY + "," + Build.FINGERPRINT+ "," + Build.HOST + "," + Build.ID + "," + Build.MANUFACTURER + "," + Build.MODEL + "," +
                Build.PRODUCT + "," + Build.TAGS + "," + Build.TYPE + "," + Build.USER + "," + Build.VERSION.RELEASE;
    }

}
