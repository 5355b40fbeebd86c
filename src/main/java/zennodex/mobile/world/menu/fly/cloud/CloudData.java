package zennodex.mobile.world.menu.fly.cloud;

/**
 * The image file and size of one kind of Cloud.
 */
public class CloudData {
    public String filename;
    public int width;
    public int height;

    public CloudData(String filename, int width, int height) {
        this.filename = filename;
        this.width = width;
        this.height = height;
    }
}
