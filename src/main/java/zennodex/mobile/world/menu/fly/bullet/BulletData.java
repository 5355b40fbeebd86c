package zennodex.mobile.world.menu.fly.bullet;

/**
 * The image file and size of one kind of Bullet.
 */
public class BulletData {
    public String filename;
    public int width;
    public int height;

    public BulletData(String filename, int width, int height) {
        this.filename = filename;
        this.width = width;
        this.height = height;
    }
}
