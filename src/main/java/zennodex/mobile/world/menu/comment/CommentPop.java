/*
 * A popup with a header, a text box and two buttons, all built in the constructor; setData fills
 * the header from a comment row. The OK button starts the pangGame menu with pangMain, while the
 * remove button runs only the base PopAct action.
 */
package zennodex.mobile.world.menu.comment;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;

public class CommentPop extends PopView {

    public TextView btnRemove;
    public TextView btnOk;
    public TextView tvHeader;
    public TextBox tbComment;


    public CommentPop(String _strFile, float _x, float _y, int _width, int _height, MainController _mainController){
        super(_strFile, _x,_y,_width,_height,_mainController);

        tvHeader = new TextView(62, 78, 436, 59, mainController);
        tvHeader.setTextColor("#3d1804");
        addView(tvHeader);

        // The text box starts directly under the header and takes the full width and height passed
        // to the popup.
        tbComment = new TextBox(-1, 0, tvHeader.virtualBottom, _width, _height, mainController);

        addView(tbComment);

        btnRemove = new TextView("ge_button.png", 73, 180, 200, 80, mainController);
        btnRemove.setAct(new PopAct(mainController){
            @Override
            public void run() {
                super.run();
            }
        });
        addView(btnRemove);
        addTouch(btnRemove);

        btnOk = new TextView("ge_button.png", 299, 180, 200, 80, mainController);
        btnOk.setAct(new PopAct(mainController){
            @Override
            public void run() {
                super.run();

                menuController.startMenu(menuController.pangGame,
                        menuController.pangMain, null);
            }
        });
        addView(btnOk);
        addTouch(btnOk);

        // Passes the inherited cancelable value back to setCancelable, keeping the PopView's own
        // setting.
        setCancelable(cancelable);
    }

    public void setData(CommentItem _item){
        // The header is the row's date text with newlines turned into spaces, followed directly by
        // the name with no separator.
        String str = _item.tvDate.text.replace("\n", " ") + _item.tvName.text;
        tvHeader.setText(str, 30);
    }
}
