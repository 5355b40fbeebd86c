/*
 * Shows a purchase screen for one shop design and lets the user type a game ID and pick an app
 * platform before buying. The init step builds the title, then the background, buttons and a
 * native Android EditText placed over the tvId area. The left and right arrows step pinfoNum
 * through the platform list that matches design.appName and design.id. Buy, or the keyboard's Done
 * or Enter, runs checkID, which queues a server lookup through mainController.addEvent and opens a
 * CloudIdPop on success. The native edit field is hidden whenever a popup shows and restored when
 * it closes.
 */
package zennodex.mobile.world.menu.cloud;

import android.content.Context;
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
import zennodex.mobile.world.menu.ActionBar;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.pass.CheckMyId;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.shop.pass.ShopDesignPass;
import zennodex.mobile.world.menu.view.RectView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.server.ServerController;

import java.util.ArrayList;

/**
 * Menu for buying a cloud, character, item, tower, magic or pass design for another app's account,
 * keyed by design.appName and design.id.
 */
public class CloudMenu extends Menu {
    public RelativeLayout containerEdit;
    public EditText editID;
    String appName;
    public ShopDesignPass design;
    CloudIdPop cloudIdPop;
    View bg;
    public View tvIdBg;
    public TextView tvCost, tvPlatform, tvId, tvLeft, tvRight;
    public String oncePurchase;
    ArrayList<PlatformInfo> platformUrl;
    ArrayList<CloudPlatformInfo> cloudPlatformUrl;
    ArrayList<CloudPlatformInfo> charPlatformUrl;
    ArrayList<PlatformInfo> passPlatformInfo;

    /**
     * Index into the active platform list; -1 means no platform chosen yet, and checkID refuses to
     * run in that state.
     */
    public int pinfoNum = -1;
    /**
     * Size of the platform list chosen in selectPlatform, used as the upper bound for the right
     * arrow.
     */
    int pSize;
    /**
     * Surface-pixel x that centres the edit field horizontally while the keyboard is open.
     */
    public float editCenterX;
    /**
     * Gap in surface pixels kept between the keyboard's reported height line and the raised edit
     * field.
     */
    float editSpaceHeight;

    public CloudMenu(MainController mainController) {
        super(mainController);
        dirName = "shop";
    }

    @Override
    public void init(MenuParam param) {
        super.init(param);

        // Reset on every open so a platform picked on an earlier visit is not reused silently.
        pinfoNum = -1;

        menuController.setActionBar(thisMenu);

        actionBar.btnSetting.setVisible(false);

        design = (ShopDesignPass) param.get("design");
        oncePurchase = (String) param.get("oncePurchase");
        String buyTitle = resources.getString(R.string.char_buy_title);

        // The "$s" placeholder in the title takes the purchase kind; for example a gtd design
        // whose id contains "magic" gets "Magic", or "마력" when Define.isKR() is true.
        if (design.appName.equals("eldo")) {
            if (design.id.contains("character")) {
                setTitle(buyTitle.replace("$s", resources.getString(R.string.character_str)));
            } else if (design.id.contains("cloud")) {
                setTitle(buyTitle.replace("$s", resources.getString(R.string.cloud_str)));
            } else if (design.id.contains("item")) {
                setTitle(buyTitle.replace("$s", resources.getString(R.string.item_str)));
            }
        } else if (design.appName.contains("gtd")) {
            if (design.id.contains("tower")) {
                setTitle(buyTitle.replace("$s", resources.getString(R.string.tower_str)));
            } else if (design.id.contains("magic")) {
                setTitle(buyTitle.replace("$s", Define.isKR() ? "마력" : "Magic"));
            }
        }

        // Checked after the app branches so a pass design always ends with the pass title,
        // overriding any title set above.
        if (design.id.contains("pass")) {
            setTitle(R.string.pass_buy_title);
        }
        setBaseColor("#dfdfdf");

        // Order matters: createBtn positions itself from bg.virtualBottom and createEdit reads
        // tvId, both of which createBase creates.
        createBase();
        createBtn();
        createEdit();
    }

    public void createBtn() {
        // Both buttons sit 20 units below the bottom edge of the background built in createBase.
        TextView btnBuy = new TextView("pop_normalbt1.png", 81, bg.virtualBottom + 20, 259, 78, mainController);
        btnBuy.setTouchAni(true, "co_normalbt_f.png", 0, 0, btnBuy.virtualWidth,
                btnBuy.virtualHeight);
        btnBuy.setText(R.string.pass_buy_btn, 35);
        btnBuy.setAct(new Act() {
            public void run() {
                super.run();

                // Special designs ask the server for the payment history first; data[1] is parsed
                // as the current buy count, so a non-numeric value there throws
                // NumberFormatException.
                if (design.id.contains("special")) {
                    mainController.showProgressDialog();
                    String data[] = serverController.getHistoryPayment(design, "buy");
                    design.curBuyCnt = Integer.parseInt(data[1]);
                    mainController.hideProgressDialog();

                    // A first element of "already" stops the purchase with the oncePurchase toast
                    // and skips checkID.
                    if (data[0].equals("already")) {
                        mainController.showToast(CloudMenu.this.oncePurchase);
                        return;
                    }
                }

                checkID(pinfoNum);
            }
        });
        addDraw(btnBuy);
        addTouch(btnBuy);

        TextView btnCancel = new TextView("pop_normalbt2.png", 380, bg.virtualBottom + 20, 259, 78, mainController);
        btnCancel.setTouchAni(true, "co_normalbt_f.png", 0, 0, btnCancel.virtualWidth, btnCancel.virtualHeight);
        btnCancel.setText(R.string.str_cancel, 35);
        btnCancel.setAct(new Act() {
            public void run() {
                super.run();
                // The typed ID is cleared after leaving so it is not left in the shared native
                // field.
                onBack();
                editID.setText("");

            }
        });
        addDraw(btnCancel);
        addTouch(btnCancel);


        TextView tvText = new TextView(Define.virtualCenterX - 275, btnBuy.virtualBottom + 20, 550, 30, mainController);
        tvText.setText(R.string.platform_select_des, 22);
        tvText.setTextColor("#000000");

        addDraw(tvText);

        // The count shown here is design.curBuyCnt as it stands when the screen is built,
        // formatted like " (2/5)" for curBuyCnt 2 and max 5.
        if (design.id.contains("special")) {
            TextView tvText2 = new TextView(Define.virtualCenterX - 300, tvText.virtualBottom, 600, 30, mainController);
            String payCount = " (" + design.curBuyCnt + "/" + design.max + ")";
            tvText2.setText("※ " + oncePurchase + payCount, 22);
            tvText2.setTextColor("#000000");
            addDraw(tvText2);
        }
    }

    public void createBase() {
        float nextY = 12;
        // Background panel at virtual (12, 92), 696 by 950; the title, body, image, price and ID
        // labels are added to it as children.
        addDraw(bg = new View("cloudticket_bg.png", nextY, 92, 696, 950, mainController));

        String title = resources.getString(R.string.char_body_title);
        String text = title;

        TextView tvTitle = new TextView(0, 0, 696, 71, mainController);
        tvTitle.setTextColor("#ba0c10");

        // Special designs fill both placeholders: "$g" with the target app's name string and "$s"
        // with the purchase kind.
        if (design.id.contains("special")) {
            if (design.appName.contains("eldo")) {
                if (design.id.contains("character")) {
                    text = title.replace("$g", resources.getString(R.string.str_send_eldorado)).replace("$s",
                            resources.getString(R.string.character_str));
                } else if (design.id.contains("cloud")) {
                    text = title.replace("$g", resources.getString(R.string.str_send_eldorado)).replace("$s",
                            resources.getString(R.string.cloud_str));
                } else if (design.id.contains("item")) {
                    text = title.replace("$g", resources.getString(R.string.str_send_eldorado)).replace("$s",
                            resources.getString(R.string.item_str));
                }
            } else if (design.appName.contains("gtd")) {

                if (design.id.contains("tower")) {
                    text = title.replace("$g", resources.getString(R.string.str_send_gtd)).replace("$s",
                            resources.getString(R.string.tower_str));
                } else if (design.id.contains("magic")) {
                    text = title.replace("$g", resources.getString(R.string.str_send_gtd)).replace("$s", Define.isKR() ? "마력" : "Magic");
                }
            }

            tvTitle.setText(text, 28);
        } else {
            // Non-special designs use a pass title when the id contains "pass", with the eldo app
            // getting its own variant, and the generic cloud body text otherwise, at size 32.
            tvTitle.setText(design.id.contains("pass")
                            ? design.appName.equals("eldo")
                            ? resources.getString(R.string.payment_pass_title) : resources.getString(R.string.payment_pass_title2)
                            : resources.getString(R.string.cloud_buy_firstbody),
                    32);
        }
        bg.addView(tvTitle);

        String body = resources.getString(R.string.char_buy_body);

        TextBox tvBody = new TextBox(0, 66, 696, 129, mainController);
        tvBody.setTextColor("#232323");

        // The body text depends on app and kind; an eldo character uses packageCharName to fill
        // the "$c" and "$s" placeholders from design.charNum.
        if (design.appName.contains("eldo")) {
            if (design.id.contains("character")) {
                tvBody.setText(packageCharName(body, design.charNum), 25);
            } else if (design.id.contains("cloud")) {
                tvBody.setText(R.string.cloud_buy_secondbody, 25);
            } else if (design.id.contains("pass")) {
                tvBody.setText(Define.pass_eldo_des, 25);
            } else if (design.id.contains("item")) {
                tvBody.setText(R.string.sp_item_buy_body, 25);
            }
        } else if (design.appName.contains("gtd")) {
            if (design.id.contains("tower")) {
                body = body.replace("$c", Define.isKR() ? "전설" : "Legendary").replace("$s", resources.getString(R.string.tower_str));
            } else if (design.id.contains("magic")) {
                body = body.replace("$c", Define.isKR() ? "굴베이그" : "Gulveig").replace("$s", Define.isKR() ? "마력" : "Magic");
            }

            tvBody.setText(body, 25);
        } else if (design.appName.equals("tank")) {
            if (design.id.contains("pass")) {
                tvBody.setText(R.string.pass_tank_des, 25);
            }
        }
        bg.addView(tvBody);

        // Any app name other than gtd or tank falls through to the eldo image.
        String image = design.appName.equals("gtd") ? "passticket_gtdimg.jpg"
                : design.appName.equals("tank") ? "passticket_intankimg.jpg" : "cloudticket_eldoradoimg.jpg";

        View imgTicket = new View(image, 1, 190, 694, 371, mainController);
        bg.addView(imgTicket);

        tvCost = new TextView(113, 578, 470, 57, mainController);
        tvCost.setTextColor("#f6ff00");

        // Pass designs with a positive ruby cost show rubies instead of the display price; a cost
        // of 300 gives "300 Ruby", which then replaces "$n" in the cost string.
        String money = design.displayPrice;
        if (design.id.contains("pass") && design.getCostRuby(mainController) > 0) {
            money = design.getCostRuby(mainController) + (Define.isKR() ? " 루비" : " Ruby");
        }
        String cost = resources.getString(R.string.pass_cost).replace("$n", "" + money);
        tvCost.setText(cost, 30);
        bg.addView(tvCost);

        // eldo id
        TextView tvBodyID = new TextView(0, 674, 696, 34, mainController);
        tvBodyID.setTextColor("#ba0c10");
        tvBodyID.setText(R.string.pass_eldo_id_des, 22);
        bg.addView(tvBodyID);

        // Help icon that opens the app-specific "find my ID" popup through showMyId.
        View infoBtn = new View("co_helpbt.png", 31, 729, 41, 41, mainController);
        bg.addView(infoBtn);
        infoBtn.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                showMyId();
            }
        });
        addTouch(infoBtn);

        TextView eldID = new TextView(79, 729, 254, 41, mainController);
        eldID.setTextColor("#4e4e4e");
        eldID.setAlign(Paint.Align.LEFT);
        eldID.setText(R.string.pass_eldo_id_input, 27);
        bg.addView(eldID);


        // tvId and tvIdBg share one rectangle in menu coordinates, and their absolute position
        // later places the native EditText over the same spot.
        tvId = new TextView(bg.virtualX + 36, bg.virtualY + 784, 624, 56, mainController);
        tvId.setTextColor("#ba0c10");

        addDraw(tvId);

        tvIdBg = new View("color_ffffff.png", bg.virtualX + 36, bg.virtualY + 784, 624, 56, mainController);
        addDraw(tvIdBg);

        // Must run after tvIdBg exists because the platform row is positioned from its bottom
        // edge.
        selectPlatform();
    }


    @Override
    public void onShowPop() {
        super.onShowPop();

        // The native EditText is not drawn by the menu, so it has to be hidden explicitly whenever
        // a popup opens.
        hideEditID();
    }

    @Override
    public void onHidePop() {
        super.onHidePop();

        // Restores the field and its tvId label once the popup closes.
        showEditID();
    }

    public void showMyId() {
        // Any app name other than eldo or gtd gets the tank image.
        CheckMyId checkMyId = new CheckMyId(69, 458, 582, 365, mainController);
        if(design.appName.equals("eldo")) {
            checkMyId.setImgEldo();
        } else if(design.appName.equals("gtd")){
            checkMyId.setImgGtd();
        } else{
            checkMyId.setImgTank();
        }
        menuController.showPop(checkMyId);
    }

    public void createEdit() {
        RectView guideLine = new RectView(251, 459, 2, 90, mainController);
        guideLine.setColor("#dadada");
        addDraw(guideLine);

        // Example: a 1080-pixel surface and a tvId half width of 312 give an x of 228.
        editCenterX = Define.surfaceWidth / 2.0F - tvId.halfWidth;
        editSpaceHeight = Define.scaleY*100;

        // The EditText lives in the activity's own layout and is only positioned and shown by this
        // menu.
        containerEdit = activity.findViewById(R.id.container_edit_pass);
        editID = containerEdit.findViewById(R.id.edit_pass);
        // Configuration of the Android view is posted through the controller's handler rather than
        // done on the calling thread.
        mainController.handler.post(new Runnable() {
            @Override
            public void run() {

                editID.setFilters(new InputFilter[] { mainController.customInputFilter });
                editID.setX(tvId.getAbsX());
                editID.setY(tvId.getAbsY());
                editID.setHint(R.string.send_hint_id);
                editID.setTypeface(mainController.menuController.font);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) tvId.width,
                        (int) tvId.height);
                editID.setLayoutParams(layoutParams);
                editID.setVisibility(android.view.View.VISIBLE);

                editID.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                        // Done from the IME or an Enter key-down both start the ID check;
                        // returning true consumes every editor action, including the Enter key-up.
                        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            checkID(pinfoNum);
                        }

                        return true;
                    }
                });
            }
        });

        showEditID();
    }

    public void showEditID() {
        // Goes through menuController.cloudMenu, so it shows the tvId of the instance registered
        // on the controller.
        this.mainController.menuController.cloudMenu.tvId.setVisible(true);
        containerEdit.post(new Runnable() {
            @Override
            public void run() {
                containerEdit.setVisibility(android.view.View.VISIBLE);
            }
        });
    }

    public void setAppName(String appName) {
        // The length call throws NullPointerException for a null name before the field is set.
        appName.length();
        this.appName = appName;
    }

    public void checkID(int pInfoNum) {
        String ss = editID.getText().toString();
        String appName = design.appName.equals("eldo") ? resources.getString(R.string.str_send_eldorado)
                : design.appName.equals("gtd") ? resources.getString(R.string.str_send_gtd) : "";

        // Spaces are removed and letters uppercased, so "ab 12" is sent as "AB12".
        String id = ss.replace(" ", "").toUpperCase();
        if (id.isEmpty()) {
            mainController.showToast(R.string.send_id_empty);
            return;
        }

        // Checked after the ID so an empty ID is reported first even when no platform is chosen.
        if (pInfoNum == -1) {
            mainController.showToast(R.string.send_confirm_select_platform);
            return;
        }

        // The lookup runs later as a queued event; id, app name and platform index are captured as
        // tags so the values at button press are used.
        Act addAct = new Act() {
            @Override
            public void run() {
                super.run();

                String id = (String) getTag("id");
                String appName = (String) getTag("appName");
                int platformNum = (int) getTag("pinfoNum");

                String platformName = "";
                String title = "";

                mainController.showProgressDialog();
                PlatformInfo pInfo = null;
                PlatformInfo pInfoPass = null;
                CloudPlatformInfo pInfoCloud = null;

                // The list read here must match the one selectPlatform loaded for the same appName
                // and id, otherwise platformNum can point into the wrong or an unset list.
                if (design.appName.equals("gtd")) {
                    pInfo = platformUrl.get(platformNum);
                    platformName = pInfo.dbName;

                    title = Define.isKR() ? platformUrl.get(platformNum).title : platformUrl.get(platformNum).titleEN;
                } else if (design.appName.equals("eldo")) {
                    if (design.id.contains("pass")) {
                        pInfoPass = passPlatformInfo.get(platformNum);
                        platformName = pInfoPass.dbName;

                         title = Define.isKR() ? passPlatformInfo.get(platformNum).title : passPlatformInfo.get(platformNum).titleEN;

                    } else {
                        // non-cloud designs list their platforms in charPlatformUrl
                        ArrayList<CloudPlatformInfo> cloudInfos = design.id.contains("cloud") ? cloudPlatformUrl : charPlatformUrl;
                        pInfoCloud = cloudInfos.get(platformNum);
                        platformName = pInfoCloud.dbName;
                        title = Define.isKR() ? cloudInfos.get(platformNum).title : cloudInfos.get(platformNum).titleEN;
                    }
                } else {
                    pInfoPass = passPlatformInfo.get(platformNum);
                    platformName = pInfoPass.dbName;

                    title = Define.isKR() ? passPlatformInfo.get(platformNum).title : passPlatformInfo.get(platformNum).titleEN;
                }

                // A reply of "none" means no account matched the ID on that platform.
                String userName = serverController.findUserInfo(id, platformName, "purchase");


                if (userName.equals("none")) {
                    mainController.hideProgressDialog();
                    showNoID();
                } else {
                    // Pass purchases are also checked against the server, and a "yes" ends the
                    // flow with the already-bought popup without calling hideKey.
                    if (design.id.contains("pass")) {
                        String checkBought = serverController.checkPassBought(id, passPlatformInfo.get(platformNum));

                        if (checkBought.equals("yes")) {
                            mainController.hideProgressDialog();
                            menuController.cloudMenu.showAlreadyBought();
                            return;
                        }
                    }
                    mainController.hideProgressDialog();
                    // The progress dialog is closed before the confirmation popup opens, and that
                    // popup receives the account name, cleaned ID and platform title.
                    cloudIdPop = new CloudIdPop(69, 300, 582, 600, mainController);
                    if (design.appName.equals("eldo")) {
                        if (design.id.contains("pass")) {
                            cloudIdPop.setData(userName, id, design, title, passPlatformInfo.get(platformNum), "pass");
                        } else {
                            cloudIdPop.setData(userName, id, design, title, pInfoCloud);
                        }
                    } else if (design.appName.equals("gtd")) {
                        cloudIdPop.setData(userName, id, design, title, pInfo);
                    } else {
                        cloudIdPop.setData(userName, id, design, title, passPlatformInfo.get(platformNum), "pass");
                    }

                    menuController.showPop(cloudIdPop);

                    // The chosen design values and ID are copied into the shared userInfo for the
                    // later purchase step; which fields are set depends on the app.
                    if (design.appName.equals("eldo")) {
                        mainController.serverController.userInfo.Cloud = design.cloud;
                        mainController.serverController.userInfo.Char = design.charNum;
                        mainController.serverController.userInfo.BP = design.cloudbp;
                        mainController.serverController.userInfo.itemGrade = design.itemGrade;
                        mainController.serverController.userInfo.El_ID = id;
                    } else if (design.appName.equals("gtd")) {
                        mainController.serverController.userInfo.Tower = design.towerNum;
                        mainController.serverController.userInfo.Magic = design.Magic;
                        mainController.serverController.userInfo.GTD_ID = id;
                    }

                    else if(design.appName.equals("tank")){
                        mainController.serverController.userInfo.TANK_ID = id;
                    }
                }
                // Hides the keyboard on both the not-found and the success paths.
                hideKey();

            }
        };

        addAct.putTag("id", id);
        addAct.putTag("appName", appName);
        addAct.putTag("pinfoNum", pInfoNum);

        mainController.addEvent(addAct);
    }

    public void showAlreadyBought() {
        PopAct bpUsingPopAct = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();

                // Confirming the already-bought popup leaves this menu, which onBack sends to the
                // shop's first tab.
                mainController.menuController.cloudMenu.onBack();

            }
        };

        menuController.showPop(R.string.pass_buy_btn, R.string.pass_buy_body_no, bpUsingPopAct, null, true);
    }

    public void hideEditID() {

        // Null checks let this run from destroy or a popup even before createBase or createEdit
        // have set the views.
        if (mainController.menuController.cloudMenu.tvId != null)
            mainController.menuController.cloudMenu.tvId.setVisible(false);
        if(containerEdit != null) {
            containerEdit.post(new Runnable() {
                @Override
                public void run() {
                    containerEdit.setVisibility(android.view.View.GONE);
                }
            });
        }
        hideKey();
    }

    public void hideKey() {
        if (mainController.handler == null)
            return;

        // The keyboard is dismissed through the controller's handler using the EditText's window
        // token, and nothing happens when the handler is null.
        mainController.handler.post(new Runnable() {
            @Override
            public void run() {
                if (containerEdit != null)
                    containerEdit.getFocusedChild();
                if (editID != null) {

                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

                    imm.hideSoftInputFromWindow(editID.getWindowToken(), 0);
                }
            }
        });
    }

    public void showNoID() {
        // Hides the edit field before the not-found popup appears.
        onShowPop();

        PopAct cancelAct = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();

            }
        };
        menuController.showPop(R.string.str_no_user_title, R.string.str_no_user_body, cancelAct, null);
    }

    float preEditY;

    @Override
    public void onKeyboard(float height, boolean opened) {
        if (editID == null)
            return;

        // When the keyboard opens the field is lifted to sit editSpaceHeight above the line height
        // minus the field's own height; with height 1200, tvId.height 84 and editSpaceHeight 150,
        // y becomes 966.
        float cloudNameY = height - tvId.height;

        float y;
        float x = 0;
        // Closing the keyboard moves the field back over tvId.
        if (!opened) {
            y = tvId.y;
            x = tvId.x;
        } else {
            y = cloudNameY - editSpaceHeight;
            x = editCenterX;
        }

        // Only a change in y triggers a move, so a call with the same y and a different x leaves
        // the field where it is.
        if (preEditY == y)
            return;

        editID.setY(y);
        editID.setX(x);

        // The white backing view follows the EditText so the field keeps its background while
        // raised.
        tvIdBg.setPositionY(y);
        tvIdBg.setPositionX(x);


        // Keeps the EditText above sibling views in its container after the move.
        editID.bringToFront();

        preEditY = y;
    }

    @Override
    public void draw(float[] mtx) {
        super.draw(mtx);

    }

    @Override
    public void update() {

    }

    @Override
    public boolean onBack() {
        // Only when the base class handled the back action does the menu switch to the shop,
        // opened on tab 0.
        boolean b = super.onBack();

        if (b) {
            MenuParam menuParam = new MenuParam();
            menuParam.put("tabIdx", 0);
            menuController.startMenu(thisMenu, menuController.shopMenu, menuParam);
        }
        return b;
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
        super.destroy();
        // The native EditText is outside the menu's view tree, so it is hidden here or it would
        // remain on screen after the menu is gone.
        hideEditID();

        destroyActionBar();
    }

    public void destroyActionBar() {
        ActionBar actionBar = this.actionBar;
    }

    /**
     * Fills "$c" with a code name and "$s" with a character name for the given charNum; 66 gives
     * "Prime" and "Echo", 49 and 50 both give "Lucy", and unlisted numbers give "7 Star" with the
     * generic character string.
     */
    public String packageCharName(String body, int charNum) {
        String lucy = "루시";
        String codeName;
        String starName;

        switch (charNum) {
            case 49:
                codeName = Define.isKR() ? "대천사" : "Archangel";
                starName = Define.isKR() ? lucy : "Lucy";
                break;
            case 50:
                codeName = Define.isKR() ? "쎈언니" : "SSister";
                starName = Define.isKR() ? lucy : "Lucy";
                break;
            case 56:
                codeName = Define.isKR() ? "악마" : "Devil";
                starName = Define.isKR() ? "진저맨" : "Gingerman";
                break;
            case 66:
                codeName = Define.isKR() ? "프라임" : "Prime";
                starName = Define.isKR() ? "에코" : "Echo";
                break;
            case 63:
                codeName = Define.isKR() ? "바이킹" : "Viking";
                starName = Define.isKR() ? "에이스" : "Ace";
                break;
            case 64:
                codeName = Define.isKR() ? "블랙" : "Black";
                starName = Define.isKR() ? "비비" : "Bebee";
                break;
            default:
                codeName = Define.isKR() ? "7성" : "7 Star";
                starName = resources.getString(R.string.character_str);
                break;
        }
        return body.replace("$c", codeName).replace("$s", starName);
    }

    public void selectPlatform() {
        // Picks the platform list: gtd uses the server's list, eldo uses pass, cloud or character
        // lists by id, and tank uses the tank pass list; other app names leave every list unset
        // and pSize unchanged.
        if (design.appName.equals("gtd")) {
            platformUrl = ServerController.platformUrlsGtd;
            pSize = platformUrl.size();
        } else if (design.appName.equals("eldo")) {
            if (design.id.contains("pass")) {
                passPlatformInfo = Define.passPlatformInfos;
                pSize = passPlatformInfo.size();
            } else if (design.id.contains("cloud")) {
                cloudPlatformUrl = Define.cloudPlatformInfos;
                pSize = cloudPlatformUrl.size();
            } else {
                charPlatformUrl = Define.charPlatformInfos;
                pSize = charPlatformUrl.size();
            }
        } else if (design.appName.equals("tank")) {
            passPlatformInfo = Define.passTankPlatformInfos;
            pSize = passPlatformInfo.size();
        }

        tvPlatform = new TextView(bg.virtualX + 20, tvIdBg.virtualBottom - 75, 634, 64, mainController);
        tvPlatform.setText(Define.isKR() ? "앱 플랫폼 선택" : "SELECT APP PLATFORM", 26);
        tvPlatform.setTextColor("#000000");
        bg.addView(tvPlatform);

        // The left and right arrows are wide touch areas side by side under the platform label, 40
        // units apart.
        tvLeft = new TextView(tvPlatform.virtualLeft - 10, tvIdBg.virtualBottom - 70, 307, 64, mainController);
        tvLeft.setText("<", 35);
        tvLeft.setTextColor("#000000");
        bg.addView(tvLeft);
        addTouch(tvLeft);

        tvRight = new TextView(tvLeft.virtualRight + 40, tvIdBg.virtualBottom - 70, 307, 64, mainController);
        tvRight.setText(">", 35);
        tvRight.setTextColor("#000000");
        bg.addView(tvRight);
        addTouch(tvRight);

        tvLeft.setAct(new Act() {
            @Override
            public void run() {
                super.run();

                // The first left press on an unselected menu shows entry 0 instead of stepping
                // below it, and later presses stop at 0.
                if (pinfoNum == -1) {
                    pinfoNum = 0;
                }

                if (pinfoNum > 0)
                    pinfoNum--;

                if (design.appName.equals("eldo")) {
                    if (design.id.contains("pass")) {
                        tvPlatform.setText(Define.isKR() ? passPlatformInfo.get(pinfoNum).title : passPlatformInfo.get(pinfoNum).titleEN, 26);
                    } else if (design.id.contains("cloud")) {
                        tvPlatform.setText(Define.isKR() ? cloudPlatformUrl.get(pinfoNum).title : cloudPlatformUrl.get(pinfoNum).titleEN, 26);
                    } else {
                        tvPlatform.setText(Define.isKR() ? charPlatformUrl.get(pinfoNum).title : charPlatformUrl.get(pinfoNum).titleEN, 26);
                    }
                } else if (design.appName.equals("gtd")) {
                    tvPlatform.setText(Define.isKR() ? platformUrl.get(pinfoNum).title : platformUrl.get(pinfoNum).titleEN, 26);
                } else {
                    tvPlatform.setText(Define.isKR() ? passPlatformInfo.get(pinfoNum).title : passPlatformInfo.get(pinfoNum).titleEN, 26);
                }
            }
        });

        tvRight.setAct(new Act() {
            @Override
            public void run() {
                super.run();

                // Steps up but never past pSize - 1; with three platforms, presses move -1, 0, 1,
                // 2 and then stay at 2.
                if (pinfoNum < pSize - 1) {
                    pinfoNum++;
                }

                // The label is refreshed from the same list that checkID will index with pinfoNum,
                // in Korean or English by Define.isKR().
                if (design.appName.equals("eldo")) {
                    if (design.id.contains("pass")) {
                        tvPlatform.setText(Define.isKR() ? passPlatformInfo.get(pinfoNum).title : passPlatformInfo.get(pinfoNum).titleEN, 26);
                    } else if (design.id.contains("cloud")) {
                        tvPlatform.setText(Define.isKR() ? cloudPlatformUrl.get(pinfoNum).title : cloudPlatformUrl.get(pinfoNum).titleEN, 26);
                    } else {
                        tvPlatform.setText(Define.isKR() ? charPlatformUrl.get(pinfoNum).title : charPlatformUrl.get(pinfoNum).titleEN, 26);
                    }
                } else if (design.appName.equals("gtd")) {
                    tvPlatform.setText(Define.isKR() ? platformUrl.get(pinfoNum).title : platformUrl.get(pinfoNum).titleEN, 26);
                } else {
                    tvPlatform.setText(Define.isKR() ? passPlatformInfo.get(pinfoNum).title : passPlatformInfo.get(pinfoNum).titleEN, 26);
                }
            }
        });
    }
}
