/*
 * Shows a confirmation popup for exchanging event currency for one event-shop item, built from an
 * EventShopDesign and the item's list position. The popup shows the item title, image, quantity
 * and price, and replaces the base PopView buttons with its own confirm and cancel buttons.
 * Confirming reads the event money balance from ServerController and asks it to spend the price.
 * It then rewrites the matching EventShopView's limit text in EventShopMenu from the user's shop
 * info string. For one item title, a note about rubies is drawn below the popup, with wording
 * chosen by the send-info platform string.
 */
package zennodex.mobile.world.menu.specialEvent;

import android.graphics.Paint;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;

public class EventShopPayPop extends PopView {
    public MainController mainController;
    public int index;

    public View btnClose;
    public TextView btnYes;

    public View img;
    public TextView tvTitle, productName, tvCostEventMoney;

    /**
     * The index must address both eventShopMenu.eventShopViewList and the fields of the user shop
     * info string, because the confirm action uses it for both.
     */
    public EventShopPayPop(float x, float y, int width, int height, final EventShopMenu eventShopMenu, final EventShopDesign eventShopDesign, final int index
    ) {
        super(x, y, width, height, eventShopMenu.mainController);

        mainController = eventShopMenu.mainController;
        this.index = index;

        tvTitle = new TextView(30, 0, 484, 70, mainController);
        tvTitle.setTextColor("#232323");
        tvTitle.setAlign(Paint.Align.LEFT);
        tvTitle.setText(eventShopDesign.title + (Define.isKR() ? " 교환" : " Exchange"), 35);
        addView(tvTitle);

        View line = new View("color_c9c9c9.png", 0, 70, width, 1, mainController);
        addView(line);

        btnClose = new View("pop_exitbt.png", 532, 21, 32, 26, mainController);
        btnClose.setExpandTouch(true, 2);
        btnClose.setAct(new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
            }
        });
        addView(btnClose);
        addTouch(btnClose);

        // The background image name comes from the server's special event image set; the item
        // image, quantity and price are added as its children, not the popup's.
        View imgBg = new View(mainController.serverController.get_special_event_img_name.pop_specialbuy_bg, 53, 113, 476, 292, mainController);
        addView(imgBg);

        img = new View(eventShopDesign.imgName,141, 49, 194, 124, mainController);
        imgBg.addView(img);

        productName = new TextView(0, 182, 476, 43, mainController);
        productName.setTextColor("#9c6e00");
        productName.setText("" + eventShopDesign.getValue(mainController) + (Define.isKR() ? "개" : "ea"), 30);
        imgBg.addView(productName);

        tvCostEventMoney = new TextView(178, 226, 163, 50, mainController);
        tvCostEventMoney.setTextColor("#ffe747");
        // The Korean text appends a "needed" suffix after the count, while the English text
        // appends only the unit.
        String needCoin = Define.isKR() ? (eventShopDesign.getNeedEventMoney(mainController) + "개 필요") : (eventShopDesign.getNeedEventMoney(mainController) + "ea");
        tvCostEventMoney.setText(needCoin, 27);
        imgBg.addView(tvCostEventMoney);

        TextView okButton = new TextView("pop_normalbt1.png", 57, 439, 219, 68, mainController);
        okButton.setTouchAni(true, "co_normalbt_f.png", 0, 0, okButton.virtualWidth, okButton.virtualHeight);
        okButton.setText(R.string.str_pop_ok, 30);
        okButton.setAct(new PopAct(mainController) {
            @Override
            public void run() {

                // These values are read back from the tags stored after setAct rather than from
                // the constructor parameters, so the tag keys used here must match the ones put
                // below.
                EventShopDesign eventShopDesign = (EventShopDesign) getTag("eventShopDesign");
                EventShopMenu eventShopMenu = (EventShopMenu) getTag("eventShopMenu");
                int index = (int) getTag("index");


                long eventMoney = mainController.serverController.eventMoneyInfo.getEventMoney(mainController);

                // An equal balance is enough: with 100 held and a price of 100 the exchange goes
                // ahead. super.run() is reached only in this branch, so with too little money the
                // action only shows a toast.
                if (eventMoney >= eventShopDesign.getNeedEventMoney(mainController)) {
                    super.run();

                    //이벤트 머니 차감 및 상품 업데이트
                    mainController.serverController.updateSpecialEventMoney(eventMoney, "USE", eventShopDesign.getNeedEventMoney(mainController), "Event Shop", eventShopMenu.eventUserView, eventShopDesign);
                    mainController.showToast(Define.isKR() ? "상품 교환이 완료되었습니다." : "The product exchange has been completed.");

                    {
                        //이벤트 상점 한정 갱신
                        String userEventShop = mainController.serverController.getUserEventShopInfo();
                        // The shop info holds per-item counts separated by a literal "||", escaped
                        // because split takes a regex; for "1||0||3" and index 2, limit[index] is
                        // "3".
                        String[] limit = userEventShop.split("\\|\\|");

                        String eventShopMax = Define.isKR() ? "$n회 한정($cnt/$n)" : "$n times limited($cnt/$n)";
                        // With max "5" and count "3" the English text becomes "5 times
                        // limited(3/5)". Replacing "$n" first leaves "$cnt" intact, since "$cnt"
                        // does not contain "$n".
                        eventShopMax = eventShopMax.replace("$n", eventShopDesign.max);
                        eventShopMax = eventShopMax.replace("$cnt", limit[index]);
                        eventShopMenu.eventShopViewList.get(index).maxText.setText(eventShopMax, (Define.isKR() ? 20 : 15), "#4f1412");
                    }

                } else {
                    String msg = Define.isKR() ? "이벤트 재화가 부족합니다." : "Event coin is not enough";
                    mainController.showToast(msg);

                }

            }
        });
        // okButton.act exists only after setAct above, so these tags must be put after that call.
        okButton.act.putTag("eventShopDesign", eventShopDesign);
        okButton.act.putTag("eventShopMenu", eventShopMenu);
        okButton.act.putTag("index", index);
        addView(okButton);
        addTouch(okButton);

        TextView cancelButton = new TextView("pop_normalbt2.png", 306, 439, 219, 68, mainController);
        cancelButton.setTouchAni(true, "co_normalbt_f.png", 0, 0, cancelButton.virtualWidth, cancelButton.virtualHeight);
        cancelButton.setText(R.string.str_pop_cancel, 30);
        cancelButton.setAct(new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
            }
        });
        addView(cancelButton);
        addTouch(cancelButton);

        // PopView의 기본 버튼은 숨김
        btnOk.setVisible(false);
        btnCancel.setVisible(false);

        // Both the Korean and the English title are compared, so the note appears in either
        // language.
        if(eventShopDesign.title.equals("구름 조각") || eventShopDesign.title.equals("Cloud Pieces")){
            if(eventShopMenu.eventUserView.eventSendInfo.platform.equals("SKB")){
                createUnderDesSKB(x, height);
            }else{
                createUnderDes(x, height);
            }

        }

        // The cancel button's action is also registered as this popup's destroy handler.
        setOnDestroy(cancelButton.act);
    }

    public void createUnderDesSKB(float x, float height){
        // The note is shifted left by the popup's own x and placed 10 units below the popup's
        // height, with a width of 720.
        TextBox underDesText = new TextBox(-x, height + 10, 720, 50, mainController);
        underDesText.setText(
                (Define.isKR() ? "※SKB의 경우 구름조각이 없는 저사양 모델에서는 \n상품이 루비로 변환되어 전송됩니다." : "In the case of SKB, for low-spec models without cloud pieces,\nthe product will be converted to rubies and sent."),
                (Define.isKR() ? 20:15),"#ffdf4b");
        addView(underDesText);
    }

    private void createUnderDes(float x, float height){
        // Uses the same placement as createUnderDesSKB; only the text and the Korean font size (22
        // rather than 20) differ.
        TextBox underDesText = new TextBox(-x, height + 10, 720, 50, mainController);
        underDesText.setText(
                Define.isKR() ? "※구름조각이 없는 플랫폼의 경우 루비로 변환되어 지급됩니다.\n(해당 플랫폼 : SKB 저사양 모델, HCN)" : "※If there are no cloud pieces on the platform, it will be converted and paid in rubies.\n(Relevant platforms: SKB Low Model, HCN)",
                Define.isKR() ? 22 : 15,"#ffdf4b");
        addView(underDesText);
    }

}
