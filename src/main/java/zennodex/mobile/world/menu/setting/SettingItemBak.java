/*
 * Builds a settings row with a square icon and a left-aligned title; its dim overlay fades in on
 * touch down and disappears on touch up. The constructor creates dimTouch before it calls
 * setTouchOnAct, because both Acts take the overlay as a tag at that moment.
 */
package zennodex.mobile.world.menu.setting;

import android.graphics.Color;
import android.graphics.Paint;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.animation.Animation;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class SettingItemBak extends View {

    public View img;
    public TextView tvTitle;
    public View dimTouch;

    public SettingItemBak(float x, float y, int w, int h, MainController ctrl) {
        super(-1, x, y, w, h, ctrl);

        dimTouch = new View("dim_item_game.png", 0, 0, w, h, ctrl);
        dimTouch.setVisible(false);
        addView(dimTouch);

        // The icon is a square of side h - 40 placed at 20,20, which leaves 20 above and below;
        // for h 120 it is 80 by 80.
        int s = (int) (h - 40);
        img = new View(-1, 20, 20, s, s, ctrl);
        addView(img);

        tvTitle = new TextView(img.virtualRight + 20, 0, w - s, h, ctrl);
        tvTitle.setAlign(Paint.Align.LEFT);
        tvTitle.setTextColor(Color.BLACK);
        addView(tvTitle);

        setTouchOnAct();
    }

    public void setTouchOnAct() {
        Act actOn = new Act() {
            @Override
            public void run() {
                super.run();
                // The overlay is read back from the Act's tag under "dimTouch", the same key that
                // putTag stored it under.
                View view = (View) getTag("dimTouch");
                view.setAnimation(new Animation() {
                    @Override
                    public void setData() {
                        // Fades from fully transparent to opaque over a duration of 100, and a new
                        // Animation is set on every touch down.
                        duration = 100;
                        srcAlpha = 0;
                        dstAlpha = 1.0f;
                    }
                });
                view.startAni(true);
                view.setVisible(true);
            }
        };
        actOn.putTag("dimTouch", dimTouch);
        setOnTouchDown(actOn);

        Act actOff = new Act() {
            @Override
            public void run() {
                super.run();
                View view = (View) getTag("dimTouch");
                view.setVisible(false);
            }
        };
        actOff.putTag("dimTouch", dimTouch);
        setOnTouchUp(actOff);

    }

    public void setImg(String filename) {
        img.setHandle(TextureManager.handleMap.get(filename));
    }

    public void setTitle(int titleRsc) {
        tvTitle.setText(titleRsc, 40);
    }

}
