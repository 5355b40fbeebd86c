package zennodex.mobile.world;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import zennodex.mobile.world.gl.MainGLSurfaceView;

import java.util.Locale;

/**
 * The start. The layout's MainGLSurfaceView makes the MainController, and every lifecycle call,
 * result and key is handed on to it.
 */
public class MainActivity extends Activity {

    /**
     * MainGLRenderer runs MainController.init only once this is true. It is set by a post from
     * onCreate, so init starts after the activity's window is up.
     */
    public static boolean createViewDelay;

    public MainGLSurfaceView mainGLSurfaceView;
    public RelativeLayout mainLayout;
    public Handler handler;
    public AppTracker mAppTracker;
    public WebView webView;
    public String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createViewDelay = false;
        // Define reads these everywhere (isKR, isTest, the version check) and nothing else sets them.
        Define.locale = Locale.getDefault();
        try {
            Define.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The MainController made while the layout inflates reads this handler.
        handler = new Handler();
        mAppTracker = new AppTracker(this);

        setContentView(R.layout.activity_main);

        mainGLSurfaceView = (MainGLSurfaceView) findViewById(R.id.main_gl_surface_view);
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        webView = (WebView) findViewById(R.id.web_ElRanking);

        handler.post(new Runnable() {
            @Override
            public void run() {
                createViewDelay = true;
            }
        });
    }

    public void setPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    // The menus call these from the GL thread, so the decor view is changed on the UI thread.
    public void hideSystemUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        });
    }

    public void showSystemUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mainGLSurfaceView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainGLSurfaceView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainGLSurfaceView.destroy();
        mainGLSurfaceView.mRenderer.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mainGLSurfaceView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mainGLSurfaceView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // The menus decide what back does (close a pop, go back a menu, ask to exit), so the
    // activity is not finished here.
    @Override
    public void onBackPressed() {
        mainGLSurfaceView.onBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        mainGLSurfaceView.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }
}
