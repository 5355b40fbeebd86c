/*
 * Shop special-offer card variant that adds a bold green description box and a fixed icon image to
 * the base card. Binding data fills the description and, when a display price exists, rewrites the
 * price label as a month-prefixed string.
 */
package zennodex.mobile.world.menu.shop.special;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;

public class SpecialItem01 extends SpecialItem
{
    public TextBox tbDes;
    public View img;

    public SpecialItem01(String _handle, float _x, float _y, int _w, int _h, MainController _controller)
    {
        super(_handle, _x, _y, _w, _h, _controller);
        tbDes = new TextBox(0, 89, 317, 59, _controller);
        tbDes.setTextColor("#255936");
        tbDes.setTextBold(true);
        addView(tbDes);

        img = new View("shop_specialicon1.png", 69, 153, 180, 182, _controller);
        addView(img);
    }

    @Override
    public void setData(ShopDesignSpecial _data)
    {
        // The base binding runs first, so the price text written below comes after, and replaces,
        // anything the base class puts in tvPrice.
        super.setData(_data);

        tbDes.setText(_data.des, 23);

        String month = resources.getString(R.string.shop_special_month);
        if(_data.displayPrice != null)
            tvPrice.setText(month + " / " + _data.displayPrice, 35);
    }
}
