/*
 * A variant of RankingItem for the player's own row, with its own box background and shifted
 * layout. setData always shows the "my record" label. When there is no data, it shows the player's
 * stored profile image, a no-record text and a blank digit.
 */
package zennodex.mobile.world.menu.ranking;

import android.graphics.Paint;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;

public class RankingItemMy extends RankingItem {


    public RankingItemMy(float x, float y, int w, int h, MainController mainController) {
        super("rv_myrankbox.png", x, y, w, h, mainController);


        rankNum.setVirtualPositionX(18);
        imgChar.setVirtualPosition(113,12);
        flag.setVisible(false);

        // These new views replace the field references, so setData writes only to them. The views
        // the base constructor added stay attached, unfilled.
        tvName = new TextView(213, 22, 298, 29, mainController);
        tvName.setAlign(Paint.Align.LEFT);
        tvName.setTextColor("#242424");
        addView(tvName);

        record = new TextView(213, 53, 298, 29, mainController);
        record.setAlign(Paint.Align.LEFT);
        record.setTextColor("#ba0c10");
        addView(record);

        tbReward = new TextBox(531,22,143,60,mainController);
        tbReward.setTextColor("#242424");

        addView(tbReward);
    }

    @Override
    public void setData(RankingData rankingData) {
        // The base method returns early on null, so every null case is handled below.
        super.setData(rankingData);

        tvName.setText(R.string.ranking_my_record,25);

        if(rankingData == null){
            String strChar = "co_profile"+mainController.getValue("charNum") +".png";
            if(TextureManager.handleMap.containsKey(strChar)){
                imgChar.setHandle(strChar);
            }
            record.setText(R.string.ranking_no_record,25);
            // The blank digit is placed at x 47 and at rankNum's y, so it lines up with the rank
            // area.
            View blank = new View("rv_num_blank.png",47,rankNum.virtualY,23,29,mainController);
            addView(blank);
        }else{
            rankNum.setVisible(true);
            rankNum.setNum(rankingData.rank);
        }

        // Set last, so it overrides the rank-based background chosen by the base setData.
        setHandle("rv_myrankbox.png");
    }



}
