/*
 * Parses a coupon record of "::"-separated fields into number, type, ruby count, start and end
 * times and an optional bp value, and tracks its state along with links to an Egg and the
 * CouponView showing it. toString writes the same field order back, always including bp, so its
 * output parses again into an equal coupon.
 */
package zennodex.mobile.world.coupon;

import android.content.Context;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.egg.Egg;

public class Coupon {
    public static final int STATE_NON = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_FAIL = 1;
    public static final int STATE_USED = 2;
    public static final int STATE_EXPIRATION = 3;

    public Context context;
    public MainController mainController;
    public String number;

    public String type;
    public int rubyCnt;
    public String startTime;
    public String endTime;
    public String endTime2;
    public int endDate;
    public Boolean isNew = false;

    public int bp;

    public int state = STATE_NON;

    public Egg egg;

    public CouponView couponView;

    public Coupon(String _strCoupon, MainController _mainController) {
        mainController = _mainController;

        // A null string leaves every parsed field unset and state at STATE_NON.
        if (_strCoupon == null)
            return;

        // E.g. AB12::t::50::s::e::10 gives number AB12, rubyCnt 50 and bp 10; with only five
        // fields bp stays 0.
        String[] c = _strCoupon.split("::");

        number = c[0];
        type = c[1];
        rubyCnt = Integer.valueOf(c[2]);
        startTime = c[3];
        endTime = c[4];

        if (c.length > 5)
            bp = Integer.valueOf(c[5]);

        setEndTime2();

        state = STATE_NORMAL;
    }

    /**
     * Ruby-only coupon with no number; state stays STATE_NON, so isNormal returns false.
     */
    public Coupon(int ruby, MainController _mainController) {
        mainController = _mainController;

        state = STATE_NON;
        rubyCnt = ruby;
    }

    public void setContext(Context c) {
        context = c;
    }

    public void setEndTime2() {
    }

    public void setRuby(int ruby) {
        rubyCnt = ruby;
    }

    public void setEgg(Egg _egg) {
        egg = _egg;
    }

    public void setNew(boolean b) {
        isNew = b;
    }

    /**
     * Equality compares the coupon number alone.
     */
    public boolean equals(Object v) {
        Coupon other = (Coupon) v;

        return other.number.equals(number);
    }

    public boolean isNormal() {
        return state == Coupon.STATE_NORMAL;
    }

    @Override
    public String toString() {
        return number + "::" + type + "::" + rubyCnt + "::" + startTime + "::" + endTime + "::" + bp;
    }

    public void setCouponView(CouponView view) {
        couponView = view;
    }
}
