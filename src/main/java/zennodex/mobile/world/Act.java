/*
 * Base for actions holding a position, an optional View and a string-keyed tag map; run() is an
 * empty hook for subclasses.
 */
package zennodex.mobile.world;

import zennodex.mobile.world.menu.view.View;

import java.util.HashMap;

public abstract class Act {
    public HashMap<String, Object> tagMap;
    public float x, y;
    public View view;
    public Act(){
        tagMap = new HashMap<String, Object>();
    }

    public void setView(View view){
        this.view = view;
    }
    public View getView(){
        return view;
    }
    public void putTag(String _key, Object value){
        tagMap.put(_key, value);
    }

    public Object getTag(String _key){
        return tagMap.get(_key);
    }
    /**
     * Distinguishes a key mapped to null from an absent key, which getTag alone cannot do.
     */
    public boolean containsKey(String _key){
        return tagMap.containsKey(_key);
    }

    public void run(){

    }
}
