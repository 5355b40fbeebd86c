/*
 * Builds one ranking row from RankingData. The row holds a rank shown as digit images or as a
 * top-three background, a profile image, a country flag, a name, a formatted record and an
 * optional ruby reward, with a hidden highlight overlay for the player's own row. The static
 * mosaicId helpers mask name characters before display. RankingItemMy reuses this layout and
 * overrides setData.
 */
package zennodex.mobile.world.menu.ranking;

import android.graphics.Paint;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.utility.UtilFunc;

public class RankingItem extends View {

    public View imgChar;
    public View flag;
    public TextView tvName;
    public TextView record;
    public RankingData rankingData;
    RankNum rankNum;
    public View rectMy;
    public TextBox tbReward;

    public RankingItem(float x, float y, int w, int h, MainController mainController) {

        this("rv_ranklist4.jpg", x, y, w, h, mainController);
    }

    /**
     * The handle parameter lets subclasses use a different background. The no-handle constructor
     * uses the generic row image.
     */
    public RankingItem(String handle, float x, float y, int w, int h, MainController mainController) {
        super(handle, x, y, w, h, mainController);

        rankNum = new RankNum(15, 38, 75, 29, mainController);
        addView(rankNum);

        imgChar = new View(103, 12, 80, 80, mainController);
        addView(imgChar);

        flag = new View(203, 21, 43, 30, mainController);
        addView(flag);

        tvName = new TextView(256, 22, 245, 29, mainController);
        tvName.setAlign(Paint.Align.LEFT);
        tvName.setTextColor("#242424");
        addView(tvName);

        record = new TextView(203, 55, 298, 29, mainController);
        record.setAlign(Paint.Align.LEFT);
        record.setTextColor("#ba0c10");
        addView(record);

        tbReward = new TextBox(521,22,143,60,mainController);
        tbReward.setTextColor("#242424");

        addView(tbReward);

        rectMy = new View("rv_ranklist_myrankline.png",0,0,w,h,mainController);
        rectMy.setVisible(false);
        addView(rectMy);

    }

    public void setData(RankingData rankingData) {

        if (rankingData == null) {
            return;
        }

        this.rankingData = rankingData;

        String handleBg = null;

        // Ranks 1 to 3 use their own background (for example "rv_ranklist2.jpg") and hide the
        // digits. Higher ranks use the generic background with digits. A non-numeric rank makes
        // parseInt throw.
        if (Integer.parseInt(rankingData.rank) <= 3) {
            handleBg = "rv_ranklist" + rankingData.rank + ".jpg";
            rankNum.setVisible(false);

        } else {
            rankNum.setNum(rankingData.rank);
            handleBg = "rv_ranklist4.jpg";
        }
        setHandle(handleBg);


        String charIndex = "";
        // A missing or empty character number falls back to profile image 1.
        if (rankingData.charNum == null || rankingData.charNum.isEmpty()) {
            charIndex = "1";
        } else {
            charIndex = rankingData.charNum;
        }

        String strChar = "co_profile" + charIndex + ".png";
        imgChar.setHandle(strChar);

        String strFlag = rankingData.country + ".jpg";

        // The flag is set only when a texture named after the country code is registered, so
        // unknown countries show no flag.
        if (TextureManager.handleMap.containsKey(strFlag)) {
            flag.setHandle(strFlag);
        }

        tvName.setText(mosaicId(rankingData.name),25);
        record.setText(UtilFunc.formatLength(rankingData.record),25);

        // The reward box is filled only for non-"0" amounts, as a label line followed by the
        // amount.
        if(!rankingData.getRewardRuby().equals("0")){
            String strBonus = resources.getString(R.string.ranking_ruby)+"\n";
            strBonus += rankingData.getRewardRuby();

            tbReward.setText(strBonus,25);

        }
    }

    /**
     * When the name equals the id, only the first four characters are kept and a star is added for
     * each character past the mosaic count. For example, "abcdefg" gives "abcd***". Names shorter
     * than four characters make substring throw.
     */
    public static String mosaicId(String name, String id) {
        if (name.equals(id)) {
            int mosaicCount = 4;

            if (name.length() < 5) {
                mosaicCount = 3;
            }

            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < name.length() - mosaicCount; j++) {
                sb.append("*");
            }

            sb.insert(0, name.substring(0, 4));
            return String.valueOf(sb);

        }
        return name;
    }

    /**
     * Only names longer than 2 that start with "BM" are masked. The first three characters are
     * kept, and a star is added for each character past the mosaic count. "BM12345" gives
     * "BM1***", and "BM12" gives "BM1*".
     */
    public static String mosaicId(String name) {
        if (name.length() > 2 && name.substring(0, 2).equals("BM")) {


            int mosaicCount = 4;

            if (name.length() < 5) {
                mosaicCount = 3;
            }

            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < name.length() - mosaicCount; j++) {
                sb.append("*");
            }

            sb.insert(0, name.substring(0, 3));
            return String.valueOf(sb);

        }
        return name;
    }

}
