/*
 * Holds one center point as x and y coordinates.
 */
package zennodex.mobile.world.menu.fly;

public class DistanceData {
    public float centerX;
    public float centerY;

    public DistanceData(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }
}
