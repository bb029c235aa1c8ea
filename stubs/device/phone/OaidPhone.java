/*
 * Stand-in for the phone's own OAID services (see README): a device's, not rebuilt. install() puts
 * each route that OaidLoader takes in place on Robolectric, answering as the services do with the
 * OAID that the run gives it; an empty OAID is a phone with no OAID service at all.
 */
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * install stores the shared OAID, then registers a binding with Robolectric's shadow application
 * for each of six vendor service intents. When the OAID is empty, each binding is instead declared
 * unbindable, by component where the intent names one and by action otherwise, and install stops
 * there. With an OAID, it also adds the Honor service and its resolve entry, installs two
 * packages, writes the OAID to a global setting, sets a system property flag to 1 and registers
 * IdProvider under three authorities. Every binder and provider reads the static oaid on each
 * call, so a later install changes what they all answer.
 */
public class OaidPhone {
    public static volatile String oaid = "";

    public static void install(Application app, String value) {
        oaid = value;
        boolean present = !value.isEmpty();
        ShadowApplication shadowApp = shadowOf(app);
        Intent lenovo = new Intent().setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
        bind(shadowApp, present, lenovo, service("com.zui.deviceidservice.IDeviceidInterface", 1));
        Intent oppo = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE")
                .setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
        bind(shadowApp, present, oppo, service("com.heytap.openid.IOpenID", 1));
        Intent huawei = new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid");
        bind(shadowApp, present, huawei, service("com.uodis.opendevice.aidl.OpenDeviceIdentifierService", 1));
        Intent samsung = new Intent().setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        bind(shadowApp, present, samsung, service("com.samsung.android.deviceidservice.IDeviceIdService", 1));
        Intent asus = new Intent("com.asus.msa.action.ACCESS_DID")
                .setClassName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService");
        bind(shadowApp, present, asus, service("com.asus.msa.SupplementaryDID.IDidAidlInterface", 3));
        Intent msa = new Intent("com.bun.msa.action.bindto.service").setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService");
        bind(shadowApp, present, msa, service("com.bun.lib.MsaIdInterface", 3));
        if (!present) {
            return;
        }
        Intent honor = new Intent("com.hihonor.id.HnOaIdService").setPackage("com.hihonor.id");
        bind(shadowApp, true, honor, honorService());
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ResolveInfo honorInfo = new ResolveInfo();
        honorInfo.serviceInfo = new ServiceInfo();
        honorInfo.serviceInfo.packageName = "com.hihonor.id";
        honorInfo.serviceInfo.name = "com.hihonor.id.HnOaIdService";
        packages.addResolveInfoForIntent(honor, honorInfo);
        for (String name : new String[]{"com.hihonor.id", "com.mdid.msa"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            packages.installPackage(info);
        }
        Settings.Global.putString(app.getContentResolver(), "oaid", value);
        ShadowSystemProperties.override("persist.sys.identifierid.supported", "1");
        for (String authority : new String[]{"com.meizu.flyme.openidsdk", "com.vivo.vms.IdProvider", "cn.nubia.identity"}) {
            Robolectric.setupContentProvider(IdProvider.class, authority);
        }
    }

    /** A present service answers when bound; an absent one makes bindService return false. */
    private static void bind(ShadowApplication shadowApp, boolean present, Intent intent, IBinder service) {
        ComponentName name = intent.getComponent();
        if (present) {
            shadowApp.setComponentNameAndServiceForBindServiceForIntent(intent,
                    name != null ? name : new ComponentName(intent.getPackage(), intent.getAction()), service);
        } else if (name != null) {
            shadowApp.declareComponentUnbindable(name);
        } else {
            shadowApp.declareActionUnbindable(intent.getAction());
        }
    }

    /** Checks the interface token and answers oaidCode with the OAID, any other code with 0 (not limited). */
    private static IBinder service(String token, int oaidCode) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface(token);
                reply.writeNoException();
                if (code == oaidCode) {
                    reply.writeString(oaid);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
        };
    }

    /** Honor's service: code 2 answers the OAID, code 3 the limit flag, each on the callback it is given. */
    private static IBinder honorService() {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                data.enforceInterface("com.hihonor.cloudservice.oaid.IOAIDService");
                IBinder callback = data.readStrongBinder();
                reply.writeNoException();
                Bundle answer = new Bundle();
                if (code == 2) {
                    answer.putString("oa_id_flag", oaid);
                } else {
                    answer.putBoolean("oa_id_limit_state", false);
                }
                Parcel call = Parcel.obtain();
                call.writeInterfaceToken("com.hihonor.cloudservice.oaid.IOAIDCallBack");
                call.writeInt(0);
                call.writeInt(1);
                answer.writeToParcel(call, 0);
                callback.transact(2, call, null, IBinder.FLAG_ONEWAY);
                call.recycle();
                return true;
            }
        };
    }

    /** The Meizu and Vivo id providers' cursor, and Nubia's getOAID call. */
    public static class IdProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"code", "value", "expired"});
            cursor.addRow(new Object[]{0, oaid, Long.MAX_VALUE});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle answer = new Bundle();
            answer.putInt("code", 0);
            answer.putString("id", oaid);
            answer.putString("message", "");
            return answer;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
