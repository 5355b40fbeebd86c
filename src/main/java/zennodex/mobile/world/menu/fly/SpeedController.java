/*
 * Derives the movement speeds and creation values for candies and clouds from the distance reached
 * in a FlyGame. checkDis picks a speed tier from the distance, adds it and the booster values to
 * the base values from Define, then clamps the results. The booster fields are not changed by the
 * code here.
 */
package zennodex.mobile.world.menu.fly;

import zennodex.mobile.world.Define;

public class SpeedController {

	public int speed;
	public int candySpeed;
	public int candySpeedCre;
	public int cloudSpeed;
	public int cloudSpeedCre;
	public int speedCreate;

	public int boosterSpeed;

	public int boosterSpeedCreat;

	/**
	 * Copied from Define once, when the class is initialised.
	 */
	public static final int baseCandySpeed = Define.flyBaseCandySpeed;
	public static final int baseCloudSpeed = Define.flyBaseCloudSpeed;
	public static final int baseBulletSpeed = Define.flyBaseBulletSpeed;

	public static final int baseCandyCreate = Define.flyBaseCandyCreate;
	public static final int baseCloudCreate = Define.flyBaseCloudCreate;
	public static final int baseBulletCreate = Define.flyBaseBulletCreate;

	public FlyGame flyGame;

	public SpeedController(FlyGame flyGame) {
		this.flyGame = flyGame;
	}

	/**
	 * Tiers start above 1000, 2500, and so on up to 15000; at 1000 or below, speed and speedCreate
	 * keep their previous values. For example, distance 6000 gives speed 6 and speedCreate 40, so
	 * candySpeed becomes baseCandySpeed + 6 + boosterSpeed and candySpeedCre becomes
	 * baseCandyCreate − 40 − boosterSpeedCreat.
	 */
	public void checkDis() {
		if (flyGame.getDisPoint(flyGame.mainController) > 15000) {
			speed = 14;
			speedCreate = 80;
		} else if (flyGame.getDisPoint(flyGame.mainController) > 12500) {
			speed = 12;
			speedCreate = 70;
		} else if (flyGame.getDisPoint(flyGame.mainController) > 10000) {
			speed = 10;
			speedCreate = 60;
		} else if (flyGame.getDisPoint(flyGame.mainController) > 7500) {
			speed = 8;
			speedCreate = 50;
		} else if (flyGame.getDisPoint(flyGame.mainController) > 5000) {
			speed = 6;
			speedCreate = 40;
		} else if (flyGame.getDisPoint(flyGame.mainController) > 2500) {
			speed = 4;
			speedCreate = 30;
		} else if (flyGame.getDisPoint(flyGame.mainController) > 1000) {
			speed = 2;
			speedCreate = 20;
		}
		candySpeed = baseCandySpeed + speed + boosterSpeed;
		candySpeedCre = baseCandyCreate - speedCreate - boosterSpeedCreat;
		cloudSpeed = baseCloudSpeed + speed + boosterSpeed;
		cloudSpeedCre = baseCloudCreate - speedCreate - boosterSpeedCreat;

		// Speeds of 29 or more are set to 30, and creation values of 40 or less are held at 40.
		if (candySpeed >= 29) {
			candySpeed = 30;
		}
		if (cloudSpeed >= 29) {
			cloudSpeed = 30;
		}
		if (candySpeedCre <= 40) {
			candySpeedCre = 40;
		}
		if (cloudSpeedCre <= 40) {
			cloudSpeedCre = 40;
		}
	}

}
