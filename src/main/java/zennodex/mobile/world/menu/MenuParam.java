package zennodex.mobile.world.menu;

import java.util.HashMap;

/**
 * Named values handed to a menu's init. Readers cast get's result to the type that was put.
 */
public class MenuParam {
    public HashMap<String, Object> map;

    public MenuParam() {
        map = new HashMap<String, Object>();
    }

    public void put(String _key, Object value) {
        map.put(_key, value);
    }

    /**
     * Returns null for a missing key; containsKey tells it apart from a key stored with null.
     */
    public Object get(String _key) {
        return map.get(_key);
    }

    public boolean containsKey(String _key) {
        return map.containsKey(_key);
    }
}
