package stubs.server;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands in for the app maker's websocket node servers, which can't be had: the live-notice server
 * (Define.nodeUrl, fcm/node/NodeClient), the chat server (Define.nodeChatUrl, chat/ChatNode) and the
 * login server (Define.nodeLoginUrl, login/LoginNode). One okhttp MockWebServer on 127.0.0.1 with a
 * free port upgrades every request to a websocket and serves it by its path: /noti, /chat, /login.
 * Messages are texts of items joined by "|", each message ending with "&", as those clients write them.
 * Chat: "addUser|id|name|img" is answered to every chat client by "addUser|id|name|img|time" and
 * "userList|id:name:img|...|time"; "sendMsg|id|name|msg|img[|country]" is relayed to every chat client
 * as "sendMsg|id|name|msg|img|country|time"; a client that leaves gives "outUser|id|name|time" and a
 * new user list (time in ms). Login: "loginUser|id|name" from a second connection with the same id is
 * sent on to the earlier connection, which LoginNode.recvLogin takes for a double login. Notice: what
 * a test passes to broadcast reaches every notice client.
 */
public class NodeServer {

    MockWebServer server;
    final Map<String, List<String>> received = new HashMap<>();
    final List<WebSocket> notis = new ArrayList<>();
    final Map<WebSocket, String[]> chatUsers = new LinkedHashMap<>();
    final Map<String, WebSocket> logins = new HashMap<>();

    public static NodeServer start() {
        NodeServer s = new NodeServer();
        s.server = new MockWebServer();
        s.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(s.new Client(request.getPath().split("\\?")[0]));
            }
        });
        try {
            s.server.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return s;
    }

    /** The websocket URL of a path, e.g. url("/chat") gives ws://127.0.0.1:PORT/chat. */
    public String url(String path) {
        return "ws://127.0.0.1:" + server.getPort() + path;
    }

    /** Points the game server's defines (nodeUrl, nodeChatUrl, nodeLoginUrl) at this server. */
    public void attach(GameServer game) {
        try {
            game.defines().put("nodeUrl", url("/noti"));
            game.defines().put("nodeChatUrl", url("/chat"));
            game.defines().put("nodeLoginUrl", url("/login"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Sends a notice to every connected notice client; answers how many it reached. */
    public synchronized int broadcast(String text) {
        for (WebSocket ws : notis) {
            ws.send(text);
        }
        return notis.size();
    }

    /** The texts the app sent on a path, in order. */
    public synchronized List<String> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, new ArrayList<>()));
    }

    public void stop() {
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    static String msg(String... items) {
        return String.join("|", items) + "&";
    }

    void sendChat(String text) {
        for (WebSocket ws : chatUsers.keySet()) {
            ws.send(text);
        }
    }

    String userList() {
        List<String> items = new ArrayList<>();
        items.add("userList");
        for (String[] u : chatUsers.values()) {
            items.add(String.join(":", u));
        }
        items.add("" + System.currentTimeMillis());
        return msg(items.toArray(new String[0]));
    }

    /** One websocket connection of the app. */
    class Client extends WebSocketListener {
        final String path;

        Client(String path) {
            this.path = path;
        }

        @Override
        public void onOpen(WebSocket ws, Response response) {
            synchronized (NodeServer.this) {
                if (path.equals("/noti")) {
                    notis.add(ws);
                }
            }
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            synchronized (NodeServer.this) {
                received.computeIfAbsent(path, k -> new ArrayList<>()).add(text);
                for (String one : text.split("&")) {
                    String[] m = one.split("\\|");
                    String time = "" + System.currentTimeMillis();
                    if (path.equals("/chat") && m[0].equals("addUser")) {
                        chatUsers.put(ws, new String[]{m[1], m[2], m[3]});
                        sendChat(msg("addUser", m[1], m[2], m[3], time));
                        sendChat(userList());
                    } else if (path.equals("/chat") && m[0].equals("sendMsg")) {
                        sendChat(msg("sendMsg", m[1], m[2], m[3], m[4], m.length > 5 ? m[5] : "", time));
                    } else if (path.equals("/login") && m[0].equals("loginUser")) {
                        WebSocket earlier = logins.put(m[1], ws);
                        if (earlier != null && earlier != ws) {
                            earlier.send(msg(m));
                        }
                    }
                }
            }
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            gone(ws);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            gone(ws);
        }

        void gone(WebSocket ws) {
            synchronized (NodeServer.this) {
                notis.remove(ws);
                logins.values().remove(ws);
                String[] u = chatUsers.remove(ws);
                if (u != null) {
                    sendChat(msg("outUser", u[0], u[1], "" + System.currentTimeMillis()));
                    sendChat(userList());
                }
            }
        }
    }
}
