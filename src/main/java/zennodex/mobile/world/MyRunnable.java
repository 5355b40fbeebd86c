package zennodex.mobile.world;

import java.util.HashMap;

/**
 * A Runnable that carries named values to the thread that runs it. Callers put tags before
 * posting it, and run() reads them back with getTag. run() does nothing unless a subclass
 * overrides it.
 */
public abstract class MyRunnable implements Runnable {
    public HashMap<String, Object> tagMap = new HashMap<String, Object>();

    public void putTag(String _key, Object value) {
        tagMap.put(_key, value);
    }

    /**
     * A missing key gives null, which fails when a caller casts it to a primitive.
     */
    public Object getTag(String _key) {
        return tagMap.get(_key);
    }

    @Override
    public void run() {

    }
}
