package zennodex.mobile.world.menu.fly.Item;

/**
 * The image file and size of one kind of Item.
 */
public class ItemData {
    public String filename;
    public int width;
    public int height;

    public ItemData(String filename, int width, int height) {
        this.filename = filename;
        this.width = width;
        this.height = height;
    }
}
