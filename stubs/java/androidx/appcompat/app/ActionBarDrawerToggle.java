// Stand-in for androidx appcompat's ActionBarDrawerToggle: the drawer indicator of an action bar. There is no drawer
// here, so the indicator has nothing to sync and handles no menu item.
package androidx.appcompat.app;

import android.content.res.Configuration;
import android.view.MenuItem;

public class ActionBarDrawerToggle {

    public void syncState() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
        syncState();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
