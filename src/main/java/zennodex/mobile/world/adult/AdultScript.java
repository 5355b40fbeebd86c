/*
 * Bridge object that the verification page calls through the JavaScript interface. The injected
 * script pushes the page HTML with setHtml and then calls checkVerification, which parses it with
 * Jsoup and decides from the page title and the current URL. pageUrl is written from the
 * WebViewClient callbacks and read on the bridge's calls, hence volatile. init resets per-attempt
 * state and must run before checkVerification, since it sets handler, serverController and
 * menuController.
 */
package zennodex.mobile.world.adult;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.MenuController;
import zennodex.mobile.world.server.ServerController;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class AdultScript {
    public String mail;
    public String html;
    public Handler handler;
    public MainActivity activity;
    public Context context;
    public MainController mainController;
    public AdultChecker adultChecker;
    public ServerController serverController;
    public FileHandler fileHandler;
    /**
     * Set by setError and reset by init.
     */
    public boolean networkError = false;
    public boolean secondPage;
    public MenuController menuController;
    /**
     * Guards onAdultSuccess so a success is handed on at most once per init.
     */
    public boolean bAlreadySuccess = false;
    public volatile String pageUrl;
    private AdultScript script;

    public AdultScript(AdultChecker adultChecker) {
        this.adultChecker = adultChecker;
        this.mainController = adultChecker.mainController;
        this.activity = mainController.activity;
    }

    public void init() {
        this.context = activity;
        this.serverController = mainController.serverController;
        this.fileHandler = this.mainController.fileHandler;
        this.menuController = this.mainController.menuController;
        this.handler = activity.handler;
        networkError = false;
        bAlreadySuccess = false;
        pageUrl = null;
    }

    private boolean isVerifierPage() {
        // Copied once so both the null test and the parse use the same value even if a callback
        // replaces pageUrl meanwhile.
        String url = pageUrl;
        if (url == null || Define.adultGoogleUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri expected = Uri.parse(Define.adultGoogleUrl);
        return page.getHost() != null && page.getHost().equalsIgnoreCase(expected.getHost())
                && page.getScheme() != null && page.getScheme().equalsIgnoreCase(expected.getScheme());
    }

    @JavascriptInterface
    public void setHtml(String htm) {
        Log.i("sethtml", htm);
        html = htm;
    }

    public void setMail(String em) {
        mail = em;
    }

    @JavascriptInterface
    public void setFocusWeb() {
        adultChecker.setFocusWeb();
    }

    @JavascriptInterface
    public void setFocusForm() {
        adultChecker.setFocusForm();
    }

    @JavascriptInterface
    public void showSpinner() {
    }

    @JavascriptInterface
    public void hideKeyboard() {
        adultChecker.hideKeyboard();
    }

    @JavascriptInterface
    public void showKeyboard() {
    }

    @JavascriptInterface
    public void checkGender() {
    }

    @JavascriptInterface
    public void checkVerification() {
        // 페이지 제목으로 성인인증 여부를 판단한다
        Document doc = Jsoup.parse(html);
        // Jsoup.parse needs setHtml to have run first, which the injected script's call order
        // ensures.
        String title = doc.title();

        // verifier_form 폼이 있으면 두 번째 페이지로 기록한다
        Element verfierForm = doc.getElementById("verifier_form");
        // Records whether the page holds an element with id verifier_form.
        if (verfierForm == null)
            secondPage = false;
        else
            secondPage = true;

        boolean bPass = false;
        // Passing needs both the title text and a URL on the expected scheme and host, so the same
        // title on another site does not pass.
        if (title.contains("성인 콘텐츠") && isVerifierPage()) {
            bPass = true;
        } else if (title.contains("웹페이지를")) {
            handler.post(new Runnable() {
                public void run() {
                    Toast.makeText(activity, "네트워크 오류가 발생하였습니다.", Toast.LENGTH_LONG).show();
                }
            });
            showNetworkError();
            // This early return skips hiding the progress dialog, which the other two branches
            // reach.
            return;
        }

        if (bPass) {
            hideContainer();
            // Server report and success both follow hideContainer, whose hiding is only posted and
            // may land after them.
            serverController.putAdultSuccess();
            onAdultSuccess();
        } else {

            handler.post(new Runnable() {
                public void run() {
                    adultChecker.container.setVisibility(View.VISIBLE);
                    // Runs on the handler thread and goes on to AdultChecker.setFocusWeb, which
                    // posts the web view work in turn.
                    setFocusWeb();
                    if (secondPage) {

                    }
                }
            });
        }

        mainController.hideProgressDialog();
    }

    public void showNetworkError() {
        Act act = new Act() {
            public void run() {
                super.run();
                mainController.showToastTop(R.string.str_network_error_title);
            }
        };
        // The toast is wrapped in an Act and handed to menuController rather than shown directly.
        menuController.addEvent(act);
    }

    @JavascriptInterface
    public void setError(String txt) {
        networkError = true;
    }

    @JavascriptInterface
    public void showError(String message) {
    }

    public void onAdultSuccess() {

        if (bAlreadySuccess) {
            return;
        }
        // Set before the Act is built, so a second call, even before the queued Act runs, returns
        // early.
        bAlreadySuccess = true;

        Act act = new Act() {
            public void run() {
                super.run();
                adultChecker.onAdultSuccess();
            }
        };
        menuController.addEvent(act);

    }

    public void hideContainer() {
        handler.post(new Runnable() {
            public void run() {
                adultChecker.container.setVisibility(View.GONE);
            }
        });
    }
}
