/*
 * Draws one coupon as a card: a background texture chosen from the coupon's ruby count, text for
 * the reward, the dashed number and the end date, a rotated submit label and an optional new-icon.
 * setCoupon links the coupon back to this view, picks textures and colours with setCouponAttr,
 * then fills the texts. setSubmitText and setNewMark can change the label and the icon afterwards.
 */
package zennodex.mobile.world.coupon;

import android.graphics.Color;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.gl.TextureManager;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.utility.UtilFunc;

public class CouponView extends View {
    public int hImg;
    public int hGrey;

    public int colorNumber;
    public int colorDate;

    public TextView tvRuby;
    public TextView tvNumber;
    public TextView tvDate;
    public TextView tvSend;
    public View vNew;

    public Coupon coupon;

    public CouponView(float x, float y, int width, int height, MainController _controller) {
        super(-1, x, y, width, height, _controller);

        // Child positions are offsets within the card: reward text on top, number and date below
        // it, submit label to the right.
        tvRuby = new TextView(237, 10, 254, 80, _controller);
        addView(tvRuby);

        tvNumber = new TextView(237, 83, 254, 27, _controller);
        addView(tvNumber);

        tvDate = new TextView(237, 110, 254, 17, _controller);
        addView(tvDate);

        tvSend = new TextView(500, 52, 120, 40, _controller);
        tvSend.setDegreeZ(90);
        addView(tvSend);

        // The new-icon overhangs the card's top-left corner by 12 and is hidden until
        // setNewMark(true).
        vNew = new View("main_newicon.png", -12, -12, 74, 74, _controller);
        vNew.setVisible(false);
        addView(vNew);
    }

    public void setCoupon(Coupon _coupon) {
        coupon = _coupon;
        coupon.setCouponView(this);
        // setCouponAttr must run before setHandle, since it is what assigns hImg.
        setCouponAttr(coupon);
        setHandle(hImg);

        String rubyString = "";

        // With a bp bonus the reward line gains a suffix such as + 10BP for bp 10, so it is drawn
        // at 28 instead of 45.
        if (coupon.bp != 0) {
            rubyString = mainController.resources.getString(R.string.str_ruby) + " "
                    + coupon.rubyCnt + resources.getString(R.string.str_kr_count) + " + " + coupon.bp + "BP";
            tvRuby.setText(rubyString, 28);

            tvRuby.setTextColor(Color.parseColor("#ff884d"));
        } else {
            rubyString = mainController.resources.getString(R.string.str_ruby) + " "
                    + coupon.rubyCnt + resources.getString(R.string.str_kr_count);
            tvRuby.setText(rubyString, 45);

            tvRuby.setTextColor(Color.parseColor("#ff884d"));
        }

        tvNumber.setText(UtilFunc.appendDash(coupon.number), 20);
        tvNumber.setTextColor(colorNumber);
        tvDate.setText(coupon.endTime2, 15);
        tvDate.setTextColor(colorDate);
        setSubmitText(R.string.coupon_submit_tv);

        // Only a new coupon turns the mark on; nothing here switches it off.
        if (coupon.isNew)
            setNewMark(true);
    }

    public void setSubmitText(int stringId) {
        tvSend.setText(stringId, 24);
    }

    public void setNewMark(boolean _boolean) {
        vNew.setVisible(_boolean);
    }

    public void setCouponAttr(Coupon coupon) {
        int eggPrice = Define.eggProbList.get(0).val;
        // The first tier's upper bound is twice the value of the last eggProbList entry, e.g. a
        // last value of 50 gives 100.
        int eggHighPrice = Define.eggProbList.get(Define.eggProbList.size() - 1).val * 2;

        // The range test comes first, so a listed case such as 70 selects coupon 2 only when it
        // exceeds eggHighPrice; with a bound of 100, 70 gets coupon 1 and 140 gets coupon 2.
        if (1 <= coupon.rubyCnt && coupon.rubyCnt <= eggHighPrice) { //Coupon 1
            hImg = TextureManager.handleMap.get("main_coupon1.png");
            hGrey = TextureManager.handleMap.get("main_coupon1_dim.png");

            colorNumber = Color.parseColor("#384756");
            colorDate = Color.parseColor("#697f95");
            return;
        } else {
            // Counts of zero or below, and counts above the bound that are not listed, fall to
            // default and get the coupon 1 look.
            switch (coupon.rubyCnt) {
                case 70:
                case 140 : //Coupon 2
                    hImg = TextureManager.handleMap.get("main_coupon2.png");
                    // hGrey holds the dimmed texture of the same tier.
                    hGrey = TextureManager.handleMap.get("main_coupon2_dim.png");

                    colorNumber = Color.parseColor("#086819");
                    colorDate = Color.parseColor("#51995f");
                    break;

                case 150:
                case 160:
                case 300:
                case 320 : // Coupon 3
                    hImg = TextureManager.handleMap.get("main_coupon3.png");
                    hGrey = TextureManager.handleMap.get("main_coupon3_dim.png");

                    colorNumber = Color.parseColor("#ce0823");
                    colorDate = Color.parseColor("#dd6571");
                    break;

                case 350 :
                case 500 :
                case 700 :
                case 1000 : // Coupon 4
                    hImg = TextureManager.handleMap.get("main_coupon4.png");
                    hGrey = TextureManager.handleMap.get("main_coupon4_dim.png");

                    colorNumber = Color.parseColor("#6824a3");
                    colorDate = Color.parseColor("#9b6dc1");
                    break;

                case 380 :
                case 760 :
                case 900 :
                case 1800 : // Coupon 5
                    hImg = TextureManager.handleMap.get("main_coupon5.png");
                    hGrey = TextureManager.handleMap.get("main_coupon5_dim.png");

                    colorNumber = Color.parseColor("#d0370e");
                    colorDate = Color.parseColor("#df7f5b");
                    break;

                default :
                    hImg = TextureManager.handleMap.get("main_coupon1.png");
                    hGrey = TextureManager.handleMap.get("main_coupon1_dim.png");

                    colorNumber = Color.parseColor("#384756");
                    colorDate = Color.parseColor("#697f95");
                    break;
            }
        }
    }

    public void destroy() {
        // Releases the four text views.
        tvRuby.destroy();
        tvNumber.destroy();
        tvDate.destroy();
        tvSend.destroy();
    }
}
