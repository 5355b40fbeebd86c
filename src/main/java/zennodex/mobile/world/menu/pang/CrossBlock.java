/*
 * A Block that animates by cycling through three texture handles resolved once in setType.
 */
package zennodex.mobile.world.menu.pang;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.gl.TextureManager;

import java.util.ArrayList;

public class CrossBlock extends Block {

    public ArrayList<Integer> closeImgList = new ArrayList<Integer>();
    int imgMax = 3;
    public int curImgIdx = 0;

    public CrossBlock(String filename, float _x, float _y, int _w, int _h, MainController mainController) {
        super(filename, _x, _y, _w, _h, mainController);
    }

    /**
     * Replaces Block.setType, so no dim, break or close filenames are built here. Each call
     * appends imgMax handles, for files _1 to _3, to closeImgList.
     */
    public void setType(String type) {
        this.type = type;

        String x = Define.bPangXmasImage ? "_event" : "";
        for (int i=0; i<imgMax; i++) {
            closeImgList.add(TextureManager.handleMap.get("block_"+type+"_"+(i+1)+x+".png"));
        }
    }

    public void nextImg() {

        // Wraps the index: after handles 0, 1 and 2 it reaches 3 and resets to 0 on the next call.
        if (curImgIdx>=imgMax) curImgIdx = 0;

        setHandle(closeImgList.get(curImgIdx));
        curImgIdx++;
    }
}
