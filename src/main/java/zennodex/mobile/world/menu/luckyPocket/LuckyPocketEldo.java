/*
 * Builds the Eldo lucky-pocket shop screen. It includes a themed action bar and background, help
 * and purchase buttons, a mileage gauge with its counter text, an ID-check button, a backdrop dim
 * layer and a special-event banner. Most asset names append
 * serverController.get_lucky_pocket_type, so the event type picks the artwork. A purchase starts
 * billing behind a progress dialog. showSprite later hides that dialog, shows the dim, refreshes
 * the gauge and queues an effect whose Act opens a LuckyPocketResultView. While the dim is
 * visible, the back button and the result's close button both tear that result view down through
 * destroyResultView.
 */
package zennodex.mobile.world.menu.luckyPocket;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.shop.ruby.ShopDesignRuby;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

import java.util.Objects;

public class LuckyPocketEldo extends Menu
{
    /**
     * Created in createLuckyPocketCommon; showSprite checks it for null before showing a result.
     */
    LuckyPocketCommon luckyPocketCommon;

    /**
     * Its visible flag tells onBack whether a result is on screen; destroyResultView clears it.
     */
    public View spriteBackDim;

    /**
     * Non-null only while a result popup is shown; spriteAct sets it and destroyResultView resets
     * it to null.
     */
    LuckyPocketResultView luckyPocketResultView;

    /**
     * Vertical offset added to most element Y positions and to the action bar, so the whole layout
     * sits 100 units lower.
     */
    public float bannerY = 100f;
    View firstGage, middleGage, lastGage;
    public TextView mileageText;

    public LuckyPocketEldo(MainController mainController)
    {
        super(mainController);
        dirName = "luckyPocket";
    }

    @Override
    public void init(MenuParam param)
    {
        super.init(param);
        setBaseColor(0f, 0f, 0f);
        menuController.setActionBar(thisMenu);
        String text = "";
        // The type is matched by substring, and "anniversary" is tested before "summer", so a type
        // containing both gets the anniversary title; anything else gets the default title and
        // blue bar.
        if(serverController.get_lucky_pocket_type.contains("anniversary"))
        {
            actionBar.changeBgBlue();
            text = activity.getResources().getString(R.string.lucky_pocket_title_eldo_anniv);
        }
        else if(serverController.get_lucky_pocket_type.contains("summer"))
        {
            actionBar.changeBgRed();
            text = activity.getResources().getString(R.string.lucky_pocket_title_eldo_summer);
        }
        else
        {
            actionBar.changeBgBlue();
            text = activity.getResources().getString(R.string.lucky_pocket_title_eldo);
        }
        actionBar.setTitle(text);
        actionBar.setVirtualPositionY(bannerY);
        // The background is added to the draw list before the buttons, gauge and dim that follow.
        addDraw(new View("bockju_shop_bg2"+serverController.get_lucky_pocket_type+".jpg", 0f, 0f + bannerY, 720, 1280, mainController));
        // createBtn builds the gauge, so the gauge exists before the dim layer and banner are
        // added.
        createBtn();
        createIdCheckBtn();
        createLuckyPocketCommon();
        createBanner();
    }
    public void createLuckyPocketCommon()
    {
        luckyPocketCommon = new LuckyPocketCommon(mainController);
        luckyPocketCommon.setType("ELDO");
        spriteBackDim = luckyPocketCommon.createBackDim();
        // Touches on the dim close the settings panel if it is open.
        spriteBackDim.setAct(new Act()
        {
            @Override
            public void run()
            {
                super.run();
                if(menuController.isShowSetting())
                    menuController.hideSetting(true);
            }
        });
        // The dim is registered for touch after the buttons.
        addDraw(spriteBackDim);
        addTouch(spriteBackDim);
        luckyPocketCommon.createSpriteImageList();
    }
    public void createIdCheckBtn()
    {
        View idCheckView = new View("lucky_pocket_mm_idcheckbt.png", 29f, 111f + bannerY, 137, 39, mainController);
        idCheckView.setTouchAni(true, "lucky_pocket_mm_idcheckbt_f.png");
        idCheckView.setAct(new Act()
        {
            @Override
            public void run()
            {
                super.run();
                String id = serverController.luckyPocketSendInfo.titleEldo;
                String idCode = serverController.luckyPocketSendInfo.appIdEldo;
                // Shows the Eldo title and app id as "title(appId)", for example "Name(123)".
                mainController.showToast(id + "(" + idCode + ")");
            }
        });
        addTouch(idCheckView);

        TextView idCheckText = new TextView(30f, 5f, 102, 29, mainController);
        idCheckText.setText(Define.isKR()?"아이디 확인":"Check ID", 20, "#eccaca");
        idCheckView.addView(idCheckText);

        addDraw(idCheckView);
    }
    public void createBtn()
    {
        View whatBtn = new View("bockju_what_bt2"+serverController.get_lucky_pocket_type+".png", 503f, 776f + bannerY, 101, 109, mainController);
        whatBtn.setTouchAni(true, "bockju_what_bt_f.png");
        whatBtn.setAct(new Act()
        {
            @Override
            public void run()
            {
                super.run();
                // Each tap opens a new help popup.
                createHelpView();
            }
        });
        addTouch(whatBtn);
        addDraw(whatBtn);

        View purchaseBtn = new View("bockju_purchase_bt2"+serverController.get_lucky_pocket_type+".png", 205f, 899f + bannerY, 310, 118, mainController);
        purchaseBtn.setTouchAni(true, "bockju_purchase_bt_f"+serverController.get_lucky_pocket_type+".png");

        TextView priceText = new TextView(50f, 18f, 211, 71, mainController);
        // The price label comes from the billing design map; Objects.requireNonNull throws
        // NullPointerException during init if no Define.luckyPocketEldo entry exists.
        priceText.setText(((ShopDesignRuby)Objects.requireNonNull(mainController.billingManager.designMap.get(Define.luckyPocketEldo))).displayPrice, 45, "#250202");
        purchaseBtn.setAct(new Act()
        {
            @Override
            public void run()
            {
                super.run();
                // When the event is no longer active, only a toast appears; no dialog opens and no
                // purchase starts.
                if(!serverController.bLuckyPocket())
                {
                    mainController.showToast(Define.isKR() ? "이벤트 기간이 종료되었습니다." : "The event period has ended.");
                    return;
                }
                // The dialog stays up until showSprite calls hideProgressDialog.
                mainController.showProgressDialog();
                mainController.billingManager.purchase(Objects.requireNonNull(mainController.billingManager.designMap.get(Define.luckyPocketEldo)));
            }
        });
        addTouch(purchaseBtn);

        purchaseBtn.addView(priceText);
        addDraw(purchaseBtn);

        createGage();

        View gageIcon = new View("bockju_gage_icon2"+serverController.get_lucky_pocket_type+".png", 103f, 1027f + bannerY, 73, 72, mainController);
        addDraw(gageIcon);

        View introduce = new View(79f, 1099f + bannerY, 562, 174, mainController);
        introduce.setHandle(Define.isKR()?"gage_introduce_eldorado_kr.png":"gage_introduce_eldorado_en.png");
        addDraw(introduce);

        mileageText = new TextView(562f, 1049f + bannerY, 76, 32, mainController);
        // Any type containing "normal" gets brown text; every other type gets white.
        if(!serverController.get_lucky_pocket_type.contains("normal")) {
            mileageText.setText(getMileageText() + "/" + Define.luckyPocketMileageMax, 24, "#ffffff");
        }
        else {
            mileageText.setText(getMileageText() + "/" + Define.luckyPocketMileageMax, 24, "#6a2f00");
        }
        addDraw(mileageText);
    }
    public void createGage()
    {
        String front;
        String middle;
        String end;
        // Only "summer" types use type-specific bar images; all other types share the plain blue
        // bar images.
        if(serverController.get_lucky_pocket_type.contains("summer")) {
            front = "gagebar_left_blue"+serverController.get_lucky_pocket_type+".png";
            middle = "gagebar_middle_blue"+serverController.get_lucky_pocket_type+".png";
            end = "gagebar_end_blue"+serverController.get_lucky_pocket_type+".png";
        }
        else {
            front = "gagebar_left_blue.png";
            middle = "gagebar_middle_blue.png";
            end = "gagebar_end_blue.png";
        }
        firstGage = new View(front, 160f, 1051f + bannerY, 11, 26, mainController);
        addDraw(firstGage);
        // The middle segment starts at zero width at the left cap's right edge; setMiddleGage then
        // gives it its real width.
        middleGage = new View(middle, firstGage.virtualRight, firstGage.virtualY, 0, 26, mainController);
        addDraw(middleGage);
        // The end cap is positioned from the middle segment's right edge, so it must be created
        // after the middle segment.
        lastGage = new View(end,middleGage.virtualRight, firstGage.virtualY, 11, 26, mainController);
        addDraw(lastGage);
        setMiddleGage();
    }
    public void createHelpView()
    {
        PopView top = new PopView(Define.isKR()?"bockju_intro_eldorado_kr.png":"bockju_intro_eldorado_en.png", 0f, 0f + bannerY, 720, 1280, mainController);
        // The close button uses coordinates without bannerY, unlike the popup itself.
        top.createBtnCancelOther("bockju_x_bt2"+serverController.get_lucky_pocket_type+".png", 503f, 776f, 101, 109, true, "bockju_what_bt_f.png");
        mainController.menuController.showPop(top, false);
    }
    public void setMiddleGage()
    {
        int mileage = serverController.luckyPocketMileage.getEldoMileage();
        // The width is 373 × mileage / max, truncated to an int. For example, a mileage of 50 and
        // a maximum of 100 give p = 50.0, and 50 × 373 / 100 = 186.5 becomes 186. A mileage of 0
        // gives zero width.
        double p = (double)(mileage * 100) / Define.luckyPocketMileageMax;
        int width = (int)(p * 373.0 / 100.0);
        middleGage.setVirtualSize(width, 26);
        // The end cap moves to follow the new right edge of the middle segment.
        lastGage.setVirtualPositionX(middleGage.virtualRight);
    }
    @Override
    public void update()
    {
        super.update();
    }
    @Override
    public void draw(float[] m)
    {
        super.draw(m);
    }
    @Override
    public boolean onBack()
    {
        boolean b = super.onBack();
        // Nothing happens here unless the base class reports the back press as handled; b is
        // returned unchanged.
        if (b)
        {
            if (spriteBackDim.visible)
            {
                // A visible dim means a result is showing, so back closes only that result and the
                // menu stays open.
                destroyResultView();
            }
            else
            {
                // Otherwise the banner and music stop and the main menu starts.
                mainController.admobManager.stopBannerSpecialEvent();
                mainController.bgmController.stopBGM();
                menuController.startMenu(thisMenu, menuController.mainMenu, null);
            }
        }
        return b;
    }
    @Override
    public void loadTextures()
    {
        super.loadTextures();
    }
    @Override
    public View onTouch(TouchEvent e)
    {
        return super.onTouch(e);
    }
    @Override
    public void destroy()
    {
        super.destroy();
    }
    public void destroyResultView()
    {
        // The null check makes repeated calls harmless, for example back and close in sequence.
        if (luckyPocketResultView != null) {
            // The result's sound is stopped by its stream id before the view is destroyed.
            mainController.soundController.stopSound(luckyPocketResultView.streamId);
            removeTouch(luckyPocketResultView.btnClose);
            luckyPocketResultView.destroy();
            removeDraw(luckyPocketResultView);
            luckyPocketResultView = null;
            // Hiding the dim lets the next back press leave the menu.
            spriteBackDim.setVisible(false);
        }
    }
    public void createBanner()
    {
        // The banner call is posted to mainController.handler, so it runs on that handler's thread
        // and not on the caller's.
        mainController.handler.post(new Runnable() {
            @Override
            public void run() {
                mainController.admobManager.showBannerSpecialEvent();
            }
        });
    }
    public void showSprite(LuckyPocketResultDesign data, float x, float y, int bgColor)
    {
        // Closes the progress dialog opened by the purchase button.
        mainController.hideProgressDialog();
        if (luckyPocketCommon != null) {
            luckyPocketCommon.spriteBackDim.setVisible(true);
            // The result popup is not built here; it is built when the effect runs the Act
            // returned by spriteAct.
            effectController.addEffect(luckyPocketCommon.getCreateView(x, y, spriteAct(data), bgColor));
            // The gauge and counter are refreshed at once, before the popup appears.
            updateMileage();
        }
    }
    public void updateMileage()
    {
        setMiddleGage();
        if(!serverController.get_lucky_pocket_type.contains("normal")) {
            mileageText.setText(getMileageText() + "/" + Define.luckyPocketMileageMax, 24, "#ffffff");
        }
        else {
            mileageText.setText(getMileageText() + "/" + Define.luckyPocketMileageMax, 24, "#6a2f00");
        }
    }
    public String getMileageText()
    {
        // Reads the Eldo mileage, as setMiddleGage does.
        return String.valueOf(serverController.luckyPocketMileage.getEldoMileage());
    }
    public Act spriteAct(LuckyPocketResultDesign data)
    {
        Act act = new Act()
        {
            @Override
            public void run()
            {
                super.run();
                // The design is read from the "design" tag set below, not from the captured
                // parameter.
                LuckyPocketResultDesign resultDesign = (LuckyPocketResultDesign)getTag("design");
                // The Eldo result uses the "popb" background.
                luckyPocketResultView = new LuckyPocketResultView("bockju_result_popb"+serverController.get_lucky_pocket_type+".png", 0f, 0f, 720, 1280, mainController);
                luckyPocketResultView.setData(resultDesign);
                luckyPocketResultView.btnClose.setAct(new Act()
                {
                    @Override
                    public void run()
                    {
                        // Tears down the result before the base Act's run.
                        destroyResultView();
                        super.run();
                    }
                });
                addTouch(luckyPocketResultView.btnClose);
                // The animation is started before the view is added to the draw list.
                luckyPocketResultView.startResultAni();
                addDraw(luckyPocketResultView);
            }
        };
        // Attaches the design to the Act so that run() can retrieve it later.
        act.putTag("design", data);
        return act;
    }
}
