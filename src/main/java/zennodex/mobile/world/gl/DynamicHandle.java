package zennodex.mobile.world.gl;

import zennodex.mobile.world.menu.view.View;

/**
 * One texture number of TextureManager's dynamic pool. enable means free: getDynamicHandle claims
 * a free one and records the view that draws with it, deleteDynamicHandle frees it again. A view
 * checks that the handle still records it before freeing it, since the handle may have been handed
 * to another view since.
 */
public class DynamicHandle {
    public int handle;
    public View view;
    private boolean enable;

    public DynamicHandle(int _handle) {
        handle = _handle;
        enable = true;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean _enable) {
        enable = _enable;
    }

    public void setView(View _view) {
        view = _view;
    }
}
