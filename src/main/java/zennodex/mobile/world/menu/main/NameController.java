/*
 * Drives the in-game name edit box, an Android EditText laid over a placeholder view, and the
 * check-and-save flow for a new name. init must run after construction to pick up the activity,
 * handler and server controller. createEdit must have run before showEditName or isEditShow, which
 * use editName without a null check. The edit box's Done, Next or Enter action queues
 * startChangeName. On closing the box, startChangeName checks the text locally, asks the server
 * whether the name is taken, and on success stores the name and refreshes the visible labels.
 */
package zennodex.mobile.world.menu.main;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.menu.profile.ProfileMenu;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.server.ServerController;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class NameController {
    public static final String TAG = "NameController";

    public MainActivity activity;
    public MainController mainController;
    public Handler handler;
    public ServerController serverController;
    public EditText editName;
    public float editX;
    public float editY;
    public int editWidth;
    public int editHeight;
    public View dummyView;
    public ProfileMenu profileMenu;

    public NameController(ProfileMenu profileMenu) {
        this.profileMenu = profileMenu;
        mainController = profileMenu.mainController;
    }

    public void init() {
        activity = mainController.activity;
        handler = activity.handler;
        serverController = mainController.serverController;
    }

    public void createEdit(View dummy) {
        this.dummyView = dummy;

        // Widget setup is posted to the main controller's handler, so editName stays null until
        // this runnable has run.
        mainController.handler.post(new Runnable() {
            @Override
            public void run() {
                editName = (EditText) activity.findViewById(R.id.edit_name);
                editName.setX(dummyView.getAbsX());
                editName.setY(dummyView.getAbsY());
                editName.setTypeface(mainController.menuController.font);
                // Position comes from the placeholder's absolute coordinates and size from its
                // width and height.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) dummyView.width, (int) dummyView.height);
                editName.setLayoutParams(layoutParams);

                InputFilter[] FilterArray = new InputFilter[1];
                // Limits the typed length to Define.nameMaxLength characters.
                FilterArray[0] = new InputFilter.LengthFilter(Define.nameMaxLength);
                editName.setFilters(FilterArray);

                editName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT
                                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                            // Validation is queued as an Act on the main controller's event queue
                            // rather than run inside the editor callback.
                            Act checkNameAct = new Act() {
                                @Override
                                public void run() {
                                    super.run();
                                    startChangeName();
                                }
                            };
                            mainController.addEvent(checkNameAct);
                        }
                        // Returns true for every editor action, including ones that do not trigger
                        // a name change.
                        return true;
                    }
                });
            }
        });
    }

    public void startChangeName() {
        if (isEditShow()) {
            hideEditName();
            String name = editName.getText().toString();
            // Users still on the default name go through the full check; everyone else gets
            // showNameRubyPop with the typed text.
            if (serverController.userInfo.isDefaultName()) {
                checkName(name);
            } else {
                profileMenu.showNameRubyPop(name);
            }
        } else {
            showEditName();
        }
    }

    public boolean checkName(String str) {
        // Spaces are rejected here, before checkWrongWord, which would otherwise strip them.
        if (str.isEmpty() || str.contains(" ")) {
            mainController.showToastTop(R.string.str_name_no_empty);
            return false;
        }

        // checkWrongWord returns true when the name is allowed.
        if (checkWrongWord(str)) {
            if (checkSameName(str)) {
                changeName(str);
                return true;
            } else {
                return false;
            }
        } else {
            mainController.showToastTop(R.string.str_name_wrong);
        }
        return false;
    }

    public boolean checkSameName(String str) {
        // An "overlap" reply means the name is taken and any other non-empty reply accepts it; a
        // null or empty reply shows the network toast.
        String serverRes = mainController.serverController.requestSameName(str);

        if (serverRes != null && !serverRes.isEmpty()) {
            if (serverRes.equals("overlap")) {
                mainController.showToastTop(R.string.str_name_same);
                return false;
            } else {
                return true;
            }
        } else {
            mainController.showToastTop(R.string.str_network_state);
        }
        return false;
    }

    public boolean isEditShow() {
        return editName.getVisibility() == android.view.View.VISIBLE;
    }

    public void changeName(String name) {
        // The local name is set first, and the ranking rename is queued as a separate event.
        serverController.userInfo.name = name;
        mainController.showToastTop(R.string.str_name_success);

        Act changeRankingAct = new Act() {
            @Override
            public void run() {
                super.run();
                serverController.changeRankingName();
            }
        };
        mainController.addEvent(changeRankingAct);

        serverController.updateUserData("이름 설정 : " + name);
        hideEditName();

        // The current menu's user label is refreshed when it has one; the profile name box only
        // when the profile menu is current.
        if (mainController.menuController.curMenu.userView != null)
            mainController.menuController.curMenu.userView.tvName.setText(name, 35);

        if (mainController.menuController.curMenu == profileMenu) {
            profileMenu.nameBox.setName(serverController.userInfo.name);
        }
    }

    public void hideEditName() {
        // The profile name display changes at once, while the edit box change is posted.
        profileMenu.showName(false);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // This guard covers calls made before createEdit's runnable has set editName.
                if (editName != null) {
                    editName.setVisibility(android.view.View.GONE);
                    editName.setText("");
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
                }
            }
        });
    }

    public boolean checkWrongWord(String name) {
        ArrayList<String> exceptionList = Define.exceptionNames;

        if (name == null)
            return false;

        name = name.replace(" ", "");

        // Allows ASCII letters, Hangul syllables 가 to 힣 and digits; the * also matches an empty
        // string, which the length check below rejects.
        String regex = "^[a-zA-Z가-힣0-9]*$";

        if(!Pattern.matches(regex, name)) {
            return false;
        }

        boolean result = name.length() != 0;
        for (int i = 0; i < exceptionList.size(); i++) {
            String compare = exceptionList.get(i);
            // Rejects any name that contains a listed word as a substring.
            if (name.contains(compare)) {
                result = false;
                break;
            }
        }

        // reject names that contain every character of a listed word, in any order
        for (int i = 0; i < Define.exceptionNameContains.size(); i++) {
            String compare = Define.exceptionNameContains.get(i);

            boolean match = false;

            // Example: for the word "ab", the name "bxa" contains both characters and is rejected.
            // An empty word leaves match false and never rejects.
            for (int j = 0; j < compare.length(); j++) {
                if (name.contains(String.valueOf(compare.charAt(j)))) {
                    match = true;
                } else {
                    match = false;
                    break;
                }
            }

            if (match) {
                result = false;
                break;
            }
        }

        return result;
    }

    public void showEditName() {
        profileMenu.showName(true);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // No null check here, so createEdit's runnable must already have run.
                editName.setVisibility(android.view.View.VISIBLE);
                editName.requestFocus();

                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editName, InputMethodManager.SHOW_FORCED);
            }
        });
    }

    public void clearEdit() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (editName != null) {
                    editName.setText("");
                }
            }
        });
    }
}
