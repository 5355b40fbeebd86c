/*
 * Shows one past roulette result as a left-aligned line of dark text built from a comma-separated
 * record.
 */
package zennodex.mobile.world.menu.roulette;

import android.graphics.Paint;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.ranking.RankingItem;
import zennodex.mobile.world.menu.view.text.TextView;

public class RouletteResult extends TextView {
    public RouletteResult(float x, float y, int virtualWidth, int virtualHeight,
                          MainController mainController) {
        super(-1, x, y, virtualWidth, virtualHeight, mainController);

        setAlign(Paint.Align.LEFT);
        setTextColor("#232323");
    }

    /**
     * Expects at least four fields. The first is ignored, and the second is masked by
     * RankingItem.mosaicId. Only the part after the first space of the third is used as the time.
     * The fourth is seconds turned into whole minutes, so 150 gives 2. These values fill $n, $u
     * and $r.
     */
    public void setData(String string){
        String[] splited = string.split(",");
        String prob = splited[0];
        String id = RankingItem.mosaicId(splited[1]);
        String datetime = splited[2];
        long min = Long.parseLong(splited[3]) / 60;

        String splitTime[] = datetime.split(" ");
        String time = splitTime[1];

        setText(resources.getString(R.string.roulette_notice)
                        .replace("$n", min + "")
                        .replace("$u", id)
                        .replace("$r", time),
                20);
    }
}
