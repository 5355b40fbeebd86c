/*
 * Builds the confirmation popup that shows a looked-up account (app image, name, ID and platform)
 * before a send ID is saved or changed. The constructor lays out the title, image, a grey panel of
 * description and ID lines, a notice, and OK/Cancel buttons. The notice text is chosen from the
 * shared sendMenu state (isIdChg, idChgPop, sendIdChgCnt). setData must be called afterwards to
 * fill the name, ID/platform line and descriptions. btnOk gets no action here, so the caller
 * attaches one.
 */
package zennodex.mobile.world.menu.send;

import android.graphics.Typeface;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;

public class SendIdConfirmPop extends PopView {
    public View imgApp;
    public TextView tvDes01;
    public TextView tvDes02;

    public TextView tvName;
    public TextView tvIdPlat;
    public TextView btnOk;
    public TextView btnCancel;

    
    public SendIdConfirmPop(float x, float y, int width, int height, MainController mainController) {
        super(x, y, width, height, mainController);

        TextView tvPopTitle = new TextView(0, 7, 582, 56, mainController);
        tvPopTitle.setTextColor("#242424");
        tvPopTitle.setText(R.string.send_id_confirm_title, 35);
        addView(tvPopTitle);

        View base01 = new View("color_c9c9c9.png", 0, 70, width, 2, mainController);
        addView(base01);

        // The image view starts without a picture; setData supplies it through setHandle.
        imgApp = new View(-1, 218, 93, 146, 141, mainController);
        addView(imgApp);

        // Each block below is placed from the virtualBottom of the one above it, so resizing an
        // earlier element shifts everything after it.
        View base02 = new View("color_f1f1f1.png", 53, imgApp.virtualBottom+20, 476, 195, mainController);
        addView(base02);

        tvDes01 = new TextView(0, 0, 476, 39, mainController);
        tvDes01.setTextColor("#242424");
        tvDes01.setText(R.string.id_check_confirm_des, 22);
        base02.addView(tvDes01);

        // tvDes02 gets no text here; setData fills it only for certain database names.
        tvDes02 = new TextView(0, 22, 476, 39, mainController);
        tvDes02.setTextColor("#242424");
        base02.addView(tvDes02);

        tvName = new TextView(0, tvDes01.virtualBottom+20, 476, 60, mainController);
        tvName.setTextColor("#700003");
        base02.addView(tvName);

        tvIdPlat = new TextView(0,  tvName.virtualBottom, 476, 49, mainController);
        tvIdPlat.setTextColor("#700003");
        base02.addView(tvIdPlat);

        TextBox popNotice = new TextBox(-1, 0, base02.virtualBottom+12, 582, 39, mainController);
        popNotice.setTextColor("#700003");

        // In change mode a payer with used changes (sendIdChgCnt[1]) below
        // Define.sendIdChangeCntPayer sees how many free changes remain, and everyone else sees
        // the ruby cost in sendIdChgCnt[2]. For example, with a limit of 3 and "1" at index 1, the
        // notice shows 2.
        if(menuController.sendMenu.isIdChg) {
            if(menuController.sendMenu.idChgPop.equals("payer")) {
                int left = Integer.parseInt(menuController.sendMenu.sendIdChgCnt[1]);
                if (left < Define.sendIdChangeCntPayer) {
                    left = Define.sendIdChangeCntPayer - Integer.parseInt(menuController.sendMenu.sendIdChgCnt[1]);
                    popNotice.setText(resources.getString(R.string.send_chg_id_mon_cnt).replace("$n",left+""), 22);
                }else{
                    popNotice.setText(resources.getString(R.string.change_id_ruby_cost).replace("$n",menuController.sendMenu.sendIdChgCnt[2]), 22);
                }
            }else{
                popNotice.setText(resources.getString(R.string.change_id_ruby_cost).replace("$n",menuController.sendMenu.sendIdChgCnt[2]), 22);
            }
        }else{
            // In register mode a payer sees the remaining count clamped at zero, so a limit of 3
            // with "5" used shows 0 rather than -2. A non-payer sees the after-change ruby cost.
            if(menuController.sendMenu.idChgPop.equals("payer")) {
                int left = Define.sendIdChangeCntPayer - Integer.parseInt(menuController.sendMenu.sendIdChgCnt[1]);
                if(left <= 0){
                    left = 0;
                }
                popNotice.setText(resources.getString(R.string.send_chg_id_mon_cnt).replace("$n",""+left), 22);
            }else{
                popNotice.setText(resources.getString(R.string.after_change_id_ruby_cost).replace("$n",menuController.sendMenu.sendIdChgCnt[2]), 22);
            }

        }
        addView(popNotice);

        View base03= new View("color_c9c9c9.png", 0, popNotice.virtualBottom+12, width, 2, mainController);
        addView(base03);

        // btnOk has no action of its own; SendIdPop.showUserInfoPop attaches the save action to
        // it.
        btnOk = new TextView("pop_normalbt1.png", 53, base03.virtualBottom+12, 228, 56, mainController);
        btnOk.setTouchAni(true, "co_normalbt_f.png", 0, 0, btnOk.virtualWidth, btnOk.virtualHeight);
        btnOk.setTextColor("#ffffff");
        btnOk.setText(R.string.str_pop_ok, 30);
        addView(btnOk);
        addTouch(btnOk);

        btnCancel = new TextView("pop_normalbt2.png", 301, base03.virtualBottom+12, 228, 56, mainController);
        btnCancel.setTouchAni(true, "co_normalbt_f.png", 0, 0, btnCancel.virtualWidth, btnCancel.virtualHeight);
        btnCancel.setTextColor("#ffffff");
        btnCancel.setText(R.string.str_pop_cancel, 30);
        // The cancel action adds nothing to PopAct.run, so its effect is whatever that base run
        // does.
        btnCancel.setAct(new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
            }

        });
        addView(btnCancel);
        addTouch(btnCancel);
    }



    /**
     * Fills the popup: valueId goes in the large name line, and appId with the platform in
     * parentheses goes in the line below. That line's font shrinks with length: over 25 characters
     * uses 22, 21 to 25 uses 28, otherwise 32. For example, "PLAYER01(Android)" has 17 characters
     * and gets 32.
     */
    public void setData(String imgName, String appId, String valueId, String platform, String dbName){
        imgApp.setHandle(imgName);
        tvName.setText(valueId, 32);
        tvName.setFont(Typeface.DEFAULT);
        String tmp = appId + "(" + platform + ")";
        if (tmp.length() > 25) {
            tvIdPlat.setText(tmp, 22);
        }else if(tmp.length() > 20){
            tvIdPlat.setText(tmp, 28);
        }else{
            tvIdPlat.setText(tmp, 32);
        }

        // Only database names containing both "ELDO" and "SS" get the smaller first description
        // and a second line. That line uses the VN variant when the name also contains "VN". For
        // every other name, tvDes02 stays empty.
        if(dbName.contains("ELDO") && dbName.contains("SS")){
            tvDes01.setFontSize(20);
            if(dbName.contains("VN")){
                //ELDO VN SS
                tvDes02.setText(R.string.id_check_confirm_des2_1,20);
            }else{
                //other ELDO SS
                tvDes02.setText(R.string.id_check_confirm_des2,20);
            }

        }
    }
}
