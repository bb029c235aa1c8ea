/*
 * The OAID lookup's start: does a caller's part on a Robolectric phone whose OAID services are the
 * stand-in phone.OaidPhone. -Dmanufacturer picks the route, -Doaid is the phone's OAID (empty: no
 * OAID service), -DhonorSettings=false leaves Honor's settings value out. Command: see README.
 */
package app.oaid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import phone.OaidPhone;

@RunWith(RobolectricTestRunner.class)
public class OaidStart {

    @Test
    public void lookUp() throws InterruptedException {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        ShadowBuild.setManufacturer(System.getProperty("manufacturer", ""));
        OaidPhone.install(app, System.getProperty("oaid", ""));
        if ("false".equals(System.getProperty("honorSettings"))) {
            Settings.Global.putString(app.getContentResolver(), "oaid", null);
        }
        boolean[] notified = {false};
        OaidStore.addCallback(oaid -> notified[0] = true);
        OaidStore.setLoading(true);
        runLoader(app);
        System.out.println("OAID: " + OaidStore.oaid + ", empty: " + OaidStore.isOaidEmpty());
        System.out.println("saved ks_oaid: " + PreferenceManager.getDefaultSharedPreferences(app).getString("ks_oaid", null));
        System.out.println("callback ran: " + notified[0] + ", loading: " + OaidStore.isLoading());
    }

    /** Runs OaidLoader on a worker thread while the main looper idles, since bound services connect on it. */
    static void runLoader(Context context) throws InterruptedException {
        Thread worker = new Thread(new OaidLoader(context));
        worker.start();
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
    }
}
