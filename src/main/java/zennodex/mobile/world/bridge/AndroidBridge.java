/*
 * Exposes game and account data to JavaScript running in the game's WebView and relays page
 * actions back to MainController. Methods marked @JavascriptInterface can be called from page
 * script, and Android runs them on a WebView background thread, so work that must run on the
 * controller's thread is posted to mainController.handler. The ruby and gold getters ask the
 * server first and fall back to the cached userInfo values. The history savers stamp each entry
 * with the server time. init must receive the active WebGameMenu before script calls exitGame, and
 * request is a plain Java helper that POSTs form data and returns the response body.
 */
package zennodex.mobile.world.bridge;

import android.app.Activity;
import android.content.ContentValues;
import android.util.Log;
import android.webkit.JavascriptInterface;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.web.WebGameMenu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AndroidBridge {

    public static String TAG = "AndroidBridge";

    public MainController mainController;
    public Activity activity;
    public WebGameMenu curMenu;

    public AndroidBridge(MainController mainController) {
        this.mainController = mainController;
        // Copies the controller's activity, so the controller must already hold it when the bridge
        // is built.
        activity = this.mainController.activity;
    }

    public void init(WebGameMenu curMenu) {
        this.curMenu = curMenu;
    }

    @JavascriptInterface
    public String getId() {
        return mainController.serverController.userInfo.getId();
    }

    @JavascriptInterface
    public String getName() {
        return mainController.serverController.userInfo.name;
    }

    @JavascriptInterface
    public long getRuby() {
        // Starts from the cached balance so the page still gets a number when the live query
        // throws NetworkError; a successful query replaces it.
        long ret = mainController.serverController.userInfo.getRuby();
        try {
            ret = mainController.serverController.getUserRuby();
        } catch (NetworkError e) {
            e.printStackTrace();
        }
        return ret;
    }

    @JavascriptInterface
    public long getGold() {
        // Same fallback as getRuby: the cached gold is returned unless the server query succeeds.
        long ret = mainController.serverController.userInfo.getGold();
        try {
            ret = mainController.serverController.getUserGold();
        } catch (NetworkError e) {
            e.printStackTrace();
        }
        return ret;
    }

    @JavascriptInterface
    public long getSlidingFreeTicket() {
        return Define.getSlidingFreeCnt(mainController);
    }

    @JavascriptInterface
    public long getSlidingEnterGold() {
        return Define.getSlidingEnterGold(mainController);
    }

    @JavascriptInterface
    public long getJumpFreeTicket() {
        return Define.getJumpFreeCnt(mainController);
    }

    @JavascriptInterface
    public long getJumpEnterGold() {
        return Define.getJumpEnterGold(mainController);
    }

    @JavascriptInterface
    public String getCountry() {
        return mainController.serverController.userInfo.country;
    }

    @JavascriptInterface
    public String getCharNum() {
        String num = mainController.getValue("charNum");
        // An empty stored value is reported as "0", so the page always receives a number string.
        if (num.isEmpty()) num = "0";

        return num;
    }

    @JavascriptInterface
    public void saveRubyHistory(String _sRby, String _sPrice, String _sDesc) {
        // An empty array rather than null, so a failed time request falls through to the "--"
        // placeholder below.
        String[] sTime = new String[0];
        try {
            sTime = mainController.serverController.requestServerTime();
        } catch (NetworkError e) {
            e.printStackTrace();
        }
        // Needs at least three parts, and joins parts 1 and 2 with a space, so a reply of {a, b,
        // c} gives "b c".
        String time = (sTime != null && sTime.length > 2) ? sTime[1] + " " + sTime[2] : "--";
        // Amount and price arrive from script as strings, and non-numeric text makes
        // Long.parseLong throw NumberFormatException before anything is saved.
        mainController.serverController.saveRubyHistory(time, Long.parseLong(_sRby), Long.parseLong(_sPrice), _sDesc);
    }

    @JavascriptInterface
    public void saveGoldHistory(String _sGold, String _sPrice, String _sDesc) {
        String[] sTime = new String[0];
        try {
            sTime = mainController.serverController.requestServerTime();
        } catch (NetworkError e) {
            e.printStackTrace();
        }
        // Same time handling as saveRubyHistory: a reply with fewer than three parts gives "--".
        String time = (sTime != null && sTime.length > 2) ? sTime[1] + " " + sTime[2] : "--";
        mainController.serverController.saveGoldHistory(time, Long.parseLong(_sGold), Long.parseLong(_sPrice), _sDesc);
    }

    @JavascriptInterface
    public void log(String str) {
        Log.e(TAG, "log:" + str);
    }

    @JavascriptInterface
    public void finish() {
        // Posted to mainController.handler so finish runs on that handler's thread, not on the
        // background thread that invokes interface methods.
        mainController.handler.post(new Runnable() {
            @Override
            public void run() {
                mainController.finish();
            }
        });
    }

    @JavascriptInterface
    public void exitGame() {
        curMenu.exitGame();
    }

    /**
     * POSTs _values as a form body and returns the whole response text, or null when the status is
     * not 200. Malformed URLs and I/O failures, including timeouts of Define.networkTimeout,
     * surface as NetworkError.
     */
    public String request(String _url, ContentValues _values) throws NetworkError {
        StringBuffer sbParams = new StringBuffer();
        if (_values == null) {
            sbParams.append("");

        } else {
            // bFirst means an entry has already been written, and it only becomes true when there
            // are two or more values, the only case that needs separators.
            boolean bFirst = false;
            List<Map.Entry<String, Object>> params = new ArrayList<Map.Entry<String, Object>>();
            for (Map.Entry<String, Object> e : _values.valueSet()) {
                params.add(e);
            }
            for (int i = 0; i < params.size(); i++) {
                Map.Entry<String, Object> e = params.get(i);
                String _sKey = e.getKey();
                String _sVal;

                Object obj = e.getValue();
                // A null value still emits its key, as "key=".
                if (obj == null) _sVal = "";
                else _sVal = obj.toString();

                if (bFirst) sbParams.append("&");
                sbParams.append(_sKey).append("=").append(_sVal);
                // Trace for {a=1, b=2}: the first pass writes "a=1" and sets bFirst, and the
                // second writes "&b=2", giving "a=1&b=2" in valueSet iteration order.
                if (!bFirst && _values.size() >= 2) bFirst = true;
            }
        }

        String result = "";
        HttpURLConnection conn = null;

        try {
            URL url = new URL(_url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            conn.setConnectTimeout((int) Define.networkTimeout);
            conn.setReadTimeout((int) Define.networkTimeout);
            String strParams = sbParams.toString();

            // Send request
            OutputStream os = conn.getOutputStream();
            os.write(strParams.getBytes("UTF-8"));
            os.flush();
            os.close();

            // Get response
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    // Lines are joined without separators, so a multi-line body comes back as a
                    // single line.
                    result = result + line;
                }
                reader.close();
                return result;
            }

        } catch (MalformedURLException e) {
            throw new NetworkError();
        } catch (IOException e) {
            throw new NetworkError();
        } finally {
            // Runs on every exit path, including the early return that carries the body.
            if (conn != null) {
                conn.disconnect();
            }
        }

        // Reached only for a non-200 status.
        return null;
    }

    @JavascriptInterface
    public String bSpecialEvent() {
        if (mainController.serverController.bSpecialEvent) return "true";
        else return "false";
    }

    @JavascriptInterface
    public void uploadScoreJump(String _sScore) {
        // Each guard drops the score without notice: no running special event, JUMP missing from
        // the event's game list, or a score below the first entry of Define.specialEventJumpScore.
        if (!mainController.serverController.bSpecialEvent) return;
        if (!mainController.serverController.specialEventGameList.contains("JUMP")) return;
        if (Define.specialEventJumpScore.get(0) > Long.parseLong(_sScore)) return;
        // The current event balance is read first so updateSpecialEventMoney can apply an ADD of
        // the converted score value to it.
        long nEventMoney = mainController.serverController.eventMoneyInfo.getEventMoney(mainController);
        int nVal = mainController.serverController.setEventMoneyValue(Long.parseLong(_sScore), "Jump Score");
        nEventMoney = mainController.serverController.updateSpecialEventMoney(nEventMoney, "ADD", nVal, "Jump Score", null);
        // A toast appears only when the returned amount is positive, with $n in the message
        // replaced by that amount.
        if (nEventMoney > 0) {
            String sMsg = Define.isKR() ? "이벤트 재화 $n개 획득!" : "Acquired $n Event Coins!";
            mainController.showToast(sMsg.replace("$n", String.valueOf(nEventMoney)));
        }
    }
}
