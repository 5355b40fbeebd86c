/*
 * Keeps one OkHttp WebSocket open to the login node and uses it to announce the signed-in user and
 * to hear back about duplicate logins. connect replaces any earlier socket, and once the socket
 * opens the inner listener sends a login message built from the server controller's user info.
 * Outgoing messages are fields joined by "|" and ended by "&", built by sendMsg and makeMsg.
 * Incoming text is split the same way and routed by its first field in analyzeMsg. The server
 * controller in mainController is shared by every path and may still lack user info.
 */
package zennodex.mobile.world.login;

import android.content.Context;
import android.util.Log;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.server.ServerController;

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

public class LoginNode {

    public static final String COMM_USER_LOGIN = "loginUser";
    public static final String COMM_USER_OUT = "outUser";
    public static final int SOCKET_CLOSE = 1001;

    public static String TAG = "NodeClient";

    public MainController mainController;
    public NodeWebSocketListener listener;
    public OkHttpClient client;
    public Request request;
    public WebSocket webSocket;
    public Context context;

    /**
     * The "&" ends a message and "|" separates its fields; ITEM_RECV escapes "|" because
     * String.split takes a regex, where a bare "|" would split between every character.
     */
    interface separator {
        String MESSAGE = "&";
        String ITEM = "|";
        String ITEM_RECV = "\\" + ITEM;
    }

    public LoginNode(MainController p_control){
        mainController = p_control;
    }

    public void init(){
        connect(Define.nodeLoginUrl);
    }


    /**
     * Calling disconnect first keeps at most one socket per instance. A true result only means the
     * socket object was created, since the handshake finishes later and reports to the listener's
     * onOpen or onFailure.
     */
    public boolean connect(String url) {
        disconnect();
        boolean success = false;

        client = new OkHttpClient();
        request = new Request.Builder().url(url).build();
        listener = new NodeWebSocketListener();

        try {
            webSocket = client.newWebSocket(request, listener);
            // OkHttpClient에 의해 생성된 스레드를 종료한다.
            client.dispatcher().executorService().shutdown();
            success = true;
        } catch (Exception e) {
        }

        return success;
    }

    /**
     * Closes with code 1001 and the current user id as the close reason, which stays null when the
     * controller, server controller or user info is missing. Clearing webSocket makes later
     * sendMsg calls log and return.
     */
    public void disconnect() {
        if (webSocket != null) {
            String userId = null;
            if(mainController != null
                    && mainController.serverController != null
                    && mainController.serverController.userInfo != null
                    )
                userId = mainController.serverController.userInfo.getId();

            webSocket.close(SOCKET_CLOSE, userId);
            webSocket = null;
        }
    }


    /**
     * Returns the signed hour part of the device's default-zone offset, since the formatter uses
     * the default zone rather than the calendar's GMT zone. For example "+0900" gives 9, and
     * "-0530" gives -5 because the minutes are dropped.
     */
    public int getGMTOffset() {

        // Calendar in the GMT time zone with the default locale
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());

        Date currentTime = cal.getTime();


        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("Z");
        String strTime = simpleDateFormat.format(currentTime);



        // The "Z" pattern gives a sign followed by four digits, so characters 1 to 2 are the
        // hours.
        char c = strTime.charAt( 0 );

        String sh = String.valueOf( strTime.charAt( 1 ) );
        String sh2 = String.valueOf( strTime.charAt( 2 ) );

        String number = strTime.substring(1,3);

        int hour = Integer.valueOf( number );
        if( c == '-' )
        {
            hour = -1*hour;
        }

        return hour;
    }

    /**
     * Builds the field array command, userId, then argu in order, and sends it as one framed text
     * message. For example command "loginUser", id "A" and argu {"B"} send "loginUser|A|B&". A
     * null argu throws here.
     */
    public void sendMsg(String command, String userId, String[] argu) {

        if (webSocket == null) {
            Log.e(TAG, "NodeClient is null");
            return;
        }

        String arr[] = new String[argu.length + 2];

        arr[0] = command;
        arr[1] = userId;

        // index 는 0 은 command 이고, 1은 user_id 이다.
        for (int i = 0; i < argu.length; i++) {
            arr[i + 2] = argu[i];
        }

        String temp = makeMsg(arr);

        Log.i(TAG, "sendMsg : " + temp);

        webSocket.send(temp);
    }


    // ************** Login ****************** //
    public void sendLogin(String varCode, String varNode){
        sendMsg(COMM_USER_LOGIN, varCode, new String[]{varNode});
    }

    /**
     * Sends the same message that onOpen sends automatically, and does nothing while there is no
     * server controller or user info.
     */
    public void sendLogin(){
        ServerController serverController = mainController.serverController;
        if(serverController == null) return;
        if(serverController.userInfo == null) return;
        sendMsg(COMM_USER_LOGIN, serverController.userInfo.getId(), new String[]{serverController.userInfo.name});
    }

    /**
     * Expects at least three fields and passes the code and node to the duplicate-login notice. A
     * shorter message throws, and analyzeMsg catches the error.
     */
    public void recvLogin(String[] msg){
        String varCode = msg[1];
        String varNode = msg[2];
        mainController.serverController.showDuplicationLogin(":노드 중복 체크:"+varCode+":"+varNode);
    }

    // ************** Logout ***************** //
    public void outUser(String[] msg){
        String userCode = msg[1];
        String varNodeId = msg[2];

    }


    /**
     * Unknown commands are ignored. Any message with fewer than two fields throws on msg[1], which
     * the catch only prints, so one bad message does not stop the rest of the frame.
     */
    public void analyzeMsg(String[] msg) {

        try {
            String command = msg[0];
            String userCode = msg[1];

            switch (command) {
                case COMM_USER_LOGIN:
                    recvLogin(msg);
                    break;
                case COMM_USER_OUT:
                    outUser(msg);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Joins the fields with "|" and ends with "&" instead of a trailing "|", so {"a","b"} becomes
     * "a|b&". An empty array gives "".
     */
    public String makeMsg(String[] s) {
        String temp = "";

        int lastIndex = s.length;
        for (int i = 0; i < lastIndex; i++) {
            if (i == (lastIndex - 1)) {
                temp += (s[i] + separator.MESSAGE);
            } else {
                temp += (s[i] + separator.ITEM);
            }
        }

        Log.e(TAG, " makeMsg : " + temp);

        return temp;
    }

    private final class NodeWebSocketListener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            Log.i(TAG, "onOpen : " + response);
            ServerController serverController = mainController.serverController;
            if (serverController == null || serverController.userInfo == null) return;
            // The login message goes out as soon as the handshake succeeds, but only if user info
            // already exists.
            webSocket.send(makeMsg(new String[]{COMM_USER_LOGIN, serverController.userInfo.getId(), serverController.userInfo.name}));
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            Log.i(TAG, "Receiving : " + text);

            // One text frame may hold several "&"-ended messages. Each one is split into fields
            // and handled in order.
            String arr[] = text.split( separator.MESSAGE );
            for(int inx=0; inx<arr.length; inx++) {
                String item[] = arr[inx].split( separator.ITEM_RECV );
                analyzeMsg( item );
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            Log.i(TAG, "Receiving bytes : " + bytes.hex());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answers the peer's close with its own close so the shutdown handshake can finish.
            webSocket.close(SOCKET_CLOSE, null);
            Log.i(TAG, "Closing : " + code + " / " + reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            Log.i(TAG, "onClosed : " + code + " / " + reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Log.e(TAG, "login node onFailure :" + t.getMessage());
        }
    }

    public void destroy(){
        disconnect();
    }

}
