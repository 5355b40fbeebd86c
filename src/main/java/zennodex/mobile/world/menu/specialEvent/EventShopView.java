/*
 * Draws one event-shop item card with its title, purchase-limit text, image, quantity and
 * event-money price. The constructor first creates the empty child text and image views, then
 * fills them from an EventShopDesign and the user's purchase count for this item. setData can be
 * called again to refresh the card.
 */
package zennodex.mobile.world.menu.specialEvent;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.utility.UtilFunc;

public class EventShopView extends View {
    public MainController mainController;
    public TextView titleText;
    public TextView maxText;
    public View imgView;
    public TextView valueText;
    public TextView needEventMoneyText;


    public EventShopView(String handle, float x, float y, int width, int height, MainController mainController, EventShopDesign eventShopDesign, String userEventShop) {
        super(handle, x, y, width, height, mainController);

        this.mainController = mainController;
        createBase();
        setData(eventShopDesign, userEventShop);
        setTouchAni(true, "spevent_shop_bt_f.png");

    }

    /**
     * Only positions and adds the children. Their text and image come from setData, which
     * dereferences these fields, so this method must run first.
     */
    public void createBase(){
        //제목
        titleText = new TextView(30,5, 228, 42, mainController);
        addView(titleText);

        //몇회 한정 남았는지
        maxText = new TextView(61,69, 166, 38, mainController);
        addView(maxText);

        //이미지
        imgView = new View(47,123, 194, 124, mainController);
        addView(imgView);

        //갖고갈 수 있는 갯수
        valueText = new TextView(7,209, 274, 40, mainController);
        addView(valueText);

        //필요한 이벤트 재화 갯수
        needEventMoneyText = new TextView(98,263,  125, 65, mainController);
        addView(needEventMoneyText);

    }

    public void setData(EventShopDesign eventShopDesign, String userEventShop){
        titleText.setText(eventShopDesign.title, 30, "#fff378");
        String max = Define.isKR() ? "$n회 한정($cnt/$n)" : "$n times limited($cnt/$n)";
        max = max.replace("$n", eventShopDesign.max);
        // userEventShop is inserted verbatim as the count; for example, max "10" and "4" give "10
        // times limited(4/10)".
        max = max.replace("$cnt", userEventShop);
        maxText.setText(max,(Define.isKR() ? 20 : 15), "#4f1412");
        imgView.setHandle(eventShopDesign.imgName);
        valueText.setBorder(2, eventShopDesign.valueBorderColor);
        valueText.setText(UtilFunc.formatLength(eventShopDesign.getValue(mainController)),37, "#ffffff");
        needEventMoneyText.setText(UtilFunc.formatLength(eventShopDesign.getNeedEventMoney(mainController)),35, "#fff600");
    }
}
