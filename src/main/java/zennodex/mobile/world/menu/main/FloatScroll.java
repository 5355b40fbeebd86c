/*
 * Lays out views as a horizontal row of TopItem tiles, lets the user drag them by touch, and
 * animates a chosen tile into the focus position, with page dots marking the current page. Callers
 * set the item size and gap, add items with addItem, then call createDot before any setFocus, next
 * or prev, because setFocus writes to dotList. onTouch drags the row on move; on release it either
 * reports a swipe through touchUpAct or activates the tapped view. setFocus starts a snap
 * animation that update advances each frame by halving the remaining distance.
 */
package zennodex.mobile.world.menu.main;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.view.RectView;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;

import java.util.ArrayList;

/**
 * 타일 형식으로 스크롤 생성
 * (상단 페이징 처리용)
 */
public class FloatScroll extends View {
    /**
     * Set while the snap animation runs; update does nothing else, and updateMagneticX clears it
     * when the snap ends.
     */
    public boolean bMagnetic;
    // 중앙위치
    public RectView topFocus;
    public TopItem curItem;
    public int itemWidth;
    public int itemHeight;
    public float gabX;
    public ArrayList<TopItem> itemList;

    public int curIDX = 0;             // 현재 포커스 페이지
    public String strDot = "mm_appbanner_pagedot.png";
    public String strDotFocus = "mm_appbanner_pagedot_f.png";

    public float distance;
    public float dstX;
    public ArrayList<View> dotList;

    // 터치가능 리스트
    public ArrayList<View> touchList;

    // 모션 처리
    public boolean bMove = false;
    public int scrollType;                      // 스크롤 방향 설정.
    public Act stopAct;                         // 스크롤 멈출때 처리

    public float downX, downY;                  // 터치 시작 위치
    public float preX, preY;                    // 이전 터치위치 (첫 터치 후 포인트 이동방향 설정)
    public float curX, curY;                    // 현재 터치 위치 
    public float moveX, moveY;                  // 터치 이동 위치

    public float totalMoveX, totalMoveY;        // 방향 설정을 위함.
    public float moveLimit;                     // 터치 다운 후 scroll 인식 기준
    public boolean bTouchUp = false;            // 터치 뗌 처리를 위함.

    public int moveSpeed;                       // 슬라이드 속도
    public View downView;

    public boolean direction;

    public FloatScroll(int handle, float virtualX, float virtualY, int virtualWidth, int virtualHeight, MainController mainController) {
        super(handle, virtualX, virtualY, virtualWidth, virtualHeight, mainController);
        itemList = new ArrayList<>();
        touchList = new ArrayList<>();
        // Both halves of the expression use the same integer division, so the x is always 0 and
        // the focus rect covers the whole view.
        topFocus = new RectView(virtualWidth / 2 - (virtualWidth / 2), 0.0f, virtualWidth, virtualHeight, mainController);

        addView(topFocus);
        setBtnFocus(true);
    }

    public void setGabX(float gabX) {
        this.gabX = gabX;
    }

    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    public void setMoveLimit(float moveLimit) {
        this.moveLimit = moveLimit;
    }

    @Override
    public void addTouch(View view) {
        touchList.add(view);
        // 자식 중 터치 가능한 객체가 있으면 부모도 추가한다.
        View child;
        // Children are added only when they carry an act, and the recursion reaches grandchildren
        // only through such children, so a tappable view under a child without an act is not
        // registered. Parents precede their children in touchList, and the lookups scan from the
        // end, so children are found first.
        for (int i = 0; i < view.childList.size(); i++) {
            child = view.childList.get(i);
            if (child.act != null) {
                addTouch(child);
            }
        }
    }

    /**
     * 터치 리스트에서 제거
     *
     * @param view
     */
    public void removeTouch(View view) {
        touchList.remove(view);
    }

    public void addItem(View view) {
        // 추가될때 좌표 설정을 위함.
        float posX = 0.0f;
        if (!itemList.isEmpty()) {
            // Each new item starts at the previous item's virtualRight plus gabX, so setItemSize
            // and setGabX must be called before items are added.
            posX = itemList.get(itemList.size() - 1).virtualRight + gabX;
        }
        TopItem item = new TopItem(-1, posX, 0.0f, itemWidth, itemHeight, mainController);
        item.setView(view);
        itemList.add(item);
        addView(item);
        addTouch(item);
        item.setExpandTouch(false);
        // curItem is reset to the first item on every add and is not changed by setFocus.
        curItem = itemList.get(0);
    }

    public void next() {
        if (itemList.isEmpty()) {
            return;
        } else if (itemList.size() == 1) {
            return;
        }
        int idx = curIDX + 1;
        // At the last item idx stays at curIDX, so setFocus re-centres the current item instead of
        // wrapping; prev does the same at index 0.
        if (idx >= itemList.size()) {
            idx = curIDX;
        }
        setFocus(idx);
        bMagnetic = true;
    }

    public void prev() {
        if (itemList.isEmpty()) {
            return;
        } else if (itemList.size() == 1) {
            return;
        }
        int idx = curIDX - 1;
        if (idx < 0) {
            idx = curIDX;
        }
        setFocus(idx);
    }

    public void setFocus(int idx) {
        if (itemList.isEmpty()) {
            return;
        }
        // 원하는 객체 가운데로 오게하기
        // 아이템 위치를 객체 중앙으로 갖다놓는다.
        TopItem temp = itemList.get(idx);
        curIDX = idx;
        // distance is how far the target item sits from the focus rect, and dstX is the offset
        // that brings it there, derived from the first item. Example: focus at 0, first item at 0
        // and target at 1300 give a distance of 1300 and a dstX of -1300.
        distance = temp.x - topFocus.x;
        // 모든 아이템을 설정한 이상큼 갖다놓는다.
        dstX = itemList.get(0).x - distance;
        bMagnetic = true;
        // 대쉬 변경하기
        for (int i = 0; i < dotList.size(); i++) {
            dotList.get(i).setHandle(TextureManager.handleMap.get(strDot));
        }
        // Every dot is reset to the normal image, then only the dot at idx gets the focus image;
        // idx must be within dotList, which createDot sizes to the item count.
        dotList.get(idx).setHandle(TextureManager.handleMap.get(strDotFocus));

    }

    public void createDot() {
        dotList = new ArrayList<>();
        ArrayList<View> temp = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            // Dots are placed right to left from x 690 in steps of 15. The reversed copy below
            // makes each dotList index match the item index from left to right, so with three
            // items dotList holds dots at 660, 675 and 690.
            View dot = new View(strDot, 690 - (i * 15), 295.0f, 10, 10, mainController);
            addView(dot);
            temp.add(dot);
        }
        for (int i = temp.size() - 1; i >= 0; i--) {
            dotList.add(temp.get(i));
        }

    }

    @Override
    public void update() {
        if (bMagnetic) {
            updateMagneticX();
        }
    }

    public void updateMagneticX() {
        // 마그네틱이 시작되면 중앙 위치까지는 방향에 따라서 간다.
        if (distance < 0.1f && distance > -0.1f) {
            bMagnetic = false;
            scrollX(dstX);
        } else {
            distance /= 2;
            scrollX(dstX + distance);
        }
    }

    public void scrollX(float moveX) {
        View item;
        for (int i = 0; i < itemList.size(); i++) {
            item = itemList.get(i);
            // Positions are set from each item's oriX plus the offset rather than added to the
            // current x, so repeated calls with the same offset do not drift.
            item.setPositionX(item.oriX + moveX);
        }
    }

    /**
     * 터치다운시 함수
     *
     * @param moveX
     * @param moveY
     * @return 터치된 뷰, 없으면 null
     */
    public View activeTouchDown(float moveX, float moveY) {
        View view;
        // Scanning from the end makes the most recently registered view win where views overlap;
        // hidden or unselectable views are skipped.
        for (int i = touchList.size() - 1; i >= 0; i--) {
            view = touchList.get(i);
            if (view.visible && view.selectable && view.isTouched(moveX, moveY)) {
                return view;
            }
        }
        return null;
    }

    public View onTouch(TouchEvent event) {
        View touchedView = null;
        switch (event.getAction()) {
            // Action codes 0, 2 and 1 are handled as press, move and release.
            case 0:
                curX = event.getX();
                curY = event.getY();
                // 터치 이벤트 발생시 최상위 터치를 찾는다.
                downView = activeTouchDown(curX, curY);
                if (downView != null) {
                    // 터치 리스너 호출
                    downView.onTouchDown(curX, curY);
                }
                downX = curX;
                downY = curY;
                // 무브좌표 계산용
                preX = downX;
                preY = downY;
                break;
            case 2:
                /*
                * 터치 이동시 뷰가 있으면 뷰에 대한 터치 이벤트를 전달한다.
                * */
                // 안드로이드 기준이라서 반대로 적용해야한다.
                bMove = true;
                curX = event.getX();
                curY = event.getY();
                if (downView != null) {
                    downView.onTouchMove(curX, curY);
                }
                // The delta is previous minus current, so dragging the finger left gives a
                // positive moveX; onMove negates it again so the items follow the finger.
                moveX = preX - curX;
                moveY = preY - curY;

                // 리스트 이동을 위함.
                totalMoveX += moveX;
                totalMoveY += moveY;
                onMove(moveX, moveY);
                preX = curX;
                preY = curY;
                break;
            case 1:

                /*
                * 터치 때었을때 움직임과 무관하게 터치 이벤트를 발생
                * */
                float absX = totalMoveX;
                // Absolute totals over the whole gesture are summed and compared with moveLimit.
                // With moveLimit 20, totals of -15 and 8 give 23, so the release counts as a swipe
                // with direction false; a sum at or under the limit is treated as a tap.
                if (totalMoveX < 0) {
                    absX = totalMoveX * -1;
                }
                float absY = totalMoveY;
                if (totalMoveY < 0) {
                    absY = totalMoveY * -1;
                }
                // 체크 방향에 따른 절대값 설정을 위함.

                if (absX + absY > moveLimit) {
                    // 터치 다운 후 UP일때 터치가 아니라서 처리한다.
                    // moveLimit 충족해서 스크롤 이벤트 생성
                    if (scrollType == ScrollView.TYPE_SCROLL_VERTICAL) {
                        // moveSpeed uses only the last move delta, not the total, before it is
                        // doubled; direction is updated only for horizontal scrolling.
                        moveSpeed = (int) moveY;
                    } else {
                        moveSpeed = (int) moveX;
                        if (totalMoveX > 0) {
                            direction = true;
                        } else {
                            direction = false;
                        }
                    }
                    moveSpeed *= 2;
                    bTouchUp = true;
                    // touchUpAct is tagged with the direction and queued on menuController rather
                    // than run directly.
                    if (touchUpAct != null) {
                        touchUpAct.putTag("dir", direction);
                        menuController.addEvent(touchUpAct);
                    }
                } else {
                    // A tap activates a view only when both the press point and the release point
                    // fall inside it.
                    curX = event.getX();
                    curY = event.getY();
                    // 터치된 뷰 실행
                    touchedView = activeTouch(downX, downY, curX, curY);
                }
                // The pressed view is told of the release for both a swipe and a tap, and the
                // totals are cleared so the next gesture starts from zero.
                if (downView != null) {
                    downView.onTouchUp();
                    downView = null;
                }

                totalMoveX = 0.0f;
                totalMoveY = 0.0f;
                break;
        }
        return touchedView;
    }

    public View activeTouch(float downX, float downY, float curX, float curY) {
        View view;
        for (int i = touchList.size() - 1; i >= 0; i--) {
            view = touchList.get(i);
            if (view.visible && view.selectable && view.isTouched(downX, downY) && view.isTouched(curX, curY)) {
                view.activate();
                return view;
            }
        }
        return null;
    }

    public void onMove(float moveX, float moveY) {
        // Moves each item through offsetToX from where it is now, unlike scrollX, which sets
        // positions from oriX.
        moveX(-moveX);
    }

    public void moveX(float moveX) {
        for (int i = 0; i < itemList.size(); i++) {
            itemList.get(i).offsetToX(moveX);
        }
    }
}
