package zennodex.mobile.world;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter that leaves every edit unchanged, because returning null from filter tells Android
 * to keep the original input.
 */
public class CustomInputFilter implements InputFilter {
    public MainController mainController;

    public CustomInputFilter(MainController mainController){
        this.mainController = mainController;
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return null;
    }
}
