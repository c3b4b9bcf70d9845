package com.pelvano.student.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.pelvano.libs.common.Md5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Robolectric supplies the telephony, Wi-Fi and settings shadows that the id sources are read
 * from.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdUtilsTest {

    @Test
    public void deviceIdIsHashedAndStoredOrFallsBackToTheAndroidId() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The IMEI, MAC and Android id are fixed so that the expected hash below can be built from
        // the same strings.
        shadowOf(tm).setDeviceId("860000000000001");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        String androidId = "a1b2c3d4e5f60718";
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);

        // nowhere to keep an id: the Android id is used as it is
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(androidId, DeviceIdUtils.getDeviceId(app));
        // Source 4 is expected when the Android id came back unchanged. Source 0 is expected below
        // for the stored hash.
        assertEquals(4, DeviceIdUtils.deviceIdSource);

        // storage to keep it in: a hash of IMEI, Android id and MAC, written to its file in a folder made for it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/data");
        // The folder must not exist yet, so the call itself has to create it before writing the
        // file.
        assertFalse(dir.exists());
        String id = DeviceIdUtils.getDeviceId(app);
        // The hash input is IMEI, then Android id, then MAC, with no separator. Changing the order
        // changes every stored id.
        assertEquals(Md5Utils.computeMd5(("860000000000001" + androidId + "aa:bb:cc:dd:ee:ff").getBytes()), id);
        assertEquals(0, DeviceIdUtils.deviceIdSource);
        assertEquals(id, new String(Files.readAllBytes(new File(dir, ".push_deviceid").toPath())));

        // a placeholder Android id is refused: the IMEI stands in
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "000000000000000123");
        // Storage is removed again, so this step does not read back the file written above.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals("860000000000001", DeviceIdUtils.getDeviceId(app));
        // the system refuses the IMEI to an ordinary app: a random id stands in
        shadowOf(tm).setReadPhoneStatePermission(false);
        // A random id differs on each run, so only its form is checked: a version 4 UUID.
        assertEquals(4, UUID.fromString(DeviceIdUtils.getDeviceId(app)).version());
    }
}
