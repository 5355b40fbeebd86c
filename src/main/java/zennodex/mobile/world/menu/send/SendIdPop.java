/*
 * Runs the popup where the user types and registers, or changes, the game ID their rubies are sent
 * to. The constructor adds the divider, an invisible full-screen touch layer, the title, and the
 * close and cancel buttons. setData then stores the caller's state and builds either the change or
 * the register layout, each with its own OK action. It also places the shared Android EditText
 * over valueBase on the UI handler and adds the platform selector. OK leads to Get_Index, which
 * looks the typed ID up on the server for the selected platform's database. On a match it opens
 * SendIdConfirmPop through showUserInfoPop, whose OK saves the ID and, in change mode, charges
 * rubies. pinfoNum is shared by the selector, the OK checks and the save action.
 */
package zennodex.mobile.world.menu.send;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RelativeLayout;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.MyRunnable;
import zennodex.mobile.world.R;
import zennodex.mobile.world.data.PlatformInfo;
import zennodex.mobile.world.menu.MenuController;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.server.ServerController;

import java.util.ArrayList;

public class SendIdPop extends PopView {


    public TextView tvTitle;
    public View btnClose;
    public View btnOk;
    public View btnCancel;

    /**
     * Compared against "payer" to choose which count or cost text the notice shows.
     */
    String idChgPop;
    String appId;
    /**
     * Holds the current platform text passed to setData; change mode compares it with the newly
     * selected platform title.
     */
    String appPlatform;
    boolean isIdChg = false;
    /**
     * Index 1 is parsed as the number of changes already used and index 2 as the ruby cost of a
     * change.
     */
    String[] sendIdChgCnt;
    ArrayList<PlatformInfo> platformUrl;
    ServerController serverController;
    public EditText editID;
    public EditText editID2;
    public TextView tvPlatform;
    /**
     * Index into platformUrl of the selected platform; -1 means nothing has been picked yet, and
     * both OK paths refuse to proceed until the arrows set it.
     */
    public int pinfoNum = -1;
    public TextView tvLeft;
    public TextView tvId;
    public TextView tvRight;
    View valueBase;
    String imgName;
    /**
     * idCal and pCal are only passed through to the server count and update calls.
     */
    String idCal;
    String pCal;

    public SendIdPop(float x, float y, int width, int height, MainController mainController) {
        super(x, y, width, height, mainController);

        serverController = mainController.serverController;

        View base01 = new View("color_c9c9c9.png",0,70, width, 1, mainController);
        addView(base01);

        // The dim layer spans the whole surface in virtual units (surface size divided by scale)
        // and stays invisible, but it is still registered for touches. Its action does nothing
        // beyond Act.run.
        View back = new View("back_dim.png", 0, 0, (int)(Define.surfaceWidth/Define.scaleX), (int)(Define.surfaceHeight/Define.scaleY), mainController);
        back.setVisible(false);
        back.setAct(new Act() {
            @Override
            public void run() {
                super.run();
            }
        });
        addTouch(back);

        tvTitle = new TextView(30, 0, 544, 70, mainController);
        tvTitle.setTextColor("#232323");
        tvTitle.setAlign(Paint.Align.LEFT);
        tvTitle.setText(resources.getString(R.string.send_add_id_title),35);
        addView(tvTitle);

        btnClose = new View("pop_exitbt.png",532, 21, 32, 26, mainController);
        btnClose.setExpandTouch(true, 2);
        // Closing hides any progress dialog and the native edit fields before PopAct.run, so the
        // EditText does not linger over the screen behind.
        btnClose.setAct(new PopAct(mainController) {
            @Override
            public void run() {
                mainController.hideProgressDialog();
                hideEditID();
                super.run();
            }
        });
        addView(btnClose);
        addTouch(btnClose);

        // Cancel is a fully transparent (alpha 0) touch area over the button artwork; it hides the
        // popup and clears the edit fields.
        btnCancel = new View("fl_ga_bt_focus.png", 320, 520, 250, 70, mainController);
        btnCancel.setAlpha(0);
        btnCancel.setExpandTouch(true, 2);
        btnCancel.setAct(new PopAct(mainController) {
            @Override
            public void run() {
                menuController.hidePop();
                hideEditID();
                super.run();
            }

        });
        addView(btnCancel);
        addTouch(btnCancel);

    }

    /**
     * Change-mode layout: the notice uses the same payer/cost rule as SendIdConfirmPop, followed
     * by the current ID in a box and a label above the input area.
     */
    public void setupChangeIdPopup(String idChgPop, String appId, String appPlatform) {
        tvTitle.setText(resources.getString(R.string.send_id_chg),35);

        TextBox popNotice = new TextBox(0, 86, 582, 40, mainController);
        popNotice.setTextColor("#5e5e5e");
        int left = 0;
        if(idChgPop.equals("payer")) {
            left = Integer.parseInt(sendIdChgCnt[1]);
            if (left < Define.sendIdChangeCntPayer) {
                left = Define.sendIdChangeCntPayer - Integer.parseInt(sendIdChgCnt[1]);
                popNotice.setText(resources.getString(R.string.send_chg_id_mon_cnt).replace("$n",left+""), 20);
            }else {
                popNotice.setText(resources.getString(R.string.change_id_ruby_cost).replace("$n",""+sendIdChgCnt[2]), 20);
            }
        }else {
            popNotice.setText(resources.getString(R.string.change_id_ruby_cost).replace("$n",""+sendIdChgCnt[2]), 20);
        }
        addView(popNotice);

        TextView textOriginal = new TextView(40, 120, 498, 60, mainController);
        textOriginal.setTextColor("#000000");
        textOriginal.setAlign(Paint.Align.LEFT);
        textOriginal.setText(R.string.original_id_title,25);
        addView(textOriginal);

        TextView originalIdBase = new TextView("st_idbox.png", 40, 180, 498, 80, mainController);
        String tmp = appId + "(" + appPlatform + ")";
        // IDs longer than 20 characters with their platform drop from font size 26 to 22 so they
        // fit the box.
        if(tmp.length() > 20){
            originalIdBase.setText(tmp, 22);
        }else {
            originalIdBase.setText(tmp, 26);
        }
        originalIdBase.setTextColor("#000000");
        addView(originalIdBase);

        TextView textNew = new TextView(40, 260, 498, 60, mainController);
        textNew.setTextColor("#000000");
        textNew.setAlign(Paint.Align.LEFT);
        textNew.setText(R.string.change_id_title,25);
        addView(textNew);

        btnOk = new View("fl_ga_bt_focus.png", 50, 520, 250, 70, mainController);
        btnOk.setAlpha(0);
        btnOk.setExpandTouch(true, 2);
        // Change-mode OK requires a platform, then compares the whitespace-stripped, uppercased
        // input with the uppercased current ID. If both the ID and the platform title match, it
        // shows a duplicate toast instead of looking the ID up. For example, current "abc" on the
        // same platform with input " a bc" is rejected.
        btnOk.setAct(new Act() {
            @Override
            public void run() {
                if(pinfoNum == -1){
                    ((MenuController) menuController).mainController.showToast(R.string.platform_Hint);
                    return;
                }else {
                    String add_id = appId.toUpperCase();
                    String tmp = editID.getText().toString();
                    tmp = tmp.toUpperCase();
                    String edit = tmp.replaceAll("\\s","");
                    String newPlatform = "";
                    // The platform title compared against appPlatform is the Korean title when
                    // Define.isKR() holds and the English one otherwise.
                    newPlatform = (Define.isKR()) ? platformUrl.get(pinfoNum).title : platformUrl.get(pinfoNum).titleEN;

                    if(edit.equals(add_id) && appPlatform.equals(newPlatform)){
                        mainController.showToast(R.string.change_id_duplicate);
                    }else {
                        Get_Index();
                    }
                }
                super.run();
            }
        });
        addView(btnOk);
        addTouch(btnOk);
    }

    /**
     * Register-mode layout: a payer has used no changes yet, so the notice shows the full
     * Define.sendIdChangeCntPayer; others see the after-change ruby cost.
     */
    public void setupRegisterIdPopup(String idChgPop) {
        tvTitle.setText(resources.getString(R.string.send_add_id_title),35);

        TextBox popNotice = new TextBox(0, 86, 582, 60, mainController);
        popNotice.setTextColor("#5e5e5e");

        if(idChgPop.equals("payer")) {
            popNotice.setText(resources.getString(R.string.send_chg_id_mon_cnt).replace("$n",""+Define.sendIdChangeCntPayer), 20);
        }else {
            popNotice.setText(resources.getString(R.string.after_change_id_ruby_cost).replace("$n",""+sendIdChgCnt[2]), 20);
        }

        addView(popNotice);

        btnOk = new View("fl_ga_bt_focus.png", 50, 520, 250, 70, mainController);
        btnOk.setAlpha(0);
        btnOk.setExpandTouch(true, 2);
        // Register-mode OK goes straight to Get_Index, which performs the empty-input and platform
        // checks itself.
        btnOk.setAct(new Act() {
            @Override
            public void run() {
                Get_Index();
                super.run();
            }
        });
        addView(btnOk);
        addTouch(btnOk);
    }

    /**
     * Normalises the typed ID by removing all whitespace and uppercasing it. It then checks, in
     * order, for empty input and for a selected platform, showing a hint toast for each. Next it
     * asks the server to find the user in the selected platform's database with the "rubySend"
     * tag. An empty result or "none" gives an error toast; any other result opens the confirmation
     * popup with that result shown as the name.
     */
    public void Get_Index() {
        String tmp = editID.getText().toString();
        String edit_id = tmp.replaceAll("\\s","");
        edit_id = edit_id.toUpperCase();

        if (edit_id.length() ==  0) {
            ((MenuController) menuController).mainController.showToast(R.string.Edit_ID_Hint);
            return;
        }
        if (pinfoNum == -1) {
            ((MenuController) menuController).mainController.showToast(R.string.platform_Hint);
            return;
        }


        String game_db_name = platformUrl.get(pinfoNum).dbName;
        String resId = mainController.serverController.findUserInfo(edit_id, game_db_name, "rubySend");

        if(resId.isEmpty() || resId.equals("none")) {
            ((MenuController) this.menuController).mainController.showToast(R.string.Edit_ID_Error);
        }else {

            String appGroupName = menuController.sendMenu.appInfo.appNameKr;
            String plafomID = "";
            plafomID = (Define.isKR()) ? platformUrl.get(pinfoNum).title : platformUrl.get(pinfoNum).titleEN;

            // The confirmation popup receives the normalised ID, not the raw text, so the saved ID
            // is uppercase and has no spaces.
            showUserInfoPop(edit_id, resId, appGroupName, imgName, plafomID, game_db_name);

            menuController.hidePop();
            hideEditID();
        }
    }

    /**
     * The EditText is a native Android view, so it is cleared and set to GONE through the activity
     * handler on the UI thread. Each field is skipped when null.
     */
    public void hideEditID() {
        if(activity != null){
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    if(editID != null) {
                        editID.setText("");
                        editID.setVisibility(android.view.View.GONE);
                    }
                    if(editID2 != null) {
                        editID2.setText("");
                        editID2.setVisibility(android.view.View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Builds the platform selector: a box with a locale-specific prompt and arrow labels to its
     * left and right that step pinfoNum through platformUrl.
     */
    public void selectPlatform() {
        tvPlatform = new TextView("st_idbox.png", 40, 420, 498, 80, mainController);
        String tmp = "";
        tmp = (Define.isKR()) ? "\uc571 \ud50c\ub7ab\ud3fc \uc120\ud0dd" : "SELECT APP PLATFORM";
        tvPlatform.setText(tmp,26);
        tvPlatform.setTextColor("#000000");
        addView(tvPlatform);

        tvLeft = new TextView(-160,423,498,80,mainController);
        tvLeft.setText("<",35);
        tvLeft.setTextColor("#000000");
        addView(tvLeft);
        addTouch(tvLeft);

        tvRight = new TextView(240,423,498,80,mainController);
        tvRight.setText(">",35);
        tvRight.setTextColor("#000000");
        addView(tvRight);
        addTouch(tvRight);
        tvLeft.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                // The left arrow first treats "nothing selected" as 0, then steps down without
                // going below 0.
                if(pinfoNum == -1){
                    pinfoNum = 0;
                }
                if(pinfoNum > 0) {
                    pinfoNum--;
                }
                String str = "";
                str = (Define.isKR()) ? platformUrl.get(pinfoNum).title : platformUrl.get(pinfoNum).titleEN;
                tvPlatform.setText(str, 26);
            }
        });
        tvRight.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                // The right arrow steps up to at most size − 1. From -1 the first press selects 0;
                // with three platforms, presses give 0, 1, 2, then stay at 2.
                if(pinfoNum < platformUrl.size() -1){
                    pinfoNum++;
                }
                String str = "";
                str = (Define.isKR()) ? platformUrl.get(pinfoNum).title : platformUrl.get(pinfoNum).titleEN;
                tvPlatform.setText(str, 26);
            }
        });
    }

    /**
     * Must be called once after construction: it stores the caller's state, then builds one of the
     * two layouts. valueId is kept as appPlatform, the current platform text. The EditText comes
     * from the activity layout (R.id.edit_saveid) rather than being created here.
     */
    public void setData(String id, String aId, String valueId, boolean change, String[] idChgCnt, ArrayList<PlatformInfo> pUlr, String imgResourceName, String idCal, String pCal){
        idChgPop = id;
        appId = aId;
        appPlatform = valueId;
        isIdChg = change;
        sendIdChgCnt = idChgCnt;
        platformUrl = pUlr;
        imgName = imgResourceName;
        this.idCal = idCal;
        this.pCal = pCal;

        // valueBase is the box the EditText is laid over; it sits lower in change mode (y 320) to
        // leave room for the current-ID rows.
        if(isIdChg){
            valueBase = new View("st_idbox.png", 40, 320, 498, 80, mainController);
            addView(valueBase);
            setupChangeIdPopup(idChgPop, aId, valueId);
        }else{
            valueBase = new View("st_idbox.png", 40, 250, 498, 80, mainController);
            addView(valueBase);
            setupRegisterIdPopup(idChgPop);
        }

        editID = (EditText) activity.findViewById(R.id.edit_saveid);

        // Runs on the UI handler because it changes a native view: it sizes and places the
        // EditText over valueBase's absolute position and shows it.
        MyRunnable run = new MyRunnable() {
            @Override
            public void run() {
                String str = resources.getString(R.string.send_no_add_id);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editID.getLayoutParams();
                editID.setLayoutParams(layoutParams);
                layoutParams.width = (int)(valueBase.width);
                layoutParams.height = (int)(valueBase.height);
                editID.setX(valueBase.getAbsX());
                editID.setY(valueBase.getAbsY());
                editID.setVisibility(android.view.View.VISIBLE);
                editID.setTypeface(menuController.font);
                editID.setHintTextColor(Color.parseColor("#CCCCCC"));
                editID.setHint(str);
                // Text size is in raw pixels scaled by Define.scaleX, so it matches 28 virtual
                // units on any screen.
                editID.setTextSize(TypedValue.COMPLEX_UNIT_PX, Define.scaleX * 28);
                // Returning true marks every editor action, such as the keyboard's done key, as
                // handled, so it triggers nothing further.
                editID.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                        return true;
                    }
                });
           }
        };
        activity.handler.post(run);
        selectPlatform();

    }


    /**
     * Creates the confirmation popup and attaches the save action to its OK button, then shows it.
     * The action reads pinfoNum, isIdChg and sendIdChgCnt from this popup at the moment OK is
     * pressed.
     */
    public void showUserInfoPop(String appId, String platform, String appName, String imgName, String strgameId, String dbName){
        SendIdConfirmPop pop = new SendIdConfirmPop(69, 300, 582, 600, mainController);
        pop.setData(imgName, appId, platform, strgameId, dbName);

        Act pay = new Act() {
            @Override
            public void run() {
                super.run();
                // The server's count of the user's stored game IDs must be below 4 before anything
                // is saved; otherwise only an error toast appears.
                int a = Integer.valueOf(mainController.serverController.get_user_game_id_cnt(appId, strgameId, idCal, pCal));

                if (a < 4) {
                    mainController.showProgressDialog();

                    boolean isPay = false;

                    // Change mode charges sendIdChgCnt[2] rubies: the balance must cover it, or a
                    // not-enough toast appears (a cost of 50 with a balance of 40 fails). A cost
                    // of 0 skips increaseRuby and counts as paid. The debit passes a negative
                    // amount with a locale-specific label.
                    if (isIdChg) {
                        int rubyCnt = Integer.parseInt(sendIdChgCnt[2]);
                        long userRuby = mainController.serverController.userInfo.getRuby();

                        if(userRuby >= rubyCnt) {
                            if(rubyCnt != 0) {
                                isPay = mainController.increaseRuby(-rubyCnt,
                                        Define.isKR() ? "\ub8e8\ube44 \uc804\uc1a1 \uc544\uc774\ub514 \ubcc0\uacbd" : "Send ID Change");
                            }else{
                                isPay = true;
                            }

                            if (isPay) {
                                // Only after a successful payment is the change recorded and the
                                // game ID updated. The send menu's cached ID, platform and
                                // database fields are then refreshed and its text redrawn.
                                mainController.serverController.putSendIdChange(sendIdChgCnt, appName, appId, platformUrl.get(pinfoNum).pName); //아이디 변경 정보 입력

                                mainController.serverController.update_game_id(appId, platformUrl.get(pinfoNum).pName, idCal, pCal);

                                menuController.sendMenu.resStr = serverController.get_user_game_id_info(serverController.userInfo, "basic");
                                menuController.sendMenu.Game_ID = appId;
                                menuController.sendMenu.Plafom_ID = strgameId;
                                menuController.sendMenu.DBPName = platformUrl.get(pinfoNum).pName;

                                menuController.sendMenu.initSetText();
                                mainController.showToastTop(R.string.change_id_success);
                            } else {
                                mainController.showToastTop(Define.isKR() ? "\uc624\ub958\uac00 \ubc1c\uc0dd\ud588\uc2b5\ub2c8\ub2e4." : "An error occurred.");
                            }
                        }else{
                            mainController.showToastTop(R.string.send_ruby_not_enough);
                        }
                    } else {
                        // Register mode saves and refreshes the same send menu fields without any
                        // ruby charge.
                        mainController.serverController.update_game_id(appId, platformUrl.get(pinfoNum).pName, idCal, pCal);

                        menuController.sendMenu.resStr = serverController.get_user_game_id_info(serverController.userInfo, "basic");
                        menuController.sendMenu.Game_ID = appId;
                        menuController.sendMenu.Plafom_ID = strgameId;
                        menuController.sendMenu.DBPName = platformUrl.get(pinfoNum).pName;

                        menuController.sendMenu.initSetText();
                        mainController.showToastTop(R.string.Save_Id_Success);
                    }
                    // Within the under-4 branch the progress dialog and popup are hidden on every
                    // outcome, including payment failure.
                    mainController.hideProgressDialog();
                    menuController.hidePop();
                } else {
                    mainController.showToastTop(R.string.Save_Id_Error);
                }
            }
        };
        pop.btnOk.setAct(pay);

        menuController.showPop(pop);
    }
}
