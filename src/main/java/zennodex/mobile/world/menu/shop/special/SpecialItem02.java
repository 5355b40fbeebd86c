/*
 * Shop special-offer card variant that adds only a bold green description box, at the same
 * position and size as the first variant, and keeps the base class's data binding unchanged.
 */
package zennodex.mobile.world.menu.shop.special;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;

public class SpecialItem02 extends SpecialItem
{
    public TextBox tbDes;
    public View img;

    public SpecialItem02(String _handle, float _x, float _y, int _w, int _h, MainController _controller)
    {
        super(_handle, _x, _y, _w, _h, _controller);
        tbDes = new TextBox(0, 89, 317, 59, _controller);
        tbDes.setTextColor("#255936");
        tbDes.setTextBold(true);
        addView(tbDes);
    }
}
