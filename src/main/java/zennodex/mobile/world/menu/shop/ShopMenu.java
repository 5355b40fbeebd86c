/*
 * Builds the shop screen: a row of tab buttons above vertically scrolling pages, one for each
 * product list held in Define (special packages if any exist, then passes, rubies and gold), each
 * set out as a two-column grid of item buttons. init fetches the special purchase history, builds
 * the tabs and pages, then opens the page named by the "tabIdx" parameter. Only the page picked by
 * the focused tab is updated, drawn and given touches. Tapping an item opens a gold popup, starts
 * a purchase through the billing manager, or fills the shared menuParam and moves to another menu.
 */
package zennodex.mobile.world.menu.shop;

import android.graphics.Paint;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.shop.cpx.CpxItem;
import zennodex.mobile.world.menu.shop.gold.GoldItem;
import zennodex.mobile.world.menu.shop.gold.ShopDesignGold;
import zennodex.mobile.world.menu.shop.gold.ShopGoldPop;
import zennodex.mobile.world.menu.shop.pass.PassItem;
import zennodex.mobile.world.menu.shop.pass.ShopDesignPass;
import zennodex.mobile.world.menu.shop.ruby.RubyItem;
import zennodex.mobile.world.menu.shop.ruby.ShopDesignRuby;
import zennodex.mobile.world.menu.shop.special.ShopDesignSpecial;
import zennodex.mobile.world.menu.shop.special.SpecialItem;
import zennodex.mobile.world.menu.shop.tab.ShopTab;
import zennodex.mobile.world.menu.shop.tab.ShopTabBtn;
import zennodex.mobile.world.menu.tab.TabView;
import zennodex.mobile.world.menu.view.GridView;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.offerwall.cpx.CPXManager;

import java.util.ArrayList;

public class ShopMenu extends Menu {
    /**
     * The page now on screen. onTabBtn sets it, and it stays null until init reaches setPage,
     * which is why update, draw and onTouch check for null.
     */
    public ScrollView curScroll;
    public ShopTab shopTab;
    /**
     * Pages in the order createPage builds them. onTabBtn indexes this list with the button's idx,
     * so each button's idx must match a page's position here.
     */
    public ArrayList<ScrollView> scrollList;

    boolean isPass;//패스냐
    public PassItem passItem;
    SpecialItem specialItem;//스폐샬이냐

    /**
     * Backdrop drawn behind the tab area. It is hidden while a settings view or popup is shown and
     * restored when that closes.
     */
    public View scrollCoverTop;


    public ShopMenu(MainController mainController) {
        super(mainController);
        dirName = "shop";
    }

    @Override
    public void init(MenuParam menuParam) {
        super.init(menuParam);
        setBaseColor("#dfdfdf");
        // Taken from the main menu so that the ruby page's survey button can open it.
        cpxManager = mainController.menuController.mainMenu.cpxManager;

        // The purchase-history call returns its result directly, so the dialog covers the whole
        // fetch, and the result is stored before any page reads it.
        mainController.showProgressDialog();
        //스페셜 구매내역
        serverController.specialPArr = serverController.getHistoryPayment(null, "menu");
        mainController.hideProgressDialog();

        menuController.setActionBar(thisMenu);

        actionBar.changeBgRed();
        actionBar.setTitle(R.string.shop_title);

        // The order matters: setPage reads shopTab.btnList, which createShopTab fills, and
        // onTabBtn reads scrollList, which createPage fills.
        createUserViewSub();
        createShopTab();
        createPage();
        createTab();

        // Defaults to the first tab. A caller can pass "tabIdx" as an Integer, for example 2 to
        // focus the third button. A value of another boxed type fails the cast.
        int tabIdx = 0;
        if (menuParam != null) {
            if (menuParam.containsKey("tabIdx")) {
                tabIdx = (int) menuParam.get("tabIdx");
            }
        }
        setPage(tabIdx);
    }

    /**
     * idx is a position in shopTab.btnList, and a value outside it throws
     * IndexOutOfBoundsException.
     */
    public void setPage(int idx) {
        onTabBtn(shopTab.btnList.get(idx));
    }

    /**
     * Clears focus on every button and then focuses the given one, so exactly one button stays
     * focused. The page is then switched through the button's idx.
     */
    public void onTabBtn(ShopTabBtn shopTabBtn) {
        for (int i = 0; i < shopTab.btnList.size(); i++) {
            shopTab.btnList.get(i).setFocus(false);
        }

        shopTabBtn.setFocus(true);


        curScroll = scrollList.get(shopTabBtn.idx);
    }

    public ScrollView createPageSpecial(float y, int h) {
        // Visible page height in unscaled units: the screen height divided by the vertical scale,
        // minus the page's top y and the bottom tab bar. With y = 287, the page fills the space
        // between the red bar and the tabs.
        int scrollHeight = (int) (Define.surfaceHeight / Define.scaleY) - (int) y - TabView.tabHeight;
        ScrollView scrollView = new ScrollView(-1, 0, y, h, scrollHeight, mainController, ScrollView.TYPE_SCROLL_VERTICAL);
        scrollView.setSlide(true);
        scrollView.setMoveLimit(Define.scrollTouchValue * Define.scaleY);

        int specialCount = Define.shopSpecialList.size();

        // Rounds up to whole rows for two columns. For example, 5 items give 5/2 + 5%2 = 2 + 1 = 3
        // rows.
        int row = specialCount / 2 + specialCount % 2;

        GridView grid = new GridView(12, 0, 696, 761, mainController);
        grid.init(row, 2, 21, 30, 20, 317, 340);
        grid.setHandle("color_ffffff.png");

        // An empty list gets the placeholder instead. On this page the grid is added only when
        // there are items.
        if (specialCount == 0) {
            noPackageImg(scrollView);
        }

        if (specialCount > 0) {
            for (int i = 0; i < specialCount; i++) {
                final ShopDesignSpecial design = Define.shopSpecialList.get(i);

                String imgName;
                String imgNameF;
                // Ids containing "special" use the design's own background images. Every other id
                // uses the pass ticket button images.
                if (design.id.contains("special")) {
                    imgName = design.imgBackName;
                    imgNameF = design.imgBackNameF;
                } else {
                    imgName = "shop_passticketbt.png";
                    imgNameF = "shop_passticketbt_f.png";
                }

                // The field is reassigned on each loop pass, so afterwards it holds the last item.
                // The tap handler reads the tapped item from view instead of this field.
                specialItem = new SpecialItem(imgName, 21, 30, 317, 340, mainController);
                specialItem.setTouchAni(true, imgNameF);
                specialItem.setData(design);
                specialItem.setAct(new Act() {
                    @Override
                    public void run() {
                        super.run();

                        SpecialItem specialItem = (SpecialItem) view;
                        // menuParam is one shared object, so each tap overwrites the "design" and
                        // "oncePurchase" keys left by an earlier tap.
                        menuParam.put("design", specialItem.design);

                        String oncePurchase = resources.getString(R.string.once_purchase_text);
                        // Fills the design's max into the "$n" slot of the limit message. For
                        // example, max 1 gives the text with "1" in place of "$n".
                        oncePurchase = oncePurchase.replace("$n", design.max + "");

                        menuParam.put("oncePurchase", oncePurchase);

                        // A design already marked "yes" only shows the limit message. It returns
                        // before any dialog or server call.
                        if (design.doneimg.equals("yes")) {
                            mainController.showToast(oncePurchase);
                            return;
                        }

                        mainController.showProgressDialog();

                        // arr[0] is a status word and arr[1] the purchase count. A non-numeric
                        // count makes parseInt throw NumberFormatException.
                        String[] arr = serverController.getHistoryPayment(design, "buy");
                        design.curBuyCnt = Integer.parseInt(arr[1]);

                        // Only ids containing "special" are stopped by an "already" status. The
                        // dialog is hidden on this early return as well.
                        if (specialItem.design.id.contains("special") && arr[0].equals("already")) {
                            mainController.showToast(oncePurchase);
                            mainController.hideProgressDialog();
                            return;
                        }

                        // Designs whose appName is "bgw" go straight to the billing manager. All
                        // others open the special menu, which reads the design from menuParam.
                        if (!specialItem.design.appName.equals("bgw")) {
                            //구글 or 원스토어 결제창 띄우기
                            menuController.startMenu(thisMenu, menuController.specialMenu, menuParam);
                        } else {
                            mainController.billingManager.purchase(specialItem.design);
                        }
                        mainController.hideProgressDialog();
                    }
                });
                grid.addItem(specialItem);
            }
            scrollView.addItem(grid);
        }

        // Placed at the grid's virtualBottom so the notice sits below the last row of items.
        TextView guide = new TextView(21, grid.virtualBottom, 696, 50, mainController);
        guide.setText(R.string.purchase_ad_des, 20);
        guide.setTextColor("#232323");
        guide.setAlign(Paint.Align.LEFT);
        scrollView.addItem(guide);
        return scrollView;
    }

    public ScrollView createPageGold(float y, int h) {
        int scrollHeight = (int) (Define.surfaceHeight / Define.scaleY) - (int) y - TabView.tabHeight;
        ScrollView scrollView = new ScrollView(-1, 0, y, h, scrollHeight, mainController, ScrollView.TYPE_SCROLL_VERTICAL);
        scrollView.setSlide(true);
        scrollView.setMoveLimit(Define.scrollTouchValue * Define.scaleY);

        View limited = new View("color_ba0c10.png", 12, 283, 696, 4, mainController);

        int goldCount = Define.shopGoldList.size();

        // Same round-up as the other pages: for example, 4 gold items give 2 rows.
        int row = goldCount / 2 + goldCount % 2;
        GridView grid = new GridView(12, 0, 696, 761, mainController);
        grid.init(row, 2, 21, 30, 20, 317, 340);
        grid.setHandle("color_ffffff.png");

        if (goldCount == 0) {
            noPackageImg(scrollView);
        }

        for (int i = 0; i < goldCount; i++) {
            final ShopDesignGold design = Define.shopGoldList.get(i);

            // Tapping a gold item only opens a popup for its design. No purchase starts from this
            // page directly.
            GoldItem item = new GoldItem(21, 30, 317, 340, mainController);
            item.setTouchAni(true, "shop_goldbt_f.png");
            item.setData(design);
            item.setAct(new Act() {
                @Override
                public void run() {
                    super.run();

                    final GoldItem goldItem = (GoldItem) view;
                    showGoldPop(goldItem);
                }
            });
            grid.addItem(item);
        }
        scrollView.addItem(grid);
        return scrollView;
    }

    public void showGoldPop(final GoldItem goldItem) {
        // The popup has a fixed position and size and is filled from the tapped item's design
        // before menuController shows it.
        ShopGoldPop shopGoldPop = new ShopGoldPop(69, 372, 582, 537, mainController);
        shopGoldPop.setData(goldItem.design);

        menuController.showPop(shopGoldPop);
    }

    public ScrollView createPageRuby(float y, int h) {
        int scrollHeight = (int) (Define.surfaceHeight / Define.scaleY) - (int) y - TabView.tabHeight;
        // Unlike the other pages, this page has x offset 12 and the grid has x 0, and rows are 380
        // tall instead of 340.
        ScrollView scrollView = new ScrollView(-1, 12, y, h, scrollHeight, mainController, ScrollView.TYPE_SCROLL_VERTICAL);
        scrollView.setSlide(true);
        scrollView.setMoveLimit(Define.scrollTouchValue * Define.scaleY);

        final int rubyCount = Define.shopRubyList.size();

        int row = rubyCount / 2 + rubyCount % 2;
        final GridView grid = new GridView(0, 0, 696, 761, mainController);
        grid.init(row, 2, 21, 30, 20, 317, 380);
        grid.setHandle("color_ffffff.png");

        if (rubyCount == 0) {
            noPackageImg(scrollView);
        }

        // When the survey offer is enabled, a full-width 654x220 button goes into the grid ahead
        // of the ruby items.
        if (Define.hasCpx) {
            CpxItem cpx = new CpxItem(21, 30, 654, 220, mainController);
            cpx.setTouchAni(true, "shop_surveybt_f.png");
            cpx.setAct(new Act() {
                @Override
                public void run() {
                    super.run();

                    // Posted to the activity's handler, so openCpx runs from that handler's queue
                    // and not inside the tap callback.
                    activity.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cpxManager.openCpx();
                        }
                    });
                }
            });
            // The same hasCpx flag is passed when each ruby item is added, so every item in this
            // grid is placed under the same setting as the survey button.
            grid.addItem(cpx, Define.hasCpx);
        }

        for (int i = 0; i < rubyCount; i++) {
            final ShopDesignRuby design = Define.shopRubyList.get(i);

            RubyItem item = new RubyItem(21, 30, 317, 380, mainController);
            item.setTouchAni(true, "shop_rubybt_f.png");
            item.setData(design);
            item.setAct(new Act() {
                @Override
                public void run() {
                    super.run();

                    // A ruby tap starts a purchase of the tapped item's design straight away, with
                    // no history check.
                    final RubyItem rubyItem = (RubyItem) view;

                    //결제창 띄우기
                    mainController.billingManager.purchase(rubyItem.design);
                }
            });
            grid.addItem(item, Define.hasCpx);
        }
        scrollView.addItem(grid);

        //구매관련 안내
        TextView guide = new TextView(21, grid.virtualBottom, 696, 50, mainController);
        guide.setText(R.string.purchase_ad_des, 20);
        guide.setTextColor("#232323");
        guide.setAlign(Paint.Align.LEFT);
        scrollView.addItem(guide);
        return scrollView;
    }

    public ScrollView createPagePass(float y, int h) {
        int scrollHeight = (int) (Define.surfaceHeight / Define.scaleY) - (int) y - TabView.tabHeight;
        ScrollView scrollView = new ScrollView(-1, 0, y, h, scrollHeight, mainController, ScrollView.TYPE_SCROLL_VERTICAL);
        scrollView.setSlide(true);
        scrollView.setMoveLimit(Define.scrollTouchValue * Define.scaleY);

        int passCount = Define.shopPassList.size();

        int row = passCount / 2 + passCount % 2;

        GridView grid = new GridView(12, 0, 696, 761, mainController);
        grid.init(row, 2, 21, 30, 20, 317, 340);
        grid.setHandle("color_ffffff.png");

        if (passCount == 0) {
            noPackageImg(scrollView);
        }

        for (int i = 0; i < passCount; i++) {
            final ShopDesignPass design = Define.shopPassList.get(i);

            String imgName;
            String imgNameF;
            if (design.id.contains("special")) {
                imgName = design.imgBackName;
                imgNameF = design.imgBackNameF;
            } else {
                imgName = "shop_passticketbt.png";
                imgNameF = "shop_passticketbt_f.png";
            }

            passItem = new PassItem(imgName, 21, 30, 317, 340, mainController);
            passItem.setTouchAni(true, imgNameF);
            passItem.setData(design);
            passItem.setAct(new Act() {
                @Override
                public void run() {
                    super.run();

                    PassItem passItem = (PassItem) view;
                    menuParam.put("design", passItem.design);

                    String oncePurchase = resources.getString(R.string.once_purchase_text);
                    oncePurchase = oncePurchase.replace("$n", design.max + "");

                    menuParam.put("oncePurchase", oncePurchase);

                    mainController.showProgressDialog();

                    // Same history check as the special page, but there is no "doneimg"
                    // short-circuit before it.
                    String[] arr = serverController.getHistoryPayment(design, "buy");
                    design.curBuyCnt = Integer.parseInt(arr[1]);

                    if (passItem.design.id.contains("special") && arr[0].equals("already")) {
                        mainController.showToast(oncePurchase);
                        mainController.hideProgressDialog();
                        return;
                    }

                    // Designs whose appName is not "bgw" open cloudMenu with menuParam. "bgw"
                    // designs are bought through the billing manager.
                    if (!passItem.design.appName.equals("bgw")) {
                        //구글 or 원스토어 결제창 띄우기
                        menuController.startMenu(thisMenu, menuController.cloudMenu, menuParam);
                    } else {
                        mainController.billingManager.purchase(passItem.design);
                    }
                    mainController.hideProgressDialog();
                }
            });
            grid.addItem(passItem);
        }
        scrollView.addItem(grid);

        //구매관련 안내
        TextView guide = new TextView(21, grid.virtualBottom, 696, 50, mainController);
        guide.setText(R.string.purchase_ad_des, 20);
        guide.setTextColor("#232323");
        guide.setAlign(Paint.Align.LEFT);
        scrollView.addItem(guide);

        //패스설명
        TextView passDes = new TextBox(21, grid.virtualBottom + 30, 696, 140, mainController);
        passDes.setTextBold(false);
        passDes.setTextColor("#232323");
        passDes.setAlign(Paint.Align.LEFT);
        passDes.setText(Define.shopPassDes, 20);
        scrollView.addItem(passDes);
        return scrollView;
    }

    public void createPage() {
        // Pages start just below the red bar, which begins at y 283 and is 4 tall, giving 287.
        float scrollY = 283 + 4;

        // The cover starts at y 70 and is 287 - 80 + 8 = 215 tall. Its z of -20 is set apart from
        // the default depth of other views.
        scrollCoverTop = new View("winboard_bottom.png", -5, 70, 730, (int) scrollY - 80 + 8, mainController);
        scrollCoverTop.z = -20.f;

        scrollList = new ArrayList<>();
        // The special page exists only when there are special designs. Without them, the pass page
        // is at index 0.
        if (Define.shopSpecialList.size() > 0)
            scrollList.add(createPageSpecial(scrollY, 720));
        scrollList.add(createPagePass(scrollY, 720));
        scrollList.add(createPageRuby(scrollY, 720));
        scrollList.add(createPageGold(scrollY, 720));
    }

    public void createShopTab() {
        shopTab = new ShopTab(12, 216, 172, 67, this);
        addDraw(shopTab);

        for (int i = 0; i < shopTab.btnList.size(); i++) {
            // Each tab button is registered for touches separately, because addDraw only adds the
            // tab strip for drawing.
            addTouch(shopTab.btnList.get(i));
        }

        View boardTopRed = new View("color_ba0c10.png", 12, 283, 696, 4, mainController);
        addDraw(boardTopRed);
    }

    @Override
    public void update() {
        // Only the visible page is updated. Pages for other tabs stay in scrollList unchanged
        // until they are selected.
        if (curScroll != null) {
            curScroll.update();
        }
    }

    @Override
    public void draw(float[] view) {
        // Drawn in this order: the base menu, the cover, the current page, then the tab bar.
        super.draw(view);
        if (scrollCoverTop != null) {
            scrollCoverTop.draw(view);
        }
        if (curScroll != null) {
            curScroll.draw(view);
        }
        if (tabView != null) {
            tabView.draw(view);
        }
    }

    public void showCover(boolean isShow) {
        scrollCoverTop.setVisible(isShow);
    }

    @Override
    public void onShowSetting() {
        // The cover is hidden while settings or a popup is open and shown again when they close,
        // following the same pattern in the four overrides below.
        super.onShowSetting();
        showCover(false);
    }

    @Override
    public void onHideSetting() {
        super.onHideSetting();
        showCover(true);
    }

    @Override
    public void onShowPop() {
        super.onShowPop();
        showCover(false);
    }

    @Override
    public void onHidePop() {
        super.onHidePop();
        showCover(true);
    }

    @Override
    public void loadTextures() {
        super.loadTextures();
    }

    @Override
    public View onTouch(TouchEvent e) {
        // The base menu's views get the touch first. The current page receives it only if nothing
        // else took it and the point lies inside the page.
        View touch = super.onTouch(e);
        if (touch == null) {
            if (curScroll != null && curScroll.isTouched(e.x, e.y)) {
                touch = curScroll.onTouch(e);
            }
        }
        return touch;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public boolean onBack() {
        // When the base menu allows leaving, the main menu is started in place of the shop.
        boolean isBack = super.onBack();

        if (isBack) {
            menuController.startMenu(thisMenu, menuController.mainMenu, null);
        }
        return isBack;
    }

    /**
     * Set in init. Used only by the survey button on the ruby page.
     */
    CPXManager cpxManager;

    /**
     * Fills an empty page with a white board the size of the grid, holding a grey message and an
     * image, both added as children of the board.
     */
    public void noPackageImg(ScrollView scrollView) {
        View whiteBG = new View("color_ffffff.png", 12, 0, 696, 761, mainController);
        scrollView.addItem(whiteBG);

        TextView noPackage = new TextView(202, 250, 300, 100, mainController);
        noPackage.setText(R.string.no_pack_des, 26);
        noPackage.setTextColor("#A0A0A0");
        whiteBG.addView(noPackage);

        View noPackageImg = new View("block_goldman_1.png", 302, 330, 101, 101, mainController);
        whiteBG.addView(noPackageImg);
    }

    /**
     * Shared by all item tap handlers and handed to the next menu. It is separate from the
     * parameter init receives.
     */
    MenuParam menuParam = new MenuParam();
    TextView tvVat;
}
