/*
 * Builds a row of shop tab buttons once: four titles normally, or three wider ones when
 * Define.shopSpecialList is empty. Each button's click hands that button to ShopMenu.onTabBtn.
 * Buttons start unfocused, and each idx is the button's position in the row.
 */
package zennodex.mobile.world.menu.shop.tab;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.shop.ShopMenu;
import zennodex.mobile.world.menu.view.View;

import java.util.ArrayList;

public class ShopTab extends View {
    public static int tabTitle[] = {
            R.string.shop_tab_05,
            R.string.shop_tab_04,
            R.string.shop_tab_01,
            R.string.shop_tab_03,
    };

    public ShopMenu shopMenu;

    public ArrayList<ShopTabBtn> btnList;

    public ShopTab(float x, float y, int width, int height, ShopMenu parent) {
        super(x, y, width, height, parent.mainController);

        int btnWidth = 173;

        int listSize = Define.shopSpecialList.size();


        this.shopMenu = parent;
        btnList = new ArrayList<ShopTabBtn>();

        int[] titles = tabTitle;
        //이벤트 패키지가 없는 경우
        if(listSize == 0){
            titles = new int[]{
                    R.string.shop_tab_04,
                    R.string.shop_tab_01,
                    R.string.shop_tab_03,
            };
            btnWidth = 230;
        }


        int tabSize = titles.length;
        int ofsX = btnWidth + 2;

        for(int i=0; i<tabSize; i++) {
            final ShopTabBtn btn = new ShopTabBtn(i * ofsX, 0, btnWidth, 67, this);
            btn.setTitle(titles[i]);
            btn.setIdx(i);
            btn.setFocus(false);
            btn.setAct(new Act() {
                @Override
                public void run() {
                    super.run();

                    // The Act's view is read as the clicked button, which ShopMenu uses to switch
                    // tabs.
                    ShopTabBtn tabBtn = (ShopTabBtn) view;
                    shopMenu.onTabBtn(tabBtn);
                }
            });
            addView(btn);
            btnList.add(btn);
        }
    }
}
