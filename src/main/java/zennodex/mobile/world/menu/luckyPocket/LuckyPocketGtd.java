/*
 * Builds the GTD lucky-pocket shop screen. It includes a themed action bar and background, help
 * and purchase buttons, a mileage gauge with its counter text, an ID-check button, a backdrop dim
 * layer and a special-event banner. Most asset names append
 * serverController.get_lucky_pocket_type, so the event type picks the artwork. A purchase starts
 * billing behind a progress dialog. showSprite later hides that dialog, shows the dim, refreshes
 * the gauge and queues an effect whose Act opens a LuckyPocketResultView. The back button and the
 * result's close button both tear that view down through destroyResultView.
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

public class LuckyPocketGtd extends Menu
{
    /**
     * Created in createLuckyPocketCommon; showSprite checks it for null before showing a result.
     */
    LuckyPocketCommon luckyPocketCommon;

    /**
     * Its visible flag tells onBack whether a result is on screen.
     */
    public View spriteBackDim;

    /**
     * Non-null only while a result popup is shown.
     */
    LuckyPocketResultView luckyPocketResultView;

    /**
     * Vertical offset added to most element Y positions and to the action bar.
     */
    public float bannerY = 100f;
    View firstGage, middleGage, lastGage;
    public TextView mileageText;

    public LuckyPocketGtd(MainController mainController)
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
        // The red bar set here is replaced by whichever branch below runs.
        actionBar.changeBgRed();
        String text = "";
        // The type is matched by substring, and "anniversary" wins over "summer". Summer uses a
        // blue bar; all other types use red.
        if(serverController.get_lucky_pocket_type.contains("anniversary"))
        {
            actionBar.changeBgRed();
            text = activity.getResources().getString(R.string.lucky_pocket_title_gtd_anniv);
        }
        else if(serverController.get_lucky_pocket_type.contains("summer"))
        {
            actionBar.changeBgBlue();
            text = activity.getResources().getString(R.string.lucky_pocket_title_gtd_summer);
        }
        else
        {
            actionBar.changeBgRed();
            text = activity.getResources().getString(R.string.lucky_pocket_title_gtd);
        }
        actionBar.setTitle(text);
        actionBar.setVirtualPositionY(bannerY);
        // The background is added before all other elements.
        addDraw(new View("bockju_shop_bg1"+serverController.get_lucky_pocket_type+".jpg", 0f, 0f + bannerY, 720, 1280, mainController));
        createBtn();
        createIdCheckBtn();
        createLuckyPocketCommon();
        createBanner();
    }

    public void createLuckyPocketCommon()
    {
        luckyPocketCommon = new LuckyPocketCommon(mainController);
        luckyPocketCommon.setType("GTD");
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
                String id = serverController.luckyPocketSendInfo.titleGtd;
                String idCode = serverController.luckyPocketSendInfo.appIdGtd;
                // Shows the GTD title and app id as "title(appId)".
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
        View whatBtn = new View("bockju_what_bt1"+serverController.get_lucky_pocket_type+".png", 503f, 776f + bannerY, 101, 109, mainController);
        whatBtn.setTouchAni(true, "bockju_what_bt_f.png");
        whatBtn.setAct(new Act()
        {
            @Override
            public void run()
            {
                super.run();
                createHelpView();
            }
        });
        addTouch(whatBtn);
        addDraw(whatBtn);

        View purchaseBtn = new View("bockju_purchase_bt1"+serverController.get_lucky_pocket_type+".png", 205f, 899f + bannerY, 310, 118, mainController);
        purchaseBtn.setTouchAni(true, "bockju_purchase_bt_f"+serverController.get_lucky_pocket_type+".png");

        TextView priceText = new TextView(50f, 18f, 211, 71, mainController);
        // Objects.requireNonNull throws NullPointerException during init if the map has no
        // Define.luckyPocketGTD design.
        priceText.setText(((ShopDesignRuby)Objects.requireNonNull(mainController.billingManager.designMap.get(Define.luckyPocketGTD))).displayPrice, 45, "#250202");
        purchaseBtn.setAct(new Act()
        {
            @Override
            public void run()
            {
                super.run();
                // When the event is over, only a toast appears and no purchase starts.
                if(!serverController.bLuckyPocket())
                {
                    mainController.showToast(Define.isKR() ? "이벤트 기간이 종료되었습니다." : "The event period has ended.");
                    return;
                }
                // The dialog stays up until showSprite hides it.
                mainController.showProgressDialog();
                mainController.billingManager.purchase(Objects.requireNonNull(mainController.billingManager.designMap.get(Define.luckyPocketGTD)));
            }
        });
        addTouch(purchaseBtn);

        purchaseBtn.addView(priceText);
        addDraw(purchaseBtn);

        createGage();

        View gageIcon = new View("bockju_gage_icon1"+serverController.get_lucky_pocket_type+".png", 103f, 1027f + bannerY, 73, 72, mainController);
        addDraw(gageIcon);

        View introduce = new View(79f, 1099f + bannerY, 562, 174, mainController);
        introduce.setHandle(Define.isKR()?"gage_introduce_gtd_kr.png":"gage_introduce_gtd_en.png");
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
        // Only "summer" types use type-specific red bar images.
        if(serverController.get_lucky_pocket_type.contains("summer")) {
            front = "gagebar_left_red"+serverController.get_lucky_pocket_type+".png";
            middle = "gagebar_middle_red"+serverController.get_lucky_pocket_type+".png";
            end = "gagebar_end_red"+serverController.get_lucky_pocket_type+".png";
        }
        else {
            front = "gagebar_left_red.png";
            middle = "gagebar_middle_red.png";
            end = "gagebar_end_red.png";
        }
        firstGage = new View(front, 160f, 1051f + bannerY, 11, 26, mainController);
        addDraw(firstGage);
        // The middle segment starts at zero width; setMiddleGage sizes it.
        middleGage = new View(middle, firstGage.virtualRight, firstGage.virtualY, 0, 26, mainController);
        addDraw(middleGage);
        // The end cap is placed at the middle segment's right edge, so creation order matters.
        lastGage = new View(end,middleGage.virtualRight, firstGage.virtualY, 11, 26, mainController);
        addDraw(lastGage);
        setMiddleGage();
    }
    public void createHelpView()
    {
        PopView top = new PopView(Define.isKR()?"bockju_intro_gtd_kr.png":"bockju_intro_gtd_en.png", 0f, 0f + bannerY, 720, 1280, mainController);
        top.createBtnCancelOther("bockju_x_bt1"+serverController.get_lucky_pocket_type+".png", 503f, 776f, 101, 109, true, "bockju_what_bt_f.png");
        mainController.menuController.showPop(top, false);
    }
    public void setMiddleGage()
    {
        int mileage = serverController.luckyPocketMileage.getGtdMileage();
        // The width is 373 × GTD mileage / max, truncated. For example, 25 of 100 gives p = 25.0,
        // and 25 × 373 / 100 = 93.25 becomes 93.
        double p = (double)(mileage * 100) / Define.luckyPocketMileageMax;
        int width = (int)(p * 373.0 / 100.0);
        middleGage.setVirtualSize(width, 26);
        // The end cap moves to follow the resized middle segment.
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
        // Acts only when the base class handled the back press.
        if (b)
        {
            if (spriteBackDim.visible)
            {
                // With a result showing, back closes only the result.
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
        // The null check makes repeated calls harmless.
        if (luckyPocketResultView != null) {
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
        // The banner call runs on mainController.handler's thread.
        mainController.handler.post(new Runnable() {
            @Override
            public void run() {
                mainController.admobManager.showBannerSpecialEvent();
            }
        });
    }
    public void showSprite(LuckyPocketResultDesign data, float x, float y, int bgColor)
    {
        // Closes the dialog opened by the purchase button.
        mainController.hideProgressDialog();
        if (luckyPocketCommon != null) {
            luckyPocketCommon.spriteBackDim.setVisible(true);
            // The effect runs the spriteAct Act, which builds the popup; the gauge is refreshed
            // immediately.
            effectController.addEffect(luckyPocketCommon.getCreateView(x, y, spriteAct(data), bgColor));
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
        // Reads the GTD mileage, as setMiddleGage does.
        return String.valueOf(serverController.luckyPocketMileage.getGtdMileage());
    }
    public Act spriteAct(LuckyPocketResultDesign data)
    {
        Act act = new Act()
        {
            @Override
            public void run()
            {
                super.run();
                // The design comes from the "design" tag set below.
                LuckyPocketResultDesign resultDesign = (LuckyPocketResultDesign)getTag("design");
                // The GTD result uses the "popa" background.
                luckyPocketResultView = new LuckyPocketResultView("bockju_result_popa"+serverController.get_lucky_pocket_type+".png", 0f, 0f, 720, 1280, mainController);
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
                luckyPocketResultView.startResultAni();
                addDraw(luckyPocketResultView);
            }
        };
        // Attaches the design for run() to read back.
        act.putTag("design", data);
        return act;
    }
}
