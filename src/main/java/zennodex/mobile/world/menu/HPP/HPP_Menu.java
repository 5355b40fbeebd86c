/*
 * Builds a vertically scrolling list of game rows from a comma-separated server string, one
 * HppButton per entry, and moves each row through a numeric reward state held in its checkNum.
 * init creates the scroll view first. createMain then parses each entry with gameSetData, lays out
 * its row, sets its state with Game_Install_Check, and keeps or destroys it. init finally sizes
 * the scroll container to the lowest row. A row's click action reads that state to open the row's
 * link, send a reward mail through serverController, or show a toast, and it rewrites the state
 * and label as it goes.
 */
package zennodex.mobile.world.menu.HPP;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.main.GameInfo;
import zennodex.mobile.world.menu.main.notice.ImageInfo;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;

import java.util.ArrayList;

public class HPP_Menu  extends Menu{

    /**
     * Created once by createScroll and cleared by destroy; update, draw and onTouch skip it while
     * it is null.
     */
    ScrollView scrollView;
    public View scrollContainer;


    /**
     * Read from the "gameInfo" key of the init parameter; only its name is used here, as the menu
     * title.
     */
    public GameInfo gameInfo;

    public HPP_Menu(MainController in_controller) {
        super(in_controller);
        dirName = "HPP";
    }

    public int checkNum;


    public boolean isEmpty;
    /**
     * Icon images indexed in step with the server entries, so entry i gets iconImageList.get(i).
     */
    public ArrayList<ImageInfo> iconImageList;
    /**
     * Scratch output of gameSetData: the name and comment of the entry just parsed, in the device
     * language. They are overwritten for every entry, so each row must read them before the next
     * entry is parsed.
     */
    public String setGameName;
    public String setGameSubName;
    /**
     * Order matters here: createScroll must run before createMain, which adds rows to
     * scrollContainer, and the height adjustment below needs those rows in place.
     */
    @Override
    public void init(MenuParam in_param) {
        super.init(in_param);

        if( in_param != null){
            if( in_param.containsKey("gameInfo") )
                gameInfo = (GameInfo) in_param.get("gameInfo");
        }
        setBaseColor("#dfdfdf");

        menuController.setActionBar(this);
        actionBar.changeBgGame();
        createScroll();

        setTitle();
        createMain();
        // With no server data no rows were added, so there is no bottom child to measure.
        if( isEmpty )
            return;
        // The container's scrollable height becomes the bottom edge of its lowest row; for
        // example, three kept rows end at 312 + 104 = 416.
        int virtualHeight = (int) scrollContainer.getBottomChild().virtualBottom;
        // The container is handed to the scroll view only when its height changed, which happens
        // once rows exist.
        if( virtualHeight != scrollContainer.virtualHeight ){
            scrollContainer.setVirtualHeight( virtualHeight );
            scrollView.addItem( scrollContainer );
        }
    }


    public void setTitle(){
        if( gameInfo == null)
            return;
        setTitle( gameInfo.name );
    }

    /**
     * Resets isEmpty, then builds one row per entry; isEmpty becomes true only when the server
     * string is null or empty.
     */
    public void createMain() {
        isEmpty = false;
        float startY = Define.surfaceHeight;
        float width   = Define.scaleY;

        iconImageList = mainController.imageRequester.loadImage("hppDir", "hpp/");
        // Rows start at y 92, and each kept row moves the next one down by 110 (its 104 height
        // plus a 6 gap), so three kept rows sit at 92, 202 and 312.
        float ContainerY = 92;

        // Entries are split on commas and the fields inside each entry on "||", so no field value
        // may contain either separator.
        String data = serverController.hppRequestData();
        if(data != null && !data.isEmpty()){
            String[] dataText = data.split(",");
            for (int i = 0; i < dataText.length; i++) {
                // With x 12 and width 696, each row has an equal 12 margin on both sides of the
                // 720-wide scroll view.
                HppButton button = new HppButton("ab_back.png", 12, ContainerY,  696, 104, mainController);
                // gameSetData must come first because it fills the fields that setImg, setTitle
                // and Game_Install_Check read. setImg must come before setTitle and
                // Game_Install_Check because it creates the text boxes they write to.
                gameSetData(button, dataText[i]);
                button.setImg(iconImageList.get(i));
                scrollContainer.addView(button);
                button.setTitle(setGameName, setGameSubName);
                // Click handler keyed on checkNum. States 1 and 2 open the URL and move to 5, and
                // state 5 pays out once the game is installed. States 3, 4, 7 and any other value
                // only show a toast, and state 4 also records "already" for a new user.
                button.setAct(new Act() {
                    @Override
                    public void run() {
                        super.run();
                        // The row is looked up through the "hppBtn" tag attached right after
                        // setAct, not captured from the loop variable.
                        HppButton btn = (HppButton) getTag("hppBtn");
                        if(btn.checkNum == 1 ) {
                            // On a first visit the server status is set to "false" before the link
                            // opens, so a later Game_Install_Check puts this row in state 2 or 5.
                            serverController.putHppUserStatus("false", btn.REWARD_WHY);
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(btn.URL));
                            activity.startActivity(intent);
                            // State 5 means the next click checks whether the game is now
                            // installed and pays out if it is.
                            btn.checkNum = 5;
                            if (Define.isKR()) {
                                btn.setRubyText(btn.REWARD_VALUE + "\n보상받기", "#ffffff", "downruby_bt1.png", 23);
                            }else{
                                btn.setRubyText(btn.REWARD_VALUE + "\nreward", "#ffffff", "downruby_bt1.png", 23);
                            }

                        }else if(btn.checkNum == 2){
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( btn.URL));
                            activity.startActivity(intent);
                            btn.checkNum = 5;
                            if (Define.isKR()) {
                                btn.setRubyText(btn.REWARD_VALUE + "\n보상받기", "#ffffff", "downruby_bt1.png", 23);
                            }else {
                                btn.setRubyText(btn.REWARD_VALUE + "\nreward", "#ffffff", "downruby_bt1.png", 23);
                            }
                        }else if(btn.checkNum == 3) {
                            mainController.showToast( R.string.HPP_ruby_completement );
                        }else if(btn.checkNum == 4 ) {
                            if (serverController.hppUserStatusCheck(btn.REWARD_WHY).equals("newuser")) {
                                serverController.putHppUserStatus("already",btn.REWARD_WHY );
                            }
                            mainController.showToast( R.string.HPP_ruby_ou );
                        }else if(btn.checkNum == 5 ) {
                            // getLaunchIntentForPackage returns null when no launchable app with
                            // that package name is installed; this null check is how installation
                            // is detected here and in Game_Install_Check.
                            Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(btn.PACKAGE_NAME);
                            String status = serverController.hppUserStatusCheck(btn.REWARD_WHY);
                            // A payout needs both an installed game and a server status of
                            // "false"; with any other status the row stays as it is and no toast
                            // appears.
                            if (launchIntent != null && status.equals("false") ) {
                                // REWARD_VALUE holds a decimal amount; for example, "500" sends
                                // 500 of "RUBY" in the reward mail.
                                long REWARDValue = Long.parseLong( btn.REWARD_VALUE );
                                if (Define.isKR()) {
                                    serverController.putRewardMailHpp(REWARDValue, "RUBY", btn.GAME_NAME_KOR + "루비 지급");
                                }else {
                                    serverController.putRewardMailHpp(REWARDValue, "RUBY", btn.GAME_NAME_ENG + "ruby reward");
                                }
                                mainController.showToast( R.string.HPP_ruby_complete );
                                if (Define.isKR()) {
                                    btn.setRubyText("완료", "#767676", "downruby_bt2.png", 20);
                                }else{
                                    btn.setRubyText("Complete", "#767676", "downruby_bt2.png", 20);
                                }
                                // State 3, together with the server status update, makes later
                                // clicks show only the completed toast.
                                btn.checkNum = 3;
                                serverController.updateHppUserStatus(btn.REWARD_WHY);
                            }else if(launchIntent == null && status.equals("false")){
                                mainController.showToast( R.string.HPP_ruby_notcomplete );
                                btn.setRubyText(btn.REWARD_VALUE, "#ffffff", "downruby_bt1.png", 23);
                                btn.checkNum = 2;
                            }
                        }else if(btn.checkNum == 7) {
                            mainController.showToast(R.string.HPP_ruby_max);
                        }else{
                            mainController.showToast(R.string.HPP_ruby_ou);
                        }
                    }
                });
                // Attaches the row to its own action so that run can reach it.
                button.act.putTag("hppBtn",button);
                // Sets checkNum and the labels from the server status, the install check and the
                // download count.
                Game_Install_Check(button);

                // Builds whose version name contains "test" keep rows whose STATUS is "develop" or
                // "maxDownload"; all other builds remove them.
                if (Define.versionName.contains("test")) {
                    if(button.checkNum == 4 || button.checkNum == 6 ){
                        // A new user whose game is already installed (state 4) is marked
                        // "already", so later checks fall into state 6, which is removed as well.
                        if(serverController.hppUserStatusCheck(button.REWARD_WHY).equals("newuser") ){
                            serverController.putHppUserStatus("already",button.REWARD_WHY );
                        }
                        button.destroy();
                    }else {
                        // Only kept rows advance the y position, so a removed row's slot is reused
                        // by the next entry.
                        ContainerY +=  110;
                        continue;
                    }
                }else {
                    if (button.STATUS.equals("develop") || button.STATUS.equals("maxDownload")) {
                        button.destroy();
                    } else if (button.checkNum == 4 || button.checkNum == 6) {
                        if(serverController.hppUserStatusCheck(button.REWARD_WHY).equals("newuser") ){
                            serverController.putHppUserStatus("already",button.REWARD_WHY );
                        }
                        button.destroy();
                    } else {
                        ContainerY += 110;
                        continue;
                    }
                }
            }
        }else{
            isEmpty = true;
        }
    }

    /**
     * Sets a row's state. It is 7 when the download count has reached MAXDOWN. Otherwise it
     * depends on installation and the server status: an uninstalled game gives 1 for "newuser", 2
     * for "false" and 3 for "true"; an installed game gives 4, 5 and 3; any other status gives 6.
     */
    public void Game_Install_Check(HppButton hpp_btn){
        String status = serverController.hppUserStatusCheck(hpp_btn.REWARD_WHY);
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(hpp_btn.PACKAGE_NAME);
        // Both counts are parsed as decimal ints, and the label shows them as, for example, "( 40
        // / 100 )".
        int download = Integer.parseInt(serverController.hppDownCheck(hpp_btn.REWARD_WHY));
        int maxDown = Integer.parseInt(hpp_btn.MAXDOWN);
        hpp_btn.MaxRuBy.setText("( " + download + " / " + hpp_btn.MAXDOWN + " )", 15);
        // The cap is checked first, so a full game gets state 7 even if it is installed or already
        // completed.
        if (download >= maxDown) {
            if (Define.isKR()) {
                hpp_btn.setRubyText("보상 불가", "#767676", "downruby_bt2.png", 20);
            } else {
                hpp_btn.setRubyText("No compensation", "#767676", "downruby_bt2.png", 15);
            }
            hpp_btn.checkNum = 7;
        } else if (launchIntent == null) {
            if (status.equals("newuser")) {
                hpp_btn.setRubyText(hpp_btn.REWARD_VALUE, "#ffffff", "downruby_bt1.png", 23);
                hpp_btn.checkNum = 1;
            } else if (status.equals("false")) {
                hpp_btn.setRubyText(hpp_btn.REWARD_VALUE, "#ffffff", "downruby_bt1.png", 23);
                hpp_btn.checkNum = 2;
            } else if (status.equals("true")) {
                if (Define.isKR()) {
                    hpp_btn.setRubyText("완료", "#767676", "downruby_bt2.png", 20);
                } else {
                    hpp_btn.setRubyText("Complete", "#767676", "downruby_bt2.png", 20);
                }
                hpp_btn.checkNum = 3;
            } else {
                hpp_btn.checkNum = 6;
            }

        } else if (status.equals("newuser")) {
            hpp_btn.checkNum = 4;
        } else if (status.equals("false")) {
            if (Define.isKR()) {
                hpp_btn.setRubyText(hpp_btn.REWARD_VALUE + "\n보상받기", "#ffffff", "downruby_bt1.png", 23);
            }else{
                hpp_btn.setRubyText(hpp_btn.REWARD_VALUE + "\nreward", "#ffffff", "downruby_bt1.png", 23);

            }
            hpp_btn.checkNum = 5;
        } else if (status.equals("true")) {
            if (Define.isKR()) {
                hpp_btn.setRubyText("완료", "#767676", "downruby_bt2.png", 20);
            }else{
                hpp_btn.setRubyText("Complete", "#767676", "downruby_bt2.png", 20);
            }
            hpp_btn.checkNum = 3;
        } else {
            hpp_btn.checkNum = 6;
        }
    }

    /**
     * Splits one entry on the literal "||" (the regex escapes the pipes) into 19 positional
     * fields, indices 0 to 18, and copies them onto the button. Fields 9 and 14 must be decimal
     * integers.
     */
    public void gameSetData(HppButton hpp_btn, String data) {
        String[] DateArray = data.split("\\|\\|");
        hpp_btn.STATUS = DateArray[0];        // 상태값
        hpp_btn.GAME_ID = DateArray[1];       // 게임 ID
        hpp_btn.DATE = DateArray[2];          // db 날짜 insert 되는값
        hpp_btn.ICON_NAME = DateArray[3];          // 아이콘 이름
        hpp_btn.START_DATE = DateArray[4];    // 보상 시작일
        hpp_btn.END_DATE = DateArray[5];      // 보상 만료일
        hpp_btn.PACKAGE_NAME = DateArray[6]; // 패키지 명
        hpp_btn.GAME_NAME_KOR = DateArray[7]; // 게임 이름 코리안
        hpp_btn.GAME_NAME_ENG = DateArray[8]; // 게임 이름 잉글리쉬
        hpp_btn.NAME_SIZE = Integer.parseInt(DateArray[9]); // 이름 사이즈
        hpp_btn.URL = DateArray[10];           // 이동할 주소값
        hpp_btn.COSTOMER_ID = DateArray[11];  // 게임 주체
        hpp_btn.COMMENT_KOR = DateArray[12];  // 코멘트 코리안
        hpp_btn.COMMENT_ENG = DateArray[13];  // 코멘트 잉글리쉬
        hpp_btn.COMMENT_SIZE = Integer.parseInt(DateArray[14]); // 코멘트 사이즈
        hpp_btn.TYPE = DateArray[15];            // 버튼 타입
        hpp_btn.REWARD_WHY = DateArray[16];         // 보상 구분
        hpp_btn.REWARD_VALUE = DateArray[17];       // 보상 값
        hpp_btn.MAXDOWN = DateArray[18];       //맥스 다운

        // Picks the Korean or English name and comment, which the caller then reads back from
        // setGameName and setGameSubName.
        if(Define.isKR()){
            setGameName = hpp_btn.GAME_NAME_KOR;
            setGameSubName = hpp_btn.COMMENT_KOR;
        }else{
            setGameName = hpp_btn.GAME_NAME_ENG;
            setGameSubName = hpp_btn.COMMENT_ENG;
        }

    }


    /**
     * Returns early when the view already exists, so a repeated init reuses it.
     */
    public void createScroll(){
        if( scrollView != null )
            return;
        Log.e("gh", "scroll");
        int width = 720;
        // Converts the surface height to virtual units and leaves 80 off; for example, a 1920
        // surface at scaleY 1.5 gives 1280 - 80 = 1200.
        int height = (int) (Define.surfaceHeight / Define.scaleY) - 80;

        scrollView = new ScrollView(-1, 0,0, width, height , mainController, ScrollView.TYPE_SCROLL_VERTICAL );
        scrollView.setSlide(true);
        // The movement limit is multiplied by scaleY so that it scales with the display.
        scrollView.setMoveLimit( Define.scrollTouchValue * Define.scaleY  );

        scrollContainer = scrollView.getContainer();
    }


    @Override
    public boolean onBack() {

        // When the base class returns false, this menu stays open and the false is passed on
        // unchanged.
        if (super.onBack()) {
            // 메인 메뉴로 돌아간다.
            menuController.startMenu(thisMenu, menuController.mainMenu, null);
            return true;
        }
        return false;
    }




    @Override
    public zennodex.mobile.world.menu.view.View onTouch(TouchEvent in_event) {
        zennodex.mobile.world.menu.view.View view = super.onTouch(in_event);
        // The base menu gets the touch first; the list sees it only if nothing there consumed it.
        if( view == null && scrollView != null ){
            view = scrollView.onTouch(in_event);
        }
        return view;
    }

    @Override
    public void update() {
        // Only the scroll view is stepped here; the base update is not called.
        if( scrollView != null )
            scrollView.update();
    }







    @Override
    public void draw(float[] in_matrix) {
        // The base is drawn first, so the list is drawn on top of it.
        super.draw(in_matrix);

        if( scrollView != null )
            scrollView.draw(in_matrix);
    }


    @Override
    public void destroy() {
        super.destroy();
        // Clearing the reference makes the null guards skip the list and lets createScroll build a
        // new one.
        scrollView = null;
    }



}
