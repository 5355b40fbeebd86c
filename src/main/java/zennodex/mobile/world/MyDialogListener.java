package zennodex.mobile.world;

import android.content.DialogInterface;

/**
 * Button listener for the app's alert dialogs. Subclasses call super.onClick first and then do
 * their own work; the base closes the dialog.
 */
public abstract class MyDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
