/*
 * Draws one reward tile in the invite table: the number of invites it needs, the rubies it pays,
 * and a check mark once the user's invite count reaches the requirement.
 */
package zennodex.mobile.world.menu.invite;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class InviteItem extends View{
    public TextView tvCnt,tvRuby;
    public View imgCheck;

    public InviteItem(float virtualX, float virtualY, int virtualWidth, int virtualHeight,
                      MainController mainController) {
        super("invite_rewardbox.png",virtualX, virtualY,virtualWidth, virtualHeight,
                mainController);

        tvCnt = new TextView(74,1,38,59,mainController);
        tvCnt.setTextColor("#3e2106");
        addView(tvCnt);

        tvRuby = new TextView(1,75,117,38,mainController);
        tvRuby.setTextColor("#ba0c10");
        addView(tvRuby);

        // The check overlay is hidden until setData decides the tier has been reached.
        imgCheck = new View("invite_reward_check.png",1,61,117,108,mainController);
        imgCheck.setVisible(false);
        addView(imgCheck);
    }

    /**
     * Reads both values through the checked getters, which can end the process on tampering. With
     * cntNeed 3 and cnt 5, isCnt is true and the check is shown; with cnt 2 it stays hidden.
     */
    public void setData(InviteDesign id,int cnt){
        long cntNeed = id.getCnt(mainController);
        long ruby = id.getRuby(mainController);
        boolean isCnt = (cntNeed <= cnt);

        tvCnt.setText(cntNeed+"",25);
        tvRuby.setText(ruby+"",30);

        imgCheck.setVisible(isCnt);
    }
}
