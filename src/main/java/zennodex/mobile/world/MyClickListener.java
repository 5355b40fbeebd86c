package zennodex.mobile.world;

import android.view.View;

import java.util.HashMap;

/**
 * A click listener that carries named values; showDialog tags the dialog onto its buttons'
 * listeners after show, so onClick can reach it with getTag("dialog"). onClick does nothing unless
 * a subclass overrides it.
 */
public abstract class MyClickListener implements View.OnClickListener {
    public HashMap<String, Object> tagMap = new HashMap<String, Object>();

    public void putTag(String _key, Object value) {
        tagMap.put(_key, value);
    }

    public Object getTag(String _key) {
        return tagMap.get(_key);
    }

    @Override
    public void onClick(View v) {

    }
}
