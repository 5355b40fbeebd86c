package zennodex.mobile.world.menu;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.view.View;

/**
 * Shows a digital clock made of digit textures laid out as hours, colon, minutes, colon, seconds,
 * with an extra hidden leading hour digit. The constructor looks up texture handles for digits 0
 * to 9 and the dot, then sizes the views from w. setTime swaps each digit view's texture to match
 * the string it is given.
 */
public class ElectronicTime extends View {

    /**
     * MAX_TIME_CNT counts the digit views in viewArr: three hour digits, two minute digits and two
     * second digits.
     */
    public final static int MAX_NUM = 10, MAX_TIME_CNT = 7;

    public MainController mainController;
    public int[] numArr = new int[MAX_NUM];
    public int dot;
    public View[] viewArr;
    public View h00, h01, h02;
    public View dot01;
    public View m01, m02;
    public View dot02;
    public View s01, s02;

    public ElectronicTime(float x, float y, int w, int h, MainController mc){
        super(-1, x, y, w, h, mc);

        for(int i=0; i<MAX_NUM; i++){
            String str = "mm_num_"+i+".png";
            numArr[i] = TextureManager.handleMap.get( str );
        }
        dot = TextureManager.handleMap.get( "mm_num_dot.png" );

        // Each dot is a twelfth of the width and six digits share the rest. For example w=120
        // gives dotW=10 and base=16.
        int dotW = (int)(w/12.0f);
        int dotH = (int)(h*4.0f/6.0f);

        int base = (w-dotW*2)/6;

        viewArr = new View[MAX_TIME_CNT];

        h01 = new View(numArr[0], 2f,0f,base,h,mc);
        h02 = new View(numArr[0], h01.virtualRight,0f,base,h,mc);
        // Sits one digit width to the left of h01, outside the normal row, and is shown only for
        // three-digit hours.
        h00 = new View(numArr[0], h01.virtualX-h01.virtualWidth,0f,base,h,mc);
        h00.setVisible(false);

        float dotY = (h-dotH)/2f;
        // The -1 offsets make each dot overlap its neighbors by one pixel.
        dot01 = new View(dot, h02.virtualRight-1,dotY,dotW,dotH,mc);

        m01 = new View(numArr[0], dot01.virtualRight-1,0f,base,h,mc);
        m02 = new View(numArr[0], m01.virtualRight,0f,base,h,mc);

        dot02 = new View(dot, m02.virtualRight-1,dotY,dotW,dotH,mc);

        s01 = new View(numArr[0], dot02.virtualRight-1,0f,base,h,mc);
        s02 = new View(numArr[0], s01.virtualRight,0f,base,h,mc);


        viewArr[0] = h00;
        viewArr[1] = h01;
        viewArr[2] = h02;
        viewArr[3] = m01;
        viewArr[4] = m02;
        viewArr[5] = s01;
        viewArr[6] = s02;

        addView(h01);
        addView(h02);
        addView(h00);
        addView(dot01);
        addView(m01);
        addView(m02);
        addView(dot02);
        addView(s01);
        addView(s02);

    }

    /**
     * A string of 9 or more characters, such as "100:00:00", fills all seven slots from
     * viewArr[0]. A shorter one, such as "12:34:56", becomes "123456", skips h00 and fills slots 1
     * to 6, so s02 shows 6.
     */
    public void setTime(String timeStr){

        if(timeStr == null) return;
        if(timeStr.isEmpty()) return;

        boolean bHourTime = false;
        int len = timeStr.length();
        if(len >= 9) bHourTime = true;

        if(bHourTime){
            h00.setVisible( true );
        } else {
            h00.setVisible( false );
        }

        timeStr = timeStr.replace( ":", "" );
        char[] arr = timeStr.toCharArray();

        for(int i=0,inx=0; i<arr.length; i++,inx++){

            // without a third hour digit, the h00 slot is skipped
            if(i == 0 && !bHourTime) inx++;

            int num = Character.getNumericValue( arr[i] );
            viewArr[inx].setHandle( numArr[num] );
        }

    }


}
