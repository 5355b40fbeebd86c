package zennodex.mobile.world.utility;

import android.os.Build;

import zennodex.mobile.world.MainController;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Three independent checks for a rooted device, used by MainController.checkRooted.
 */
public class RootingChecker
{
    public static final String[] suPaths = {
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/su/bin/su"
    };
    public MainController mainController;

    public RootingChecker(MainController _mainController)
    {
        mainController = _mainController;
    }

    /**
     * True when an su binary or the Superuser app is found at one of the usual paths.
     */
    public boolean isDeviceRooted()
    {
        for (String path : suPaths)
        {
            if (new File(path).exists())
                return true;
        }
        return false;
    }

    /**
     * True when the system was built and signed with the test keys, as custom ROMs are.
     */
    public boolean isDeviceRooted2()
    {
        String buildTags = Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    /**
     * True when the device's which finds su on its path. Where which cannot run, the check is
     * negative.
     */
    public boolean isDeviceRooted3()
    {
        Process process = null;
        try
        {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            return in.readLine() != null;
        }
        catch (Throwable t)
        {
            return false;
        }
        finally
        {
            if (process != null)
                process.destroy();
        }
    }
}
