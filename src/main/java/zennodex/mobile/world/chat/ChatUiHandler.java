/*
 * Builds and drives the chat screen's views: the toolbar title with the user count, the message
 * list inside a scroll view, the text input with its send button, and the drawer menu of users.
 * The controller calls init once to create the views and the keyboard listener; later calls such
 * as addChat, showSysMsg, setUserCnt and removeUser pack their argument into a MyRunnable tag and
 * post it to the controller's handler, so the view changes run on that handler's thread. The last
 * rendered message (preMsg and preMsgLayout) is kept so that consecutive messages from one sender
 * in the same minute can be merged. Character bitmaps are cached in imgMap by file name and
 * recycled by destroy.
 */
package zennodex.mobile.world.chat;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.MyRunnable;
import zennodex.mobile.world.R;
import zennodex.mobile.world.utility.ImageLoader;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatUiHandler implements NavigationView.OnNavigationItemSelectedListener {

    public ChatActivity chatActivity;
    public ChatController chatController;
    public MainController mainController;
    public Resources resources;
    public Handler handler;
    public Toolbar toolbar;
    public ActionBarDrawerToggle drawerToggle;
    public ActionBar actionBar;
    public SubMenu navSubMenu;
    /**
     * Last user count written into the title; removeUser decrements it and shows the new value.
     */
    public int userCnt;
    public RelativeLayout containerEdit;
    public EditText editInput;
    RelativeLayout chatLayout;
    public LinearLayout scrollLayout;
    public ImageView btnImg;
    Animation aniBtnOn;
    Animation aniBtnOff;
    public RelativeLayout btnSend;
    public boolean btnOn;

    public int scrollHeight;
    public NestedScrollView scrollView;
    public int toolbarHeight;
    public int statusBarHeight;
    public Window mRootWindow;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Last y position, in pixels, applied to the input container by the layout listener; used to
     * skip repeated moves.
     */
    public float preEditY;
    /**
     * Keyboard state seen on the previous layout pass, so the listener only reacts when the
     * keyboard opens or closes.
     */
    public boolean preShow;
    LayoutInflater inflater;
    /**
     * Last message added to the list and its inflated layout; checkMsgRelay compares new messages
     * against preMsg, and hideTime acts on preMsgLayout.
     */
    public ChatInfo preMsg;
    public RelativeLayout preMsgLayout;
    public HashMap<String, Bitmap> imgMap;
    public String imgName;
    public int myImgCnt;
    public String[] imgNameArr = {
            "chat_img_default.png",
            "chat_img_1.png",
            "chat_img_2.png",
            "chat_img_3.png",
            "chat_img_4.png",

            "chat_img_25.png",
            "chat_img_31.png",
            "chat_img_37.png",
    };
    /**
     * Height of the input bar in virtual units, scaled by Define.scaleY wherever it becomes
     * pixels.
     */
    int inputHeight = 90;
    int editSpaceHeight = 0;
    int inputY;
    public long relayTime = 10000;
    AppCompatTextView tvTitle;

    /**
     * Takes the activity, main controller and handler from the controller, so those fields must
     * already be set on it.
     */
    public ChatUiHandler(ChatController controller) {
        chatController = controller;
        chatActivity = chatController.chatActivity;
        mainController = chatController.mainController;
        handler = chatController.handler;
    }

    public boolean onBack() {
        return false;
    }

    /**
     * The order matters: imgMap and inflater must exist before any message layout is built,
     * resources must be set before createView reads the status bar height, and createView must run
     * before setLayoutListener because the listener uses scrollView, containerEdit and inputY.
     */
    public void init() {
        imgMap = new HashMap<String, Bitmap>();
        myImgCnt = 0;
        setMyImg(mainController.menuController.mainMenu.userView.charImg);
        mRootWindow = chatActivity.getWindow();
        resources = chatController.resources;
        preShow = false;

        inflater = chatActivity.getLayoutInflater();
        createView();
        setLayoutListener();
    }

    public String getImgName() {
        return imgName;
    }

    public void setMyImg(String imgName) {
        this.imgName = imgName;
    }

    /**
     * The count is passed through the runnable's tag rather than the parameter, and the runnable
     * also stores it into the userCnt field before rewriting the title as the chat title string
     * followed by the count in parentheses.
     */
    public void setUserCnt(int cnt) {
        MyRunnable myRunnable = new MyRunnable() {
            @Override
            public void run() {
                super.run();
                int userCnt = (int) getTag("cnt");
                ChatUiHandler.this.userCnt = userCnt;
                String text = resources.getString(R.string.chat_title);
                tvTitle.setText(text + "(" + userCnt + ")");
            }
        };
        myRunnable.putTag("cnt", cnt);
        handler.post(myRunnable);
    }

    /**
     * Status bar and toolbar heights are measured before createInput, which needs statusBarHeight
     * to place the input bar. The message area gets the screen height minus toolbar, status bar
     * and scaled input bar: with surfaceHeight 1920, toolbar 168, status bar 72 and scaleY 2 that
     * is 1920 - 168 - 72 - 180 = 1500 px.
     */
    public void createView() {
        toolbar = (Toolbar) chatActivity.findViewById(R.id.toolbar);
        toolbarHeight = getActionBarSize();
        tvTitle = toolbar.findViewById(R.id.tvTitle);
        ImageView closeBtn = toolbar.findViewById(R.id.chat_toolbar_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chatActivity.finish();
            }
        });
        setViewVirSize(closeBtn, 60, 60);
        statusBarHeight = getStatusBarHeight();
        chatActivity.setSupportActionBar(toolbar);
        actionBar = chatActivity.getSupportActionBar();
        // Posted, so the initial title with a count of 0 appears on the handler's next pass.
        setUserCnt(0);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        createInput();

        btnOn = false;
        aniBtnOn = AnimationUtils.loadAnimation(chatActivity, R.anim.rotate);
        aniBtnOff = AnimationUtils.loadAnimation(chatActivity, R.anim.rotate_off);
        btnSend = (RelativeLayout) chatActivity.findViewById(R.id.chat_btn_send);
        btnSend.setBackgroundResource(R.mipmap.eltalk_sendbt_dim);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chatController.sendMsg();
            }
        });
        setViewVirSize(btnSend, inputHeight - 10, inputHeight - 10);

        btnImg = (ImageView) chatActivity.findViewById(R.id.chat_send_img);
        scrollView = (NestedScrollView) chatActivity.findViewById(R.id.chat_scroll);
        scrollLayout = (LinearLayout) chatActivity.findViewById(R.id.chat_scroll_layout);
        scrollHeight = (int) (Define.surfaceHeight - toolbarHeight - statusBarHeight - (inputHeight * Define.scaleY));
        changeScrollHeight(scrollHeight);
    }

    /**
     * inputY is worked out in virtual units and scaled back by setViewVirY: with surfaceHeight
     * 1920, scaleY 2 and status bar 72 it is 960 - 90 - 36 = 834, placed at 1668 px, which is the
     * bottom of the screen minus the input bar and status bar.
     */
    public void createInput() {
        inputY = (int) (Define.surfaceHeight / Define.scaleY - inputHeight - (statusBarHeight / Define.scaleY));
        containerEdit = (RelativeLayout) chatActivity.findViewById(R.id.chat_input_container);
        setViewVirY(containerEdit, inputY);
        // A width of -1 passes through unscaled, so the container takes MATCH_PARENT width.
        setViewVirSize(containerEdit, -1, inputHeight);
        editInput = (EditText) chatActivity.findViewById(R.id.chat_edit_input);
        editInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Define.chatMaxLength)});
        int padd = (int) (Define.scaleX * 5);
        editInput.setPadding(padd, padd, padd, padd);
        editInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Every edit makes the send icon visible and switches the send button between its
            // active and dimmed look depending on whether any text is left.
            @Override
            public void afterTextChanged(Editable editable) {
                btnImg.setVisibility(View.VISIBLE);
                String text = editInput.getText().toString();
                if (!text.isEmpty()) {
                    setBtnOn(true);
                } else {
                    setBtnOn(false);
                }
            }
        });
    }

    /**
     * Returning early when the state is unchanged keeps the rotate animation from restarting on
     * every keystroke while text stays non-empty.
     */
    public void setBtnOn(boolean isOn) {
        if (btnOn == isOn) return;
        if (isOn) {
            btnOn = true;
            btnSend.setBackgroundResource(R.mipmap.eltalk_sendbt);
            btnImg.startAnimation(aniBtnOn);
        } else {
            btnSend.setBackgroundResource(R.mipmap.eltalk_sendbt_dim);
            btnImg.startAnimation(aniBtnOff);
            btnOn = false;
        }
    }

    /**
     * The menu item id is the user's id with its first two characters removed, parsed as an
     * integer, so an id such as "u_17" gives 17 and a non-numeric remainder throws
     * NumberFormatException. The id is stored back on the user so changeNavImg and removeUser can
     * find the item later.
     */
    public void addUser(SubMenu menu, ChatUser user) {
        Bitmap charImg = getCharImg(user.img);
        BitmapDrawable charImgDraw = new BitmapDrawable(charImg);
        MenuItem item = menu.add(0, Integer.valueOf(user.id.substring(2)), user.order, user.name);
        item.setIcon(charImgDraw);
        user.setItemId(item.getItemId());
    }

    /**
     * Runs under the user-list lock so the user cannot be removed from userMap while its drawer
     * icon is being swapped; an unknown id or a drawer without the item leaves things as they are.
     */
    public void changeNavImg(final Bitmap charImg, String id) {
        synchronized (ChatController.CS_CHAT_USER_LIST) {
            ChatUser user = chatController.userMap.get(id);
            if (user == null) return;
            // The drawer item is looked up by the item id it was added with. Missing items are
            // ignored.
            if (navSubMenu != null) {
                MenuItem item = navSubMenu.findItem(user.itemId);
                if (item == null) return;
                BitmapDrawable charImgDraw = new BitmapDrawable(charImg);
                item.setIcon(charImgDraw);
            }
        }
    }

    /**
     * The drawer item is removed on the handler's thread; the decremented count is then posted
     * again through setUserCnt to refresh the title. A null user is ignored both here and inside
     * the runnable.
     */
    public void removeUser(ChatUser user) {
        if (user == null) return;
        synchronized (ChatController.CS_CHAT_USER_LIST) {
            MyRunnable myRunnable = new MyRunnable() {
                @Override
                public void run() {
                    super.run();
                    ChatUser user = (ChatUser) getTag("chatUser");
                    if (user == null) return;
                    if (navSubMenu == null) return;
                    navSubMenu.removeItem(user.itemId);
                    userCnt--;
                    setUserCnt(userCnt);
                }
            };
            myRunnable.putTag("chatUser", user);
            handler.post(myRunnable);
        }
    }

    /**
     * Only the size of the map is used; the drawer itself is not rebuilt here.
     */
    public void setUserList(HashMap<String, ChatUser> userList) {
        int cnt = userList.size();
        setUserCnt(cnt);
    }

    /**
     * Looks up the platform's status bar dimension; returns 0 when the system has no such
     * resource.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            result = resources.getDimensionPixelSize(resourceId);
        return result;
    }

    /**
     * Reads the theme's actionBarSize attribute in pixels, defaulting to 0, and recycles the
     * TypedArray as the API requires.
     */
    public int getActionBarSize() {
        TypedArray typedArray = chatActivity.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.actionBarSize});
        int actionBarSize = (int) typedArray.getDimension(0, 0);
        typedArray.recycle();
        return actionBarSize;
    }

    public String getInputText() {
        return editInput.getText().toString();
    }

    public void setInputText(String text) {
        editInput.setText(text);
    }

    /**
     * Merges with the previous message when checkMsgRelay matches: the previous bubble's time is
     * hidden so only the newest message in the run shows it, and messages from others are built
     * without name and avatar. Own messages are always built by createMsgLayoutMy. preMsg and
     * preMsgLayout are updated after the view is added so the next call compares against this one.
     */
    public void addChat(final ChatInfo chatInfo) {
        MyRunnable myRunnable = new MyRunnable() {
            @Override
            public void run() {
                ChatInfo chatInfo = (ChatInfo) getTag("chatInfo");
                boolean isRelay = checkMsgRelay(preMsg, chatInfo);
                RelativeLayout layout;
                if (chatInfo.isMe()) {
                    if (isRelay) {
                        hideTime(preMsgLayout);
                    }
                    layout = createMsgLayoutMy(chatInfo.msg, chatInfo.timeHM);
                } else {
                    if (isRelay) {
                        hideTime(preMsgLayout);
                        layout = createMsgLayout(chatInfo.id, null, chatInfo.msg, chatInfo.timeHM, null);
                    } else {
                        layout = createMsgLayout(chatInfo.id, chatInfo.name, chatInfo.msg, chatInfo.timeHM, chatInfo.img);
                    }
                }
                scrollLayout.addView(layout);
                scrollBottom();
                preMsgLayout = layout;
                preMsg = chatInfo;
            }
        };
        myRunnable.putTag("chatInfo", chatInfo);
        handler.post(myRunnable);
    }

    /**
     * Resetting preMsg and preMsgLayout keeps the first message after a clear from being merged
     * with, or hiding the time of, a view that is no longer in the list.
     */
    public void clearChat() {
        MyRunnable myRunnable = new MyRunnable() {
            @Override
            public void run() {
                scrollLayout.removeAllViews();
                preMsgLayout = null;
                preMsg = null;
            }
        };
        handler.post(myRunnable);
    }

    /**
     * Same merging rules as the single-message addChat, applied in list order, with one scroll to
     * the bottom after the whole batch rather than one per message.
     */
    public void addChat(final ArrayList<ChatInfo> chatList) {
        MyRunnable myRunnable = new MyRunnable() {
            @Override
            public void run() {
                ArrayList<ChatInfo> chatList = (ArrayList<ChatInfo>) getTag("chatList");
                for (int i = 0; i < chatList.size(); i++) {
                    ChatInfo chatInfo = chatList.get(i);
                    boolean isRelay = checkMsgRelay(preMsg, chatInfo);
                    RelativeLayout layout;
                    if (chatInfo.isMe()) {
                        if (isRelay) {
                            hideTime(preMsgLayout);
                        }
                        layout = createMsgLayoutMy(chatInfo.msg, chatInfo.timeHM);
                    } else {
                        if (isRelay) {
                            hideTime(preMsgLayout);
                            layout = createMsgLayout(chatInfo.id, null, chatInfo.msg, chatInfo.timeHM, null);
                        } else {
                            layout = createMsgLayout(chatInfo.id, chatInfo.name, chatInfo.msg, chatInfo.timeHM, chatInfo.img);
                        }
                    }
                    scrollLayout.addView(layout);
                    preMsgLayout = layout;
                    preMsg = chatInfo;
                }
                scrollBottom();
            }
        };
        myRunnable.putTag("chatList", chatList);
        handler.post(myRunnable);
    }

    public void hideTime(RelativeLayout layout) {
        TextView tvTime = layout.findViewById(R.id.chat_msg_time);
        tvTime.setVisibility(View.GONE);
    }

    /**
     * Two messages belong to one run when the previous one exists and both the sender id and the
     * hour-minute string are equal; for example two messages from the same id at "10:42" merge,
     * while one at "10:43" starts a new bubble with name and time.
     */
    public boolean checkMsgRelay(ChatInfo preMsg, ChatInfo chatInfo) {
        if (preMsg == null) return false;
        if (!preMsg.id.equals(chatInfo.id)) return false;
        if (!preMsg.timeHM.equals(chatInfo.timeHM)) return false;
        return true;
    }

    /**
     * Loads the named asset from image/common/ and caches the result, even when the loader returns
     * null.
     */
    public Bitmap loadImg(String imgName) {
        Bitmap img = ImageLoader.getAssetImage(chatActivity, "image/common/" + imgName);
        imgMap.put(imgName, img);
        return img;
    }

    /**
     * Returns the cached bitmap when the name is a key in imgMap, including a cached null, and
     * loads it otherwise, so each name is read from assets at most once until destroyImg or
     * destroyImgAll removes it.
     */
    public Bitmap getCharImg(String imgName) {
        Bitmap img;
        if (imgMap.containsKey(imgName)) {
            img = imgMap.get(imgName);
        } else {
            img = loadImg(imgName);
            imgMap.put(imgName, img);
        }
        return img;
    }

    /**
     * A null name builds a follow-up bubble: avatar and name are left untouched and the body is
     * indented by 10 + 65 + 10 virtual units, the avatar width plus its margins, so it lines up
     * under the first bubble's body. When a name is given, the avatar bitmap is also pushed to the
     * sender's drawer item through changeNavImg.
     */
    public RelativeLayout createMsgLayout(String id, String name, String msg, String timeHM, String img) {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.chat_msg, null);
        if (name != null) {
            ImageView imgView = layout.findViewById(R.id.chat_msg_img);
            setViewVirSize(imgView, 65, 64);
            RelativeLayout.LayoutParams imgparams = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
            imgparams.setMargins((int) (10 * Define.scaleX), (int) (10 * Define.scaleY), 0, 0);
            imgparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            imgparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // An empty image name falls back to a fixed profile image asset.
            if (img.isEmpty()) img = "co_profile1.png";
            Bitmap charImg = getCharImg(img);
            imgView.setImageBitmap(charImg);
            imgView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            changeNavImg(charImg, id);

            TextView tvId = layout.findViewById(R.id.chat_msg_id);
            tvId.setTextSize(TypedValue.COMPLEX_UNIT_PX, Define.scaleX * 23);
            tvId.setTextColor(Color.BLACK);
            RelativeLayout.LayoutParams idParams = (RelativeLayout.LayoutParams) tvId.getLayoutParams();
            idParams.setMargins((int) (14 * Define.scaleX), (int) (10 * Define.scaleY), 0, 0);
            idParams.addRule(RelativeLayout.RIGHT_OF, R.id.chat_msg_img);
            tvId.setText(name);
        }

        int bodyPadd = (int) (12 * Define.scaleX);
        TextView tvBody = layout.findViewById(R.id.chat_msg_body);
        tvBody.setTextSize(TypedValue.COMPLEX_UNIT_PX, 27 * Define.scaleX);
        tvBody.setTextColor(Color.BLACK);
        tvBody.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tvBody.setTypeface(mainController.menuController.fontLight);
        tvBody.setBackground(resources.getDrawable(R.drawable.chat_round_bg));
        tvBody.setPadding(bodyPadd, bodyPadd, bodyPadd, bodyPadd);
        RelativeLayout.LayoutParams chatParams = (RelativeLayout.LayoutParams) tvBody.getLayoutParams();
        if (name != null) {
            chatParams.setMargins((int) (14 * Define.scaleX), (int) (10 * Define.scaleY), 0, 0);
            chatParams.addRule(RelativeLayout.RIGHT_OF, R.id.chat_msg_img);
            chatParams.addRule(RelativeLayout.BELOW, R.id.chat_msg_id);
        } else {
            chatParams.setMargins((int) ((10 + 65 + 10) * Define.scaleX), (int) (10 * Define.scaleY), 0, 0);
        }
        // The message is passed through getNewLineText with a width of 400 and the same size 27
        // used for the body text.
        tvBody.setText(mainController.menuController.getNewLineText(msg, 400, 27, mainController.menuController.font));

        TextView tvTime = layout.findViewById(R.id.chat_msg_time);
        tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, (20 * Define.scaleX));
        tvTime.setTextColor(Color.parseColor("#636363"));
        RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) tvTime.getLayoutParams();
        timeParams.setMargins((int) (10 * Define.scaleX), 0, 0, 0);
        timeParams.addRule(RelativeLayout.RIGHT_OF, R.id.chat_msg_body);
        timeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvTime.setText(timeHM);

        return layout;
    }

    /**
     * Own messages are aligned to the right edge with the time placed to the left of the bubble,
     * and use a larger body size of 32 and a different bubble background.
     */
    public RelativeLayout createMsgLayoutMy(String msg, String timeHM) {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.chat_msg, null);
        int bodyPadd = (int) (12 * Define.scaleX);
        TextView tvBody = layout.findViewById(R.id.chat_msg_body);
        tvBody.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32 * Define.scaleX);
        tvBody.setTextColor(Color.BLACK);
        tvBody.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        tvBody.setTypeface(mainController.menuController.fontLight);
        tvBody.setBackground(resources.getDrawable(R.drawable.chat_round_bg_my));
        tvBody.setPadding(bodyPadd, bodyPadd, bodyPadd, bodyPadd);
        RelativeLayout.LayoutParams chatParams = (RelativeLayout.LayoutParams) tvBody.getLayoutParams();
        chatParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        chatParams.setMargins(0, (int) (10 * Define.scaleY), (int) (10 * Define.scaleX), 0);
        tvBody.setText(mainController.menuController.getNewLineText(msg, 400, 32, mainController.menuController.font));

        TextView tvTime = layout.findViewById(R.id.chat_msg_time);
        // Unlike the other bubble, the time size is set without a unit, so it is taken as scaled
        // pixels.
        tvTime.setTextSize(Define.scaleX * 7);
        tvTime.setTextColor(Color.parseColor("#636363"));
        RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) tvTime.getLayoutParams();
        timeParams.setMargins(0, (int) (10 * Define.scaleY), (int) (10 * Define.scaleX), 0);
        timeParams.addRule(RelativeLayout.LEFT_OF, R.id.chat_msg_body);
        timeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvTime.setText(timeHM);

        return layout;
    }

    /**
     * System messages are a plain centered text line across the full width; they do not touch
     * preMsg, so a following chat message can still merge with the message before the system line.
     */
    public void showSysMsg(String msg, int color) {
        MyRunnable myRunnable = new MyRunnable() {
            @Override
            public void run() {
                String msg = (String) getTag("msg");
                int color = (int) getTag("color");
                TextView sysMsg = new TextView(chatActivity);
                sysMsg.setText(msg);
                sysMsg.setGravity(Gravity.CENTER);
                sysMsg.setTextColor(color);
                sysMsg.setTextSize(12 * Define.scaleX);
                LinearLayout.LayoutParams sysMsgParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                sysMsg.setLayoutParams(sysMsgParams);
                scrollLayout.addView(sysMsg);
                scrollBottom();
            }
        };
        myRunnable.putTag("msg", msg);
        myRunnable.putTag("color", color);
        handler.post(myRunnable);
    }

    /**
     * Posting to the scroll view delays the scroll until after the pending layout, so views just
     * added are measured and the list really reaches the bottom.
     */
    public void scrollBottom() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Sizes are given in virtual units and multiplied by the scale factors; -1 is kept as is so
     * MATCH_PARENT still works. For example 80 x 80 with scaleX 1.5 and scaleY 2 gives 120 x 160
     * px. The view's layout params must be RelativeLayout params, and the view is made visible.
     */
    public void setViewVirSize(View view, int width, int height) {
        RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (width == -1) viewParams.width = width;
        else viewParams.width = (int) (width * Define.scaleX);
        if (height == -1) viewParams.height = height;
        else viewParams.height = (int) (height * Define.scaleY);
        view.setVisibility(View.VISIBLE);
        view.setLayoutParams(viewParams);
    }

    /**
     * Takes sizes already in pixels, with no scaling.
     */
    public void setViewSize(View view, int width, int height) {
        RelativeLayout.LayoutParams viewParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        view.setLayoutParams(viewParams);
        viewParams.width = width;
        viewParams.height = height;
        view.setVisibility(View.VISIBLE);
    }

    public void setViewVirY(View view, float y) {
        view.setY(y * Define.scaleY);
    }

    public void setViewY(View view, float y) {
        view.setY(y);
    }

    public void setViewVirX(View view, float x) {
        view.setX(x * Define.scaleX);
    }

    public void setViewX(View view, float x) {
        view.setX(x);
    }

    /**
     * On each global layout pass the visible window frame is measured; only a change of keyboard
     * state acts. When the keyboard opens, the input bar moves to just above it (frame bottom
     * minus scaled input height minus status bar) and the list shrinks to end there, minus the
     * toolbar, then scrolls to the bottom; when it closes, the bar returns to inputY and the list
     * to its full scrollHeight.
     */
    public void setLayoutListener() {
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = getKeyboardRect();
                float fy = rect.bottom - (inputHeight * Define.scaleY) - statusBarHeight;
                boolean isShow = isKeyboardShowing(rect);
                if (preShow == isShow) return;
                if (!isShow) {
                    fy = inputY * Define.scaleY;
                    changeScrollHeight(scrollHeight);
                } else {
                    changeScrollHeight((int) fy - toolbarHeight);
                    scrollBottom();
                }
                if (preEditY == fy) return;
                setViewY(containerEdit, fy);
                preEditY = fy;
                preShow = isShow;
            }
        };
        addKeyboardListener();
    }

    public void changeScrollHeight(int height) {
        RelativeLayout.LayoutParams scrollParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        setViewSize(scrollView, scrollParams.width, height);
    }

    /**
     * The keyboard counts as showing when the visible frame's bottom differs from the screen
     * height by more than 100 px in either direction; for example a bottom of 1100 on a 1920 px
     * surface gives 820 and returns true.
     */
    public boolean isKeyboardShowing(Rect rect) {
        int diff = (int) (rect.bottom - Define.surfaceHeight);
        if (diff < 0) diff *= -1;
        if (diff > 100) return true;
        else return false;
    }

    public void addKeyboardListener() {
        chatLayout = (RelativeLayout) chatActivity.findViewById(R.id.layout_chat);
        ViewTreeObserver viewTreeObserver = chatLayout.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * The window's visible display frame excludes the area covered by the soft keyboard, so its
     * bottom moves up while the keyboard is open.
     */
    public Rect getKeyboardRect() {
        Rect rect = new Rect();
        mRootWindow.getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect;
    }

    /**
     * Keys are collected first and removed after the loop, because removing from the map while
     * iterating its key set would throw ConcurrentModificationException. Null cache entries are
     * skipped for recycling but still removed.
     */
    public void destroyImgAll() {
        ArrayList<String> list = new ArrayList<>();
        for (String key : imgMap.keySet()) {
            if (imgMap.containsKey(key)) {
                Bitmap bitmap = imgMap.get(key);
                if (bitmap != null) bitmap.recycle();
                list.add(key);
            }
        }
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i);
            imgMap.remove(key);
        }
    }

    public void destroyImg(String key) {
        if (imgMap.containsKey(key)) {
            Bitmap bitmap = imgMap.get(key);
            bitmap.recycle();
        }
        imgMap.remove(key);
    }

    /**
     * Returning false tells NavigationView not to mark the tapped item as selected; the three ids
     * only show a short toast.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.item1:
                Toast.makeText(chatActivity, "item1 clicked..", Toast.LENGTH_SHORT).show();
                break;
            case R.id.item2:
                Toast.makeText(chatActivity, "item2 clicked..", Toast.LENGTH_SHORT).show();
                break;
            case R.id.item3:
                Toast.makeText(chatActivity, "item3 clicked..", Toast.LENGTH_SHORT).show();
                break;
        }
        return false;
    }

    /**
     * Dropping preMsg and preMsgLayout releases the last message views, and all cached character
     * bitmaps are recycled, so none of them may be drawn afterwards.
     */
    public void destroy() {
        preMsg = null;
        preMsgLayout = null;
        destroyImgAll();
    }
}
