/*
 * Runs a name entry screen. It draws a description box, a white rectangle marking where a native
 * EditText from the activity layout is placed, and a confirm button. The button or the keyboard's
 * done/enter action calls sendName. That queues an Act on menuController, which sends the trimmed
 * text through serverController.putNameToServer and opens the main menu on "ok". The EditText is
 * not one of the menu's drawn views, so its placement, visibility and keyboard are changed through
 * posted Runnables. init must call createDes, createEdit and createBtn in that order, because each
 * is placed below the previous one's virtualBottom.
 */
package zennodex.mobile.world.menu.name;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.send.RoundButton;
import zennodex.mobile.world.menu.view.RectView;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextBox;
import zennodex.mobile.world.utility.UtilFunc;

public class SendNameMenuBak extends Menu {
    public RoundButton btnSend;
    /**
     * The placeholder drawn in the menu. The EditText copies its position and size, and it is
     * shown and hidden together with the edit container.
     */
    public RectView dummyView;
    TextBox tbDes;
    public Handler handler;
    public EditText editCode;

    public RelativeLayout containerEdit;
    public SendNameMenuBak(MainController c) {
        super(c);
        dirName = "sendName";
    }

    @Override
    public void init(final MenuParam _param) {
        super.init(_param);

        // The handler is cached before createEdit, because showKey and hideKey post to it.
        handler = mainController.handler;
        menuController.setActionBar(thisMenu);
        setBaseColor(41, 41, 41);

        createDes();
        createEdit();
        createBtn();
    }

    public void createDes() {
        int desW = 600;
        int desH = 100;
        // desW / 2 is integer division, so 600 gives desX = virtualCenterX - 300, centering the
        // box.
        float desX = Define.virtualCenterX - desW / 2;
        float desY = 150;
        tbDes = new TextBox("des_back.png", desX, desY, desW, desH, mainController);
        tbDes.setText(resources.getString(R.string.send_name_des), 30, -1);
        addDraw(tbDes);
    }

    public void createEdit() {
        float margin = 50;
        int w = 600;
        int h = 150;
        float x = UtilFunc.getAlignVirtualCenterX(w);
        // Placed 50 below the description box, so tbDes must already exist.
        float y = tbDes.virtualBottom + margin;
        dummyView = new RectView(x, y, w, h, mainController);
        dummyView.setColor(0xffffffff);
        addDraw(dummyView);

        containerEdit = (RelativeLayout) activity.findViewById(R.id.container_edit_tvcode);
        editCode = (EditText)containerEdit.findViewById(R.id.edit_tvcode);
        // The native EditText is set up inside a Runnable posted to mainController.handler. Its x
        // and y come from dummyView.x and y, and its size from dummyView's width and height.
        mainController.handler.post(new Runnable() {
            @Override
            public void run() {
                editCode.setX(dummyView.x);
                editCode.setY(dummyView.y);
                editCode.setTypeface(mainController.menuController.font);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) dummyView.width, (int) dummyView.height);
                editCode.setLayoutParams(lp);

                editCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                        // Submits on the IME done action or an Enter key-down. The listener
                        // returns true in every case, so every editor action is reported as
                        // handled.
                        if (actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                            sendName();
                        }
                        return true;
                    }
                });
            }
        });
        // showKey posts to the same handler, so its Runnable is queued behind the setup Runnable
        // above.
        showKey();
    }

    public void createBtn() {
        float margin = 50;
        int w = 600;
        int h = 100;
        float x = UtilFunc.getAlignVirtualCenterX(w);
        // Placed 50 below dummyView, so createEdit must run first.
        float y = dummyView.virtualBottom + margin;
        btnSend = new RoundButton(x, y, w, h, mainController);
        btnSend.tvText.setText(R.string.str_pop_confirm, 45);
        btnSend.setVisible(true);
        addDraw(btnSend);
        btnSend.setAct(new Act(){
            @Override
            public void run() {
                super.run();
                sendName();
            }
        });
        addTouch(btnSend);
    }

    public void sendName() {
        // The text is read and trimmed now, but the server call happens only when menuController
        // runs the queued event.
        String code = editCode.getText().toString();
        if(code!=null) {
            code = code.trim();
        }

        final String finalCode = code;
        Act act = new Act(){
            @Override
            public void run() {
                super.run();
                String code = (String)getTag("code");
                // A null or empty result is handled as a network error. "ok" shows the success
                // toast and opens the main menu, and any other string shows the failure toast.
                String result = serverController.putNameToServer(code);
                if(result!=null&&!result.isEmpty()) {
                    if(result.equals("ok")) {
                        mainController.showToastTop(R.string.send_name_success);
                        startMain();
                    } else {
                        mainController.showToastTop(R.string.send_name_fail);
                    }
                } else {
                    serverController.showNetworkError(false, "sendName");
                }
            }
        };
        // The trimmed text reaches the act through the "code" tag, which its run method reads
        // back.
        act.putTag("code", finalCode);
        menuController.addEvent(act);
    }

    public void startMain() {
        menuController.startMenu(thisMenu, menuController.mainMenu, null);
    }

    public void showEditID() {
        dummyView.setVisible(true);
        // View.post runs the visibility change on the UI thread, while dummyView changes at once.
        containerEdit.post(new Runnable() {
            @Override
            public void run() {
                containerEdit.setVisibility(android.view.View.VISIBLE);
            }
        });
    }

    public void showKey() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showEditID();
                // Focus is requested before showSoftInput so the keyboard attaches to editCode.
                editCode.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editCode, InputMethodManager.SHOW_FORCED);
            }
        });
    }

    public void hideEditID() {
        dummyView.setVisible(false);
        containerEdit.post(new Runnable() {
            @Override
            public void run() {
                // The typed text is cleared along with hiding the container, so the field is empty
                // the next time it is shown.
                editCode.setText("");
                containerEdit.setVisibility(android.view.View.GONE);
            }
        });
        hideKey();
    }

    public void hideKey() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Guards the keyboard call in case editCode was never looked up.
                if (editCode != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editCode.getWindowToken(), 0);
                }
            }
        });
    }

    @Override
    public void update() {

    }


    @Override
    public void draw(float[] MVPMatrix) {
        super.draw(MVPMatrix);
    }

    @Override
    public boolean onBack() {
        boolean result = super.onBack();
        // The edit box is hidden and the main menu started only when super.onBack returns true.
        // That same value is returned to the caller.
        if(result) {
            hideEditID();
            menuController.startMenu(thisMenu, menuController.mainMenu, null);
        }

        return result;
    }

    @Override
    public void loadTextures() {
        super.loadTextures();
    }

    @Override
    public View onTouch(TouchEvent event) {
        View touched = super.onTouch(event);
        return touched;
    }

    @Override
    public void destroy() {
        super.destroy();

        destroyActionBar();
        // After the base teardown, the native edit box and keyboard are hidden too, since they
        // belong to the activity layout and not to this menu's drawn views.
        hideEditID();
    }

    public void destroyActionBar() {
        if(actionBar!=null) {
        }
    }

}
