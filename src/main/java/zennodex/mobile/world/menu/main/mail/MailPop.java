/*
 * A mailbox popup that lists the player's reward mails in a vertical scroll view, one MailItem row
 * per mail, and lets the player claim a single reward or all of them. requestData fetches the mail
 * list from the server and rebuilds the rows; it runs at construction and after each claim. update
 * forwards each frame to every row so long descriptions scroll. getRewardAll claims everything in
 * one server call, writes a history entry per row, updates the user's totals and refreshes the
 * list. When the list is empty a placeholder is shown and the claim-all button is hidden.
 */
package zennodex.mobile.world.menu.main.mail;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.menu.MenuController;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.server.ServerController;

import java.util.ArrayList;

public class MailPop extends PopView {

    TextView tvTitle;
    View btnClose;
    public TextView btnGetAll;
    public ArrayList<MailItem> mailItemList;
    int itemHeight = 122;
    int itemWidth = 596;
    /**
     * Row pitch: 122 high plus a 20 gap, so 142 per row.
     */
    int gapY = itemHeight + 20;

    public View imgEmpty;
    public TextView tvEmpty;
    ServerController serverController;

    public boolean bBtnAll = false;

    public MailPop(float _x, float _y, int _width, int _height, MainController _mainController) {
        super(_x, _y, _width, _height, _mainController);
        serverController = mainController.serverController;

        tvTitle = new TextView(30, 0, 544, 70, mainController);
        tvTitle.setTextColor("#232323");
        tvTitle.setText(R.string.mail_title, 35);
        // Only in test builds does tapping the title ask the server to put a reward in the
        // mailbox.
        if (Define.isTest()) {
            tvTitle.setAct(new Act() {
                @Override
                public void run() {
                    super.run();
                    serverController.cheatPutReward();
                    mainController.showToast("치트키 보상 지급완료");
                }
            });
            addTouch(tvTitle);
        }
        addView(tvTitle);


        addView(new View("color_c9c9c9.png", 0, 70, _width, 1, mainController));

        float x = 592;
        float y = 21;
        btnClose = new View("pop_exitbt.png", x, y, 32, 26, mainController);
        btnClose.setExpandTouch(true, 2);
        btnClose.setAct(new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                // Clears the main menu's reference to this popup when it is closed.
                menuController.mainMenu.mailPop = null;
            }
        });
        addView(btnClose);
        addTouch(btnClose);

        createEmpty();


        x = 453;
        y = 87;
        int w = 166;
        int h = 45;
        btnGetAll = new TextView("profile_chchangebt.png", x, y, w, h, mainController);
        btnGetAll.setText(R.string.mail_btn_get_all, 25);
        btnGetAll.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                getRewardAll();
            }
        });
        addView(btnGetAll);
        addTouch(btnGetAll);


        x = 23;
        y = 147;
        w = 696;
        // 142 * 5 - 20 = 690, exactly five rows with no trailing gap.
        h = (gapY * 5) - 20;
        scrollView = createScrollView(x, y, w, h, mainController, ScrollView.TYPE_SCROLL_VERTICAL);
        scrollView.setSlide(true);
        scrollView.setMoveLimit(Define.scrollTouchValue * Define.scaleY);

        // Must come after createScrollView, createEmpty and the btnGetAll setup, since requestData
        // uses scrollView and setEmpty toggles imgEmpty, tvEmpty and btnGetAll.
        requestData();

        btnOk.setVisible(false);
        btnCancel.setVisible(false);
        setOnDestroy(new Act() {
            @Override
            public void run() {
                super.run();
                menuController.mainMenu.userView.refresh();
            }
        });
        setOnDestroy(new Act() {
            @Override
            public void run() {
                super.run();
                // The mail notification stays on only if the server still reports remaining
                // rewards.
                int rewardCnt = serverController.getRewardCnt(mainController);
                menuController.mainMenu.userView.setMailNoti(rewardCnt!=0);
            }
        });

    }

    public void createEmpty() {
        float x = 292;
        float y = 243;
        int imgW = 59;
        int imgH = 59;
        imgEmpty = new View("pop_mailbox_nolisticon.png", x, y, imgW, imgH, mainController);
        addView(imgEmpty);

        x = 0;
        y = 327;
        int w = 642;
        int h = 57;
        tvEmpty = new TextView(x, y, w, h, mainController);
        tvEmpty.setTextColor("#4e4e4e");
        tvEmpty.setText(R.string.mail_empty, 30);
        addView(tvEmpty);

    }

    public void setEmpty(boolean _bEmpty) {
        imgEmpty.setVisible(_bEmpty);
        tvEmpty.setVisible(_bEmpty);
        btnGetAll.setVisible(!_bEmpty);
    }

    /**
     * Running totals start from the balances passed in and grow by each row's value, each entry
     * logging the total after its row; e.g. gold 1000 with gold rows of 100 then 50 logs totals
     * 1100 and 1150. Other types are skipped.
     */
    public void saveHistoryAll(ArrayList<MailItem> _mailItemList, String _serverDate, long gold, long ruby, long bp) {
        if (_mailItemList.isEmpty())
            return;

        for (int i = 0; i < _mailItemList.size(); i++) {
            MailItem mailItem = _mailItemList.get(i);
            long getVal = mailItem.rewardData.getValue();
            String why = mailItem.rewardData.why;
            if (mailItem.rewardData.type.equals("RUBY")) {
                ruby += getVal;
                serverController.saveRubyHistory(_serverDate, getVal, ruby, why);
            } else if (mailItem.rewardData.type.equals("GOLD")) {
                gold += getVal;
                serverController.saveGoldHistory(_serverDate, getVal, gold, why);
            } else if (mailItem.rewardData.type.equals("BP")) {
                bp += getVal;
                serverController.saveBpHistory(_serverDate, getVal, bp, why);
            }
        }
    }

    public void getRewardAll() {
        // Repeat taps are ignored once a claim-all has started; this method never clears the flag.
        if (bBtnAll)
            return;
        bBtnAll = true;
        if (mailItemList.isEmpty())
            return;
        try {
            // Balances are read before updateRewardAll so saveHistoryAll can rebuild per-row
            // totals from the amounts held before the claim.
            long gold = mainController.serverController.getUserGold();
            long ruby = mainController.serverController.getUserRuby();
            long bp = mainController.serverController.getUserBp();

            // Response format: "resGold~getGold:resRuby~getRuby:resBp~getBp"
            String[] result = serverController.updateRewardAll().split(":");
            // Each ":" part splits on "~" into the new total and the amount received; e.g. a first
            // part "1200~200" gives resGold 1200 and getGold 200.
            long resGold = Long.parseLong(result[0].split("~")[0]);
            long getGold = Long.parseLong(result[0].split("~")[1]);
            long resRuby = Long.parseLong(result[1].split("~")[0]);
            long getRuby = Long.parseLong(result[1].split("~")[1]);
            long resBp = Long.parseLong(result[2].split("~")[0]);
            long getBp = Long.parseLong(result[2].split("~")[1]);

            String[] dateTime = serverController.requestServerTime();
            String serverDate = "--";
            if (dateTime != null) {
                serverDate = dateTime[1] + " " + dateTime[2];
            }


            saveHistoryAll(mailItemList, serverDate, gold, ruby, bp);

            String strGold = "";
            String strRuby = "";
            String strBp = "";

            // Only a currency with a positive new total updates UserInfo and appears in the
            // message; the others stay empty strings, leaving extra spaces in the joined text.
            if (resGold > 0) {
                serverController.userInfo.setGold(resGold);
                strGold = resources.getString(R.string.str_gold) + " " + getGold;
            }
            if (resRuby > 0) {
                serverController.userInfo.setRuby(resRuby);
                strRuby = resources.getString(R.string.str_ruby) + " " + getRuby;
            }
            if (resBp > 0) {
                serverController.userInfo.setBp(resBp);
                strBp = resources.getString(R.string.str_bp) + " " + getBp;
            }
            String resultStr = strRuby + " " + strGold + " " + strBp;

            String toastMsg = resources.getString(R.string.main_reward);
            toastMsg = toastMsg.replace("$n", resultStr);
            ((MenuController) menuController).mainController.showToast(toastMsg);
            serverController.updateUserData("우편함 모두 받기:"+toastMsg);
            // The list is rebuilt and the notification turned off, since every mail was claimed.
            requestData();
            menuController.mainMenu.userView.setMailNoti(false);
        } catch (NetworkError e) {
            ((MenuController) menuController).serverController.showNetworkError(true, "getRewardAll");
        }
    }

    /**
     * Starts a new mailItemList, then unregisters each old row's button from touchList and removes
     * the row; a copy of scrollView.itemList is iterated because removeItem changes that list.
     * Each scroll item is cast to MailItem, so the scroll view holds only rows made here.
     */
    public void requestData() {
        mailItemList = new ArrayList<>();
        menuController.popMenu.removeTouch(scrollView);
        ArrayList<View> itemTemp = new ArrayList<>(scrollView.itemList);
        for (int i = 0; i < itemTemp.size(); i++) {
            touchList.remove(((MailItem) itemTemp.get(i)).btnGet);
            scrollView.removeItem(itemTemp.get(i));
        }
        float itemY = 0;
        ArrayList<RewardData> mailList = mainController.serverController.getMailList(mainController);
        for (int i = 0; i < mailList.size(); i++) {
            // Rows are stacked by gapY, so the third row (i = 2) sits at y 284.
            itemY = i * gapY;
            MailItem mailItem = new MailItem(0, itemY, itemWidth, itemHeight, this);
            mailItem.setData(mailList.get(i));
            // Each row's button is registered with this popup's touch list so its tap reaches
            // getReward.
            addTouch(mailItem.btnGet);
            scrollView.addItem(mailItem);
            mailItemList.add(mailItem);
        }
        setEmpty(mailList.isEmpty());
    }

    @Override
    public void update() {
        super.update();
        // Forwards the frame so each row can advance its description scroll.
        for (int i = 0; i < mailItemList.size(); i++) {
            MailItem item = mailItemList.get(i);
            item.update();
        }
    }

    @Override
    public boolean draw(float[] _mvpMatrix) {
        boolean b = super.draw(_mvpMatrix);
        return b;
    }
}
