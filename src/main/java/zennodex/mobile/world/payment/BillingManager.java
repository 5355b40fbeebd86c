/*
 * Connects to Google Play Billing, loads product details for the shop designs listed in Define,
 * launches purchase flows and hands completed purchases to ServerController for checking and
 * granting. init must run first: it creates the maps and the BillingClient, and the client's setup
 * callback then queries product details and re-sends in-app purchases the store still reports.
 * Purchase results arrive in onPurchasesUpdated and pass through handlePurchase to checkPayment,
 * which queues an Act on MainController's event queue. Subscription purchases are acknowledged
 * instead, and the acknowledgement callback refreshes the subscription flag through
 * checkPurchaseAppCache. Server logs and subscription updates also travel as queued Act objects
 * whose arguments ride in tags.
 */
package zennodex.mobile.world.payment;

import android.app.Activity;
import android.util.Log;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.menu.shop.ShopDesign;
import zennodex.mobile.world.menu.shop.other.OtherShopDesign;
import zennodex.mobile.world.menu.shop.pass.ShopDesignPass;
import zennodex.mobile.world.menu.shop.ruby.ShopDesignRuby;
import zennodex.mobile.world.menu.shop.special.ShopDesignSpecial;
import zennodex.mobile.world.server.ServerController;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Registered as the client's purchase listener in initialize and as the consume listener in
 * consumePurchase, so both kinds of result come back to this one object.
 */
public class BillingManager implements PurchasesUpdatedListener, ConsumeResponseListener {
    public static final String TAG = "BillingManager";

    private BillingClient billingClient;
    public Activity activity;
    public MainController mainController;
    public ServerController serverController;
    /**
     * Cleared in handlePurchase when an update arrives in any state other than PURCHASED.
     */
    public boolean paymentProcessing = false;

    //products
    public HashMap<String, ProductDetails> productDetailsMap; //fetched data
    /**
     * Maps each queried product id to its shop design. It is filled by getProductDataInApp, and
     * handlePurchase uses it to tell in-app products from subscriptions.
     */
    public HashMap<String, ShopDesignRuby> designMap;
    /**
     * handlePurchase reads this map for products missing from designMap.
     */
    public HashMap<String, ShopDesignSpecial> designMapSub;

    public BillingManager(MainController mainController) {
        this.mainController = mainController;
    }

    /**
     * Must be called before any other method, because it creates the maps and the BillingClient.
     * The maps are created before initialize so that the setup callback's product query finds
     * designMap ready.
     */
    public void init() {
        activity = mainController.activity;
        serverController = mainController.serverController;
        productDetailsMap = new HashMap<>();
        designMap = new HashMap<>();
        designMapSub = new HashMap<>();
        initialize();
    }

    /**
     * Builds the client with this object as purchase listener and starts the asynchronous
     * connection; the callbacks below run once setup finishes.
     */
    public void initialize() {
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.e(TAG, "onBillingSetupFinished " + billingResult.getDebugMessage() + billingResult.getResponseCode());
                int responseCode = billingResult.getResponseCode();
                // On any non-OK setup result nothing further happens: no product details are
                // loaded, and the disconnect handler below only logs.
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    return;
                }

                // Both calls below only start asynchronous queries, so their responses can arrive
                // in either order.
                getProductDataInApp();

                checkPurchasesFail();
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG, "onBillingServiceDisconnected" );

            }
        });
    }


    /**
     * 상품 정보 조회
     */
    public void getProductDataInApp() {

        // Collects product ids in the order ruby, pass, other, special, and records each id's
        // design in designMap so later purchase callbacks can find it.
        List<String> skuList = new ArrayList<>();
        for (int i = 0; i < Define.shopRubyList.size(); i++) {
            ShopDesignRuby sd = Define.shopRubyList.get(i);
            skuList.add(sd.id);
            designMap.put(sd.id, sd);
        }

        for (int i = 0; i < Define.shopPassList.size(); i++) {
            ShopDesignPass sd = Define.shopPassList.get(i);
            //ruby pass는 상점에서 구매, view only
            if (sd.isRubyPass(mainController)==false) {
                // Passes for which isRubyPass is true are skipped here, so they are neither
                // queried nor placed in designMap.
                skuList.add(sd.id);
                designMap.put(sd.id, sd);
            }
        }

        for (int i = 0; i < Define.otherShopDesignList.size(); i++) {
            OtherShopDesign sd = Define.otherShopDesignList.get(i);
            skuList.add(sd.id);
            designMap.put(sd.id, sd);
        }

        for (int i = 0; i < Define.shopSpecialList.size(); i++) {
            ShopDesignSpecial sd = Define.shopSpecialList.get(i);
            skuList.add(sd.id);
            designMap.put(sd.id, sd);
        }

        ImmutableList<QueryProductDetailsParams.Product> temp0 = ImmutableList.of();

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        // Every id is requested as an INAPP product, whichever list it came from.
        for (int i = 0; i < skuList.size(); i++) {
            String sku = skuList.get(i);
            QueryProductDetailsParams.Product p = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(sku)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            productList.add(p);
        }

        ImmutableList<QueryProductDetailsParams.Product> temp = ImmutableList.copyOf(productList);

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(temp)
                .build();

        // The response arrives asynchronously; productDetailsMap stays empty until it does.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                String msg3 = "getProductDataInApp onProductDetailsResponse " + billingResult.getDebugMessage() + billingResult.getResponseCode();
                Log.e(BillingManager.TAG, msg3);
                int responseCode = billingResult.getResponseCode();
                // A failed query is reported to the server and ends here, leaving every design
                // without product details.
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    sendServerLog(msg3);
                    return;
                }

                Log.i("", "## response data size : " + list.size());
                try {

                    for (ProductDetails skuDetails : list) {
                        String title = skuDetails.getTitle();
                        String desp = skuDetails.getDescription();
                        String id = skuDetails.getName();
                        id = skuDetails.getProductId();
                        String type = skuDetails.getProductType();
                        // A product with no one-time offer makes requireNonNull throw here, which
                        // jumps to the catch below and stops the rest of the loop.
                        String price = Objects.requireNonNull(skuDetails.getOneTimePurchaseOfferDetails()).getFormattedPrice();
                        productDetailsMap.put(id, skuDetails);
                    }

                    for (int i = 0; i < Define.shopRubyList.size(); i++) {
                        ShopDesignRuby ds = Define.shopRubyList.get(i);
                        // If the store returned no details for a design's id, requireNonNull
                        // throws. The designs that come later in the order ruby, pass, special,
                        // other then keep no details.
                        ds.setProductDetails(Objects.requireNonNull(productDetailsMap.get(ds.id)));
                    }

                    for (int i = 0; i < Define.shopPassList.size(); i++) {
                        ShopDesignPass ds = Define.shopPassList.get(i);
                        //ruby pass는 상점에서 구매, view only
                        if (ds.isRubyPass(mainController)==false) {
                            ds.setProductDetails(Objects.requireNonNull(productDetailsMap.get(ds.id)));
                        }
                    }

                    for (int i = 0; i < Define.shopSpecialList.size(); i++) {
                        ShopDesignSpecial ds = Define.shopSpecialList.get(i);
                        ds.setProductDetails(Objects.requireNonNull(productDetailsMap.get(ds.id)));
                    }

                    for (int i = 0; i < Define.otherShopDesignList.size(); i++) {
                        OtherShopDesign ds = Define.otherShopDesignList.get(i);
                        ds.setProductDetails(Objects.requireNonNull(productDetailsMap.get(ds.id)));
                    }

                    for (int i = 0; i < Define.shopRubyList.size(); i++) {
                        ShopDesignRuby ds = Define.shopRubyList.get(i);
                    }


                } catch (Exception e) {
                    // Any exception thrown in the block above is only logged. Details already
                    // attached stay in place, and nothing is retried.
                    Log.e(" ", "## 리스트 가저오기 오류" + e.toString());
                }
            }
            
        });
    }

    public void checkPurchasesFail() {
        //inapp 에러 확인
        Log.e(TAG, "checkPurchasesFail ");

        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {

                        // For each purchase only its first product id is read. The purchase is
                        // used only if its package matches this app and that id is in designMap.
                        for (int i = 0; i < purchases.size(); i++) {

                            Purchase purchase = purchases.get(i);

                            String productId = purchase.getProducts().get(0);
                            ShopDesignRuby ds = designMap.get(productId);
                            boolean isPurchase = activity.getPackageName().equals(purchase.getPackageName()) && ds != null;

                            if (isPurchase) {
                                Log.e(TAG, "isPurchase");

                                //구매 완료
                                int purchaseState = purchase.getPurchaseState();
                                // Only PURCHASED is handled. Pending and other states fall through
                                // the switch and are skipped.
                                switch (purchaseState) {
                                    case Purchase.PurchaseState.PURCHASED: {
                                        Log.e(TAG, "isAcknowledged/PURCHASED");

                                        //체크할때 필요한 키값
                                        OrderData orderData = new OrderData(purchase.getPurchaseToken(), productId, purchase.getOrderId(), ds);
                                        // Owned purchases found at startup are sent for checking
                                        // with needConsume true and type "fail", unlike fresh
                                        // purchases, which use "normal".
                                        checkPayment(orderData, true, "fail");

                                        String logMsg = "결제 실패 확인 후 재지급:" + orderData.orderId + ":purchaseState" + purchaseState;
                                        sendServerLog(logMsg);
                                        break;
                                    }
                                }
                            } else {
                                Log.e(TAG, "우리 앱에서 구매한 것이 아님");
                            }
                        }

                    }
                }
        );
    }

    /**
     * 구매 로직
     */

    public void purchase(ShopDesignRuby skuDetails) {
        // The progress dialog opened here is hidden later by the purchase result, acknowledgement
        // or consume callbacks.
        mainController.showProgressDialog();

        ProductDetails details = productDetailsMap.get(skuDetails.id);
        // Precondition: the product's details must already be in productDetailsMap; otherwise
        // requireNonNull throws NullPointerException.
        String type = Objects.requireNonNull(details).getProductType();
        //subs type 체크해서 분리 진행
        if (type.equals(BillingClient.ProductType.SUBS)) {
            purchaseSub(details);
        } else {
            purchaseOneTimePurchase(details);
        }
    }

    /**
     * Routes by product type in the same way as purchase, but looks up a special-shop design.
     */
    public void purchaseSpecial(ShopDesignSpecial skuDetails) {
        mainController.showProgressDialog();

        ProductDetails details = productDetailsMap.get(skuDetails.id);
        String type = Objects.requireNonNull(details).getProductType();
        //subs type 체크해서 분리 진행
        if (type.equals(BillingClient.ProductType.SUBS)) {
            purchaseSub(details);
        } else {
            purchaseOneTimePurchase(details);
        }

    }

    public void purchaseOneTimePurchase(ProductDetails details) {

        // The offer token comes from the one-time purchase offer via zza(). Each requireNonNull
        // throws if the details, the offer or the token is null.
        String token = Objects.requireNonNull(Objects.requireNonNull(Objects.requireNonNull(details).getOneTimePurchaseOfferDetails()).zza());

        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(details)
                                .setOfferToken(token)
                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // The result of the flow is delivered to onPurchasesUpdated, not returned here.
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    public void purchaseSub(ProductDetails details) {
        // Always uses the first subscription offer; the list must be non-empty, or get(0) throws.
        String offerToken = Objects.requireNonNull(Objects.requireNonNull(details.getSubscriptionOfferDetails()).get(0).getOfferToken());
        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(details)
                                .setOfferToken(offerToken)
                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * //1 구매 결과 수신
     */

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        String msg1 = "onPurchasesUpdated " + billingResult.getDebugMessage() + billingResult.getResponseCode();
        Log.e(TAG, msg1);
        // Every update, including cancellations and errors, is logged to the server before its
        // result is examined.
        sendServerLog(msg1);

        int responseCode = billingResult.getResponseCode();

        // An OK code with a null purchase list does not match this branch. It falls through to the
        // generic error toast, as does any code other than OK or USER_CANCELED.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            mainController.addEvent(new Act() {
                @Override
                public void run() {
                    // Runs later on the MainController event queue, which hides the progress view
                    // and shows a localized cancel message.
                    super.run();
                    mainController.hideProgressView();
                    mainController.showToast(Define.isKR() ? "결제를 취소하였습니다." : "Payment canceled.");

                }
            });

        } else {
            // Handle any other error codes.
            mainController.addEvent(new Act() {
                @Override
                public void run() {
                    super.run();
                    mainController.hideProgressView();
                    mainController.showToast(Define.isKR() ? "결제 중 오류가 발생하였습니다." : "An error occurred during payment.");

                }
            });
        }
    }

    //2 토큰 받아서 오더 처리
    void handlePurchase(Purchase purchase) {

        int purchaseState = purchase.getPurchaseState();
        String token = purchase.getPurchaseToken();
        String orderId = purchase.getOrderId();
        Log.i(TAG, "token:" + token);
        Log.i(TAG, "orderID:" + orderId);
        Log.e(TAG, "purchaseState " + purchaseState);

        // Only PURCHASED purchases are granted. PENDING and any other state go to the else branch.
        if (purchaseState == Purchase.PurchaseState.PURCHASED) {
            String productId = purchase.getProducts().get(0);
            Log.i(TAG, "jsonStr:" + purchase.getOriginalJson());

            // Grant entitlement to the user.
            Log.i(TAG, "You have bought the " + productId + ". Excellent choice, adventurer!");

            // A product missing from designMap is treated as a subscription: it is acknowledged
            // rather than consumed, and checkPayment gets needConsume false.
            if(designMap.get(productId) == null) {
                //subs
                Log.e(TAG, "!isAcknowledged");
                ShopDesign ds = designMapSub.get(productId);
                // Grant entitlement to the user, and enable subs auto renewal
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

                // The acknowledgement result goes to the listener from createAckListener, which
                // carries this purchase in its tags.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, createAckListener(purchase));

                checkPayment(new OrderData(token, productId, orderId, ds), false, "normal");
            } else {
                //inapp
                billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                                // Re-queries all owned in-app purchases and sends every matching
                                // PURCHASED one to checkPayment, not only the purchase that
                                // triggered this update. The loop variables here shadow the outer
                                // purchase and productId.
                                for (int i = 0; i < purchases.size(); i++) {

                                    Purchase purchase = purchases.get(i);

                                    String productId = purchase.getProducts().get(0);
                                    ShopDesignRuby ds = designMap.get(productId);
                                    boolean isPurchase = activity.getPackageName().equals(purchase.getPackageName()) && ds != null;

                                    if (isPurchase) {
                                        Log.e(TAG, "isPurchase");

                                        //구매 완료
                                        int purchaseState = purchase.getPurchaseState();
                                        switch (purchaseState) {
                                            case Purchase.PurchaseState.PURCHASED: {
                                                Log.e(TAG, "isAcknowledged/PURCHASED");

                                                //체크할때 필요한 키값
                                                OrderData orderData = new OrderData(purchase.getPurchaseToken(), productId, purchase.getOrderId(), ds);
                                                // Passed as needConsume, so ServerController
                                                // receives a request to consume this purchase.
                                                boolean force = true;
                                                checkPayment(orderData, force, "normal");
                                                String logMsg = "결제 후 지급:" + orderData.orderId + ":purchaseState" + purchaseState;

                                                sendServerLog(logMsg);

                                                break;
                                            }
                                        }
                                    } else {
                                        Log.e(TAG, "우리 앱에서 구매한 것이 아님");
                                    }
                                }

                            }
                        }
                );
            }

            //구매 성공 로그
            String logMsg = "onPurchasesUpdated : purchaseState, " + "RESULT_OK" + " ,  orderID : " + orderId;
            sendServerLog(logMsg);

        } else {
            //failed
            paymentProcessing = false;
            // Reached for PENDING or unspecified purchases: the state is logged and the progress
            // view is hidden without granting anything.
            String logMsg = "onPurchasesUpdated : purchaseState " + purchaseState + " orderID : " + orderId;
            sendServerLog(logMsg);
            mainController.hideProgressView();
        }
    }

    //3. 서브 구매시.
    public MyAcknowledgePurchaseResponseListener createAckListener(Purchase purchase) {


        // The anonymous listener reads the purchase from its tag map rather than from this
        // method's parameter. The tag is set just below, before the listener is returned.
        MyAcknowledgePurchaseResponseListener myAcknowledgePurchaseResponseListener = new MyAcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                String msg1 = billingResult.getDebugMessage();
                int code1 = billingResult.getResponseCode();
                String msg3 = "onAcknowledgePurchaseResponse " + msg1 + code1;
                Log.e(BillingManager.TAG, msg3);
                Purchase p = (Purchase) getTag("purchase");

                // On success it shows the special-shop toast, reports the subscription to the
                // server and re-queries subscriptions so MainController's subscription flag is
                // refreshed.
                if (code1 == BillingClient.BillingResponseCode.OK) {
                    mainController.showToast(R.string.shop_special_success);
                    Log.i(BillingManager.TAG, "구매 jsonStr:" + p.getOriginalJson());
                    Log.i(BillingManager.TAG, "구매 purchase:" + p);
                    updateSubState(p, "구매");
                    checkPurchaseAppCache();
                    sendServerLog(msg3);
                } else {
                    //error happen
                    mainController.showToast(R.string.shop_special_success);
                    String logMsg = "fail" + msg3;
                    sendServerLog(logMsg);
                }

                // Reached on both branches, so the progress view is hidden whatever the
                // acknowledgement result.
                mainController.hideProgressView();
            }
        };
        myAcknowledgePurchaseResponseListener.putTag("purchase", purchase);

        return myAcknowledgePurchaseResponseListener;
    }

    /**
     * Queues the message as an Act on MainController rather than calling ServerController
     * directly, so the upload runs when the event queue reaches it.
     */
    public void sendServerLog(String msg) {
        Act act = new Act() {
            @Override
            public void run() {
                super.run();
                // Reads the message from the tag set below; this local shadows the method
                // parameter.
                String msg = (String) getTag("log");
                mainController.serverController.updateUserData(msg);

            }

        };
        act.putTag("log", msg);
        mainController.addEvent(act);


    }

    /**
     * //4 오더 처리 끝났으니까 구매 상태 제거해서 다시 구매할수 있게 함.
     */
    public void consumePurchase(OrderData ds) {
        // Uses the stored purchase token; the store's answer arrives in onConsumeResponse because
        // this object is passed as listener.
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(ds.token)
                        .build();
        Log.i(TAG, "consumePurchase:" + ds.token);
        billingClient.consumeAsync(consumeParams, this);
    }


    /**
     * //5 소비 구문 끝
     */
    @Override
    public void onConsumeResponse(BillingResult billingResult, String outToken) {
        String msg1 = billingResult.getDebugMessage();
        int code1 = billingResult.getResponseCode();
        Log.e(TAG, "onConsumeResponse " + msg1 + " code " + code1);
        // Every response code, including ITEM_ALREADY_OWNED and errors, ends with the progress
        // view hidden.
        if (code1 == BillingClient.BillingResponseCode.OK) {
            mainController.hideProgressView();
        } else if (code1 == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            mainController.hideProgressView();
        } else {
            mainController.hideProgressView();
        }


    }

    /**
     * //6 서버에 인증요청을 보냄
     */
    //ds, needconsume,type
    public void checkPayment(OrderData orderData, boolean needConsume, String type) {
        // The arguments are stored as tags (orderData, needConsume, billingType) and read back
        // when the Act runs on the event queue, not at the time of this call.
        Act act = new Act() {
            @Override
            public void run() {
                super.run();
                try {
                    mainController.showProgressDialog();
                    OrderData orderData = (OrderData) getTag("orderData");
                    String orderId = orderData.orderId;
                    ShopDesign design = orderData.design;
                    String token = orderData.token;
                    boolean needConsume = (boolean) getTag("needConsume");
                    String type = (String) getTag("billingType");

                    serverController.updateUserData("checkPayment : act");

                    // Passes only if the token is non-null, longer than Define.InAppTokenLimit and
                    // the order id contains "GPA.". For example, a token one character over the
                    // limit with an order id containing "GPA." reaches onPaymentSuccess, while a
                    // null token or an order id lacking that text takes the else branch.
                    if (token != null && token.length() > Define.InAppTokenLimit && orderId.contains("GPA.")) {
                        serverController.onPaymentSuccess(orderData, needConsume, type);
                        mainController.hideProgressDialog();
                    } else {
                        // Rejected orders are reported through updateHackingUser and
                        // updateUserData, and a dialog is shown; nothing is granted or consumed.
                        serverController.updateHackingUser("가상 결제 해킹");
                        serverController.updateUserData("토큰 이상 결제 거부" + token + "||" + orderId);
                        mainController.showDialog("Detected Hack", "", null, null);
                        mainController.hideProgressDialog();
                    }

                } catch (
                        NetworkError e) {
                    e.printStackTrace();
                }

            }

        };
        act.putTag("orderData", orderData);
        act.putTag("needConsume", needConsume);
        act.putTag("billingType", type);
        mainController.addEvent(act);
    }

    /**
     * 구독 상태 확인
     */
    public void checkPurchaseAppCache() {
        Log.e(TAG, "checkPurchaseAppCache ");
        // Queries only SUBS purchases; the result sets MainController's subscription flag through
        // setSubPurchase.
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        if (purchases.size() > 0) {
                            Log.e(BillingManager.TAG, "list.size()  " + purchases.size());
                            //결제구매 하나에 대해서만 확인.
                            Purchase purchase = purchases.get(0);
                            // Only the first returned purchase is compared with the first
                            // special-shop design. An empty Define.shopSpecialList makes get(0)
                            // throw.
                            ShopDesignSpecial ds = Define.shopSpecialList.get(0);

                            boolean isPurchase = activity.getPackageName().equals(purchase.getPackageName()) && ds.id.equals(purchase.getProducts().get(0));
                            if (isPurchase) {
                                Log.e(BillingManager.TAG, "isPurchase");
                                //구매 시작 or 구매 완료
                                int purchaseState = purchase.getPurchaseState();
                                // A matching purchase first gets a generic state report here, then
                                // a second report naming its state from the switch below.
                                updateSubState(purchase, "시작");

                                // PURCHASED and UNSPECIFIED_STATE both set the subscription flag
                                // to true; PENDING sets it to false.
                                switch (purchaseState) {
                                    case Purchase.PurchaseState.PURCHASED: {
                                        mainController.setSubPurchase(true);

                                        updateSubState(purchase, "PURCHASED");

                                        break;
                                    }
                                    case Purchase.PurchaseState.PENDING: {
                                        mainController.setSubPurchase(false);
                                        Log.e(BillingManager.TAG, "PENDING");
                                        updateSubState(purchase, "PENDING");
                                        break;
                                    }
                                    case Purchase.PurchaseState.UNSPECIFIED_STATE: {
                                        mainController.setSubPurchase(true);
                                        updateSubState(purchase, "UNSPECIFIED_STATE");
                                        break;
                                    }
                                }
                            } else {
                                updateSubState(purchase, "정기구독 구입한게 없는 사람");
                                Log.e(BillingManager.TAG, "정기구독 구입한게 없는 사람");
                                mainController.setSubPurchase(false);
                            }
                        } else {
                            // With no subscriptions at all, updateSubState gets a null purchase,
                            // so only the message is sent.
                            updateSubState(null, "앱스토어에서 정기구독 구입한게 없는 사람");
                            Log.e(BillingManager.TAG, "앱스토어에서 정기구독 구입한게 없는 사람");
                            mainController.setSubPurchase(false);
                        }
                    }
                }
        );
    }

    public void updateSubState(Purchase purchase, String msg) {
        Act act = new Act() {
            @Override
            public void run() {
                super.run();
                String msg = (String) getTag("etc");

                try {
                    // The "bsVO" tag exists only when a non-null purchase was passed, and that
                    // choice decides which ServerController.updateSubState overload is called.
                    if(this.containsKey("bsVO")) {
                        Purchase purchase = (Purchase) getTag("bsVO");
                        serverController.updateSubState(purchase, msg);
                    } else {
                        serverController.updateSubState(msg);
                    }
                } catch (NetworkError e) {
                    e.printStackTrace();
                }

            }

        };
        if (purchase != null) act.putTag("bsVO", purchase);
        act.putTag("etc", msg);
        mainController.addEvent(act);
    }
}
