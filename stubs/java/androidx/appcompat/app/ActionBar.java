// Stand-in for androidx appcompat's ActionBar: the action bar that AppCompatActivity.setSupportActionBar makes of a
// Toolbar; it keeps the display options set on it.
package androidx.appcompat.app;

import androidx.appcompat.widget.Toolbar;

public class ActionBar {
    private final Toolbar toolbar;
    private boolean homeAsUp;
    private boolean showHome;
    private boolean homeButtonEnabled;

    ActionBar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        homeAsUp = enabled;
    }

    public void setDisplayShowHomeEnabled(boolean enabled) {
        showHome = enabled;
    }

    public void setHomeButtonEnabled(boolean enabled) {
        homeButtonEnabled = enabled;
    }
}
