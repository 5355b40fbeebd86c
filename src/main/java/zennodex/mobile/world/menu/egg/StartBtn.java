/*
 * Button view made of a background handle, a full-size dim overlay that starts hidden, black text
 * filling the button, and a one-unit line just below it. Touch down fades the overlay in over 100
 * ms, and touch up hides it at once. setImg can add extra images on top.
 */
package zennodex.mobile.world.menu.egg;

import android.graphics.Color;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.animation.Animation;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class StartBtn extends View {
    public TextView tvText;
    public View img;
    public View dimTouch;
    public View lineBottom;

    public StartBtn(int handle, float x, float y, int w, int h, MainController mainController) {
        super(handle, x, y, w, h, mainController);

        // touch dim
        dimTouch = new View("dim_item_game.png", 0, 0, w, h, mainController);
        dimTouch.setVisible(false);
        addView(dimTouch);

        // textview
        tvText = new TextView(0, 0, w, h, mainController);
        tvText.setTextColor(Color.BLACK);
        addView(tvText);

        // line
        lineBottom = new View("color_bcbcbc.png", 0, h+1, w, 1, mainController);
        addView(lineBottom);

        setTouchOnAct();
    }

    public void setTouchOnAct() {
        Act actTouchOn = new Act(){
            @Override
            public void run() {
                super.run();
                View v = (View)getTag("dimTouch");
                // Each touch down creates a new animation that takes alpha from 0 to 1 over 100
                // ms, so every press repeats the fade.
                v.setAnimation(new Animation() {
                    @Override
                    public void setData() {
                        duration = 100;
                        srcAlpha = 0;
                        dstAlpha = 1;
                    }
                });
                v.startAni(true);
                v.setVisible(true);
            }
        };
        // The overlay is passed to the act through a tag and read back with getTag inside run.
        actTouchOn.putTag("dimTouch", dimTouch);
        setOnTouchDown(actTouchOn);

        Act actTouchOff = new Act(){
            @Override
            public void run() {
                super.run();
                View v = (View)getTag("dimTouch");
                v.setVisible(false);
            }
        };
        actTouchOff.putTag("dimTouch", dimTouch);
        setOnTouchUp(actTouchOff);
    }

    public void setBtnText(int textRes) {
        tvText.setText(textRes, 40);
    }

    /**
     * Each call adds one more image view; images added earlier stay in place.
     */
    public void setImg(String name, float x, float y, int w, int h) {
        img = new View(name, x, y, w, h, mainController);
        addView(img);
    }

}
