/*
 * Confirmation popup shown before a transfer ID and name are saved for a platform, used by both
 * the special-event draw ("gacha") flow and the lucky-pocket flow. The constructor lays out the
 * title, the description lines, the name and ID rows and a close button, and hides PopView's own
 * OK and Cancel buttons. setData fills the rows for one PlatformInfo and builds a Yes/No pair. Yes
 * sends a SAVE request through ServerController, shows a toast and, on success, reopens the
 * matching event menu. selectPlatform keeps one SendPlatformView selected in platformList and
 * records its platform in pInfo.
 */
package zennodex.mobile.world.menu.specialEvent;

import android.graphics.Typeface;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.data.PlatformInfo;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.send.SendPlatformView;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.server.ServerController;

import java.util.ArrayList;

public class EventGachaCheckIdPop extends PopView {
    public ArrayList<SendPlatformView> platformList;
    public ServerController serverController;
    public PlatformInfo pInfo;
    TextView btnYes;
    public View bgPlatform;
    public TextView tvTitle;
    public TextView tvDes01;
    public TextView tvDes02;
    public TextView tvName;
    public TextView tvIdPlat;
    public View btnClose;

    public EventGachaCheckIdPop(float virtualX, float virtualY, int virtualWidth, int virtualHeight, MainController mainController) {
        super(virtualX, virtualY, virtualWidth, virtualHeight, mainController);
        this.serverController = mainController.serverController;

        tvTitle = new TextView(0, 7, 582, 56, mainController);
        tvTitle.setTextColor("#232323");
        tvTitle.setText(R.string.pass_pop_id_title, 35);
        addView(tvTitle);

        View line = new View("color_c9c9c9.png", 0, 70, virtualWidth, 2, mainController);
        addView(line);

        // Placed 40 units below the divider line; the description, name and ID rows are children
        // of this box.
        bgPlatform = new View("color_f1f1f1.png", 53, line.virtualBottom + 40, 476, 195, mainController);
        addView(bgPlatform);

        tvDes01 = new TextView(0, 0, 476, 39, mainController);
        tvDes01.setTextColor("#242424");
        tvDes01.setText(R.string.id_check_confirm_des, 22);
        bgPlatform.addView(tvDes01);

        // Stays empty unless setData finds a platform that needs the extra note.
        tvDes02 = new TextView(0, 22, 476, 39, mainController);
        tvDes02.setTextColor("#242424");
        bgPlatform.addView(tvDes02);

        // Placed 20 units below tvDes01, with tvIdPlat directly under it.
        tvName = new TextView(0, tvDes01.virtualBottom + 20, 476, 60, mainController);
        tvName.setTextColor("#700003");
        bgPlatform.addView(tvName);

        tvIdPlat = new TextView(0, tvName.virtualBottom, 476, 49, mainController);
        tvIdPlat.setTextColor("#700003");
        bgPlatform.addView(tvIdPlat);

        btnClose = new View("pop_exitbt.png", 532, 21, 32, 26, mainController);
        btnClose.setExpandTouch(true, 2);
        // Falls through to PopAct's default run and does nothing more.
        btnClose.setAct(new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
            }
        });
        addView(btnClose);
        addTouch(btnClose);


        // PopView's default buttons are hidden because setData adds its own Yes/No pair.
        btnOk.setVisible(false);
        btnCancel.setVisible(false);
    }

    public void setData(PlatformInfo info, String id, String name, String appType, String eventType) {
        tvName.setText(name, 32);
        tvName.setFont(Typeface.DEFAULT);
        String idPlat = id + "(" + info.title + ")";
        // The font shrinks with the length of "id(title)": over 25 characters gives 22, 21 to 25
        // gives 28, and anything shorter stays at 32; e.g. "abcd1234(Main)" has 14 characters and
        // keeps 32.
        int fontSize = 32;
        if(idPlat.length() > 25) {
            fontSize = 22;
        } else if(idPlat.length() > 20) {
            fontSize = 28;
        }
        tvIdPlat.setText(idPlat, fontSize);

        // Only platforms whose dbName contains both "ELDO" and "SS" get the second description
        // line, with a separate string when it also contains "VN"; the first line drops to size 20
        // so both lines fit.
        if(info.dbName.contains("ELDO") && info.dbName.contains("SS")) {
            tvDes01.setFontSize(20);
            if(info.dbName.contains("VN")) {
                tvDes02.setText(R.string.id_check_confirm_des2_1, 20);
            } else {
                tvDes02.setText(R.string.id_check_confirm_des2, 20);
            }
        }


        // The buttons are created on each call, so every setData call adds another Yes/No pair and
        // another set of touch targets.
        float btnY = bgPlatform.virtualBottom + 40;
        btnYes = new TextView("pop_normalbt1.png", 57, btnY, 219, 68, mainController);
        btnYes.setTouchAni(true, "co_normalbt_f.png", 0, 0, btnYes.virtualWidth, btnYes.virtualHeight);
        btnYes.setText(R.string.str_pop_ok, 30);
        TextView btnNo = new TextView("pop_normalbt2.png", 306, btnY, 219, 68, mainController);
        btnNo.setTouchAni(true, "co_normalbt_f.png", 0, 0, btnNo.virtualWidth, btnNo.virtualHeight);
        btnNo.setText(R.string.str_pop_cancel, 30);
        btnNo.setAct(new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
            }
        });

        addView(btnYes);
        addTouch(btnYes);
        addView(btnNo);
        addTouch(btnNo);

        // Yes reads its inputs back from the tags put below, while info is captured straight from
        // the parameter rather than from pInfo.
        PopAct act = new PopAct(mainController) {
            @Override
            public void run() {
                String id = (String)getTag("id");
                String name = (String)getTag("name");
                String eventType = (String)getTag("eventType");
                String appType = (String)getTag("appType");
                int result = -1;
                boolean bSaveSuccess = false;
                // "gacha" saves through updateSpecialEventSendInfo, and any other eventType goes
                // to updateLuckyPocketSendInfo with appType; the title sent is title in Korean and
                // titleEN otherwise.
                if(eventType.equals("gacha")) {
                    result = mainController.serverController.updateSpecialEventSendInfo("SAVE", info.pName, Define.isKR() ? info.title : info.titleEN , id, name);
                    // A result of 0 means saved: PopAct's default run happens first, then a toast
                    // and a restart of the event menu from the current menu.
                    if(result == 0) {
                        bSaveSuccess = true;
                        super.run();
                        mainController.showToast(R.string.Save_Id_Success);
                        mainController.menuController.startMenu(EventGachaCheckIdPop.this.menuController.curMenu, EventGachaCheckIdPop.this.menuController.eventMenu, null);
                    } else {
                        String toastMsg = "아이디 등록 중 오류가 발생하였습니다.\n다시 시도해주세요.";
                        // A result of 2 means the ID hit the registration limit, shown with
                        // Define.specialEventSendIdMax; any other nonzero code gets the generic
                        // error.
                        if(result == 2) {
                            toastMsg = (Define.isKR() ? "해당 아이디는 최대등록 횟수인 \n" +
                                    "$n회를 넘어 등록이 불가합니다." :
                                    "The registration for the corresponding ID is not possible as \nit has exceeded the maximum registration limit of $n times.").replace("$n", String.valueOf(Define.specialEventSendIdMax));
                        } else if(!Define.isKR()) {
                            toastMsg = "An error occurred during ID registration. Please try again.";
                        }
                        mainController.showToast(toastMsg);
                    }
                } else {
                    result = mainController.serverController.updateLuckyPocketSendInfo("SAVE", appType, info.pName, Define.isKR() ? info.title : info.titleEN ,id, name);
                    if(result == 0) {
                        bSaveSuccess = true;
                        super.run();
                        mainController.showToast(R.string.Save_Id_Success);
                        // Reopens the lucky-pocket menu that matches the app; if appType matches
                        // neither app, no menu is started.
                        if(Define.isElDorado(appType)) {
                            mainController.menuController.startMenu(EventGachaCheckIdPop.this.menuController.curMenu, EventGachaCheckIdPop.this.menuController.luckyPocketEldo, null);
                        } else if(Define.isGtd(appType)) {
                            mainController.menuController.startMenu(EventGachaCheckIdPop.this.menuController.curMenu, EventGachaCheckIdPop.this.menuController.luckyPocketGtd, null);
                        }
                    } else {
                        String toastMsg = "아이디 등록 중 오류가 발생하였습니다.\n다시 시도해주세요.";
                        if(result == 2) {
                            toastMsg = (Define.isKR() ? "해당 아이디는 최대등록 횟수인 \n" +
                                    "$n회를 넘어 등록이 불가합니다." :
                                    "The registration for the corresponding ID is not possible as \nit has exceeded the maximum registration limit of $n times.").replace("$n", String.valueOf(Define.specialEventSendIdMax));
                        } else if(!Define.isKR()) {
                            toastMsg = "An error occurred during ID registration. Please try again.";
                        }
                        mainController.showToast(toastMsg);
                    }
                }

                // On failure the default run happens here, after the toast, so it runs once on
                // either path.
                if(!bSaveSuccess) {
                    super.run();
                }
            }
        };
        act.putTag("id", id);
        act.putTag("name", name);
        act.putTag("eventType", eventType);
        act.putTag("appType", appType);
        btnYes.setAct(act);
    }

    public void setPlatform(PlatformInfo info) {
        pInfo = info;
    }

    /**
     * Compares views by reference; platformList must be non-null when this is called, and only the
     * matching entry ends up selected.
     */
    public void selectPlatform(SendPlatformView view) {
        for(int i = 0 ; i < platformList.size() ; i++) {
            SendPlatformView li = platformList.get(i);
            if(li == view) {
                li.select(true);
            } else {
                li.select(false);
            }
        }

        setPlatform(view.pInfo);
    }

}
