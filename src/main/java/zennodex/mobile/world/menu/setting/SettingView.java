/*
 * Builds the settings side panel: a dark header with an image frame, name and id, then nine menu
 * rows, a separator band with report and version rows, and a bottom banner. Each of the nine menu
 * rows first calls menuController.hideSetting(false) and then opens a menu, a popup or an outside
 * app. The constructor order matters, because headerBg must exist before createItems reads its
 * bottom, and createItems must fill itemList before createCenterLine reads its last entry. setData
 * and checkNew refresh the header text and the attendance badge after construction.
 */
package zennodex.mobile.world.menu.setting;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.user.UserInfo;

import java.util.ArrayList;

public class SettingView extends View {

    public final static int SETTING_WIDTH = 520;

    public View img;
    public TextView tvName, tvId;
    /**
     * Holds the nine menu rows in creation order, followed by the report and version rows that
     * createCenterLine appends, eleven in all.
     */
    public ArrayList<SettingItem> itemList;
    public SettingItem btnAlarm, btnRuby, btnGold, btnBp, btnInvite, btnGuide, btnNotice, btnReview, btnAttend;
    View headerBg;
    public AlarmPop alarmPop;
    public ReviewPop reviewPop;

    public SettingView(float x, float y, int w, int h, MainController ctrl) {
        super("color_ffffff.png", x, y, w, h, ctrl);

        headerBg = new View("color_232323.png", 0, 0, w, 162, ctrl);
        addView(headerBg);

        View chbox = new View("eltalk_chbox.png", 30, 40, 82, 82, ctrl);
        addView(chbox);

        img = new View(-1, 0, 0, 82, 82, ctrl);
        chbox.addView(img);

        tvName = new TextView(132, 40, 396 ,49 ,ctrl);
        tvName.setAlign(Paint.Align.LEFT);
        tvName.setTextColor("#ffe747");
        addView(tvName);

        tvId = new TextView(132, 89, 396 ,33 ,ctrl);
        tvId.setTextColor("#ffffff");
        tvId.setAlign(Paint.Align.LEFT);
        addView(tvId);

        createItems();

        createCenterLine();

        // Placed so its 150-unit height ends at Define.surfaceStandHeight, the bottom of the
        // standard surface.
        View bannerBottom = new View("menu_bottom_banner.jpg", 0, Define.surfaceStandHeight - 150, w, 150, ctrl);
        addView(bannerBottom);
    }

    public void checkNew() {
        String sCheck = mainController.getValue("attend");
        boolean bCheck = false;
        // An empty attend value shows no badge; any other value shows it only when it is exactly
        // "true".
        if (!sCheck.isEmpty()) {
            bCheck = sCheck.equals("true");
        }
        btnAttend.showNew(bCheck);
    }

    public void createCenterLine() {
        // Reading the last row keeps the band below the list however many rows createItems made.
        // It starts one unit past that row's bottom, just under the one-unit divider each
        // SettingItem draws at its own height.
        float posY = itemList.get(itemList.size() - 1).virtualBottom + 1;
        View v1 = new View("color_c9c9c9.png", 0, posY, virtualWidth, 10, mainController);
        addView(v1);

        View v2 = new View("color_dfdfdf.png", 0, v1.virtualBottom + 1, virtualWidth, 1, mainController);
        addView(v2);

        SettingItem btnReport = new SettingItem(0, v2.virtualBottom + 1, virtualWidth, 86, mainController);
        btnReport.setImg("menu_icon_mail.png");
        btnReport.setTouchAni(true);
        btnReport.setTitle(R.string.setting_report);
        // Moves the right-aligned description 20 units in from the panel's right edge.
        btnReport.tvDes.setVirtualPositionX(btnReport.tvDes.virtualX - 20);
        btnReport.tvDes.setText(Define.supportMail, 25, true);
        btnReport.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                sendMail();
            }
        });
        addView(btnReport);
        itemList.add(btnReport);

        SettingItem btnVersion = new SettingItem(0, btnReport.virtualBottom + 1, virtualWidth, 86, mainController);
        btnVersion.setImg("menu_icon_info.png");
        btnVersion.setTouchAni(true);
        btnVersion.setTitle(R.string.setting_version);
        btnVersion.tvDes.setVirtualPositionX(btnVersion.tvDes.virtualX - 20);
        btnVersion.tvDes.setText(Define.versionName, 25);
        addView(btnVersion);
        itemList.add(btnVersion);
    }


    public void sendMail() {
        // A non-empty supportMailVoc takes priority and opens as a link with ACTION_VIEW; the mail
        // branch runs only when it is null or empty.
        if(Define.supportMailVoc != null && !Define.supportMailVoc.isEmpty()) {
            Intent goPlayIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Define.supportMailVoc));
            activity.startActivity(goPlayIntent);
        } else {
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            email.setType("text/plain");
            // The send intent is limited to one mail app package, so other mail apps are not
            // offered.
            email.setPackage("com.google.android.gm");
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{Define.supportMail});
            // The subject is a fixed prefix followed directly by the user id with no space, so
            // serverController.userInfo must be set before this runs.
            email.putExtra(Intent.EXTRA_SUBJECT, "[BGW_M] 문의" + mainController.serverController.userInfo.getId());
            email.putExtra(Intent.EXTRA_TEXT, "");
            activity.startActivity(email);
        }
    }

    public void createItems() {

        float y = headerBg.virtualBottom;
        itemList = new ArrayList<>();

        for (int i = 0; i < 9; i++) {
            // Rows are 86 tall and spaced 87 apart, so each row's one-unit divider at y = 86 fills
            // the gap. If the header bottom is 162, row 0 sits at 162 and row 8 at 162 + 87 * 8 =
            // 858.
            SettingItem item = new SettingItem(0, y + 87 * i, virtualWidth, 86, mainController);
            item.setTouchAni(true);
            addView(item);
            itemList.add(item);
        }

        // alarm
        String sAlarmIcon = "";
        // The icon reflects the notification setting only at construction; switchNoti updates it
        // later.
        if(mainController.isNoti()) {
            sAlarmIcon = "menu_icon_alarmon.png";
        } else {
            sAlarmIcon = "menu_icon_alarmoff.png";
        }
        // Rows are bound by index, so this order sets the on-screen order: alarm, attendance,
        // ruby, gold, bp, invite, notice, guide, review.
        btnAlarm = itemList.get(0);
        btnAlarm.setImg(sAlarmIcon);
        btnAlarm.setTitle(R.string.alaram_title);
        btnAlarm.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                menuController.hideSetting(false);
                showAlarmPop();
            }
        });

        btnAttend = itemList.get(1);
        btnAttend.setImg("menu_icon_attendance.png");
        btnAttend.setTitle(R.string.setting_attend);
        btnAttend.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                menuController.hideSetting(false);
                menuController.startMenu(menuController.curMenu, menuController.attendMenu, null, true);
            }
        });

        btnRuby = itemList.get(2);
        btnRuby.setImg("menu_icon_rubylist.png");
        btnRuby.setTitle(R.string.setting_ruby);
        btnRuby.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                MenuParam menuParam = new MenuParam();
                // The ruby, gold and bp rows open the same historyMenu and differ only in the type
                // param, which is 0, 1 and 2.
                menuParam.put("type", 0);
                menuController.hideSetting(false);
                menuController.startMenu(menuController.curMenu, menuController.historyMenu, menuParam, true);
            }
        });

        btnGold = itemList.get(3);
        btnGold.setImg("menu_icon_goldlist.png");
        btnGold.setTitle(R.string.setting_gold);
        btnGold.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                MenuParam menuParam = new MenuParam();
                menuParam.put("type", 1);
                menuController.hideSetting(false);
                menuController.startMenu(menuController.curMenu, menuController.historyMenu, menuParam, true);
            }
        });

        btnBp = itemList.get(4);
        btnBp.setImg("menu_icon_bplist.png");
        btnBp.setTitle(R.string.setting_bp);
        btnBp.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                MenuParam menuParam = new MenuParam();
                menuParam.put("type", 2);
                menuController.hideSetting(false);
                menuController.startMenu(menuController.curMenu, menuController.historyMenu, menuParam, true);
            }
        });

        btnInvite = itemList.get(5);
        btnInvite.setImg("menu_icon_addfriend.png");
        btnInvite.setTitle(R.string.setting_invite);
        btnInvite.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                menuController.hideSetting(false);
                // With Define.enableInviteMenu off, the invite menu is not started; its loadLink
                // and showInviteMethod run directly instead.
                if(Define.enableInviteMenu) {
                    menuController.startMenu(menuController.curMenu, menuController.inviteMenu, null, true);
                } else {
                    menuController.inviteMenu.loadLink();
                    menuController.inviteMenu.showInviteMethod();
                }
            }
        });

        btnNotice = itemList.get(6);
        btnNotice.setImg("menu_icon_notice.png");
        btnNotice.setTitle(R.string.setting_notice);
        btnNotice.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                menuController.hideSetting(false);
                // Only the first image notice is shown, and an empty list gives a toast instead.
                if(!menuController.imageNoticeList.isEmpty()) {
                    menuController.showImgNotice(menuController.mainMenu.gameHashMap, menuController.imageNoticeList.get(0), false);
                } else {
                    mainController.showToast(R.string.notice_empty);
                }
            }
        });

        btnGuide = itemList.get(7);
        btnGuide.setImg("menu_icon_guidemovie.png");
        btnGuide.setTitle(R.string.setting_guide);
        btnGuide.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                menuController.hideSetting(false);
                menuController.startMenu(menuController.curMenu, menuController.guideMenu, null, true);
            }
        });

        btnReview = itemList.get(8);
        btnReview.setImg("menu_icon_evaluation.png");
        btnReview.setTitle(R.string.setting_review);
        btnReview.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                menuController.hideSetting(false);
                showReviewPop();
            }
        });

    }

    public void initData() {

    }


    public void showReviewPop() {
        // Each call creates a new popup and replaces the earlier reference held in reviewPop.
        reviewPop = new ReviewPop(69, 408, 582, 464, mainController);
        menuController.showPop(reviewPop);
    }

    public void showAlarmPop() {
        // Like showReviewPop, this builds a fresh popup on each call, so the toggle states are
        // read again from mainController.isAlarmOn.
        alarmPop = new AlarmPop(69, 438, 582, 404, mainController);
        menuController.showPop(alarmPop);
    }


    /**
     * Flips the stored notification setting: the value from isNoti chooses the branch, and the
     * icon is set to match the new value.
     */
    public void switchNoti() {
        String sAlarmIcon = "";
        if(mainController.isNoti()) {
            // off
            saveNoti("off");
            sAlarmIcon = "menu_icon_alarmoff.png";
            btnAlarm.setImg(sAlarmIcon);
        } else {
            // on
            saveNoti("on");
            sAlarmIcon = "menu_icon_alarmon.png";
            btnAlarm.setImg(sAlarmIcon);
        }
    }


    /**
     * Saves the value under FileHandler.PATH_NOTI first and then calls setFCM with the user id, so
     * that call runs after the new value is stored.
     */
    public void saveNoti(String v) {
        mainController.fileHandler.saveValue(FileHandler.PATH_NOTI, v);
        mainController.serverController.userInfo.setFCM(mainController.serverController.userInfo.getId());
    }

    public void setData(UserInfo userInfo) {
        tvName.setText(userInfo.name, 37);
        // The id is shown in parentheses, so abc becomes (abc).
        tvId.setText("(" + userInfo.getId() + ")", 25);
    }

}
