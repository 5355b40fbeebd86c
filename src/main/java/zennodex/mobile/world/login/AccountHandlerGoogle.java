/*
 * Drives Google sign-in for the game and turns the signed-in email into a loaded or newly created
 * server account. The flow runs in this order: login() starts the Google sign-in screen,
 * onActivityResult() passes the account to Firebase, and a successful Firebase sign-in calls
 * startGame(). startGame() queues work on the GL renderer, and that work runs loginValue() to
 * check for clone apps, ID mismatches and duplicates before it loads or creates the user. The
 * stored email and local ID in FileHandler, together with the bCheckId flag, carry state between
 * these calls. Clone detection, device checks and app-data wiping are helpers around this flow.
 */
package zennodex.mobile.world.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.MyDialogListener;
import zennodex.mobile.world.MyRunnable;
import zennodex.mobile.world.R;
import zennodex.mobile.world.exception.CloneApp;
import zennodex.mobile.world.exception.DuplicateUser;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.exception.NoMatchDevice;
import zennodex.mobile.world.server.ServerController;
import zennodex.mobile.world.user.UserInfo;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AccountHandlerGoogle{
    public static String TAG="GoogleAccountHandler";
    public MainController mainController;

    private FirebaseAuth mAuth;
    /**
     * Rebuilt with the same options in both login() and logout(), so it is only valid after one of
     * them has run.
     */
    GoogleSignInClient mGoogleSignInClient;

    public Context context;
    public ServerController serverController;
    public FileHandler fileHandler;

    public TextView tvLocalId;
    public RelativeLayout containerLogin;
    public SignInButton loginBtn;
    public TextView tvLoginPolicy;

    public MainActivity activity;
    public UserInfo userInfo;
    public String id;
    public String gmail;
    /**
     * Set on the first successful Firebase sign-in so that later completions only log and do not
     * start the game a second time; init(), destroy() and a failed sign-in reset it to false.
     */
    boolean bCheckId;
    public String mail;

    public AccountHandlerGoogle(MainController controller) {
        mainController=controller;
    }
    /**
     * Must run after MainController has its serverController, fileHandler and activity, because
     * every later method uses the references copied here. View styling is posted to each view's
     * message queue so that it runs on the UI thread after the view is attached.
     */
    public void init() {
        setMail(null);
        bCheckId=false;
        serverController = mainController.serverController;
        context = mainController.context;
        fileHandler = mainController.fileHandler;
        activity = mainController.activity;
        containerLogin = activity.findViewById(R.id.container_google_login);
        tvLoginPolicy = containerLogin.findViewById(R.id.tv_login_policy);
        tvLoginPolicy.post(new Runnable() {
            @Override
            public void run() {
                tvLoginPolicy.setText(R.string.login_policy);
            }
        });
        tvLoginPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Define.policyUrl));
                activity.startActivity(intent);
                // Opening the policy page is also reported to the server as a user-data event.
                serverController.updateUserData("개인정보처리 확인");
            }
        });
        loginBtn=activity.findViewById(R.id.sign_in_button);
        loginBtn.post(new Runnable() {
            @Override
            public void run() {
                loginBtn.setSize(SignInButton.SIZE_WIDE);
                loginBtn.setColorScheme(SignInButton.COLOR_DARK);
            }
        });
        tvLocalId = activity.findViewById(R.id.login_id);
        tvLocalId.post(new Runnable() {
            @Override
            public void run() {
                // Size and margins are scaled by the Define factors, so 26 px becomes 52 px when
                // scaleX is 2.
                tvLocalId.setTextSize(TypedValue.COMPLEX_UNIT_PX, Define.scaleX * 26f);
                tvLocalId.setTextColor(Color.BLACK);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvLocalId.getLayoutParams();
                lp.setMargins((int) (Define.scaleX * 10.0f), 0, 0, (int) (Define.scaleY * 10.0f));
                tvLocalId.setLayoutParams(lp);
            }
        });

        mAuth = FirebaseAuth.getInstance();

        loginBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    /**
     * Returns true when the user's data was loaded or created, and false on any rejection. The
     * nested try blocks control where each exception ends up: DuplicateUser and CloneApp set the
     * result to false and are rethrown to the outermost handlers, which show a toast and finish
     * the app. NetworkError is handled one level out, so updateRunCount is skipped. The progress
     * dialog is hidden on every exit path.
     */
    public boolean loginValue(String appNames, String email) {
        mainController.showProgressDialog();
        boolean retBoolean=true;
        // set once the user data has been loaded or created
        boolean userLoaded=false;
        String tmpId = fileHandler.loadValue(fileHandler.pathID);
        try {
            try {
                try {
                    try{
                        try {
                            // Only the two Play Services exceptions are caught and printed here;
                            // an IOException goes to the outer handler.
                            AdvertisingIdClient.getAdvertisingIdInfo(context);
                        } catch (GooglePlayServicesNotAvailableException e) {
                            e.printStackTrace();
                        } catch (GooglePlayServicesRepairableException e) {
                            e.printStackTrace();
                        }
                        String adId = getAdId();
                        String pkgName = checkClonePackage(mainController.appNames,adId);
                        // A local ID listed in exceptCloneUser cancels the clone result, so that
                        // user is never treated as a clone.
                        if (tmpId!=null&&!tmpId.isEmpty()&&Define.exceptCloneUser.contains(tmpId)) {
                            pkgName = null;
                        }
                        if (pkgName != null) {
                            // A clone is rejected whenever isCloneKr is set. If isCloneKr is not
                            // set, a clone is rejected only outside the KR region and is let
                            // through inside it.
                            if(Define.isCloneKr) throw new CloneApp(pkgName);
                            else if (!Define.isKR()) throw new CloneApp(pkgName);
                        }
                        // The server compares the local ID, the email and the ad ID. "diff" and
                        // "adid" both sign the user out and queue a blocking dialog whose button
                        // finishes the app.
                        String result=mainController.serverController.checkValue(tmpId,email,"id","email","adid",adId);
                        if(result.equals("diff")) {
                            logout();
                            setMail(null);
                            Act act = new Act() {
                                @Override
                                public void run() {
                                    super.run();
                                    MyDialogListener listener=new MyDialogListener(){
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            super.onClick(dialog, which);
                                            mainController.finish("이메일ID/로컬ID 불일치 종료");
                                        }
                                    };
                                    mainController.showDialog(R.string.login_duplicate_title, R.string.diff_ID_local_server, listener);
                                }
                            };
                            // The dialog is queued as an Act on the renderer instead of being
                            // shown directly, which matches how startGame schedules this method.
                            mainController.activity.mainGLSurfaceView.mRenderer.addAct(act);
                            // setMail(null) only clears the field, so the stored email is cleared
                            // here explicitly; without this, checkLogin would sign the user in
                            // again on the next launch.
                            mainController.fileHandler.saveValue(fileHandler.pathEmail, null);
                            mainController.hideProgressDialog();
                            return false;
                        }else if(result.equals("adid")) {
                            logout();
                            setMail(null);
                            Act act = new Act() {
                                @Override
                                public void run() {
                                    super.run();
                                    MyDialogListener listener = new MyDialogListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            super.onClick(dialog, which);
                                            mainController.finish("중복 ADID 아이디 생성 종료");
                                        }
                                    };
                                    mainController.showDialog(R.string.dupl_adid_title, R.string.dupl_adid_des, listener);
                                }
                            };
                            mainController.activity.mainGLSurfaceView.mRenderer.addAct(act);
                            mainController.fileHandler.saveValue(fileHandler.pathEmail, null);
                            mainController.hideProgressDialog();
                            return false;
                        }
                        // With no local ID, the server is first asked for an existing account
                        // bound to this email. "none" means there is no such account and a new one
                        // is requested.
                        if (tmpId == null || (tmpId != null && tmpId.isEmpty())) {
                            String uuid = serverController.requestUserDataFromEmail(email);//email request user data
                            if (!uuid.equals("none")) {
                                serverController.userInfo=new UserInfo(mainController);
                                serverController.userInfo.setDataFromPhone(uuid);
                                fileHandler.saveValue(fileHandler.pathID, serverController.userInfo.getId());
                            } else {
                                // A duplicate IP blocks account creation before any ID is
                                // requested.
                                if (serverController.duplicateIP(appNames)) {
                                    throw new DuplicateUser();
                                }
                                String id = serverController.requestNewID(appNames);
                                // A null or empty ID from the server is treated as a network
                                // failure, so no half-created user is saved.
                                if (id != null && !id.isEmpty()) {
                                    serverController.userInfo=new UserInfo(mainController);
                                    serverController.userInfo.initData(id,email);
                                    serverController.updateUserData("신규 사용자");
                                    serverController.updateNewCount();
                                    fileHandler.saveValue(fileHandler.pathID, serverController.userInfo.getId());
                                    // New accounts start with both alarms switched on.
                                    mainController.putValue("alarmEgg","on");
                                    mainController.putValue("alarmRoulette","on");
                                } else {
                                    throw new NetworkError();
                                }
                            }
                        } else {
                            // A known local ID loads its data directly, with no email lookup.
                            mainController.serverController.getUserData(tmpId);
                        }
                        userLoaded=true;
                    }catch (DuplicateUser duplicateUser){
                        retBoolean=false;
                        throw duplicateUser;
                    }
                }catch (CloneApp e) {
                    retBoolean=false;
                    throw e;
                }
                serverController.updateRunCount(tmpId);
            } catch (NetworkError e) { //server error
                serverController.showNetworkError(true, "login" + e.toString());
                retBoolean=userLoaded;
            }
        }catch (IOException e) {
            retBoolean=userLoaded;
            e.printStackTrace();
        }catch (CloneApp cloneApp){
            mainController.showToast(R.string.clone_app_title);
            mainController.finish(tmpId,"clone app:"+cloneApp.toString());
        }catch (DuplicateUser duplicateUser){
            mainController.showToast(R.string.str_duplicate_user);
            mainController.finish(tmpId,"중복 사용자 생성 종료");
        }
        mainController.hideProgressDialog();
        return retBoolean;
    }

    /**
     * A stored email means the user signed in before, so the login panel is hidden. With
     * bLoginWithFire the Google and Firebase sign-in is repeated; otherwise the stored email goes
     * straight to startGame. With no stored email the panel is shown and the progress dialog is
     * force-closed.
     */
    public void checkLogin() {
        String email = fileHandler.loadValue(fileHandler.pathEmail);

        if (email != null && !email.isEmpty()) {
            containerLogin.post(new Runnable() {
                @Override
                public void run() {
                    containerLogin.setVisibility(View.GONE);
                }
            });
            if(Define.bLoginWithFire){
                login();
            }else {
                startGame(email);
            }
        } else {
            containerLogin.post(new Runnable() {
                @Override
                public void run() {
                    containerLogin.setVisibility(View.VISIBLE);
                    mainController.hideProgressDialogForce();
                }
            });
        }
    }

    /**
     * Sends the log text to the server on a new thread, passing it through the runnable's tag so
     * the network call stays off the caller's thread.
     */
    public void updateLog(String log){
        MyRunnable runnable=new MyRunnable(){
            @Override
            public void run() {
                String email = fileHandler.loadValue(fileHandler.pathEmail);
                String data=(String)getTag("log");
                mainController.serverController.sendErrorLog(data);
            }
        };
        runnable.putTag("log",log);
        new Thread(runnable).start();
    }

    /**
     * The result arrives in onActivityResult with request code 5001, so the activity must forward
     * its results to this object.
     */
    public void login(){
        mainController.showProgressDialog();
        containerLogin.post(new Runnable() {
            @Override
            public void run() {
                containerLogin.setVisibility(View.GONE);
            }
        });
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(Define.webClientId)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, 5001);
    }
    /**
     * Signs out of both Firebase and the Google client. A fresh client is built because
     * mGoogleSignInClient may still be unset if login() never ran.
     */
    public void logout(){
        FirebaseAuth.getInstance().signOut();
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(Define.webClientId)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
        mGoogleSignInClient.signOut();
    }

    /**
     * Only requests with code 5001, the code used by login(), are handled. On an ApiException the
     * login panel is shown again and the progress dialog is closed. The error is sent to the
     * server only when userInfo is set.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 5001) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);

            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);

            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                Log.w(TAG, "Google sign in failed", e);
                String errorLog=Log.getStackTraceString(e);
                // The toast asking for a Google services update is chosen by searching the stack
                // trace text for this code.
                if(errorLog.contains("12500")){
                    mainController.showToast(R.string.login_update_google_service);
                }
                if(userInfo!=null){
                    updateLog(errorLog);
                }
                containerLogin.post(new Runnable() {
                    @Override
                    public void run() {
                        containerLogin.setVisibility(View.VISIBLE);
                        mainController.hideProgressDialogForce();
                    }
                });
                mainController.hideProgressDialog();
            }
        }
    }

    /**
     * Stores the email and queues an Act on the renderer, so loginValue runs in the renderer's act
     * queue and not in the sign-in callback. The email travels as a tag because the Act reads it
     * when it runs. The game starts and the logo is hidden whether or not login succeeded; only
     * the completion flag differs.
     */
    public void startGame(String email) {
        setMail(email);
        Act act = new Act() {
            @Override
            public void run() {
                super.run();
                String data = (String) getTag("email");
                if (loginValue(mainController.makeAppsNames(), data)) {
                    setLoginComplete(true);
                } else {
                    setLoginComplete(false);
                }
                mainController.startGame(data);
                mainController.hideLogo();
            }
        };
        act.putTag("email", email);
        mainController.activity.mainGLSurfaceView.mRenderer.addAct(act);
    }

    /**
     * Writes a static flag on MainController, so the result is shared by every controller
     * instance.
     */
    public void setLoginComplete(boolean data) {
        MainController.bCompleteLogin = data;
    }

    /**
     * Exchanges the Google ID token for a Firebase credential. The listener is tied to the
     * activity's lifecycle, and on success the Firebase user's email, not the Google account's, is
     * passed to startGame.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        // Once one completion has started the game, any later completion is only
                        // logged, so loginValue runs at most once per session until the flag is
                        // reset.
                        if(bCheckId){
                            updateLog("bCheckId:"+bCheckId);
                        }else {
                            if (task.isSuccessful()) {
                                bCheckId = true;
                                Log.d(TAG, "signInWithCredential:success");
                                FirebaseUser user = mAuth.getCurrentUser();
                                String data = user.getEmail();
                                startGame(data);
                                containerLogin.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        containerLogin.setVisibility(View.GONE);
                                    }
                                });
                            } else {
                                // If sign in fails, display a message to the user.
                                Log.w(TAG, "signInWithCredential:failure", task.getException());
                                String errorLog=Log.getStackTraceString(task.getException());
                                // This needs a view with id main_layout in the activity's layout.
                                Snackbar.make(activity.findViewById(R.id.main_layout), "Authentication Failed.", Snackbar.LENGTH_SHORT).show();
                                bCheckId = false;
                                updateLog("Authentication Failed:"+errorLog);
                                containerLogin.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        containerLogin.setVisibility(View.VISIBLE);
                                        mainController.hideProgressDialogForce();
                                    }
                                });

                            }
                            mainController.hideProgressDialog();
                        }
                    }
                });
    }

    /**
     * Saves a non-null email to storage; a null email clears only the in-memory field.
     */
    public void setMail(String data) {
        mail = data;
        if (data != null)
            fileHandler.saveValue(fileHandler.pathEmail, data);
    }

    public String getMail() {
        return mail;
    }

    public void destroy() {
        bCheckId = false;
    }

    /**
     * Returns the advertising ID prefixed with "AD:", so an ID "x" becomes "AD:x". If Play
     * Services fails, or returns a null ID, it shows a toast and throws NetworkError; in the
     * null-ID case the message is empty.
     */
    public String getAdId() throws NetworkError {
        String errorMsg = "";
        String adid = null;
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            String adId = adInfo.getId();
            if (adId != null) adid = "AD:" + adId;
        } catch (GooglePlayServicesNotAvailableException e) {
            errorMsg = "GooglePlayServicesNotAvailable. please change to enable";
        } catch (IOException e) {
            errorMsg = "GooglePlayServices is the old version. please update";
        } catch (NoClassDefFoundError error) {
            errorMsg = error.getMessage();
        } catch (GooglePlayServicesRepairableException e) {
            errorMsg = e.getMessage();
        }
        if (adid == null) {
            mainController.showToast(errorMsg);
            throw new NetworkError("getAdId:" + errorMsg);
        }
        return adid;
    }

    /**
     * Returns the first installed app name that contains any entry from cloneAppNames as a
     * substring, or null. An ad ID on noCloneAdIdList skips the check entirely, and names on
     * noCloneAppList are never matched. For example, an entry "clone" matches "com.a.clone.b"
     * unless that exact name is exempt.
     */
    public String checkClonePackage(ArrayList<String> appNames, String adid) {
        if (checkNoCloneAdId(adid)) return null;
        for (int i = 0; i < appNames.size(); i++) {
            String appName = appNames.get(i);
            for (int j = 0; j < Define.cloneAppNames.size(); j++) {
                if (!checkNoCloneApp(appName))
                    if (appName.contains(Define.cloneAppNames.get(j)))
                        return appName;
            }
        }
        return null;
    }

    public boolean checkNoCloneAdId(String id) {
        for (int i = 0; i < Define.noCloneAdIdList.size(); i++) {
            // Exact equals match; a null id never matches a non-null list entry.
            if (Define.noCloneAdIdList.get(i).equals(id)) return true;
        }
        return false;
    }

    public boolean checkNoCloneApp(String data) {
        for (int j = 0; j < Define.noCloneAppList.size(); j++) {
            if (Define.noCloneAppList.get(j).equals(data)) return true;
        }
        return false;
    }

    /**
     * Asks the server whether this ID should change for the email. "no" keeps the ID only if the
     * registered device matches this one, and throws NoMatchDevice otherwise. "delete" clears the
     * stored ID and kills the process, so that branch never returns. Any other reply is taken as
     * the new ID, saved, and returned.
     */
    public String checkChangeAccount(String uuid, String email) throws NetworkError, NoMatchDevice {
        String res = serverController.checkChangeAccount(uuid, email);
        if (res.equals("no")) {
            boolean result = checkPreDevice(uuid);
            if (!result) {
                throw new NoMatchDevice();
            }
        } else if (res.equals("delete")) {
            fileHandler.saveValue(fileHandler.pathID, "");
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            fileHandler.saveValue(fileHandler.pathID, res);
            uuid = res;
        }
        return uuid;
    }

    /**
     * Compares the device string held by the server for this ID with the local device string using
     * exact equality.
     */
    public boolean checkPreDevice(String uuid) throws NetworkError {
        String res = serverController.getDeviceInfo(uuid);
        String device = UserInfo.getDeviceInfo();
        if (res.equals(device))
            return true;
        return false;
    }
    /**
     * Deletes everything in the app's data directory, which is found as the parent of the cache
     * directory. Each child entry is removed recursively and logged.
     */
    public static void clearApplicationData(Context context) {
        File cache = context.getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                deleteDir(new File(appDir, s));
                Log.d("test", "File /data/data/" + context.getPackageName() + "/" + s + " DELETED");
            }
        }
    }
    /**
     * Deletes depth-first and stops at the first child that cannot be deleted, returning false and
     * leaving the parent in place. A plain file skips the loop and is deleted directly.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
}
