/*
 * Hosts the chat screen and passes its lifecycle, back and menu events to a ChatController, which
 * owns the UI handler, the drawer toggle and the socket connection.
 */
package zennodex.mobile.world.chat;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import zennodex.mobile.world.R;

public class ChatActivity extends AppCompatActivity {

    public ChatController chatController;
    public Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // Must be created before the controller, because the controller's constructor copies this
        // handler.
        handler = new Handler();
        chatController = new ChatController(this);
        chatController.init();

    }

    @Override
    public void onBackPressed() {
        boolean back = false;

        // The controller gets the first chance at a back press, and the activity closes only when
        // it returns false.
        if (chatController != null) {
            back = chatController.onBack();
        }

        if (!back) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);

        // The drawer toggle may not exist yet, so each link in the chain is null-checked before
        // the indicator is synced.
        if (chatController != null && chatController.uiHandler != null && chatController.uiHandler.drawerToggle != null) {
            chatController.uiHandler.drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (chatController != null && chatController.uiHandler != null && chatController.uiHandler.drawerToggle != null) {
            chatController.uiHandler.drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // A tap consumed by the drawer toggle stops here, and any other item goes to the default
        // handling.
        if (chatController != null && chatController.uiHandler != null && chatController.uiHandler.drawerToggle != null) {
            if (chatController.uiHandler.drawerToggle.onOptionsItemSelected(item)) {
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UI and the socket through the controller, and relies on onCreate having set
        // it.
        chatController.destroy();
    }
}
