// Stand-in for androidx appcompat's AppCompatActivity: a plain android.app.Activity whose support action bar is the
// Toolbar set with setSupportActionBar.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {
    private ActionBar supportActionBar;

    public void setSupportActionBar(Toolbar toolbar) {
        supportActionBar = toolbar == null ? null : new ActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return supportActionBar;
    }
}
