/*
 * Builds the special-event draw screen: a grid of numbered buttons where each one either shows a
 * reward already won or opens a draw popup. init lays out the screen in a fixed order, and
 * createGachaTable asks the server for the current state before it builds the buttons.
 * createUnderDes reads the tableBottom value that the grid sets, so the grid must be built first.
 * getEventGachaAct builds the act that checks the player's currency, asks the server for a draw
 * and refreshes the pick lists. On success it marks the chosen button and starts the reveal: a
 * numbered card, then a sprite animation after 500 ms, then the result view, which onBack closes
 * while spriteBackDim is visible.
 */
package zennodex.mobile.world.menu.specialEvent;

import android.graphics.Paint;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.DelayAct;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.effect.SpriteView;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.egg.Hit.HitImages;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EventGachaMenu extends Menu {

    public View pickView;

    /**
     * Number of motion frames that createSpriteImageList loads, named spevent_draw_motion1.png
     * through spevent_draw_motion6.png.
     */
    int spriteViewImageCnt = 6;
    public ArrayList<HitImages> imageList;
    public View spriteBackDim;
    /**
     * Vertical offset added to most virtual y positions on this screen and also handed to the
     * action bar.
     */
    public float bannerY = 100;
    private EventGacahResultView eventGacahResultView;
    /**
     * Bottom edge of the last grid button, set in createGachaTable; it stays 0 until that method
     * has run.
     */
    private float tableBottom;
    /**
     * Remaining event-money draws for today, taken from the EVENT_MONEY_TODAY response key; a
     * value of zero or less makes new picks use RUBY.
     */
    public int todayEventMoneyGachaLeft;
    /**
     * Replaced on every draw request; the sprite post act reads its product to fill the result
     * view.
     */
    public EventGachaResultInfo lastEventGachaResultInfo;

    public EventGachaMenu(MainController mainController) {
        super(mainController);
        dirName = "specialEvent";
        // These collections must exist before init calls createGachaTable, which fills them
        // through getGachaInfo.
        pickGachaNumList = new ArrayList<>();
        pickGachaProductList = new ArrayList<>();
        productMap = new HashMap<>();
    }

    public void init(MenuParam menuParam) {
        super.init(menuParam);
        setBaseColor(0,0,0);
        menuController.setActionBar(thisMenu);
        actionBar.changeBgRed();
        actionBar.setTitle(R.string.eldorado_special_event_gacha_title);
        actionBar.setVirtualPositionY(bannerY);
        // The background image name comes from the server, not from a fixed file.
        View content = new View(mainController.serverController.get_special_event_img_name.spevent_draw_bg, 0, bannerY+0, 720, 1280, mainController);
        addDraw(content);
        createEventUserView(bannerY);
        createBase();
        createGachaTable();
        createUnderDes();
        createSpriteBackDim();
        createSpriteImageList();
        createBanner();
    }

    public void createBase() {
        TextView title1 = new TextView(0, bannerY + 192, 720, 47, mainController);
        title1.setTextIncline(true);
        title1.setText(resources.getString(R.string.special_event_gacha_menu_title1), 32, "#ffffff");
        addDraw(title1);
        TextView title2 = new TextView(0, bannerY + 237, 720, 47, mainController);
        title2.setTextIncline(true);
        title2.setText(resources.getString(R.string.special_event_gacha_menu_title2), 32, "#fff600");
        addDraw(title2);
        View guidebox = new View(mainController.serverController.get_special_event_img_name.spevent_draw_guidebox, 57, bannerY+297, 606, 71, mainController);
        TextBox textBox =
                new TextBox(Define.isKR()?90:70, 0, 508, 58, mainController);
        textBox.setAlign(Paint.Align.LEFT);
        // The $event and $ruby placeholders are replaced with the two draw costs from Define.
        textBox.setText(resources.getString(R.string.special_event_gacha_menu_bodytext)
                .replace("$event", String.valueOf(Define.specialEventGachaEventMoney))
                .replace("$ruby", String.valueOf(Define.specialEventGachaRuby)), 20, "#fef6ad");
        guidebox.addView(textBox);
        addDraw(guidebox);
        View tooltip = new View("spevent_draw_rewardinfobt.png", 630, bannerY+152, 70, 62, mainController);
        tooltip.setTouchAni(true,"spevent_draw_rewardinfobt_f.png");
        addDraw(tooltip);
        tooltip.setAct(new Act() {
            @Override
            public void run() {
                super.run();

                String s = mainController.serverController.get_special_event_img_name.spevent_rewardinfo_pop;
                // Default height and y of the help popup; a popup image whose name contains
                // "summer" gets a height of 1132 at y 127 instead.
                int h = 1006;
                int y = 137;
                if(s.contains("summer")){
                    h = 1132;
                    y=127;
                }

                eventGachaHelpPop = new EventGachaHelpPop(s
                        , 50, y, 620, h, mainController);
                menuController.showPop(eventGachaHelpPop);
            }
        });addTouch(tooltip);
    }

    public EventGachaHelpPop eventGachaHelpPop;

    public void createUnderDes() {

        // Placed 5 units above tableBottom, so the text follows the grid's height.
        TextBox textBox = new TextBox(50, tableBottom-5, 620, 135, mainController);
        textBox.setAlign(Paint.Align.LEFT);
        textBox.setText(resources.getString(R.string.special_event_shop_menu_underdes_1), 20, "#d5d5d5");
        addDraw(textBox);

    }

    public ArrayList<String> pickGachaNumList;
    public ArrayList<String> pickGachaProductList;
    HashMap<String, Integer> productMap;

    /**
     * Both lists arrive as JSON array text and are flattened by string editing, so ["3","7"]
     * becomes the entries "3" and "7". PICK_LIST and PRODUCT_LIST are matched by index in
     * createGachaTable. An empty string, or a missing key, keeps the earlier list.
     */
    public void getGachaInfo(String result) {
        try {
            JSONObject res = new JSONObject(result);

            if (res.has("PICK_LIST")) {
                String pick_list = res.getString("PICK_LIST");
                if (!pick_list.isEmpty()) {
                    // replaceAll takes a regex, which is why the brackets are escaped; quotes are
                    // stripped so the entries match the plain numbers built in createGachaTable.
                    pick_list = pick_list.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "");
                    String strArr[] = pick_list.split(",");
                    pickGachaNumList.clear();
                    pickGachaNumList.addAll(Arrays.asList(strArr));
                }
            }

            if (res.has("PRODUCT_LIST")) {
                String product_list = res.getString("PRODUCT_LIST");
                if (!product_list.isEmpty()) {
                    product_list = product_list.replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\"", "");
                    String strArr[] = product_list.split(",");

                    pickGachaProductList.clear();
                    pickGachaProductList.addAll(Arrays.asList(strArr));
                    checkEachProductCnt(pickGachaProductList);
                }
            }

            // If the key is missing, the previous daily count stays in place.
            if (res.has("EVENT_MONEY_TODAY")) {
                todayEventMoneyGachaLeft = res.getInt("EVENT_MONEY_TODAY");
            }
        } catch (JSONException e1) {
            throw new RuntimeException(e1);
        }
    }
    /**
     * Counts how often each product string occurs; for example Boom, CHAR_2, Boom gives Boom=2 and
     * CHAR_2=1.
     */
    public void checkEachProductCnt(ArrayList<String> pickGachaProductList) {
        productMap.clear();
        for (String product : pickGachaProductList) {
            if (productMap.containsKey(product)) {
                productMap.put(product, productMap.get(product) + 1);
            } else {
                productMap.put(product, 1);
            }
        }
    }

    public void createGachaTable() {
        int column = 0;
        int row = 0;

        // Called with "-1" and "GET" before any button exists, so numbers that are already picked
        // show as completed from the start.
        String result = serverController.updateSpecialEventGachaInfo("-1", "GET");
        getGachaInfo(result);

        for (int k = 0; k < Define.specialEventGachaMax; k++) {

            // 10 buttons per row
            if (k != 0) {
                column++;
                if (k % 10 == 0) {
                    column = 0;
                    row++;
                }
            }
            float y = 406 + row * 75;
            View view = new View("spevent_draw_drawbt.png", 13 + column * 69, y + bannerY, 73, 76, mainController);
            view.setTouchAni(true, "spevent_draw_drawbt_f.png", -15, -14, 103, 105);

            TextView numText = new TextView(7, 26, 60, 39, mainController);
            view.addView(numText);
            String num = String.valueOf(k + 1);

            numText.setText(num, 27, "#b18854");
            addDraw(view);

            // For the last button, tableBottom is y + 76 + bannerY, and y already includes
            // bannerY. A last button on row 2 gives y 556 and a bottom of 556 + 76 + 100 = 732.
            if (Integer.parseInt(num) == Define.specialEventGachaMax) {
                tableBottom = y + 76 + bannerY;
            }

            // A number that is already picked takes its product from the same index in the product
            // list and gets no touch act.
            if (pickGachaNumList.contains(num)) {
                int index = pickGachaNumList.indexOf(num);

                String product = pickGachaProductList.get(index);
                String[] res = product.split("_");
                setEventGachaResultView(view, res);
            } else {
                view.setAct(new Act() {
                    @Override
                    public void run() {
                        super.run();
                        String time = serverController.eventDate.setRemainTimeText();
                        // If the remaining-time text equals a fixed end-of-event string, the pick
                        // is blocked with a toast before any popup opens.
                        if(time.equals("\uc774\ubca4\ud2b8 \uc885\ub8cc")) {
                            String str = Define.isKR()?"\uc774\ubca4\ud2b8\uac00 \uc885\ub8cc\ub418\uc5b4 \ubf51\uae30 \uc774\uc6a9\uc774 \ubd88\uac00\ub2a5\ud569\ub2c8\ub2e4.":"The event has ended and the draw is no longer available.";
                            mainController.showToast(str);
                            return;
                        }
                        String num = (String) getTag("num");
                        View view = (View) getTag("view");
                        EventGachaMenu eventGachaMenu = (EventGachaMenu) getTag("eventGachaMenu");
                        // Stores the touched button so the draw act can later mark it and remove
                        // its touch; this field holds only one pending button at a time.
                        pickView = view;
                        // The currency is chosen when the popup opens, based on the daily count at
                        // that moment.
                        String type = (todayEventMoneyGachaLeft <= 0)?"RUBY":"EVENT_MONEY";
                        EventGachaPop eventGachaPop = new EventGachaPop(69, 372, 582, 537, type, num, eventGachaMenu);
                        menuController.showPop(eventGachaPop);
                    }
                });
                // The tags go onto view.act, the act just set, so they must be written after
                // setAct.
                view.act.putTag("num", num);
                view.act.putTag("view", view);
                view.act.putTag("eventGachaMenu", this);
                addTouch(view);
            }
        }
    }

    /**
     * Every currency check runs before super.run, so a failed check returns without calling it or
     * the server. The tags carry num and type into run.
     */
    public PopAct getEventGachaAct(String num, String type) {

        PopAct popAct = new PopAct(mainController) {
            @Override
            public void run() {
                String num = (String) getTag("num");
                View view = (View) getTag("view");
                String type = (String) getTag("type");

                // The balance is read before the draw, and this pre-draw value is passed to
                // updateSpecialEventMoney.
                long eventMoney = serverController.eventMoneyInfo.getEventMoney(mainController);

                if (type.equals("EVENT_MONEY")) {
                    if (eventMoney < Define.specialEventGachaEventMoney) {
                        String str = Define.isKR() ? "\uc774\ubca4\ud2b8 \uc7ac\ud654\uac00 \ubd80\uc871\ud569\ub2c8\ub2e4." : "Event Coin is not enough";
                        mainController.showToastTop(str);
                        return;
                    }

                    // Even when the type is EVENT_MONEY, the draw is refused once the daily count
                    // reaches zero.
                    if (todayEventMoneyGachaLeft <= 0) {
                        String str = Define.isKR() ? "'\uc774\ubca4\ud2b8 \uc7ac\ud654\ub85c \ubf51\uae30'\uc758 \n\ud558\ub8e8 \ucd5c\ub300 \ud69f\uc218\ub97c \uc18c\uc9c4\ud558\uc600\uc2b5\ub2c8\ub2e4" : "You have exhausted the daily maximum limit for \n'Draw with Event Coins";
                        mainController.showToastTop(str);
                        return;
                    }
                } else if (type.equals("RUBY")) {
                    boolean enough = serverController.userInfo.getRuby() >= Define.specialEventGachaRuby?true:false;
                    if(!enough) {
                        mainController.showToastTop(R.string.send_ruby_not_enough);
                        return;
                    }
                }
                super.run();

                // The same response refreshes the pick lists and daily count through getGachaInfo
                // and is then parsed again into EventGachaResultInfo.
                String result = serverController.updateSpecialEventGachaInfo(num, type);
                getGachaInfo(result);

                EventGachaResultInfo res = new EventGachaResultInfo(result);
                lastEventGachaResultInfo = res;
                // On OK the cost is charged locally in the chosen currency, the button switches to
                // its reward image and loses its touch, and the reveal starts at 86, 352.
                if(res.result.equals("OK")){
                    if(type.equals("EVENT_MONEY")){
                        serverController.updateSpecialEventMoney((long) eventMoney, "USE", (long)Define.specialEventGachaEventMoney, "Event Gacha", eventUserView);
                    }else{
                        mainController.spendRuby(Define.specialEventGachaRuby, "Event Gacha");
                    }
                    setEventGachaResultView(pickView, res.product.split("_"));
                    removeTouch(pickView);
                    showSpriteView(num, 86, 352);
                }else {
                    // Only two comment codes show a toast; any other failure ends without a
                    // message.
                    if(res.comment.equals("USE_ALL_REWARD")){
                        mainController.showToastTop("\ubaa8\ub4e0 \ubcf4\uc0c1\uc744 \ubc1b\uc73c\uc168\uc2b5\ub2c8\ub2e4.");
                    }else if(res.comment.equals("USE_ALL_EVENT_MONEY")){
                        mainController.showToastTop("\ud558\ub8e8 \uc0ac\uc6a9 \uc774\ubca4\ud2b8 \uc7ac\ud654\ub97c \uc804\ubd80 \uc18c\uc9c4\ud558\uc600\uc2b5\ub2c8\ub2e4.");
                    }
                }

            }
        };
        popAct.putTag("num", num);
        popAct.putTag("type", type);
        return popAct;
    }

    /**
     * res is the product string split on "_". "Boom" uses the no-luck image, "CHAR_3" gives
     * spevent_rewardinfo_ch3.png, and "GOLD_100" gives spevent_rewardinfo_gold.png. Any product
     * other than Boom must carry a part after the underscore, because res[1] is read.
     */
    public void setEventGachaResultView(View view, String[] res) {

        String imageFileName;

        String product = res[0];

        if (product.equals("Boom")) {
            imageFileName = "spevent_rewardinfo_noluck.png";
        } else {
            String count = res[1];

            if (product.equals("CHAR")) {
                imageFileName = "spevent_rewardinfo_ch" + count + ".png";
            } else {
                imageFileName = "spevent_rewardinfo_" + product.toLowerCase() + ".png";
            }
        }

        // The button's handle is swapped to the completed image, and then the reward image is
        // placed on top.
        view.setHandle("spevent_draw_drawbt_complete.png");
        View completeView = new View(imageFileName, 9, 26, 55, 32, mainController);
        view.addView(completeView);

    }

    public void createSpriteBackDim() {
        // Full-screen dim that stays hidden until a reveal starts; onBack uses its visibility to
        // tell whether a reveal is open.
        spriteBackDim = new View("back_dim.png", 0, 0, 720, (int)Define.surfaceStandHeight, mainController);
        spriteBackDim.setVisible(false);
        spriteBackDim.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                // Touching the dim only closes the settings panel if it is showing.
                if(menuController.isShowSetting())
                    menuController.hideSetting(true);

            }
        });
        addDraw(spriteBackDim);
        addTouch(spriteBackDim);
    }

    /**
     * Shows the first motion frame with the draw number in large text. After 500 ms it plays a
     * sound, starts the sprite animation at the same spot and removes the static card.
     */
    public void showSpriteView(String num, float virtualX, float virtualY) {
        spriteBackDim.setVisible(true);
        View view = new View("spevent_draw_motion1.png", virtualX, virtualY, 507, 531, mainController);
        addDraw(view);

        TextView textView = new TextView(64, 168, 421, 318, mainController);
        view.addView(textView);

        String str = String.valueOf(num);

        textView.setText(str, 170, "#c09f6c");

        // The position and card view reach the delayed act through tags instead of captured
        // locals.
        DelayAct delayAct = new DelayAct(this) {
            @Override
            public void run() {
                super.run();
                float virtualX = (float) getTag("virtualX");
                float virtualY = (float) getTag("virtualY");
                View view1 = (View) getTag("view");

                mainController.soundController.play(R.raw.booksori);
                effectController.addEffect(getCreateView(virtualX, virtualY));
                removeDraw(view1);
            }
        };
        delayAct.putTag("virtualX", virtualX);
        delayAct.putTag("virtualY", virtualY);
        delayAct.putTag("view", view);
        delayAct.setDelay(500);
        setDelayAct(delayAct);
    }

    /**
     * Builds a single frame set of 507x531 from the texture handles, and getCreateView always uses
     * imageList.get(0).
     */
    public void createSpriteImageList() {
        imageList = new ArrayList<>();
        int wh[] = { 507, 531 };
        HitImages hitList = new HitImages(wh);
        for (int i = 0; i < spriteViewImageCnt; i++) {
            String filename = "spevent_draw_motion" + (i + 1) + ".png";
            hitList.add(TextureManager.handleMap.get(filename));
        }
        imageList.add(hitList);
    }

    /**
     * When the animation's post act runs, it builds the result view from lastEventGachaResultInfo
     * and from eventUserView's send info, then starts its animation.
     */
    public SpriteView getCreateView(float virtualX, float virtualY) {
        HitImages hitImages = imageList.get(0);
        SpriteView spriteView = new SpriteView(hitImages.toArray(),
                virtualX, virtualY, hitImages.width, hitImages.height, mainController);

        spriteView.setDelayCnt(4);
        spriteView.setPostAct(new Act() {

            @Override
            public void run() {
                super.run();
                EventGachaMenu eventGachaMenu = (EventGachaMenu) getTag("eventGachaMenu");
                eventGacahResultView =
                        new EventGacahResultView(0, 0+bannerY, 720, 1280, eventGachaMenu);

                eventGacahResultView.setData(lastEventGachaResultInfo.product
                        , eventUserView.eventSendInfo.platform
                        , eventUserView.eventSendInfo.title
                        , eventUserView.eventSendInfo.appName);

                eventGacahResultView.startResultAni();
                addDraw(eventGacahResultView);
            }
        });

        spriteView.postAct.putTag("eventGachaMenu", this);

        return spriteView;
    }

    public void update() {
        super.update();
        if (eventUserView != null)
            eventUserView.update();
    }

    public void draw(float[] projectionMatrix) {
        super.draw(projectionMatrix);

    }

    /**
     * Only when super.onBack returns true: a visible dim closes the open reveal, and otherwise
     * control goes back to the event menu.
     */
    public boolean onBack() {
        boolean isSuper = super.onBack();
        if (isSuper) {
            if (spriteBackDim.visible) {
                destroyEventGachaResultView();
            } else
                menuController.startMenu(thisMenu, menuController.eventMenu, null);
        }

        return isSuper;
    }

    public void loadTextures() {
        super.loadTextures();

    }

    @Override
    public View onTouch(TouchEvent touchEvent) {

        return super.onTouch(touchEvent);
    }

    public void destroy() {
        super.destroy();

    }

    /**
     * Stops the result view's sound stream, destroys the view, removes it from drawing and hides
     * the dim; it does nothing when no result view exists.
     */
    public void destroyEventGachaResultView() {
        if (eventGacahResultView != null) {
            mainController.soundController.stopSound(eventGacahResultView.streamId);
            eventGacahResultView.destroy();
            removeDraw(eventGacahResultView);
            eventGacahResultView = null;
            spriteBackDim.setVisible(false);
        }
    }

    /**
     * The banner call is posted to mainController.handler, so it runs on that handler's thread
     * instead of the caller's.
     */
    public void createBanner() {
        mainController.handler.post(new Runnable() {
            @Override
            public void run() {
                mainController.admobManager.showBannerSpecialEvent();
            }
        });
    }
}
