/*
 * Collects integer handles in insertion order together with a width and height, and copies the
 * handles into a plain int array on demand.
 */
package zennodex.mobile.world.menu.egg.Hit;

import java.util.ArrayList;

public class HitImages {
    public int width, height;
    public ArrayList<Integer> handleList;

    /**
     * Reads only indices 0 and 1 of size, so a shorter array throws and any extra entries are
     * ignored.
     */
    public HitImages(int[] size) {
        width = size[0];
        height = size[1];

        handleList = new ArrayList<>();
    }

    public void add(int handle) {
        handleList.add(handle);
    }

    public int[] toArray() {
        int[] result = new int[handleList.size()];

        for (int i = 0; i < handleList.size(); i++) {
            result[i] = handleList.get(i);
        }

        return result;
    }
}
