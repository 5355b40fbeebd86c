/*
 * A puzzle tile view that switches its texture between a base color image and dim, break and
 * "close" variants, each looked up by filename in TextureManager.handleMap. setType derives the
 * variant filenames from the type string. Each setter falls back to the base file when its flag is
 * false and keeps the current texture if the file has no loaded handle. A tile can be linked to
 * the BlockSocket that holds it.
 */
package zennodex.mobile.world.menu.pang;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.view.View;

public class Block extends View {

    public static final int BLOCK_TYPE_01 = 1;
    public static final int BLOCK_TYPE_02 = 2;
    public static final int BLOCK_TYPE_03 = 3;

    public String colorFilename, dimFilename, breakFilename, closeFilename;
    public String type;
    public BlockSocket socket;
    boolean bDim;

    public Block(String filename, float _x, float _y, int _w, int _h, MainController mainController) {
        super(filename, _x, _y, _w, _h, mainController);
        colorFilename = filename;
    }

    public void setSocket(BlockSocket socket) {
        this.socket = socket;
    }

    public void openEye(boolean bOpen) {
        // true shows the close variant; false restores the base color image.
        String f = bOpen ? closeFilename : colorFilename;
        // An unloaded filename leaves the current handle in place instead of failing.
        if (TextureManager.handleMap.containsKey(f)) {
            setHandle(TextureManager.handleMap.get(f));
        }
    }

    public void setDim(boolean bDim) {
        this.bDim = bDim;
        String f = bDim ? dimFilename : colorFilename;
        if (TextureManager.handleMap.containsKey(f)) {
            setHandle(TextureManager.handleMap.get(f));
        }
    }

    public void setBreak(boolean bBreak) {
        String f = bBreak ? breakFilename : colorFilename;
        if (TextureManager.handleMap.containsKey(f)) {
            setHandle(TextureManager.handleMap.get(f));
        }
    }

    public void setType(String type) {
        this.type = type;
        // For example, type "red" with bPangXmasImage set gives block_red_gray_event.png,
        // block_red_3_event.png and block_red_2_event.png. colorFilename is not changed.
        String x = Define.bPangXmasImage ? "_event" : "";
        dimFilename = "block_"+type+"_gray"+x+".png";
        breakFilename = "block_"+type+"_3"+x+".png";
        closeFilename = "block_"+type+"_2"+x+".png";
    }

    public boolean isCross() {
        if (this instanceof CrossBlock) return true;
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        // Non-Block objects are unequal before View's equality check is reached.
        if (!(obj instanceof Block)) return false;
        return super.equals(obj);
    }
}
