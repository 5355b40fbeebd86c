/*
 * Logs the user in at startup. It loads the stored user id and reads the advertising id, then
 * rejects installs whose package list matches clone-app names. After that it either verifies the
 * stored account with the server, or restores or creates one keyed by the advertising id. init
 * copies the activity, context, file handler and server controller from the MainController, so it
 * must run before login. Checked exceptions raised along the way end in login, which shows a
 * toast, finishes the app or reports a network error, and returns false.
 */
package zennodex.mobile.world.login;

import android.content.Context;
import android.telephony.TelephonyManager;

import zennodex.mobile.world.Define;
import zennodex.mobile.world.FileHandler;
import zennodex.mobile.world.MainActivity;
import zennodex.mobile.world.MainController;
import zennodex.mobile.world.R;
import zennodex.mobile.world.exception.CloneApp;
import zennodex.mobile.world.exception.DuplicateUser;
import zennodex.mobile.world.exception.NetworkError;
import zennodex.mobile.world.exception.NoMatchDevice;
import zennodex.mobile.world.server.ServerController;
import zennodex.mobile.world.user.UserInfo;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public class AccountHandler
{
    public static String TAG = "GoogleAccountHandler";

    public MainController mainController;
    public MainActivity activity;
    public Context context;
    public FileHandler fileHandler;
    public ServerController serverController;

    /**
     * Only stores the controller; every other field stays null until init runs.
     */
    public AccountHandler(MainController mainController)
    {
        this.mainController = mainController;
    }

    /**
     * Reads the controller's fields at call time, so the controller must have set them first.
     */
    public void init()
    {
        activity = mainController.activity;
        context = mainController.context;
        fileHandler = mainController.fileHandler;
        serverController = mainController.serverController;
    }

    public void destroy()
    {
    }

    /**
     * Holds the user id loaded in login. checkChangeAccount may replace it, and it is passed to
     * finish when login aborts.
     */
    public String id;
    public String gmail;
    /**
     * Returns true once an account is confirmed, restored or created; every handled failure
     * returns false. The ip is used for the duplicate check and for requesting a new id.
     */
    public boolean login(String ip)
    {
        boolean success = false;
        id = fileHandler.loadValue(FileHandler.pathID);
        String adid;
        try {
            adid = getAdId();

            // 설치된 어플 검색
            String appName = checkClonePackage(mainController.appNames, adid);
            // User ids listed in Define.exceptCloneUser pass even when a clone package was found.
            if(id != null && !id.isEmpty())
            {
                if( Define.exceptCloneUser.contains(id) )
                    appName = null;
            }
            // A clone package aborts only when isCloneKr is set or the region is not KR, so a KR
            // user without the flag continues.
            if(appName != null)
            {
                if( Define.isCloneKr )
                    throw new CloneApp(appName);
                else if( Define.isKR() == false )
                    throw new CloneApp(appName);
            }

            if(id != null && !id.isEmpty())
            {
                id = checkChangeAccount(id, adid);
                mainController.serverController.getUserData(id);
            }
            else
            {
                // With no stored id, the server is asked by advertising id. "none" means no
                // account exists for this phone; any other reply is treated as the nickname of an
                // existing account, which is restored and its id saved locally.
                String nickname = serverController.requestUserDataFromPhone(adid);
                if( nickname.equals("none") == false )
                {
                    serverController.userInfo = new UserInfo(mainController);
                    serverController.userInfo.setDataFromPhone(nickname);
                    fileHandler.saveValue(FileHandler.pathID, serverController.userInfo.getId());
                }
                else
                {
                    // New accounts are refused when the server reports the ip as a duplicate. A
                    // null or empty new id counts as a network error, and new users start with
                    // both alarms on.
                    if( serverController.duplicateIP(ip) )
                        throw new DuplicateUser();
                    String id = serverController.requestNewID(ip);
                    if( id != null && !id.isEmpty() )
                    {
                        serverController.userInfo = new UserInfo(mainController);
                        serverController.userInfo.initData(id, null);
                        serverController.updateUserData("신규 사용자");
                        serverController.updateNewCount();
                        fileHandler.saveValue(FileHandler.pathID, serverController.userInfo.getId());
                        mainController.putValue("alarmEgg","on");
                        mainController.putValue("alarmRoulette","on");
                    }
                    else
                        throw new NetworkError();
                }
            }
            // login is done; a failing run count update no longer changes the result
            success = true;
            serverController.updateRunCount();
        } catch (DuplicateUser e) {
            mainController.showToast(R.string.str_duplicate_user);
            mainController.finish(id, "중복 사용자 생성 종료");
        } catch (NoMatchDevice e) {
            mainController.showToast(R.string.str_duplicate_user);
            mainController.finish(id, "기기 불일치 종료");
            fileHandler.saveValue(FileHandler.pathID, "");
        } catch (NetworkError e) {
            serverController.showNetworkError(true, "login"+e.toString());
        } catch (CloneApp e) {
            mainController.showToast(R.string.clone_app_title);
            mainController.finish(id, "clone app:"+e.toString());
        }
        return success;
    }

    /**
     * Returns the first package containing any clone name, or null. Example: with clone name
     * "clone", package "a.clone.b" is returned unless it is exactly on noCloneAppList. A
     * whitelisted advertising id skips the scan entirely.
     */
    public String checkClonePackage(ArrayList<String> pkgList, String adid)
    {
        if( checkNoCloneAdId(adid) )
            return null;

        for(int i = 0; i < pkgList.size(); ++i )
        {
            String pkg = pkgList.get(i);
            for(int j = 0; j < Define.cloneAppNames.size(); ++j)
            {
                if( checkNoCloneApp(pkg) )
                    continue;

                if( pkg.contains(Define.cloneAppNames.get(j)) )
                {
                    return pkg;
                }
            }
        }
        return null;
    }

    /**
     * Linear scan using exact string equality.
     */
    public boolean checkNoCloneAdId(String key)
    {
        for( int i=0; i<Define.noCloneAdIdList.size(); ++i )
            if( Define.noCloneAdIdList.get(i).equals(key) )
                return true;
        return false;
    }

    public boolean checkNoCloneApp(String key)
    {
        for( int i=0; i<Define.noCloneAppList.size(); ++i )
            if( Define.noCloneAppList.get(i).equals(key) )
                return true;
        return false;
    }

    /**
     * The server reply decides. "no" keeps the id if this device matches the stored device info.
     * "delete" clears the stored id and kills the process. Any other reply is the new id, which is
     * saved and returned; for example a reply of "u42" returns "u42".
     */
    public String checkChangeAccount(String id, String adid) throws NetworkError, NoMatchDevice
    {
        String Id = serverController.checkChangeAccount(id, adid);
        if( Id.equals("no") )
        {
            if( checkPreDevice(id) == false )
                throw new NoMatchDevice();
        }
        else if( Id.equals("delete") )
        {
            fileHandler.saveValue(FileHandler.pathID, "");
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        else
        {
            id = Id;
            fileHandler.saveValue(FileHandler.pathID, id);
        }
        return id;
    }

    /**
     * True only when the server's stored device info string equals the one computed for this
     * phone.
     */
    public boolean checkPreDevice(String id) throws NetworkError
    {
        boolean success = true;
        String info = serverController.getDeviceInfo(id);
        String deviceInfo = UserInfo.getDeviceInfo();
        success = (info.equals(deviceInfo)) ? true : false;
        return success;
    }

    /**
     * Returns the advertising id prefixed with "AD:". On any handled failure it shows the error
     * text in a toast and throws NetworkError.
     */
    public String getAdId() throws NetworkError
    {
        String adid = null;
        String error = "GooglePlayServicesNotAvailable. please change to enable";
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            String id = adInfo.getId();
            adid = (id != null) ? "AD:"+id : null;
            error = "";
        } catch (IOException e) {
            error = "GooglePlayServices is the old version. please update";
        } catch (GooglePlayServicesNotAvailableException e) {
            error = "GooglePlayServicesNotAvailable. please change to enable";
        } catch (java.lang.NoClassDefFoundError e) {
            error = e.getMessage();
        } catch (GooglePlayServicesRepairableException e) {
            error = e.getMessage();
        }
        // If the call succeeded but returned a null id, error is already empty, so the toast is
        // blank and the message is just "getAdId:".
        if( adid == null )
        {
            mainController.showToast(error);
            throw new NetworkError("getAdId:" + error);
        }
        return adid;
    }

    public String getUUID()
    {
        // Concatenating with "" turns null values into the text "null", so hashCode can be called
        // on them.
        final TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(activity.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        // The high 64 bits come from the Android id hash. The low 64 bits put the device id hash
        // in the upper 32 bits, OR'd with the SIM serial hash.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        return deviceId;
    }
}
