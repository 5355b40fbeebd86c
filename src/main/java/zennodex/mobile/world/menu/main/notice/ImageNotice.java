/*
 * Builds a full-screen view for one image notice: the image, a "no more" bar with a checkbox and
 * label, a close button and a go button. Tapping the checkbox flips its texture and adds or
 * removes this notice's id in menuController.noMoreList, then rewrites the whole list through
 * fileHandler. The go button closes the current notice and then uses the notice tag to activate a
 * game from gameHashMap or to open a menu found by banner. setGameMap must run before the go
 * button is tapped for a notice with a non-empty tag, because gameHashMap is read without a null
 * check.
 */
package zennodex.mobile.world.menu.main.notice;

import android.graphics.Paint;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.main.game.ItemGameBase;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageNotice extends View {
    public ImageInfo info;
    public View bgNoMore, vNoMore, imgCenter, btnClose2;
    public  ImageNotice nextNotice;
    public TextView tvNoMore, btnGo;
    public HashMap<String, ItemGameBase> gameHashMap;
    public ImageNotice(ImageInfo tInfo, final float tX, final float tY, final int width, final int height, MainController tMainController) {
        super(tX, tY, width, height, tMainController);
        info = tInfo;
        float posY = 0;
        // With a background color, the view takes that color's texture and the 1280-high image is
        // centred vertically; otherwise the image starts at y 0.
        if(info.bgColor != null && !info.bgColor.isEmpty()){
            setHandle(info.bgColor);
            posY = getAlignVirtualCenterY(1280);
        }
        imgCenter = new View(info.imgHandle, 0 ,posY, width, 1280, tMainController);
        addView(imgCenter);

        bgNoMore = new View("dim_194.png", 0,0, width, 80, tMainController);
        addView(bgNoMore);
        vNoMore = new View("event_banner_checkbox.png", 18, 11, 50, 53, tMainController);
        vNoMore.setAct(new Act(){
            @Override
            public void run() {
                super.run();
                checkNoMore();
            }
        });
        bgNoMore.addView(vNoMore);

        tvNoMore = new TextView(69, 20, 582, 41, tMainController);
        tvNoMore.setTextColor("#ffffff");
        tvNoMore.setAlign(Paint.Align.LEFT);
        tvNoMore.setText(R.string.main_notice_no_more, 30);
        bgNoMore.addView(tvNoMore);

        btnClose2 = new TextView("btn_close_white.png", width - 70 - 10, 10, 70, 70, tMainController);
        btnClose2.setAct(new Act(){
            @Override
            public void run() {
                super.run();
                menuController.closeImgNotice(menuController.curImgNotice, true);
            }
        });
        addView(btnClose2);

        // The go button is placed 121 units above the image's virtualBottom, so it moves with the
        // image's vertical offset.
        btnGo = new TextView("event_banner_shortcutbt.png", 259, imgCenter.virtualBottom - 121, 203, 72, tMainController);
        btnGo.setTextColor("#ffffff");
        btnGo.setText(R.string.main_notice_go, 30);

        Act goAct = new Act(){
            @Override
            public void run() {
                super.run();
                menuController.closeImgNotice(menuController.curImgNotice, false);
                // This reads the info stored on the Act at construction, which is the same object
                // as the field; the local variable hides the field.
                ImageInfo info = (ImageInfo) getTag("info");
                // A null or empty tag only closes the notice.
                if(info.tag == null || info.tag.isEmpty()){
                } else {
                    // Game keys are checked first, so a tag that names both a game and a banner
                    // opens the game.
                    if(gameHashMap.containsKey(info.tag)){
                        gameHashMap.get(info.tag).img.activate();
                    } else {
                        Menu targetMenu = menuController.findMenuByBanner(info.tag);
                        if(targetMenu != null) {
                            menuController.startMenu(menuController.curMenu, targetMenu, null);
                        }
                    }
                }
            }
        };
        goAct.putTag("info", tInfo);
        btnGo.setAct(goAct);

        addView(btnGo);
    }

    public void setShowNoMore(boolean tShow){
        bgNoMore.setVisible(tShow);
    }

    public void checkNoMore() {
        // The checked state is kept only in the checkbox's current texture, with no separate flag.
        if (vNoMore.curHandle == TextureManager.handleMap.get("event_banner_checkbox.png")) {
            vNoMore.setHandle(TextureManager.handleMap.get("event_banner_checkbox2.png"));
            try {
                // If the server time request throws, the box still shows as checked but nothing is
                // saved or written to the file.
                String[] timeData = mainController.serverController.requestServerTime();
                // The second element of the server time array is stored as the date of the entry.
                String now = timeData[1];
                saveNoMore(info.id, now);
            } catch (NetworkError e) {
                e.printStackTrace();
            }
        } else {
            vNoMore.setHandle(TextureManager.handleMap.get("event_banner_checkbox.png"));
            deleteNoMore(info.id);
        }
    }

    /**
     * Updates the date of an existing entry with the same id, or appends a new one, so this method
     * never adds a duplicate id. It then serialises the entire list and overwrites the stored
     * file.
     */
    public void saveNoMore(String tId, String tDate) {
        ArrayList<NoMoreInfo> noMoreList = menuController.noMoreList;
        boolean notInList = true;
        for(int i = 0; i < noMoreList.size(); i++){
            NoMoreInfo cur = noMoreList.get(i);
            if(cur.id.equals(tId)){
                notInList = false;
                cur.date = tDate;
                break;
            }
        }

        if(notInList) {
            noMoreList.add(new NoMoreInfo(tId, tDate));
        }

        mainController.fileHandler.saveValue(FileHandler.PATH_NOMORE_IMG_NOTICE, menuController.parseNoMore(noMoreList));
    }

    /**
     * Removes the first entry whose id matches and rewrites the file. When nothing matches,
     * delInfo stays null and the file is written unchanged.
     */
    public void deleteNoMore(String tId){
        ArrayList<NoMoreInfo> noMoreList = menuController.noMoreList;

        NoMoreInfo delInfo = null;
        for(int i = 0; i < noMoreList.size(); i++){
            NoMoreInfo cur = noMoreList.get(i);
            if(cur.id.equals(tId)){
                delInfo = cur;
                break;
            }
        }
        noMoreList.remove(delInfo);

        mainController.fileHandler.saveValue(FileHandler.PATH_NOMORE_IMG_NOTICE, menuController.parseNoMore(noMoreList));
    }

    public void setGameMap(HashMap<String, ItemGameBase> tGameHashMap) {
        gameHashMap = tGameHashMap;
    }
}
