/*
 * Scrolls a list of item views along one axis and dispatches touches to them. onTouch drives it: a
 * press picks the topmost touchable view, and each move shifts items by the finger delta through
 * onMove and the clamped move* methods. A release either starts a fling or fires a tap. update,
 * called per frame, decays the fling speed and steps the magnetic snap. Acts are queued either on
 * eventList, which processEvent runs, or on the menu controller.
 */
package zennodex.mobile.world.menu.view;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.TouchManager;

import java.util.ArrayList;

public class ScrollView extends View {
    /**
     * Acts queued by addEvent, then run and cleared by processEvent.
     */
    public ArrayList<Act> eventList;
    public Act touchUpAct;
    public Act stopAct;
    public Act bottomAct;
    public TouchManager touchManager;

    public static final int SCROLL_SPEED_VAL = 4;
    public static String TAG = "ScrollView";

    public static int TYPE_SCROLL_VERTICAL = 1;
    public static int TYPE_SCROLL_HORIZONTAL = 2;
    public boolean bMagnetic = false;
    /**
     * True when the magnetic target lies after its source; the X and Y snaps share it along with
     * distance.
     */
    public boolean direction = false;

    public boolean bSlide = false;
    public boolean bTouchUp = false;
    public boolean bMove = false;
    public boolean bGabX = false;

    public View rightItem;
    public View leftItem;

    /**
     * Fling speed in pixels per frame; update makes it non-negative, and the sign of the last move
     * delta picks the direction.
     */
    public int moveSpeed;

    public View downView;
    public float downX;
    public float downY;

    public float preX;
    public float preY;
    public float curX;
    public float curY;

    public int distance;
    public float srcX, srcY;
    public float dstX, dstY;
    /**
     * Last per-move deltas, previous minus current point, so a finger moving up or left gives
     * positive values; the fling reuses their signs after release.
     */
    public float moveX, moveY;
    public float scaledGabX;
    public float scaledGabY;
    public long downTime;
    public float totalMoveX;
    /**
     * Signed sums of move deltas since the press, so back-and-forth motion cancels before the
     * release compares them against moveLimit.
     */
    public float totalMoveY;

    public int scrollType;

    /**
     * Views that carry an act, in registration order; hit tests scan from the end, so
     * later-registered views win.
     */
    public ArrayList<View> touchList = new ArrayList<View>();
    public ArrayList<View> itemList = new ArrayList<View>();

    public View verBar;

    /**
     * Track-to-content ratio set by createVerBar; scrollY uses it to move the bar.
     */
    float ratio;

    /**
     * Net drag, summed over both axes, above which a release counts as a fling rather than a tap;
     * at its default of 0, any net movement qualifies.
     */
    public float moveLimit;

    public ScrollView(int handle, float percentX, float percentY, int width, int height, MainController mainController, int type) {
        super(handle, percentX, percentY, width, height, mainController);

        scrollType = type;
        eventList = new ArrayList<Act>();

        touchManager = new TouchManager(mainController);
        touchManager.init();
    }

    /**
     * Returns a fresh view at the origin, sized to the virtual dimensions, on every call.
     */
    public View getContainer() {
        return new View(0, 0, virtualWidth, virtualHeight, mainController);
    }

    public void createVerBar() {
        View bottomItem = getBottomItem();
        if (bottomItem == null) return;
        // ratio is visible height over the last item's bottom; e.g. height 400 and bottom 1600
        // give 0.25 and a 100-pixel bar, which is divided by Define.scaleY for the constructor.
        // With no items, no bar is made.
        ratio = height / bottomItem.bottom;

        float barHeight = height * ratio;

        verBar = new View("color_bcbcbc.png", virtualWidth - 20, 0, 7, (int) (barHeight / Define.scaleY), mainController);

        addView(verBar);
    }

    public void setEnableGabX(boolean bGabX) {
        this.bGabX = bGabX;
    }

    /**
     * Shifts items with offsetToY, whereas scrollY sets positions from oriY; the scrollbar is not
     * moved here.
     */
    public void moveY(float val) {
        for (int i = 0; i < itemList.size(); i++) {
            View item = itemList.get(i);
            item.offsetToY(val);
        }
    }

    public void moveX(float val) {
        for (int i = 0; i < itemList.size(); i++) {
            View item = itemList.get(i);
            item.offsetToX(val);
        }
    }

    public void scrollStart() {
        scrollX(0);
    }

    public void scrollEnd() {
        View maxEnd = getMaxEnd();

        // dif is how far the content's original right edge extends past this view's right;
        // scrolling by -dif lines the two up, and narrower content (dif < 0) is left alone.
        float dif = getAbsX() + maxEnd.oriRight - getAbsRight();
        if (dif >= 0) scrollX(-dif);
    }

    public void scrollTop() {
        View maxTop = getMaxTop();

        float oriTop = maxTop.oriTop;
        // Offset 0 puts every item back at its original y.
        scrollY(0);
    }

    public void scrollBottom() {
        View item = getMaxBottom();

        float dif = getAbsY() + item.oriBottom - getAbsBottom();
        // Aligns the lowest item's bottom with this view's bottom and leaves a further 10-pixel
        // gap.
        if (dif >= 0)
            scrollY(-dif - 10);

        // Queued each time this runs, which includes every clamp at the bottom during a drag or
        // fling.
        if (bottomAct != null) {
            menuController.addEvent(bottomAct);
        }
    }

    public void setActOnBottom(Act act) {
        bottomAct = act;
    }

    /**
     * Stores the snap target and the absolute whole-pixel gap; e.g. src 0 and dst 100 give
     * distance 100 and direction true.
     */
    public void setDistanceY(float srcY, float dstY, boolean bMagnetic) {
        this.bMagnetic = bMagnetic;

        this.dstY = dstY;
        this.srcY = srcY;

        distance = (int) (dstY - srcY);
        if (distance > 0) {
            direction = true;
        } else {
            distance *= -1;
            direction = false;
        }
    }

    public void scrollY(float val) {
        for (int i = 0; i < itemList.size(); i++) {
            View item = itemList.get(i);
            item.setPositionY(item.oriY + val);
        }
        if (verBar != null) {
            // The bar moves opposite to the content, scaled by ratio; with ratio 0.25, val -400
            // moves it down 100.
            verBar.setPositionY(verBar.oriY - val * ratio);
        }
    }

    public void setDistanceX(float srcX, float dstX, boolean bMagnetic) {
        this.bMagnetic = bMagnetic;

        this.srcX = srcX;
        this.dstX = dstX;

        distance = (int) (dstX - srcX);
        if (distance > 0) {
            direction = true;
        } else {
            distance *= -1;
            direction = false;
        }
    }

    public void scrollX(float val) {
        for (int i = 0; i < itemList.size(); i++) {
            View item = itemList.get(i);
            // Each item goes to its original x plus val, so val is an offset from the original
            // layout.
            item.setPositionX(item.oriX + val);
        }
    }

    public void updateMagneticY() {
        // The gap shrinks by integer quarters each frame: 100 becomes 25, 6, 1, 0, placing items
        // at 75, 94, 99 and then exactly dstY; the next frame sees 0 and ends the snap.
        if (distance > 0) {
            distance /= 4;
            if (direction) {
                scrollY(dstY - distance);
            } else {
                scrollY(dstY + distance);
            }
        } else {
            bMagnetic = false;
        }
    }

    public void updateMagneticX() {
        if (distance > 0) {
            distance /= 4;
            if (direction) {
                scrollX(dstX - distance);
            } else {
                scrollX(dstX + distance);
            }
        } else {
            bMagnetic = false;
        }
    }

    /**
     * Registers the item and any descendants that have an act for hit testing.
     */
    public void addItem(View item) {
        itemList.add(item);
        addView(item);
        addTouch(item);

        item.setExpandTouch(false);
    }

    public void removeItem(View item) {
        itemList.remove(item);
        removeView(item);
        removeTouch(item);
    }

    @Override
    public void addTouch(View view) {
        // Only views with an act are hit-testable; a parent is added before its children, so a
        // child wins the reverse-order scan.
        if (view.act != null) {
            touchList.add(view);
        }
        for (int i = 0; i < view.childList.size(); i++) {
            addTouch(view.childList.get(i));
        }
    }

    public void removeTouch(View view) {
        touchList.remove(view);
        for (int i = 0; i < view.childList.size(); i++) {
            removeTouch(view.childList.get(i));
        }
    }

    /**
     * The end/bottom and start/top items are chosen by list order, not by position, and are null
     * when the list is empty.
     */
    public View getEndItem() {
        return itemList.isEmpty() ? null : itemList.get(itemList.size() - 1);
    }

    public View getStartItem() {
        return itemList.isEmpty() ? null : itemList.get(0);
    }

    public View getBottomItem() {
        return itemList.isEmpty() ? null : itemList.get(itemList.size() - 1);
    }

    public View getTopItem() {
        return itemList.isEmpty() ? null : itemList.get(0);
    }

    public void moveRight(float val) {
        View item = getStartItem();
        if (item == null) return;
        // val is negative here, so getAbsX() - val is where the first item's left edge would land;
        // if that passes this view's left, the view snaps to offset 0 instead of moving.
        if (item.getAbsX() - val > left) {
            scrollStart();
        } else {
            moveX(val * -1);
        }
    }

    public void moveLeft(float val) {
        //마지막 아이템의 x 우측끝이 ScrollView의 right 보다 크다면
        View item = getMaxEnd();
        if (item == null) return;
        // If the right-most item's right edge would move inside this view's right, scrollEnd
        // aligns it instead.
        if (item.getAbsRight() - val < right) {
            scrollEnd();
        } else {
            moveX(val * -1);
        }
    }

    public void moveDown(float val) {
        View item = getTopItem();
        if (item == null) return;
        // The same clamp vertically: the first item may not move below this view's top.
        if (item.getAbsY() - val > top) {
            scrollTop();
        } else {
            moveY(val * -1);
        }
    }

    public void moveUp(float val) {
        View item = getMaxBottom();
        if (item == null) return;
        if (item.getAbsBottom() - val < bottom) {
            scrollBottom();
        } else {
            moveY(val * -1);
        }
    }

    /**
     * Returns the item with the greatest bottom, keeping the earliest on ties, or null when there
     * are no items; the other getMax* methods scan their edge the same way.
     */
    public View getMaxBottom() {
        View item = null;
        for (int i = 0; i < itemList.size(); i++) {
            if (item == null) {
                item = itemList.get(0);
            }
            View curItem = itemList.get(i);
            if (curItem.bottom > item.bottom) {
                item = curItem;
            }
        }
        return item;
    }

    public View getMaxTop() {
        View item = null;
        for (int i = 0; i < itemList.size(); i++) {
            if (item == null) {
                item = itemList.get(0);
            }
            View curItem = itemList.get(i);
            if (curItem.top < item.top) {
                item = curItem;
            }
        }
        return item;
    }

    public View getMaxStart() {
        View item = null;
        for (int i = 0; i < itemList.size(); i++) {
            if (item == null) {
                item = itemList.get(0);
            }
            View curItem = itemList.get(i);
            if (curItem.left < item.left) {
                item = curItem;
            }
        }
        return item;
    }

    public View getMaxEnd() {
        View item = null;
        for (int i = 0; i < itemList.size(); i++) {
            if (item == null) {
                item = itemList.get(0);
            }
            View curItem = itemList.get(i);
            if (curItem.right > item.right) {
                item = curItem;
            }
        }
        return item;
    }

    public void updateHorizontal() {
        // If the last move delta was exactly 0, neither branch runs, so no fling or stop happens.
        if (moveX < 0) {
            if (moveSpeed > 0) {
                moveRight(-moveSpeed);
                // Integer decay by 6/7 per frame: 20 becomes 17, 14, 12, 10, 8, 6, 5, 4, 3, 2, 1,
                // 0; the next frame then fires onStopScroll once and clears bTouchUp.
                moveSpeed = moveSpeed * 6 / 7;
            } else {
                if (bTouchUp) {
                    bTouchUp = false;
                    moveSpeed = 0;
                    onStopScroll();
                }
            }
        } else if (moveX > 0) {
            if (moveSpeed > 0) {
                moveLeft(moveSpeed);
                moveSpeed = moveSpeed * 6 / 7;
            } else {
                if (bTouchUp) {
                    bTouchUp = false;
                    moveSpeed = 0;
                    onStopScroll();
                }
            }
        }
    }

    public void updateVertical() {
        if (moveY < 0) {
            if (moveSpeed > 0) {
                // A negative moveY means the last drag went down, so the fling keeps pushing the
                // content down.
                moveDown(-moveSpeed);
                moveSpeed = moveSpeed * 6 / 7;
            } else {
                if (bTouchUp) {
                    onStopScroll();
                    bTouchUp = false;
                    moveSpeed = 0;
                }
            }
        } else if (moveY > 0) {
            if (moveSpeed > 0) {
                moveUp(moveSpeed);
                moveSpeed = moveSpeed * 6 / 7;
            } else {
                if (bTouchUp) {
                    bTouchUp = false;
                    moveSpeed = 0;
                    onStopScroll();
                }
            }
        }
    }

    @Override
    public void update() {
        // The fling runs only after setSlide(true); taking the absolute speed leaves the sign of
        // the last move delta alone to choose the direction.
        if (bSlide) {
            moveSpeed = moveSpeed < 0 ? moveSpeed * -1 : moveSpeed;
            if (scrollType == TYPE_SCROLL_HORIZONTAL) {
                updateHorizontal();
            } else if (scrollType == TYPE_SCROLL_VERTICAL) {
                updateVertical();
            }
        }
        if (bMagnetic) {
            if (scrollType == TYPE_SCROLL_VERTICAL) {
                updateMagneticY();
            } else {
                // Any type other than vertical snaps along x.
                updateMagneticX();
            }
        }

        updateChild();
    }

    public void updateChild() {
        for (int i = 0; i < itemList.size(); i++) {
            itemList.get(i).update();
        }
    }

    @Override
    public boolean draw(float values[]) {
        return super.draw(values);
    }

    public void setOnTouchUpAct(Act act) {
        touchUpAct = act;
    }

    public void setOnStopScrollAct(Act act) {
        stopAct = act;
    }

    public void onStopScroll() {
        if (stopAct != null) {
            stopAct.run();
        }
    }

    public void saveTouch() {
        // Hands the current touch list to the manager's stack; restoreTouch replaces touchList
        // with whatever pop returns.
        touchManager.push(touchList);
    }

    public void setTouchList(ArrayList<View> list) {
        touchList = list;
    }

    public void clearTouch() {
        touchList.clear();
    }

    public void restoreTouch() {
        setTouchList(touchManager.pop());
    }

    public void setMoveLimit(float val) {
        moveLimit = val;
    }

    public boolean processEvent() {
        // Runs the queued acts in order and empties the queue; returns true if at least one ran.
        boolean ret = false;
        for (int i = 0; i < eventList.size(); i++) {
            eventList.get(i).run();
            ret = true;
        }
        eventList.clear();
        return ret;
    }

    public View onTouch(TouchEvent e) {
        View ret = null;
        int action = e.getAction();
        switch (action) {
            case 0: // down
                // The press time starts the fling speed measurement.
                downTime = System.currentTimeMillis();

                curX = e.getX();
                curY = e.getY();

                // The topmost touchable view under the press gets the down, move and up callbacks
                // until release, even if the finger leaves it.
                downView = activeTouchDown(curX, curY);
                if (downView != null) {
                    downView.onTouchDown(curX, curY);
                    // Receives the current press point.
                    downView.onTouchDimDown(curX, curY);
                }

                downX = curX;
                downY = curY;
                //swipe 처리하기위함
                preX = curX;
                preY = curY;
                break;

            case 2: // move
                bMove = true;
                curX = e.getX();
                curY = e.getY();

                if (downView != null) {
                    downView.onTouchMove(curX, curY);
                }

                //이전 좌표 - 현재 좌표
                moveX = preX - curX;
                moveY = preY - curY;

                totalMoveX += moveX;
                totalMoveY += moveY;

                // Content follows the finger at once; fling speed is only worked out at release.
                onMove(moveX, moveY);

                preX = curX;
                preY = curY;
                break;

            case 1: // up
                float x = e.getX();
                float y = e.getY();

                if (totalMoveX < 0) {
                    totalMoveX *= -1;
                }
                if (totalMoveY < 0) {
                    totalMoveY *= -1;
                }

                if (totalMoveX + totalMoveY > moveLimit) {
                    // Elapsed time in 50 ms units; e.g. 200 px of net travel over 250 ms gives
                    // gabTime 5 and moveSpeed 40, measured along the scroll axis only.
                    float gabTime = (System.currentTimeMillis() - downTime) / 50.0f;
                    float absGabX = x - downX;
                    float absGabY = y - downY;
                    if (scrollType == TYPE_SCROLL_VERTICAL) {
                        moveSpeed = (int) (absGabY / gabTime);
                        bTouchUp = true;
                    } else {
                        moveSpeed = (int) (absGabX / gabTime);
                        bTouchUp = true;
                    }
                    downTime = 0;

                    if (touchUpAct != null) {
                        menuController.addEvent(touchUpAct);
                    }
                } else {
                    curX = x;
                    curY = y;
                    // A tap counts only if the topmost matching view contains both the press and
                    // the release points.
                    ret = activeTouch(downX, downY, curX, curY);
                }

                totalMoveX = 0;
                totalMoveY = 0;

                if (downView != null) {
                    downView.onTouchUp();
                    downView.onTouchDimUp();
                    downView = null;
                }
                break;
        }
        return ret;
    }

    public View activeTouchDown(float x, float y) {
        View item = null;
        for (int i = touchList.size() - 1; i >= 0; i--) {
            View curItem = touchList.get(i);
            // Scans from the end so the most recently registered match wins; invisible or
            // unselectable views are skipped.
            if (curItem.visible && curItem.selectable && curItem.isTouched(x, y)) {
                item = curItem;
                break;
            }
        }
        return item;
    }

    public void onMove(float dx, float dy) {
        if (scrollType == TYPE_SCROLL_HORIZONTAL) {
            if (dx < 0) {
                moveRight(dx);
            } else {
                moveLeft(dx);
            }
        } else {
            if (dy < 0) {
                moveDown(dy);
            } else {
                moveUp(dy);
            }
        }
    }

    public void setSlide(boolean bSlide) {
        this.bSlide = bSlide;
    }

    public void activeTouch(int x, int y) {
        View item = null;
        for (int i = touchList.size() - 1; i >= 0; i--) {
            View curItem = touchList.get(i);
            if (curItem.visible && curItem.selectable && curItem.isTouched(x, y)) {
                item = curItem;
                break;
            }
        }
        if (item != null) {
            // Queues the act on this view's own eventList to run at the next processEvent, rather
            // than activating the view.
            addEvent(item.act);
        }
    }

    public View activeTouch(float sX, float sY, float dX, float dY) {
        View item = null;
        for (int i = touchList.size() - 1; i >= 0; i--) {
            View curItem = touchList.get(i);
            // Both points must hit the same view; the first match is activated and returned.
            if (curItem.visible && curItem.selectable && curItem.isTouched(sX, sY) && curItem.isTouched(dX, dY)) {
                item = curItem;
                item.activate();
                return item;
            }
        }
        return null;
    }

    public void addEvent(Act act) {
        // Null acts are ignored, so callers can pass item.act directly.
        if (act != null)
            eventList.add(act);
    }

    @Override
    public void destroy() {
        // Destroys each item view in itemList.
        for (int i = 0; i < itemList.size(); i++) {
            itemList.get(i).destroy();
        }
    }
}
