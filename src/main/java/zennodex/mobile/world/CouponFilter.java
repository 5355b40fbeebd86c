package zennodex.mobile.world;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Input filter that accepts an edit only when the inserted text, taken whole, matches the
 * Define.couponFilter pattern.
 */
public class CouponFilter implements InputFilter {
    public MainController mainController;

    public CouponFilter(MainController mainController){
        this.mainController = mainController;
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Pattern ps = Pattern.compile(Define.couponFilter);
        // An empty source, as in a deletion, passes through, and returning "" discards a rejected
        // insertion.
        if(source.equals("") || ps.matcher(source).matches())
            return source;
        else
            return "";
    }

}
