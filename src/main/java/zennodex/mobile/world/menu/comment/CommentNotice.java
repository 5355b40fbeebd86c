/*
 * Shows a notice banner row: a badge reading "New" or "Notice" with a matching image, and the
 * notice's first line as its title. setData fills both from a CommentData and sets which badge
 * appears.
 */
package zennodex.mobile.world.menu.comment;

import android.graphics.Paint;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class CommentNotice extends View {

    public TextView tvNew;
    public TextView tvTitle;
    public View btnShow;

    public CommentData commentData;

    public CommentNotice(float _x, float _y, int _width, int _height, MainController _mainController){
        super("rp_box.png", _x,_y,_width,_height,_mainController);

        tvNew = new TextView("rp_notice_noramlicon.png", 17, 15, 72, 30, _mainController);
        addView(tvNew);

        tvTitle = new TextView(99, 15, 541, 30, _mainController);
        tvTitle.setAlign(Paint.Align.LEFT);
        tvTitle.setTextColor("#242424");
        addView(tvTitle);

        btnShow = new View("rp_notice_arrowicon.png", 656, 20, 21, 20, _mainController);
        addView(btnShow);
    }

    public void setData(CommentData _data, boolean _bNew){
        commentData = _data;

        if(_bNew){
            tvNew.setHandle("rp_notice_newicon.png");
            tvNew.setText("New", 20);
        }else{
            tvNew.setHandle("rp_notice_noramlicon.png");
            tvNew.setText("Notice", 20);
        }

        // Only the text before the first newline is shown, so a notice whose " nl " tokens became
        // newlines shows only its heading line. An empty comment gives an empty title.
        String str = _data.comment;
        str = str.split("\n")[0];
        tvTitle.setText(str, 23);
    }
}
