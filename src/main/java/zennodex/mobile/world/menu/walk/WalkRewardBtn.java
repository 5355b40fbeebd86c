/*
 * Shows a walking target's ruby reward as white text over a button image, and switches that image
 * between a normal and a dimmed state. setWalkData fills the label; setEnable swaps the image and
 * records the flag in bEnable.
 */
package zennodex.mobile.world.menu.walk;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class WalkRewardBtn extends View {

    public TextView tvRuby;
    WalkData walkData;

    public boolean bEnable;

    public WalkRewardBtn(String handle, float centerX, float centerY, int width, int height, MainController mainController) {
        super(handle, centerX, centerY, width, height, mainController);

        tvRuby = new TextView(0, 0,  width, height, mainController);
        tvRuby.setTextColor("#ffffff");
        addView(tvRuby);
    }

    public void setWalkData(WalkData walkData){
        this.walkData = walkData;
        if(walkData!= null){
            // The localized template's "$n" is replaced with the ruby count; null data shows the
            // no-reward text instead.
            String reward = resources.getString(R.string.walk_reward).replace("$n", "" + walkData.ruby);
            tvRuby.setText(reward, 30);
        }else{
            tvRuby.setText(R.string.walk_no_reward, 30);
        }
    }

    public void setEnable(boolean bEnable){
        if(bEnable){
            setHandle("st_senbbt.png");
        }else {
            setHandle("st_senbbt_dim.png");
        }
        this.bEnable = bEnable;
    }

}
