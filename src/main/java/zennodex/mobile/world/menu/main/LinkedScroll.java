/*
 * Horizontal carousel of TopItem panels that follows drags and eases to a chosen item. addItem
 * wraps each view in a TopItem, places it gabX to the right of the previous one and registers it
 * for touch. linkCircle appends a copy of the first item, and createDot then builds page dots.
 * Dragging shifts every item by each move delta. setFocus, next and prev compute a target offset
 * dstX, which update() approaches every frame through updateMagneticX, firing onStopAct when it
 * settles. createDot must run before setFocus, which reads dotList.
 */
package zennodex.mobile.world.menu.main;

import android.view.MotionEvent;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.view.RectView;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;

import java.util.ArrayList;

public class LinkedScroll extends View {
    /**
     * Remaining gap between the current scroll and dstX; it is divided by speed each frame while
     * bMagnetic is set.
     */
    public float distance;
    /**
     * Per-frame divisor for distance; the easing only converges when it is greater than 1.
     */
    float speed;
    /**
     * Scroll offset, added to each item's oriX by scrollX, that lines the focused item up with
     * topFocus.
     */
    public float dstX;
    public float curX;
    public float curY;
    /**
     * Drag threshold: on release, a gesture whose summed absolute x and y travel exceeds this
     * counts as a swipe, otherwise as a tap.
     */
    public float moveLimit;
    public float downX;
    public float downY;
    public float preX;
    public float preY;
    public float moveX;
    public float moveY;

    /**
     * Accumulated drag for the current gesture, reset on every ACTION_UP.
     */
    public float totalMoveX;
    public float totalMoveY;

    boolean bCircle;
    public boolean bMove = false;
    public boolean bMagnetic;
    public boolean direction;
    public int curIDX = 0;
    public int moveSpeed;
    public float gabX;
    public View downView;
    public Act stopAct;
    public Act onStopAct;

    public View firstItem;

    public TopItem curItem;
    public RectView topFocus;

    public String strDot = "mm_appbanner_pagedot.png";
    public String strDotFocus = "mm_appbanner_pagedot_f.png";
    public int scrollType;
    public int itemWidth;
    public int itemHeight;
    public boolean bTouchUp = false;

    public ArrayList<TopItem> itemList = new ArrayList<>();
    /**
     * Views tested for taps, searched from the end so later-added views win.
     */
    public ArrayList<View> touchList = new ArrayList<>();
    public ArrayList<View> dotList;

    public LinkedScroll(int idx, float x, float y, int w, int h, MainController mainController) {
        super(idx, x, y, w, h, mainController);
        // The x expression is always 0, so the focus frame covers the whole scroll area.
        topFocus = new RectView((w / 2) - (w / 2), 0, w, h, mainController);
        addView(topFocus);
        setBtnFocus(true);
    }

    public void setGabX(float gabX) {
        this.gabX = gabX;
    }

    public void setItemSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
    }

    public void setMoveLimit(float moveLimit) {
        this.moveLimit = moveLimit;
    }

    @Override
    public void addTouch(View view) {
        touchList.add(view);
        // Only children with an act are recursed into, but the view passed in is always added.
        for (int i = 0; i < view.childList.size(); i++) {
            View childView = view.childList.get(i);
            if (childView.act != null) {
                addTouch(childView);
            }
        }
    }

    public void removeTouch(View view) {
        touchList.remove(view);
    }

    public void addItem(View view) {
        float posX = 0;
        if (!itemList.isEmpty()) {
            TopItem itemOld = itemList.get(itemList.size() - 1);
            // Example: the previous item has virtualRight 300 and gabX is 20, so the new item
            // starts at 320.
            posX = itemOld.virtualRight + gabX;
        } else {
            firstItem = view;
        }
        TopItem itemNew = new TopItem(-1, posX, 0, itemWidth, itemHeight, mainController);
        itemNew.setView(view);
        itemList.add(itemNew);
        addView(itemNew);
        addTouch(itemNew);
        itemNew.setExpandTouch(false);
        // curItem is reset to the first item on every call.
        curItem = itemList.get(0);
    }

    public void linkCircle() {
        if (firstItem == null) {
            return;
        }
        // The copy reuses the first item's texture handle and size, so scrolling past the end
        // shows the first item again; bCircle marks the last item as that copy.
        TopItem itemOld = itemList.get(itemList.size() - 1);
        float posX = itemOld.virtualRight + gabX;
        View view = new View(firstItem.curHandle, posX, 0, firstItem.virtualWidth, firstItem.virtualHeight, mainController);
        addItem(view);
        bCircle = true;
    }

    public void next() {
        if (itemList.isEmpty()) {
            return;
        }
        if (itemList.size() == 1) {
            return;
        }
        int focus = curIDX + 1;
        // Clamps at the last index instead of wrapping.
        if (focus >= itemList.size()) {
            focus = curIDX;
        }
        setFocus(focus);
        bMagnetic = true;
    }

    public void prev() {
        if (itemList.isEmpty()) {
            return;
        }
        if (itemList.size() == 1) {
            return;
        }
        int focus = curIDX - 1;
        if (focus < 0) {
            focus = curIDX;
        }
        setFocus(focus);
    }

    public void setFocus(int idx) {
        if (itemList.isEmpty()) {
            return;
        }
        TopItem curItem = itemList.get(idx);
        curIDX = idx;
        // Trace: with topFocus.x 0, items at oriX 0, 320, 640 and the current offset -100, idx 2
        // gives distance 540 and dstX -640, so dstX + distance starts at the current offset and
        // the easing begins without a jump.
        distance = curItem.x - topFocus.x;
        dstX = itemList.get(0).x - distance;
        bMagnetic = true;

        // dotList must already exist, so createDot has to run first.
        for (int i = 0; i < dotList.size(); i++) {
            dotList.get(i).setHandle(TextureManager.handleMap.get(strDot));
        }

        // the linked copy of the first item shares the first dot
        if (bCircle && idx == itemList.size() - 1) {
            idx = 0;
        }

        if (idx < dotList.size()) {
            dotList.get(idx).setHandle(TextureManager.handleMap.get(strDotFocus));
        }
    }

    public void createDot() {
        if (itemList.isEmpty()) {
            return;
        }
        dotList = new ArrayList<>();
        ArrayList<View> imgList = new ArrayList<>();
        int cnt = itemList.size();
        float startX = -2.5f;
        // Centres the dot row. With 4 items, cnt-1 is 3 (odd), so startX is 5 and startPosX is
        // virtualWidth/2 - 20, and the three dots span -20 to +20 around the middle.
        if ((cnt - 1) % 2 != 0) {
            startX = 5;
        }
        int imgWidth = 10;
        int mergin = 5;
        float startPosX = virtualWidth / 2 - (startX) - (int) ((cnt - 1) / 2) * (imgWidth + mergin);
        float imgY = virtualHeight + imgWidth;
        // Dots are built only for circular lists, one per real item; otherwise dotList stays empty
        // and setFocus changes no dot.
        if (bCircle) {
            cnt = itemList.size() - 1;
        } else {
            cnt = 0;
        }
        for (int i = 0; i < cnt; i++) {
            View imgDot = new View(strDot, startPosX + (i * (imgWidth + mergin)), imgY, imgWidth, imgWidth, mainController);
            addView(imgDot);
            imgList.add(imgDot);
        }

        dotList.addAll(imgList);
    }

    @Override
    public void update() {
        if (bMagnetic) {
            updateMagneticX();
        }
    }

    public void updateMagneticX() {
        // Snaps exactly to dstX once within ±0.1. With speed 2, a distance of 300 takes twelve
        // halvings before it drops below 0.1.
        if (distance < 0.1f && distance > -0.1f) {
            bMagnetic = false;
            scrollX(dstX);
            onScrollStop();
        } else {
            distance = distance / speed;
            scrollX(dstX + distance);
        }
    }

    public void setSpeed(float v) {
        this.speed = v;
    }

    public void onScrollStop() {
        if (onStopAct != null) {
            onStopAct.run();
        }
    }

    public void setOnStopAct(Act act) {
        onStopAct = act;
    }

    public void scrollX(float f) {
        // Sets absolute positions from oriX, unlike moveX, which offsets the current ones.
        for (int i = 0; i < itemList.size(); i++) {
            View item = itemList.get(i);
            item.setPositionX(item.oriX + f);
        }
    }

    public View activeTouchDown(float x, float y) {
        for (int i = touchList.size() - 1; i >= 0; i--) {
            View child = touchList.get(i);
            if (child.visible && child.selectable && child.isTouched(x, y)) {
                return child;
            }
        }
        return null;
    }

    public View onTouch(TouchEvent event) {
        View result = null;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                curX = event.getX();
                curY = event.getY();
                downView = activeTouchDown(curX, curY);
                if (downView != null) {
                    downView.onTouchDown(curX, curY);
                }
                downX = curX;
                downY = curY;
                preX = downX;
                preY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                bMove = true;
                curX = event.getX();
                curY = event.getY();
                if (downView != null) {
                    downView.onTouchMove(curX, curY);
                }
                // moveX is positive when the finger moves left; onMove negates it so the items
                // follow the finger.
                moveX = preX - curX;
                moveY = preY - curY;
                totalMoveX += moveX;
                totalMoveY += moveY;
                onMove(moveX, moveY);
                preX = curX;
                preY = curY;
                break;

            case MotionEvent.ACTION_UP:

                float moveDistanceX = totalMoveX;
                if (moveDistanceX < 0) {
                    moveDistanceX = moveDistanceX * -1;
                }
                float moveDistanceY = totalMoveY;
                if (moveDistanceY < 0) {
                    moveDistanceY = moveDistanceY * -1;
                }

                // Example: with moveLimit 20, a total drag of -15 in x and 8 in y sums to 23,
                // which is a swipe.
                if (moveDistanceX + moveDistanceY > moveLimit) {

                    if (scrollType == ScrollView.TYPE_SCROLL_VERTICAL) {
                        moveSpeed = (int) moveY;
                    } else {
                        moveSpeed = (int) moveX;
                        // true when the overall drag went left; it is only updated for horizontal
                        // scrolling.
                        direction = totalMoveX > 0;
                    }
                    moveSpeed = moveSpeed * 2;
                    bTouchUp = true;

                    if (touchUpAct != null) {
                        touchUpAct.putTag("dir", direction);
                        menuController.addEvent(touchUpAct);
                    }
                } else {
                    curX = event.getX();
                    curY = event.getY();
                    // A tap needs both the down point and the up point inside the same child.
                    result = activeTouch(downX, downY, curX, curY);
                }

                if (downView != null) {
                    downView.onTouchUp();
                    downView = null;
                }
                totalMoveX = 0;
                totalMoveY = 0;
                break;
        }

        return result;
    }

    public View activeTouch(float oldX, float oldY, float curX, float curY) {
        for (int i = touchList.size() - 1; i >= 0; i--) {
            View child = touchList.get(i);
            if (child.visible && child.selectable && child.isTouched(oldX, oldY) && child.isTouched(curX, curY)) {
                child.activate();
                return child;
            }
        }
        return null;
    }

    public void onMove(float moveX, float moveY) {
        moveX(-moveX);
    }

    public void moveX(float f) {
        for (int i = 0; i < itemList.size(); i++) {
            itemList.get(i).offsetToX(f);
        }
    }
}
