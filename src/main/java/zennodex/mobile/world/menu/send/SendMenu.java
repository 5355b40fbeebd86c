/*
 * Builds a screen that transfers ruby, gold and BP from the user's balance to their registered ID
 * in a chosen game. Tapping an app runs select and Select_Game, which take that game's ID and
 * platform code out of resStr. It then posts initSetText, which shows either the saved ID or a
 * button to register one. The send button checks attendance, today's send count, the amounts and
 * the limits, looks the ID up on the server, and opens a confirm pop; after a reward ad, sendRuby
 * does the transfer. The drawn views go through draw and onTouch, while the native EditText views
 * are only touched inside runnables posted to the activity handler.
 */
package zennodex.mobile.world.menu.send;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.MyRunnable;
import zennodex.mobile.world.R;
import zennodex.mobile.world.data.PlatformInfo;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuController;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.pass.CheckMyId;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.tab.TabView;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.menu.MenuView;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.server.ServerController;
import zennodex.mobile.world.utility.UtilFunc;

import java.util.ArrayList;
import java.util.HashMap;

public class SendMenu extends Menu{
    /**
     * Static flag that init resets to false each time the menu is built.
     */
    public static Boolean bSendAll = false;
    // 앱 선택 뷰.
    public ScrollView scrollView;
    /**
     * Holds one radio per entry of ServerController.appInfoList, in list order; select walks it to
     * clear the old selection.
     */
    ArrayList<AppRadio> appList;
    /**
     * Keyed by each app's image file name; loadAppName uses it to find the default app's button.
     */
    public HashMap<String, AppRadio> appMap;

    public View bg;
    public TextView btnRecent;
    public View idBase;
    public EditText editID;
    public View backId;
    public float initIdY;
    public EditText editGold;
    public EditText editRuby;
    public EditText editBp;
    public TextView btnIdChg;
    public SendIdPop sendIdPop;

    public MenuView appMenu;


    public TextView tvSend;
    public TextView tvId;
    public TextView tvTitle;

    /**
     * Game key passed to setGameInfo, such as "GOLD_ID", chosen by Select_Game for the selected
     * app.
     */
    String PHP_Gamename = null;

    public FileHandler fileHandler;
    String idAndPlatform = "";
    String DBPName; // ANDROID, LGH 등 보낼 게임의 플랫폼 ID
    String Plafom_ID; // 화면에 보여줄 게임 플랫폼 이름 안드로이드, LG 스마트 TV(한국), LG Smart TV(글로벌) 등
    String Game_ID;   // 게임에서 사용되는 각각의 ID
    public ServerController serverController;

    /**
     * Vertical offset added to the ID box and register-button positions; it stays 0 unless
     * something else changes it.
     */
    float marginY=0;

    AppInfo appInfo;
    /**
     * Number of apps drawn in the selector, read from the size of the static app list.
     */
    int appMax;
    // 게임별 ID 정보 ("||" 로 구분)
    public String resStr;
    /**
     * Send button top in virtual units; createBtn sets it to 765 and draws the button 30 higher on
     * surfaces of 1700 pixels or less.
     */
    float sendBtnY;
    /**
     * Bottom edge of the send button (765 + 78 = 843); checkBtnVisible compares it with the
     * visible height above the tab bar.
     */
    public float sendBtnBottom;
    int sendBtnHeight;

    public String appName = null;

    public String tvAppID;

    /**
     * Result of getSendIdChange; element 0 equal to "yes" switches the ID pop to its "payer" mode,
     * anything else to "free".
     */
    String[] sendIdChgCnt;
    /**
     * Mode string passed to SendIdPop.setData, recomputed from sendIdChgCnt before each register
     * or change pop.
     */
    String idChgPop = "free";
    /**
     * False when the pop registers a first ID (btnRecent), true when it changes an existing one
     * (btnIdChg).
     */
    boolean isIdChg = false;

    public boolean is_First;
    public boolean is_open;

    /**
     * Set by checkBtnVisible when the send button would fall below the visible area; it then gets
     * a mini send button inside the ID box and a narrower EditText.
     */
    public boolean outBtn = false;
    public ArrayList<EditValueView> editList;
    public SendMenu(MainController mainController) {
        super(mainController);
        dirName = "send";
    }

    /**
     * Radio of the current app; select sets it, and the register/change actions and showMyId read
     * its appInfo.
     */
    AppRadio selectApp;

    EditValueView editView01;
    EditValueView editView02;
    EditValueView editView03;

    /**
     * Two bitmap strips drawn beside the horizontal app scroller; they are hidden while the
     * keyboard, a pop or a setting panel is up.
     */
    public View scrollCoverTop;
    public View scrollCoverBottom;

    /**
     * Description lines with their $n/$d and $r/$g/$b placeholders already filled in by
     * createSendDes.
     */
    public String desLimit;
    public String desLimit2;

    TextView sendDes;
    TextView sendDes2;
    TextView sendDes3;
    /**
     * True from confirming a send until the reward-ad callback finishes sendRuby; it decides
     * whether a new confirm pop gets its OK action.
     */
    boolean sending = false;
    /**
     * Builds the screen in an order that later steps depend on: bg must exist before anything is
     * added to it. createEdit makes idBase and the edit fields before createBtn adds the mini
     * button to idBase. createSendDes must exist before loadAppName selects the default app,
     * because select posts initSetText, which toggles sendDes, btnRecent and btnIdChg.
     * checkProperty runs last so that zero balances stay dimmed even when the selected app opens
     * that field.
     */
    public void init(MenuParam param){
        super.init(param);
        serverController = mainController.serverController;
        // Fetches the per-game ID and platform records as one "||"-separated string; setGameInfo
        // indexes into it for every selection.
        resStr = serverController.get_user_game_id_info(serverController.userInfo, "basic");
        setBaseColor("#dfdfdf");
        menuController.setActionBar(thisMenu);

        bSendAll = false;
        fileHandler = mainController.fileHandler;

        appName = null;
        is_First = false;


        // Runs before createBtn has set sendBtnBottom; createBtn calls it again once the button
        // position is known.
        checkBtnVisible();

        createUserViewSub();

        addDraw(bg = new View("st_bg.png", 12, userViewSub.virtualBottom+10, 696, 892, mainController));

        createDes();
        createApps();

        createEdit();
        createBtn();
        createSendDes();

        loadAppName();
        createTab();
        checkProperty();
    }

    /**
     * Dims any amount field whose balance is zero or below. setEnableProperty's early return keeps
     * an open request from re-enabling these, so a later select cannot reopen them while the
     * balance is still empty.
     */
    public void checkProperty(){
        // 루비
        if(serverController.userInfo.getRuby() <= 0){
            setEnableProperty(false, editList.get(0));
        }
        // 골드
        if(serverController.userInfo.getGold() <= 0){
            setEnableProperty(false, editList.get(1));
        }

        // BP
        if(serverController.userInfo.getBp() <= 0){
            setEnableProperty(false, editList.get(2));
        }
    }
    boolean is_Save_ID;

    /**
     * While a setting panel is up, the native edit fields, keyboard and scroll covers are hidden;
     * onHideSetting restores them.
     */
    public void onShowSetting(){
        super.onShowSetting();
        hideEdit();
        showCover(false);
    }

    public void onHideSetting(){
        super.onHideSetting();
        showEdit();
        showCover(true);
    }

    public void createDes(){
        // Full-width description box across the top of bg.
        TextBox tvDes = new TextBox(0, 0, 696, 76, mainController);
        tvDes.setText(R.string.send_des, 22);
        tvDes.setTextColor("#242424");
        bg.addView(tvDes);
    }

    // 앱 create
    public void createApps() {
        // Rebuilds the selection state from scratch, so no app is selected until loadAppName or a
        // tap calls select.
        selectApp = null;
        appMap = new HashMap<>();
        appMax = ServerController.appInfoList.size();
        TextView tvShopAppTitle = new TextView(31, 93, 376, 36, mainController);
        tvShopAppTitle.setAlign(Paint.Align.LEFT);
        tvShopAppTitle.setTextColor("#242424");
        tvShopAppTitle.setText(R.string.send_app_title, 27);
        bg.addView(tvShopAppTitle);

        // The scroller starts 139 units below bg's top and 31 in from its left, and its width
        // leaves that same margin on both sides of the virtual screen.
        float scrollY = bg.virtualY + 139;
        float scrollX = bg.virtualX + 31;
        int scrollWidth = (int) Define.virtualWidth - (int)(scrollX * 2);
        scrollView = new ScrollView(-1, scrollX, scrollY, scrollWidth, 176,  mainController, ScrollView.TYPE_SCROLL_HORIZONTAL);
        scrollView.setSlide(true);
        // A drag must pass this scaled distance before it counts as a scroll instead of a tap on
        // an app.
        scrollView.setMoveLimit(Define.scrollTouchValue * Define.scaleY);
        appList = new ArrayList<>();
        ArrayList<AppInfo> infoList = ServerController.appInfoList;
        // A single content view holds every radio; the scroller moves this one item horizontally.
        View item = new View(0, 0, scrollView.virtualWidth, scrollView.virtualHeight, mainController);
        int width = 194;
        int right = 0;
        for(int i=0; i<appMax; i++){
            appInfo = infoList.get(i);
            // Each radio is 182 wide at a 194 step, leaving a 12-unit gap; with three apps the
            // last starts at 388 and ends at 570.
            AppRadio appButton = new AppRadio(appInfo.imgName, width * i, 0, 182, 176, mainController);
            appButton.setAppInfo(appInfo);
            // Tap handler: retitles the third field for apps whose image name contains "gtd", then
            // selects the app, stores its name (which the send check requires to be non-null) and
            // re-shows the edit fields.
            Act act = new Act(){
                @Override
                public void run(){
                    super.run();
                    AppRadio appRadio = (AppRadio) getTag("appView");
                    if(appRadio.appInfo.imgName.contains("gtd")){
                        editView03.setData(R.string.str_bp_mileage, R.id.edit_bp, R.string.send_hint_bp);
                    }else{
                        editView03.setData(R.string.str_bp, R.id.edit_bp, R.string.send_hint_bp);
                    }
                    select(appRadio);
                    setApp(appRadio.appInfo.appName);
                    menuController.sendMenu.showEdit();
                }
            };

            // The radio travels as a tag, so the shared handler code can find which app was
            // tapped.
            act.putTag("appView", appButton);
            item.addView(appButton);
            appList.add(appButton);
            appButton.setAct(act);
            appMap.put(appInfo.imgName, appButton);
            // Since radios are added left to right, the last one's right edge becomes the content
            // width that the scroller can reach.
            right = (int)appButton.virtualRight;
        }

        item.setVirtualWidth(right);
        scrollView.addItem(item);

        // cover
        if(scrollView != null) {
            // Covers span from the screen edge to the scroller on each side, starting 10 above it
            // and 20 taller, so apps sliding past the edges are masked.
            int coverW = (int)scrollView.virtualX;
            int coverH = (int)scrollView.virtualHeight + (int)20;

            int a = (int)10;
            scrollCoverTop = new View("winboard_bottom.png", 0, scrollView.virtualY - a, coverW, coverH, mainController);
            scrollCoverTop.z = -1;

            scrollCoverBottom = new View("winboard_bottom.png", scrollView.virtualRight, scrollView.virtualY - a, coverW, coverH, mainController);
            scrollCoverBottom.z = -1;
        }
    }

    /**
     * Leaves exactly one radio selected, records its image name here and on mainController, loads
     * the game's ID data, and then opens or dims each amount field from the app's propertyOpen
     * flags. propertyOpen may have at most three entries, since it indexes editList.
     */
    public void select(AppRadio appView) {
        selectApp = appView;
        for(int i=0; i<appList.size(); i++){
            appList.get(i).select(false);
        }
        appView.select(true);
        selectImg = appView.filename;
        mainController.selectImg = selectImg;
        appInfo.setAppName(selectImg);

        Select_Game();

        for(int i=0; i<appView.appInfo.propertyOpen.length; i++){
            // A flag of 1 opens the field; any other value dims and clears it. Opening still fails
            // when the balance is zero or below.
            boolean enable = appView.appInfo.propertyOpen[i] == 1 ? true : false;
            setEnableProperty(enable, editList.get(i));
        }
    }
    public String selectImg;

    /**
     * Maps the selected app's display name, with a different set of names for the KR and non-KR
     * builds, to the resStr field positions and game key. An unknown name is only logged, so
     * Game_ID, DBPName and Plafom_ID keep their previous values. initSetText is posted to the
     * handler because it changes native EditText views.
     */
    public void Select_Game(){
        String appName = selectApp.appInfo.appName;
        if (Define.isKR()) {
            switch (appName) {
                case "내 수조를 부탁해" :
                    setGameInfo(5, 13, 14, "AQUA_ID");
                    break;

                case "오목" :
                    setGameInfo(3, 9, 10, "OMOK_ID");
                    break;

                case "장기" :
                    setGameInfo(4, 11, 12, "JANG_ID");
                    break;

                case "황금을 지켜라" :
                    setGameInfo(1, 5, 6, "GOLD_ID");
                    break;

                case "던지고 팡" :
                    setGameInfo(6, 15, 16, "DUNPANG_ID");
                    break;

                case "인크레더블 탱크" :
                    setGameInfo(2, 7, 8, "TANK_ID");
                    break;

                case "엘도라도" :
                    setGameInfo(0, 3, 4, "ELDORADO_ID");
                    break;

                default:
                    Log.e("Select_Game", "Unknown Korean game: " + appName);
                    break;
            }

        } else {
            switch (appName) {
                case "JangGi" :
                    setGameInfo(4, 11, 12, "JANG_ID");
                    break;

                case "Gold Tower Deffence" :
                    setGameInfo(1, 5, 6, "GOLD_ID");
                    break;

                case "Omok" :
                    setGameInfo(3, 9, 10, "OMOK_ID");
                    break;

                case "Eldorado" :
                    setGameInfo(0, 3, 4, "ELDORADO_ID");
                    break;

                case "Ocean" :
                    setGameInfo(5, 13, 14, "AQUA_ID");
                    break;

                case "Incredible Tank" :
                    setGameInfo(2, 7, 8, "TANK_ID");
                    break;

                case "Block Breaker" :
                    setGameInfo(6, 15, 16, "DUNPANG_ID");
                    break;

                default:
                    Log.e("Select_Game", "Unknown global game: " + appName);
                    break;
            }

        }

        mainController.handler.post(new MyRunnable(){
            public void run(){
                super.run();
                initSetText();
            }
        });

    }

    /**
     * Splits resStr on the literal "||" and takes the game ID and platform code from the given
     * positions. For example, (0, 3, 4, ...) reads arr[3] as Game_ID and arr[4] as DBPName. The
     * code is then turned into a display name, localized for some codes; a code not in the switch
     * leaves Plafom_ID unchanged. resStr must have more than dbIndex fields.
     */
    private void setGameInfo(int send_ment_select_index, int gameIdIndex, int dbIndex, String phpGameName){
        menuController.send_ment_select_index = send_ment_select_index;
        String arr[] = resStr.split("\\|\\|");
        Game_ID = arr[gameIdIndex];
        DBPName = arr[dbIndex];
        switch (DBPName){
            case "BGW":Plafom_ID = "BGW";break;
            case "KT":Plafom_ID = "KT";break;
            case "SS":Plafom_ID = Define.isKR() ? "삼성 스마트 TV" : "SS Smart TV";break;
            case "LG":Plafom_ID = Define.isKR() ? "LG 스마트 TV" : "LG Smart TV";break;
            case "M":Plafom_ID = Define.isKR() ? "모바일" : "AMO";break;
            case "IOS":Plafom_ID = "IOS";break;
            case "ANDROID":Plafom_ID = Define.isKR() ? "안드로이드" : "ATV";break;
            case "WEB":Plafom_ID = Define.isKR() ? "글로벌" : "GLO";break;
            case "SKB":Plafom_ID = "SKB";break;
            case "SSVN":Plafom_ID = Define.isKR() ? "삼성 스마트 TV(베트남)" : "SS Smart TV(VN)";break;
            case "LGH":Plafom_ID = Define.isKR() ? "LG헬로" : "LGH";break;
            case "CNM":Plafom_ID = Define.isKR() ? "딜라이브" : "DLIVE";break;
            case "HCN":Plafom_ID = "HCN";break;
            case "AMO":Plafom_ID = Define.isKR() ? "모바일" : "AMO";break;
            case "ATV":Plafom_ID = Define.isKR() ? "안드로이드" : "ATV";break;
            case "FB":Plafom_ID = Define.isKR() ? "글로벌" : "GLO";break;
            case "CJH":Plafom_ID = "HCN";break;
            case "DLIVE":Plafom_ID = Define.isKR() ? "딜라이브" : "DLIVE";break;
        }
        PHP_Gamename = phpGameName;
    }

    /**
     * Publishes the chosen ID and platform to mainController, then switches the screen between its
     * two states. With a saved ID, the ID is shown read-only as "id(platform)" and the send and
     * change buttons appear. Without one, the register button appears and the EditText is
     * collapsed to zero height.
     */
    public void initSetText(){
        mainController.User_Plaform = Plafom_ID;
        mainController.User_id = Game_ID; // 계정 자동 설정

        // Game_ID가 none 이라면 등록된 ID가 없는 상태.
        if(Game_ID.contains("none")&&Game_ID.length()== 4){
            // Game_ID containing "none" with length 4 means it equals "none", the marker for no ID
            // being registered.
            is_Save_ID = false;
            editID.setText("");
        }else{
            is_Save_ID = true;
            idAndPlatform = Game_ID  + "("+ Plafom_ID +")";
            editID.setText(idAndPlatform);
            // Realigns the native EditText with the drawn ID box, which onKeyboard may have moved.
            editID.setX(idBase.getAbsX());
            editID.setY(idBase.getAbsY());
            editID.setTypeface(mainController.menuController.font);
            editID.setEnabled(false);
        }


        if(is_Save_ID){
            btnRecent.setVisible(false);
            btnIdChg.setVisible(true);

            tvSend.setVisible(true);
            editID.setScaleX(1.0f);
            editID.setScaleY(1.0f);
            idBase.setVisible(true);

            sendDes.setVisible(true);
            sendDes2.setVisible(true);
            sendDes3.setVisible(true);

        }
        else{
            btnRecent.setVisible(true);
            btnIdChg.setVisible(false);

            tvSend.setVisible(false);
            editID.setScaleY(0.0f);
            editID.setHint("");
            idBase.setVisible(false);

            sendDes.setVisible(false);
            sendDes2.setVisible(false);
            sendDes3.setVisible(false);
        }
    }


    public void setEnableProperty(boolean open, EditValueView editValueView){
        setEnableProperty(open, editValueView.editValue, editValueView.valueBase, editValueView.btnAll);
    }

    /**
     * Opening is refused for a field whose balance is zero or below; the method returns without
     * any visual change. Closing always applies, and it clears the text so a dimmed field cannot
     * carry an amount into a send.
     */
    public void setEnableProperty(boolean open, EditText edit, View valueBase, TextBox btnAll){


        if(open){
            if(isRubyEdit(edit)){
                if(serverController.userInfo.getRuby() <= 0){
                    return;
                }
            }

            if(isGoldEdit(edit)){
                if(serverController.userInfo.getGold() <= 0){
                    return;
                }
            }

            if(isBpEdit(edit)){
                if(serverController.userInfo.getBp() <= 0){
                    return;
                }
            }
        }

        String baseName;
        String btnName;
        if(open){
            baseName = "st_inputbox_s.png";
            btnName = "st_allselectbt.png";
        } else {
            baseName = "st_inputbox_s_dim.png";
            btnName = "st_allselectbt_dim.png";
        }
        // The EditText and flag travel as tags into a handler runnable because native views must
        // be changed on the UI thread; the texture and selectable changes below act on drawn views
        // directly.
        MyRunnable r = new MyRunnable(){
            public void run(){
                EditText edit = (EditText) getTag("editText");
                boolean open = (boolean)getTag("enable");
                edit.setEnabled(open);
                if(open == false){
                    edit.setText("");
                }
            }
        };
        r.putTag("editText", edit);
        r.putTag("enable", open);
        mainController.handler.post(r);


        valueBase.setHandle(TextureManager.handleMap.get(baseName));
        btnAll.setHandle(TextureManager.handleMap.get(btnName));
        btnAll.setSelectable(open);
    }

    /**
     * Identity checks against the three fields in creation order: index 0 ruby, 1 gold, 2 BP.
     */
    public boolean isRubyEdit(EditText edit){
        return edit == editList.get(0).editValue;
    }

    public boolean isGoldEdit(EditText edit){
        return edit == editList.get(1).editValue;
    }

    public boolean isBpEdit(EditText edit){
        return edit == editList.get(2).editValue;
    }
    /**
     * Creates the three amount fields at x = 31, 257 and 483 and gives each an "All" button that
     * fills in the full balance. It then builds the dim backdrop, the help button, the ID box and
     * the native ID EditText.
     */
    public void createEdit(){
        editList = new ArrayList<>();
        for(int i=0; i<3; i++){
            EditValueView view = new EditValueView(31+(226*i), 361, 182, 174, mainController);
            bg.addView(view);
            editList.add(view);
        }

        editView01 = editList.get(0);
        editView01.setData(R.string.str_ruby, R.id.edit_ruby, R.string.send_hint_ruby);
        Act act01 = new Act(){
            @Override
            public void run(){
                super.run();
                EditText editText = (EditText) getTag("editValue");
                // setText is posted to the UI handler; the runnable reads the ruby balance when it
                // runs, not when the button was tapped.
                MyRunnable runnable = new MyRunnable(){
                    @Override
                    public void run(){
                        EditText editText = (EditText) getTag("editValue");
                        editText.setText(UtilFunc.formatLength(((MenuController)menuController).serverController.userInfo.getRuby()));
                    }
                };
                runnable.putTag("editValue", editText);
                activity.handler.post(runnable);
            }
        };
        act01.putTag("editValue", editView01.editValue);
        editView01.btnAll.setAct(act01);

        addTouch(editView01.btnAll);

        editView02 = editList.get(1);
        editView02.setData(R.string.str_gold, R.id.edit_gold, R.string.send_hint_gold);
        Act act02 = new Act(){
            @Override
            public void run(){
                super.run();
                EditText editText = (EditText) getTag("editValue");
                MyRunnable runnable = new MyRunnable(){
                    @Override
                    public void run(){
                        EditText editText = (EditText) getTag("editValue");
                        editText.setText(UtilFunc.formatLength(((MenuController)menuController).serverController.userInfo.getGold()));
                    }
                };
                runnable.putTag("editValue", editText);
                activity.handler.post(runnable);

            }
        };
        act02.putTag("editValue", editView02.editValue);
        editView02.btnAll.setAct(act02);

        addTouch(editView02.btnAll);

        editView03 = editList.get(2);
        editView03.setData(R.string.str_bp, R.id.edit_bp, R.string.send_hint_bp);
        Act act03 = new Act(){
            @Override
            public void run(){
                super.run();
                EditText editText = (EditText) getTag("editValue");
                MyRunnable runnable = new MyRunnable(){
                    @Override
                    public void run(){
                        EditText editText = (EditText) getTag("editValue");
                        editText.setText(UtilFunc.formatLength(((MenuController)menuController).serverController.userInfo.getBp()));
                    }
                };
                runnable.putTag("editValue", editText);
                activity.handler.post(runnable);
            }
        };
        act03.putTag("editValue", editView03.editValue);
        editView03.btnAll.setAct(act03);

        addTouch(editView03.btnAll);

        // Cached references that onKeyboard, showEdit, hideEdit, hideKey and the send minimum
        // checks use directly.
        editGold = getEditGold();
        editRuby = getEditRuby();
        editBp = getEditBp();

        // The backdrop covers the whole surface in virtual units, so surface size divided by
        // scale.
        float w = Define.surfaceWidth / Define.scaleX;
        float h = Define.surfaceHeight / Define.scaleY;

        backId = new View("back_dim.png", 0, 0, (int)w,(int)h, mainController);
        backId.setVisible(false);
        addTouch(backId);

        View btnHelp = new View("co_helpbt.png", 31, 575, 41, 41, mainController);
        btnHelp.setAct(new Act(){

            @Override
            public void run() {
                super.run();
                showMyId();
            }
        });
        addTouch(btnHelp);
        bg.addView(btnHelp);
        TextView tvHelp = new TextView(79, 575, 254, 41, mainController);
        tvHelp.setTextColor("#242424");
        tvHelp.setAlign(Paint.Align.LEFT);
        tvHelp.setText(R.string.send_id_title, 27);
        bg.addView(tvHelp);
        idBase = new View("st_idbox1.png", 43, 846+marginY,634 , 64, mainController);

        // The box's starting position is kept so onKeyboard can put it back when the keyboard
        // closes.
        initIdY = idBase.getAbsY();
        preEditY = initIdY;
        editID = (EditText)activity.findViewById(R.id.edit_id);

        // Sizes and places the layout's ID EditText over idBase. It is narrower by 280 when outBtn
        // leaves room for the mini send button, and it starts disabled with the "no ID" hint until
        // initSetText fills it in.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)editID.getLayoutParams();
                editID.setLayoutParams(params);
                editID.setFilters(new InputFilter[]{mainController.customInputFilter});

                if(outBtn){
                    params.width = (int)idBase.width-280;
                } else{
                    params.width = (int)idBase.width;
                }

                params.height = (int)idBase.height;
                editID.setX(idBase.getAbsX());
                editID.setY(idBase.getAbsY());

                editID.setVisibility(android.view.View.VISIBLE);
                editID.setHint(R.string.send_no_add_id);
                editID.setTypeface(mainController.menuController.font);
                editID.setEnabled(false);
            }
        });
    }

    /**
     * With no app selected, or for the eldo, gostop, jang and gtd apps, the help pop uses the Eldo
     * image; every other app gets the tank image.
     */
    public void showMyId(){
        CheckMyId pop = new CheckMyId(69, 458, 582, 365, mainController);
        if(selectApp == null){
            pop.setImgEldo();
        } else{
            if(selectApp.isEldo() || selectApp.isGostop() || selectApp.isJang() || selectApp.isGtd()) {
                pop.setImgEldo();
            } else{
                pop.setImgTank();
            }
        }
        menuController.showPop(pop);
    }

    public EditText getEditRuby(){
        return editList.get(0).editValue;
    }

    public EditText getEditGold(){
        return editList.get(1).editValue;
    }

    public EditText getEditBp(){
        return editList.get(2).editValue;
    }

    /**
     * Shows the sends left today in the button label; with a daily maximum of 5 and 2 sends so
     * far, "$n" becomes 3.
     */
    public void refreshSendCnt(){
        int count =(int) serverController.getTodayRubySendCnt();
        int result = Define.sendMax - count;

        String s = resources.getString(R.string.btn_send);
        s = s.replace("$n", result+"");

        tvSend.setText(s, 30);
    }
    /**
     * Creates the send button, the register-ID button, the change-ID button and, when outBtn is
     * set, a mini send button inside the ID box that shares tvSend's action.
     */
    public void createBtn(){
        sendBtnHeight = 78;
        sendBtnY = 765;
        sendBtnBottom = 765+sendBtnHeight;
        // sendBtnBottom is set just above, so this call decides outBtn with the real button
        // position.
        checkBtnVisible();
        if (Define.surfaceHeight <= 1700) {
            tvSend = new TextView("st_sendbt.png", bg.virtualWidth / 2 + 30, sendBtnY-30, 260, sendBtnHeight, mainController);
        }else{
            tvSend = new TextView("st_sendbt.png", bg.virtualWidth / 2 + 30, sendBtnY, 260, sendBtnHeight, mainController);
        }
        addTouch(tvSend);
        bg.addView(tvSend);

        refreshSendCnt();

        // Send flow: each check that fails shows a message and stops, in this order: attendance
        // count, today's send count, a selected app, the field values (checkSendEnable), the
        // per-send maximums, and the minimums. After those, the ID must exist on the server. A
        // send is not done here; it only opens the confirm pop.
        tvSend.setAct(new Act() {
            @Override
            public void run() {
                super.run();

                // 출석 횟수 확인
                int attend_cnt =   ((MenuController)menuController).serverController.checkAttendCnt();
                // Users whose attendance count is at or below Define.sendAvailable get a localized
                // toast instead of sending.
                if(attend_cnt <= Define.sendAvailable){
                    if(Define.isKR()){
                        ((MenuController)menuController). mainController.showToast(Define.sendToastKr);
                    }else{
                        ((MenuController)menuController). mainController.showToast(Define.sendToastEn);
                    }
                return;
                }

                int count =(int) serverController.getTodayRubySendCnt();
                if(count >= Define.sendMax){
                    String s = resources.getString(R.string.send_cnt_limit);
                    s = s.replace("$n", ""+Define.sendMax);
                    mainController.showToast(s);
                    return;
                }
                if(appName == null){
                    mainController.showToast(R.string.str_select_app_name);
                    return;
                }
                // The progress dialog is shown from here on, so every later early return must hide
                // it; checkSendEnable does so on its own failure paths.
                mainController.showProgressDialog();
                tvAppID = Game_ID;
                tvAppID = tvAppID.replace(" ", "");
                mainController.usergameid = tvAppID;

                // Spaces and commas are stripped so grouped text such as "1,000" parses as 1000.
                String rubyStr = getEditRuby().getText().toString().replace(" ", "").replace(",","");
                String bpStr = getEditBp().getText().toString().replace(" ", "").replace(",","");
                String goldStr = getEditGold().getText().toString().replace(" ", "").replace(",", "");

                if(checkSendEnable(rubyStr, bpStr, goldStr, tvAppID) == false){
                    return;
                }

                // An empty field counts as zero. Each amount over its per-send limit gets a toast
                // naming the currency and the limit, for example ruby above Define.sendRubyLimit.
                long ruby = rubyStr.isEmpty() ? 0 : Long.valueOf(rubyStr);
                long bp = bpStr.isEmpty() ? 0 : Long.valueOf(bpStr);
                long gold = goldStr.isEmpty() ? 0 : Long.valueOf(goldStr);

                // 리밋값 체크

                if(ruby > Define.sendRubyLimit){
                    String s = resources.getString(R.string.send_once_limit);
                    s = s.replace("$s", resources.getString(R.string.str_ruby));
                    s = s.replace("$n", ""+Define.sendRubyLimit);
                    mainController.showToastTop(s);
                    mainController.hideProgressDialog();
                    return;
                }
                if(gold > Define.sendGoldLimit){
                    String f = UtilFunc.formatLength(Define.sendGoldLimit);
                    String s = resources.getString(R.string.send_once_limit);
                    s = s.replace("$s", resources.getString(R.string.str_gold));
                    s = s.replace("$n", ""+f);
                    mainController.showToastTop(s);
                    mainController.hideProgressDialog();
                    return;
                }
                if(bp > Define.sendBPLimit){
                    String s = resources.getString(R.string.send_once_limit);
                    s = s.replace("$s", resources.getString(R.string.str_bp));
                    s = s.replace("$n", ""+Define.sendBPLimit);
                    mainController.showToastTop(s);
                    mainController.hideProgressDialog();
                    return;
                }

                // Minimums apply only to fields the user filled in, so a non-empty field holding
                // "5" is rejected while an empty one is skipped.
                if(ruby < 10 && editRuby.getText().toString().equals("") == false){
                    String s = resources.getString(R.string.limit_send_ruby);
                    s = s.replace("$n", ""+Define.minRuby);
                    mainController.showToastTop(s);
                    mainController.hideProgressDialog();
                    return;
                }
                if(bp < 10 && editBp.getText().toString().equals("") == false){
                    String s = resources.getString(R.string.limit_send_bp);
                    s = s.replace("$n", ""+Define.minBP);
                    mainController.showToastTop(s);
                    mainController.hideProgressDialog();
                    return;
                }
                if(gold < 1000 && editGold.getText().toString().equals("") == false){
                    String s = resources.getString(R.string.limit_send_gold);
                    s = s.replace("$n", ""+Define.minGord);
                    mainController.showToastTop(s);
                    mainController.hideProgressDialog();
                    return;
                }

                // appInfo.platformUrl holds the platform entries; selectPlatformDB finds the one
                // matching DBPName and sets the URL and script fields passed to showSendPop.
                ArrayList<PlatformInfo> platformList = appInfo.platformUrl;

                String platformDB = selectPlatformDB(platformList,DBPName);

                // The server lookup result decides the outcome: "none" or an empty string means
                // the ID does not exist on that platform's database.
                String compare_result = mainController.serverController.findUserInfo(Game_ID, platformDB, "rubySend");
                if(compare_result.equals("none")|| compare_result.equals("")) {
                    showNoID();
                }
                else{
                    showSendPop(Game_ID, ruby, bp, gold, platformDB, platformDBUrl, platformRewardPhp );
                    // The ID and app name are saved to local files once the confirm pop opens,
                    // before the transfer has run.
                    fileHandler.saveValue(FileHandler.pathTV_ID, tvAppID);
                    fileHandler.saveValue(FileHandler.pathAppName, appName);
                }
                mainController.hideProgressDialog();
            }
        });


        // Register button, shown by initSetText only when no ID is saved; its action does nothing
        // when an ID exists.
        btnRecent = new TextView("st_sendbt_insert.png", 33, 846+marginY-205, 634, 64, mainController);
        btnRecent.setText(R.string.send_add_id,25);
        btnRecent.setAct(new Act(){
            @Override
            public void run() {
                super.run();

                if(is_Save_ID == false){
                    isIdChg = false;
                    // Asks the server for the change-count record of this game and ID; element 0
                    // picks the pop mode. selectApp must be set, which loadAppName ensures at
                    // startup.
                    sendIdChgCnt = serverController.getSendIdChange(selectApp.appInfo.appNameKr, Game_ID, editID.getText().toString());
                    if(sendIdChgCnt[0].equals("yes")){
                        idChgPop = "payer";
                    } else {
                        idChgPop = "free";
                    }


                    sendIdPop = new SendIdPop(69, 300, 582, 600, mainController);
                    sendIdPop.setData(idChgPop,Game_ID,Plafom_ID, isIdChg, sendIdChgCnt, selectApp.appInfo.platformUrl, selectApp.appInfo.imgName, selectApp.appInfo.idCal, selectApp.appInfo.pCal);
                    menuController.showPop(sendIdPop);
                }
            }
        });
        bg.addView(btnRecent);
        addTouch(btnRecent);


        if(outBtn){
            int a = 140;
            float w = idBase.virtualWidth-a;
            int h = 66;
            TextView btnSend = new TextView("st_btn_mini.png", w,0, a, h, mainController);
            btnSend.setText(R.string.btn_send, 29);
            // The mini button copies tvSend's action only if no send is in progress when it is
            // created.
            if(sending == false) {
                btnSend.setAct(tvSend.act);
            }
            idBase.addView(btnSend);
            addTouch(btnSend);
        }

        if (Define.surfaceHeight <= 1700) {
            btnIdChg = new TextView("st_sendbt.png", bg.virtualWidth / 2 - 290, sendBtnY - 30, 260, sendBtnHeight, mainController);
        } else {
            btnIdChg = new TextView("st_sendbt.png", bg.virtualWidth / 2 - 290, sendBtnY, 260, sendBtnHeight, mainController);
        }
        btnIdChg.setText(R.string.send_id_chg, 30);
        // Change-ID button: same pop as registration but with isIdChg true, so SendIdPop treats it
        // as a change of the saved ID.
        btnIdChg.setAct(new Act(){
            @Override
            public void run() {
                super.run();

                isIdChg = true;
                sendIdChgCnt = serverController.getSendIdChange(selectApp.appInfo.appNameKr, Game_ID, editID.getText().toString());
                if(sendIdChgCnt[0].equals("yes")){
                    idChgPop = "payer";
                } else {
                    idChgPop = "free";
                }
                sendIdPop = new SendIdPop(69, 300, 582, 600, mainController);
                sendIdPop.setData(idChgPop,Game_ID,Plafom_ID, isIdChg, sendIdChgCnt, selectApp.appInfo.platformUrl, selectApp.appInfo.imgName, selectApp.appInfo.idCal, selectApp.appInfo.pCal);
                menuController.showPop(sendIdPop);
            }
        });
        bg.addView(btnIdChg);
        addTouch(btnIdChg);
    }

    /**
     * Compares the visible height above the tab bar with the send button's bottom. For example, a
     * 1600-pixel surface at scaleY 2 gives 800; with a tab height of 100 that leaves 700, which is
     * less than 843, so outBtn is set.
     */
    public void checkBtnVisible(){

        float y1 = (int)(Define.surfaceHeight / Define.scaleY);
        float y2 = y1 - TabView.tabHeight;

        if(y2 < sendBtnBottom){
            outBtn = true;
        } else{
            outBtn = false;
        }
    }

    float preEditY;
    /**
     * Moves the ID box above the keyboard while the ID field has focus, and puts it back at
     * initIdY when the keyboard closes. Opening places it at value minus the box height minus 100.
     * For example, value 1200 with height 64 gives 1036. The amount fields and covers are hidden
     * meanwhile and the dim backdrop is shown.
     */
    public void onKeyboard(float value, boolean open){
        if(editID == null){
            return;
        } else if(editID.hasFocus() == false){
            return;
        } else if(idBase == null){
            return;
        }

        float temp = value;
        temp -= idBase.height;

        float y = 0;
        if(open == false){
            y = initIdY;
            backId.setVisible(false);
            scrollCoverBottom.setVisible(true);
            scrollCoverTop.setVisible(true);

            editBp.setVisibility(android.view.View.VISIBLE);
            editRuby.setVisibility(android.view.View.VISIBLE);
            editGold.setVisibility(android.view.View.VISIBLE);
        } else{
            y = temp;
            y -= 100;
            backId.setVisible(true);

            scrollCoverBottom.setVisible(false);
            scrollCoverTop.setVisible(false);

            editBp.setVisibility(android.view.View.GONE);
            editRuby.setVisibility(android.view.View.GONE);
            editGold.setVisibility(android.view.View.GONE);
        }

        // A position equal to the last one applied is skipped, so repeated keyboard callbacks do
        // not reposition the views.
        if(preEditY == y){
            return;
        }

        idBase.setPositionY(y);
        editID.setY(idBase.getAbsY());
        editID.bringToFront();
        preEditY = y;
    }


    /**
     * The appName parameter receives the trimmed game ID. Checks run in order: block list, empty
     * ID, all fields empty, each amount against its balance, then all amounts zero. Every failure
     * hides the progress dialog the send action showed. A field that is not a whole number makes
     * Long.valueOf throw.
     */
    public boolean checkSendEnable(String rubyStr, String bpStr, String goldStr, String appName){

        // 차단된 ID 체크
        if(Define.blockEldoradoList.contains(appName)){
            showSendBlock();
            mainController.hideProgressDialog();
            return false;
        }

        if(appName.isEmpty()){
            showError(R.string.send_error, R.string.send_id_empty);
            mainController.hideProgressDialog();
            return false;
        }
        if(rubyStr.isEmpty() && bpStr.isEmpty() && goldStr.isEmpty()){
            showError(R.string.send_error, R.string.send_input_ruby);
            mainController.hideProgressDialog();
            return false;
        }

        long sendRuby = 0;
        long sendBp = 0;
        long sendGold = 0;


        if(!rubyStr.isEmpty()) {
            sendRuby = Long.valueOf(rubyStr);
            boolean check = checkRuby(sendRuby);
            if(check == false){
                mainController.hideProgressDialog();
                return false;
            }
        }

        if(!bpStr.isEmpty())
        {
            sendBp = Long.valueOf(bpStr);
            boolean checkBp = checkBp(sendBp);
            if(checkBp == false){
                mainController.hideProgressDialog();
                return false;
            }
        }

        if(!goldStr.isEmpty())
        {
            sendGold = Long.valueOf(goldStr);
            boolean checkGold = checkGold(sendGold);
            if(checkGold == false){
                mainController.hideProgressDialog();
                return false;
            }
        }

        // This catches input such as "0" in every filled field, which passes the empty check
        // above.
        if( sendRuby == 0 && sendBp == 0 && sendGold == 0 ){
            showError(R.string.send_error, R.string.send_input_ruby);
            mainController.hideProgressDialog();
            return false;
        }


        return true;
    }

    public void showError(int title, int body){
        PopAct act = new PopAct(mainController){
            public void run(){
                super.run();
            }
        };

        menuController.showPop(title, body, act, null);
    }

    /**
     * Rejects negative amounts and amounts above the BP balance fetched from the server; with a
     * balance of 50 a request of 60 leaves -10 and fails. A NetworkError shows the network error
     * screen and also fails.
     */
    public boolean checkBp(long price){
        if(price < 0){
            showError(R.string.send_error,R.string.send_bp_not_enough);
            return false;
        }
        try{
            long totalMyBp = serverController.getUserBp();
            totalMyBp -= price;
            if(totalMyBp < 0){
                showError(R.string.send_error, R.string.send_bp_not_enough);
                return false;
            }
        } catch(NetworkError e){
            serverController.showNetworkError(false, "checkBp");
            return false;
        }
        return true;
    }

    /**
     * Same rule as checkBp, but against the gold balance; the local is named totalMyBp but holds
     * gold.
     */
    public boolean checkGold(long price){
        if(price < 0){
            showError(R.string.send_error, R.string.send_gold_not_enough);
            return false;
        }
        try{
            long totalMyBp = serverController.getUserGold();
            totalMyBp -= price;
            if(totalMyBp < 0){
                showError(R.string.send_error, R.string.send_gold_not_enough);
                return false;
            }
        } catch(NetworkError e){
            serverController.showNetworkError(false, "checkGold");
            return false;
        }
        return true;
    }

    /**
     * Same rule as checkBp against the ruby balance, but failures show the two-button ruby pop.
     */
    public boolean checkRuby(long price) {
        if(price < 0){
            showRubyError();
            return false;
        }
        try{
            long totalMyRuby = serverController.getUserRuby();
            totalMyRuby -= price;
            if(totalMyRuby < 0){
                showRubyError();
                return false;
            }
        } catch(NetworkError e){
            serverController.showNetworkError(false, "checkRuby");
            return false;
        }
        return true;
    }

    public void showRubyError(){
        PopAct leftAct = new PopAct(mainController){
            public void run(){
                super.run();
            }
        };
        PopAct rightAct = new PopAct(mainController){
            @Override
            public void run(){
                super.run();
            }
        };
        menuController.showPop(R.string.send_error, R.string.send_ruby_not_enough, leftAct, rightAct );
    }
    /**
     * Pop for an ID found in the block list; its only action ends the app through
     * mainController.finish with a message naming the ID.
     */
    public void showSendBlock(){
        PopAct leftAct = new PopAct(mainController){
            public void run(){
                super.run();
                mainController.finish("쿠폰 보내기 차단:"+tvAppID);
            }
        };

        menuController.showPop(R.string.str_block_title, R.string.str_block_body, leftAct, null, false);
    }
    public void showNoID(){
        PopAct leftAct = new PopAct(mainController){
            public void run(){
                super.run();
            }
        };

        menuController.showPop(R.string.str_no_user_title, R.string.str_no_user_body, leftAct, null);
    }


    public void showCover(boolean show){
        scrollCoverTop.setVisible(show);
        scrollCoverBottom.setVisible(show);
    }

    /**
     * Pops hide the native edit fields and scroll covers for as long as they are up; onHidePop
     * brings them back.
     */
    public void onShowPop(){
        super.onShowPop();
        showCover(false);
        hideEdit();
    }

    public void onHidePop(){
        super.onHidePop();
        showCover(true);
        showEdit();
    }



    public void showEdit(){
        MyRunnable r = new MyRunnable(){
            @Override
            public void run(){
                editRuby.setVisibility(android.view.View.VISIBLE);
                editBp.setVisibility(android.view.View.VISIBLE);
                editGold.setVisibility(android.view.View.VISIBLE);

                editID.setVisibility(android.view.View.VISIBLE);
            }
        };
        activity.handler.post(r);
    }



    /**
     * After a confirmed transfer, records the completion on the server and refreshes the user
     * data; putRubySendAfter gets the same values that putRubySendPre got before the transfer.
     */
    public void onSendSuccess(long ruby, long bp, long gold, String id, String platformDB, String appName){

        mainController.showToast(R.string.str_send_complete);

        serverController.putRubySendAfter(ruby, bp, gold, id, platformDB, appName, "");
        serverController.updateUserData("전송 ruby : "+ruby+", bp : "+bp);

    }

    public void onSendFail(){
        mainController.showToast(R.string.str_send_error);
    }

    /**
     * Registers the send first to get sendIdx, then calls the platform's reward script with it.
     * Success requires a non-null reply of "ok" or "SUCCESS" and a User_id other than "none". On
     * success, balances are reloaded and the completion is recorded. Negative amounts skip the
     * server calls and report failure.
     */
    public boolean sendRuby(String platformDB, String platformDBUrl, String platformRewardPhp, long ruby, long bp, long gold){
        mainController.showProgressDialog();
        boolean result = false;
        if(ruby >= 0 && bp >= 0 && gold >= 0){
            long sendIdx = serverController.putRubySendPre(ruby, bp, gold, mainController.User_id, platformDB, appName, "");
            String res = mainController.serverController.sendRuby(platformDB, platformDBUrl, platformRewardPhp, mainController.User_id, ruby, bp, gold, sendIdx);
            if(res != null && !"none".equals(mainController.User_id) && (res.equals("ok") || res.equals("SUCCESS"))){
                mainController.getRuby();
                mainController.getBp();
                mainController.getGold();
                onSendSuccess(ruby, bp, gold, mainController.User_id, platformDB, appName);
                // Clearing the ID after success means the next send reads it again from Game_ID.
                tvAppID = null;
                result = true;
            } else{
                onSendFail();
            }
        } else{
            onSendFail();
        }
        mainController.hideProgressDialog();
        return result;
    }

    /**
     * Fills the confirm text from the standard template, or from the gtd template when the
     * selected image name contains "gtd". OK is wired only when no send is in progress. OK then
     * requires a reward ad, and the ad callback runs sendRuby, refreshes the user panel, clears
     * the fields and updates the remaining-count label.
     */
    public void showSendPop(String id, long ruby, long bp, long gold, String platformDB, String platformDBUrl, String platformRewardPhp){
        String s = resources.getString(R.string.send_confirm_value);
        s = s.replace("$g", UtilFunc.formatLength(gold));
        s = s.replace("$r", UtilFunc.formatLength(ruby));
        s = s.replace("$b", UtilFunc.formatLength(bp));

        if(this.selectImg.contains("gtd")){
            s = resources.getString(R.string.send_confirm_value_gtd);
            s = s.replace("$g", UtilFunc.formatLength(gold));
            s = s.replace("$r", UtilFunc.formatLength(ruby));
            s = s.replace("$b", UtilFunc.formatLength(bp));
        }

        SendConfirmPop pop = new SendConfirmPop(69, 300, 582, 600, mainController);
        pop.tvValue.setText(s, 28);
        pop.setData(selectImg, id, Plafom_ID, s);
        PopAct okAct = new PopAct(mainController){
            public void run(){
                // sending is raised before the ad starts and lowered only in the ad callback, so a
                // confirm pop opened meanwhile gets no OK action.
                sending = true;
                long ruby = (long) getTag("ruby");
                long bp = (long) getTag("bp");
                long gold = (long) getTag("gold");
                String platformDB = (String) getTag("platformDB");
                String platformDBUrl = (String) getTag("platformDBUrl");
                String platformRewardPhp = (String) getTag("platformRewardPhp");
                super.run();

                // The amounts and platform strings are copied again as tags onto the ad callback,
                // which reads them back when the ad reports completion.
                Act act = new Act(){
                    public void run(){
                        super.run();
                        long ruby = (long) getTag("ruby");
                        long bp = (long) getTag("bp");
                        long gold = (long) getTag("gold");
                        String platformDB = (String) getTag("platformDB");
                        String platformDBUrl = (String) getTag("platformDBUrl");
                        String platformRewardPhp = (String) getTag("platformRewardPhp");
                        sendRuby(platformDB, platformDBUrl, platformRewardPhp, ruby, bp, gold);
                        userViewSub.setData(serverController.userInfo);
                        clearEdit();
                        refreshSendCnt();
                        sending = false;
                    }
                };
                act.putTag("ruby", ruby);
                act.putTag("bp", bp);
                act.putTag("gold", gold);
                act.putTag("platformDB", platformDB);
                act.putTag("platformDBUrl", platformDBUrl);
                act.putTag("platformRewardPhp", platformRewardPhp);
                mainController.admobManager.showReward(act, 2, R.string.send_must_watch_ad);


            }
        };
        okAct.putTag("ruby", ruby);
        okAct.putTag("bp", bp);
        okAct.putTag("gold", gold);
        okAct.putTag("platformDB", platformDB);
        okAct.putTag("platformDBUrl", platformDBUrl);
        okAct.putTag("platformRewardPhp", platformRewardPhp);

        if(sending == false){
            pop.btnOk.setAct(okAct);
        }

        menuController.showPop(pop);
    }

    /**
     * Selects the default app at startup: its display name comes from a string resource and its
     * image name from the locale. appMap must contain that image name, or select gets null.
     */
    public void loadAppName(){

        String appName = resources.getString(R.string.str_send_eldorado);
        setApp(appName);

        String imgName = Define.isKR() ? "st_eldorado_kor.png" : "st_eldorado_eng.png";
        AppRadio appButton = appMap.get(imgName);
        select(appButton);
    }

    public void setApp(String appName){
        this.appName = appName;
    }

    /**
     * Clears the three amount fields on the UI thread and hides the keyboard; it does nothing
     * without an activity.
     */
    public void clearEdit(){
        if(activity == null){
            return;
        }

        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                editRuby.setText("");
                editBp.setText("");
                editGold.setText("");
            }
        });

        hideKey();
    }

    public void hideEdit(){
        if(activity == null){
            return;
        }

        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                editID.setVisibility(android.view.View.GONE);
                editRuby.setVisibility(android.view.View.GONE);
                editBp.setVisibility(android.view.View.GONE);
                editGold.setVisibility(android.view.View.GONE);
            }
        });

        hideKey();
    }

    /**
     * Hides the soft keyboard from each field's window; any one field that still holds focus could
     * keep it open.
     */
    public void hideKey(){
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if(editID != null){
                    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(editID.getWindowToken(), 0);
                }

                if(editRuby != null){
                    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(editRuby.getWindowToken(), 0);
                }

                if(editGold != null){
                    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(editGold.getWindowToken(), 0);
                }

                if(editBp != null){
                    InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(editBp.getWindowToken(), 0);
                }
            }
        });
    }



    /**
     * The scroller is not added with addDraw, so the menu advances it here.
     */
    public void update() {
        if(scrollView != null){
            scrollView.update();
        }
    }


    /**
     * Covers are drawn before the scroller so app icons sit over them. The backdrop, ID box and
     * tab bar come last so they draw over the rest.
     */
    public void draw(float[] mvpMatrix){
        super.draw(mvpMatrix);

        if(scrollView != null){
            scrollCoverTop.draw(mvpMatrix);
            scrollCoverBottom.draw(mvpMatrix);
            scrollView.draw(mvpMatrix);
        }
        if(backId != null){
            backId.draw(mvpMatrix);
        }
        if(idBase != null){
            idBase.draw(mvpMatrix);
        }
        if(tabView != null){
            tabView.draw(mvpMatrix);
        }
    }

    public void loadTextures(){
        super.loadTextures();


    }

    /**
     * The scroller gets the touch only if no other child claimed it and the point falls inside the
     * scroller's bounds.
     */
    public View onTouch(TouchEvent e){
        View child = super.onTouch(e);
        if(child == null && scrollView != null){
            if(scrollView.isTouched(e.x, e.y)){
                child = scrollView.onTouch(e);
            }
        }
        return child;
    }

    /**
     * Hides and clears the native fields, which belong to the activity layout and would otherwise
     * stay on screen after the menu is gone.
     */
    public void destroy(){
        super.destroy();
        hideEdit();
        clearEdit();
        hideAppMenu();

    }

    public void hideAppMenu(){
        if(appMenu != null){
            appMenu.setVisible(false);
        }
    }

    /**
     * The ID pop's edit field is hidden on every back press; the main menu opens only when the
     * base class reports that back was handled.
     */
    public boolean onBack(){
        boolean result = super.onBack();
        if(sendIdPop != null){
            sendIdPop.hideEditID();
        }
        if(result){
            menuController.startMenu(thisMenu, menuController.mainMenu, null);
        }
        return result;
    }

    /**
     * In non-KR builds, maps Korean platform labels to English ones by substring, first match
     * wins; anything else, and every label in KR builds, comes back unchanged.
     */
    public String platformNameChange(String platformName){
        if(Define.isKR() == false){
            if(platformName.contains("LG헬로")){
                platformName = "LG Hello";
            } else if(platformName.contains("LG 스마트")){
                platformName = "LG Smart TV";
            } else if(platformName.contains("KT올레")){
                platformName = "KT Olleh";
            } else if(platformName.contains("글로벌")){
                platformName = "Global";
            } else if(platformName.contains("딜라이브")){
                platformName = "Dlive";
            } else if(platformName.contains("삼성 스마트")){
                platformName = "SAMSUNG Smart TV";
            } else if(platformName.contains("안드로이드")){
                platformName = "Android TV";
            }
        }

        return platformName;
    }

    /**
     * Three description lines start at bg's bottom edge, spaced 30 apart; initSetText shows them
     * only when an ID is saved.
     */
    public void createSendDes(){
        sendDes=  new TextView(0, bg.virtualHeight ,bg.virtualWidth, 30, mainController);
        sendDes.setTextColor(Color.BLACK);
        sendDes2 =  new TextView(0, bg.virtualHeight, bg.virtualWidth, 30, mainController);
        sendDes2.setPositionY(sendDes.getAbsY()+30);
        sendDes2.setTextColor(Color.BLACK);
        sendDes3 =  new TextView(0, bg.virtualHeight, bg.virtualWidth, 30, mainController);
        sendDes3.setPositionY(sendDes.getAbsY()+60);
        sendDes3.setTextColor(Color.BLACK);
        desLimit = resources.getString(R.string.send_des_limit);
        desLimit = desLimit.replace("$n", Define.sendRubyLimit+"");
        desLimit = desLimit.replace("$d", Define.sendMax+"");

        desLimit2 = resources.getString(R.string.send_des_limit2);
        desLimit2 = desLimit2.replace("$r", Define.minRuby+"");
        desLimit2 = desLimit2.replace("$g", Define.minGord+"");
        desLimit2 = desLimit2.replace("$b", Define.minBP+"");

        sendDes.setText(desLimit , 18);
        sendDes2.setText(desLimit2 , 18);

        sendDes3.setText(R.string.send_des_limit3 , 18);

        bg.addView(sendDes);
        bg.addView(sendDes2);
        bg.addView(sendDes3);

    }

    /**
     * Set by selectPlatformDB on a match and read when the send action opens the confirm pop; a
     * lookup with no match leaves them as they were.
     */
    String platformDBUrl ;
    String platformRewardPhp ;

    /**
     * Returns the dbName of the first entry whose pName equals pcode exactly, or "" when none
     * matches.
     */
    public String selectPlatformDB(ArrayList<PlatformInfo> platformList, String pcode){
        String platformDB = "";
        for(int i=0; i<platformList.size(); i++){
            String pName = platformList.get(i).pName;
            if(pName.equals(pcode)){
                platformDB = platformList.get(i).dbName;
                platformDBUrl = platformList.get(i).dbUrl;
                platformRewardPhp = platformList.get(i).rewardPhp;
                break;
            }
        }
        return platformDB;
    }
}
