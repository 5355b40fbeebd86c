package zennodex.mobile.world.menu.fly.candy;

/**
 * The image file and size of one kind of Candy.
 */
public class CandyData {
    public String filename;
    public int width;
    public int height;

    public CandyData(String filename, int width, int height) {
        this.filename = filename;
        this.width = width;
        this.height = height;
    }
}
