/*
 * Gets, creates and applies invite deep links through Firebase Dynamic Links. loadLink looks for
 * the user's own invite link in the local file first, then on the server, and only builds a new
 * short link when neither has one. A new link is shown on the invite menu, sent to the server and
 * saved to the file. checkInvited reads the link that opened the app, takes the inviter id from
 * it, and reports it through putInviteComplete. The inviter id is written to a file before the
 * server call, so an id that is still pending is sent again on the next check instead of asking
 * Firebase again.
 */
package zennodex.mobile.world.menu.invite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import zennodex.mobile.world.Act;
import zennodex.mobile.world.Define;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.exception.NetworkError;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

public class InviteController {
    private static final String SEGMENT_PROMOTION = "promotion";
    private static final String KEY_CODE = "fromId";
    private static final String TAG = "InviteController";

    public MainController mainController;
    public Activity activity;
    public Handler handler;
    /**
     * Link shown and shared by the invite menu; it stays null until loadLink or a finished
     * createLink sets it.
     */
    private String dynamicLink;

    public InviteController(MainController mainController){
        this.mainController = mainController;
        this.activity = mainController.activity;
        this.handler = mainController.handler;
    }

    /**
     * Checks the local file, then the server, then creates a link. For the first two the link is
     * set at once; createLink finishes later and asynchronously. Throws NetworkError when the
     * server lookup fails.
     */
    public void loadLink() throws NetworkError {
        final String path = FileHandler.PATH_INVITE_LINK;
        String value = mainController.fileHandler.loadValue(path);

        //파일에 없는 경우 - 서버에서 확인
        if(value.isEmpty()){
            // A null result means the server has no link for this user, so a new one is built.
            String serverValue = mainController.serverController.hasLink();

            //서버에도 없는 경우 - 새로 만듬
            if(serverValue == null){
                createLink();
            //서버에 있는 경우 - 설정
            }else {
                setDynamicLink(serverValue);
            }
        //파일에 있는 경우 - 설정
        }else {
            setDynamicLink(value);
        }
    }

    /**
     * Updates the link text on the invite menu only when that menu's view exists, so it can be
     * called before the menu is built. The field is set either way.
     */
    public void setDynamicLink(String link){
        if(mainController.menuController.inviteMenu.tvLink != null)  mainController.menuController.inviteMenu.tvLink.setText(link,20);

        this.dynamicLink = link;
    }

    public String getDynamicLink(){
        return dynamicLink;
    }

    /**
     * Builds the link on the handler's thread. For a user id such as "u42" the long link is
     * Define.inviteAppLink followed by "&fromId=u42". Firebase shortens it under
     * Define.invitePrefix. The saving work runs later through an Act.
     */
    public void createLink(){
        handler.post(new Runnable() {
            public void run() {
                final String packageName = activity.getPackageName();

                //딥링크 생성
                String value = Define.inviteAppLink + "&" + KEY_CODE + "="
                        + mainController.serverController.userInfo.getId();
                try {
                    FirebaseDynamicLinks.getInstance()
                            .createDynamicLink()
                            .setLink(Uri.parse(value))
                            .setDomainUriPrefix(Define.invitePrefix)
                            .setAndroidParameters(new DynamicLink.AndroidParameters.Builder(packageName)
                                    .setMinimumVersion(1)
                                    .build())
                            .buildShortDynamicLink()
                            .addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
                                // Called once the short-link request finishes; the listener is
                                // tied to the activity's lifecycle.
                                @Override
                                public void onComplete(Task<ShortDynamicLink> task) {
                                    if (task.isSuccessful()) {
                                        // Short link created
                                        Uri shortLink = task.getResult().getShortLink();
                                        // The preview link is only logged.
                                        Uri flowchartLink = task.getResult().getPreviewLink();

                                        Log.e(TAG, "shortLink:"+ shortLink);
                                        Log.e(TAG,"flowchartLink:"+flowchartLink);

                                        // Display, server upload and file save are queued as one
                                        // Act through mainController.addEvent rather than run in
                                        // this callback. The link is passed in through the "link"
                                        // tag.
                                        Act act = new Act(){
                                            @Override
                                            public void run() {
                                                super.run();

                                                String value = (String) getTag("link");

                                                //화면에 링크 설정
                                                setDynamicLink(value);

                                                //서버에 링크를 저장
                                                mainController.serverController.putInviteLink(value);

                                                //기기에 링크 저장
                                                mainController.fileHandler.saveValue(FileHandler.PATH_INVITE_LINK,value);
                                            }
                                        };
                                        // The string form of the short link is what gets
                                        // displayed, uploaded and saved.
                                        act.putTag("link",shortLink.toString());
                                        mainController.addEvent(act);
                                    } else {
                                        // Error
                                        Log.e(TAG,task.getException().toString());
                                        // Both a failed task and an exception thrown while
                                        // building the request end with the same network-error
                                        // toast.
                                        mainController.showToast(R.string.str_network_error_body);
                                    }
                                }
                            });
                }catch (Exception e){
                    e.printStackTrace();
                    mainController.showToast(R.string.str_network_error_body);
                }
            }
        });
    }

    /**
     * Returns the stored inviter id only when it still waits to be reported. Null, an empty string
     * and the marker "end" all count as nothing pending and return null.
     */
    public String checkCompleteFail(){
        String value = mainController.fileHandler.loadValue(FileHandler.PATH_INVITE_COMPLETE);

        if(value == null || value.equals("end") || value.isEmpty())
            return null;
        else
            return value;
    }

    /**
     * A pending inviter id skips the Firebase lookup entirely and is sent again. Otherwise the
     * intent that started the activity is checked for a dynamic link.
     */
    public void checkInvited(){
        String fromId = checkCompleteFail();
        //실패했었다면 getDynamicLink 생략
        if(fromId != null){
            //초대 적용
            putInviteComplete(fromId);
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //구글 서버에 딥링크 요청
                    Intent intent = activity.getIntent();
                    FirebaseDynamicLinks.getInstance()
                            .getDynamicLink(intent)
                            .addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
                                @Override
                                public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                                    try { // Get deep link from result (may be null if no link is found)
                                        Uri deepLink = null;
                                        // pendingDynamicLinkData is null when the app was not
                                        // opened through a dynamic link. That case is only logged.
                                        if (pendingDynamicLinkData != null) {
                                            deepLink = pendingDynamicLinkData.getLink();

                                            //받은 링크에서 초대한 유저 정보 받아옴
                                            String fromId = deepLink.getQueryParameter(KEY_CODE);

                                            //본인 코드 튕김
                                            if(fromId.equals(mainController.serverController.userInfo.getId()))
                                                return;

                                            //초대 유저 id 보냄
                                            putInviteComplete(fromId);

                                            // Success is both logged locally and queued for the
                                            // server through sendServerLog.
                                            Log.e(TAG, "getDynamicLink:success:fromId:"+fromId);
                                            sendServerLog("getDynamicLink:success:"+"fromId:"+fromId);
                                        }else {
                                            Log.e(TAG, "pendingDynamicLinkData is null");
                                            sendServerLog("pendingDynamicLinkData is null");
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }).addOnFailureListener(activity, new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // A failed lookup is reported the same way as a success: a server log
                            // plus a local log line.
                            sendServerLog("getDynamicLink:onFailure"+e);
                            Log.e(TAG, "getDynamicLink:onFailure"+e);
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Queues an Act that passes the text to serverController.updateUserData. The text travels in
     * the "etc" tag, so the server call runs when the event runs, not here.
     */
    public void sendServerLog(final String etc){
        Act act = new Act(){
            @Override
            public void run() {
                super.run();

                String value = (String) getTag("etc");

                mainController.serverController.updateUserData(value);
            }
        };
        act.putTag("etc",etc);
        mainController.addEvent(act);
    }

    /**
     * Saves the id locally before the server step is queued. If that step does not finish,
     * checkCompleteFail still returns the id on the next check.
     */
    public void putInviteComplete(final String fromId){
        //파일에 적용
        mainController.fileHandler.saveValue(FileHandler.PATH_INVITE_COMPLETE,fromId);

        Act act = new Act() {
            @Override
            public void run() {
                super.run();

                String fromId = (String) getTag("fromId");

                //초대 코드 입력
                mainController.serverController.putInviteComplete(fromId);

                // After the inviter id is submitted, a fixed log entry records the successful
                // invite.
                mainController.serverController.updateUserData("초대 유입 성공");
            }
        };
        act.putTag("fromId",fromId);
        mainController.addEvent(act);
    }
}
