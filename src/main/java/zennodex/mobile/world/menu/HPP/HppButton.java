/*
 * One list row: it holds the parsed fields of a single server entry and the numeric state in
 * checkNum. It shows an icon, a name, a comment, a reward image with its label, and a download
 * counter. setImg builds all of these child views, so it must run before setTitle, setRubyText or
 * any write to MaxRuBy.
 */
package zennodex.mobile.world.menu.HPP;

import android.graphics.Paint;
import android.util.Log;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.main.notice.ImageInfo;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;

public class HppButton extends View {

    /**
     * State code written by HPP_Menu's install check and click action; this class only stores it.
     */
    public int checkNum;
    public String DATE;
    public String ICON_NAME;
    public String START_DATE;
    public String END_DATE ;
    public String PACKAGE_NAME ;
    public String GAME_NAME_KOR;
    public String GAME_NAME_ENG;
    public int NAME_SIZE;
    public String URL;
    public String COSTOMER_ID ;
    public String COMMENT_KOR ;
    public String COMMENT_ENG ;
    public int COMMENT_SIZE;
    public String TYPE;
    public String GAME_ID;
    public String REWARD_WHY;
    public String REWARD_VALUE;
    public String STATUS;
    public String MAXDOWN;



    public HppButton(String in_handle, float in_x, float in_y, int in_width, int in_height, MainController in_controller) {
        super(in_handle, in_x, in_y, in_width, in_height, in_controller);
    }


    public void setTitle(String gamename, String insertText ){
        Log.e("gh" , gamename);
        // Turns the two-character sequence backslash-n in the data into a real line break, so a
        // name stored as A\nB shows on two lines.
        gamename  = gamename.replace("\\n", System.getProperty("line.separator"));
        HPPName.setText( gamename, NAME_SIZE );
        SubName.setText( insertText , COMMENT_SIZE );
    }

    public int rubyWidth;
    View Gameimg;
    TextView HPPName;
    TextView SubName;
    TextBox MaxRuBy;
    View Rubyimg;
    TextBox SetRuBy;
    public void setImg( ImageInfo InputImage ) {
        Gameimg = new View(InputImage.imgHandle, 10, 10,  80, 80, mainController);
        addView( Gameimg );
        // The text columns start 20 past the icon and are 270 narrower than the row, which gives
        // 426 for a 696-wide row.
        HPPName = new TextBox(Gameimg.virtualWidth +20,  5, virtualWidth-270, 60, mainController);
        HPPName.setAlign( Paint.Align.LEFT);
        HPPName.setTextColor("#5e5e5e");
        addView( HPPName );
        SubName = new TextBox(Gameimg.virtualWidth + 20, HPPName.virtualHeight + 5, virtualWidth - 270, 30,  mainController);
        SubName.setAlign( Paint.Align.LEFT);
        SubName.setTextColor("#5e5e5e");
        SubName.setText(COMMENT_KOR , COMMENT_SIZE );
        addView( SubName);




        // Places the reward image to the right of the name column: 80 + 426 + 35 = 541 for a
        // 696-wide row, so its 138 width ends at 679.
        rubyWidth = Gameimg.virtualWidth + HPPName.virtualWidth + 35 ;
        Rubyimg = new View(-1, rubyWidth, 40,  138, 56, mainController);
        Rubyimg.setHandle("downruby_bt1.png"  );
        addView( Rubyimg );

        SetRuBy=  new TextBox(Rubyimg.virtualX+35, 40, 100, 56, mainController);
        SetRuBy.setAlign(  Paint.Align.LEFT);
        addView( SetRuBy );

        MaxRuBy=  new TextBox(Rubyimg.virtualX+35, -5, 100, 56, mainController);
        MaxRuBy.setAlign(  Paint.Align.LEFT);
        // Placeholder count, which HPP_Menu's install check replaces with the real numbers.
        MaxRuBy.setText("( 1 / 1000)" , 15 );
        MaxRuBy.setTextColor("#5e5e5e");
        addView( MaxRuBy );



    }

    /**
     * Swaps the reward image and restyles its label, switching the alignment to centered after the
     * text is set.
     */
    public void setRubyText(String price , String color , String toImgName , int InputSize){
        Rubyimg.setHandle(toImgName );
        SetRuBy.setTextColor( color );
        SetRuBy.setText( price , InputSize);
        SetRuBy.setScaleX( 0.95f );
        SetRuBy.setAlign( Paint.Align.CENTER);
        Log.e("gh" , price + ",," + color +",,"+ InputSize);

    }

}
