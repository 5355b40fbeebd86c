/*
 * Builds a popup listing recently used IDs as tappable boxes, read from the stored "tvIdList"
 * value. Tapping a box hides the popup and writes that box's id into the EditText passed to the
 * constructor. Boxes stack downward from y 134, and bottomY tracks where the last one ends. Each
 * box's action carries its id and the EditText as tags and hands them to a MyRunnable posted on
 * mainController.handler. The inherited OK and Cancel buttons are hidden, so the close button is
 * the other way out.
 */
package zennodex.mobile.world.menu.pass;

import android.graphics.Paint;
import android.widget.EditText;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.MyRunnable;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.pop.PopAct;
import zennodex.mobile.world.menu.view.PopView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.server.ServerController;

import java.util.ArrayList;

public class RecentIdPop extends PopView {
    public ServerController serverController;
    public View btnClose, bgPlatform;
    public TextView tvTitle;
    /**
     * Bottom edge of the last box added, or startY (134) when the stored list is empty.
     */
    float bottomY;

    public RecentIdPop(float x, float y, int width, int height, MainController mainController, EditText editText) {
        super(x, y, width, height, mainController);
        serverController = mainController.serverController;

        tvTitle = new TextView(30, 0, 544, 70, mainController);
        tvTitle.setTextColor("#232323");
        tvTitle.setAlign(Paint.Align.LEFT);
        tvTitle.setText(R.string.pass_recent_title, 35);
        addView(tvTitle);

        View lineView = new View("color_c9c9c9.png", 0, 70, width, 1, mainController);
        addView(lineView);

        btnClose = new View("pop_exitbt.png", 532, 21, 32, 26, mainController);
        btnClose.setExpandTouch(true, 2);
        // The close action does only what PopAct.run does, which ends by hiding the popup.
        btnClose.setAct(new PopAct(mainController) {
            @Override
            public void run() {
                super.run();
            }
        });
        addView(btnClose);
        addTouch(btnClose);


        TextView tvDes = new TextView(0, 86, 582, 34, mainController);
        tvDes.setTextColor("#5e5e5e");
        tvDes.setText(R.string.pass_recent_des, 20);
        addView(tvDes);

        // Stored as "nick:id:extra||nick:id:extra..."
        String idList = mainController.getValue("tvIdList");
        float startY = 134;

        bottomY = startY;
        // An empty stored value shows no boxes. Each "||" entry needs at least three ":" parts, or
        // split[1] or split[2] throws ArrayIndexOutOfBoundsException.
        if (!idList.isEmpty()) {
            String[] listSplit = idList.split("\\|\\|");
            for (int i = 0; i < listSplit.length; i++) {
                String[] split = listSplit[i].split(":");
                String nickName = split[0];
                String id = split[1];

                int margin = 15;
                String des = nickName + " (" + id + ")\n" + split[2];
                // Box i starts at 134 + (79 + 15) * i, so the third box (i = 2) starts at y 322.
                TextBox box = new TextBox("pop_recentlybox.png", 46, startY + (79 + margin) * i, 490, 79, mainController);
                box.setTextColor("#940003");
                box.setText(des, 30);
                PopAct act = new PopAct(mainController) {
                    @Override
                    public void run() {
                        super.run();
                        // The id and EditText come from this action's own tags, set per box below,
                        // so each box fills in its own id.
                        String idText = (String) getTag("id");
                        EditText editText = (EditText) getTag("editID");
                        // EditText must be updated on the UI thread
                        MyRunnable runnable = new MyRunnable() {
                            @Override
                            public void run() {
                                super.run();
                                ((EditText) getTag("editID")).setText((String) getTag("id"));
                            }
                        };
                        // The values are copied onto the runnable because it runs later, when the
                        // handler processes it.
                        runnable.putTag("id", idText);
                        runnable.putTag("editID", editText);
                        mainController.handler.post(runnable);
                    }
                };
                act.putTag("id", id);
                act.putTag("editID", editText);
                box.setAct(act);
                addView(box);
                addTouch(box);
                bottomY = box.virtualBottom;
            }
        }

        // btnOk and btnCancel are inherited from PopView.
        btnOk.setVisible(false);
        btnCancel.setVisible(false);
    }

    public void setData(ArrayList<String> arrayList) {
    }
}
