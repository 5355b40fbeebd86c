/*
 * Runs a purchase screen for one shop design, setting its title, texts, price and image from
 * design.appName and design.id. init builds the page in a fixed order: createBase makes the panel,
 * tvId and the platform arrows, then createBtn and createEdit read positions from them. A native
 * EditText is laid over tvId and moved with the keyboard. The OK button, or Done on the keyboard,
 * calls checkID. checkID checks the typed ID and the chosen platform, then queues an Act that asks
 * the server for the user, shows CloudIdPop and copies the design's reward fields into
 * serverController.userInfo. pinfoNum is shared state for all of this: -1 until an arrow has
 * picked a platform.
 */
package zennodex.mobile.world.menu.shop.special;

import android.graphics.Paint;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.data.CloudPlatformInfo;
import zennodex.mobile.world.data.PlatformInfo;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.cloud.CloudIdPop;
import zennodex.mobile.world.menu.pass.CheckMyId;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.RectView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.server.ServerController;

import java.util.ArrayList;

/**
 * The screen lives partly in the GL draw list and partly in an Android EditText, so every pop,
 * back and destroy path also hides or shows that widget.
 */
public class SpecialMenu extends Menu {

    /**
     * Panel whose virtual bounds anchor the buttons in createBtn and the absolute positions of
     * tvId and tvIdBg.
     */
    View bg;
    /**
     * White backing drawn on the same rect as tvId; onKeyboard moves it together with editID so
     * the field keeps its background.
     */
    public View tvIdBg;
    /**
     * Blank placeholder whose absolute position and pixel size decide where and how large editID
     * is placed.
     */
    public TextView tvId;
    public TextView tvCost;
    /**
     * Message from the menu param, shown as a toast when the server reports "already" and reused
     * in the purchase-count note.
     */
    public String oncePurchase;

    public EditText editID;
    public RelativeLayout containerEdit;

    /**
     * editSpaceHeight is the scaled gap kept above the keyboard; preEditY is the last Y applied,
     * so repeated keyboard callbacks with the same result do nothing.
     */
    float editSpaceHeight, preEditY;
    public float editCenterX;
    CloudIdPop cloudIdPop;
    public ShopDesignSpecial design;
    /**
     * Index into whichever platform list selectPlatform chose; -1 means no arrow pressed yet, and
     * checkID refuses to continue then.
     */
    public int pinfoNum = -1;
    /**
     * Size of the chosen platform list, used as the upper bound of the right arrow.
     */
    int pSize;
    public TextView tvPlatform, tvLeft, tvRight;
    /**
     * selectPlatform assigns only the list that matches the design; the others are not assigned
     * there.
     */
    ArrayList<CloudPlatformInfo> cloudPlatformUrl, charPlatformUrl;
    ArrayList<PlatformInfo> platformUrl, passPlatformInfo;
    String appName;

    public SpecialMenu(MainController mainController) {
        super(mainController);
        dirName = "shop";

    }

    @Override
    public void init(MenuParam menuParam) {
        super.init(menuParam);
        // Cleared on every init so a platform chosen on an earlier opening does not carry over.
        pinfoNum = -1;
        menuController.setActionBar(thisMenu);
        actionBar.btnSetting.setVisible(false);

        // Both keys must be present with these types; a missing design fails at design.appName
        // below, and a wrong type throws ClassCastException.
        design = (ShopDesignSpecial) menuParam.get("design");
        oncePurchase = (String) menuParam.get("oncePurchase");

        String baseBuyTitle = resources.getString(R.string.char_buy_title);

        // The title template's "$s" gets a noun for the item kind. "eldo" must match exactly, but
        // "gtd" only has to appear in appName. Example: eldo with id containing "cloud" uses
        // cloud_str. If no branch matches, no title is set here.
        if (design.appName.equals("eldo")) {
            if (design.id.contains("character"))
                setTitle(baseBuyTitle.replace("$s", resources.getString(R.string.character_str)));
            else if (design.id.contains("cloud"))
                setTitle(baseBuyTitle.replace("$s", resources.getString(R.string.cloud_str)));
            else if (design.id.contains("item"))
                setTitle(baseBuyTitle.replace("$s", resources.getString(R.string.item_str)));
        } else if (design.appName.contains("gtd")) {
            if (design.id.contains("tower"))
                setTitle(baseBuyTitle.replace("$s", resources.getString(R.string.tower_str)));
            else if (design.id.contains("magic")) {
                // This kind has no string resource, so the literal is picked by locale.
                String s = Define.isKR() ? "마력" : "Magic";
                setTitle(baseBuyTitle.replace("$s", s));
            }

        }
        // Checked last, so a pass id replaces any title set above, even when the id also contains
        // "item" or "character".
        if(design.id.contains("pass")) {
            setTitle(R.string.pass_buy_title);
        }
        // Order matters: createBase creates bg and tvId, which createBtn (bg.virtualBottom) and
        // createEdit (tvId position and size) read.
        setBaseColor("#dfdfdf");
        createBase();
        createBtn();
        createEdit();
    }

    /**
     * Places OK and Cancel under the panel, then the hint lines under OK.
     */
    public void createBtn() {

        // Both buttons are 259 wide at x 81 and 380, leaving a 40-unit gap (81 + 259 = 340), and
        // sit 20 below the panel.
        TextView btnOk = new TextView("pop_normalbt1.png", 81, bg.virtualBottom + 20, 259, 78, mainController);
        btnOk.setTouchAni(true, "co_normalbt_f.png", 0, 0, btnOk.virtualWidth, btnOk.virtualHeight);
        btnOk.setText(R.string.pass_buy_btn, 35);
        btnOk.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                // Only "special" designs have a purchase limit. The server reply is read as
                // [status, current count], and the count is stored before the status is checked.
                // The call runs between showing and hiding the progress dialog. A non-numeric
                // count throws NumberFormatException.
                if (design.id.contains("special")) {
                    mainController.showProgressDialog();
                    String[] query = serverController.getHistoryPayment(design, "buy");
                    design.curBuyCnt = Integer.parseInt(query[1]);
                    mainController.hideProgressDialog();
                    if (query[0].equals("already")) {
                        mainController.showToast(oncePurchase);
                        return;
                    }
                }
                // Passes the current selection; checkID itself rejects -1.
                checkID(pinfoNum);

            }
        });
        addDraw(btnOk);
        addTouch(btnOk);

        TextView btnCancel = new TextView("pop_normalbt2.png", 380, bg.virtualBottom + 20, 259, 78, mainController);
        btnCancel.setTouchAni(true, "co_normalbt_f.png", 0, 0, btnCancel.virtualWidth, btnCancel.virtualHeight);
        btnCancel.setText(R.string.str_cancel, 35);
        btnCancel.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                onBack();
                // Cleared after leaving, so the next opening starts with an empty field.
                editID.setText("");
            }
        });
        addDraw(btnCancel);
        addTouch(btnCancel);


        // Subtracting half the width (275 of 550) centers the label on the virtual center.
        TextView tvPlatformSelectDes = new TextView(Define.virtualCenterX - 275, btnOk.virtualBottom + 20, 550, 30, mainController);
        tvPlatformSelectDes.setText(R.string.platform_select_des, 22);
        tvPlatformSelectDes.setTextColor("#000000");
        addDraw(tvPlatformSelectDes);

        if(design.id.contains("special")) {
            TextView tvBuyCntDes = new TextView(Define.virtualCenterX - 300, tvPlatformSelectDes.virtualBottom, 600, 30, mainController);
            // Shows the count read when the menu was built, e.g. " (1/3)" for curBuyCnt 1 and max
            // 3.
            String curMax = " (" + design.curBuyCnt + "/" + design.max + ")";
            tvBuyCntDes.setText("※ " + oncePurchase + curMax, 22);
            tvBuyCntDes.setTextColor("#000000");
            addDraw(tvBuyCntDes);
        }
    }

    /**
     * Builds the panel and its children, the cost line, the help button and the ID placeholder,
     * then hands off to selectPlatform.
     */
    public void createBase() {
        // Children added with bg.addView use offsets inside the panel (tvBuyTitle at 0,0), while
        // views added with addDraw use bg.virtualX/virtualY plus an offset.
        bg = new View("cloudticket_bg.png", 12, 92, 696, 950, mainController);
        addDraw(bg);

        // The template takes "$g" for the app name and "$s" for the item kind.
        String payMthMsg = resources.getString(R.string.char_body_title);
        TextView tvBuyTitle = new TextView(0, 0, 696, 71, mainController);
        tvBuyTitle.setTextColor("#ba0c10");

        if (design.id.contains("special")) {
            if (design.appName.contains("eldo")) {
                if (design.id.contains("character"))
                    payMthMsg = payMthMsg.replace("$g", resources.getString(R.string.str_send_eldorado)).replace("$s", resources.getString(R.string.character_str));
                else if (design.id.contains("cloud"))
                    payMthMsg = payMthMsg.replace("$g", resources.getString(R.string.str_send_eldorado)).replace("$s", resources.getString(R.string.cloud_str));
                else if (design.id.contains("item"))
                    payMthMsg = payMthMsg.replace("$g", resources.getString(R.string.str_send_eldorado)).replace("$s", resources.getString(R.string.item_str));
            } else if (design.appName.contains("gtd")) {
                if (design.id.contains("tower"))
                    payMthMsg = payMthMsg.replace("$g", resources.getString(R.string.str_send_gtd)).replace("$s", resources.getString(R.string.tower_str));
                else if (design.id.contains("magic")) {
                    String str = Define.isKR() ? "마력" : "Magic";
                    payMthMsg = payMthMsg.replace("$g", resources.getString(R.string.str_send_gtd)).replace("$s", str);
                }

            }
            tvBuyTitle.setText(payMthMsg, 28);
        } else {
            // A pass gets payment_pass_title only when appName is exactly "eldo", otherwise
            // payment_pass_title2. A non-special, non-pass design gets cloud_buy_firstbody.
            String msg = design.id.contains("pass") ?
                    design.appName.equals("eldo") ? resources.getString(R.string.payment_pass_title) : resources.getString(R.string.payment_pass_title2)
                    : resources.getString(R.string.cloud_buy_firstbody);
            tvBuyTitle.setText(msg, 32);
        }
        bg.addView(tvBuyTitle);

        String tvBuyMsg = resources.getString(R.string.char_buy_body);
        TextBox tbBuyTitle = new TextBox(0, 66, 696, 129, mainController);
        tbBuyTitle.setTextColor("#232323");

        if (design.appName.contains("eldo")) {
            // A locale-specific app prefix is removed from design.title before it fills "$s"; the
            // English prefix includes its trailing newline.
            tvBuyMsg = tvBuyMsg.replace("$s", design.title.replace(Define.isKR() ? "엘도라도" : "ElDorado\n", ""));
            // "$t" gets a locale-specific suffix that is empty in English.
            if (design.id.contains("character"))
                tbBuyTitle.setText(tvBuyMsg.replace("$t", Define.isKR() ? "를" : ""), 25);
            else if (design.id.contains("cloud"))
                tbBuyTitle.setText(R.string.cloud_buy_secondbody, 25);
            else if (design.id.contains("pass"))
                tbBuyTitle.setText(Define.pass_eldo_des, 25);
            else if (design.id.contains("item"))
                tbBuyTitle.setText(R.string.sp_item_buy_body, 25);
        } else if (design.appName.contains("gtd")) {
            // Same prefix stripping as the eldo branch, with this app's prefix.
            String title = design.title.replace(Define.isKR() ? "골타디" : "GTD\n", "");
            if (design.id.contains("tower"))
                tvBuyMsg = tvBuyMsg.replace("$s", title).replace("$t", Define.isKR() ? "를" : "");
            else if (design.id.contains("magic")) {
                // For magic the "$s" slot is emptied and the whole phrase goes into "$t".
                String str = Define.isKR() ? "굴베이그의 마력을" : "Gulveig's Magic";
                tvBuyMsg = tvBuyMsg.replace("$s", "").replace("$t", str);
            }
            tbBuyTitle.setText(tvBuyMsg, 25);
        } else if (design.appName.equals("tank")) {
            if(design.id.contains("pass"))
                tbBuyTitle.setText(R.string.pass_tank_des, 25);
        }
        bg.addView(tbBuyTitle);

        String img;
        // Uses exact matches, unlike the text branches above, so every appName other than exactly
        // "gtd" or "tank" gets the eldorado image.
        if (design.appName.equals("gtd")) img = "passticket_gtdimg.jpg";
        else if (design.appName.equals("tank")) img = "passticket_intankimg.jpg";
        else img = "cloudticket_eldoradoimg.jpg";

        View dummy = new View(img, 1, 190, 694, 371, mainController);
        bg.addView(dummy);

        tvCost = new TextView(113, 578, 470, 57, mainController);
        tvCost.setTextColor("#f6ff00");

        String pro = design.displayPrice;
        // A pass with a positive ruby cost shows that count plus a unit instead of displayPrice;
        // otherwise displayPrice is used.
        if (design.id.contains("pass") && design.getCostRuby(mainController) > 0) {
            String str = Define.isKR() ? " 루비" : " Ruby";
            pro = design.getCostRuby(mainController) + str;
        }
        // "$n" in the cost template is replaced by the chosen price text.
        String costStr = resources.getString(R.string.pass_cost).replace("$n", "" + pro);
        tvCost.setText(costStr, 30);
        bg.addView(tvCost);


        TextView tvTitle = new TextView(0, 674, 696, 34, mainController);
        tvTitle.setTextColor("#ba0c10");
        tvTitle.setText(R.string.pass_eldo_id_des, 22);
        bg.addView(tvTitle);

        View btnHelp = new View("co_helpbt.png", 31, 729, 41, 41, mainController);
        bg.addView(btnHelp);
        // Opens the CheckMyId pop, which also hides the native field through onShowPop.
        btnHelp.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                showMyId();
            }
        });
        addTouch(btnHelp);

        TextView tvEditDes = new TextView(79, 729, 254, 41, mainController);
        tvEditDes.setTextColor("#4e4e4e");
        tvEditDes.setAlign(Paint.Align.LEFT);
        tvEditDes.setText(R.string.pass_eldo_id_input, 27);
        bg.addView(tvEditDes);

        // Absolute coordinates: the panel origin plus 36 and 784 puts the placeholder inside the
        // panel under the input label.
        tvId = new TextView(bg.virtualX + 36, bg.virtualY + 784, 624, 56, mainController);
        tvId.setTextColor("#ba0c10");
        addDraw(tvId);

        tvIdBg = new View("color_ffffff.png", bg.virtualX + 36, bg.virtualY + 784, 624, 56, mainController);
        addDraw(tvIdBg);

        // Must run after tvIdBg exists, because the platform row is placed from
        // tvIdBg.virtualBottom.
        selectPlatform();
    }

    @Override
    public void onShowPop() {
        // The EditText is an Android view that is not in the menu's draw list, so it is hidden
        // while a pop is up and restored in onHidePop.
        super.onShowPop();
        hideEditID();

    }

    @Override
    public void onHidePop() {
        super.onHidePop();
        showEditID();
    }

    /**
     * Picks the help image by exact appName; anything other than "eldo" or "gtd" gets the tank
     * image.
     */
    public void showMyId() {
        CheckMyId cloudShopTip = new CheckMyId(69, 458, 582, 365, mainController);
        if (design.appName.equals("eldo")) cloudShopTip.setImgEldo();
        else if (design.appName.equals("gtd")) cloudShopTip.setImgGtd();
        else cloudShopTip.setImgTank();

        menuController.showPop(cloudShopTip);
    }

    public void createEdit() {

        // Thin grey vertical rule, 2 wide and 90 tall, drawn at a fixed spot.
        RectView rectView = new RectView(251, 459, 2, 90, mainController);
        rectView.setColor("#dadada");
        addDraw(rectView);

        // Surface x that centers the field horizontally, e.g. surfaceWidth 1080 and halfWidth 300
        // give 240; used by onKeyboard while the keyboard is shown.
        editCenterX = (Define.surfaceWidth / 2.0F) - tvId.halfWidth;
        editSpaceHeight = 100 * Define.scaleY;

        // The EditText comes from the activity's layout rather than being created here, so the
        // same widget is reused on every opening.
        containerEdit = (RelativeLayout) activity.findViewById(R.id.container_edit_pass);
        editID = (EditText) containerEdit.findViewById(R.id.edit_pass);

        // Widget setup is posted to mainController.handler because Android views must be changed
        // on the UI thread.
        mainController.handler.post(new Runnable() {
            @Override
            public void run() {
                editID.setFilters(new InputFilter[]{mainController.customInputFilter});
                editID.setX(tvId.getAbsX());
                editID.setY(tvId.getAbsY());
                editID.setHint(R.string.send_hint_id);
                editID.setTypeface(mainController.menuController.font);

                // The layout size is tvId's pixel width and height, so the field covers the
                // placeholder exactly.
                RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams((int) tvId.width, (int) tvId.height);
                editID.setLayoutParams(lParams);
                editID.setVisibility(android.view.View.VISIBLE);

                editID.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                        // Accepts the IME Done action or a hardware Enter key-down. It returns
                        // true for every action, so no editor action falls through to the default
                        // handling.
                        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                            checkID(pinfoNum);
                        }
                        return true;
                    }
                });
            }
        });
        showEditID();
    }

    /**
     * Shows the placeholder at once but posts the container change to the container's own view
     * queue.
     */
    public void showEditID() {
        mainController.menuController.specialMenu.tvId.setVisible(true);
        containerEdit.post(new Runnable() {
            @Override
            public void run() {
                containerEdit.setVisibility(android.view.View.VISIBLE);
            }
        });
    }

    public void setAppName(String appName) {
        // fails fast on a null name
        appName.length();
        this.appName = appName;
    }

    /**
     * Checks the input on the calling thread, then queues the server lookup as an Act, so the
     * caller is not blocked by network calls.
     */
    public void checkID(final int pinfoNum) {

        final String id = editID.getText().toString();
        String appName = "";

        if (design.appName.equals("eldo")) {
            appName = resources.getString(R.string.str_send_eldorado);
        } else if (design.appName.equals("gtd")) {
            appName = resources.getString(R.string.str_send_gtd);
        }

        final String finalAppName = appName;
        // Spaces are removed and letters uppercased before use, e.g. " ab 12 " becomes "AB12".
        final String finalId = id.replace(" ", "").toUpperCase();
        if (finalId.isEmpty()) {
            mainController.showToast(R.string.send_id_empty);
            return;
        }

        if (pinfoNum == -1) {
            mainController.showToast(R.string.send_confirm_select_platform);
            return;
        }

        // Values travel as tags on the Act and are read back inside run, which mainController runs
        // later through addEvent.
        Act act = new Act() {
            @Override
            public void run() {
                super.run();
                final String id = (String) getTag("id");
                final String appName = (String) getTag("appName");
                final int pinfoNum = (int) getTag("pinfoNum");
                String dbName = "";
                PlatformInfo platformInfo = null;
                CloudPlatformInfo cloudPlatformInfo = null;
                String platform = "";
                mainController.showProgressDialog();
                // List choice: gtd uses platformUrl; eldo pass uses passPlatformInfo; eldo
                // character or item uses charPlatformUrl; other eldo designs use cloudPlatformUrl;
                // every other app uses passPlatformInfo.
                if (design.appName.equals("gtd")) {
                    platformInfo = platformUrl.get(pinfoNum);
                    dbName = platformInfo.dbName;
                    platform = Define.isKR() ? platformUrl.get(pinfoNum).title : platformUrl.get(pinfoNum).titleEN;
                } else if (design.appName.equals("eldo")) {
                    if (design.id.contains("pass")) {
                        dbName = passPlatformInfo.get(pinfoNum).dbName;
                        platform = Define.isKR() ? passPlatformInfo.get(pinfoNum).title : passPlatformInfo.get(pinfoNum).titleEN;
                    } else {
                        if (design.id.contains("character") || design.id.contains("item")) {
                            cloudPlatformInfo = charPlatformUrl.get(pinfoNum);
                            dbName = cloudPlatformInfo.dbName;
                            platform = Define.isKR() ? charPlatformUrl.get(pinfoNum).title : charPlatformUrl.get(pinfoNum).titleEN;

                        } else {
                            cloudPlatformInfo = cloudPlatformUrl.get(pinfoNum);
                            dbName = cloudPlatformInfo.dbName;
                            platform = Define.isKR() ? cloudPlatformUrl.get(pinfoNum).title : cloudPlatformUrl.get(pinfoNum).titleEN;
                        }



                    }
                } else {
                    dbName = passPlatformInfo.get(pinfoNum).dbName;
                    platform = Define.isKR() ? passPlatformInfo.get(pinfoNum).title : passPlatformInfo.get(pinfoNum).titleEN;
                }

                final PlatformInfo platformInfo_ = platformInfo;
                final CloudPlatformInfo cloudPlatformInfo_ = cloudPlatformInfo;
                final String platform_ = platform;

                // A reply of "none" means no account for this ID on that platform's database,
                // which leads to showNoID.
                String userInfo = serverController.findUserInfo(id, dbName, "purchase");
                if (userInfo.equals("none")) {
                    mainController.hideProgressDialog();
                    showNoID();
                } else {

                    // A pass already owned ends here with the already-bought pop; this path
                    // returns before hideKey.
                    if (design.id.contains("pass")) {
                        String result =serverController.checkPassBought(id, passPlatformInfo.get(pinfoNum));
                        if(result.equals("yes")) {
                            mainController.hideProgressDialog();
                            menuController.specialMenu.showAlreadyBought();

                            return;
                        }
                    }

                    // The progress dialog is hidden on each path before any pop is shown.
                    mainController.hideProgressDialog();
                    cloudIdPop = new CloudIdPop(69, 300, 582, 600, mainController);

                    // Only eldo and gtd get setData, so other apps show the pop without it.
                    if (design.appName.equals("eldo")) {
                        cloudIdPop.setData(userInfo, id, design, platform_, cloudPlatformInfo_);
                    } else if (design.appName.equals("gtd")) {
                        cloudIdPop.setData(userInfo,id, design, platform_, platformInfo_);
                    }
                    menuController.showPop(cloudIdPop);
                    // After the pop is shown, the design's reward fields and the ID are copied
                    // into the shared serverController.userInfo for code that reads it later.
                    if(design.appName.equals("eldo")) {
                        mainController.serverController.userInfo.Cloud = design.cloud;
                        mainController.serverController.userInfo.Char = design.charNum;
                        mainController.serverController.userInfo.BP = design.cloudbp;
                        mainController.serverController.userInfo.itemGrade = design.itemGrade;
                        mainController.serverController.userInfo.El_ID = id;
                    } else if(design.appName.equals("gtd")) {
                        mainController.serverController.userInfo.Tower = design.towerNum;
                        mainController.serverController.userInfo.Magic = design.Magic;
                        mainController.serverController.userInfo.GTD_ID = id;

                    }
                }
                // Runs after both the no-user pop and the ID pop.
                hideKey();
            }
        };
        act.putTag("id", finalId);
        act.putTag("appName", finalAppName);
        act.putTag("pinfoNum", pinfoNum);
        mainController.addEvent(act);
    }

    /**
     * Confirming the pop runs onBack on the registered special menu, which returns to the shop.
     */
    public void showAlreadyBought() {
        PopAct act = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                mainController.menuController.specialMenu.onBack();
            }
        };
        menuController.showPop(R.string.pass_buy_btn, R.string.pass_buy_body_no, act, null, true);
    }

    /**
     * The null checks allow calling this before createEdit has assigned the widgets, as destroy
     * may do.
     */
    public void hideEditID() {
        if (mainController.menuController.specialMenu.tvId != null)
            mainController.menuController.specialMenu.tvId.setVisible(false);
        if (containerEdit != null)
            containerEdit.post(new Runnable() {
                @Override
                public void run() {
                    containerEdit.setVisibility(android.view.View.GONE);

                }
            });
        hideKey();

    }

    /**
     * Does nothing without a handler. Otherwise it posts a request to hide the soft keyboard using
     * editID's window token.
     */
    public void hideKey() {
        if (mainController.handler == null)
            return;
        mainController.handler.post(new Runnable() {
            @Override
            public void run() {
                if (containerEdit != null)
                    containerEdit.getFocusedChild();
                if (editID != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(editID.getWindowToken(), 0);
                }
            }
        });

    }

    /**
     * Calls onShowPop first so the native field is hidden while the no-user pop is shown.
     */
    public void showNoID() {
        onShowPop();
        PopAct act = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
            }
        };
        menuController.showPop(R.string.str_no_user_title, R.string.str_no_user_body, act, null);
    }

    @Override
    public void onKeyboard(float keyboardHeight, boolean isShown) {

        if (editID == null) return;

        float tvIdRelY = keyboardHeight - tvId.height;

        float editY, editX;
        if (isShown) {
            editY = tvIdRelY - editSpaceHeight;
            editX = editCenterX;
        } else {
            editY = tvId.y;
            editX = tvId.x;
        }

        if (preEditY == editY) return;

        editID.setY(editY);
        editID.setX(editX);
        tvIdBg.setPositionY(editY);
        tvIdBg.setPositionX(editX);
        // Raised above its siblings after the move so the field stays in front inside its
        // container.
        editID.bringToFront();
        preEditY = editY;
    }

    @Override
    public void update() {
    }

    @Override
    public void draw(float[] mMVPMatrix) {
        super.draw(mMVPMatrix);

    }

    @Override
    public boolean onBack() {
        boolean isBack = super.onBack();
        if (isBack) {
            MenuParam menuParam = new MenuParam();
            menuParam.put("tabIdx", 0);
            menuController.startMenu(thisMenu, menuController.shopMenu, menuParam);
        }

        return isBack;
    }

    @Override
    public void loadTextures() {
        super.loadTextures();
    }

    @Override
    public View onTouch(TouchEvent touchEvent) {
        return super.onTouch(touchEvent);
    }

    @Override
    public void destroy() {
        // The native field and keyboard are not part of the menu's drawing, so they are hidden
        // explicitly on destroy.
        super.destroy();
        hideEditID();
        destroyActionBar();
    }

    public void destroyActionBar() {
    }

    /**
     * Picks the platform list and its size from the design, then builds a label with "<" and ">"
     * arrows that step pinfoNum. With an appName that matches no branch, no list is assigned and
     * pSize keeps its earlier value.
     */
    public void selectPlatform() {
        if (design.appName.equals("gtd")) {
            platformUrl = ServerController.platformUrlsGtd;
            pSize = platformUrl.size();
        } else if (design.appName.equals("eldo")) {
            if(design.id.contains("pass")) {
                passPlatformInfo = Define.passPlatformInfos;
                pSize = passPlatformInfo.size();
            } else if(design.id.contains("cloud")) {
                cloudPlatformUrl = Define.cloudPlatformInfos;
                pSize = cloudPlatformUrl.size();
            } else {
                charPlatformUrl = Define.charPlatformInfos;
                pSize = charPlatformUrl.size();
            }
        } else if(design.appName.equals("tank")) {
            passPlatformInfo = Define.passTankPlatformInfos;
            pSize = passPlatformInfo.size();
        }
        // The label sits 75 above tvIdBg's bottom and the arrows 70 above, so the row lies just
        // above the ID field.
        tvPlatform = new TextView(bg.virtualX + 20, tvIdBg.virtualBottom-75, 634, 64, mainController);
        // Shows a generic prompt until an arrow is pressed for the first time.
        tvPlatform.setText(Define.isKR() ? "앱 플랫폼 선택" : "SELECT APP PLATFORM", 26);
        tvPlatform.setTextColor("#000000");
        bg.addView(tvPlatform);

        // Each arrow is a 307-wide touch area: the left one starts 10 left of the label, and the
        // right one starts 40 past the left one's right edge.
        tvLeft = new TextView(tvPlatform.virtualLeft-10, tvIdBg.virtualBottom-70, 307, 64, mainController);
        tvLeft.setText("<", 35);
        tvLeft.setTextColor("#000000");
        bg.addView(tvLeft);
        addTouch(tvLeft);

        tvRight = new TextView(tvLeft.virtualRight+40, tvIdBg.virtualBottom-70, 307, 64, mainController);
        tvRight.setText(">", 35);
        tvRight.setTextColor("#000000");
        bg.addView(tvRight);
        addTouch(tvRight);

        tvLeft.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                // From -1 the first press selects 0. After that the index goes down but stops at
                // 0.
                if(pinfoNum == -1) pinfoNum = 0;
                if (pinfoNum > 0)
                    pinfoNum--;
                // Same list choice as in selectPlatform, so the label shows the entry checkID will
                // later use.
                if (design.appName.equals("eldo")) {
                    if(design.id.contains("pass")) {
                        tvPlatform.setText(Define.isKR() ? passPlatformInfo.get(pinfoNum).title : passPlatformInfo.get(pinfoNum).titleEN, 26);

                    } else if(design.id.contains("cloud")) {
                        tvPlatform.setText(Define.isKR() ? cloudPlatformUrl.get(pinfoNum).title : cloudPlatformUrl.get(pinfoNum).titleEN, 26);
                    } else {
                        tvPlatform.setText(Define.isKR() ? charPlatformUrl.get(pinfoNum).title : charPlatformUrl.get(pinfoNum).titleEN, 26);
                    }
                } else if (design.appName.equals("gtd")) {
                    tvPlatform.setText(Define.isKR() ? platformUrl.get(pinfoNum).title : platformUrl.get(pinfoNum).titleEN, 26);
                }
                else {
                    tvPlatform.setText(Define.isKR() ? passPlatformInfo.get(pinfoNum).title : passPlatformInfo.get(pinfoNum).titleEN, 26);

                }
            }
        });

        tvRight.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                // Goes up to pSize - 1 at most. From -1 the first press also gives 0, e.g. with
                // pSize 3: -1 → 0 → 1 → 2 → 2.
                if (pinfoNum < pSize - 1)
                    pinfoNum++;
                if (design.appName.equals("eldo")) {
                    if(design.id.contains("pass")) {
                        tvPlatform.setText(Define.isKR() ? passPlatformInfo.get(pinfoNum).title : passPlatformInfo.get(pinfoNum).titleEN, 26);

                    } else if(design.id.contains("cloud")) {
                        tvPlatform.setText(Define.isKR() ? cloudPlatformUrl.get(pinfoNum).title : cloudPlatformUrl.get(pinfoNum).titleEN, 26);
                    } else {
                        tvPlatform.setText(Define.isKR() ? charPlatformUrl.get(pinfoNum).title : charPlatformUrl.get(pinfoNum).titleEN, 26);
                    }
                }
                else if (design.appName.equals("gtd")) {
                    tvPlatform.setText(Define.isKR() ? platformUrl.get(pinfoNum).title : platformUrl.get(pinfoNum).titleEN, 26);
                } else {
                    tvPlatform.setText(Define.isKR() ? passPlatformInfo.get(pinfoNum).title : passPlatformInfo.get(pinfoNum).titleEN, 26);
                }
            }
        });
    }
}
