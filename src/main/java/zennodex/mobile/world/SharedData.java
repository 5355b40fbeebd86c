package zennodex.mobile.world;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * The app's own settings (alarm switches, avatar number, attendance badge and the like) in the
 * private "shared_data" preferences. init must run before any put or get, because sf is null
 * until then.
 */
public class SharedData {
    public MainController mainController;
    private SharedPreferences sf;

    public SharedData(MainController _mainController) {
        mainController = _mainController;
    }

    public void init() {
        sf = mainController.activity.getSharedPreferences("shared_data", Activity.MODE_PRIVATE);
    }

    public void putValue(String key, String value) {
        SharedPreferences.Editor editor = sf.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A missing key reads as "", so callers can compare the result without a null check.
     */
    public String getString(String key) {
        return sf.getString(key, "");
    }
}
