/*
 * Keeps a single OkHttp WebSocket to Define.nodeUrl for the game. Incoming text frames are split
 * on "&" into notices for the main menu's realtime notice line, and sendUserInfo sends the egg
 * hatch and roulette times with the user id, offset and language. Anything that touches game state
 * is wrapped in an Act and queued with mainController.addEvent rather than run on the socket
 * callback. connect closes any earlier socket first, disconnect and destroy close it with code
 * 1001, and outgoing messages are "|"-separated fields ending in "&", built by makeMsg.
 */
package zennodex.mobile.world.fcm.node;

import android.content.Context;
import android.util.Log;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.fcm.MyFirebaseMessagingService;
import zennodex.mobile.world.menu.main.notice.realtime.RealtimeNotice;
import zennodex.mobile.world.user.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class NodeClient {
    public static String TAG = "NodeClient";

    public MainController mainController;
    public Context context;
    public MainActivity activity;

    public OkHttpClient client;
    public Request request;
    public WebSocket webSocket;
    public NodeWebSocketListener listener;
    /**
     * 1001 is the WebSocket "going away" close code.
     */
    public static final int SOCKET_CLOSE = 1001;



    public NodeClient(MainController mainController) {
        this.mainController = mainController;
        this.context = mainController.context;
        this.activity = mainController.activity;
    }


    public void init() {

    }


    public void connect() {
        // Closing the previous socket first stops a repeated connect from leaving two sockets
        // open.
        disconnect();

        client = new OkHttpClient();
        request = new Request.Builder()
                .url(Define.nodeUrl)
                .build();

        listener = new NodeWebSocketListener();
        try {
            webSocket = client.newWebSocket(request, listener);
            // Every connect builds a new OkHttpClient, so shutting down this one's dispatcher
            // executor has no effect on later connects.
            client.dispatcher().executorService().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disconnect() {
        if(webSocket != null) {
            // The close reason is the user id when the controller, server controller and user info
            // all exist, and null otherwise.
            String id = null;
            if(mainController != null && mainController.serverController != null && mainController.serverController.userInfo != null) {
                id = mainController.serverController.userInfo.getId();
            }
            webSocket.close(1001, id);
        }
    }

    private final class NodeWebSocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            Log.i(TAG, "onOpen : "+response);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            Log.i(TAG, "Receiving : "+text);
            // Each message is a notice for the main menu's realtime notice line, set on the game's
            // event queue; one that comes before the main menu is built is dropped.
            for(String notice : text.split(separator.MESSAGE)) {
                // String.split drops trailing empty strings, so the frame "a&b&" yields two
                // notices, "a" and "b", and each is queued as its own Act.
                Act act = new Act() {
                    @Override
                    public void run() {
                        super.run();
                        RealtimeNotice realNotice = mainController.menuController.mainMenu.realNotice;
                        if(realNotice != null) {
                            realNotice.setNotice((String) getTag("notice"));
                        }
                    }
                };
                act.putTag("notice", notice);
                mainController.addEvent(act);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            Log.i(TAG, "Receiving bytes : "+bytes.hex());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Replies to the peer's close so the closing handshake completes.
            webSocket.close(SOCKET_CLOSE, null);
            Log.i(TAG, "Closing : " + code + " / " + reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            Log.i(TAG, "onClosed : " + code + " / " + reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Log.i(TAG, "onFailure :"+t.getMessage());
        }
    }

    /**
     * Formats the current time with the pattern "Z", which uses the default time zone and not the
     * Calendar's GMT. It then reads the sign and the two hour digits, so "+0900" gives 9 and
     * "-0530" gives -5, with minutes ignored.
     */
    public int getGMTOffset() {
        Date date = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("Z");
        String offset = simpleDateformat.format(date);
        char sign = offset.charAt(0);
        String hours = String.valueOf(offset.charAt(1));
        String secondDigit = String.valueOf(offset.charAt(2));
        hours += secondDigit;

        int hourOffset = Integer.valueOf(hours);
        if(sign == '-') {
            hourOffset *= -1;
        }

        return hourOffset;
    }


    /**
     * Returns without sending when notifications are off. Each flag is forced false when its alarm
     * ("alarmEgg" or "alarmRoulette") is off, and nothing is sent if both end up false.
     */
    public void sendUserInfo(boolean eggUpdate, boolean rouletteUpdate) {
        boolean noti = MyFirebaseMessagingService.isNoti(context);
        if(!noti) {
            return;
        }

        boolean isE = mainController.isAlarmOn("alarmEgg");
        if(!isE) {
            eggUpdate = false;
        }

        boolean isR = mainController.isAlarmOn("alarmRoulette");
        if(!isR) {
            rouletteUpdate = false;
        }

        if(!eggUpdate && !rouletteUpdate) {
            return;
        }

        Act act = new Act() {
            @Override
            public void run() {
                super.run();

                // The flags are read back from the tags, shadowing the parameters, so the values
                // checked above are the ones sent.
                boolean eggUpdate = (boolean) getTag("eggUpdate");
                boolean rouletteUpdate = (boolean) getTag("rouletteUpdate");

                UserInfo userInfo = mainController.serverController.userInfo;
                String id = userInfo.getId();

                // The egg time sent is the hatch time plus Define.getEggDelay, not the raw hatch
                // time.
                String eggHatchTime = ""+(userInfo.eggHatchTime + Define.getEggDelay);
                String rouletteCreateTime = ""+mainController.menuController.mainMenu.newRouletteCreate;

                int offset = getGMTOffset();
                String lang = Define.isKR() ? "KR" : "EN";

                // Field order: id, egg flag, egg time, roulette flag, roulette time, hour offset,
                // a constant "false", then the language. For example, this gives
                // "id|true|...|false|KR&".
                String[] args = {id, eggUpdate+"", eggHatchTime, rouletteUpdate+"", rouletteCreateTime, offset+"", false+"", lang};

                String msg = makeMsg(args);

                Log.i(TAG, "sendMsg : "+msg);

                sendMsg(msg);
            }
        };
        act.putTag("eggUpdate", eggUpdate);
        act.putTag("rouletteUpdate", rouletteUpdate);

        mainController.addEvent(act);
    }

    public void sendMsg(String msg) {
        // Without a socket the message is silently dropped.
        if(webSocket == null) {
            return;
        }
        webSocket.send(msg);
    }

    // Joins the fields with ITEM separators and ends the message with MESSAGE.
    public String makeMsg(String[] strings) {
        // For example, {"a","b","c"} becomes "a|b|c&", and an empty array gives "".
        int count = strings.length;
        String msg = "";
        for(int i=0; i<count; i++) {
            if(i == (count-1)) {
                msg += strings[i] + separator.MESSAGE;
            } else {
                msg += strings[i] + separator.ITEM;
            }
        }
        Log.e(TAG, " makeMsg : "+msg);

        return msg;
    }

    public void destroy() {
        disconnect();
    }

    interface separator {
        String MESSAGE = "&";
        String ITEM = "|";
        /**
         * This is ITEM escaped for use as a String.split regex, since a bare "|" means
         * alternation.
         */
        String ITEM_SPLIT = "\\|";
    }
}
