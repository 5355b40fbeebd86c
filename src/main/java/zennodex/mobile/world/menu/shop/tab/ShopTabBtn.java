/*
 * Tab button with a title spanning its full size. setFocus swaps the background between the
 * focused and default textures, and the button keeps its row and shop menu as taken from the
 * parent at construction.
 */
package zennodex.mobile.world.menu.shop.tab;

import zennodex.mobile.world.menu.shop.ShopMenu;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class ShopTabBtn extends View {

    ShopTab shopTab;
    ShopMenu shopMenu;

    TextView tvTitle;

    public int idx;

    public ShopTabBtn(float x, float y, int width, int height, ShopTab parent) {
        super("shop_categorybt_d.png", x, y, width, height, parent.mainController);
        this.shopTab = parent;
        // parent.shopMenu must already be set when buttons are made, which ShopTab does before its
        // loop.
        this.shopMenu = shopTab.shopMenu;

        tvTitle = new TextView(0,0,width,height, mainController);
        tvTitle.setTextColor("#ffffff");
        addView(tvTitle);
    }

    public void setIdx(int idx){
        this.idx = idx;
    }

    public void setTitle(int resId){
        tvTitle.setText(resId, 30);
    }

    public void setFocus(boolean bFocus) {
        if(bFocus) {
            setHandle("shop_categorybt_f.png");
        }
        else {
            setHandle("shop_categorybt_d.png");
        }
    }
}
