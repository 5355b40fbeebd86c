/*
 * Connects the Tapjoy SDK, shows an interstitial followed by the offerwall placement, and turns
 * currency the SDK reports into in-game rubies. The earned-currency listener is only registered
 * once init's connect succeeds. A successful offerwall request, an offerwall dismissal and onStart
 * each fetch the balance, and every balance or earned amount is then spent back through Tapjoy.
 * Only after a successful spend of a positive amount does an Act queued on mainController credit
 * rubies, report to the server and refresh the user view.
 */
package zennodex.mobile.world.offerwall.tapjoy;

import android.util.Log;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.server.ServerController;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJAwardCurrencyListener;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyLog;

import java.util.Hashtable;

public class TapjoyManager implements TJPlacementVideoListener
        , TJGetCurrencyBalanceListener {

    //region VARIABLES & ASSIGNMENT
    public static final String TAG = "TapjoyManager";

    public MainController mainController;
    public MainActivity activity;
    public ServerController serverController;

    //endregion

    //region INIT
    public TapjoyManager(MainController mainController) {
        this.mainController = mainController;
        // activity and serverController are read from mainController once, so they must already be
        // set there when this manager is built; later replacements on mainController are not seen
        // here.
        this.activity = mainController.activity;
        this.serverController = mainController.serverController;

    }

    /**
     * Starts the asynchronous connect; until it succeeds no earned-currency listener is
     * registered.
     */
    public void init() {
        connectToTapjoy();

    }

    private void connectToTapjoy() {
        Hashtable<String, String> connectFlags = new Hashtable<>();
        // Enables SDK logging through the connect flags, which take string values.
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");
        String devKey = Define.tapjoyDevKey;

        // The result arrives later through the anonymous listener, which forwards it to this
        // manager's own onConnectSuccess and onConnectFail.
        Tapjoy.connect(activity, devKey, connectFlags
                , new TJConnectListener() {
                    @Override
                    public void onConnectSuccess() {

                        TapjoyManager.this.onConnectSuccess();

                    }

                    @Override
                    public void onConnectFailure() {
                        TapjoyManager.this.onConnectFail();

                    }
                });

    }
    //endregion

    private TJPlacement offerwallPlacement;

    private TJPlacement interPlacement;

    /**
     * Opens a progress dialog and requests the interstitial placement; both a failed request and a
     * dismissed ad call showOffer, so the offerwall follows the interstitial either way.
     */
    public void showInter() {

        mainController.showProgressDialog();
        // Placements display against the activity set here, so it is set again before each
        // request.
        Tapjoy.setActivity(activity);
        interPlacement = Tapjoy.getPlacement("Tapdaq Interstitial"
                , new TJPlacementListener() {
                    @Override
                    public void onRequestSuccess(TJPlacement tjPlacement) {

                    }

                    @Override
                    public void onContentReady(TJPlacement tjPlacement) {
                        TapjoyLog.i(TAG, "onContentReady for placement " + tjPlacement.getName());
                        // Content is shown as soon as it is ready, then the dialog opened in
                        // showInter is hidden.
                        tjPlacement.showContent();
                        mainController.hideProgressDialog();


                    }

                    @Override
                    public void onContentShow(TJPlacement tjPlacement) {
                        TapjoyLog.i(TAG, "onContentShow for placement " + tjPlacement.getName());

                    }

                    @Override
                    public void onContentDismiss(TJPlacement tjPlacement) {
                        TapjoyLog.i(TAG, "onContentDismiss for placement " + tjPlacement.getName());
                        showOffer();

                    }

                    @Override
                    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {

                    }

                    @Override
                    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {

                    }

                    @Override
                    public void onClick(TJPlacement tjPlacement) {
                        TapjoyLog.i(TAG, "onClick for placement " + tjPlacement.getName());

                    }

                    @Override
                    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                        // The dialog is hidden here as well, since no content will arrive to hide
                        // it; showOffer then opens a new one.
                        mainController.hideProgressDialog();
                        showOffer();
                    }
                });
        // All follow-up, showing, hiding the dialog and moving on to the offerwall, happens in the
        // listener callbacks above.
        interPlacement.requestContent();

    }

    /**
     * Besides showing the offerwall, queues an Act on mainController that asks the server to check
     * the daily count under the TAPJOY key; the Act is queued whether or not the offerwall loads.
     */
    public void showOffer() {

        mainController.showProgressDialog();
        callShowOffers();

        mainController.addEvent(new Act() {
            @Override
            public void run() {
                super.run();
                serverController.checkCountDaily("TAPJOY");
            }
        });
    }


    private void callShowOffers() {
        Tapjoy.setActivity(activity);
        offerwallPlacement = Tapjoy.getPlacement("offerwall"
                , new TJPlacementListener() {
                    @Override
                    public void onRequestSuccess(TJPlacement tjPlacement) {
                        // A successful request starts a balance fetch, answered in
                        // onGetCurrencyBalanceResponse, which spends the whole balance.
                        Tapjoy.getCurrencyBalance(TapjoyManager.this);
                    }

                    @Override
                    public void onContentReady(TJPlacement tjPlacement) {
                        TapjoyLog.i(TAG, "onContentReady for placement " + tjPlacement.getName());
                        tjPlacement.showContent();
                        mainController.hideProgressDialog();


                    }

                    @Override
                    public void onContentShow(TJPlacement tjPlacement) {
                        TapjoyLog.i(TAG, "onContentShow for placement " + tjPlacement.getName());

                    }

                    @Override
                    public void onContentDismiss(TJPlacement tjPlacement) {
                        TapjoyLog.i(TAG, "onContentDismiss for placement " + tjPlacement.getName());
                        // Fetching the balance again after dismissal picks up currency earned
                        // inside the offerwall and converts it.
                        Tapjoy.getCurrencyBalance(TapjoyManager.this);

                    }

                    @Override
                    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {

                    }

                    @Override
                    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {

                    }

                    @Override
                    public void onClick(TJPlacement tjPlacement) {
                        TapjoyLog.i(TAG, "onClick for placement " + tjPlacement.getName());

                    }

                    @Override
                    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                        // On failure only the dialog is hidden; no balance fetch follows.
                        mainController.hideProgressDialog();
                    }
                });
        // Video events from the offerwall go to this manager, whose video callbacks do nothing.
        offerwallPlacement.setVideoListener(TapjoyManager.this);
        offerwallPlacement.requestContent();

    }

    public void onConnectSuccess() {
        Tapjoy.setActivity(activity);
        // Set a currency listener
        Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {
            @Override
            public void onEarnedCurrency(String currencyName, int amount) {
                Log.e(TAG, "onEarnedCurrency" + amount);
                callSpendCurrency(amount);

            }
        });

    }

    /**
     * Besides the lifecycle hook, fetches the balance so pending currency is converted whenever
     * the activity starts.
     */
    public void onStart() {
        Tapjoy.onActivityStart(activity);
        Tapjoy.getCurrencyBalance(this);
    }

    public void onStop() {
        Tapjoy.onActivityStop(activity);
    }


    /**
     * Spends amount through Tapjoy and, on success, credits the same amount as rubies. Example:
     * amount 50 is stored as totalRuby, spent, and the success callback queues an Act that adds 50
     * rubies, records the reward, updates user data and shows a toast with 50 in place of $n.
     */
    private void callSpendCurrency(final int amount) {
        MySpendCurrencyListener spendCurrencyListener = new MySpendCurrencyListener() {
            @Override
            public void onSpendCurrencyResponse(String currencyName, int balance) {
                // The credited amount comes from the tag set before the spend, not from the
                // balance argument; an amount of zero or less stops here and nothing is credited.
                final int totalRuby = (int) getTag("totalRuby");
                if (totalRuby <= 0) return;

                Act act = new Act() {
                    @Override
                    public void run() {
                        super.run();

                        // This runs later on mainController's event queue, so it reads the amount
                        // from its own tag, copied in just below, rather than from the enclosing
                        // callback.
                        int totalRuby = (int) getTag("totalRuby");
                        mainController.increaseRuby(totalRuby, "탭조이");

                        // The server receives the reward record first, then a user-data update
                        // whose description string carries the amount.
                        serverController.putTapjoyReward("루비", totalRuby);

                        serverController.updateUserData("tapjoy:보상 지급 완료 루비" + totalRuby);

                        mainController.menuController.mainMenu.userView
                                .refresh();

                        String msg = mainController.resources.getString(R.string.popcorn_complete_reward);
                        // The localized message uses $n as the placeholder for the credited
                        // amount.
                        msg = msg.replace("$n", "" + totalRuby);
                        mainController.showToast(msg);
                    }
                };
                act.putTag("totalRuby", totalRuby);
                mainController.addEvent(act);

            }

            @Override
            public void onSpendCurrencyResponseFailure(String error) {

            }
        };
        spendCurrencyListener.putTag("totalRuby", amount);

        Tapjoy.spendCurrency(amount, spendCurrencyListener);
    }

    private void callAwardCurrency(final int amount) {
        Tapjoy.awardCurrency(amount, new TJAwardCurrencyListener() {
            @Override
            public void onAwardCurrencyResponse(String currencyName, int balance) {

            }

            @Override
            public void onAwardCurrencyResponseFailure(String error) {

            }
        });

    }

    @Override
    public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
        callSpendCurrency(balance);
    }

    /**
     * A failed balance fetch is ignored; the next fetch from onStart or the offerwall tries again.
     */
    @Override
    public void onGetCurrencyBalanceResponseFailure(String error) {
    }

    @Override
    public void onVideoStart(TJPlacement tjPlacement) {

    }

    @Override
    public void onVideoError(TJPlacement tjPlacement, String s) {

    }

    @Override
    public void onVideoComplete(TJPlacement tjPlacement) {

    }

    public void onConnectFail() {

    }
}
