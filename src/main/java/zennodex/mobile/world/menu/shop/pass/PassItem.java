/*
 * Shop tile for a pass. The constructor lays out fixed title, price, ruby-cost and event widgets,
 * and setData then fills them from a ShopDesignPass and adds the product image. The ruby icon,
 * ruby cost and event badge start hidden and only setData can show them.
 */
package zennodex.mobile.world.menu.shop.pass;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;

public class PassItem extends View {
    public ShopDesignPass design;

    public TextBox tbTitle;
    public TextView tvPrice;
    public View img;
    public View doneView;
    public View imgEvent;
    public TextView tvRuby;
    public View iconRuby;


    public PassItem(String handle, float x, float y, int w, int h, MainController mc) {
        super(handle, x, y, w, h, mc);

        tbTitle = new TextBox(0, 11, 317, 103, mc);
        tbTitle.setTextColor("#3d2c90");
        addView(tbTitle);

        tvPrice = new TextView(9, 273, 299, 50, mc);
        addView(tvPrice);

        iconRuby = new View("shop_rubyprice.png", 95, 277, 33, 42, mc);
        iconRuby.setVisible(false);
        addView(iconRuby);

        tvRuby = new TextView(133, 273, 89, 50, mc);
        tvRuby.setVisible(false);
        addView(tvRuby);

        imgEvent = new View("co_icon_event.png", -17, -16, 83, 52, mc);
        imgEvent.setVisible(false);
        addView(imgEvent);
    }

    /**
     * Each call builds and adds a new image view. Both sizes share a horizontal center, since 72 +
     * 173/2 = 47.5 + 222/2 = 158.5, which is half of the 317-wide title box.
     */
    public void setData(ShopDesignPass passData){
        this.design = passData;

        //클라우드 패키지는 이미지 크기가 다름
        if(passData.id.contains("bgw_cloud_package") ) {
            img = new View(72, 98, 173, 163, mainController);
        }else{
            img = new View(47.5f, 86, 222, 209, mainController);
        }

        addView(img);

        setTitle(passData);

        // A null or empty name leaves the image view without a handle.
        if(passData.imgName != null && !passData.imgName.isEmpty())
            img.setHandle(passData.imgName);

        setPrice(passData.displayPrice);

        // A nonzero ruby cost shows the icon and the ruby amount next to the price text. Reading
        // the cost also runs the stored-value check in getCostRuby, once here and once more for
        // the text.
        if(passData.isRubyPass(mainController)){
            iconRuby.setVisible(true);
            tvRuby.setVisible(true);
            tvRuby.setText(passData.getCostRuby(mainController)+"", 35);
        }

        imgEvent.setVisible(passData.bEvent);
    }

    public void setTitle(ShopDesignPass passData){
        tbTitle.setText(passData.title,24);
    }

    public void setPrice(String price){
        tvPrice.setText(price, 35);
    }
}
