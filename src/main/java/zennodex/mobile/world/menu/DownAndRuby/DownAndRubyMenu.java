/*
 * Builds the Down & Ruby screen: a vertical scroll list with one OtherAppView row per entry of
 * Define.otherAppDesignList, filled from a server stats string. init must run createScroll before
 * createBtn, because rows are added to scrollContainer, and createBtn before createMyTimeTask,
 * because the timer task is handed otherAppViewList. The timer then re-reads the running packages
 * periodically and toggles each row's reward button. destroy cancels the task together with its
 * Timer.
 */
package zennodex.mobile.world.menu.DownAndRuby;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.MyTimerTask;
import zennodex.mobile.world.R;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.tab.TabView;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;

import java.util.ArrayList;
import java.util.Timer;

public class DownAndRubyMenu extends Menu {
    public ScrollView scrollView;
    public View scrollContainer;
    public MainController mainController;
    /**
     * Row images indexed by design position; OtherAppView.setImgHandle reads entry i for row i.
     */
    public static ArrayList<Bitmap> downAndRubyImageBitmapList;
    MyTimerTask myTimerTask;
    public ArrayList<OtherAppView> otherAppViewList;

    public boolean bImageLoadComplete;

    public DownAndRubyMenu(MainController controller) {
        super(controller);
        this.dirName = "downAndRuby";
        mainController = controller;
    }

    @Override
    public void init(MenuParam param) {
        super.init(param);
        menuController.setActionBar(thisMenu);

        actionBar.changeBgRed();
        actionBar.setTitle(Define.isKR() ? "다운 & 루비" : "Down & Ruby");

        createScroll();
        createBtn();

        createMyTimeTask();

        // The container's height is stretched to the lowest row's virtualBottom, so the scroll
        // range covers every added row; the container is then handed back to scrollView. With no
        // rows added, nothing is resized.
        if (scrollContainer != null && scrollContainer.getBottomChild() != null) {
            int bottomHeight = (int) scrollContainer.getBottomChild().virtualBottom;
            if (bottomHeight != scrollContainer.virtualHeight) {
                scrollContainer.setVirtualHeight(bottomHeight);
                scrollView.addItem(scrollContainer);
            }

            // Refreshes the running-package list once at start, before the first timer tick.
            activity.mAppTracker.setRunningAppPackages();
        }
    }

    public void createPop() {
        PopAct okAct = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                // OK opens the system usage-access settings for this app's package; cancel only
                // runs the base PopAct behaviour.
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, mainController.activity.getPackageName());
                mainController.activity.startActivity(intent);
            }
        };
        PopAct cancelAct = new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
            }
        };

        String str_title = Define.isKR() ? "권한 요청" : "Permission Request";
        String str_contents = Define.isKR() ? "다운&루비 실행을 위해서\n사용정보 접근 허용이 필요합니다." : "To run the Down&Ruby,\naccess to your usage information is required.";
        PopView popView = mainController.menuController.showPop(str_title, str_contents, okAct, cancelAct, true, null);
        // Button labels are set after showPop returns, on the PopView it built.
        popView.btnOk.setText(R.string.str_pop_ok, 30);
        popView.btnCancel.setText(R.string.str_pop_cancel, 30);
    }

    /**
     * The early return keeps a second call from replacing an existing scroll view and its
     * container.
     */
    public void createScroll() {
        if (scrollView != null) {
            return;
        }

        // Height left after the action bar and tab bar, in scaled units. This fixes the visible
        // scroll window, not the content height.
        int scrollHeight = (int) (Define.surfaceHeight / Define.scaleY) - menuController.actionBar.virtualHeight - TabView.tabHeight;
        scrollView = new ScrollView(-1, 0, 0, 720, scrollHeight, mainController, ScrollView.TYPE_SCROLL_VERTICAL);
        scrollView.setSlide(true);
        scrollView.setMoveLimit(Define.scrollTouchValue * Define.scaleY);

        scrollContainer = scrollView.getContainer();
    }

    /**
     * Expects stats shaped as "flags||totals", for example "0,1||3,5". Each part needs at least as
     * many comma-separated entries as otherAppDesignList, or indexing fails.
     */
    public void createBtn() {
        otherAppViewList = new ArrayList<>();
        String statsString = serverController.getDownAndRubyStats();
        String[] parts = statsString.split("\\|\\|");
        String[] statsSetList = parts[0].split(",");
        String[] totalStatsSetList = parts[1].split(",");

        for (int i = 0; i < Define.otherAppDesignList.size(); i++) {
            // Rows are 262 high on a 272 step, leaving a 10-unit gap: row 0 sits at y 92, row 1 at
            // 364.
            OtherAppView otherBtnView = new OtherAppView(12, (20 + i * 272) + 72, 696, 262, mainController);
            otherBtnView.setStats(statsSetList[i]);
            otherBtnView.setData(Define.otherAppDesignList.get(i), totalStatsSetList[i], i);

            // Every row goes into otherAppViewList, even when it is hidden below, so list indexes
            // stay aligned with design indexes for the timer task.
            otherAppViewList.add(otherBtnView);

            if (Define.bMaxCntView) {
                scrollContainer.addView(otherBtnView);
            } else {
                // Unless bMaxCntView is set, a row is shown only while its total is at most
                // maxCnt: total 6 with maxCnt 5 hides it.
                int totalStats = Integer.parseInt(totalStatsSetList[i]);
                if (totalStats <= Define.otherAppDesignList.get(i).maxCnt) {
                    scrollContainer.addView(otherBtnView);
                }
            }

        }
    }

    @Override
    public void update() {
        updateScroll();
    }

    @Override
    public void draw(float[] matrix) {
        if (scrollView != null) {
            scrollView.draw(matrix);
        }

        // Scroll content is drawn first, so the base menu and then the tab view are painted over
        // it.
        super.draw(matrix);

        if (tabView != null) {
            tabView.draw(matrix);
        }
    }

    public void updateScroll() {
        if (scrollView != null) {
            scrollView.update();
        }
    }

    @Override
    public boolean onBack() {
        if (super.onBack()) {
            menuController.startMenu(thisMenu, menuController.mainMenu, null);
            return true;
        }

        return false;
    }

    @Override
    public View onTouch(TouchEvent event) {
        // The base menu gets the first chance at the touch; the scroll view only sees events that
        // nothing else handled.
        View view = super.onTouch(event);

        if (view == null && scrollView != null) {
            view = scrollView.onTouch(event);
        }

        return view;
    }

    @Override
    public void destroy() {
        super.destroy();
        scrollView = null;

        // Cancelling also stops the Timer via the overridden cancel, so no ticks run after
        // destroy.
        if (myTimerTask != null) {
            myTimerTask.cancel();
            myTimerTask = null;
        }
    }

    public void createMyTimeTask() {
        Timer timer = new Timer();
        myTimerTask = new MyTimerTask() {
            @Override
            public void run() {
                // Reads the view list from the task's tag, set just before scheduling.
                ArrayList<OtherAppView> temp = (ArrayList<OtherAppView>) getTag("otherAppViewList");
                DownAndRubyMenu.this.activity.mAppTracker.setRunningAppPackages();

                // Row i is paired with packageNameList entry i. This relies on both lists
                // following the same design order, and on temp holding at least as many rows as
                // there are package names.
                for (int i = 0; i < OtherAppDesign.packageNameList.size(); i++) {
                    temp.get(i).setRewardBtnTrue(DownAndRubyMenu.this.activity.mAppTracker.bRunningAppPackage(OtherAppDesign.packageNameList.get(i)));
                }
            }

            @Override
            public boolean cancel() {
                // Stops the Timer's background thread as well as this task.
                timer.cancel();
                return super.cancel();
            }

        };

        myTimerTask.putTag("otherAppViewList", otherAppViewList);
        // The first run happens immediately, then repeats every Define.timerTaskSecond seconds on
        // the Timer thread.
        timer.schedule(myTimerTask, 0, 1000L * Define.timerTaskSecond);
    }

}
