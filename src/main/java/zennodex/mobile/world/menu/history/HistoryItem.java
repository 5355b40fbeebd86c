/*
 * Renders one row of a currency history list as four text columns over a one-pixel divider.
 * setData splits a record of the form date time||change||result||description, fills the columns
 * and colors the change by its sign. The description passes through getNewLineText, which measures
 * it with an Android Paint and inserts line breaks so it fits its column.
 */
package zennodex.mobile.world.menu.history;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.utility.UtilFunc;

public class HistoryItem extends View {
    public TextBox tbDate, tvDes;
    public TextView tvChange, tvResult;

    public HistoryItem(float x, float y, int width, int height, MainController mainController) {
        super(x, y, width, height, mainController);

        // Column x offsets and widths (0/170, 171/196, 368/126, 495/181) line up, one unit to the
        // left, with the header labels HistoryMenu draws above the list.
        tbDate = new TextBox(-1, 0,0,170, height, mainController);
        tbDate.setTextColor("#5e5e5e");
        addView(tbDate);

        tvDes = new TextBox(171,0,196, height, mainController);
        tvDes.setTextColor("#5e5e5e");
        addView(tvDes);

        tvChange = new TextView(368,0,126, height, mainController);
        tvChange.setTextColor("#5e5e5e");
        addView(tvChange);

        tvResult = new TextView(495,0,181, height,mainController);
        tvResult.setTextColor("#5e5e5e");
        addView(tvResult);


        View lineBottom = new View("color_c9c9c9.png", 0,height, width,1,mainController);
        addView(lineBottom);
    }

    public static String separator = "&";

    //data형식 날짜 시간||변화량||결과||설명
    public void setData(String inputData){
        // The record needs at least four fields separated by "||"; with fewer, the indexing below
        // throws ArrayIndexOutOfBoundsException. A first field without a space only logs an error
        // and leaves the time empty.
        String[] dataArr = inputData.split("\\|\\|");

        String[] timeArr = dataArr[0].split(" ");
        if(timeArr.length == 1){
            Log.e(TAG, "timeArr : 1");
        }
        String date = timeArr[0];
        String time = timeArr.length > 1 ? timeArr[1] : "";
        String change = dataArr[1];
        String result = dataArr[2];
        String des = dataArr[3];

        // Any minus sign marks a decrease: "-50" keeps its sign and is drawn blue, while "30" gets
        // a leading "+" and is drawn red.
        String plus = change.contains("-") ? "" : "+";

        tbDate.setText(date + "\n" + time, 20);
        tvDes.setText(getNewLineText(des, tvDes.virtualWidth, 20, menuController.font), 20);
        tvChange.setTextColor(change.contains("-") ? "#0072d2" : "#ba0c10");
        tvChange.setText(plus + UtilFunc.formatLength(change), 20);
        tvResult.setText(UtilFunc.formatLength(result), 20);
    }

    //사용자에게 보여지는 글자를 개행문자를 처리해서 return
    public String getNewLineText(String text, int textWidth, int fontSize, Typeface textFont){
        // The width is scaled by scaleX and the font size by scaleY, so measurements are in the
        // same pixels as the rendered text.
        int textWidth2 = (int)(Define.scaleX * textWidth);
        if(text == null)return "";

        String newString = "";
        String istext = "";
        char[] tempForm;
        String tempForm2 = text;
        tempForm = tempForm2.toCharArray();
        Paint textPaint = new Paint();
        textPaint.setTextSize(fontSize * Define.scaleY);
        textPaint.setTypeface(textFont);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);

        Rect bounds = new Rect();

        // Greedy wrap: each character is added to the current line and the whole line is measured.
        // Once it reaches the limit, the line is emitted with "\n" and that character starts the
        // next line. For example, with a 294 px limit, if "abc" measures 280 and "abcd" measures
        // 300, "abc\n" is emitted and "d" begins the next line. Existing newlines flush and reset
        // the line.
        for(int cnt=0;cnt<tempForm.length;cnt++){
            String tText = istext + tempForm[cnt];
            textPaint.getTextBounds(tText, 0, tText.length(), bounds);

            int w = bounds.width();
            float realW = textPaint.measureText(tText);
            if(tempForm[cnt] == '\n'){
                newString = newString + istext + tempForm[cnt];
                istext = "";
            }else if(realW >= textWidth2){
                newString = newString + istext + "\n";
                istext = String.valueOf(tempForm[cnt]);
            }else {
                istext = istext + tempForm[cnt];
            }
        }
        newString = newString + istext;
        return newString;
    }
}
