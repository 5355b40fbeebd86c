package zennodex.mobile.world.menu.walk;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import zennodex.mobile.world.MainController;

/**
 * The device location through LocationManager. Updates come from the network and GPS providers
 * that are on; the newest one is kept in location. Must be made on a thread with a Looper (the
 * main thread), since the updates are delivered there.
 */
public class GpsInfo implements LocationListener {

    // 위치 갱신 최소 거리(m), 최소 간격(ms)
    static final float MIN_DISTANCE_UPDATES = 10;
    static final long MIN_TIME_UPDATES = 1000 * 10;

    public Context context;
    public MainController mainController;
    public LocationManager locationManager;
    public Location location;
    /** The location at the last getDis call. */
    public Location beforeLocation;
    boolean isGetLocation = false;

    public GpsInfo(Context context, MainController mainController) {
        this.context = context;
        this.mainController = mainController;
        getLocation();
    }

    /**
     * With both providers off, isGetLocation stays false. Without the location permission the
     * requests throw SecurityException, and isGetLocation is false as well. The GPS fix, when
     * there is one, wins over the network one.
     */
    public Location getLocation() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!isNetworkEnabled && !isGpsEnabled) {
            return null;
        }

        try {
            if (isNetworkEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_UPDATES, MIN_DISTANCE_UPDATES, this);
                Location last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (last != null) {
                    location = last;
                }
            }
            if (isGpsEnabled) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_UPDATES, MIN_DISTANCE_UPDATES, this);
                Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if (last != null) {
                    location = last;
                }
            }
            isGetLocation = true;
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return location;
    }

    public boolean isGetLocation() {
        return isGetLocation;
    }

    /** 0 until a location arrives. */
    public double getLatitude() {
        if (location != null) {
            return location.getLatitude();
        }
        return 0;
    }

    public double getLongitude() {
        if (location != null) {
            return location.getLongitude();
        }
        return 0;
    }

    /**
     * Metres between the location kept at the previous call and the current one, which is then
     * kept as beforeLocation. Gives 0 while no location has arrived and on the first call.
     */
    public float getDis() {
        float dis = 0;
        if (location == null) {
            return dis;
        }
        if (beforeLocation != null) {
            dis = beforeLocation.distanceTo(location);
        }
        beforeLocation = location;
        return dis;
    }

    /**
     * Asks to open the location settings. Built on the caller's thread, so call it on the UI
     * thread.
     */
    public void showSettingAlert() {
        mainController.showDialog("위치 서비스 설정", "위치 서비스가 꺼져 있습니다. 설정 화면으로 이동하시겠습니까?",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(intent);
                    }
                }, null);
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }

    // Abstract in LocationListener before API 29/30, so they are kept for older devices.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
