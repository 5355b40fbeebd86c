/*
 * Draws a number as a row of image digits with comma separators, centred on the x position given
 * at construction. The constructor looks up texture handles for the ten digits and the comma under
 * a caller-supplied name prefix, and setScore rebuilds the child views from scratch on each call.
 */
package zennodex.mobile.world.menu.pang;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.utility.UtilFunc;

public class PangScoreView extends View
{
    public int hComma;
    public int[] numArr;
    /**
     * Centre line the row is laid out around; the view's own x changes with each score.
     */
    public float initX;

    public PangScoreView(String dirName, float virtualX, float virtualY, int virtualWidth, int virtualHeight, MainController mainController)
    {
        super(-1, virtualX, virtualY, virtualWidth, virtualHeight, mainController);
        initX = virtualX;

        // dirName is joined to the file names with no separator, so it must already end with one;
        // each texture must be present in handleMap, because a missing entry unboxes null and
        // throws.
        numArr = new int[10];
        for (int i = 0; i < 10; i++) {
            String path = dirName+"num_"+i+".png";
            numArr[i] = TextureManager.handleMap.get(path);
        }

        String path = dirName+"num_comma.png";
        hComma = TextureManager.handleMap.get(path);
    }

    /**
     * Splits a string into one-character strings, so "1,2" becomes "1", ",", "2".
     */
    public String[] toStringArr(String str) {
        int len = str.length();
        String[] result = new String[len];
        for (int i = 0; i < len; i++) {
            result[i] = ""+str.charAt(i);
        }

        return result;
    }

    public void setScore(long score)
    {
        // Old children are cleared so each call shows only the new score.
        childList.clear();

        String scoreStr = ""+score;
        String scoreStrComma = UtilFunc.formatLength(score);

        String[] scoreArr = toStringArr(scoreStrComma);
        int i = 0;
        int len = scoreStr.length();
        // len2 counts the characters formatLength added, the commas; total is the length of the
        // formatted string.
        int len2 = scoreStrComma.length() - len;
        int total = len + len2;

        //숫자와 쉼표의 폭으로 가운데 정렬된 시작 위치를 계산
        int startX = -((len * 42 + len2 * 15)/2);
        // Digits are 42 wide and commas 15, so 12345 shown as "12,345" is 5*42+15 = 225 wide and
        // starts 112 to the left of initX (integer division).
        setVirtualPositionX(startX+initX);

        float virX = 0;
        for (i = 0; i < total; i++) {
            String num = scoreArr[i];
            int hUrl = -1;
            int width = 0;
            int height = 0;
            float vY = 0;

            if (num.equals(",")) {
                hUrl = hComma;
                width = 15;
                height = 21;
                vY = 38;
            } else {
                try {
                    int index = Integer.valueOf(num);
                    hUrl = numArr[index];
                    width = 42;
                    height = virtualHeight;
                } catch (Exception e) {
                    if (Define.pangScoreErrorLog) {
                        String str = "score : "+score +" , scoreStrComma : "+scoreStrComma +", ch:"+num+", numArr.size : "+numArr.length;
                        mainController.serverController.sendErrorLog(str);
                    }
                }
            }
            View view = new View(hUrl, virX, vY, width, height, mainController);
            addView(view);

            // The next view starts at this one's right edge, so the widths alone set the spacing.
            virX = view.virtualRight;
        }
    }
}
