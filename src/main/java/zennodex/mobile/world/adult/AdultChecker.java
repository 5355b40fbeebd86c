/*
 * Runs the age check in an embedded WebView. init must come before showWeb, because it creates
 * adultScript and finds container. showWeb either succeeds at once when Define.bAgeVerify is
 * false, or, on the activity handler, enables JavaScript, registers adultScript under the name
 * "AdultScript" and loads Define.adultGoogleUrl. After each page finishes, its HTML goes to that
 * bridge, and the bridge calls back into setFocusWeb, setFocusForm, hideKeyboard or onAdultSuccess
 * here. Success hides container and calls clearWeb, which later sets webAdult to null.
 */
package zennodex.mobile.world.adult;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.MenuController;

public class AdultChecker {

    public AdultWebView webAdult;
    public MainActivity activity;
    /**
     * Points at this instance so the anonymous Runnables and the web view can be handed the outer
     * object by a plain name.
     */
    public AdultChecker adultChecker;
    public MainController mainController;
    public MenuController menuController;
    public AdultScript adultScript;
    public Handler handler;
    public RelativeLayout container;
    /**
     * Set to true by setFocusWeb through setSecureChecked.
     */
    public boolean alreadyChecked;

    public AdultChecker(MainController mainController) {
        this.mainController = mainController;
        menuController = mainController.menuController;
        this.activity = mainController.activity;
        this.adultChecker = this;
        webAdult = (AdultWebView) activity.findViewById(R.id.web_adult);
        handler = activity.handler;
    }

    public void init() {

        // Posted to the web view's own queue, so its init runs later on the UI thread rather than
        // inside this call.
        webAdult.post(new Runnable() {
            public void run() {
                webAdult.init(adultChecker);
            }
        });

        adultScript = new AdultScript(this);
        container = (RelativeLayout) activity.findViewById(R.id.container_adult);
    }

    // 성인인증 백키 처리 (보이는 중이면 뷰를 닫는다)
    public boolean checkBack() {
        // Returns true only while container is visible; the hiding itself is posted, so it happens
        // after this method has already reported true.
        boolean check = false;
        if (container.getVisibility() == View.VISIBLE) {
            container.post(new Runnable() {
                public void run() {
                    container.setVisibility(View.GONE);
                }
            });
            check = true;
        }
        return check;
    }

    public void showWeb() {

        adultScript.init();

        // 성인인증이 필요하지 않으면 바로 성공
        if (!Define.bAgeVerify) {
            onAdultSuccess();
            return;
        }

        Runnable run = new Runnable() {
            public void run() {
                webAdult.getSettings().setJavaScriptEnabled(true);
                // The name "AdultScript" must match the object the injected JavaScript in
                // onPageFinished calls.
                webAdult.addJavascriptInterface(adultScript, "AdultScript");
                webAdult.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        Log.i("webAdult", "onReceivedError");
                    }

                    @Override
                    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                        Log.i("webAdult", "onReceivedHttpError");
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        Log.i("webAdult", "onPageStarted");
                        adultScript.pageUrl = url;
                        // Each new page hides container; checkVerification shows it again when the
                        // page does not pass.
                        container.setVisibility(View.GONE);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        Log.i("webAdult", "onPageFinished");
                        adultScript.pageUrl = url;
                        // The injected script calls setHtml first and checkVerification second, so
                        // html holds this page's markup before it is parsed.
                        webAdult.loadUrl("javascript:(function() {" + "AdultScript.setHtml('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');" + "AdultScript.checkVerification();" + "})()");
                    }
                });

                Toast.makeText(activity, "최초 한번 성인인증이 필요합니다.", Toast.LENGTH_LONG).show();
                webAdult.loadUrl(Define.adultGoogleUrl);
            }
        };
        // The whole setup runs later on the activity handler, not inside showWeb.
        activity.handler.post(run);
    }

    public void destroy() {
        clearWeb();
    }

    public void hideKeyboard() {
        activity.handler.post(new Runnable() {

            @Override
            public void run() {
                // Nothing is hidden when no view currently has focus.
                View view = activity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Reached through AdultScript.onAdultSuccess or directly from showWeb. Here container is
     * hidden and the web view is released; the toast and refocusing mainGLSurfaceView are posted
     * to the handler.
     */
    public void onAdultSuccess() {
        hideKeyboard();
        container.clearFocus();
        container.setVisibility(View.GONE);
        destroy();

        activity.handler.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(activity, "인증 성공", Toast.LENGTH_SHORT).show();
                activity.mainGLSurfaceView.requestFocus();
            }
        });
    }

    public void setSecureChecked(boolean checked) {
        this.alreadyChecked = checked;
    }

    /**
     * Called from the bridge when the page needs input. It hides the progress dialog, records
     * alreadyChecked, shows and focuses the web view, then the script focuses the fifth child node
     * of the page body when its style is visible.
     */
    public void setFocusWeb() {
        mainController.hideProgressDialog();
        setSecureChecked(true);
        hideKeyboard();

        webAdult.post(new Runnable() {
            public void run() {
                webAdult.setVisibility(View.VISIBLE);
                webAdult.requestFocus();
                webAdult.loadUrl("javascript:(function() {" + "var nodes = document.body.childNodes;" + "var secureDiv = nodes[4];" + "if (secureDiv.style.visibility == 'visible') {" + "   secureDiv.focus();" + "}" + "})()");
            }
        });
    }

    public void setFocusForm() {
        webAdult.post(new Runnable() {
            public void run() {
                // Only the web view is hidden here; container keeps its visibility.
                webAdult.setVisibility(View.GONE);
            }
        });
    }

    public void clearWeb() {

        activity.handler.post(new Runnable() {
            public void run() {
                if (webAdult != null) {
                    // A default client replaces the one that injects JavaScript, so pages that
                    // still finish no longer call back into the bridge.
                    webAdult.setWebViewClient(new WebViewClient());
                    // After the first run webAdult is null, so a second clearWeb does nothing.
                    webAdult = null;
                }
            }
        });
    }

}
