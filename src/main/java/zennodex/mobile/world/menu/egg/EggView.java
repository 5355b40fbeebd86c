/*
 * Shows an egg picture picked by the egg's level from one of two six-image sets, golden or ruby,
 * with a hidden text label and a hidden progress bar on top. setEgg links the egg and this view in
 * both directions, then chooses the set and the texture. setProgRatio shows and fills the bar, and
 * hideProg hides it again.
 */
package zennodex.mobile.world.menu.egg;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.egg.Egg;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.view.ProgressBar;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class EggView extends View {
    public Egg egg;
    /**
     * The static arrays are set up before any instance exists, so this default is never null;
     * setEgg replaces it.
     */
    public String[] imgArr = imgArrRuby;
    public TextView tvRemain;
    public ProgressBar progRemain;

    public static final String EGG_TYPE_GOLDEN = "DOUBLE_RUBY";
    public static final String EGG_TYPE_RUBY = "RUBY";

    public static final String[] imgArrRuby = {
            "full_egg0.png",
            "full_egg1.png",
            "full_egg2.png",
            "full_egg3.png",
            "full_egg4.png",
            "full_egg5.png"
    };

    public static final String[] imgArrGolden = {
            "full_egg0_gold.png",
            "full_egg1_gold.png",
            "full_egg2_gold.png",
            "full_egg3_gold.png",
            "full_egg4_gold.png",
            "full_egg5_gold.png"
    };

    public EggView(float x, float y, int w, int h, MainController mainController) {
        super(-1, x, y, w, h, mainController);


        // The label sits at the vertical middle and stays hidden until something makes it visible.
        tvRemain = new TextView(0, h / 2, w, 50, mainController);
        tvRemain.setVisible(false);
        addView(tvRemain);

        createProgressBar();

    }

    public void createProgressBar() {
        progRemain = new ProgressBar("mm_timebar.png", getAlignVirtualCenterX(170), 150, 170, 33, mainController);
        progRemain.setVisible(false);
        // The scale pivot is set to the bar's left edge, so changing the value grows or shrinks
        // the bar from the left.
        progRemain.setBarScalePivot(progRemain.bar.left, progRemain.bar.centerY);
        addView(progRemain);
    }

    public void setAniEgg(EggView view) {
        // Uses the fifth image of the other view's current set; if that image is not in handleMap,
        // unboxing the null result throws a NullPointerException.
        String img = view.imgArr[4];
        int handle = TextureManager.handleMap.get(img);
        setHandle(handle);
    }

    public void setEgg(Egg egg) {
        // Levels of 6 or more are written back to the egg as 4 before indexing, because each set
        // has only six images (indexes 0 to 5).
        if(egg.level >= 6) egg.level = 4;
        this.egg = egg;

        // isGolden reads this.egg, so the assignment above must come first.
        if (isGolden()) imgArr = imgArrGolden;
        else imgArr = imgArrRuby;

        egg.setEggView(this); // 연결

        String img = imgArr[egg.level];
        int handle = TextureManager.handleMap.get(img);
        setHandle(handle);
    }

    public boolean isGolden() {
        if (egg != null) {
            return egg.isGolden();
        }
        return false;
    }

    public void hideProg() {
        progRemain.setVisible(false);
    }

    public void setProgRatio(float ratio) {
        progRemain.setVisible(true);
        progRemain.setValue(ratio);
    }

    @Override
    public void setScale(float scale) {
        super.setScale(scale);
    }
}
