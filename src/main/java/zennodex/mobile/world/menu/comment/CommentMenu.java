/*
 * Shows the comment board for one game: a fixed top area holding the currency bar, game tabs, two
 * notice slots and a count header; a vertical list of comments built from comma-separated server
 * strings; and an input bar. The input bar is a native Android EditText laid over a drawn
 * placeholder. init builds the static parts and starts a thread that fetches the notices and the
 * first page. It then posts an Act that builds the notices, header, list and input bar, in that
 * order, because the input bar is placed at the list's bottom. Reaching the list bottom starts a
 * CommentLoader thread for the next page. page, isLoading, endPage, scrollContainer and the height
 * counters are shared between these threads, the event callbacks and refreshScroll, which rebuilds
 * the list after a post, delete or block.
 */
package zennodex.mobile.world.menu.comment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.ActionBar;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.main.GameInfo;
import zennodex.mobile.world.menu.main.user.UserViewSub;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.ranking.LoadingPointView;
import zennodex.mobile.world.menu.tab.GameTabView;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.utility.UtilFunc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

public class CommentMenu extends Menu {

    /**
     * Virtual Y where the comment list starts, and the height of bgTop; createScroll subtracts it
     * from the screen height to size the list.
     */
    public static final float scrollY = 464;
    /**
     * Top of the white backdrop behind the notices, header and list; createBg fills from here to
     * the bottom of the screen.
     */
    float bgY = 287;
    int btnWidth = 100;
    public int editWidth = 694;
    public int editHeight = 78;
    /**
     * Height of the filler shown under the input bar while the keyboard is up, so the bar sits
     * this much higher than the keyboard top.
     */
    int editSpaceHeight = 80;

    public View bgTop;
    /**
     * Native view taken from the activity layout rather than drawn by this menu, so all changes to
     * it are posted to a UI-thread handler.
     */
    public EditText editComment;
    /**
     * Invisible child of editBase whose absolute position and size are copied onto editComment,
     * tying the native field to the drawn bar.
     */
    public View editDummy;
    public View editBase;
    public TextBox btnOk;
    public View testRect;
    public ScrollView scrollComment;
    /**
     * Most recent page loader; a new one is created by every startLoading call that passes its
     * guards.
     */
    public CommentLoader loader;
    /**
     * Set when the server answers "end" for a page; blocks further page loads until createScroll
     * resets it.
     */
    public boolean endPage;
    public TextView tvHeader;
    public LoadingPointView loadingPointView;
    public TextView tvLoading;
    /**
     * Sole item of scrollComment; every CommentItem is its child, and its virtual height is kept
     * equal to totalHeight so the scroll range matches the content. CommentLoader also uses its
     * identity to spot a rebuilt list.
     */
    public View scrollContainer;
    public View spaceEdit;
    public static String TAG = "CommentMenu";
    /**
     * Guards against starting a second page load while one is in flight.
     */
    public boolean isLoading = false;
    /**
     * Last page requested; page 0 comes from createList or refreshScroll, and startLoading
     * increments it before each load.
     */
    public int page;
    public GameInfo gameInfo;
    public Menu gameMenu;
    /**
     * Y for the next new item; getCommentItem recomputes it from the container's bottom child, and
     * reply insertion grows it.
     */
    float itemY = 0;
    /**
     * Sum of item heights plus gaps; it becomes the container height in addScrollData.
     */
    int totalHeight = 0;
    /**
     * Vertical gap counted after each item; it matches the +1 offset getCommentItem uses when
     * stacking items.
     */
    public static final int itemGapY = 1;


    public CommentMenu(MainController controller) {
        super(controller);
        dirName = "comment";
    }

    /**
     * Comment that the next submission replies to; null means a top-level post. onCompleteSubmit
     * clears it after every submit attempt.
     */
    CommentData replyComment;
    /**
     * Raw server strings for the notices and page 0; both are "none" or comma-separated entries.
     */
    String noticeData,listData;

    /**
     * Order matters here: setTitle and createGameTab read gameInfo, and createUserViewSub,
     * createGameTab and later createNotice add children to bgTop, so createBgTop must run before
     * them. createList returns at once; the list and input bar appear later from its thread.
     */
    public void init(MenuParam param){
        super.init(param);
        gameInfo = (GameInfo) param.get("gameInfo");
        gameMenu = (Menu)param.get("gameMenu");

        setBaseColor("#dfdfdf");

        menuController.setActionBar(thisMenu);
        noticeData = null;
        listData = null;

        setTitle();
        createBgTop();
        createUserViewSub();
        createGameTab();
        createBg();
        createLoadingPoint();
        createList();
        setReplyMode(null);
    }



    @Override
    public UserViewSub createUserViewSub() {
        // The box is a child of bgTop, so it is drawn with the top area; its three labels are
        // registered as separate touch targets.
        userViewSub = new UserViewSub(
                "co_rubygoldbpbox.png",
                12 , 92,
                696, 104, mainController);
        userViewSub.setData(serverController.userInfo);
        addTouch(userViewSub.tvRuby);
        addTouch(userViewSub.tvGold);
        addTouch(userViewSub.tvBp);
        bgTop.addView(userViewSub);
        return userViewSub;
    }


    public void createBgTop(){
        // Spans the full virtual width down to scrollY. draw paints it after the list, so list
        // items scrolled above the list top are hidden behind it.
        bgTop = new View("color_dfdfdf.png",
                0, 0, (int) Define.virtualWidth, (int) scrollY, mainController);
    }


    /**
     * Blocking network calls that must run off the event thread; createList calls them from its
     * own thread. The list request is page 0.
     */
    public void loadData() throws NetworkError {
        noticeData = serverController.getCommentNotice(gameInfo.tag);
        listData = serverController.getComment(0, gameInfo.tag);
    }

    public void createList(){

        // The fetch runs on a plain thread. On NetworkError only the stack trace is printed, so
        // the loading label stays and no notices, header, list or input bar are built.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadData();
                    // Views are built inside an Act queued with mainController.addEvent rather
                    // than on the network thread. createHeader must come before createScroll
                    // because addScrollData writes the count into tvHeader. createScroll must come
                    // before createEdit because editBase is placed at scrollComment.virtualBottom.
                    Act act = new Act(){
                        @Override
                        public void run() {
                            super.run();

                            createNotice(noticeData);
                            createHeader();
                            createScroll(listData);
                            createEdit();

                            if(tvLoading != null) tvLoading.setVisible(false);

                        }
                    };
                    mainController.addEvent(act);
                } catch (NetworkError networkError) {
                    networkError.printStackTrace();
                }
            }
        }).start();
    }


    public void createLoadingPoint(){
        // A 500 by 80 label centred in virtual coordinates; it is hidden once the list has been
        // built.
        tvLoading = new TextView(
                UtilFunc.getAlignVirtualCenterX(500),
                UtilFunc.getAlignVirtualCenterY(80),
                500, 80, mainController);

        tvLoading.setTextColor(Color.BLACK);
        tvLoading.setText("Loading...", 40);
        addDraw(tvLoading);
    }

    public void showNoticePop(CommentData data){

        // Lets a notice slot with no data ignore taps.
        if(data == null) return;

        CommentRankingPop pop = new CommentRankingPop( 69,390, 582, 501, mainController);
        pop.setData(data);
        menuController.showPop(pop);
    }



    /**
     * data must not be null; it is either "none" or comma-separated entries. Both slots are always
     * created. The first entry fills the upper slot with flag true, the second fills the lower
     * slot with false, and any further entries are ignored. For example, "a,b,c" fills the slots
     * with a and b.
     */
    public void createNotice(String data){
        ArrayList<String> list = new ArrayList<>();
        if(!data.equals("none")) list = new ArrayList<>(Arrays.asList(data.split(",")));


        CommentNotice commentNotice1 = new CommentNotice( 13, 287, 694, 60, mainController);
        commentNotice1.setAct(new Act(){
            @Override
            public void run() {
                super.run();
                // The Act's view is the tapped slot, cast back to read its commentData, which may
                // be null if the slot got no entry.
                CommentNotice commentNotice = (CommentNotice) view;
                showNoticePop(commentNotice.commentData);
            }
        });
        addTouch(commentNotice1);
        bgTop.addView(commentNotice1);

        // One-unit divider at y 347, the bottom edge of the upper slot (287 + 60).
        View line = new View("color_c9c9c9.png",
                0, 347, 694, 1, mainController);
        bgTop.addView(line);

        // Placed one unit below the upper slot, leaving that unit for the divider.
        CommentNotice commentNotice = new CommentNotice( 13, commentNotice1.virtualBottom+1f, 694, 60, mainController);
        bgTop.addView(commentNotice);
        commentNotice.setAct(new Act(){
            @Override
            public void run() {
                super.run();
                CommentNotice commentNotice = (CommentNotice) view;
                showNoticePop(commentNotice.commentData);
            }
        });
        addTouch(commentNotice);

        if(!list.isEmpty()) {
            if (list.size() == 1) {
                commentNotice1.setData(new CommentData(list.get(0)), true);
            }
            else {
                commentNotice1.setData(new CommentData(list.get(0)), true);
                commentNotice.setData(new CommentData(list.get(1)), false);
            }
        }
    }

    public void setReplyMode(CommentData comment){
        replyComment = comment;
    }

    public void createBg(){
        // Screen height converted to virtual units, minus bgY. For example, surfaceHeight 2560 and
        // scaleY 2 give 1280 − 287 = 993.
        int height =(int)  (Define.surfaceHeight / Define.scaleY - bgY);

        View bg2 = new View("color_ffffff.png",
                12, bgY,  696, height, mainController);
        addDraw(bg2);
    }

    public void createHeader(){

        // Header strip at y 418 whose bottom (463) sits one unit above the list top at 464. Its
        // text is written later by addScrollData.
        tvHeader = new TextView( "color_4e4e4e.png", 13 , 418, 694, 45, mainController);
        bgTop.addView(tvHeader);
    }

    public void setTitle(){
        setTitle(gameInfo.name);
    }


    /**
     * Only stores the references; the title and tabs built in init are not rebuilt.
     */
    public void setGame(Menu gameMenu, GameInfo gameInfo){
        this.gameMenu = gameMenu;
        this.gameInfo = gameInfo;
    }


    @Override
    public void createGameTab(){
        gameTabView = new GameTabView(-1, 13, 216, 694, 67, mainController);

        // TOWER and EGG games get a tab bar without ranking and only a game action. Other games
        // get both game and ranking actions, and WALK relabels the game tab. Each action passes
        // gameInfo and gameMenu so the target menu has the game context.
        if(gameInfo.tag.equals("TOWER") || gameInfo.tag.equals("EGG")){
            gameTabView.initNoRanking();
            gameTabView.setGameAct(new Act(){
                @Override
                public void run() {
                    super.run();
                    MenuParam param = new MenuParam();
                    param.put("gameInfo", gameInfo);
                    param.put("gameMenu", gameMenu);
                    menuController.startMenu(thisMenu, gameMenu, param);

                }
            });
            bgTop.addView(gameTabView);
        }
        else {
            gameTabView.init();
            if(gameInfo.tag.equals("WALK")) gameTabView.tabGame.setName(R.string.tab_walk);
            gameTabView.setGameAct(new Act() {
                @Override
                public void run() {
                    super.run();
                    MenuParam param = new MenuParam();
                    param.put("gameInfo", gameInfo);
                    param.put("gameMenu", gameMenu);

                    menuController.startMenu(thisMenu, gameMenu, param);
                }
            });
            gameTabView.setRankingAct(new Act() {
                @Override
                public void run() {
                    super.run();
                    MenuParam param = new MenuParam();
                    param.put("gameInfo", gameInfo);
                    param.put("gameMenu", gameMenu);

                    menuController.startMenu(thisMenu, menuController.rankingMenu, param);
                }
            });
            bgTop.addView(gameTabView);
        }
    }


    /**
     * editBase is the drawn bar placed at the list's bottom. editDummy is its invisible inner area
     * that positions the native field. spaceEdit is a hidden filler directly below the bar, shown
     * by onKeyboard while the keyboard is up. scrollComment must already exist.
     */
    public void createEdit(){
        editBase = new View( "rp_inputbox.png",
                13, scrollComment.virtualBottom,
                editWidth, editHeight, mainController);
        editDummy = new View(-1,
                7,7, 598, 64, mainController);
        editDummy.setVisible(false);
        editBase.addView(editDummy);
        spaceEdit = new View( "color_f1f1f1.png",
                0, editBase.virtualHeight, editBase.virtualWidth, editSpaceHeight, mainController);
        spaceEdit.setVisible(false);
        editBase.addView(spaceEdit);


        // The field is configured through activity.handler because Android views may only be
        // changed on the UI thread.
        editComment = (EditText) activity.findViewById(R.id.edit_comment);
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                // Ten virtual units in pixels. The field is shifted right by this amount and
                // narrowed by the same amount, so its right edge stays on the placeholder's right
                // edge.
                float padding = (Define.scaleX * 10);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)editComment.getLayoutParams();
                editComment.setLayoutParams(lp);
                lp.width =  (int)editDummy.width - (int)padding;
                lp.height = (int)editDummy.height;
                editComment.setX(editDummy.getAbsX() + padding);
                editComment.setY(editDummy.getAbsY());
                editComment.setVisibility(android.view.View.VISIBLE);
                editComment.setTypeface(mainController.menuController.font);
                // Text size is given in pixels: 26 virtual units scaled by scaleX.
                editComment.setTextSize(TypedValue.COMPLEX_UNIT_PX, Define.scaleX * 26);
                // Caps typed input at commentMaxLength characters before any submit check runs.
                InputFilter[] FilterArray = new InputFilter[1];
                FilterArray[0] = new InputFilter.LengthFilter(Define.commentMaxLength);
                editComment.setFilters(FilterArray);
                editComment.setHint(R.string.comment_hint);
            }
        });



        // Send button at x 612 inside the bar, just right of the placeholder, which ends at 7 +
        // 598 = 605.
        btnOk = new TextBox("rp_inputbox_sendbt.png", 612f, 3f,
                75, 68,  mainController);
        btnOk.setText(R.string.comment_send, 23);
        btnOk.setExpandTouch(true, 2);
        editBase.addView(btnOk);
        addTouch(btnOk);


        // The progress dialog is shown first, and every exit path hides it, either directly or
        // through onCompleteSubmit. Checks run in this order: comment block, checkText, daily
        // count, empty text; only then is the comment posted.
        btnOk.setAct(new Act(){
            @Override
            public void run() {
                super.run();

                mainController.showProgressDialog();

                if(serverController.isCommentBlock()){
                    mainController.hideProgressDialog();
                    showError(R.string.comment_block_title, R.string.comment_block_body);
                    return;
                }


                String text = editComment.getText().toString();

                if(!checkText(text)){
                    onCompleteSubmit();
                    return ;
                }

                try {

                    String cnt = serverController.getCommentDayCnt(gameInfo.tag);
                    // Refused only when the server's count for this game is greater than
                    // commentDayMax; with a limit of 10, a count of 10 still posts and 11 is
                    // refused.
                    if(Integer.valueOf(cnt) > Define.commentDayMax){
                        onCompleteSubmit();
                        // "$n" in the localized message is replaced by the limit.
                        String error = resources.getString(R.string.comment_error_day_limit).replace("$n", Define.commentDayMax + "");
                        showError(resources.getString(R.string.comment_error_title), error);
                        return ;
                    }


                    if(text.isEmpty()){
                        onCompleteSubmit();
                        showError(R.string.comment_error_title, R.string.comment_error_empty);
                        return;
                    }

                    // A set replyComment sends the text as a reply to that comment; otherwise it
                    // becomes a top-level comment.
                    if(replyComment != null){
                        serverController.putCommentReply(replyComment, gameInfo.tag, text);
                    }
                    else {
                        serverController.putComment(gameInfo.tag, text);
                    }

                    // The list is rebuilt from page 0 so the new comment shows. onCompleteSubmit
                    // then clears reply mode and the input.
                    refreshScroll();
                    onCompleteSubmit();
                } catch (NetworkError networkError) {
                    // A network failure is reported through serverController, and the input is
                    // still cleared and reply mode reset.
                    serverController.showNetworkError(false, "comment btnOk");
                    onCompleteSubmit();
                }
            }
        });
    }

    /**
     * Three tests, any of which can fail the text. The whole text must match the commentPassText
     * pattern. It must not contain any exceptionNames entry as a substring. It must not contain
     * every character of any exceptionNameContains entry, in any order or position; for example,
     * an entry "abc" blocks "c..b..a". A toast is shown on failure.
     */
    public boolean checkText(String text){
        boolean pass = Pattern.matches( Define.commentPassText, text);

        for(int i = 0; i < Define.exceptionNames.size(); i++){
            if(text.contains(Define.exceptionNames.get(i))){
                pass = false;
                break;
            }
        }

        // blocked when every character of a listed name appears in the text
        for(int i = 0; i < Define.exceptionNameContains.size(); i++){
            String exceptionName = Define.exceptionNameContains.get(i);
            // Starts false for an empty entry, so an empty list element never blocks every text.
            boolean isBlock = !exceptionName.isEmpty();
            for(int j = 0; j < exceptionName.length(); j++){
                if(!text.contains(String.valueOf(exceptionName.charAt(j)))){
                    isBlock = false;
                    break;
                }
            }

            if(isBlock){
                pass = false;
                break;
            }
        }

        if(!pass) mainController.showToast(R.string.comment_wrong_text);


        return pass;
    }


    @Override
    public void onKeyboard(float y, boolean show){
        if(editBase == null) return;
        float _y = y - editBase.height;

        if(!show) {
            _y = scrollComment.bottom;
            spaceEdit.setVisible(false);
        }
        else {
            _y -= editSpaceHeight;
            spaceEdit.setVisible(true);
        }

        // Skips repositioning when the target Y equals the last one applied.
        if(preEditY == _y) return;

        editBase.setPositionY(_y);
        editComment.setY(editDummy.getAbsY());
        editComment.bringToFront();

        preEditY = _y;
    }

    /**
     * Last Y applied by onKeyboard; it starts at 0.
     */
    float preEditY = 0;

    /**
     * Page 0 is fetched first, so on NetworkError the old list stays untouched. Replacing the list
     * through createScroll swaps scrollContainer, which makes any running CommentLoader discard
     * its result. btnOk is then removed and re-registered for touch after the new items have
     * registered theirs.
     */
    public void refreshScroll(){
        try {
            listData = serverController.getComment(0, gameInfo.tag);
            scrollComment.destroy();
            removeDraw(scrollComment);
            createScroll(listData);
            removeTouch(btnOk);
            addTouch(btnOk);
        } catch (NetworkError networkError) {
            networkError.printStackTrace();
        }
    }

    /**
     * The clear is posted to the field itself so it runs on the UI thread, whichever thread calls
     * this.
     */
    public void onCompleteSubmit(){
        setReplyMode(null);
        mainController.hideProgressDialog();
        editComment.post(new Runnable() {
            @Override
            public void run() {
                editComment.getText().clear();
            }
        });
    }


    /**
     * The OK action only runs PopAct's default behaviour; there is no cancel action.
     */
    public void showError(String title, String body){

        PopAct okAct = new PopAct(mainController){
            @Override
            public void run() {
                super.run();
            }
        };

        menuController.showPop(title, body, okAct, null);
    }

    /**
     * Resolves both resource ids to strings and forwards them to the String overload.
     */
    public void showError(int title, int body){
        String s1 = resources.getString(title);
        String s2 = resources.getString(body);
        showError(s1,s2);
    }

    /**
     * Resets all paging state for a fresh list. The list height is the screen height in virtual
     * units minus scrollY minus editHeight, so the list ends where the input bar begins; for
     * example, 1280 − 464 − 78 = 738.
     */
    public void createScroll(String data){
        isLoading = false;
        endPage = false;
        page = 0;

        float h = (int)( Define.surfaceHeight / Define.scaleY);
        int scrollHeight = (int)( h - scrollY - editHeight);

        itemY = 0;
        totalHeight = 0;
        scrollComment = new ScrollView(-1, 13,464,
                694, scrollHeight, mainController, ScrollView.TYPE_SCROLL_VERTICAL);
        scrollComment.setSlide(true);
        scrollComment.setMoveLimit(Define.scrollTouchValue * Define.scaleY);

        // The 100-unit starting height is replaced with totalHeight as soon as addScrollData runs.
        scrollContainer = new View(0, 0, scrollComment.virtualWidth, 100, mainController);


        scrollComment.addItem(scrollContainer);

        addScrollData(data);

        // Scrolling to the bottom requests the next page; startLoading's guards drop repeated
        // triggers.
        scrollComment.setActOnBottom(new Act(){
            @Override
            public void run() {
                super.run();
                startLoading();
            }
        });
    }

    /**
     * page is incremented before the loader is built, so the loader's field initializer captures
     * the new number. Both isLoading and endPage stop a load from starting.
     */
    public void startLoading(){
        if(isLoading) {
            return;
        }
        if(endPage) {
            return;
        }

        isLoading = true;
        page++;
        loader = new CommentLoader();
        loader.start();
    }

    /**
     * Fields are set when startLoading constructs the thread, capturing the page and the list it
     * belongs to. Results for a list that refreshScroll has since replaced are dropped. An "end"
     * answer undoes the page increment and sets endPage. Other data is handed to an Act on the
     * menu event queue, which appends it.
     */
    class CommentLoader extends Thread{
        // The page and list this load belongs to; createScroll replaces the list on a rebuild.
        final int loadPage = page;
        final View container = scrollContainer;

        @Override
        public void run() {

            try {
                String data = serverController.getComment(loadPage, gameInfo.tag);
                // isLoading is left alone on this path because createScroll has already reset it
                // for the new list.
                if(container != scrollContainer) return;
                if(data.equals("end")) {
                    isLoading = false;
                    // Puts page back to the last page that returned data, so page counts only
                    // loaded pages.
                    page--;
                    Log.e(TAG, "data is none");
                    endPage = true;
                    mainController.hideProgressDialog();
                    return;
                }
                Log.e(TAG, "CommentLoader start");


                Act act = new Act(){
                    @Override
                    public void run() {
                        super.run();
                        // Checked again because the list can be rebuilt between the thread
                        // finishing and this Act running.
                        if(container != scrollContainer) return;
                        String data = (String) getTag("data");
                        addScrollData(data);
                        isLoading = false;
                        mainController.hideProgressDialog();
                    }
                };

                act.putTag("data", data);
                menuController.addEvent(act);
            } catch (NetworkError networkError) {
                serverController.showNetworkError(false, "CommentLoader");
                // Only clears the flag when it still belongs to the list this load started for.
                if(container == scrollContainer) isLoading = false;
                mainController.hideProgressDialog();
            }

        }
    }


    /**
     * Accepts "none" or comma-separated entries and appends them after the existing children
     * through addScroll. It then sets the container height to the running totalHeight. Finally it
     * fetches the total count and writes "title(count)" into tvHeader; if that request fails, the
     * header keeps its old text.
     */
    public void addScrollData(String data){
        ArrayList<String> list = new ArrayList<>();
        if(data.equals("none")) list = new ArrayList<>();
        else list = new ArrayList<>(Arrays.asList(data.split(",")));

        float addY = 0;
        CommentItem lastItem = null;
        if(!scrollContainer.childList.isEmpty()) {
            // The cast assumes every child of the container is a CommentItem; addScrollData and
            // getCommentReply add nothing else.
            lastItem = (CommentItem) scrollContainer.getBottomChild();
            addY = 0 + lastItem.virtualBottom;
        }
        if(addY != 0) {
            Log.e(TAG, "lastItem : " + lastItem.y);
        }

        addScroll(list, false);

        scrollContainer.setVirtualHeight(totalHeight);

        try {
            String cnt = serverController.getCommentCnt(gameInfo.tag);
            tvHeader.setText(resources.getString(R.string.comment_title) + "(" + cnt + ")", 25);
        } catch (NetworkError networkError) {
            networkError.printStackTrace();
        }
    }

    /**
     * "empty" means no replies. Replies are stacked from one unit below the parent, each followed
     * by a one-unit gap; for example, heights 100 and 80 give positions parent bottom + 1 and +
     * 102 and a total of 182. Later siblings are moved down by that total, the replies are
     * appended, and itemY, totalHeight and the container height all grow by the same amount.
     */
    public void getCommentReply(CommentItem parent){
        CommentData data = parent.commentData;

        try {
            String commentData = serverController.getCommentReply(data, gameInfo.tag);
            ArrayList<String> list = new ArrayList<>();
            if(commentData.equals("empty")) return;
            list = new ArrayList<>(Arrays.asList(commentData.split(",")));

            ArrayList<CommentItem> itemList = new ArrayList<>();

            float preY = parent.virtualBottom + 1;
            int totalReplyHeight = 0;
            for(int i = 0; i < list.size(); i++) {
                CommentItem item = getCommentItemReply(list.get(i), true, preY, parent);
                item.setAct(new Act(){
                    @Override
                    public void run() {
                        super.run();
                        CommentItem commentItem = (CommentItem) view;
                    }
                });
                totalReplyHeight += item.virtualHeight + 1;
                itemList.add(item);
                preY += 1 + item.virtualHeight;
            }


            // shift the items after the parent down by totalReplyHeight
            boolean isAfter = false;
            for(int i = 0; i < scrollContainer.childList.size(); i++){
                CommentItem target = (CommentItem) scrollContainer.childList.get(i);

                if(isAfter){
                    if(target.virtualY < parent.virtualY) continue;
                    target.setVirtualPositionY(target.virtualY + totalReplyHeight);
                }

                // The parent is not moved because the shift check runs before isAfter is set; once
                // the parent is found, isAfter stays true for every later child.
                if(isAfter == false){
                    if(target == parent) isAfter = true;
                    else isAfter = false;
                }
            }

            for(int i = 0; i < itemList.size(); i++){
                CommentItem item = itemList.get(i);
                // Replies are appended at the end of childList; their on-screen order comes only
                // from the Y values set above.
                scrollContainer.addView(item);
            }



            itemY += totalReplyHeight;
            totalHeight += totalReplyHeight;
            scrollContainer.setVirtualHeight( scrollContainer.virtualHeight + totalReplyHeight);

        } catch (NetworkError networkError) {
            networkError.printStackTrace();
        }
    }

    /**
     * Each item places itself below the current bottom child, and totalHeight grows by its height
     * plus itemGapY, matching that one-unit spacing.
     */
    public void addScroll(ArrayList<String> list, boolean isReply){
        for(int i = 0; i < list.size(); i++) {
            CommentItem item = getCommentItem(list.get(i), isReply);
            item.setAct(new Act(){
                @Override
                public void run() {
                    super.run();
                    CommentItem commentItem = (CommentItem) view;
                }
            });
            scrollContainer.addView(item);
            totalHeight += item.virtualHeight + itemGapY;
        }
    }


    /**
     * The text is wrapped to the item's comment width at size 23, and its measured height sets the
     * item height. The item is placed one unit below the container's bottom child, or at itemY
     * when the container is empty, which is 0 after createScroll. The portrait is only touchable
     * for admins.
     */
    public CommentItem getCommentItem(String data, boolean isReply){
        CommentData commentData = new CommentData(data);
        commentData.comment = getNewLineText(commentData.comment,
                CommentItem.getCommentWidth(isReply), 23, menuController.font);

        int optiHeight = getOptiHeight(commentData.comment, 23, 2);
        int height = CommentItem.getCommentHeight(optiHeight);


        View lastChild = scrollContainer.getBottomChild();
        if(lastChild != null) itemY = lastChild.virtualBottom + 1;

        CommentItem item = new CommentItem(0, itemY, scrollComment.virtualWidth, height, optiHeight,
                mainController, isReply);
        item.setData(commentData, gameInfo.tag);

        if(Define.isAdmin) addTouch(item.imgChar);
        addTouch(item.tvReplyShow);
        addTouch(item.tvReply);
        addTouch(item.btnRemove);
        addTouch(item.imgLike);
        addTouch(item.imgUnlike);
        return item;
    }

    /**
     * The caller supplies the Y. Linking the parent's data lets deletion decrement the parent's
     * reply count. Only the remove, like and unlike controls, plus the portrait for admins, are
     * registered for touch.
     */
    public CommentItem getCommentItemReply(String data, boolean isReply, float y, CommentItem parent){
        CommentData commentData = new CommentData(data);
        commentData.setMainComment(parent.commentData);
        commentData.comment = getNewLineText(commentData.comment,
                CommentItem.getCommentWidth(isReply), 23, menuController.font);

        int optiHeight = getOptiHeight(commentData.comment, 23, 2);
        int height = CommentItem.getCommentHeight(optiHeight);

        CommentItem item = new CommentItem(0, y
                , scrollComment.virtualWidth, height, optiHeight,
                mainController, isReply);
        item.setData(commentData, gameInfo.tag);
        if(Define.isAdmin) addTouch(item.imgChar);
        addTouch(item.btnRemove);
        addTouch(item.imgLike);
        addTouch(item.imgUnlike);
        return item;
    }



    /**
     * The pixel height of the first line with non-zero bounds is used as the height of every line.
     * The total is that height times the line count plus the scaled gap between lines. For
     * example, 30 px lines, three lines and gap 2 at scaleY 2 give 3×30 + 2×4 = 98. If every line
     * measures zero, the result is 0.
     */
    public int getOptiHeight(String text, int textSize, int gap){
        int defGapY = (int) (gap * Define.scaleY);
        String []split = text.split("\n");

        int maxValue = 0;

        Paint paint = new Paint();
        paint.setTextSize(Define.scaleY * textSize);
        int height = 0;
        for(int i = 0; i < split.length; i++){
            String t = split[i];

            Rect r = new Rect();
            paint.getTextBounds(t, 0, t.length(), r);
            height = r.height();
            if(height != 0) {
                maxValue = height;
                break;
            }
        }


        if(split.length != 0) maxValue = maxValue * split.length + defGapY * (split.length-1);

        return maxValue;
    }

    /**
     * Greedy wrap, one character at a time. The width is converted to pixels, truncated to an int,
     * and each character is added to the current line. When the measured line would reach or
     * exceed the width, the line is closed before that character. An explicit newline is copied
     * through and starts a new line. Null text gives an empty string.
     */
    public String getNewLineText (String text, int width, int textSize, Typeface font) {
        String newText = "";


        width *= Define.scaleX;

        if(text == null) return "";

        char []textChar = text.toCharArray();

        Paint textPaint = new Paint();
        textPaint.setTextSize(Define.scaleY * textSize);
        textPaint.setTypeface(font);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);

        float textWidth = 0;

        String tempStr = "";

        Rect rect = new Rect();

        for (int i = 0; i < textChar.length; i++) {

            char tempOutputChar = textChar[i];

            String nextStr = tempStr + tempOutputChar;

            textPaint.getTextBounds(nextStr, 0, nextStr.length(), rect);

            textWidth = textPaint.measureText(nextStr);


            if (tempOutputChar == '\n') {
                newText += nextStr;

                tempStr = "";

            } else if (textWidth  >= width) {
                // the overflowing character starts the next line
                newText += tempStr + "\n";

                tempStr = String.valueOf(tempOutputChar);
            } else {
                tempStr = nextStr;
            }
        }

        newText += tempStr;


        return newText;
    }


    /**
     * The popup shows the unwrapped original text, re-wrapped to the popup body width. The author
     * or an admin gets a red remove button whose action deletes the comment, as a reply when it
     * has a main comment, and rebuilds the list. For admins, tapping the title also blocks the
     * author. Everyone else gets a single button that only closes the popup.
     */
    public void showComment(final CommentItem commentItem){
        String comment = commentItem.tvComment.text;


        PopAct okAct = new PopAct(mainController){
            @Override
            public void run() {
                super.run();
                CommentItem item = (CommentItem) getTag("item");
                removeComment(item, item.commentData.mainData != null);
                refreshScroll();
            }
        };
        okAct.putTag("item", commentItem);

        PopAct cancelAct = new PopAct(mainController){
            @Override
            public void run() {
                super.run();
            }
        };

        String id = serverController.userInfo.getId();
        boolean isAdmin = serverController.checkAdmin();
        String body = menuController.getNewLineText(commentItem.oriComment, PopView.bodyWidth, PopView.bodyFontSize,
                menuController.fontLight);

        if(commentItem.id.equals(id) || isAdmin){
            PopView pop = menuController.showPop(commentItem.tvName.text, body, okAct, cancelAct);
            pop.btnOk.setTextColor(Color.RED);
            pop.btnOk.setText(R.string.comment_btn_remove, 30);
            pop.btnCancel.setText(R.string.str_pop_confirm, 30);

            if(isAdmin){
                Act blockAct = new Act(){
                    @Override
                    public void run() {
                        super.run();
                        String id = (String) getTag("id");
                        String comment = (String) getTag("comment");
                        serverController.commentBlock(id, comment);
                    }
                };
                blockAct.putTag("id", commentItem.id);
                // The block request carries the wrapped popup body rather than the raw comment
                // text.
                blockAct.putTag("comment", body);
                pop.title.setAct(blockAct);
                pop.addTouch(pop.title);
            }

        }
        else {
            menuController.showPop(commentItem.tvName.text, body, cancelAct, null);
        }
    }


    /**
     * Confirmation popup whose title and body are fixed strings, with the body including the
     * user's name. Confirming blocks that user with the comment's text, rebuilds the list and
     * shows the progress dialog meanwhile.
     */
    public void showCommentBlockPop(final CommentData data){
        PopAct cancelAct = new PopAct(mainController){
            @Override
            public void run() {
                super.run();
            }
        };

        PopAct okAct = new PopAct(mainController){
            @Override
            public void run() {
                super.run();
                mainController.showProgressDialog();
                CommentData data = (CommentData) getTag("commentData");
                serverController.commentBlock(data.id, data.comment);

                refreshScroll();
                mainController.hideProgressDialog();
            }
        };

        okAct.putTag("commentData", data);

        String title = "사용자 댓글 블럭";
        String body = data.name + "를 정말로 차단 및 \n모든 댓글 삭제 하시겠습니까?";
        menuController.showPop(title, body, okAct, cancelAct);
    }


    /**
     * The request is sent under the game tag with "_REPLY" appended for replies. When the comment
     * has a main comment, that comment's count is decremented. A network failure only prints a
     * stack trace, with no message to the user.
     */
    public void removeCommentClear(CommentItem commentItem, boolean isReply){
        try {
            String gameTag = (isReply == true) ? gameInfo.tag + "_" + "REPLY" : gameInfo.tag;
            serverController.removeCommentClear(commentItem, gameTag);

            if(commentItem.commentData.mainData != null) {
                serverController.discountComment(commentItem.commentData.mainData, gameInfo.tag);
            }

        } catch (NetworkError networkError) {
            networkError.printStackTrace();
        }
    }

    /**
     * Same tag choice and parent-count decrement as removeCommentClear, but uses
     * serverController.removeComment. A failure only prints a stack trace.
     */
    public void removeComment(CommentItem commentItem, boolean isReply){
        try {
            String gameTag = (isReply == true) ? gameInfo.tag + "_" + "REPLY" : gameInfo.tag;
            serverController.removeComment(commentItem, gameTag);

            if(commentItem.commentData.mainData != null) {
                serverController.discountComment(commentItem.commentData.mainData, gameInfo.tag);
            }

        } catch (NetworkError networkError) {
            networkError.printStackTrace();
        }
    }

    @Override
    public void onShowSetting(){
        super.onShowSetting();
    }

    @Override
    public void onHideSetting(){
        super.onHideSetting();
    }
    @Override
    public void onShowPop(){
        // The native field is hidden, its text cleared and the keyboard closed while a popup is
        // open, and the field is shown again when the popup closes.
        super.onShowPop();
        hideEdit();
    }
    @Override
    public void onHidePop(){
        super.onHidePop();
        showEdit();
    }

    /**
     * Posted to the UI thread. The null check covers calls made before createEdit has run, such as
     * a popup or destroy while the list is still loading.
     */
    public void hideEdit(){
      if(activity != null)  activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if(editComment != null) {
                    editComment.setVisibility(android.view.View.GONE);
                    editComment.setText("");
                }
            }
        });
        hideKey();
    }

    public void hideKey(){
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                if(editComment != null) {
                   InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                   imm.hideSoftInputFromWindow(editComment.getWindowToken(), 0);
                }
            }
        });

    }

    /**
     * Posted through mainController.handler. It shows the field, focuses it and asks for the soft
     * keyboard with flag 2, the value of InputMethodManager.SHOW_FORCED.
     */
    public void showKey(){
        mainController.handler.post(new Runnable() {
            @Override
            public void run() {
                showEdit();
                editComment.requestFocus();
                InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editComment, 2);
            }
        });
    }


    public void showEdit(){
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                editComment.setVisibility(android.view.View.VISIBLE);
            }
        });
    }





    @Override
    public void update() {
        // The list is the only child updated here, so its scrolling advances each frame.
        if(scrollComment != null) scrollComment.update();
    }


    /**
     * Drawing order gives the layering: base menu, then the list, then bgTop over items scrolled
     * above the list, then the input bar on top.
     */
    @Override
    public void draw(float[] mvpMatrix){
        super.draw(mvpMatrix);
        if(scrollComment != null) scrollComment.draw(mvpMatrix);
        if(testRect != null) testRect.draw(mvpMatrix);
        if(bgTop != null) bgTop.draw(mvpMatrix);
        if(editBase != null) editBase.draw(mvpMatrix);
    }





    @Override
    public boolean onBack(){
        // Returning to the main menu only happens when the base class allows the back action.
        boolean back = super.onBack();

        if(back) {
            menuController.startMenu(thisMenu, menuController.mainMenu, null);
        }
        return back;
    }




    @Override
    public void loadTextures(){
        super.loadTextures();
    }

    @Override
    public View onTouch(TouchEvent event){
        // The base result is replaced by the list's own touch handling whenever the touch falls
        // inside the list bounds.
        View view =  super.onTouch(event);

        if(scrollComment != null && scrollComment.isTouched(event.x, event.y)) {
            view = scrollComment.onTouch(event);
        }

        return view;
    }


    @Override
    public void destroy(){
        // The native field belongs to the activity layout, so it is hidden, cleared and the
        // keyboard closed here. Nulling scrollComment makes update, draw and onTouch skip the
        // list.
        super.destroy();
        destroyActionBar();

        hideEdit();
        scrollComment = null;
    }

    public void destroyActionBar(){
        ActionBar actionBar = this.actionBar;
    }
}
