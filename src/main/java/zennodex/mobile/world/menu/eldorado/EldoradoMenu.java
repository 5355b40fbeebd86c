/*
 * Builds a white-background menu screen with three stacked views: a gray description box, a start
 * button, and a tappable comment line. The start button hands a URL from Define to an ACTION_VIEW
 * intent, so the page opens in whatever app handles it. The comment line shows a count fetched
 * from the server and opens the shared comment menu. init must create the description, then the
 * button, then the comment line, because each view is placed from the previous one's
 * virtualBottom. Going back returns to the main menu.
 */
package zennodex.mobile.world.menu.eldorado;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.ActionBar;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.egg.StartBtn;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.utility.UtilFunc;

public class EldoradoMenu extends Menu {
    public StartBtn btnStart;
    public TextBox tbDes;
    public TextView tvComment;

    /**
     * Button width matches the 720-wide comment line, and both heights are subtracted in
     * createDes, so changing them resizes the description box.
     */
    int btnWidth = 720;
    int btnHeight = 100;
    public int commentHeight = 100;


    public EldoradoMenu(MainController mainController) {
        super(mainController);
        dirName = "eldorado";
    }

    @Override
    public void init(MenuParam menuParam) {
        super.init(menuParam);
        setBaseColor(255, 255, 255);

        menuController.setActionBar(this);

        // Order matters: createBtn reads tbDes.virtualBottom and createComment reads
        // btnStart.virtualBottom, so either would fail on a null field if run earlier.
        createDes();
        createBtn();
        createComment();
    }



    public void createBtn() {
        float l = UtilFunc.getAlignVirtualCenterX(btnWidth);
        // Leaves a 10-unit gap under the description box, the same 10 that createDes reserves in
        // its height.
        float t = tbDes.virtualBottom + 10;

        btnStart = new StartBtn(-1, l, t, btnWidth, btnHeight, mainController);
        btnStart.setBtnText(R.string.game_start_str);


        btnStart.setAct(new Act() {
            @Override
            public void run() {
                super.run();

                // The URL comes from Define with argument 1; startActivity runs on the menu's
                // activity, so the page opens outside the game.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Define.getEldoradoUrl(1)));
                EldoradoMenu.this.activity.startActivity(intent);
            }
        });

        addDraw(btnStart);
        addTouch(btnStart);
    }

    public void createComment() {
        float l = 0;
        float t = btnStart.virtualBottom;
        int w = 720;

        tvComment = new TextView(l, t, w, commentHeight, mainController);
        tvComment.setTextColor(Color.BLACK);

        String type = "ELDORADO";

        // Stays "0" when the server call throws NetworkError, so the screen still builds and shows
        // a count; the error is only printed.
        String commentCnt = "0";
        try {
            commentCnt = serverController.getCommentCnt(type);
        } catch (NetworkError e) {
            e.printStackTrace();
        }

        String s_comment = resources.getString(R.string.comment_show);
        // Produces the label followed by the count in parentheses, for example the label plus
        // "(12)" when the server returns "12".
        String s = s_comment + "(" + commentCnt + ")";
        tvComment.setText(s, 30);

        addDraw(tvComment);

        tvComment.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                MenuParam menuParam = new MenuParam();
                // "ELDORADO" is the same type key used for the count query above, so the comment
                // menu lists the comments that were counted.
                menuParam.put("type", "ELDORADO");
                // preMenu lets the comment menu navigate back to this screen.
                menuParam.put("preMenu", EldoradoMenu.this.thisMenu);

                EldoradoMenu.this.menuController.startMenu(EldoradoMenu.this.thisMenu,
                        EldoradoMenu.this.menuController.commentMenu, menuParam);
            }
        });

        addTouch(tvComment);
    }

    public void createDes() {
        float l = 0, t = 200;
        int w = 600;
        // The box fills what is left below its top edge after the button, the comment line and 10
        // units. For example, a stand height of 1280 gives 1280 - 200 - 100 - 100 - 10 = 870.
        int h = (int)(Define.surfaceStandHeight - t - btnHeight - commentHeight - 10);

        l = UtilFunc.getAlignVirtualCenterX(w);

        tbDes = new TextBox("rect_gray.png", l, t, w, h, mainController);
        tbDes.setTextColor(Color.BLACK);
        tbDes.setText(R.string.el_des, 30);

        addDraw(tbDes);
    }

    @Override
    public void update() {

    }

    @Override
    public void draw(float[] mtrx) {
        super.draw(mtrx);
    }



    @Override
    public boolean onBack() {
        // The switch to the main menu happens only when the base class reports the back press as
        // handled, and that same result is returned unchanged.
        boolean result = super.onBack();

        if(result) {
            menuController.startMenu(thisMenu, menuController.mainMenu, null);
        }

        return result;
    }

    @Override
    public void loadTextures() {
        super.loadTextures();
    }

    @Override
    public View onTouch(TouchEvent event) {
        return super.onTouch(event);
    }

    @Override
    public void destroy() {
        super.destroy();
        destroyActionBar();
    }

    public void destroyActionBar() {
        ActionBar actionBar = this.actionBar;
    }
}
