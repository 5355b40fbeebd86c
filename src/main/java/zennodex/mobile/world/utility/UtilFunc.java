/*
 * Shared helpers for screen alignment, text box sizing, random numbers, dash grouping and number
 * formatting. The alignment helpers read sizes from Define. formatLength reuses one static
 * US-locale formatter and re-applies its pattern on each call.
 */
package zennodex.mobile.world.utility;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.menu.view.text.TextBox;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class UtilFunc
{
    public static NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
    /**
     * The same object as nf, cast so that a pattern can be applied.
     */
    public static DecimalFormat formatLength = (DecimalFormat)nf;

    public static int dpToPx(Context context, float _dp)
    {
        // The pixel value is truncated, not rounded.
        int pxValue = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _dp, context.getResources().getDisplayMetrics());
        return pxValue;
    }

    public static float getAlignVirtualCenterX(int _width)
    {
        // Integer division truncates the half size: a width of 101 gives the center minus 50.
        return Define.virtualCenterX - (_width / 2);
    }

    public static float getAlignVirtualCenterY(int _height)
    {
        return Define.virtualCenterY - (_height / 2);
    }

    public static float getAlignCenterX(int _width)
    {
        return Define.deviceWidthHalf - (_width / 2);
    }

    public static float getAlignCenterY(int _height)
    {
        return Define.deviceHeightHalf - (_height / 2);
    }

    /**
     * Measures at Define.scaleY times the size until a line has nonzero height. The box height is
     * n lines of that height plus n - 1 line margins; for example, 3 lines of 20 px with a margin
     * of 5 give 70. If every line measures 0, only the margins count.
     */
    public static void optimizeSize(TextBox _textBox, String str, int size, Typeface typeface)
    {
        if(str == null || str.isEmpty())
            return;
        String[] split_enter = str.split("\n");
        float lineMargin = _textBox.getLineMargin(size);
        int rectHeight = 0;
        int totalHeight = 0;

        Paint dummyPaint = new Paint();
        dummyPaint.setAntiAlias(true);
        dummyPaint.setDither(true);
        dummyPaint.setColor(_textBox.textColor);
        dummyPaint.setTextSize(size*Define.scaleY);
        dummyPaint.setTypeface(typeface);

        for(int i =0; i < split_enter.length && rectHeight == 0; i++)
        {
            Rect boundRect = new Rect();
            dummyPaint.getTextBounds(split_enter[i], 0, split_enter[i].length(), boundRect);
            rectHeight = boundRect.height();
            totalHeight = (split_enter.length*rectHeight) + (int)(((split_enter.length-1)*lineMargin));
        }// 일단 fontSize 를 기준으로 textBox 가 차지하는 크기를 계산한다.

        _textBox.setHeight(totalHeight);
        _textBox.setText(str, size);

    }

    /**
     * Both ends are inclusive, so (0, 1) yields 0 or 1; a _max below _min makes nextInt throw.
     */
    public static int getRandom(int _min, int _max)
    {
        Random rn = new Random();
        int range = _max - _min + 1;

        int randomNumber = rn.nextInt(range) + _min;

        return randomNumber;
    }

    /**
     * Puts a dash before each char at an index divisible by 4, except the first and last, so
     * 12345678 becomes 1234-5678 and 123456789012 becomes 1234-5678-9012.
     */
    public static String appendDash(String _str)
    {
        if(_str == null || _str.isEmpty() )
            return "";

        String finalStr = "";
        char[] num_char_arr = _str.toCharArray();

        for(int i = 0; i < _str.length(); i++)
        {
            char str = num_char_arr[i];

            if(i == 0 || i == _str.length()-1 || i % 4 != 0)
            {
                finalStr += str;
            }
            else
            {
                finalStr += "-" + str;
            }
        }

        return finalStr;
    }

    public static String formatLength(long _length)
    {
        // Example: 1234567 gives 1,234,567.
        formatLength.applyPattern("#,##0");

        String str2 = formatLength.format(_length);
        return str2;
    }

    public static String formatLength(String _length)
    {
        formatLength.applyPattern("#,##0");

        // Non-numeric text throws NumberFormatException.
        String str2 = formatLength.format(Long.valueOf(_length));
        return str2;
    }

    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    public static int generateViewId()
    {
        // Delegates to the platform's View.generateViewId.
        return View.generateViewId();
    }

}
