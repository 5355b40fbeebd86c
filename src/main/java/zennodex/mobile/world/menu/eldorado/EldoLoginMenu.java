/*
 * Builds a login screen with two boxes: an app-account box at the top and an ID/password box below
 * it. init draws the background, then createLoginApp, then createLoginGb, then a description line.
 * The password box places two native Android EditText fields over drawn placeholder TextViews,
 * filling them from stored values. Each confirm button runs loginApp or loginGb. These talk to
 * serverController and record the login type through onSuccessLogin, and on a non-null result the
 * screen switches to eldoradoMain. startEldoradoGb and startEldoradoApp, called from EldoradoMain,
 * build a URL and open it with an ACTION_VIEW intent on the activity's handler.
 */
package zennodex.mobile.world.menu.eldorado;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.RelativeLayout;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.MyRunnable;
import zennodex.mobile.world.R;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.gl.TouchEvent;
import zennodex.mobile.world.menu.Menu;
import zennodex.mobile.world.menu.MenuParam;
import zennodex.mobile.world.menu.view.View;
import zennodex.mobile.world.menu.view.text.TextView;
import zennodex.mobile.world.server.ServerController;
import zennodex.mobile.world.user.UserInfo;

import java.math.BigInteger;
import java.security.SecureRandom;

public class EldoLoginMenu extends Menu {
    /**
     * These are the values onSuccessLogin writes to PATH_ELDORADO_AUTO. EldoradoMain.isLoginGb and
     * isLoginApp compare the stored value against them to choose a login path.
     */
    public static final String LOGIN_TYPE_GB = "gb";
    public static final String LOGIN_TYPE_APP = "app";

    public View base;

    public TextView tvId, tvPass;
    public TextView btnLoginGb;
    public TextView btnLoginApp;
    /**
     * These native fields are assigned only inside the runnable posted by createLoginGb. loginGb
     * and destroy dereference them, so that runnable must have run before either is called.
     */
    EditText editId, editPass;

    public EldoLoginMenu(MainController mainController) {
        super(mainController);

        dirName = "eldoradoLogin";
    }

    @Override
    public void init(MenuParam param) {
        super.init(param);

        menuController.setActionBar(this);

        setTitle();
        setBaseColor("#dfdfdf");

        //body
        base = new View("co_bg1.png", 12f, 92f, 696, 1176, mainController);
        addDraw(base);

        // createLoginApp queries the server for the linked app ID while it builds its box. A
        // NetworkError there only shows a toast, and init goes on to build the rest of the screen.
        createLoginApp();
        createLoginGb();

        //des
        TextView des = new TextView(-1, 75f, 142f, 570, 46, mainController);
        des.setTextColor("#242424");
        des.setText(R.string.eldorado_login_des, 30);
        addDraw(des);
    }

    public void setTitle() {
        setTitle(resources.getString(R.string.eldorado_login_title));
    }

    public void createLoginGb() {
        View box = new View("login_box2.png", 75F, 442F, 570, 234, mainController);
        addDraw(box);

        TextView title = new TextView(0f, 15f, 570, 46, mainController);
        title.setTextColor("#242424");
        title.setText(R.string.eldorado_login_gb_header, 30);
        box.addView(title);

        // loginGb returns null on every failure path and "id:pass" on success. Only a non-null
        // result moves on to eldoradoMain.
        btnLoginGb = new TextView("login_box2_okbt.png", 428f, 80f, 122, 134, mainController);
        btnLoginGb.setTextColor(Color.WHITE);
        btnLoginGb.setText(R.string.str_pop_confirm, 20);
        btnLoginGb.setAct(new Act() {
            @Override
            public void run() {
                super.run();

                String id = loginGb();
                if (id != null) {

                    menuController.startMenu(thisMenu, menuController.eldoradoMain, null);
                }
            }
        });
        box.addView(btnLoginGb);

        addTouch(btnLoginGb);

        TextView idHeader = new TextView(15f, 80f, 60, 62, mainController);
        idHeader.setTextColor("#242424");
        idHeader.setAlign(Paint.Align.RIGHT);
        idHeader.setText("ID", 30);
        box.addView(idHeader);

        tvId = new TextView(80f, 80f, 332, 62, mainController);
        tvId.setTextColor("#ba0c10");
        box.addView(tvId);

        TextView passHeader = new TextView(15f, 152f, 60, 62, mainController);
        passHeader.setTextColor("#242424");
        passHeader.setAlign(Paint.Align.RIGHT);
        passHeader.setText("PW", 30);
        box.addView(passHeader);

        tvPass = new TextView(80f, 152f, 332, 62, mainController);
        tvPass.setTextColor("#ba0c10");
        box.addView(tvPass);

        // EditText changes must run on the Android UI thread, so the setup is posted to the main
        // handler. Each field copies the size and absolute position of its placeholder TextView so
        // the native field covers the drawn one.
        mainController.handler.post(new Runnable() {
            @Override
            public void run() {
                editId = (EditText) activity.findViewById(R.id.eldo_login_id);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editId.getLayoutParams();
                editId.setLayoutParams(params);
                params.width = (int) tvId.width;
                params.height = (int) tvId.height;
                editId.setX(tvId.getAbsX());
                editId.setY(tvId.getAbsY());
                editId.setVisibility(android.view.View.VISIBLE);
                editId.setTextColor(Color.parseColor("#ba0c10"));
                editId.setTypeface(mainController.menuController.font);
                // The size is set in raw pixels: 30 design units multiplied by Define.scaleX, the
                // same 30 used for the drawn labels.
                editId.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * Define.scaleX);
                editId.setHint(R.string.eldorado_login_gb_id_hint);

                // The field is filled only when a saved value exists. A stored empty string leaves
                // it blank, so the hint shows.
                String savedId = fileHandler.loadValue(FileHandler.PATH_ELDORADO_GB_ID);
                if (!savedId.isEmpty()) {
                    editId.setText(savedId);
                }

                editPass = (EditText) activity.findViewById(R.id.eldo_login_pass);
                params = (RelativeLayout.LayoutParams) editPass.getLayoutParams();
                editPass.setLayoutParams(params);
                params.width = (int) tvPass.width;
                params.height = (int) tvPass.height;
                editPass.setX(tvPass.getAbsX());
                editPass.setY(tvPass.getAbsY());
                editPass.setVisibility(android.view.View.VISIBLE);
                editPass.setTextColor(Color.parseColor("#ba0c10"));
                editPass.setTypeface(mainController.menuController.font);
                editPass.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * Define.scaleX);
                editPass.setHint(R.string.eldorado_login_gb_pass_hint);

                String savedPass = fileHandler.loadValue(FileHandler.PATH_ELDORADO_GB_PASS);
                if (!savedPass.isEmpty()) {
                    editPass.setText(savedPass);
                }
            }
        });
    }

    public void createLoginApp() {
        // userInfo is captured as final so the button's Act can pass it to loginApp later.
        final UserInfo userInfo = serverController.userInfo;

        View box = new View("login_box1.png", 75F, 240F, 570, 162, mainController);
        addDraw(box);

        TextView notice = new TextView(0f, 15f, 570, 46, mainController);
        notice.setTextColor("#242424");
        notice.setText(R.string.eldorado_login_bgw_title, 30);
        box.addView(notice);

        TextView eldoId = new TextView(20f, 80f, 392, 62, mainController);
        eldoId.setTextColor("#ba0c10");
        box.addView(eldoId);

        // If getEldoradoIdApp throws, des stays empty, and the label is set to an empty string
        // after the network toast.
        String des = "";
        try {
            final String id = serverController.getEldoradoIdApp(userInfo.getId());
            // The server answers with the literal "empty" when no app account is linked. In that
            // case the $id placeholder is filled with the user's own ID instead of the linked one.
            if (id.equals("empty")) {
                des = resources.getString(R.string.eldorado_login_app_title).replace("$id", userInfo.getId());
            } else {
                des = resources.getString(R.string.eldorado_login_app_title).replace("$id", id);
            }
        } catch (NetworkError e) {
            mainController.showToast(R.string.str_network_error_body);
        }

        eldoId.setText(des, 30);

        btnLoginApp = new TextView("rp_inputbox_sendbt.png", 475f, 74f, 75, 68, mainController);
        btnLoginApp.setTextColor(Color.WHITE);
        btnLoginApp.setText(R.string.str_pop_confirm, 20);
        btnLoginApp.setAct(new Act() {
            @Override
            public void run() {
                super.run();

                String id = loginApp(userInfo, serverController);
                if (id != null) {

                    menuController.startMenu(thisMenu, menuController.eldoradoMain, null);
                }
            }
        });
        box.addView(btnLoginApp);
        addTouch(btnLoginApp);
    }

    /**
     * Reads both EditTexts, rejects an empty ID or password with a toast, verifies the pair
     * through checkGbAccount, and then links it to the current user. For example, ID "abc" and
     * password "x" that pass every check return "abc:x".
     */
    public String loginGb() {
        String id = editId.getText().toString();
        String pass = editPass.getText().toString();

        if (id.isEmpty()) {
            mainController.showToast(R.string.eldorado_login_error_empty_id);
            return null;
        } else if (pass.isEmpty()) {
            mainController.showToast(R.string.eldorado_login_error_empty_pass);
            return null;
        }

        boolean check;

        try {
            check = checkGbAccount(id, pass);
            if (check) {

                String getId = serverController.getEldoradoIdGb(id, serverController.userInfo.getId());
                // "empty" means no link exists yet, so one is created with type gb and an empty
                // final argument. "already" shows a toast and aborts. Any other answer is treated
                // as an existing link and continues.
                if (getId.equals("empty")) {
                    serverController.putEldoradoBgw(serverController.userInfo.getId(), id, pass, LOGIN_TYPE_GB, "");
                } else if (getId.equals("already")) {
                    mainController.showToast(R.string.eldorado_login_already_gb);
                    return null;
                }

                // The login type is saved before the credentials, so the auto-login type is
                // recorded even when saveValue of the ID or password does nothing.
                onSuccessLogin(LOGIN_TYPE_GB);

                if (!id.isEmpty()) {
                    fileHandler.saveValue(FileHandler.PATH_ELDORADO_GB_ID, id);
                }

                if (!pass.isEmpty()) {
                    fileHandler.saveValue(FileHandler.PATH_ELDORADO_GB_PASS, pass);
                }

                // A NetworkError from any of the server calls above skips all saving and returns
                // null through the catch.
                return id + ":" + pass;
            } else {
                return null;
            }
        } catch (NetworkError e) {
            e.printStackTrace();
            mainController.showToast(R.string.str_network_error_body);

            return null;
        }
    }

    /**
     * Only the final save has an effect. The stored type is what EldoradoMain reads to decide
     * between stored credentials and loginApp.
     */
    public void onSuccessLogin(String type) {
        switch (type) {
            case LOGIN_TYPE_APP:

                break;
            case LOGIN_TYPE_GB:

                break;
        }

        //로그인 정보 저장
        mainController.fileHandler.saveValue(FileHandler.PATH_ELDORADO_AUTO, type);
    }

    /**
     * Maps the server's answer string to a boolean, and only "ok" returns true. Each known error
     * shows its own toast; "id_error" reuses the empty-ID message. Any unrecognised answer returns
     * false without a toast.
     */
    public boolean checkGbAccount(String id, String pass) throws NetworkError {
        String result = serverController.checkGbAccount(id, pass);
        boolean ret;

        switch (result) {
            case "ok":
                ret = true;
                break;

            case "id_error":
                mainController.showToast(R.string.eldorado_login_error_empty_id);
                ret = false;
                break;

            case "pass_error":
                mainController.showToast(R.string.eldorado_login_error_empty_pass);
                ret = false;
                break;

            case "no_match_id":
                mainController.showToast(R.string.eldorado_login_error_no_id);
                ret = false;
                break;

            default:
                ret = false;
                break;
        }

        return ret;
    }

    /**
     * The ID, password and activity are passed through tags instead of being captured, and are
     * read back inside run on the activity's handler. The URL carries the URL-encoded ID and
     * password, plus a language word chosen by Define.isKR.
     */
    public void startEldoradoGb(final MainActivity activity, String id, String pass) {
        MyRunnable myRunnable = new MyRunnable() {
            @Override
            public void run() {
                String id = (String) getTag("id");
                String pass = (String) getTag("pass");

                MainActivity activity = (MainActivity) getTag("activity");

                String text = " 로그인 ";
                if (!Define.isKR()) text = " Login ";

                String url = Define.getEldoradoUrl(0) + "/login/login_check.php?eldorado_user_id=" + Uri.encode(id) +
                        "&eldorado_user_pw=" + Uri.encode(pass) +
                        "&language=" + text;

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            }
        };
        myRunnable.putTag("id", id);
        myRunnable.putTag("pass", pass);
        myRunnable.putTag("activity", activity);

        activity.handler.post(myRunnable);
    }

    /**
     * A fresh password is generated and sent to the server before anything is posted. If
     * updateEldoradoAppPass throws, nothing is opened and the NetworkError reaches the caller.
     */
    public void startEldoradoApp(final MainActivity activity, String eldoId) throws NetworkError {
        String pass = newAppPass();
        mainController.serverController.updateEldoradoAppPass(eldoId, pass);

        MyRunnable myRunnable = new MyRunnable() {
            @Override
            public void run() {
                String id = (String) getTag("id");
                MainActivity activity = (MainActivity) getTag("activity");

                // The password put in the URL is the one just registered by updateEldoradoAppPass,
                // so the page receives the same value the server now holds.
                String url = Define.getEldoradoUrl(0) + Define.eldoradoLoginPath + "?id=" + Uri.encode(id) + "&pass=" + Uri.encode((String) getTag("pass"));

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            }
        };
        myRunnable.putTag("id", eldoId);
        myRunnable.putTag("pass", pass);
        myRunnable.putTag("activity", activity);

        activity.handler.post(myRunnable);
    }

    /**
     * Returns the Eldorado ID to use, or null after any NetworkError. First it compares the
     * device's advertising ID with the stored memory ID. Then it either creates a new account or
     * signs in to the linked one.
     */
    public String loginApp(UserInfo userInfo, ServerController serverController) {
        String eldoId = null;

        try {
            String adId = serverController.getIdFromAdId();
            String memoryId = userInfo.getMemoryId();

            // The value "adidInit" skips the comparison. Any other value that differs from the
            // memory ID sends all three IDs to the server, shows a toast and ends the app's own
            // process.
            if (!adId.equals("adidInit") && !adId.equals(memoryId)) {

                serverController.putEldoradoLoginHack(adId, userInfo.getId(), memoryId);
                mainController.showToastTop(R.string.eldorado_login_hack);
                android.os.Process.killProcess(android.os.Process.myPid());

                return null;
            }

            // When no account is linked, a free ID is chosen through getRecommendId. It is created
            // with a new random password, then linked to the user with type app. Otherwise the
            // linked ID is signed in with loginEldorado.
            String appId = serverController.getEldoradoIdApp(userInfo.getId());
            if (appId.equals("empty")) {
                //생성한다.
                eldoId = getRecommendId(userInfo.getId());

                String pass = newAppPass();
                serverController.putEldoradoGb(eldoId, pass);
                serverController.putEldoradoBgw(userInfo.getId(), eldoId, pass, LOGIN_TYPE_APP, "");
            } else {
                eldoId = appId;

                serverController.loginEldorado(eldoId);
            }

            // onSuccessLogin runs only after both branches finish without a NetworkError. A
            // failure returns null without changing the stored login type.
            onSuccessLogin(LOGIN_TYPE_APP);
        } catch (NetworkError e) {
            e.printStackTrace();
            mainController.showToast(R.string.str_network_error_body);

            return null;
        }

        return eldoId;
    }

    /** A new random password for the app's Eldorado account, set again before each start. */
    private static String newAppPass() {
        // 130 random bits written in base 32 give at most 26 characters, 5 bits per digit. Leading
        // zero bits make the string shorter.
        return new BigInteger(130, new SecureRandom()).toString(32);
    }

    /**
     * Asks the server for a suggestion and repeats with each new suggestion until the server hands
     * back the ID it was given. For example, "kim" may yield "kim1", and if "kim1" then yields
     * "kim1", that value is returned. Each round is one network call.
     */
    public String getRecommendId(String id) throws NetworkError {
        String recommendId = mainController.serverController.getRecommendId(id);
        if (!recommendId.equals(id)) {
            return getRecommendId(recommendId);
        } else {
            return recommendId;
        }
    }

    @Override
    public void update() {

    }

    @Override
    public void draw(float[] viewMatrix) {
        super.draw(viewMatrix);

    }

    @Override
    public boolean onBack() {
        // Only when the base class reports the back press as handled does the screen return to
        // eldoradoMain.
        boolean result = super.onBack();

        if (result) {
            menuController.startMenu(thisMenu, menuController.eldoradoMain, null);
        }

        return result;
    }

    @Override
    public void loadTextures() {
        super.loadTextures();

    }

    @Override
    public View onTouch(TouchEvent event) {
        View view = super.onTouch(event);

        return view;
    }

    @Override
    public void destroy() {
        super.destroy();

        destroyActionBar();

        // The EditTexts are native views outside the drawn menu and stay on screen until hidden.
        // Hiding them is posted to the UI thread because they can only be changed there.
        mainController.handler.post(new Runnable() {
            @Override
            public void run() {

                editId.setVisibility(android.view.View.GONE);
                editPass.setVisibility(android.view.View.GONE);
            }
        });
    }

    public void destroyActionBar() {
        if (actionBar != null) {

        }
    }
}
