/*
 * Menu layer that queues PopViews and shows one at a time, with the head of popList as the current
 * one. addPopView only appends. init or nextPop makes the head current, routes touches to it and
 * builds scroll covers if it has a ScrollView. nextPop drops and destroys the current popup, shows
 * the next, and returns whether one remains. destroy puts back the macro-check state saved at init
 * and, in low-frame mode, the LOW_FPS target.
 */
package zennodex.mobile.world.menu.pop;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;

import java.util.ArrayList;

public class PopMenu extends Menu {
    public ScrollView scrollView;
    public boolean preMacroState;
    public View scrollCoverTop, scrollCoverBottom;
    public ArrayList<PopView> popList;
    public PopView curView;

    public PopMenu(MainController mainController) {
        super(mainController);

        dirName = "pop";
        popList = new ArrayList<>();
    }

    @Override
    public void init(MenuParam param) {
        // Saved before super.init so destroy can restore it afterwards.
        preMacroState = mainController.activity.mainGLSurfaceView.bCheckMacro;
        super.init(param);

        if (!popList.isEmpty()) {
            // A popup is picked only when none is current, so a repeated init keeps the one
            // already shown.
            if (curView == null)
                setPop();
        }
    }

    public boolean hasPop() {
        return !popList.isEmpty();
    }

    public boolean nextPop() {
        // Needs a current popup: with curView null, nowPop.destroy() throws a
        // NullPointerException.
        PopView nowPop = curView;
        removeTouch(nowPop);
        popList.remove(nowPop);
        nowPop.destroy();
        curView = null;
        boolean hasPop = hasPop();
        if (hasPop) {
            setPop();
            return true;
        } else
            return false;
    }

    public PopView addPopView(PopView popView) {
        popList.add(popView);
        return popView;
    }

    public void setPop() {
        PopView popView = popList.get(0);
        setTouchList(popView);
        curView = popView;

        setScroll(curView);
    }

    public void setScroll(PopView popView) {
        scrollView = popView.getScrollView();
        // The gap is 20 scaled by Define.scaleY; with scaleY 1.5 it is 30.
        int gap = (int) (20 * Define.scaleY);
        if (scrollView != null) {
            // Covers above and below the scroll area hide content scrolled out of view
            int width = scrollView.virtualWidth;
            float scrollY = scrollView.virtualY;
            // Example: with scrollY 200 and a gap of 20, the top cover starts at y -20 and is 215
            // tall. It ends at y 195, 5 units above the scroll area.
            int coverTopHeight = (int) scrollY + gap - 5;
            int coverWidth = width + gap * 2;
            scrollCoverTop = new View("winboard_bottom.png", -gap, -gap, coverWidth, coverTopHeight, mainController);
            scrollCoverTop.z = -gap;
            // The bottom cover runs from the scroll area's bottom down past the standard surface
            // height by one gap.
            int coverBottomHeight = (int) (Define.surfaceStandHeight - scrollView.virtualBottom) + gap;
            scrollCoverBottom = new View("winboard_bottom.png", -gap, scrollView.virtualBottom, coverWidth, coverBottomHeight, mainController);
            scrollCoverBottom.z = -gap;
        }
    }

    @Override
    public void update() {
        if (scrollView != null)
            scrollView.update();
    }

    @Override
    public void draw(float[] mtrxProjection) {
        super.draw(mtrxProjection);
        // curView must be set here. The covers are drawn after the popup and before the scroll
        // view, so only content inside the scroll area stays visible.
        curView.draw(mtrxProjection);
        if (scrollView != null) {
            scrollCoverTop.draw(mtrxProjection);
            scrollCoverBottom.draw(mtrxProjection);
            scrollView.draw(mtrxProjection);
        }
    }

    @Override
    public void loadTextures() {
        super.loadTextures();
    }

    @Override
    public View onTouch(TouchEvent event) {
        View touch = super.onTouch(event);
        if (touch == null) {
            // The scroll view gets the touch only when no listed view handled it and the point
            // lies inside the scroll view.
            if (scrollView != null && scrollView.isTouched(event.x, event.y)) {
                touch = scrollView.onTouch(event);
            }
        }
        return touch;
    }

    @Override
    public void destroy() {
        super.destroy();
        curView = null;
        if (menuController.isLowFrame())
            Define.setFrameTarget(Define.LOW_FPS);
        mainController.activity.mainGLSurfaceView.setCheckMacro(preMacroState);
    }
}
