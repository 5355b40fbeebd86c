/*
 * Runs one chat session: it shows cached earlier messages, connects the chat socket through
 * ChatNode and records a daily chat count on a background thread. Incoming socket messages arrive
 * as string arrays whose first element is a command, and analyzeMsg dispatches them to handlers
 * that update ChatUiHandler. An outgoing message passes the server block check, a local flood
 * limit, character stripping and word masking, then goes to the socket and, on a new thread, to
 * the server. userMap is rebuilt and cleared under CS_CHAT_USER_LIST.
 */
package zennodex.mobile.world.chat;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.MyRunnable;
import zennodex.mobile.world.R;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.server.ServerController;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatController {

    /**
     * Channel name sent with the server requests for earlier messages and for saved chats.
     */
    public static String CHAT_TYPE = "ELDORADO";
    /**
     * Lock for userMap, shared by every controller instance because it is static.
     */
    public static final Object CS_CHAT_USER_LIST = new Object();

    /**
     * Users in the room keyed by id, rebuilt each time a user list arrives.
     */
    public HashMap<String, ChatUser> userMap;

    public ChatNode chatNode;

    public MainController mainController;
    public ChatActivity chatActivity;
    public Handler handler;
    public Resources resources;
    public ChatUiHandler uiHandler;
    public ServerController serverController;

    /**
     * Flood control state: bChatBlock is true during a timed block, curBlockCnt counts quick
     * successive sends, and preChatTime holds the last counted send time in milliseconds.
     */
    public boolean bChatBlock;
    public int curBlockCnt;
    public long chatBlockStart;
    public long preChatTime;

    public ChatController(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
        resources = chatActivity.getResources();
        mainController = Define.getMainController();
        handler = chatActivity.handler;
        serverController = mainController.serverController;
        uiHandler = new ChatUiHandler(this);
        chatNode = new ChatNode(this);

        userMap = new HashMap<>();
    }

    public static final String COMM_USER_ADD="addUser";
    public static final String COMM_USER_OUT="outUser";
    public static final String COMM_SEND_MSG="sendMsg";
    public static final String COMM_USER_LIST="userList";

    /**
     * Initialises the UI, shows the cached chats and then connects, while the daily CHAT count
     * runs on its own thread so init does not wait on the network.
     */
    public void init() {
        uiHandler.init();
        createPreChat();
        chatNode.connect(Define.nodeChatUrl);
        MyRunnable runnable = new MyRunnable() {
            @Override
            public void run() {
                super.run();
                serverController.checkCountDaily("CHAT");
            }
        };
        startThread(runnable);
    }

    public void createPreChat() {
        ArrayList<ChatInfo> list = mainController.getPreChatList();
        uiHandler.addChat(list);
    }

    /**
     * Clears the shown chat and refills it from the server's earlier messages, passing bCountry to
     * the request. The work runs on a new thread, and the flag travels as a tag read inside the
     * runnable.
     */
    public void requestPreChat(boolean bCountry) {
        MyRunnable runnable = new MyRunnable() {
            @Override
            public void run() {
                super.run();
                try {
                    uiHandler.clearChat();
                    boolean bCountry = (boolean) getTag("country");
                    JSONArray array = serverController.requestPreChat(CHAT_TYPE, bCountry);
                    ArrayList<ChatInfo> list = new ArrayList<>();
                    // Walks the array from last to first, so server order [c, b, a] is added as a,
                    // b, c.
                    for (int i = array.length() - 1; i >= 0; i--) {
                        JSONObject obj = array.getJSONObject(i);
                        ChatInfo chatInfo = new ChatInfo(obj, mainController);
                        list.add(chatInfo);
                    }
                    uiHandler.addChat(list);
                } catch (NetworkError e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            chatActivity.finish();
                        }
                    });
                } catch (JSONException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            chatActivity.finish();
                        }
                    });
                }
            }
        };
        runnable.putTag("country", bCountry);
        startThread(runnable);
    }

    //수신메시지 받아서 분석
    public void analyzeMsg(final String[] result) {

        int ret = -1;
        try {
            String msg = result[0];

            switch (msg) {
                case COMM_USER_ADD:
                    ret = 0;
                    break;
                case COMM_USER_LIST:
                    ret = 3;
                    break;
                case COMM_SEND_MSG:
                    ret = 2;
                    break;
                case COMM_USER_OUT:
                    ret = 1;
                    break;
            }

            switch (ret) {
                case 0:
                    addUser(result);
                    break;
                case 1:
                    outUser(result);
                    break;
                case 2:
                    recvMsg(result);
                    break;
                case 3:
                    setUserList(result);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //유저 입장
    public void addUser(String[] result) {

        // Expects at least [command, id, name], and builds the notice from the name at index 2.
        String id = result[1];
        String name = result[2];
        String msg = name + " " + resources.getString(R.string.chat_user_in);

        uiHandler.showSysMsg(msg, Color.parseColor("#6C81F7"));
    }

    //유저 퇴장
    public void outUser(String[] result) {
        String id = result[1];
        String name = result[2];
        String msg = name + " " + resources.getString(R.string.chat_user_out);
        uiHandler.showSysMsg(msg, Color.parseColor("#FF5656"));

        // userMap.get returns null for an id that is not in the current list, and that null is
        // passed on to removeUser.
        ChatUser chatUser = userMap.get(id);
        uiHandler.removeUser(chatUser);
    }

    //메시지 수신
    public void recvMsg(String[] result) {
        ChatInfo chatInfo = new ChatInfo(result, mainController);

        // The stored flag is a string, and a null or empty value means true, which shows every
        // message.
        String sc = mainController.fileHandler.loadValue(FileHandler.CHAT_COUNTRY_FLAG);
        boolean bCountry = true;
        if (sc != null && !sc.isEmpty()) {
            bCountry = Boolean.parseBoolean(sc);
        }

        // When the flag is off, only messages from the user's own country are shown
        if (bCountry) {
            uiHandler.addChat(chatInfo);
        } else if (mainController.serverController.userInfo.country.equals(chatInfo.country)) {
            uiHandler.addChat(chatInfo);
        }

    }

    //유저 정보 업데이트
    public void setUserList(String[] result) {
        // Elements 1 through length-2 are user entries and the last element is not parsed, so
        // [userList, u1, u2, end] adds two users with orders 1 and 2. A repeated id keeps the
        // later entry.
        synchronized (CS_CHAT_USER_LIST) {
            userMap.clear();
            for (int i = 1; i < result.length - 1; i++) {
                ChatUser user = new ChatUser(result[i]);
                user.setOrder(i);
                userMap.put(user.id, user);

            }
            uiHandler.setUserList(userMap);
        }
    }

    /**
     * Masks banned text in two passes. The first replaces each whole entry of
     * Define.exceptionNames with as many asterisks as it has characters, so "abc" becomes "***".
     */
    public String checkWord(String msg) {
        for (int i = 0; i < Define.exceptionNames.size(); i++) {
            String word = Define.exceptionNames.get(i);
            if (!msg.contains(word)) continue;

            String _word = "";
            for (int j = 0; j < word.length(); j++) {
                _word += "*";
            }
            msg = msg.replace(word, _word);
        }

        // Masks the characters of the first word whose characters all appear in the message
        ArrayList<String> check = new ArrayList<>();
        for (int i = 0; i < Define.exceptionNameContains.size(); i++) {
            String word = Define.exceptionNameContains.get(i);
            boolean f = false;

            for (int j = 0; j < word.length(); j++) {
                String _s = String.valueOf(word.charAt(j));
                if (!msg.contains(_s)) {
                    f = false;
                    break;
                }
                f = true;

                msg.replace(_s, "*");
                check.add(_s);
            }
            if (f) break;
            check.clear();
        }

        // Masks every occurrence of each collected character, so the entry "xy" against "axby"
        // collects x and y and gives "a*b*". When no entry matched, check is empty and msg is
        // returned as the first pass left it.
        for (int i = 0; i < check.size(); i++) {
            msg = msg.replace(check.get(i), "*");
        }

        return msg;
    }

    //채팅 보내기
    public void sendMsg() {
        if (serverController.isCommentBlock()) {
            mainController.showToast(R.string.chat_block_user);
            return;
        }

        if (bChatBlock) {
            String msg = resources.getString(R.string.chat_block_time);
            // chatBlockDelay is in milliseconds, so the toast shows seconds: 10000 gives 10.
            msg = msg.replace("$n", (Define.chatBlockDelay / 1000) + "");
            mainController.showToast(msg);
            return;
        }

        // Counts the send before the input is read, so an empty send still advances the flood
        // counter. A call that starts a block does not stop this message, only later sends.
        checkBlock();

        String msg = uiHandler.getInputText();
        if (msg.isEmpty()) return;

        // Both characters are removed entirely before masking.
        if (msg.contains("&") || msg.contains("|")) msg = msg.replace("&", "").replace("|", "");
        msg = checkWord(msg);

        uiHandler.setInputText("");

        String name =  serverController.userInfo.name;
        String sImg = uiHandler.getImgName();

        // The country goes as a fourth field only when Define.bChatCountry is set.
        if (Define.bChatCountry) {
            chatNode.sendMsg(COMM_SEND_MSG, serverController.userInfo.getId(), new String[]{name, msg, sImg, serverController.userInfo.country});
        } else {
            chatNode.sendMsg(COMM_SEND_MSG, serverController.userInfo.getId(), new String[]{name, msg, sImg});
        }

        // The server save runs on its own thread with its values passed as tags, and a network
        // failure there only shows a toast.
        MyRunnable runnable = new MyRunnable() {
            public void run() {
                String msg = (String) getTag("msg");
                String img = (String) getTag("img");

                try {
                    serverController.sendChat(msg, img, CHAT_TYPE);
                } catch (NetworkError e) {
                    mainController.showToast(R.string.str_network_error_body);
                }
            }
        };
        runnable.putTag("msg", msg);
        runnable.putTag("img", sImg);
        startThread(runnable);
    }

    /**
     * Each call starts a new thread.
     */
    public void startThread(MyRunnable r) {
        new Thread(r).start();
    }

    /**
     * The handler ends the block after Define.chatBlockDelay milliseconds, and stopChatBlock also
     * resets the counter.
     */
    public void startChatBlock() {
        bChatBlock = true;
        chatBlockStart = System.currentTimeMillis();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopChatBlock();
            }
        }, Define.chatBlockDelay);
    }

    public void stopChatBlock() {
        bChatBlock = false;
        curBlockCnt = 0;
    }

    /**
     * A send within Define.chatBlockTime ms of the previous one adds one to curBlockCnt, and once
     * the count reaches Define.chatBlockCnt the next call starts a block instead. With a limit of
     * 3, four quick sends raise the count to 3 and a fifth starts the block.
     */
    public void checkBlock() {
        if (curBlockCnt >= Define.chatBlockCnt) {
            startChatBlock();

        } else {
            long cur = System.currentTimeMillis();
            if ((cur - preChatTime) < Define.chatBlockTime) {
                curBlockCnt++;
            }
            preChatTime = cur;
        }
    }

    //토스트
    public void showToast(final int id) {
        showToast(resources.getString(id));
    }

    /**
     * Posted to the handler, which the activity created on the UI thread, so callers on worker
     * threads can show toasts.
     */
    public void showToast(String msg) {
        MyRunnable runnable = new MyRunnable() {
            @Override
            public void run() {
                String msg = (String) getTag("text");
                Toast toast = Toast.makeText(chatActivity, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        };
        runnable.putTag("text", msg);
        handler.post(runnable);
    }

    /**
     * True when the UI handler consumed the back press.
     */
    public boolean onBack() {
        return uiHandler.onBack();
    }

    public void finish() {
        chatActivity.finish();
    }

    /**
     * Shuts down the UI and the socket, resets the flood counter and empties the user map under
     * its lock.
     */
    public void destroy() {
        uiHandler.destroy();
        chatNode.destroy();

        curBlockCnt = 0;
        synchronized (CS_CHAT_USER_LIST) {
            userMap.clear();
        }
    }


}
