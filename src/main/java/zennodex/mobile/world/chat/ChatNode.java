/*
 * Keeps one OkHttp WebSocket to the chat server for a ChatController and frames the chat text sent
 * and received over it. connect closes any earlier socket and opens a new one. Its listener
 * announces the user with an addUser message on open, splits each received frame into messages and
 * fields for chatController.analyzeMsg, and on failure shows a network error and finishes the
 * controller. Outgoing messages are pipe-separated fields ending in an ampersand; makeMsg builds
 * them and sendMsg sends them, doing nothing while no socket is set.
 */
package zennodex.mobile.world.chat;

import android.content.Context;
import android.util.Log;

import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class ChatNode {
    public static String TAG = "NodeClient";

    /**
     * Close code used by every close in this class; 1001 is the WebSocket going-away status.
     */
    public static final int SOCKET_CLOSE = 1001;

    interface separator {
        String ITEM = "|";
        /**
         * Escaped form of ITEM for String.split, which takes a regex; an unescaped pipe would
         * split between every character.
         */
        String ITEM_RECV = "\\|";
        String MESSAGE = "&";
    }

    public OkHttpClient client;
    public Request request;
    public NodeWebSocketListener listener;
    public WebSocket webSocket;

    public ChatController chatController;
    public MainController mainController;
    public ChatActivity activity;
    public Context context;

    public ChatNode(ChatController _controller) {
        chatController = _controller;
        mainController = chatController.mainController;
        activity = chatController.chatActivity;
    }

    public void init() {
    }

    public void connect(String _url) {
        // Closing first means this object keeps at most one socket referenced when connecting
        // again.
        disconnect();

        client = new OkHttpClient();
        request = new Request.Builder().url(_url).build();
        listener = new NodeWebSocketListener();

        try {
            webSocket = client.newWebSocket(request, listener);
            // Each connect builds its own client, so shutting down its dispatcher's executor here
            // touches only this socket's client.
            client.dispatcher().executorService().shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disconnect() {
        if (webSocket != null) {

            // The close reason carries the current user's id, or null when any link in the server
            // controller chain is missing.
            String curID = null;

            if (mainController != null && mainController.serverController != null) {
                if (mainController.serverController.userInfo != null)
                    curID = mainController.serverController.userInfo.getId();
            }

            webSocket.close(SOCKET_CLOSE, curID);
            // Clearing the field makes later sendMsg calls log an error and return instead of
            // sending.
            webSocket = null;
        }
    }

    public void sendMsg(String _msgType, String _userId, String[] _data) {
        if (webSocket == null) {
            Log.e(TAG, "NodeClient is null");
            return;
        }

        // Message type and user id take the first two slots ahead of the data, so an empty data
        // array still yields a two-field message.
        String[] pureList = new String[_data.length + 2];
        pureList[0] = _msgType;
        pureList[1] = _userId;

        for (int i = 0; i < _data.length; i++)
            pureList[i + 2] = _data[i];

        String sendMsg = makeMsg(pureList);
        Log.i(TAG, "sendMsg : " + sendMsg);
        webSocket.send(sendMsg);
    }

    /**
     * Joins fields with a pipe and ends with an ampersand: {"addUser", "u1", "neo", "a.png"} gives
     * addUser|u1|neo|a.png&, and an empty array gives an empty string.
     */
    public String makeMsg(String[] _str) {
        String sendbuff = "";
        int len = _str.length;

        for (int i = 0; i < len; i++) {
            if (i == len - 1)
                sendbuff += _str[i] + separator.MESSAGE;
            else
                sendbuff += _str[i] + separator.ITEM;
        }

        Log.e(TAG, " makeMsg : " + sendbuff);

        return sendbuff;
    }

    public void destroy() {
        disconnect();
    }

    private final class NodeWebSocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            Log.i(TAG, "onOpen : " + response);
            // Registers the user as soon as the handshake completes, sending the name and image
            // name as data.
            sendMsg("addUser", mainController.serverController.userInfo.getId(), new String[]{mainController.serverController.userInfo.name, chatController.uiHandler.imgName});
        }

        @Override
        public void onMessage(WebSocket webSocket, final String text) {
            Log.i(TAG, "Receiving : " + text);
            // One frame can hold several messages: a|b&c|d& splits into a|b and c|d, since split
            // drops the trailing empty piece, and each is then split on pipes.
            String[] msgList = text.split(separator.MESSAGE);

            for (int i = 0; i < msgList.length; i++)
                chatController.analyzeMsg(msgList[i].split(separator.ITEM_RECV));
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            Log.i(TAG, "Receiving bytes : " + bytes.hex());
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Answers the server's close with its own close so the closing handshake can finish
            // and onClosed follow.
            webSocket.close(SOCKET_CLOSE, null);
            Log.i(TAG, "Closing : " + code + " / " + reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            Log.i(TAG, "onClosed : " + code + " / " + reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Log.i(TAG, "onFailure :" + t.getMessage());

            if (chatController != null) {
                chatController.showToast(R.string.str_network_error_body);
                chatController.finish();
            }
        }
    }
}
