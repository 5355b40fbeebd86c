/*
 * WebView subclass inflated from a layout through its Context and AttributeSet constructor. It
 * keeps links to AdultChecker and MainController and, in init, enables JavaScript and installs
 * default chrome and page clients.
 */
package zennodex.mobile.world.adult;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.MainController;

public class AdultWebView extends WebView {
    public static String TAG = "MyWebView";
    public MainActivity activity;
    public MainController mainController;
    public String jsBack;
    public AdultChecker adultChecker;
    private Context context;

    public AdultWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
    }

    /**
     * Called from AdultChecker.init through a post on this view, so it runs on the UI thread.
     */
    public void init(final AdultChecker adultChecker) {
        this.mainController = adultChecker.mainController;
        this.adultChecker = adultChecker;

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final int scaleWidth = display.getWidth();
        final int scaleHeight = display.getHeight();

        WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient());
        // AdultChecker.showWeb installs its own client, which replaces this default one when it
        // runs afterwards.
        setWebViewClient(new WebViewClient());
    }
}
