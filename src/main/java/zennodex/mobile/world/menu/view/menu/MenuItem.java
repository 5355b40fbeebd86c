/*
 * A menu entry view that lays a text child and a rounded grey focus background over its whole
 * area, and passes its text, color and alignment setters to that text child.
 */
package zennodex.mobile.world.menu.view.menu;

import android.graphics.Paint;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.RectView;
import zennodex.mobile.world.menu.view.RoundRectView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class MenuItem extends View {
    public TextView textView;

    public RoundRectView focusBase;
    public RectView line;

    public MenuItem(float x, float y, int width, int height, MainController mainController) {
        super(-1, x, y, width, height, mainController);
        init();
    }

    public void init() {
        // The text child sits at offset 0,0 with the item's virtual size, so it covers the whole
        // item.
        textView = new TextView(0, 0, virtualWidth, virtualHeight, mainController);
        addView(textView);

        // The focus background also spans the whole item, with corner radius 6 and color #CCCCCC.
        // Only its imgHandle is passed to setFocusBase.
        focusBase = new RoundRectView(0, 0, virtualWidth, virtualHeight, mainController);
        focusBase.setRound(6);
        focusBase.setColor("#CCCCCC");
        setFocusBase(focusBase.imgHandle);

        // The touch-down action only runs the base Act.run.
        setOnTouchDown(new Act() {
            @Override
            public void run() {
                super.run();
            }
        });
    }

    public boolean draw(float[] mtx) {
        return super.draw(mtx);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextColor(String color) {
        textView.setTextColor(color);
    }

    public void setText(int strid, int fontSize) {
        textView.setText(strid, fontSize);
    }

    public void setAlign(Paint.Align align) {
        textView.setAlign(align);
    }

}
