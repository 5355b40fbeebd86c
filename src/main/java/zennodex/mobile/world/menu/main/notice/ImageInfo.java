/*
 * Holds the server-supplied data for one image notice (an id, two file names and a tag), plus a
 * texture handle and a background color that are set after construction.
 */
package zennodex.mobile.world.menu.main.notice;

import zennodex.mobile.world.Define;

public class ImageInfo {
    public String id;
    public String fileKor;
    public String fileEng;
    public String fileName;
    public String tag;
    public int imgHandle;
    public String bgColor;

    public ImageInfo(String tId, String tFileKor, String tFileEng, String tTag) {
        id = tId;
        fileKor = tFileKor;
        fileEng = tFileEng;
        // fileName is fixed here by Define.isKR(); changing fileKor or fileEng later does not
        // update it.
        if(Define.isKR()) {
            fileName = fileKor;
        } else {
            fileName = fileEng;
        }
        tag = tTag;
    }

    public void setImgHandle(int tHandle) {
        imgHandle = tHandle;
    }

    public void setBgColor(String tBgColor) {
        bgColor = tBgColor;
    }
}
