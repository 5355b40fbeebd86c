/*
 * Wraps a private SharedPreferences file named app_local_data for int and string values. init must
 * run before any put or get, since the preferences field is assigned there.
 */
package zennodex.mobile.world;

import android.app.Activity;
import android.content.SharedPreferences;

public class LocalDataManager {
    public Activity activity;
    private SharedPreferences sf;

    public void init(){
        sf = activity.getSharedPreferences("app_local_data", Activity.MODE_PRIVATE);
        String name = sf.getString("text", "");
    }

    public LocalDataManager(Activity _activity){
        this.activity = _activity;
    }

    /**
     * Stores the int as its decimal text, so it must be read back with getString, not getInt.
     */
    public void putString(String key, int value){
        SharedPreferences.Editor editor = sf.edit();
        editor.putString(key, String.valueOf(value));
        editor.commit();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = sf.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key) {
        int num = sf.getInt(key, 0);
        return num;
    }

    public String getString(String key) {
        String str = sf.getString(key, "");
        return str;
    }
}
