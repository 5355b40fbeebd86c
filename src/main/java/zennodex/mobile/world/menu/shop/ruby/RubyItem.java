/*
 * Ruby shop tile drawn on the shop button background. The constructor places the title, event
 * title, image, price and bonus text, and setData fills them from a ShopDesignRuby. setTitle uses
 * bEvent to set the event title and badge.
 */
package zennodex.mobile.world.menu.shop.ruby;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class RubyItem extends View {
    public ShopDesignRuby design;

    public View img;
    public TextView tvTitle, tvTitleEvent, tvPrice, tvBp;
    public View imgEvent;

    /**
     * Title y used when an event title is shown. titleYEvent is read only once, when the
     * constructor places the event title.
     */
    public float titleY = 11;
    public float titleYEvent = 47;

    public RubyItem(float x, float y, int w, int h, MainController mc) {
        super("shop_rubybt.png", x, y, w, h, mc);

        tvTitle = new TextView(0, 26, 317, 41, mc);
        tvTitle.setTextColor("#700013");
        addView(tvTitle);

        tvTitleEvent = new TextView(0, titleYEvent, 317, 41, mc);
        tvTitleEvent.setTextColor("#e10005");
        addView(tvTitleEvent);

        img = new View(8, 94, 271, 199, mc);
        addView(img);

        tvPrice = new TextView(9, 313, 299, 50, mc);
        addView(tvPrice);

        tvBp = new TextView(223, 154, 45, 27, mc);
        addView(tvBp);

        imgEvent = new View("co_icon_event.png", -17, -16, 83, 52, mc);
        imgEvent.setVisible(false);
        addView(imgEvent);
    }

    public void onTouchUp(){
        super.onTouchUp();
    }

    public void setData(ShopDesignRuby rubyData){
        this.design = rubyData; //원본 데이터

        setTitle(rubyData);

        // An empty or null imgName leaves the image view without a handle.
        if(rubyData.imgName != null && !rubyData.imgName.isEmpty())
            img.setHandle(rubyData.imgName);

        setPrice(rubyData.displayPrice);

        // The bonus text comes from getBp, so showing it also runs the offset check, which can end
        // the process.
        tvBp.setText(rubyData.getBp(mainController)+"", 18);
    }

    public void setTitle(ShopDesignRuby rubyData){
        // For an event item the regular title moves up from y 26 to titleY 11 and is struck
        // through, while the event title shows below it at y 47.
        if(rubyData.bEvent) {
            tvTitle.setVirtualPositionY(titleY);
            tvTitle.setStrikeText(true);
            tvTitle.setText(rubyData.title, 27);

            tvTitleEvent.setText(rubyData.titleEvent, 27);
            tvTitleEvent.setVisible(true);
        }else{
            tvTitle.setText(rubyData.title,27);
        }
        imgEvent.setVisible(rubyData.bEvent);
    }

    public void setPrice(String price){
        tvPrice.setText(price, 35);
    }
}
