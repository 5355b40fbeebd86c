/*
 * Reads and writes small text values as files in the app's private files directory, keyed by the
 * file-name constants declared here. Instance methods resolve that directory through the held
 * MainActivity, while the static loadValue takes any Context. I/O errors are caught and printed.
 * On a read failure callers get an empty or partial string, and a write failure gives them no
 * signal.
 */
package zennodex.mobile.world;

import android.content.Context;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;

public class FileHandler {
    public MainActivity activity;
    public InputStream is;

    /**
     * These are bare file names; each method joins them to getFilesDir().
     */
    static public String PATH_FIRST_USER = "firstUser";

    static public String PATH_ELDORADO_GB_ID       = "eldorado_gb_id.dat";
    static public String PATH_ELDORADO_GB_PASS     = "eldorado_gb_pass.dat";
    static public String PATH_ELDORADO_AUTO        = "eldorado_auto.dat";
    static public String PATH_FILE_MENU            = "menu_files.dat";

    static public String pathProg = "cur_prog.dat";
    static public String pathRewardCnt = "reward_cnt.dat";
    static public String pathNoMore = "no_more_notice.dat";
    static public String pathAppName = "appname.dat";
    static public String pathID = "user_id.dat";
    static public String pathCoupon = "fail_coupon.dat";
    static public String pathEmail = "user_email.dat";
    static public String pathTV_ID = "eldorado_id.dat";
    static public String PATH_NOTI = "noti.dat";
    static public String pathHatchedEgg = "hatched_egg.dat";
    static public String pathVer11 = "ver_11.dat";
    static public String pathHatchTime = "pathHatchTime.dat";
    static public String WALK_CNT = "walkCnt.dat";
    static public String PATH_ROULETTE_BLANK = "roulette_blank.dat";
    static public String PATH_RUBY_HISTORY = "ruby_history.dat";
    static public String PATH_GOLD_HISTORY = "gold_history.dat";
    static public String PATH_BP_HISTORY = "bp_history.dat";
    static public String PATH_NOMORE_IMG_NOTICE = "nomore_img.dat";
    static public String PATH_EGG_RETRY = "egg_retry.dat";
    static public String SEND_PLATFORM = "sendPlatform.dat";
    static public String PATH_INVITE_COMPLETE = "invite_complete.dat";
    static public String PATH_INVITE_LINK = "invite_link.dat";

    static public String PANG_SCORE = "pangScore.dat";
    static public String PANG_XMAS_IMG = "pangXmas.dat";
    static public String PANG_RUBY_TO_GOLD_GOLD = "rubyToGold_gold.dat";
    static public String PANG_RUBY_TO_GOLD_RUBY = "rubyToGold_ruby.dat";
    static public String CHAT_COUNTRY_FLAG = "chat_country_flag.dat";

    static public String paymentLog = "pay_log.dat";

    public File file;

    public FileHandler(MainActivity _mainActivity)
    {
        activity = _mainActivity;

    }

    public void init() {

    }
    public String loadValue(String _path){
        // A missing file makes the FileReader constructor throw, which is caught, so the result is
        // an empty string rather than null.
        File file = new File(activity.getFilesDir(), _path);
        StringBuilder sb = new StringBuilder();
        try{
            FileReader fileRead = new FileReader(file);
            int data = 0;
            // Reads one char at a time until read() returns -1 at end of file, decoding with the
            // platform default charset.
            while((data = fileRead.read()) != -1){
                char theChar = (char) data;
                sb.append(theChar);
            }
            fileRead.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Performs the same read as the instance overload but resolves against the given Context, so
     * it works without a FileHandler instance.
     */
    public static String loadValue(String _path, Context con){
        File file = new File(con.getFilesDir(), _path);
        StringBuilder sb = new StringBuilder();
        try{
            FileReader fileRead = new FileReader(file);
            int data = 0;
            while((data = fileRead.read()) != -1){
                char theChar = (char) data;
                sb.append(theChar);
            }
            fileRead.close();
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return sb.toString();
    }
    public void saveValue(String _path, String _value)
    {
        File file = new File(activity.getFilesDir(), _path);
        FileWriter fileWrite= null;
        try {
            // FileWriter without the append flag truncates, so the file ends up holding only
            // _value, and it creates the file if absent.
            fileWrite = new FileWriter(file);
            String data = _value;
            fileWrite.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closing sits outside the try, so a failed write still releases a writer that was opened,
        // and close also flushes buffered text.
        if(fileWrite!=null){
            try{
                fileWrite.close();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

    }

    public void appendValue(String _path, String _value)
    {
        File file = new File(activity.getFilesDir(), _path);
        FileWriter fileWrite= null;
        try {
            // The true flag appends to any existing content, so repeated calls accumulate text
            // with no separator added.
            fileWrite = new FileWriter(file,true);
            String data = _value;
            fileWrite.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(fileWrite!=null){
            try{
                fileWrite.close();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

    }
}
