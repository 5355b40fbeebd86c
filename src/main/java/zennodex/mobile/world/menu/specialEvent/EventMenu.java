/*
 * Builds the special-event hub screen. init sets up the red action bar, picks a title from the
 * event type, and draws the server-supplied background. It then draws the user panel, today's
 * earned event money against the daily maximum, two large buttons (draw and shop), and a row of
 * links to participating mini-games, and finally posts a request to show the event banner ad.
 * Every image name comes from serverController.get_special_event_img_name. Every button carries an
 * Act that switches menus through menuController. Leaving through a game link or the back key
 * stops the banner and the background music first.
 */
package zennodex.mobile.world.menu.specialEvent;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.main.GameInfo;
import zennodex.mobile.world.menu.main.game.ItemGame;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;

public class EventMenu extends Menu{

    /**
     * Shows today's collected event money as "today/max". It is set once in init and not refreshed
     * here.
     */
    public TextView todayEventMoney;
    /**
     * Vertical offset added to every element so the layout starts 100 virtual units down, below
     * the banner area.
     */
    public float bannerY = 100;
    public EventMenu(MainController controller) {
        super(controller);
        this.dirName = "specialEvent";
    }

    @Override
    public void init(MenuParam menuParam) {
        super.init(menuParam);

        setBaseColor(0,0,0);
        menuController.setActionBar(thisMenu);
        actionBar.changeBgRed();
        // Nested ternary: for type "normal" the title is a plain localized "Event". For any other
        // type it is the eldorado title resource with "$s" replaced by the event's spevent_name.
        String eventTitle = serverController.get_special_event_type.equals("normal")?Define.isKR()?"이벤트":"Event": activity.getResources().getString(R.string.eldorado_special_event_title).replace("$s", serverController.get_special_event_img_name.spevent_name);
        actionBar.setTitle(eventTitle);
        actionBar.setVirtualPositionY(bannerY);

        // The Korean and English locales use separate background images from the server-supplied
        // names.
        String bgName = Define.isKR() ?mainController.serverController.get_special_event_img_name.spevent_mm_bg:mainController.serverController.get_special_event_img_name.spevent_mm_bg_en;
        View bgG = new View(bgName, 0, bannerY + 0, 720, 1280, mainController);
        addDraw(bgG);

        createEventUserView(bannerY);

        todayEventMoney = new TextView(310, bannerY+484, 117, 25, mainController);
        // getTodayEventMoney runs the tamper check in EventMoneyInfo. The value is joined with
        // Define.specialEventMoneyDayMax, so for example 30 and 100 display as "30/100".
        todayEventMoney.setText(String.valueOf(serverController.eventMoneyInfo.getTodayEventMoney(mainController) + "/" + Define.specialEventMoneyDayMax), 23, "#ffdf4b");
        addDraw(todayEventMoney);

        createBtn();
        createUnderView();

        createBanner();
    }

    /**
     * Adds the two main buttons side by side at x 90 and x 396, both 729 units below bannerY. Each
     * is drawn and also registered for touch.
     */
    public void createBtn(){

        View eventGachaBtn = new View(serverController.get_special_event_img_name.spevent_mm_mainbt, 90, bannerY+729, 234, 230, mainController);
        eventGachaBtn.setTouchAni(true, "spevent_mm_mainbt_f.png");

        TextBox text1 = new TextBox(7, 73, 220, 112, mainController);
        // In the English branch the three literals join into "Event\nDraw", so both locales render
        // two lines.
        text1.setText(Define.isKR()?"이벤트\n뽑기":"Event"+"\n"+"Draw", 35, "#6a0004");
        eventGachaBtn.addView(text1);

        addDraw(eventGachaBtn);


        eventGachaBtn.setAct(new Act(){
            @Override
            public void run() {
                super.run();
                // The draw screen opens only for non-"normal" event types. A normal event shows a
                // toast instead.
                if(!EventMenu.this.serverController.get_special_event_type.equals("normal")){
                    EventMenu.this.menuController.startMenu(EventMenu.this.thisMenu, EventMenu.this.menuController.eventGachaMenu, null);
                }else{
                    EventMenu.this.mainController.showToast(R.string.special_event_gacha_menu);
                }
            }
        });
        addTouch(eventGachaBtn);

        View eventShopBtn = new View(serverController.get_special_event_img_name.spevent_mm_mainbt, 396, bannerY+729, 234, 230, mainController);
        eventShopBtn.setTouchAni(true, "spevent_mm_mainbt_f.png");

        TextBox text2 = new TextBox(7, 73, 220, 112, mainController);
        text2.setText(Define.isKR()?"이벤트\n상점":"Event"+"\n"+"Shop", 35, "#6a0004");
        eventShopBtn.addView(text2);

        addDraw(eventShopBtn);
        eventShopBtn.setAct(new Act(){
            @Override
            public void run() {
                super.run();
                EventMenu.this.menuController.startMenu(EventMenu.this.thisMenu, EventMenu.this.menuController.eventShopMenu, null);
            }
        });
        addTouch(eventShopBtn);
    }

    /**
     * Builds the "participate" box with one tappable link per entry in
     * serverController.specialEventGameList, in list order.
     */
    public void createUnderView(){
        View linkBtnBg = new View(serverController.get_special_event_img_name.spevent_mm_linkbox, 22, bannerY+995, 676, 244, mainController);
        TextView title = new TextView(202, 0, 273, 35, mainController);
        title.setText(Define.isKR()?"이벤트 참여":"Participate Events", 23, "#feffe1");
        linkBtnBg.addView(title);

        for(int i=0; i<serverController.specialEventGameList.size(); i++){
            String tag = serverController.specialEventGameList.get(i);
            String img = "";
            String avail = "";
            // Every link gets the same "by score" caption. Only the amount range differs per game.
            String availLebel = Define.isKR()?"점수별":"By score";
            Menu nextMenu = null;
            // Recognised tags are PANG, JUMP and FLY. Any other tag leaves img and avail empty and
            // nextMenu null, so its link shows only the unit suffix.
            switch(tag){
                case "PANG":
                    img = mainController.serverController.get_special_event_img_name.spevent_mm_link_elpang;
                    nextMenu = menuController.pangMain;
                    // The range label takes the first and fourth entries of the game's money list,
                    // so that list needs at least four entries. For example, entries 1 and 5 give
                    // "1~5".
                    avail = String.valueOf(Define.specialEventPangMoney.get(0)) + "~" + String.valueOf(Define.specialEventPangMoney.get(3));
                    break;
                case "JUMP":
                    img = mainController.serverController.get_special_event_img_name.spevent_mm_link_jumpjump;
                    nextMenu = menuController.jumpMain;
                    avail = String.valueOf(Define.specialEventJumpMoney.get(0)) + "~" + String.valueOf(Define.specialEventJumpMoney.get(3));
                    break;
                case "FLY":
                    img = mainController.serverController.get_special_event_img_name.spevent_mm_link_flyfly;
                    nextMenu = menuController.flyMain;
                    avail = String.valueOf(Define.specialEventFlyMoney.get(0)) + "~" + String.valueOf(Define.specialEventFlyMoney.get(3));
                    break;
            }
            // Links sit 206 units apart starting at x 51, so i = 0, 1, 2 land at 51, 257 and 463,
            // each 162 wide inside the 676-wide box.
            View view = createUnderViewDetails(img, availLebel, avail+(Define.isKR()?"개":"ea"), 51+206*i, 43, tag, nextMenu);
            linkBtnBg.addView(view);
        }

        addDraw(linkBtnBg);
    }

    /**
     * Creates one game link: the image, two caption lines, and an Act that opens the game's main
     * menu with its GameInfo. The act reads its menus and game tag from tags stored on it.
     */
    public View createUnderViewDetails(String img, String label1, String label2, float x, float y, String tag, Menu nextMenu){
        View linkBtn = new View(img, x, y, 162, 185, mainController);
        linkBtn.setTouchAni(true, serverController.get_special_event_img_name.spevent_mm_link_elpang_f, 23, 0, 118, 124);
        TextView avLabel1 = new TextView(0, 132, 162, 26, mainController);
        avLabel1.setText(label1, 20, "#102b25");
        TextView avLabel2 = new TextView(40, 158, 105, 24, mainController);
        avLabel2.setText(label2, 20, "#c8080f");
        linkBtn.addView(avLabel1);
        linkBtn.addView(avLabel2);

        linkBtn.setAct(new Act(){
            @Override
            public void run() {
                super.run();
                // These tags are put on the act right after it is created. The game tag must be a
                // key of mainMenu.gameHashMap, or action is null here.
                Menu m1 = (Menu)getTag("curMenu");
                Menu m2 = (Menu)getTag("nextMenu");
                String gameTag = (String)getTag("gameTag");
                ItemGame action = (ItemGame)EventMenu.this.menuController.mainMenu.gameHashMap.get(gameTag);
                GameInfo gi = action.gameInfo;
                // A game flagged as coming soon only shows a toast and never navigates.
                if(action.gameInfo.coming) {
                    EventMenu.this.mainController.showToastTop(R.string.main_coming_soon);
                }else {
                    // With no network, the link reports the error and returns before stopping the
                    // banner or music.
                    if(!EventMenu.this.serverController.checkNetwork(EventMenu.this.context)){
                        EventMenu.this.serverController.showNetworkError(false, "createUnderView");
                        return;
                    }

                    MenuParam menuParam = new MenuParam();
                    menuParam.put("gameInfo", gi);

                    // The banner and music are stopped before switching, because the game menu is
                    // started in their place with the GameInfo passed in menuParam.
                    EventMenu.this.mainController.admobManager.stopBannerSpecialEvent();
                    EventMenu.this.mainController.bgmController.stopBGM();
                    EventMenu.this.menuController.startMenu(m1, m2, menuParam, true);
                }
            }
        });
        // The tags must be put after setAct, since linkBtn.act is the Act assigned above.
        linkBtn.act.putTag("curMenu", thisMenu);
        linkBtn.act.putTag("nextMenu", nextMenu);
        linkBtn.act.putTag("gameTag", tag);
        addTouch(linkBtn);

        return linkBtn;
    }

    /**
     * Only the user panel is refreshed each frame. Other views here are static after init.
     */
    @Override
    public void update() {
        if(eventUserView!=null) {
            eventUserView.update();
        }
    }

    @Override
    public void draw(float[] viewMatrix) {
        super.draw(viewMatrix);
    }

    /**
     * Navigation happens only when the base class allows going back. It then stops the banner and
     * music and returns to the main menu.
     */
    @Override
    public boolean onBack() {
        boolean back = super.onBack();
        if(back){
            mainController.admobManager.stopBannerSpecialEvent();
            mainController.bgmController.stopBGM();
            menuController.startMenu(thisMenu, menuController.mainMenu, null);
        }
        return back;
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
    }

    /**
     * The banner request is queued on mainController.handler rather than made directly inside
     * init.
     */
    public void createBanner(){

        mainController.handler.post(new Runnable() {
            @Override
            public void run() {
                EventMenu.this.mainController.admobManager.showBannerSpecialEvent();
            }
        });
    }
}
