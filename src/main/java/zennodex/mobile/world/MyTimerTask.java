package zennodex.mobile.world;

import java.util.HashMap;
import java.util.TimerTask;

/**
 * A TimerTask that carries named values into its run(), which the Timer calls on its own thread.
 * run() does nothing unless a subclass overrides it.
 */
public abstract class MyTimerTask extends TimerTask {
    public HashMap<String, Object> tagMap = new HashMap<String, Object>();

    public void putTag(String _key, Object value) {
        tagMap.put(_key, value);
    }

    public Object getTag(String _key) {
        return tagMap.get(_key);
    }

    @Override
    public void run() {

    }
}
