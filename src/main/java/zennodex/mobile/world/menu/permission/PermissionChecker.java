/*
 * Checks and requests runtime permissions, with READ_PHONE_STATE as the only listed one, and acts
 * on the result. askPermission sends the request with code 4001. When onRequestPermissionsResult
 * gets that code and nothing was denied, it starts the main menu. After a denial, if any returned
 * permission no longer gives a rationale, a popup is shown whose action finishes the app;
 * otherwise the app finishes at once.
 */
package zennodex.mobile.world.menu.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.pop.PopAct;

public class PermissionChecker {
    /**
     * Static, so the constructor replaces it for every instance; both constructor branches set the
     * same single permission.
     */
    public static String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
    };

    public MainController mainController;
    public MainActivity activity;

    public PermissionChecker(MainController mainController) {
        activity = mainController.activity;
        this.mainController = mainController;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.READ_PHONE_STATE,
            };
        }
    }

    public void init() {
    }

    public boolean checkPermissions() {
        // Returns false at the first permission not granted; an empty list gives true.
        for (int i = 0; i < permissions.length; i++)
            if (!checkSelfPermission(permissions[i]))
                return false;
        return true;
    }

    public boolean checkSelfPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }


    public void askPermission() {
        // 4001 must match the code tested in onRequestPermissionsResult, or the result is ignored.
        ActivityCompat.requestPermissions(activity, permissions, 4001);
    }

    public void onRequestPermissionsResult(int requestCode, String[] perm, int[] grantResults) {
        if (requestCode == 4001) {
            boolean mustPermission = true;
            // If grantResults is empty, no entry reads as denied, so the main menu starts.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    mustPermission = false;
                    break;
                }
            }


            if (mustPermission) {
                mainController.menuController.startMain();
            } else {
                // "Don't ask again" was chosen for some permission
                mustPermission = false;
                // mustPermission is reused here to mean "some permission no longer shows a
                // rationale"; one such permission is enough to pick the popup path.
                for (int i = 0; i < perm.length; i++) {
                    String permission = perm[i];
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        mustPermission = true;
                        break;
                    }
                }
                if (mustPermission) {
                    PopAct exitAct = new PopAct(mainController) {
                        @Override
                        public void run() {
                            super.run();
                            mainController.finish("권한 설정 팝업 종료");
                        }
                    };
                    // exitAct is the only action passed, so that popup's button hides it and
                    // finishes the app.
                    mainController.menuController.showPop(
                            mainController.resources.getString(R.string.permission_on_title),
                            mainController.resources.getString(R.string.permission_on_body),
                            exitAct, null, false, null, 28);
                } else {
                    mainController.finish("권한 거부 종료");
                }
            }
        }
    }
}
