/*
 * Shop special-offer card variant with a taller description box and a wide image placed below it.
 * Binding data runs the base setup first and then fills the description.
 */
package zennodex.mobile.world.menu.shop.special;

import android.graphics.Paint;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;

public class SpecialItem03 extends SpecialItem
{
    public TextBox tbDes;
    public View img;

    public SpecialItem03(String _handle, float _x, float _y, int _w, int _h, MainController _controller)
    {
        super(_handle, _x, _y, _w, _h, _controller);
        tbDes = new TextBox(0, 52, 317, 214, _controller);
        // The text is left-aligned and, unlike the other two variants, stays at the default weight
        // rather than bold.
        tbDes.setAlign(Paint.Align.LEFT);
        tbDes.setTextColor("#255936");
        addView(tbDes);

        img = new View("shop_specialicon3.png", 4, 261, 309, 104, _controller);
        addView(img);
    }

    @Override
    public void setData(ShopDesignSpecial _data)
    {
        super.setData(_data);

        tbDes.setText(_data.des, 23);
    }
}
