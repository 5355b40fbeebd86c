/*
 * Two-line box comparing the user's egg record with ranking data: a title in the top half, a
 * record line in the bottom half, with text and background colours chosen by the comparison.
 */
package zennodex.mobile.world.menu.egg;

import android.content.res.Resources;
import android.graphics.Color;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.ranking.RankingData;
import zennodex.mobile.world.menu.view.RectView;
import zennodex.mobile.world.menu.view.text.TextView;

public class MyRanking extends RectView {
    public Resources resources;
    public TextView tvTitle;
    public TextView tvRecord;

    public MyRanking(float x, float y, int width, int height, MainController mainController) {
        super(x, y, width, height, mainController);

        // Each text view takes half the height, and the record line starts at the title's bottom.
        int h = height / 2;
        tvTitle = new TextView(0, 0, width, h, mainController);
        addView(tvTitle);

        tvRecord = new TextView(0, tvTitle.virtualBottom, width, h, mainController);
        addView(tvRecord);

        resources = mainController.resources;
    }

    public void setRanking(RankingData data) {
        // With null data, the box keeps its previous text and colours.
        if (data == null) return;

        String myRecordString = mainController.dateHandler.toRankingTime(mainController.serverController.userInfo.eggRecord, mainController.activity);
        // rank and record are parsed from strings; a non-numeric value throws
        // NumberFormatException.
        long rank = Long.valueOf(data.rank);
        long record = Long.valueOf(data.record);

        // Example: eggRecord 5000 against record 4000 takes this black-text branch with the light
        // background. A record of 0, or an eggRecord not above the record, takes the white-text
        // branch, which shows the rank and the user's time on the red background.
        if( mainController.serverController.userInfo.eggRecord > record && record != 0) {
            tvTitle.setTextColor(Color.BLACK);
            tvTitle.setText(R.string.str_ranking_my, 25);

            tvRecord.setTextColor(Color.BLACK);
            tvRecord.setText(myRecordString, 25);

            setColor("#c5bfaa"); //C5BFAA
        } else {
            tvTitle.setTextColor(Color.WHITE);
            tvTitle.setText(R.string.str_ranking_new, 25);

            String rankString = resources.getString(R.string.str_ranking_rank) +" ";
            rankString += rank + resources.getString(R.string.str_ranking_post) + "    " + myRecordString;

            tvRecord.setTextColor(Color.WHITE);
            tvRecord.setText(rankString, 25);

            setColor("#d00300"); //D00300
        }

    }
}
