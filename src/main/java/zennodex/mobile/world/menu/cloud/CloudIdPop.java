/*
 * A confirmation popup for buying a pass or special package for one account on one server and
 * platform. The constructor lays out a fixed form: a title, dividers, a grey panel holding the
 * description, name and id lines, a confirm text, and yes and cancel buttons. Before it is shown,
 * a caller runs one setData overload. That overload writes the chosen platform and database names
 * (plus cloud item names for cloud info) into the shared userInfo, adds the package image, fills
 * the text, and installs the yes action. That action pays in ruby through the server, runs a daily
 * cloud-package check, or hands the design to the billing manager.
 */
package zennodex.mobile.world.menu.cloud;

import android.graphics.Typeface;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.data.CloudPlatformInfo;
import zennodex.mobile.world.data.PlatformInfo;
import zennodex.mobile.world.menu.MenuController;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.send.SendPlatformView;
import zennodex.mobile.world.menu.shop.pass.ShopDesignPass;
import zennodex.mobile.world.menu.shop.special.ShopDesignSpecial;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.server.ServerController;

import java.util.ArrayList;

public class CloudIdPop extends PopView {

    /**
     * Taken from the main controller; used for the ruby pass cost, the cloud purchase count check
     * and sending a ruby-bought pass.
     */
    public ServerController serverController;
    /**
     * imgPackage is built by each setData call from the design's image name and added to this
     * popup.
     */
    public View btnClose, imgPackage;
    public TextView tvTitle;
    public View bgPlatform;
    /**
     * The first three are children of bgPlatform, so their coordinates are relative to that panel;
     * tvDes02 is placed on the popup itself.
     */
    public TextView tvDes01, tvName, tvIdPlat, tvDes02;
    /**
     * Its action is installed by setData, so one of those overloads must run before the button is
     * tapped.
     */
    TextView btnYes;

    /**
     * Set through setPlatform or selectPlatform and read when yes is tapped by the last four
     * setData overloads, not when setData runs; if never set, those actions pass null to
     * setPlatformInfo.
     */
    public PlatformInfo pInfo;
    /**
     * Not assigned here; the caller must fill it before selectPlatform runs.
     */
    public ArrayList<SendPlatformView> platformList;
    /**
     * Holds the title of the platform view last picked in selectPlatform.
     */
    String plaform;

    public CloudIdPop(float virtualWidth, float virtualHeight, int width, int height, MainController mainController) {
        super(virtualWidth, virtualHeight, width, height, mainController);

        serverController = mainController.serverController;

        // Every vertical position below chains off the previous element's virtualBottom, so
        // resizing or moving one element shifts everything placed after it.
        tvTitle = new TextView(0, 7, 582, 56, mainController);
        tvTitle.setTextColor("#242424");
        tvTitle.setText(R.string.pass_pop_id_title, 35);
        addView(tvTitle);

        View line01 = new View("color_c9c9c9.png", 0, 70, width, 2, mainController);
        addView(line01);


        bgPlatform = new View("color_f1f1f1.png", 53, 186 + line01.virtualBottom, 476, 195, mainController);
        addView(bgPlatform);

        // Left without text here; only the eldo branches in setData fill it.
        tvDes01 = new TextView(0, 0, 476, 39, mainController);
        tvDes01.setTextColor("#242424");
        bgPlatform.addView(tvDes01);

        tvName = new TextView(0, 20 + tvDes01.virtualBottom, 476, 60, mainController);
        tvName.setTextColor("#700003");
        bgPlatform.addView(tvName);

        tvIdPlat = new TextView(0, tvName.virtualBottom, 476, 49, mainController);
        tvIdPlat.setTextColor("#700003");
        bgPlatform.addView(tvIdPlat);

        tvDes02 = new TextView(0, 12 + bgPlatform.virtualBottom, 582, 39, mainController);
        tvDes02.setTextColor("#242424");
        tvDes02.setText(R.string.id_check_confirm_des, 22);
        addView(tvDes02);

        View line02 = new View("color_c9c9c9.png", 0, 12 + tvDes02.virtualBottom, width, 2, mainController);
        addView(line02);

        // Yes and cancel share one top; with width 219 at x 53 and 311 they end at 272 and 530,
        // leaving 53 and 52 pixels of margin in the 582-wide popup.
        btnYes = new TextView( "pop_normalbt1.png", 53, 12 + line02.virtualBottom, 219, 56, mainController);
        btnYes.setTouchAni(true, "co_normalbt_f.png", 0, 0, btnYes.virtualWidth, btnYes.virtualHeight);
        btnYes.setText(R.string.pass_buy_btn, 30);
        addView(btnYes);
        addTouch(btnYes);

        TextView btnNo = new TextView(
                "pop_normalbt2.png", 311, 12 + line02.virtualBottom, 219, 56, mainController);
        btnNo.setTouchAni(true, "co_normalbt_f.png", 0, 0,
                btnNo.virtualWidth, btnNo.virtualHeight);
        btnNo.setText(R.string.str_cancel, 30);

        // The cancel action runs PopAct's base behaviour, then clears cloudMenu's cloudIdPop
        // reference so the menu stops holding this popup.
        PopAct noAct = new PopAct(mainController) {

            @Override
            public void run() {
                super.run();
                CloudIdPop.this.menuController.cloudMenu.cloudIdPop = null;
            }
        };
        btnNo.setAct(noAct);

        addView(btnNo);
        addTouch(btnNo);
    }
    /**
     * Overload for a pass that may be paid in ruby; the yes action binds passPlatformInfo as given
     * here, unlike the other overloads, which read pInfo at tap time.
     */
    public void setData(String name, String id, ShopDesignPass design, String Servername, PlatformInfo passPlatformInfo, String serverCost) {
        ((MenuController) menuController).serverController.userInfo.Select_Cloud_Plaform = passPlatformInfo.pName;
        ((MenuController) menuController).serverController.userInfo.Select_DBName = passPlatformInfo.dbName;

        imgPackage = new View( design.imgName, 180, 73,  222,  209, mainController);
        addView(imgPackage);


        tvName.setText(name,32);
        tvName.setFont(Typeface.DEFAULT);
        String showId = id + "(" + Servername + ")";
        // Longer labels get smaller text: over 25 characters uses 22, 21 to 25 uses 28, 20 or
        // fewer uses 32. For example, "player01" on server "Asia" gives "player01(Asia)", 14
        // characters, so size 32.
        if(showId.length() > 25) {
            tvIdPlat.setText(showId, 22);
        } else if(showId.length() > 20) {
            tvIdPlat.setText(showId, 28);
        } else {
            tvIdPlat.setText(showId, 32);
        }

        // The description is replaced only for the eldo app when dbName contains "SS", with a
        // separate string when it also contains "VN"; otherwise tvDes01 keeps its current text.
        if(design.appName.equals("eldo")) {
            if(passPlatformInfo.dbName.contains("SS")) {
                tvDes01.setFontSize(20);
                if(passPlatformInfo.dbName.contains("VN")) {
                    tvDes01.setText(R.string.id_check_confirm_des2_1, 20);
                } else {
                    tvDes01.setText(R.string.id_check_confirm_des2, 20);
                }
            }
        }

        PopAct yesAct = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                // The id is read back from the tag stored on this action after it is built, not
                // from the captured parameter.
                String idStr = (String) getTag("id");
                design.setPlatformInfo(passPlatformInfo, idStr);
                MainController mainController = (MainController) this.mainController;
                mainController.showProgressDialog();
                // Ruby path: the cost comes from the server, and spendRuby's result decides
                // between sending the pass with a success popup and a not-enough-ruby toast; the
                // progress dialog is hidden in both branches.
                if(design.isRubyPass(mainController)){ //purchasePassByRuby 처럼 pass 구매 루비로

                    try {
                        int rubyCost = CloudIdPop.this.serverController.getPassRuby();
                        if(mainController.spendRuby((rubyCost), "패스권 루비로 구매")){
                            purchasePassByRuby(design, rubyCost);
                            mainController.hideProgressDialog();
                        } else {
                            mainController.hideProgressDialog();
                            mainController.showToast(R.string.send_ruby_not_enough);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // Non-ruby passes hide the dialog at once and go to the billing manager.
                    mainController.hideProgressDialog();
                    mainController.billingManager.purchase(design);
                }
            }
        };
        yesAct.putTag("id", id);
        btnYes.setAct(yesAct);

    }

    /**
     * Cloud overload: besides the platform and database names it stores the cloud item name and
     * its event variant in userInfo for later use.
     */
    public void setData(String name, String id, ShopDesignPass design, String Servername, CloudPlatformInfo cloudPlatformInfo) {
        ((MenuController)menuController).serverController.userInfo.Select_Cloud_Plaform = cloudPlatformInfo.pName;
        ((MenuController)menuController).serverController.userInfo.Select_DBName = cloudPlatformInfo.dbName;
        ((MenuController)menuController).serverController.userInfo.Cloud_item_name = cloudPlatformInfo.cloudName;
        ((MenuController)menuController).serverController.userInfo.Cloud_item_name_event = cloudPlatformInfo.cloudeventName;

        // Both image sizes are centred on x 291, half of 582: 204.5 + 173 / 2 = 291 and 180 + 222
        // / 2 = 291.
        if(!design.id.contains("special")){
            imgPackage = new View(design.imgName, 204.5F, 83F,  173,  163, mainController);
        } else{
            imgPackage = new View(design.imgName, 180, 73,  222,  209, mainController);
        }
        addView(imgPackage);


        tvName.setText(name,32);
        tvName.setFont(Typeface.DEFAULT);
        String showId = id + "(" + Servername + ")";
        if(showId.length() > 25) {
            tvIdPlat.setText(showId, 22);
        } else if(showId.length() > 20) {
            tvIdPlat.setText(showId, 28);
        } else {
            tvIdPlat.setText(showId, 32);
        }

        if(design.appName.equals("eldo")) {
            if(cloudPlatformInfo.dbName.contains("SS")) {
                tvDes01.setFontSize(20);
                if(cloudPlatformInfo.dbName.contains("VN")) {
                    tvDes01.setText(R.string.id_check_confirm_des2_1, 20);
                } else {
                    tvDes01.setText(R.string.id_check_confirm_des2, 20);
                }
            }
        }

        PopAct yesAct = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                String idStr = (String) getTag("id");
                // Uses the popup's current pInfo at tap time rather than cloudPlatformInfo.
                design.setPlatformInfo(CloudIdPop.this.pInfo, idStr);
                // Only design ids containing "cloud" get the daily count check against the account
                // id and cloudName at dbUrl; any other id goes to billing without a progress
                // dialog.
                if( design.id.contains("cloud")) {
                    MainController mainController = (MainController) this.mainController;
                    mainController.showProgressDialog();
                    int checkCloud = CloudIdPop.this.serverController.checkCloudPackageuser(cloudPlatformInfo.dbUrl, cloudPlatformInfo.cloudName, idStr);
                    // A count at or above Define.cloudPackageDayMax blocks the purchase with a
                    // toast, except for ids containing "special", which always reach billing.
                    if(checkCloud >= Define.cloudPackageDayMax && !design.id.contains("special")) {
                        mainController.hideProgressDialog();
                        mainController.showToast(R.string.cloud_buy_error);
                    } else {
                        mainController.hideProgressDialog();
                        mainController.billingManager.purchase(design);
                    }
                } else {
                    mainController.billingManager.purchase(design);
                }
            }
        };
        yesAct.putTag("id", id);
        btnYes.setAct(yesAct);
    }

    /**
     * Plain pass overload: no eldo description change, no count check and no ruby path; yes always
     * goes straight to billing.
     */
    public void setData(String name, String id, ShopDesignPass design, String Servername, PlatformInfo info) {
        ((MenuController)menuController).serverController.userInfo.Select_Cloud_Plaform = info.pName;
        ((MenuController)menuController).serverController.userInfo.Select_DBName = info.dbName;

        imgPackage = new View( design.imgName, 180, 73,  222,  209, mainController);
        addView(imgPackage);


        tvName.setText(name,32);
        tvName.setFont(Typeface.DEFAULT);
        String showId = id + "(" + Servername + ")";
        if(showId.length() > 25) {
            tvIdPlat.setText(showId, 22);
        } else if(showId.length() > 20) {
            tvIdPlat.setText(showId, 28);
        } else {
            tvIdPlat.setText(showId, 32);
        }

        PopAct yesAct = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                String idStr = (String) getTag("id");
                // pInfo is read when the button is tapped, so a platform picked after setData
                // still applies.
                design.setPlatformInfo(CloudIdPop.this.pInfo, idStr);
                MainController mainController = (MainController) this.mainController;
                mainController.billingManager.purchase(design);
            }
        };
        yesAct.putTag("id", id);
        btnYes.setAct(yesAct);
    }

    /**
     * Same flow as the plain pass overload, for a special design.
     */
    public void setData(String name, String id, ShopDesignSpecial design, String Servername, PlatformInfo info) {
        ((MenuController)menuController).serverController.userInfo.Select_Cloud_Plaform = info.pName;
        ((MenuController)menuController).serverController.userInfo.Select_DBName = info.dbName;

        imgPackage = new View( design.imgName, 180, 73,  222,  209, mainController);
        addView(imgPackage);


        tvName.setText(name,32);
        tvName.setFont(Typeface.DEFAULT);
        String showId = id + "(" + Servername + ")";
        if(showId.length() > 25) {
            tvIdPlat.setText(showId, 22);
        } else if(showId.length() > 20) {
            tvIdPlat.setText(showId, 28);
        } else {
            tvIdPlat.setText(showId, 32);
        }

        PopAct yesAct = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                String idStr = (String) getTag("id");
                design.setPlatformInfo(CloudIdPop.this.pInfo, idStr);
                MainController mainController = (MainController) this.mainController;
                mainController.billingManager.purchase(design);
            }
        };
        yesAct.putTag("id", id);
        btnYes.setAct(yesAct);


    }

    /**
     * Special design with cloud platform info; layout and yes action match the ShopDesignPass
     * cloud overload.
     */
    public void setData(String name, String id, ShopDesignSpecial design, String Servername, CloudPlatformInfo cloudPlatformInfo) {
        ((MenuController)menuController).serverController.userInfo.Select_Cloud_Plaform = cloudPlatformInfo.pName;
        ((MenuController)menuController).serverController.userInfo.Select_DBName = cloudPlatformInfo.dbName;
        ((MenuController)menuController).serverController.userInfo.Cloud_item_name = cloudPlatformInfo.cloudName;
        ((MenuController)menuController).serverController.userInfo.Cloud_item_name_event = cloudPlatformInfo.cloudeventName;
        if(!design.id.contains("special")){
            imgPackage = new View(design.imgName, 204.5F, 83F,  173,  163, mainController);
        } else{
            imgPackage = new View(design.imgName, 180, 73,  222,  209, mainController);
        }
        addView(imgPackage);


        tvName.setText(name,32);
        tvName.setFont(Typeface.DEFAULT);
        String showId = id + "(" + Servername + ")";
        if(showId.length() > 25) {
            tvIdPlat.setText(showId, 22);
        } else if(showId.length() > 20) {
            tvIdPlat.setText(showId, 28);
        } else {
            tvIdPlat.setText(showId, 32);
        }

        if(design.appName.equals("eldo")) {
            if(cloudPlatformInfo.dbName.contains("SS")) {
                tvDes01.setFontSize(20);
                if(cloudPlatformInfo.dbName.contains("VN")) {
                    tvDes01.setText(R.string.id_check_confirm_des2_1, 20);
                } else {
                    tvDes01.setText(R.string.id_check_confirm_des2, 20);
                }
            }
        }

        PopAct yesAct = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                String idStr = (String) getTag("id");
                design.setPlatformInfo(CloudIdPop.this.pInfo, idStr);
                if( design.id.contains("cloud")) {
                    MainController mainController = (MainController) this.mainController;
                    mainController.showProgressDialog();
                    int checkCloud = CloudIdPop.this.serverController.checkCloudPackageuser(cloudPlatformInfo.dbUrl, cloudPlatformInfo.cloudName, idStr);
                    // For ids containing both "cloud" and "special", the count is still fetched
                    // but never blocks the purchase.
                    if(checkCloud >= Define.cloudPackageDayMax && !design.id.contains("special")) {
                        mainController.hideProgressDialog();
                        mainController.showToast(R.string.cloud_buy_error);
                    } else {
                        mainController.hideProgressDialog();
                        mainController.billingManager.purchase(design);
                    }
                } else {
                    mainController.billingManager.purchase(design);
                }
            }
        };
        yesAct.putTag("id", id);
        btnYes.setAct(yesAct);
    }

    /**
     * Only stores the reference; the chosen platform takes effect when a yes action reads pInfo.
     */
    public void setPlatform(PlatformInfo info) {
        pInfo = info;
    }

    /**
     * Matches by reference, so exactly one view in platformList is marked selected when v is in
     * it; if v is absent, all are deselected but pInfo still becomes v's platform.
     */
    public void selectPlatform(SendPlatformView v) {
        for(int i = 0; i < platformList.size(); i++) {
            SendPlatformView view = platformList.get(i);
            if(view == v) {
                view.select(true);
                plaform = view.pInfo.title;
            } else {
                view.select(false);
            }
        }
        setPlatform(v.pInfo);
    }


    /**
     * Sends the pass using the design's pInfo and tvId, which the yes action set through
     * setPlatformInfo just before, then shows a success popup; rubyCost arrives as an int and
     * widens to long.
     */
    public void purchasePassByRuby(ShopDesignPass design, long rubyCost) {
        serverController.sendPass(design.pInfo, design.tvId, design.displayPrice,rubyCost);
        String body = resources.getString(R.string.pass_success_body03);

        PopAct backAct = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                // Closing the success popup steps the cloud menu back.
                mainController.menuController.cloudMenu.onBack();
            }
        };
        // The back action is passed as the popup's first action, with no second action and the
        // true flag.
        mainController.menuController.showPop(resources.getString(R.string.pass_success_title), body, backAct, null, true, null);
    }
}
