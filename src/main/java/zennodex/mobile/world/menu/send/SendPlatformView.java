/*
 * Renders one selectable row in a send-platform list, with a radio image and a label built from a
 * PlatformInfo. setData must run before select(true), because selecting reads pInfo to save its
 * pName under FileHandler.SEND_PLATFORM and to copy its userName and title onto mainController.
 * The radio image also holds the selection state, and isSelect reads it back.
 */
package zennodex.mobile.world.menu.send;

import android.graphics.Paint;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.data.PlatformInfo;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.user.UserInfo;

public class SendPlatformView extends View {

    public TextView tvPlatform;
    public View vRadio;
    public String radioImgF = "st_radiobt_f.png";
    public String radioImg = "st_radiobt.png";
    public PlatformInfo pInfo;
    String plTitle;
    UserInfo userInfo;

    public SendPlatformView(float x, float y, int w, int h, MainController ctrl) {
        super(-1, x, y, w, h, ctrl);

        vRadio = new View(radioImg, 23, 8, 36, 36, ctrl);
        addView(vRadio);
        // Each new row clears the controller-wide is_Click_plaform flag, and only select(true)
        // sets it again.
        ctrl.is_Click_plaform = false;

        tvPlatform = new TextView(vRadio.virtualRight + 20, 0, 397, 49, ctrl);
        tvPlatform.setAlign(Paint.Align.LEFT);
        tvPlatform.setTextColor("#242424");
        addView(tvPlatform);

    }

    public void setData(PlatformInfo pl) {
        this.pInfo = pl;
        String title = "";
        if (Define.isKR()) title = pl.title;
        else title = pl.titleEN;

        // Example: title A and userName b give A('b').
        String str = title + "('" + pl.userName + "')";
        // The size comes from menuController, with 28 as the base, the full string and the label
        // width.
        int size = menuController.getOpFontSize(28, str, tvPlatform.width);
        tvPlatform.setText(str, size);
    }

    public void select(boolean b) {
        if (b) {
            vRadio.setHandle(radioImgF);
            mainController.fileHandler.saveValue(FileHandler.SEND_PLATFORM, pInfo.pName);
            plTitle = pInfo.pName;
            tvPlatform.setTextColor("#ba0c10");
            mainController.User_name = pInfo.userName;
            mainController.User_Plaform = pInfo.title;
            Select_User_plaform = pInfo.title;
            mainController.is_Click_plaform = true;
        } else {
            vRadio.setHandle(radioImg);
            tvPlatform.setTextColor("#242424");
        }
    }

    public boolean isSelect() {
        return vRadio.filename.equals(radioImgF);
    }

}
