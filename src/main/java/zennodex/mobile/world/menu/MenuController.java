package zennodex.mobile.world.menu;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.util.Log;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.MyRunnable;
import zennodex.mobile.world.R;
import zennodex.mobile.world.adult.AdultChecker;
import zennodex.mobile.world.animation.Animation;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.gl.MainGLSurfaceView;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.DownAndRuby.DownAndRubyMenu;
import zennodex.mobile.world.menu.HPP.HPP_Menu;
import zennodex.mobile.world.menu.attend.AttendMenu;
import zennodex.mobile.world.menu.bird.BirdGame;
import zennodex.mobile.world.menu.bird.BirdMain;
import zennodex.mobile.world.menu.cloud.CloudMenu;
import zennodex.mobile.world.menu.comment.CommentMenu;
import zennodex.mobile.world.menu.coupon.CouponMenu;
import zennodex.mobile.world.menu.dunpang.DunpangMain;
import zennodex.mobile.world.menu.egg.EggGame;
import zennodex.mobile.world.menu.egg.EggMain;
import zennodex.mobile.world.menu.eldorado.EldoLoginMenu;
import zennodex.mobile.world.menu.eldorado.EldoradoMain;
import zennodex.mobile.world.menu.fly.FlyGame;
import zennodex.mobile.world.menu.fly.FlyMain;
import zennodex.mobile.world.menu.guide.GuideMenu;
import zennodex.mobile.world.menu.history.HistoryMenu;
import zennodex.mobile.world.menu.invite.InviteMenu;
import zennodex.mobile.world.menu.jang.JangMain;
import zennodex.mobile.world.menu.jump.JumpMain;
import zennodex.mobile.world.menu.luckyPocket.LuckyPocketEldo;
import zennodex.mobile.world.menu.luckyPocket.LuckyPocketGtd;
import zennodex.mobile.world.menu.main.MainMenu;
import zennodex.mobile.world.menu.main.game.ItemGameBase;
import zennodex.mobile.world.menu.main.notice.ImageInfo;
import zennodex.mobile.world.menu.main.notice.ImageNotice;
import zennodex.mobile.world.menu.main.notice.NoMoreInfo;
import zennodex.mobile.world.menu.name.SendNameMenuBak;
import zennodex.mobile.world.menu.omok.OmokMain;
import zennodex.mobile.world.menu.pang.PangGame;
import zennodex.mobile.world.menu.pang.PangMain;
import zennodex.mobile.world.menu.pass.PassMenu;
import zennodex.mobile.world.menu.permission.PermissionMenu;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.pop.PopMenu;
import zennodex.mobile.world.menu.profile.ProfileMenu;
import zennodex.mobile.world.menu.ranking.RankingEldorado;
import zennodex.mobile.world.menu.ranking.RankingMenu;
import zennodex.mobile.world.menu.ranking.RankingTower;
import zennodex.mobile.world.menu.roulette.RouletteMenu;
import zennodex.mobile.world.menu.send.SendMenu;
import zennodex.mobile.world.menu.setting.SettingItem;
import zennodex.mobile.world.menu.setting.SettingView;
import zennodex.mobile.world.menu.shop.ShopMenu;
import zennodex.mobile.world.menu.shop.special.ShopDesignSpecial;
import zennodex.mobile.world.menu.shop.special.SpecialMenu;
import zennodex.mobile.world.menu.sliding.SlidingMain;
import zennodex.mobile.world.menu.specialEvent.EventGachaMenu;
import zennodex.mobile.world.menu.specialEvent.EventMenu;
import zennodex.mobile.world.menu.specialEvent.EventShopMenu;
import zennodex.mobile.world.menu.tower.TowerMain;
import zennodex.mobile.world.menu.view.NoticeView;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.RectView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.menu.walk.GpsInfo;
import zennodex.mobile.world.menu.walk.StepCheckService;
import zennodex.mobile.world.menu.walk.WalkData;
import zennodex.mobile.world.menu.walk.WalkMenu;
import zennodex.mobile.world.notice.Notice;
import zennodex.mobile.world.utility.UtilFunc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuController extends Menu implements SensorEventListener {
    public static final int MENU_ANI_DIS_Y = 300;

    public AdultChecker adultChecker;
    public ActionBar actionBar;

    public MainMenu mainMenu; // 메인
    public SendMenu sendMenu; // 선물하기
    public ShopMenu shopMenu; // 상점
    public EggMain eggMain; // 알깨기
    public EggGame eggGame; // 알깨기 게임
    public RankingMenu rankingMenu; // 랭킹
    public PopMenu popMenu; // 팝업공간
    public RouletteMenu rouletteMenu; // 룰렛
    public SendNameMenuBak sendNameMenu; // 이름보내기
    public PangMain pangMain;
    public PangGame pangGame;
    public CommentMenu commentMenu; // 게시판
    public EldoradoMain eldoradoMain; // 엘도라도
    public EldoLoginMenu eldoLoginMenu; // 엘도라도 로그인
    public OmokMain gomokuMain; // 오목
    public DunpangMain dunpangMain; // 둔팡
    public JangMain jangMain;
    public SlidingMain slidingMain; // 슬라이딩 게임
    public JumpMain jumpMain; // 점핑 게임
    public InviteMenu inviteMenu; //초대하기
    public WalkMenu walkMenu; //걷기
    public ProfileMenu profileMenu; // 프로필
    public GuideMenu guideMenu; // 가이드
    public AttendMenu attendMenu; // 출석체크
    public HistoryMenu historyMenu; // 나의 히스토리
    public PassMenu passMenu; // 패스
    public CloudMenu cloudMenu; // 클라우드
    public SpecialMenu specialMenu; // 스페셜
    public DownAndRubyMenu downAndRubyMenu; // 다운&루비
    public FlyMain flyMain;
    public FlyGame flyGame;
    public HPP_Menu hpp_menu;
    public TowerMain towerMain;
    public RankingEldorado eldoradoRanking;
    public RankingTower towerRanking;
    public EventMenu eventMenu;
    public EventGachaMenu eventGachaMenu;
    public EventShopMenu eventShopMenu;
    public LuckyPocketEldo luckyPocketEldo;
    public LuckyPocketGtd luckyPocketGtd;
    public BirdMain birdMain;
    public BirdGame birdGame;
    public CouponMenu couponMenu;
    public PermissionMenu permissionMenu;

    public ShopDesignSpecial Cloud_design;

    public TextView tvLoading;
    public TextView tvWait;

    public RectView backPop;
    public View backDim;
    public View dim194;

    public Menu curMenu;
    public PopMenu curPop;

    public Typeface fontLight;
    public Typeface font;

    public SettingView settingView; // 설정 화면
    public Animation settingAniShow;
    public Animation settingAniHide;

    public ArrayList<ImageInfo> bannerList;
    public ArrayList<ImageInfo> noticeInfoList;
    public HashMap<String, ItemGameBase> gameHashMap;
    public ArrayList<ImageNotice> imageNoticeList;
    public ArrayList<Menu> menuList;
    public ArrayList<NoMoreInfo> noMoreList;

    public ImageNotice curImgNotice; // 현재 보여주는 공지사항
    public String curDate = null;

    public boolean isFirstStartMain = false;

    public static final Object CS_UPDATE_USER = new Object();

    /*걸음걸이*/
    public SensorManager sensorManager;
    public Sensor stepCountSensor;
    public int stepCnt = 0; // 현재 스텝수

    GpsInfo gps = null;

    public Intent manboService;

    public MenuController(MainController _mainController) {
        super(_mainController);
        dirName = "common";
    }

    @Override
    public void init(MenuParam _menuParam) {
        super.init(_menuParam);

        // The controller itself is the current menu until a real menu starts. update, draw, touch
        // and back all skip curMenu == this.
        setCurMenu(this);

        setFont();
        createAction();

        loadFlags();

        // Banner and notice image lists are loaded before the notice chain and the menus are built
        // from them.
        bannerList = mainController.imageRequester.loadImage("imgDir", "banner/");
        noticeInfoList = mainController.imageRequester.loadImage("noticeDir", "notice/");

        saveNoMoreList(noticeInfoList);

        createImageNotice();
        createMenu();

        boolean bEmulator = mainController.isEmulator();

        Log.e(TAG, bEmulator + "");

        if (Define.bCheckEmulator) {
            mainController.checkEmulator();
        }

        createBackDim();
        createSetting();
        createProgressView();

        checkDailyReward();
    }

    public void checkDailyReward() {
        serverController.checkDailyReward();
    }

    public void loadFlags() {
        textureManager.bindMenu("flags");
    }

    public void createBackDim() {
        backDim = new View("back_dim.png",
                0,
                0,
                720,
                (int) Define.surfaceStandHeight,
                mainController);
        backDim.setVisible(false);

        backDim.setAct(new Act() {
            @Override
            public void run() {
                super.run();
                // Tapping the dim closes the settings panel only when the panel is fully open.
                if (isShowSetting()) {
                    hideSetting(true);
                }
            }
        });

        addTouch(backDim);
    }

    public void createSetting() {
        // The panel starts off screen to the left, with its right edge at x 0.
        settingView = new SettingView(
                -520.0F,
                0,
                520,
                (int) Define.surfaceStandHeight,
                mainController);

        settingView.setData(serverController.userInfo);
        settingView.setVisible(true);

        for (int i = 0; i < settingView.itemList.size(); i++) {
            addTouch((SettingItem) settingView.itemList.get(i));
        }

        settingAniShow = new Animation() {
            @Override
            public void setData() {
                duration = 150;
                // Animation positions are in screen pixels, so the 520 virtual width is scaled by
                // scaleX. The restore acts then set exact virtual positions of 0 and -520 when the
                // slide ends.
                srcX = -(Define.scaleX * (520));
                dstX = 0;
            }
        };
        settingAniShow.setTimeBase(true);
        Act settingAniShowRestoreAct = new Act() {
            @Override
            public void run() {
                super.run();
                settingView.setVirtualPositionX(0);
            }
        };
        settingAniShow.setRestoreAct(settingAniShowRestoreAct);

        settingAniHide = new Animation() {
            @Override
            public void setData() {
                duration = 150;
                srcX = 0;
                dstX = -(Define.scaleX * (520));
            }
        };

        settingAniHide.setTimeBase(false);
        Act settingAniHideRestoreAct = new Act() {
            @Override
            public void run() {
                super.run();
                settingView.setVirtualPositionX(-(520f ));
            }
        };
        settingAniHide.setRestoreAct(settingAniHideRestoreAct);
    }


    public void showSetting() {
        if (curMenu != null) {
            curMenu.onShowSetting();
        }

        settingView.setData(serverController.userInfo);
        settingView.setAnimation(settingAniShow);
        settingView.startAni(true);
        settingView.setVisible(true);
        settingView.checkNew();
        backDim.setVisible(true);
    }

    public boolean isShowSetting() {
        // True only when the panel rests exactly at x 0, which the show animation's restore act
        // sets. While it is sliding, this is false.
        return settingView.virtualX == 0;
    }

    public void hideSetting(boolean isAnimate) {
        // The animated hide leaves the panel visible but slid off screen to x -520. Only the
        // immediate hide sets it invisible.
        if (isAnimate) {
            settingView.setAnimation(settingAniHide);
            settingView.startAni(true);
        } else {
            settingView.setVirtualPositionX(-(520f ));
            settingView.startAni(false);
            settingView.setVisible(false);
        }

        if (curMenu != null) {
            curMenu.onHideSetting();
        }

        backDim.setVisible(false);
    }

    public void saveNoMoreList(ArrayList<ImageInfo> noticeList) {
        // Keeps only stored entries whose id still appears in the current notice list, then writes
        // the pruned list back. An id that appears twice in the notice list is added twice.
        ArrayList<NoMoreInfo> myNoMoreInfoList = getNoMoreList();
        noMoreList = new ArrayList<NoMoreInfo>();
        if (noticeList == null) {
            return;
        }
        for (int i = 0; i < myNoMoreInfoList.size(); i++) {
            NoMoreInfo myNomoreInfo = myNoMoreInfoList.get(i);
            for (int j = 0; j < noticeList.size(); j++) {
                ImageInfo info = noticeList.get(j);

                String id = info.id;

                if (id.equals(myNomoreInfo.id)) {
                    noMoreList.add(myNomoreInfo);
                }
            }
        }

        mainController.fileHandler.saveValue(FileHandler.PATH_NOMORE_IMG_NOTICE, menuController.parseNoMore(noMoreList));
    }

    public int getOpFontSize(int defSize, String str, float width) {
        Paint tTemp = new Paint();
        tTemp.setAntiAlias(true);
        tTemp.setDither(true);
        tTemp.setTypeface(font);

        Rect tBounds = new Rect();
        int fontsize = defSize;

        // Shrinks the size one step at a time until the text is strictly narrower than width, but
        // never goes below 2. For example, with defSize 40 and a text that first fits at 36, the
        // result is 36. If nothing fits, 2 is returned even though the text is still too wide.
        while (fontsize > 2) {
            // The size is scaled by scaleY before measuring, so width must be in screen pixels.
            tTemp.setTextSize(Define.scaleY * fontsize);
            tTemp.getTextBounds(str, 0, str.length(), tBounds);

            if (width > tBounds.width()) {
                break;
            }

            fontsize--;
        }
        return fontsize;
    }

    public void createImageNotice() {
        // The list is created before the null check, so it is an empty list rather than null when
        // no notice info was loaded.
        imageNoticeList = new ArrayList<ImageNotice>();

        int h = (int) (Define.surfaceStandHeight);

        if (noticeInfoList == null) {
            return;
        }

        ImageNotice prevImageNotice = null;
        ImageNotice curImageNotice = null;

        for (int i = 0; i < noticeInfoList.size(); i++) {
            ImageInfo info = noticeInfoList.get(i);

            curImageNotice = new ImageNotice(
                    info,
                    getAlignCenterX((int) (Define.virtualWidth), 720),
                    0,
                    720,
                    h,
                    mainController);

            curImageNotice.setAct(new Act() {
                @Override
                public void run() {
                    super.run();

                }
            });

            imageNoticeList.add(curImageNotice);

            // Links the notices into a one-way chain in list order. The last notice's nextNotice
            // is never assigned here.
            if (prevImageNotice != null) {
                prevImageNotice.nextNotice = curImageNotice;
            }

            prevImageNotice = curImageNotice;
        }
    }

    @Override
    public void onPause() {
        if (curMenu != null && curMenu != this) {
            curMenu.onPause();
        }
    }

    public boolean isNoMore(String _id, String _date) {
        boolean is = false;

        for (int i = 0; i < noMoreList.size(); i++) {
            NoMoreInfo info = noMoreList.get(i);

            if (info.id.equals(_id) && info.date.equals(_date)) {
                return true;
            }
        }

        return is;
    }

    public ArrayList<NoMoreInfo> getNoMoreList() {
        String noMoreStr = mainController.fileHandler.loadValue(FileHandler.PATH_NOMORE_IMG_NOTICE);

        // Stored format is comma-separated "id:date" entries. Only the first two ':'-separated
        // parts of each entry are read, and an entry without ':' makes infos[1] throw.
        String[] nomores = noMoreStr.split(",");

        ArrayList<NoMoreInfo> nomoreList = new ArrayList<NoMoreInfo>();

        // An empty stored string returns an empty list, so no entry is built from the single empty
        // piece that split returns.
        if (noMoreStr.isEmpty()) {
            return nomoreList;
        }

        for (int i = 0; i < nomores.length; i++) {
            String[] infos = nomores[i].split(":");

            String id = infos[0];
            String date = infos[1];

            nomoreList.add(new NoMoreInfo(id, date));
        }

        return nomoreList;
    }

    //nomore parse
    public String parseNoMore(ArrayList<NoMoreInfo> list) {
        String parse = "";

        for (int i = 0; i < list.size(); i++) {
            NoMoreInfo info = list.get(i);
            // Joins entries with ',' and no trailing separator. An empty list gives "".
            if (!parse.isEmpty()) {
                parse += "," + info.toString();
            } else {

                parse = info.toString();
            }
        }

        return parse;
    }

    public Menu findMenuByBanner(String bannerDirName) {
        Menu menu = null;

        for (int i = 0; i < menuList.size(); i++) {
            menu = menuList.get(i);

            if (menu.dirName.equals(bannerDirName)) {
                return menu;
            }
        }

        return null;
    }

    public void drawImgNotice(float[] mat) {
        if (curImgNotice != null) {
            backDim.draw(mat);
            curImgNotice.draw(mat);
        }
    }

    public void showImgNotice(HashMap<String, ItemGameBase> _gameHashMap, ImageNotice notice, boolean isNoMore) {
        if (imageNoticeList.isEmpty()) {
            return;
        }


        if (curDate == null) {
            try {
                curDate = serverController.requestServerTime()[1];
            } catch (NetworkError e) {
                e.printStackTrace();
            }
        }

        gameHashMap = _gameHashMap;

        curImgNotice = notice;

        curImgNotice.setGameMap(gameHashMap);

        if (isNoMore) {
            // Suppression needs both the id and today's server date to match, so "don't show
            // again" lasts only for that date. If the server time request failed, curDate stays
            // null, nothing matches, and the time is requested again on the next call.
            if (isNoMore(curImgNotice.info.id, curDate)) {
                // A suppressed notice runs its close button's action instead of being shown, and
                // none of its touch targets are registered.
                curImgNotice.btnClose2.act.run();
                return;
            }
        }


        curImgNotice.setShowNoMore(isNoMore);

        addTouch(curImgNotice);
        addTouch(curImgNotice.btnGo);
        addTouch(curImgNotice.btnClose2);
        addTouch(curImgNotice.vNoMore);

        backDim.setVisible(true);
    }

    public void closeImgNotice(ImageNotice notice, boolean nextOpen) {
        if (notice == null) {
            return;
        }

        // Removes exactly the four touch targets that showImgNotice registered.
        removeTouch(notice);
        removeTouch(notice.btnGo);
        removeTouch(notice.btnClose2);
        removeTouch(notice.vNoMore);

        curImgNotice = null;
        backDim.setVisible(false);

        if (!imageNoticeList.isEmpty()) {
            if (notice.nextNotice != null && nextOpen) {
                // The next notice in the chain opens with the "no more" option shown only if this
                // notice's no-more background was visible.
                showImgNotice(gameHashMap, notice.nextNotice, notice.bgNoMore.visible);
            } else {
                onFinishImgNotice();
            }
        } else {
            onFinishImgNotice();
        }
    }

    public void onFinishImgNotice() {

    }

    public void createProgressView() {
        tvLoading = new TextView(
                UtilFunc.getAlignVirtualCenterX(720),
                UtilFunc.getAlignVirtualCenterY(80),
                720,
                80,
                mainController);
        tvLoading.setTextColor(-1);
        tvLoading.setText(R.string.progress_work, 40);
        tvLoading.setVisible(false);

        tvWait = new TextView(
                UtilFunc.getAlignVirtualCenterX(720),
                tvLoading.virtualBottom,
                720,
                80,
                mainController);
        // -1 is the ARGB value 0xFFFFFFFF, opaque white.
        tvWait.setTextColor(-1);
        tvWait.setText(R.string.progress_warning, 30);
        tvWait.setVisible(false);

        dim194 = new View(
                "dim_194.png",
                0,
                0,
                (int) Define.surfaceStandWidth,
                (int) Define.surfaceStandHeight,
                mainController);
        dim194.setVisible(false);
        // A touch target with no effect, covering the full surface, for the progress overlay.
        dim194.setAct(new Act() {
            @Override
            public void run() {
                super.run();
            }
        });
        addTouch(dim194);
    }

    public void createMenu() {
        menuList = new ArrayList<Menu>();

        mainMenu = new MainMenu(mainController);
        sendMenu = new SendMenu(mainController);
        shopMenu = new ShopMenu(mainController);
        eggMain = new EggMain(mainController);
        eggGame = new EggGame(mainController);
        rankingMenu = new RankingMenu(mainController);
        popMenu = new PopMenu(mainController);
        rouletteMenu = new RouletteMenu(mainController);
        sendNameMenu = new SendNameMenuBak(mainController);
        pangMain = new PangMain(mainController);
        pangGame = new PangGame(mainController);
        commentMenu = new CommentMenu(mainController);
        eldoradoMain = new EldoradoMain(mainController);
        eldoLoginMenu = new EldoLoginMenu(mainController);
        gomokuMain = new OmokMain(mainController);
        dunpangMain = new DunpangMain(mainController);
        jangMain = new JangMain(mainController);
        slidingMain = new SlidingMain(mainController);
        jumpMain = new JumpMain(mainController);
        inviteMenu = new InviteMenu(mainController);
        walkMenu = new WalkMenu(mainController);
        profileMenu = new ProfileMenu(mainController);
        guideMenu = new GuideMenu(mainController);
        attendMenu = new AttendMenu(mainController);
        historyMenu = new HistoryMenu(mainController);
        passMenu = new PassMenu(mainController);
        cloudMenu = new CloudMenu(mainController);
        specialMenu = new SpecialMenu(mainController);
        couponMenu = new CouponMenu(mainController);
        flyMain = new FlyMain(mainController);
        flyGame = new FlyGame(mainController);
        towerMain = new TowerMain(mainController);
        eldoradoRanking = new RankingEldorado(mainController);
        towerRanking = new RankingTower(mainController);
        hpp_menu = new HPP_Menu(mainController);
        downAndRubyMenu = new DownAndRubyMenu(mainController);
        eventMenu = new EventMenu(mainController);
        eventGachaMenu = new EventGachaMenu(mainController);
        eventShopMenu = new EventShopMenu(mainController);
        luckyPocketEldo = new LuckyPocketEldo(mainController);
        luckyPocketGtd = new LuckyPocketGtd(mainController);
        birdMain = new BirdMain(mainController);
        birdGame = new BirdGame(mainController);
    }

    public void startPermissionMenu() {
        permissionMenu = new PermissionMenu(mainController);
        startMenu(permissionMenu, null);
    }


    public boolean initCheck() throws NetworkError {
        // Checks run in order: no user info, then server maintenance, then blocked user. Each of
        // the last two shows its own popup before returning false.
        if (serverController.userInfo == null) {
            return false;
        }

        if (checkServer()) {
            return false;
        }

        if (isBlock()) {
            return false;
        }

        return true;
    }

    public boolean checkServer() {
        if (Define.bServerChecking) {
            showServerChecking();
        }

        return Define.bServerChecking;
    }

    public void showServerChecking() {
        PopAct act = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                mainController.finish("서버 점검 종료");
            }
        };

        String str = Define.isKR() ? Define.serverCheckingKR : Define.serverCheckingEN;
        // Not cancelable, and confirming ends the app. The text follows the device language.
        showPop(resources.getString(R.string.server_checking_title), str, act, null, false, null);
    }

    public void onKeyboard(float height, boolean isShow) {
        if (curMenu != null && curMenu != this) {
            curMenu.onKeyboard(height, isShow);
        }
    }

    public void startMain() {
        try {
            if (!menuController.initCheck()) {
                mainController.hideLogo();
            } else {
                Act act = new Act() {
                    @Override
                    public void run() {
                        super.run();

                        mainController.showProgressDialog();

                        if (attendMenu.checkAttend()) {
                            // startMenu destroys permissionMenu as the menu being left, so
                            // startPermissionMenu must have set it first. Users who need
                            // attendance land on attendMenu with the slide-in animation; everyone
                            // else lands on mainMenu without it.
                            startMenu(permissionMenu, attendMenu, null, true);
                        } else {
                            startMenu(permissionMenu, mainMenu, null);
                        }

                        // The interstitial is only prepared when the version check passes.
                        // Otherwise the update popup is already showing.
                        if (checkVersion()) {
                            mainController.admobManager.createInterstitial();
                        }

                        if (!isFirstStartMain) {
                            isFirstStartMain = true;
                            createWalk();
                            createGps();
                        }

                        mainController.hideProgressDialog();

                        connectNotiNode();

                        checkNotice();

                        mainController.hideLogoForce();
                    }
                };

                mainController.addEvent(act);

                createAdult();
            }
        } catch (NetworkError e) {
            mainController.showToast(R.string.str_network_error_body);
            mainController.finish();
        }
    }

    public void createAdult() {
        adultChecker = new AdultChecker(mainController);
        adultChecker.init();
    }

    public void connectNotiNode() {
        mainController.nodeClient.connect();
    }

    public void checkPreAppInstalled() {
        if (findApp()) {
            showRemovePreApp();
        }
    }

    public void removePreApp() {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + Define.preAppPackage));
        // activity가 리턴값을 받음.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        // Request code 3001 matches the check in onRemoveApp. EXTRA_RETURN_RESULT makes the
        // uninstall screen return a result code.
        activity.startActivityForResult(intent, 3001);
    }


    // 기존 앱 제거 팝업
    public void showRemovePreApp() {
        PopAct act = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                removePreApp();
            }
        };
        // The prompt is not cancelable, and a cancelled or failed uninstall shows it again. The
        // prompt keeps coming back until the old package is removed.
        menuController.showPop(R.string.str_remove_pre_title, R.string.str_remove_pre_body, act, null, false);
    }

    // 기존 앱 설치 체크
    private boolean findApp() {
        PackageManager pm = activity.getPackageManager();

        // On Android 11 and later this list only includes packages the app is allowed to see.
        List<PackageInfo> packageList = pm.getInstalledPackages(0);
        // 어플리케이션 수 만큼 루프를 돌린다.
        boolean isPreInstall = false;

        for (int i = 0; i < packageList.size(); i++) {
            PackageInfo pi = packageList.get(i);
            // 시스템 어플리케이션이 아니면 수행
            if (!isSystemPackage(pi)) {
                // 어플리케이션 명
                String applicationName = pi.packageName;

                if (applicationName.equals(Define.preAppPackage)) {
                    isPreInstall = true;
                }
            }
        }

        return isPreInstall;
    }

    // 시스템 어플리케이션 검사.
    private boolean isSystemPackage(PackageInfo pi) {
        return ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) ? true : false;
    }

    // 삭제 완료
    public void onRemoveApp(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3001) {
            if (resultCode == Activity.RESULT_OK) {
                Log.d("TAG", "onActivityResult: user accepted the (un)install");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Log.d("TAG", "onActivityResult: user canceled the (un)install");

                Act act = new Act() {
                    @Override
                    public void run() {
                        super.run();
                        menuController.showRemovePreApp();
                    }
                };
                addEvent(act);
            } else if (resultCode == Activity.RESULT_FIRST_USER) {
                Log.d("TAG", "onActivityResult: failed to (un)install");
                Act act = new Act() {
                    @Override
                    public void run() {
                        super.run();
                        menuController.showRemovePreApp();
                    }
                };

                addEvent(act);
            }
        }
    }

    // 블럭된 유저인지 아닌지
    public boolean isBlock() throws NetworkError {
        String blockState = serverController.getBlockUser(serverController.userInfo.getId());

        // A null or empty answer is reported as a network error. initCheck passes it on, and
        // startMain then shows a toast and finishes the app.
        if (blockState == null || blockState.isEmpty()) {
            throw new NetworkError();
        }

        if (blockState.equals("no")) {
            return false;
        }

        // Any answer other than "no" is read as "title||body". The pipes are escaped because split
        // takes a regular expression.
        String[] messages = blockState.split("\\|\\|");

        String title = messages[0];
        String body = messages[1];

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                addEvent(new Act() {
                    @Override
                    public void run() {
                        super.run();
                        mainController.finish("사용자 블럭 종료");
                    }
                });
            }
        };

        // Blocking only shows the dialog here. The app finishes when the dialog is clicked,
        // through a queued act.
        mainController.showDialog(title, body, listener);
        return true;
    }

    public void removeNoMoreNotice() {
        String value = fileHandler.loadValue(FileHandler.pathNoMore);

        if (value == null || value.isEmpty()) {
            return;
        }

        // The stored value is a comma-separated list of notice ids. Every notice with a matching
        // id is dropped from Define.noticeList before anything is shown.
        String[] noMoreArr = value.split(",");

        ArrayList<Notice> removeList = new ArrayList<Notice>();
        for (int i = 0; i < Define.noticeList.size(); i++) {
            Notice notice = Define.noticeList.get(i);

            for (int j = 0; j < noMoreArr.length; j++) {
                String id = noMoreArr[j];

                if (id.equals(notice.id)) {
                    removeList.add(notice);
                    break;
                }
            }
        }

        Define.noticeList.removeAll(removeList);
    }

    public void checkNotice() {
        removeNoMoreNotice();

        if (Define.noticeList.isEmpty()) {
            return;
        }

        // Only the first remaining notice is shown here. Later ones follow through each notice's
        // nextNotice.
        showNotice(Define.noticeList.get(0));
    }

    public void showNotice(Notice notice) {
        NoticeView noticeView = new NoticeView(
                notice,
                UtilFunc.getAlignVirtualCenterX(600),
                UtilFunc.getAlignVirtualCenterY(400),
                600,
                400,
                mainController);

        String title = notice.title;
        String body = notice.body;

        PopAct act = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                Notice notice = (Notice) getTag("notice");

                NoticeView view = (NoticeView) getTag("noticeView");
                // The act gets the notice and its view through tags. It saves the notice id before
                // opening the next notice in the chain, so the saved id covers the notice just
                // closed.
                view.saveNoticeID();

                if (notice != null) {
                    if (notice.nextNotice != null) {
                        showNotice(notice.nextNotice);
                    }
                }
            }
        };


        act.putTag("notice", notice);
        act.putTag("noticeView", noticeView);

        noticeView.setTitle(title, 34);
        noticeView.body.setAlign(Paint.Align.LEFT);
        // The body is wrapped in advance at the popup's body width and font size using fontLight.
        // It is then set at size 30.
        noticeView.setBody(menuController.getNewLineText(body, PopView.bodyWidth, PopView.bodyFontSize, menuController.fontLight), 30);
        noticeView.setOk(act);
        noticeView.setCancel(null);
        noticeView.setCancelable(true);
        popMenu.addPopView(noticeView);
        startPop(curMenu, popMenu, menuParam);
    }

    public boolean checkVersion() {
        String serverSite = serverController.requestVersionValidation();

        // A null answer counts the same as "needUpdate": the update popup is shown and false is
        // returned.
        if (serverSite != null && !serverSite.equals("needUpdate")) {
            return true;
        } else {
            showVersionInvalid();
            return false;
        }
    }

    public void startUpdate() {
        Intent mintent = new Intent("android.intent.action.VIEW", Uri.parse(Define.appLinkUri));
        activity.startActivity(mintent);
        mainController.finish("업데이트 필요 종료");
    }

    public void showVersionInvalid() {
        PopAct act = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                startUpdate();
            }
        };

        String updateNote = Define.isKR() ? Define.updateNoteKR : Define.updateNoteEN;

        // Not cancelable, and confirming opens Define.appLinkUri and then finishes the app.
        showPop(resources.getString(R.string.version_title), updateNote, act, null, false, null);
    }

    public void setCurMenu(Menu menu) {
        curMenu = menu;
    }

    public void setFont() {
        if (font == null) {
            font = Typeface.createFromAsset(activity.getAssets(), "font/NanumSquareEB.ttf");
        }

        if (fontLight == null) {
            fontLight = Typeface.createFromAsset(activity.getAssets(), "font/NanumSquareEB.ttf");
        }
    }

    public void createAction() {
        actionBar = new ActionBar(
                "color_ba0c10.png",
                0,
                0,
                720,
                80,
                mainController);

        addTouch(actionBar.btnSetting);
        addTouch(actionBar.btnHome);
        addTouch(actionBar.btnBack);
    }

    /**
     * Only the egg game asks for the lower frame rate.
     */
    public boolean isLowFrame() {
        return menuController.curMenu == menuController.eggGame;
    }

    public boolean isHighFrame() {
        return menuController.curMenu == menuController.mainMenu
                || menuController.curMenu == menuController.rankingMenu
                || menuController.curMenu == menuController.pangGame
                || menuController.curMenu == menuController.pangMain
                || menuController.curMenu == menuController.eggMain;
    }

    public void update() {
        // While a popup is open, only the popup is updated and the menu underneath is frozen.
        // Animations still advance every frame.
        if (curMenu != null && curMenu != this && curPop == null) {
            curMenu.update();
        } else if (curPop != null) {
            curPop.update();
        }

        animationController.update();
    }

    public void draw(float[] mat) {
        // Drawing order sets stacking: menu, action bar, settings, image notice, popup, progress
        // overlay. Each later layer covers the earlier ones.
        drawMenu(mat);
        drawAction(mat);

        drawSetting(mat);

        drawImgNotice(mat);

        drawPop(mat);

        drawProgressView(mat);

        drawFps(mat);
    }

    public void drawProgressView(float[] mat) {
        // dim194 and both texts are drawn only while the loading text is visible, and the show and
        // hide methods switch all three together.
        if (tvLoading.visible) {
            dim194.draw(mat);
            tvLoading.draw(mat);
            tvWait.draw(mat);
        }
    }

    public void drawFps(float[] mat) {


    }

    public void drawMenu(float[] mat) {
        if (curMenu != null && curMenu != this) {
            // The menu's view turns the parent matrix into the one the menu draws with.
            mat = curMenu.menuView.setMatrix(mat); // 부모 매트릭스를 띄울 메뉴뷰에 적용함.

            curMenu.draw(mat);
        }
    }

    public void check() {
        if (curMenu != null && curMenu != this) {
            curMenu.check();
        }
    }

    public PopView showPop(String title, String body, Paint.Align align) {
        PopAct ok = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();

            }
        };

        PopAct cancel = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();

            }
        };

        int fontsize = PopView.bodyFontSize;

        return showPop(title, body, ok, null, true, null, fontsize, align);
    }

    public PopView showPop(String title, String body) {
        PopAct ok = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();

            }
        };

        PopAct cancel = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();

            }
        };

        return showPop(title, body, ok, null, true, null);
    }

    public PopView showPop(int titleId, int bodyId) {
        return showPop(resources.getString(titleId), resources.getString(bodyId));
    }

    public PopView showPop(int titleId, int bodyId, PopAct ok, PopAct cancel, boolean cancelable) {
        return showPop(resources.getString(titleId), resources.getString(bodyId), ok, cancel, cancelable, null);
    }

    public PopView showPop(int titleId, int bodyId, PopAct ok, PopAct cancel) {
        return showPop(resources.getString(titleId), resources.getString(bodyId), ok, cancel, true, null);
    }

    public PopView showPop(String title, String body, PopAct ok, PopAct cancel) {
        return showPop(title, body, ok, cancel, true, null);
    }

    public PopView showPop(String title, String body, PopAct ok, PopAct cancel, boolean cancelable, View view) {
        return showPop(title, body, ok, cancel, cancelable, view, PopView.bodyFontSize);
    }

    public PopView showPop(String title, String body, PopAct ok, PopAct cancel, boolean cancelable, View view, int fontSize) {
        PopView popView = new PopView(
                UtilFunc.getAlignVirtualCenterX(PopView.popWidth),
                UtilFunc.getAlignVirtualCenterY(PopView.popHeight),
                PopView.popWidth,
                PopView.popHeight,
                mainController);

        popView.setTitle(title, 34);
        popView.setBody(body, fontSize);
        popView.setOk(ok);
        popView.setCancel(cancel);
        popView.setCancelable(cancelable);

        if (view != null) {
            popView.setView(view);
        }

        popMenu.addPopView(popView);
        startPop(curMenu, popMenu, menuParam);

        return popView;
    }

    public PopView showPop(String title, String body, PopAct ok, PopAct cancel, boolean cancelable, View view, int fontSize, Paint.Align align) {
        PopView popView = new PopView(
                UtilFunc.getAlignVirtualCenterX(PopView.popWidth),
                UtilFunc.getAlignVirtualCenterY(PopView.popHeight),
                PopView.popWidth,
                PopView.popHeight,
                mainController);

        popView.setTitle(title, 34);
        popView.setBody(body, fontSize, align);
        popView.setOk(ok);
        popView.setCancel(cancel);
        popView.setCancelable(cancelable);

        if (view != null) {
            popView.setView(view);
        }

        popMenu.addPopView(popView);
        startPop(curMenu, popMenu, menuParam);

        return popView;
    }

    public PopView showPop(PopView view) {
        popMenu.addPopView(view);
        startPop(curMenu, popMenu, menuParam);

        return view;
    }

    public PopView showPop(PopView view, boolean dim) {
        popMenu.addPopView(view);
        startPop(curMenu, popMenu, menuParam, dim);

        return view;
    }

    public void hidePop() {
        if (curPop == null) {
            backDim.setVisible(false);
            return;
        }

        // nextPop returning true means another queued view is now showing. Only when none remain
        // is the popup destroyed and the owner menu told.
        if (!curPop.nextPop()) {
            backDim.setVisible(false);

            curPop.destroy();
            curPop = null;
            setCurPop(curPop);

            curMenu.onHidePop();
        }
    }

    public String getNewLineText(String oldText, int width, int fontSize, Typeface font) {
        // Null text gives an empty string.
        if (oldText == null) {
            return "";
        }

        char[] text = oldText.toCharArray();

        Paint tempPaint = new Paint();
        tempPaint.setTextSize(fontSize);

        tempPaint.setTypeface(font);

        // 안티 에일리어스
        tempPaint.setAntiAlias(true);
        tempPaint.setDither(true);

        // 텍스트 출력에 필요한 Rect 객체
        Rect tBounds = new Rect();

        // 줄 단위
        String line = "";
        int tWidth = 0;
        float tLineWidth = width;

        // 모든 글자에 대해 반복 처리
        String result = "";

        // Wraps character by character, not at word boundaries. A '\n' already in the text ends
        // the current line, and a character that would reach the line width starts a new one.
        for (int i = 0; i < text.length; i++) {
            // 출력할 폭을 구함
            String tempLine = line + text[i];
            tempPaint.getTextBounds(tempLine, 0, tempLine.length(), tBounds);
            tWidth = tBounds.width();

            float nWidth = tempPaint.measureText(tempLine);

            if (text[i] == '\n') {
                result += line + text[i];
                line = "";
            } else if (nWidth >= tLineWidth) {
                result += line + "\n";
                line = String.valueOf(text[i]);
            } else {
                line = tempLine;
            }
        }

        result += line;

        return result;
    }

    public void createPop() {
        backPop = new RectView(
                0, 0, (int) Define.virtualWidth, (int) Define.virtualHeight, mainController);
        backPop.setColor(0xff000000, 128);
    }

    @Override
    public View onTouch(TouchEvent event) {
        // An open popup takes every touch. The controller's own targets come next: the action bar
        // buttons, the setting items, the dims and the notice buttons. The current menu only gets
        // a touch that none of these took.
        if (curPop != null) {
            return curPop.onTouch(event);
        }

        // Before any menu has started, curMenu is the controller itself and touches are ignored.
        if (curMenu == this) {
            return null;
        }

        View view = super.onTouch(event);

        if (view == null) {
            view = curMenu.onTouch(event);
        }

        return view;
    }

    public void drawPop(float[] mat) {
        if (curPop != null) {
            backDim.draw(mat);
            curPop.draw(mat);
        }
    }

    public void drawSetting(float[] mat) {
        if (settingView != null) {
            backDim.draw(mat);
            settingView.draw(mat);
        }
    }

    public void drawAction(float[] mat) {
        if (actionBar != null) {
            actionBar.draw(mat);
        }
    }

    /**
     * Every menu shows the bar at y 0. Game screens (eggGame, pangGame, flyGame, birdGame) hide it
     * completely. Only mainMenu shows the settings and home buttons. Any menu not listed gets only
     * the back button.
     */
    public void setActionBar(Menu menu) {
        actionBar.setVisible(true);

        actionBar.setMenu(menu);
        actionBar.setVirtualPositionY(0);

        if (menu == mainMenu) {
            actionBar.setTitle(R.string.str_action_title_01);
            actionBar.btnSetting.setVisible(true);
            actionBar.btnHome.setVisible(true);
            actionBar.btnBack.setVisible(false);
        } else if (menu == eggMain) {
            actionBar.setTitle(R.string.str_action_title_04);

            actionBar.btnSetting.setVisible(false);
            actionBar.btnHome.setVisible(false);
            actionBar.btnBack.setVisible(true);
        } else if (menu == eggGame) {
            actionBar.setVisible(false);
        } else if (menu == rouletteMenu) {
            actionBar.setTitle(R.string.str_action_title_07);
            actionBar.btnSetting.setVisible(false);
            actionBar.btnHome.setVisible(false);
            actionBar.btnBack.setVisible(true);
        } else if (menu == pangMain) {
            actionBar.setTitle(R.string.str_action_title_09);
            actionBar.btnSetting.setVisible(false);
            actionBar.btnHome.setVisible(false);
            actionBar.btnBack.setVisible(true);
        } else if (menu == pangGame) {
            actionBar.setVisible(false);
        } else if (menu == sendMenu) {
            actionBar.setTitle(R.string.str_action_title_02);
            actionBar.btnSetting.setVisible(false);
            actionBar.btnHome.setVisible(false);
            actionBar.btnBack.setVisible(true);
        } else if (menu == shopMenu) {
            actionBar.setTitle(R.string.str_action_title_03);
            actionBar.btnSetting.setVisible(false);
            actionBar.btnHome.setVisible(false);
            actionBar.btnBack.setVisible(true);
        } else if (menu == commentMenu) {
            actionBar.setTitle(R.string.comment_title);
            actionBar.btnSetting.setVisible(false);
            actionBar.btnHome.setVisible(false);
            actionBar.btnBack.setVisible(true);
        } else if (menu == gomokuMain) {
            actionBar.btnSetting.setVisible(false);
            actionBar.btnHome.setVisible(false);
            actionBar.btnBack.setVisible(true);
        } else if (menu == dunpangMain) {
            actionBar.btnSetting.setVisible(false);
            actionBar.btnHome.setVisible(false);
            actionBar.btnBack.setVisible(true);
        } else if (menu == rankingMenu) {
            RankingMenu rankingMenu = (RankingMenu) menu;
            String tTitle = resources.getString(R.string.comment_ranking_title);

            // The title is the game name, a space, then the localized ranking suffix.
            String gameName = rankingMenu.gameInfo.name;
            gameName += " ";
            gameName += tTitle;

            actionBar.setTitle(gameName);
            actionBar.btnSetting.setVisible(false);
            actionBar.btnHome.setVisible(false);
            actionBar.btnBack.setVisible(true);
        } else if (menu == sendNameMenu) {
            RankingMenu rankingMenu = (RankingMenu) menu;
            String tTitle = resources.getString(R.string.comment_ranking_title);

            String gameName = rankingMenu.gameInfo.name;
            gameName += " ";
            gameName += tTitle;

            actionBar.setTitle(gameName);
            actionBar.btnSetting.setVisible(false);
            actionBar.btnHome.setVisible(false);
            actionBar.btnBack.setVisible(true);
        } else if (menu == inviteMenu) {
            actionBar.setTitle(R.string.invite_title);
            actionBar.btnSetting.setVisible(false);
            actionBar.btnHome.setVisible(false);
            actionBar.btnBack.setVisible(true);
        } else if (menu == eldoradoMain) {
            actionBar.btnSetting.setVisible(false);
            actionBar.btnHome.setVisible(false);
            actionBar.btnBack.setVisible(true);
        } else if (menu == eldoLoginMenu) {
            actionBar.btnSetting.setVisible(false);
            actionBar.btnHome.setVisible(false);
            actionBar.btnBack.setVisible(true);
        } else if (menu == walkMenu) {
            actionBar.setTitle(R.string.walk_title);
            actionBar.btnSetting.setVisible(false);
            actionBar.btnHome.setVisible(false);
            actionBar.btnBack.setVisible(true);
        } else if (menu == jangMain) {
            actionBar.btnSetting.setVisible(false);
            actionBar.btnHome.setVisible(false);
            actionBar.btnBack.setVisible(true);
        } else if (menu == flyGame) {
            actionBar.setVisible(false);
        } else if (menu == towerMain) {
            actionBar.btnSetting.setVisible(false);
            actionBar.btnHome.setVisible(false);
            actionBar.btnBack.setVisible(true);
        } else if (menu == birdGame) {
            actionBar.setVisible(false);
        } else {
            actionBar.btnSetting.setVisible(false);
            actionBar.btnHome.setVisible(false);
            actionBar.btnBack.setVisible(true);
        }
    }

    public boolean onBack() {
        boolean isProcess = true;

        // An open image notice takes the back key first. Closing it this way opens the next notice
        // in the chain.
        if (curImgNotice != null) { // 공지사항이 띄어져 있다면 없애기
            closeImgNotice(curImgNotice, true);
        } else if (curMenu != null && curMenu != this) {
            // Returns true when the back key was handled. Otherwise the current menu decides.
            isProcess = curMenu.onBack();
        }

        return isProcess;
    }

    public void showProgressView() {
        if (tvLoading != null) {
            tvLoading.setVisible(true);
            tvWait.setVisible(true);
            dim194.setVisible(true);
        }
    }

    public void hideProgressView() {
        if (tvLoading != null) {
            tvLoading.setVisible(false);
            tvWait.setVisible(false);
            dim194.setVisible(false);
        }
    }

    public void startMenu(Menu page, MenuParam param) {
        mainController.showProgressDialog();

        // The same input lock as the other startMenu overload. Here the previous menu is not
        // destroyed.
        synchronized (MainGLSurfaceView.CS_INPUT) {
            animationController.clearAll();
            setCurMenu(page);
            page.init(param);
        }

        serverController.get_user_game_id(serverController.userInfo);

        serverController.updateUserData("최초 진입" + page.dirName);

        mainController.hideProgressDialog();
    }

    public void startMenu(Menu startMenu, Menu curMenu, MenuParam menuParam) {
        startMenu(startMenu, curMenu, menuParam, false);
    }

    public void startMenu(Menu startMenu, Menu curMenu, MenuParam menuParam, boolean isAni) {
        // Starting the menu that is already current does nothing except hide the progress dialog.
        // historyMenu is the one exception and is always rebuilt.
        if(startMenu == curMenu && startMenu != historyMenu) {
            mainController.hideProgressDialog();
            return;
        }

        // The old menu is destroyed, and the new one set and initialized, while holding the input
        // lock. Code that synchronizes on the same lock never sees a menu between destroy and
        // init.
        synchronized (MainGLSurfaceView.CS_INPUT) {
            animationController.clearAll();
            startMenu.destroy();

            setCurMenu(curMenu);
            curMenu.init(menuParam);

            if(isAni) {
                Animation ani = new Animation() {
                    @Override
                    public void setData() {
                        duration = Define.menuStartAniDuration;
                        // The new menu view starts MENU_ANI_DIS_Y virtual pixels below and slides
                        // to 0. With scaleY 1.5 that is 450 screen pixels.
                        srcY = Define.scaleY * MENU_ANI_DIS_Y;
                        dstY = Define.scaleY * 0;
                    }
                };

                ani.setTimeBase(false);
                ani.setAcc(true);
                curMenu.menuView.setAnimation(ani);
                curMenu.menuView.startAni(true);

                Act curMenuRestoreAct = new Act() {
                    @Override
                    public void run() {
                        super.run();

                        View view = (View) getTag("view");
                        // The restore act pins the view at exactly virtual Y 0 once the animation
                        // ends. It gets the view through its tag.
                        view.setVirtualPositionY(0);
                    }
                };

                ani.setRestoreAct(curMenuRestoreAct);
                curMenuRestoreAct.putTag("view", curMenu.menuView);
            }
        }

        // The navigation report is a "menu from>to" string sent off the calling thread.
        updateUserData("menu " + startMenu.dirName + ">" + curMenu.dirName);
    }

    public void updateUserData(String data) {
        MyRunnable runnable = new MyRunnable() {
            @Override
            public void run() {
                String str = (String) getTag("etc");

                // Each report runs on its own new thread. This lock keeps the server calls from
                // overlapping, but the order between threads is not fixed.
                synchronized (MenuController.CS_UPDATE_USER) {
                    serverController.updateUserData(str);
                }
            }
        };

        runnable.putTag("etc", data);

        Thread thread = new Thread(runnable);
        thread.start();
    }

    public void startPop(Menu ownerMenu, PopMenu popMenu, MenuParam popMenuParam) {
        startPop(ownerMenu, popMenu, popMenuParam, true);    }

    public void startPop(Menu ownerMenu, PopMenu popMenu, MenuParam popMenuParam, boolean dim) {
        // The owner is told first and becomes curMenu again, so hidePop can later call its
        // onHidePop.
        ownerMenu.onShowPop();

        setCurMenu(ownerMenu);
        setCurPop(popMenu);
        popMenu.init(popMenuParam);
        backDim.setVisible(dim);

        // The popup is reported to the server only when its current view has title text.
        if (popMenu.curView.title != null && popMenu.curView.title.text != null) {
            updateUserData("pop " + popMenu.curView.title.text);
        }
    }

    public void setCurPop(PopMenu pop) {
        curPop = pop;
    }

    public int getCurCnt() {
        String str = fileHandler.loadValue(FileHandler.WALK_CNT);

        if (str == null || str.isEmpty()) {
            // A missing or empty value is written back as "0" so later reads find a number.
            str = "0";
            fileHandler.saveValue(FileHandler.WALK_CNT, str);
        }

        // A stored value that is not a whole number makes Integer.valueOf throw
        // NumberFormatException.
        return Integer.valueOf(str);
    }

    public void setCurCnt(int count) {
        fileHandler.saveValue(FileHandler.WALK_CNT, count + "");
    }

    public boolean isEnableWalk() {
        SensorManager manager;
        boolean enable = false;

        manager = (SensorManager) mainController.activity.getSystemService(Context.SENSOR_SERVICE);

        if (manager != null) {
            if (manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null
                    || manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
                enable = true;
            }
        }

        return enable;
    }

    public void createWalk() {
        if (!isEnableWalk()) {
            return;
        }

        sensorManager = (SensorManager) mainController.activity.getSystemService(Context.SENSOR_SERVICE);
        // The listener path needs STEP_DETECTOR, but isEnableWalk also accepts a device that only
        // has a step counter or an accelerometer. Such a device takes the StepCheckService branch
        // below.
        stepCountSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);

        int curCnt = serverController.requestWalkData();
        // The server's walk count seeds the local stored count before any new steps are added.
        setCurCnt(curCnt);

        if (stepCountSensor == null) {
            // 기기에서 STEP DETECTOR 지원하지 않는 경우 걸음 측정 서비스 이용
            activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    manboService = new Intent(activity, StepCheckService.class);
                    activity.startService(manboService);
                }
            });
        } else {
            sensorManager.registerListener(this, menuController.stepCountSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void createGps() {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                // Only one GpsInfo is created. Later calls return early.
                if (gps != null) {
                    return;
                }

                gps = new GpsInfo(context, mainController);
                // GPS 사용유무 가져오기
                if (gps.isGetLocation()) {
                    double latitude = gps.getLatitude(); // 위도
                    double longitude = gps.getLongitude(); // 경도
                } else {
                    gps.showSettingAlert();
                }
            }
        });
    }

    public void checkWalkReward(int curCnt) {
        if (curCnt <= 0) {
            return;
        }

        MyRunnable run = new MyRunnable() {
            @Override
            public void run() {
                super.run();

                int curCnt = (int) (getTag("curCnt"));
                float dis = 0;

                if (gps != null) {
                    dis = gps.getDis(); // 이전에 이동한거리(m)
                }

                double lati = 0;
                double longi = 0;

                // The last known location is sent only when the flag is on and a location exists.
                // The upload is queued as a separate event.
                if (Define.bGetWalkLocation && gps != null && gps.beforeLocation != null) {
                    lati = gps.beforeLocation.getLatitude();
                    longi = gps.beforeLocation.getLongitude();

                    Act act = new Act() {
                        @Override
                        public void run() {
                            super.run();

                            double lati = (double) getTag("lati");
                            double longi = (double) getTag("longi");

                            serverController.updateLocation(lati, longi);
                        }
                    };

                    act.putTag("lati", lati);
                    act.putTag("longi", longi);

                    mainController.addEvent(act);
                }

                // Only upload when the device moved more than walkLocationLimit metres since the
                // last check, or when the count is still at or below walkCheckLimitMin. Otherwise
                // the batch is treated as steps taken without moving.
                if (dis > Define.walkLocationLimit || curCnt <= Define.walkCheckLimitMin) { // 이동 거리가 제한을 넘었거나 걸음 수가 적으면 DB Update
                    Act act = new Act() {
                        public void run() {
                            super.run();
                            int curCnt = (int) getTag("curCnt");
                            int newCnt = curCnt;

                            newCnt = serverController.updateWalkData(curCnt);

                            // The server's returned count replaces the local one, so the local
                            // total follows what the server accepted.
                            setCurCnt(newCnt);

                            try {
                                ArrayList<WalkData> dataList = serverController.requestWalkRewardList();

                                if (walkMenu != null && curMenu == walkMenu) {
                                    walkMenu.setCurStep(dataList, newCnt); // tv 갱신
                                }
                            } catch (NetworkError e) {
                                mainController.showToastTop(R.string.str_network_error_title);
                            }
                        }
                    };

                    act.putTag("curCnt", curCnt);
                    mainController.addEvent(act);
                } else {
                    mainController.showToastTop(R.string.walk_not_update_stay);
                    // A stationary batch is not counted: the stored count drops back by
                    // walkUploadCnt. For example, with walkUploadCnt 100 and no movement, a stored
                    // count of 200 becomes 100 and the next upload check fires again at 200.
                    setCurCnt(curCnt - Define.walkUploadCnt);
                }
            }
        };

        run.putTag("curCnt", curCnt);

        // The reward check is posted to the activity handler, and the server calls inside it are
        // queued again as events through addEvent.
        activity.handler.post(run);
    }

    public void countStep() { // mainThread
        Act act = new Act() {
            @Override
            public void run() {
                super.run();
                int curCnt = getCurCnt();
                curCnt++;

                setCurCnt(curCnt);


                // The upload check runs once per full batch. If walkUploadCnt were 50, counts 50,
                // 100 and 150 would trigger it and every other count only saves.
                if (curCnt % Define.walkUploadCnt == 0) {
                    checkWalkReward(curCnt);
                }

                if (walkMenu != null && curMenu == walkMenu) {
                    walkMenu.setCurCnt(curCnt, walkMenu.maxCount); // tv 갱신
                }
            }
        };

        mainController.addEvent(act);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_STEP_DETECTOR) {
            // A step detector event carries 1.0 for each detected step, so each such event adds
            // exactly one step.
            if (event.values[0] == 1.0f) countStep(); // gl_thread
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void destroyWalkSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (gps != null) {
            gps.locationManager.removeUpdates(gps);
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (serverController != null && menuController != null) {
                    // Sends the final local count on its own thread and stores the server's
                    // answer. The listener is unregistered first so no step arrives after the
                    // count is read.
                    int updateCnt = serverController.updateWalkData(getCurCnt());
                    menuController.setCurCnt(updateCnt);
                }
            }
        });

        thread.start();
    }

    @Override
    public void destroy() {
        super.destroy();

        if (textureManager != null) {
            // Releases the "flags" textures bound in loadFlags.
            textureManager.deleteMenu("flags");
        }

        // sendMenu stands for the whole set built by createMenu. The four menus are destroyed
        // together only when that set exists.
        if (sendMenu != null) {
            sendMenu.destroy();
            shopMenu.destroy();
            mainMenu.destroy();
            eggGame.destroy();
        }

        bannerList = null;
        gameHashMap = null;

        destroyWalkSensor();
    }

    public boolean isTowerMenu() {
        if (menuController != null
                && menuController.curMenu != null
                && menuController.towerMain != null) {
            return menuController.curMenu == menuController.towerMain;
        }

        return false;
    }
}
