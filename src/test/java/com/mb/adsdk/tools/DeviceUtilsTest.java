/*
 * Tests DeviceUtils under Robolectric. The OAID test sets DeviceUtils.oaid and the "mbOaid"
 * ConfigStore entry step by step to show the lookup order: memory value, then stored value (which
 * is copied back into memory), then Umeng. The first two answer before getOaid returns; the Umeng
 * answer needs `await`. The device-info test grants the phone-state permission and seeds telephony
 * and secure settings through shadows, then clears the static caches so other tests see them
 * empty.
 */
package com.mb.adsdk.tools;

import static com.mb.adsdk.AdTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mb.adsdk.ConfigStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * The answer is wrapped in a one-element array, so a null AtomicReference means the callback
     * has not run yet, while a null or empty OAID can still be read as an answer.
     */
    private static AtomicReference<String[]> oaid(Context context) {
        AtomicReference<String[]> answer = new AtomicReference<>();
        DeviceUtils.getOaid(context, oaid -> answer.set(new String[]{oaid}));
        return answer;
    }

    @Test
    public void getOaidReadsMemoryThenStoreThenUmeng() {
        // DeviceUtils.oaid is static and shared by every test in the JVM, so it is saved here and
        // restored in finally.
        String saved = DeviceUtils.oaid;
        try {
            new ConfigStore(context).setConfig("mbOaid", "stored-oaid");
            DeviceUtils.oaid = "memory-oaid";
            assertEquals("memory-oaid", oaid(context).get()[0]);

            DeviceUtils.oaid = "";
            // The memory value is empty here, so the stored value is returned and must also be
            // written back into DeviceUtils.oaid.
            assertEquals("stored-oaid", oaid(context).get()[0]);
            assertEquals("stored-oaid", DeviceUtils.oaid);

            DeviceUtils.oaid = "";
            ConfigStore.instance.setConfig("mbOaid", "");
            AtomicReference<String[]> umeng = oaid(context);
            await(() -> umeng.get() != null);
            // Umeng finds no OAID under Robolectric
            assertTrue(TextUtils.isEmpty(umeng.get()[0]));
            assertTrue(TextUtils.isEmpty(DeviceUtils.oaid));
        } finally {
            DeviceUtils.oaid = saved;
        }
    }

    @Test
    public void deviceInfoAnswersUnderRobolectric() {
        try {
            // Without READ_PHONE_STATE granted, the IMEI comes back empty.
            assertEquals("", DeviceUtils.getImei(context));
            shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
            shadowOf(telephony).setDeviceId("860000000000001");
            shadowOf(telephony).setSimOperatorName("Test Mobile");
            assertEquals("860000000000001", DeviceUtils.getImei(context));
            assertEquals("Test Mobile", DeviceUtils.getSimOperatorName(context));

            Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
            assertEquals("a1b2c3d4e5f60708", DeviceUtils.getAndroidID(context));
            // Asked a second time to check that repeated calls give the same answer.
            assertEquals("a1b2c3d4e5f60708", DeviceUtils.getAndroidID(context));

            // Only the format is checked: six upper-case hex pairs separated by colons.
            assertTrue(DeviceUtils.getMac(context).matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
            assertTrue(List.of("WIFI", "Ethernet", "2G", "3G", "4G", "5G", "Unspecified", "Unknown")
                    .contains(DeviceUtils.getMobileConnectedType(context)));
            assertEquals("1.0.0", DeviceUtils.getAppVersion(context));
        } finally {
            // Resets these static caches by reflection so the seeded IMEI, Android ID and operator
            // name do not carry over into later tests.
            for (String cache : new String[]{"imei", "androidId", "operatorName"}) {
                ReflectionHelpers.setStaticField(DeviceUtils.class, cache, "");
            }
        }
    }
}
