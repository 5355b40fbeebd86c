/*
 * Base callback for an Animation's start and end with empty defaults, plus a string-keyed tag map
 * so a listener can carry objects such as the animation to restart.
 */
package zennodex.mobile.world.animation;

import java.util.HashMap;

public abstract class AniListener {
    public HashMap<String, Object> tagMap = new HashMap<String, Object>();

    public AniListener() {}

    public void putTag(String key, Object data) {
        tagMap.put(key, data);
    }

    public Object getTag(String key) {
        return tagMap.get(key);
    }

    public void onAnimationStart(Animation ani) {}

    public void onAnimationEnd(Animation ani) {}
}
