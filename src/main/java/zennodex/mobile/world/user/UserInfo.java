/*
 * Holds one player's profile: account ids, egg-hatch timing, the egg and coupon lists and several
 * in-game balances. The profile is filled either by initData for a fresh account or by parsing a
 * "||"-separated record in setData, setDataFromPhone or setDataService. Eggs and coupons travel
 * inside that record as comma lists, which setEggList and setCouponList parse and makeEggList and
 * makeCouponList rebuild. Each balance is held twice, once offset and once plain, and its getter
 * compares the two copies. Most methods dereference mainController, so the MainController
 * constructor must be used before initData, setData, setHatchTime or setFCM are called.
 */
package zennodex.mobile.world.user;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.coupon.Coupon;
import zennodex.mobile.world.data.CloudPlatformInfo;
import zennodex.mobile.world.egg.Egg;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.menu.send.SendMenu;
import zennodex.mobile.world.payment.OrderData;
import zennodex.mobile.world.utility.UtilFunc;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

public class UserInfo {

    public MainController mainController;
    public Context context;
    public MainActivity activity;
    SendMenu sendMenu;

    /**
     * Elapsed hatch time computed by setRecordTime and compared against a limit in isMacro.
     */
    public long eggRecord;
    public int eggTotal;

    /**
     * Hatch timestamp, where -1 means no egg is pending (see setHatchTime).
     */
    public long eggHatchTime;
    /**
     * Time an egg becomes available, derived from eggHatchTime in setHatchTime, or -1 when
     * eggHatchTime is -1.
     */
    public long getEggTime;
    public String hatchDate;
    public String hatchTime;

    private String id;
    public String name;
    public String phoneNumber;
    public String version;
    public String gmail;
    public String country;

    public String EL_Title;

    public String User_plform;

    public String GTD_ID;

    public String El_ID;

    public int totalAdCnt;
    public int BP = 0;
    public int Cloud = 0;
    public int Char = 0;
    public int Tower = 0;
    public int Magic = 0;
    public int itemGrade = 0;
    public String Cloud_item_name;
    public String Cloud_item_name_event;
    public String PackageName = null;
    public String Select_Cloud_Plaform;
    public String Select_DBName;
    public String TANK_ID;
    public String ip;
    public ArrayList<Coupon> couponList;
    public ArrayList<Coupon> usedList;
    public ArrayList<Egg> eggList;
    public OrderData orderData;

    /**
     * Last record split by set_User_GameID_Data, kept after the call.
     */
    public String[] arr;

    private long eggStartTime;

    private long ticketFly;
    private long ticketPang;
    private long ticketSliding;
    private long ticketJump;
    private long bp;
    private long gold;
    private long ruby;
    private long ticketBird;

    long ticketFlyFake;
    long ticketPangFake;
    long ticketFakeSliding;
    long ticketFakeJump;
    long bpFake;
    long goldFake;
    long rubyFake;
    long ticketBirdFake;
    public CloudPlatformInfo selectCloudInfos;

    /**
     * Leaves mainController, context and sendMenu null, so only the list fields are ready; getId
     * and getEmail check for the null controller, but setHatchTime and setFCM do not.
     */
    public UserInfo(){
        couponList = new ArrayList<>();
        eggList = new ArrayList<>();
        usedList = new ArrayList<>();

    }
    public UserInfo(MainController mainController){
        this.mainController = mainController;
        this.context = mainController.activity;
        this.activity = mainController.activity;

        sendMenu = new SendMenu(mainController);

        couponList = new ArrayList<>();
        eggList = new ArrayList<>();
        usedList = new ArrayList<>();

    }

    /**
     * Resets a profile for a new account: counters and times go to zero, the display name starts
     * equal to id (so isDefaultName is true) and the notification topic is synced last.
     */
    public void initData(String id, String gmail) throws NetworkError {
        this.id = id;
        this.gmail = gmail;
        this.phoneNumber = mainController.accountHandler.getAdId();
        this.totalAdCnt = 0;
        this.eggTotal = 0;
        this.eggRecord = 0;
        this.eggHatchTime = 0;
        this.country = Define.locale.getCountry();

        // Passing 0 rather than -1 makes getEggTime equal Define.getEggDelay, and it also writes 0
        // to the saved hatch-time value.
        setHatchTime(0);
        setEggStartTime(0);
        this.name = id;
        this.ip = "";

        setFCM(id);
    }

    /**
     * Prefers the id saved through fileHandler over the in-memory one and falls back to the field
     * only when the saved value is null or empty; getMemoryId skips the file.
     */
    public String getId(){
        String n = id;
        if(mainController!=null) {
            if(mainController.fileHandler!=null){
                n = mainController.fileHandler.loadValue(FileHandler.pathID);
                if(n==null||n.isEmpty())
                    n = id;
            }
        }
        return n;
    }
    /**
     * Like getId, a non-empty saved email wins over the in-memory field.
     */
    public String getEmail(){
        String email= gmail;
        if(mainController!=null) {
            if(mainController.fileHandler!=null){
                email= mainController.fileHandler.loadValue(FileHandler.pathEmail);
                if( email==null||email.isEmpty())
                    email= id;
            }
        }
        return  email;
    }
    public String getMemoryId(){
        return this.id;
    }

    public void setName(String s){
        name = s;
    }

    /**
     * The notification topic is named after the id, and whether it is joined or left follows
     * mainController.isNoti(), so calling this after the setting changes brings the subscription
     * in line.
     */
    public void setFCM(String id){
        FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
        if(mainController.isNoti()){
            firebaseMessaging.subscribeToTopic(id);
        }else{
            firebaseMessaging.unsubscribeFromTopic(id);
        }
    }

    /**
     * Field layout of sData: 0 email, 2 version, 3 ad count, 4 egg total, 5 egg list, 6 hatch
     * time, 7 coupon list, 8 egg record, 9 egg start time, optional 10 name and 12 ip; fields 1
     * and 11 are not read. Fewer than ten fields throws ArrayIndexOutOfBoundsException and a
     * non-numeric count or time throws NumberFormatException.
     */
    public void setData(String playFabId, String sData) throws NetworkError {
        // '|' is regex OR, so the "||" separator is escaped
        String[] splitStr = sData.split("\\|\\|");
        this.id = playFabId;
        this.gmail = splitStr[0];
        this.phoneNumber = mainController.accountHandler.getAdId();
        this.version = splitStr[2];
        this.totalAdCnt = Integer.valueOf(splitStr[3]);
        this.eggTotal = Integer.valueOf(splitStr[4]);
        this.country = Define.locale.getCountry();
        setEggList(splitStr[5]);
        setHatchTime(Long.valueOf(splitStr[6]));
        setCouponList(splitStr[7]);
        eggRecord = Long.valueOf(splitStr[8]);
        setEggStartTime(Long.valueOf(splitStr[9]));
        // String.split drops trailing empty fields, so a record ending in an empty name has fewer
        // than 11 parts and the name falls back to playFabId.
        if(splitStr.length<11)
            this.name = playFabId ;
        else
            this.name = splitStr[10];
        // The ip is taken only when at least 13 fields survive the split; otherwise it becomes an
        // empty string.
        this.ip = splitStr.length > 12 ? splitStr[12] : "";

        // The game-id lookup runs after the profile fields are set, and the notification topic is
        // refreshed at the end.
        mainController.serverController.get_user_game_id(mainController.serverController.userInfo);
        Log.e("db", "정보확인");
        setFCM(playFabId);

    }

    /**
     * Reads at least 17 "||"-separated fields: indexes 3 to 16 go to mainController as seven ID
     * and P pairs, and indexes 0 to 2 are not used.
     */
    public void set_User_GameID_Data(String sData){
        arr = sData.split("\\|\\|");
        mainController.EL_ID = arr[3];
        mainController.EL_P = arr[4];
        mainController.GTD_ID = arr[5];
        mainController.GTD_P = arr[6];
        mainController.TN_ID = arr[7];
        mainController.TN_P = arr[8];
        mainController.OM_ID = arr[9];
        mainController.OM_P = arr[10];
        mainController.JG_ID = arr[11];
        mainController.JG_P = arr[12];
        mainController.OC_ID = arr[13];
        mainController.OC_P = arr[14];
        mainController.DP_ID = arr[15];
        mainController.DP_P = arr[16];
    }

    public String getIp(){
        return ip==null?"" :ip;
    }

    public void setEggStartTime(long time){
        eggStartTime = time;
    }
    public long getEggStartTime(){ return eggStartTime; }

    /**
     * Same layout as setData except that index 0 is the id and index 1 the email, so the whole
     * profile comes from the stored record; no ip is read.
     */
    public void setDataFromPhone(String sData) throws NetworkError {
        // '|' is regex OR, so the "||" separator is escaped
        String[] splitStr = sData.split("\\|\\|");

        this.phoneNumber = mainController.accountHandler.getAdId();
        this.id = splitStr[0];
        this.gmail = splitStr[1];
        this.version = splitStr[2];
        this.totalAdCnt = Integer.valueOf(splitStr[3]);
        this.eggTotal = Integer.valueOf(splitStr[4]);
        this.country = Define.locale.getCountry();
        setEggList(splitStr[5]);
        setHatchTime(Long.valueOf(splitStr[6]));
        setCouponList(splitStr[7]);
        eggRecord = Long.valueOf(splitStr[8]);
        setEggStartTime(Long.valueOf(splitStr[9]));
        // With a ten-field record the id in splitStr[0] becomes the name.
        if(splitStr.length<11)
            this.name = splitStr[0] ;
        else
            this.name = splitStr[10];
        setFCM(id);

    }

    /**
     * Parses the same layout as setData but never calls accountHandler, setHatchTime,
     * setCouponList or setFCM; it writes eggHatchTime directly, so hatchDate, hatchTime and
     * getEggTime are left unchanged and nothing is saved to file.
     */
    public void setDataService(String playFabId, String sData) {
        // '|' is regex OR, so the "||" separator is escaped
        String[] splitStr = sData.split("\\|\\|");
        this.id = playFabId;
        this.gmail = splitStr[0];
        this.phoneNumber = "";
        this.version = splitStr[2];
        this.totalAdCnt = Integer.valueOf(splitStr[3]);
        this.eggTotal = Integer.valueOf(splitStr[4]);
        this.country = "";
        setEggList(splitStr[5]);
        this.eggHatchTime = Long.valueOf(splitStr[6]);
        this.eggRecord = Long.valueOf(splitStr[8]);

        setEggStartTime(Long.valueOf(splitStr[9]));

        if(splitStr.length<11)
            this.name = "" ;
        else
            this.name = splitStr[10];

    }

    /**
     * Appends to whatever eggList already holds, one Egg per comma-separated item; an empty or
     * null string adds nothing, and eggs at level 5 or above are then dropped.
     */
    public void setEggList(String s){
        if(s != null && !s.isEmpty()){
            String[] arrays = s.split(",");
            for(int i = 0; i < arrays.length; i++){
                Egg egg = new Egg(arrays[i]);
                eggList.add(egg);
            }
        }
        checkErrorEgg();
    }

    /**
     * The threshold is Define.macroLimitTime moved by a random amount of up to 5000 in either
     * direction. For example, if the random part comes out as -300, any eggRecord at or below
     * macroLimitTime - 300 counts as a macro, so results near the limit can differ between calls.
     */
    public boolean isMacro(){
        int rand = UtilFunc.getRandom(0 ,5000);
        rand *= UtilFunc.getRandom(0, 1)==0? -1:1;

        return eggRecord <= (Define.macroLimitTime + rand);

    }

    /**
     * Matching eggs are collected first and removed afterwards, because removing them during the
     * indexed loop would skip the element after each removal.
     */
    public void checkErrorEgg(){
        if(eggList.isEmpty())
            return;
        ArrayList<Egg> deleteList =  new ArrayList<>();
        for(int i = 0; i < eggList.size(); i++){
            Egg egg = eggList.get(i);
            if(egg.level >= 5)
                deleteList.add(egg);
        }
        eggList.removeAll(deleteList);
    }

    /**
     * Updates the display strings and the saved file value together so all three stay consistent.
     * With time 1000, getEggTime becomes 1000 + Define.getEggDelay; with -1 it stays -1.
     */
    public void setHatchTime(long time)  {
        eggHatchTime = time;
        hatchDate = mainController.dateHandler.changeToDate(eggHatchTime);
        hatchTime = mainController.dateHandler.changeToTime(eggHatchTime);
        mainController.fileHandler.saveValue(FileHandler.pathHatchTime,"" + time);

        if(time == -1)
            getEggTime = -1;
        else
            getEggTime = eggHatchTime + Define.getEggDelay;

    }

    /**
     * True only while the display name still equals the in-memory id.
     */
    public boolean isDefaultName(){
        return  id.equals(name) ? true: false;
    }

    /**
     * Stores hatch time minus start time, plus the millisecond part of the current clock (0 to
     * 999). For example, with hatch 20000, start 5000 and a clock ending in 567, eggRecord becomes
     * 15567.
     */
    public void setRecordTime() {
        eggRecord = eggHatchTime - eggStartTime;
        long a = System.currentTimeMillis() % 1000;
        eggRecord += a;
    }

    public void addEgg(Egg egg){
        eggList.add(egg);
    }

    public void removeEgg(Egg egg){
        eggList.remove(egg);
    }

    /**
     * Joins each egg's toString with commas and no trailing separator; an empty list gives "".
     */
    public String makeEggList(){
        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < eggList.size(); i++){
            buffer.append(eggList.get(i).toString());
            if(i != eggList.size()-1){
                buffer.append(",");
            }
        }
        return buffer.toString();
    }

    public void addCoupon(Coupon coupon){
        couponList.add(coupon);
    }

    /**
     * Inserts at index 0, so the newest coupon comes first in makeCouponList output.
     */
    public void addCouponHead(Coupon coupon){
        couponList.add(0,coupon);
    }

    /**
     * Appends one Coupon per comma item to the existing list, and an empty or null string adds
     * nothing.
     */
    public void setCouponList(String s){

        if(s != null && !s.isEmpty()){
            String[] arrays = s.split(",");
            for(int i = 0; i < arrays.length; i++){
                Coupon coupon = new Coupon(arrays[i],mainController);
                couponList.add(coupon);
            }
        }
    }
    /**
     * Comma-joins the coupons in list order for the record that setCouponList reads back.
     */
    public String makeCouponList(){
        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < couponList.size(); i++){
            buffer.append(couponList.get(i).toString());
            if(i != couponList.size()-1){
                buffer.append(",");
            }
        }
        return buffer.toString();
    }

    public void removeCoupon(Coupon coupon){
        couponList.remove(coupon);
    }


    public void addUsedCoupon(Coupon coupon){
        usedList.add(coupon);
    }

    public  void setID(String id){
        this.id = id;
    }
    // Values are stored offset by encryptVal, with a plain copy kept to detect memory tampering
    public void setTicketFly(long ticketTemp) {
        this.ticketFly = ticketTemp - Define.encryptVal;
        ticketFlyFake = ticketTemp;
    }
    // On mismatch the user is reported and the process is killed
    public long getTicketFly() {
        // Adding encryptVal back reverses the subtraction in the setter exactly, even if the long
        // wraps. For example, setting 50 stores 50 - encryptVal, and the getter rebuilds 50, which
        // matches the plain copy.
        long ticketReturn = this.ticketFly  + Define.encryptVal;

        if(ticketReturn!=ticketFlyFake){
            try {
                // The report is attempted first; whether it succeeds or throws NetworkError, the
                // controller is finished and the process is killed.
                mainController.serverController.updateHackingUser("보유 티켓 해킹 res" + ticketReturn+" != ticketFake"+ticketFlyFake);
                mainController.finish();
            } catch (NetworkError networkError) {
                mainController.finish();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            return  0;
        }
        return ticketReturn;
    }

    /**
     * Same offset-plus-plain-copy scheme as setTicketFly.
     */
    public void setTicketPang(long ticketTemp) {
        this.ticketPang = ticketTemp - Define.encryptVal;
        ticketPangFake = ticketTemp;
    }
    /**
     * Same check as getTicketFly, applied to the Pang balance.
     */
    public long getTicketPang() {
        long ticketReturn = this.ticketPang + Define.encryptVal;

        if(ticketReturn!=ticketPangFake){
            try {
                mainController.serverController.updateHackingUser("보유 티켓 해킹 res" + ticketReturn+" != ticketFake"+ticketPangFake);
                mainController.finish();
            } catch (NetworkError networkError) {
                mainController.finish();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            return  0;
        }
        return ticketReturn;
    }
    public void setTicketSliding(long ticketTemp) {
        this.ticketSliding = ticketTemp - Define.encryptVal;
        ticketFakeSliding = ticketTemp;
    }
    /**
     * Same check as getTicketFly, applied to the Sliding balance.
     */
    public long getTicketSliding() {
        long ticketReturn = this.ticketSliding  + Define.encryptVal;

        if(ticketReturn!=ticketFakeSliding){
            try {
                mainController.serverController.updateHackingUser("보유 Sliding 티켓 해킹 res" + ticketReturn+" != ticketFakeSliding"+ticketFakeSliding);
                mainController.finish();
            } catch (NetworkError networkError) {
                mainController.finish();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            return  0;
        }
        return ticketReturn;
    }
    public void setTicketJump(long ticketTemp) {
        this.ticketJump = ticketTemp - Define.encryptVal;
        ticketFakeJump = ticketTemp;
    }
    /**
     * Same check as getTicketFly, applied to the Jump balance.
     */
    public long getTicketJump() {
        long ticketReturn = this.ticketJump  + Define.encryptVal;

        if(ticketReturn!=ticketFakeJump){
            try {
                mainController.serverController.updateHackingUser("보유 Jump 티켓 해킹 res" + ticketReturn+" != ticketFakeJump"+ticketFakeJump);
                mainController.finish();
            } catch (NetworkError networkError) {
                mainController.finish();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            return  0;
        }
        return ticketReturn;
    }
    public void setGold(long goldTemp) {
        this.gold = goldTemp - Define.encryptVal;
        goldFake = goldTemp;
    }
    /**
     * Same check as getTicketFly, applied to the gold balance.
     */
    public long getGold() {
        long ticketReturn = this.gold  + Define.encryptVal;

        if(ticketReturn!=goldFake){
            try {
                mainController.serverController.updateHackingUser("보유 골드 해킹 res" + ticketReturn+" != goldFake"+goldFake);
                mainController.finish();
            } catch (NetworkError networkError) {
                mainController.finish();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            return  0;
        }
        return ticketReturn;
    }

    public void setRuby(long goldTemp) {
        this.ruby = goldTemp - Define.encryptVal;
        rubyFake = goldTemp;
    }
    /**
     * Same check as getTicketFly, applied to the ruby balance.
     */
    public long getRuby() {
        long ticketReturn = this.ruby  + Define.encryptVal;

        if(ticketReturn!=rubyFake){
            try {
                mainController.serverController.updateHackingUser("보유 루비 해킹 res" + ticketReturn+" != rubyFake"+rubyFake);
                mainController.finish();
            } catch (NetworkError networkError) {
                mainController.finish();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            return  0;
        }
        return ticketReturn;
    }

    public void setBp(long goldTemp) {
        this.bp = goldTemp - Define.encryptVal;
        bpFake = goldTemp;
    }
    /**
     * Same check as getTicketFly, applied to the BP balance, which is separate from the public BP
     * field.
     */
    public long getBp() {
        long ticketReturn = this.bp  + Define.encryptVal;

        if(ticketReturn!=bpFake){
            try {
                mainController.serverController.updateHackingUser("보유 BP 해킹 res" + ticketReturn+" != bpFake"+bpFake);
                mainController.finish();
            } catch (NetworkError networkError) {
                mainController.finish();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            return  0;
        }
        return ticketReturn;
    }

    /**
     * Joins fourteen android.os.Build values with commas in a fixed order, ending with the OS
     * release and no trailing comma.
     */
    public static String getDeviceInfo() {
        String res = "";
        res += Build.BOARD+",";
        res += Build.BRAND+",";
        res += Build.DEVICE+",";
        res += Build.DISPLAY+",";
        res += Build.FINGERPRINT+",";
        res += Build.HOST+",";
        res += Build.ID+",";
        res += Build.MANUFACTURER+",";
        res += Build.MODEL+",";
        res += Build.PRODUCT+",";
        res += Build.TAGS+",";
        res += Build.TYPE+",";
        res += Build.USER+",";
        res += Build.VERSION.RELEASE;
        return res;
    }

    public void setTicketBird(long ticketTemp) {
        this.ticketBird = ticketTemp - Define.encryptVal;
        ticketBirdFake = ticketTemp;
    }
    /**
     * Same check as getTicketFly, applied to the Bird balance.
     */
    public long getTicketBird() {
        long ticketReturn = this.ticketBird  + Define.encryptVal;

        if(ticketReturn!=ticketBirdFake){
            try {
                mainController.serverController.updateHackingUser("보유 티켓 해킹 res" + ticketReturn+" != ticketFake"+ticketBirdFake);
                mainController.finish();
            } catch (NetworkError networkError) {
                mainController.finish();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            return  0;
        }
        return ticketReturn;
    }


}
