/*
 * Draws a 120×120 day cell showing the day number, the reward icon and its title. A completion
 * overlay is added last and stays hidden until setCheck shows it, while setToday swaps the cell's
 * own background image instead.
 */
package zennodex.mobile.world.menu.attend;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;

public class AttendView extends View {
    public int idx;
    public AttendDesign attendDesign;
    public TextView tvDay;
    public TextView tvTitle;
    public View imgCheck;
    public View img;

    public AttendView(float x, float y, int width, int height, MainController _controller) {
        super(x, y, width, height, _controller);

        tvDay = new TextView(0, 0, 37, 30, _controller);
        tvDay.setTextColor("#232323");
        addView(tvDay);

        img = new View(29, 16, 63, 65, _controller);
        addView(img);

        tvTitle = new TextView(0, 86, 120, 31, _controller);
        tvTitle.setTextColor("#232323");
        addView(tvTitle);

        imgCheck = new View("attendance_completebox.png", 0, 0, 120, 120, _controller);
        imgCheck.setVisible(false);
        addView(imgCheck);
    }

    public void setCheck() {
        imgCheck.setVisible(true);
    }

    public void setToday() {
        setHandle("attendance_todaybox.png");
    }

    /**
     * The day label is one-based, so index 0 shows "1"; the title and icon come from the design's
     * getTitle and getImgStr.
     */
    public void setData(AttendDesign attendDesign, int idx) {
        this.attendDesign = attendDesign;
        this.idx = idx;
        tvDay.setText((idx + 1) + "", 23);
        tvTitle.setText(attendDesign.getTitle(resources), 23);

        img.setHandle(attendDesign.getImgStr());
    }

}
