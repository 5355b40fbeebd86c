/*
 * Builds the event gacha reward-info popup. The constructor calls createBase (close button, title,
 * remaining-count line), then createScroll (one row per entry of
 * serverController.specialEventGachaInfoList), then createUnderDes (a footnote below the panel).
 * The counts are read from menuController.eventGachaMenu. The close action clears that menu's
 * eventGachaHelpPop reference.
 */
package zennodex.mobile.world.menu.specialEvent;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.ScrollView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;

import java.util.ArrayList;

public class EventGachaHelpPop extends PopView {
    public ScrollView scrollView;
    public EventGachaHelpPop(String packageName, float px, float py, int width, int height, MainController main) {
        super(packageName, px, py, width, height, main);

        createBase();
        createScroll();
        createUnderDes(px, height);
    }

    public void createBase() {
        // x 버튼
        View btnClose = new View(mainController.serverController.get_special_event_img_name.spevent_rewardinfo_exitbt, 583, -23, 60, 62, mainController);
        btnClose.setTouchAni(true, "spevent_rewardinfo_exitbt_f.png");
        addView(btnClose);
        btnClose.setAct(new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
                // This runs after PopAct's own run, so the menu drops its reference once the popup
                // closes.
                EventGachaHelpPop.this.menuController.eventGachaMenu.eventGachaHelpPop = null;
            }
        });
        addTouch(btnClose);

        setOnDestroy(new Act() {
            @Override
            public void run() {
                super.run();
            }
        });

        // 보상보기 타이틀
        TextView view = new TextView(147, 28, 326, 51, mainController);
        view.setText(Define.isKR() ? "뽑기 보상" : "Draw rewards", 35, "#ffffff");

        addView(view);

        // 전체 개수 설명
        TextView view1 = new TextView(171, 100, 278, 32, mainController);
        // Only the branch for the current language runs. For example, with 30 picks the English
        // text reads "Remain product : 70ea".
        view1.setText(Define.isKR() ? "남은 개수 : "+getTotalProductCnt()+"개" : "Remain product : "+getTotalProductCnt()+"ea", 23, "#4a3521");
        addView(view1);
    }

    public void createScroll() {
        // The guard stops a repeated call from building a second scroll view.
        if(scrollView != null) {
            return;
        }

        // The height is 63 per row for 15 rows when the event type is "summer", or 13 rows
        // otherwise, plus 15. That gives 960 or 834. get_special_event_type must not be null.
        scrollView = createScrollView(35, 145, 620, 63*(mainController.serverController.get_special_event_type.equals("summer")?15:13)+15, mainController, ScrollView.TYPE_SCROLL_VERTICAL);
        scrollView.setSlide(true);
        // The drag threshold is scaled by Define.scaleY, so it matches the vertical screen scale.
        scrollView.setMoveLimit(Define.scrollTouchValue * Define.scaleY);

        ArrayList<EventGachaHelpDesign> list = mainController.serverController.specialEventGachaInfoList;
        for(int i=0; i<list.size(); i++) {
            // Rows are 60 high and spaced 63 apart from y=5. Row 0 sits at 5 and row 2 at 131,
            // leaving a 3-unit gap between rows.
            View productView = new View("spevent_rewardinfo_list.png", 0, 5 + i * 63, 550, 60, mainController);

            String productImgName = list.get(i).imgName;
            String productTitle = list.get(i).title;
            int productMax = list.get(i).max;
            String productTextColor = list.get(i).titleTextColor;
            String productMyPossCnt = getProductCnt(list.get(i).productName);

            //조각 이미지
            View imgView = new View(productImgName, 21, 4, 91, 52, mainController);
            productView.addView(imgView);

            //조각 이름
            TextView imgName = new TextView(127, 14, 315, 32, mainController);
            imgName.setText(productTitle, 23, productTextColor);
            productView.addView(imgName);

            //현재 / 몇장
            TextView imgCnt = new TextView(457, 17, 72, 26, mainController);
            imgCnt.setText(productMyPossCnt+"/"+productMax, 20, "#ffffff");
            productView.addView(imgCnt);

            //모든 조각 소유 시
            if(Integer.parseInt(productMyPossCnt) >= productMax) {
                productView.addView(new View("spevent_rewardinfo_list_complete.png", 0, 0, productView.virtualWidth, productView.virtualHeight, mainController));

                TextView complete = new TextView(imgCnt.virtualX, imgCnt.virtualY, imgCnt.virtualWidth, imgCnt.virtualHeight, mainController);
                complete.setText(Define.isKR() ? "완료" : "Complete", Define.isKR() ? 20 : 15, "#ffde00");
                productView.addView(complete);
            }
            scrollView.addItem(productView);
        }
    }

    private String getTotalProductCnt() {
        // The result is 100 minus the number of picks made. A null pick list counts as no picks,
        // so 37 picks gives "63" and null gives "100".
        return String.valueOf(menuController.eventGachaMenu.pickGachaProductList != null ? 100 - menuController.eventGachaMenu.pickGachaProductList.size() : 100);
    }

    private String getProductCnt(String productName) {
        String count = "0";
        // The result stays "0" while pickGachaNumList is null. Otherwise productMap is read, and
        // String.valueOf turns a missing entry into "null", which is mapped back to "0".
        if(menuController.eventGachaMenu.pickGachaNumList != null) {
            count = String.valueOf(menuController.eventGachaMenu.productMap.get(productName));
            if(count.isEmpty() || count.equals("null")) count = "0";
        }
        return count;
    }

    private void createUnderDes(float px, float height) {
        // Like the guide line in EventGachaDesPop, x=-px cancels the popup's offset. The box sits
        // 10 units below the panel, with font size 22 in Korean and 15 in English.
        TextBox product_des = new TextBox(-px, height+10, 720, 50, mainController);
        product_des.setText(Define.isKR() ? "※구름조각이 없는 플랫폼의 경우 루비로 변환되어 지급됩니다.\n(해당 플랫폼 : SKB 저사양 모델, HCN)" : "※If there are no cloud pieces on the platform, it will be converted and paid in rubies.\n(Relevant platforms: SKB Low Model, HCN)", Define.isKR() ? 22: 15, "#ffdf4b");
        addView(product_des);
    }
}
