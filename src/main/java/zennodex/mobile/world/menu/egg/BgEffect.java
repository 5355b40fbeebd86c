/*
 * Collects integer values under one handle and copies them, in insertion order, into a plain int
 * array when asked.
 */
package zennodex.mobile.world.menu.egg;

import java.util.ArrayList;

public class BgEffect {
    public int handle;
    public ArrayList<Integer> bgList = new ArrayList<>();

    public BgEffect(int handle) {
        this.handle = handle;
    }

    public void add(int i){
        bgList.add(i);
    }

    /**
     * Unboxes each element in list order; an empty list gives a zero-length array.
     */
    public int[] toArray() {
        int[] bgArray = new int[bgList.size()];

        for(int i = 0;i<bgList.size();i++){
            bgArray[i] = bgList.get(i);
        }

        return bgArray;
    }
}
