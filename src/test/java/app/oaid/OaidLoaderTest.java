/*
 * Runs OaidLoader on a Robolectric phone built by OaidPhone for each manufacturer route. It checks
 * what the loader leaves in OaidStore, the ks_oaid preference and the log. lookUp sets the
 * manufacturer and the stored OAID, runs the loader through OaidStart.runLoader and returns the
 * published value. clearStore resets OaidStore's static state between tests.
 */
package app.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import app.oaid.vendor.OppoOaidService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import phone.OaidPhone;

@RunWith(RobolectricTestRunner.class)
public class OaidLoaderTest {
    /** Each manufacturer with the tag its route logs under. */
    private static final String[] ROUTES = {"ASUS/Asus", "MEIZU/Meizu", "LENOVO/Lenovo", "motorola/Lenovo", "NUBIA/Nubia",
            "ZTE/Msa", "FERRMEOS/Msa", "SSUI/Msa", "VIVO/Vivo", "OPPO/Oppo", "OnePlus/Oppo", "HONOR/HONOR",
            "XIAOMI/Xiaomi", "BLACKSHARK/Xiaomi", "HUAWEI/HW", "SAMSUNG/Samsung", "Xyz/Msa"};

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void clearStore() {
        OaidStore.oaid = "";
        OaidStore.setOaidEmpty(false);
    }

    private String lookUp(String manufacturer, String stored) throws InterruptedException {
        ShadowBuild.setManufacturer(manufacturer);
        OaidStore.oaid = stored;
        OaidStart.runLoader(app);
        return OaidStore.oaid;
    }

    @Test
    public void startPublishesTheOaid() throws InterruptedException {
        // This test goes through OaidStart's own entry, which reads these system properties.
        // Clearing them in finally keeps them out of later tests.
        System.setProperty("manufacturer", "SAMSUNG");
        System.setProperty("oaid", "oaid-1");
        try {
            new OaidStart().lookUp();
        } finally {
            System.clearProperty("manufacturer");
            System.clearProperty("oaid");
        }
        assertEquals("oaid-1", OaidStore.oaid);
        assertEquals("oaid-1", prefs.getString("ks_oaid", null));
        assertFalse(OaidStore.isOaidEmpty());
        assertFalse(OaidStore.isLoading());
    }

    @Test
    public void everyRouteReadsThePhonesOaid() throws InterruptedException {
        OaidPhone.install(app, "oaid-2");
        for (String route : ROUTES) {
            String[] manufacturerAndTag = route.split("/");
            ShadowLog.clear();
            assertEquals(route, "oaid-2", lookUp(manufacturerAndTag[0], ""));
            // Each route is proven by its helper's log tag as well as by the value, since every
            // route reads the same OAID.
            assertFalse(route, ShadowLog.getLogsForTag(manufacturerAndTag[1] + "DeviceIDHelper").isEmpty());
        }
        // With Honor's settings value removed, the HONOR route must still get the phone's OAID
        // from Honor's bound service.
        Settings.Global.putString(app.getContentResolver(), "oaid", null);
        assertEquals("Honor's service", "oaid-2", lookUp("HONOR", ""));
    }

    @Test
    public void phoneWithoutOaidServiceEndsEmpty() throws InterruptedException {
        OaidPhone.install(app, "");
        boolean[] notified = {false};
        OaidStore.addCallback(oaid -> notified[0] = true);
        for (String route : ROUTES) {
            notified[0] = false;
            // Loading is set before each lookup, so the check after it proves the loader cleared
            // it.
            OaidStore.setLoading(true);
            assertTrue(route, TextUtils.isEmpty(lookUp(route.split("/")[0], "")));
            assertTrue(OaidStore.isOaidEmpty() && notified[0] && !OaidStore.isLoading());
        }
        // No route saves the empty result to ks_oaid.
        assertNull(prefs.getString("ks_oaid", null));
    }

    @Test
    public void unsupportedPhoneKeepsTheStoredOaid() throws InterruptedException {
        OaidPhone.install(app, "");
        // With no OAID service and this manufacturer, the value already stored is kept and saved
        // to ks_oaid.
        assertEquals("stored", lookUp("Xyz", "stored"));
        assertEquals("stored", prefs.getString("ks_oaid", null));
    }

    @Test
    public void oppoAppKeyIsTheSigningCertificatesSha1() {
        // The package's signatures are replaced by one fixed certificate, so getAppKey must answer
        // its SHA-1 as upper-case hex.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("616263")};
        assertEquals("A98DD75BD4EA27CA8DCDFD604F907E06161E6CFE", new OppoOaidService(app).getAppKey());
    }
}
