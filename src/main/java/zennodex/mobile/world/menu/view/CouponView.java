/*
 * Shows a game's coupon as three text rows over the given background: a fixed title, the coupon
 * number in red, and an end-date line filled in from a localized template. setCoupon must run
 * before isVisible, because isVisible reads the stored GameInfo and is true only when its state is
 * "coupon".
 */
package zennodex.mobile.world.menu.view;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.GameMain;
import zennodex.mobile.world.menu.main.GameInfo;
import zennodex.mobile.world.menu.view.text.TextView;

public class CouponView extends View {

	public String couponNumber;
	public String couponEndDate;

	public GameInfo gameInfo;
	public GameMain gameMain;

	public CouponView(String imgName, float x, float y, int w, int h, MainController mainController) {
		super(imgName, x, y, w, h, mainController);
		this.gameMain = gameMain;
	}

	public void setCoupon(GameInfo gameInfo){
		this.gameInfo = gameInfo;
		couponNumber = gameInfo.couponNumber;
		couponEndDate = gameInfo.couponEndDate;
		// Rows stack at y 5, 53 and 95 in a 397-wide column. Every call adds a new set of text
		// views.
		TextView tvTitle = new TextView(5,5,397,42, mainController);
		tvTitle.setText(R.string.game_main_coupon_title, 30);
		tvTitle.setTextColor("#ffffff");
		addView(tvTitle);

		TextView tvCouponNumber = new TextView(5,53,397,42, mainController);
		tvCouponNumber.setText(couponNumber, 35);
		tvCouponNumber.setTextColor("#c70000");
		addView(tvCouponNumber);

		// The "$n" placeholder in the template is replaced with the coupon's end date text.
		String endDate = resources.getString(R.string.coupon_end_date_body).replace("$n", couponEndDate);
		TextView tvCouponEndDate = new TextView(5,95,397,26, mainController);
		tvCouponEndDate.setText(endDate, 20);
		tvCouponEndDate.setTextColor("#5c4141");
		addView(tvCouponEndDate);
	}
	public boolean isVisible(){
		// A null state counts as not visible instead of failing on equals.
		if(gameInfo.state == null)
			return false;

		return gameInfo.state.equals("coupon");
	}

	public void init(){


	}
}
