/*
 * Looks up the device's OAID on whatever thread runs this Runnable, using the upper-cased
 * Build.MANUFACTURER to pick one route. Depending on the manufacturer it calls a vendor helper's
 * getOaid, queries or calls a content provider, binds a service and reads it through a raw Binder
 * transaction or a proxy, reads system settings, or makes a reflective call. Every branch leaves
 * its answer in the local oaid, and failures are caught and logged, so the value ends up empty or
 * null rather than throwing. After the switch the value is written to OaidStore, saved to
 * preferences when non-empty, callbacks are notified and the loading flag is cleared, always in
 * that order.
 */
package app.oaid;

import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.provider.Settings;
import android.text.TextUtils;

import app.oaid.proxy.HonorOaidProxy;
import app.oaid.proxy.HuaweiOaidProxy;
import app.oaid.util.OaidLog;
import app.oaid.vendor.AsusOaidHelper;
import app.oaid.vendor.GenericOaidHelper;
import app.oaid.vendor.HonorOaidConnector;
import app.oaid.vendor.HonorOaidHelper;
import app.oaid.vendor.HuaweiOaidService;
import app.oaid.vendor.LenovoOaidService;
import app.oaid.vendor.OppoOaidService;
import app.oaid.vendor.SamsungOaidHelper;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import kwai.prefs.PrefsHelper;

/**
 * Holds only the Context that every branch needs for resolvers, the package manager, service
 * binding and preferences. run() is void, so the result reaches callers only through OaidStore.
 */
public class OaidLoader implements Runnable{
    public final Context context;

    public OaidLoader(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Taken before the switch so the time logged after it covers the whole lookup of whichever
        // branch ran.
        long t1 = System.currentTimeMillis();
        // Starts empty, so a branch that catches an exception without assigning leaves it empty,
        // and the check near the end then marks OaidStore as empty.
        String oaid = "";
        // Upper-casing lets mixed-case values match the labels; for example a manufacturer "Xyz"
        // is compared as "XYZ". Any value with no matching label falls to the default branch.
        String manufacturer = Build.MANUFACTURER.toUpperCase();
        switch (manufacturer) {
            case "ASUS":{
                oaid = new AsusOaidHelper(context).getOaid();
            }break;
            case "MEIZU":{
                Cursor cursor = null;
                try {
                    Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
                    // The string array is passed as selection arguments with a null selection.
                    // When the provider is absent the cursor is null, and the null check below
                    // leaves value empty.
                    cursor = context.getContentResolver().query(uri, null, null, new String[]{"oaid"}, null);
                    String value = "";
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.moveToFirst();
                        int index;
                        if ((index = cursor.getColumnIndex("value")) > 0) {
                            value = cursor.getString(index);
                        }
                        if ((index = cursor.getColumnIndex("code")) > 0) {
                            cursor.getInt(index);
                        }
                        if ((index = cursor.getColumnIndex("expired")) > 0) {
                            cursor.getLong(index);
                        }
                    }
                    // Assigned outside the cursor check, so a missing provider still yields an
                    // empty string rather than the earlier value.
                    oaid = value;
                    OaidLog.log("MeizuDeviceIDHelper","getOAID oaid:"+oaid);
                } catch (Throwable e) {
                    // Catching Throwable here also absorbs Errors, so this branch cannot end run()
                    // early and skip the OaidStore updates below.
                    e.printStackTrace();
                } finally {
                    // Closing in finally frees the cursor whether or not the query or the reads
                    // threw.
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception ignored) {
                            // closing failures are ignored
                        }
                    }
                }
            }break;
            case "LENOVO":
            case "MOTOROLA":{
                // The helper supplies the context, connection and binderQueue that the bind and
                // transaction code below uses directly.
                LenovoOaidService lenovoService = new LenovoOaidService(context);
                // Stays empty when bindService returns false. A failed transaction sets it to null
                // instead, which the TextUtils.isEmpty check at the end treats the same as empty.
                String result = "";
                try {
                    Intent intent = new Intent();
                    intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
                    // A false return skips both the transaction and the unbind, since nothing was
                    // bound.
                    boolean isBin = lenovoService.context.bindService(intent, lenovoService.connection, Context.BIND_AUTO_CREATE);
                    if (isBin) {
                        try {
                            // The binder is taken only after a successful bind, and it is the
                            // object the transaction below runs against.
                            IBinder binder = lenovoService.binderQueue.take();
                            Parcel data = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            try {
                                // Transaction code 1 carries only the interface token.
                                // readException rethrows any error the remote side reported before
                                // readString runs, and the catch turns that into a null result.
                                data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                                binder.transact(1, data, reply, 0);
                                reply.readException();
                                result = reply.readString();
                            } catch (Exception e) {
                                e.printStackTrace();
                                result = null;
                            } finally {
                                // Both parcels are recycled in finally so they go back to the pool
                                // whether or not the transaction threw.
                                reply.recycle();
                                data.recycle();
                            }
                            OaidLog.log("LenovoDeviceIDHelper","getOAID oaid:"+ result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs only inside the successful-bind path, so every bind that
                            // succeeded is paired with exactly one unbind.
                            lenovoService.context.unbindService(lenovoService.connection);
                        }
                    }
                } catch (Exception e) {
                    OaidLog.log("LenovoDeviceIDHelper","getOAID Lenovo service not found");
                    e.printStackTrace();
                }
                oaid = result;
            }break;
            case "NUBIA":{
                String result = "";

                try {
                    Uri uri = Uri.parse("content://cn.nubia.identity/identity");
                    Bundle bundle = null;
                    // On API levels above 17 the call goes through an acquired
                    // ContentProviderClient; older levels call the ContentResolver directly.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        ContentProviderClient provider = context.getContentResolver().acquireContentProviderClient(uri);
                        bundle = provider.call("getOAID", null, null);
                        // ContentProviderClient.close() is used from API 24, and release() is used
                        // before that level.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            provider.close();
                        } else {
                            provider.release();
                        }
                    } else {
                        bundle = context.getContentResolver().call(uri, "getOAID", null, null);
                    }

                    if (bundle != null) {
                        // Defaults to -1 when the key is missing, so only an explicit code of 0
                        // lets the id be read.
                        int code = bundle.getInt("code", -1);
                        if (code == 0) {
                            result = bundle.getString("id");
                        }
                        OaidLog.log("NubiaDeviceIDHelper","getOAID oaid:"+ result + "faledMsg:" + bundle.getString("message"));
                    }
                } catch (Exception e) {
                    OaidLog.log("NubiaDeviceIDHelper","getOAID fail");
                    e.printStackTrace();
                }
                // result is still empty here when the bundle was null, the code was non-zero, or
                // the call threw.
                oaid = result;
            }break;
            case "ZTE":
            case "FERRMEOS":
            case "SSUI":{
                // Uses the same generic helper as the default branch.
                oaid = new GenericOaidHelper(context).getOaid();
                        }break;
            case "VIVO":{
                Cursor cursor = null;
                try {
                    Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
                    cursor = context.getContentResolver().query(uri, null, null, null, null);
                    // On a fresh cursor moveToNext moves to the first row. An empty result skips
                    // the read and leaves oaid empty.
                    if (cursor != null && cursor.moveToNext()) {
                        oaid = cursor.getString(cursor.getColumnIndex("value"));
                        OaidLog.log("VivoDeviceIDHelper","getOAID oaid:"+oaid);
                    }
                } catch (Exception e) {
                    OaidLog.log("VivoDeviceIDHelper","getOAID fail");
                    e.printStackTrace();
                } finally {
                    // The cursor is closed in finally whether the read succeeded or threw, and
                    // close failures are only printed.
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }break;
            case "OPPO":
            case "ONEPLUS":{
                OppoOaidService oppoService = new OppoOaidService(context);
                String result = "";
                try {
                    Intent intent = new Intent();
                    // The intent names an explicit component and also sets an action, and both go
                    // to bindService.
                    intent.setComponent(new ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
                    intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE");
                    boolean isBin = oppoService.context.bindService(intent, oppoService.connection, Context.BIND_AUTO_CREATE);
                    OaidLog.log("OppoDeviceIDHelper","getOAID isBin="+isBin);
                    if (isBin) {
                        try {
                            IBinder binder = oppoService.binderQueue.take();
                            String packageName = oppoService.context.getPackageName();
                            // The app key is sent as the second string of the request, after this
                            // package's name.
                            String appKey = oppoService.getAppKey();
                            Parcel data = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            try {
                                // Parcel fields are read back in the order they were written, so
                                // the token, package name, app key and the id-type string must
                                // stay in this order for the receiver to parse them.
                                data.writeInterfaceToken("com.heytap.openid.IOpenID");
                                data.writeString(packageName);
                                data.writeString(appKey);
                                data.writeString("OUID");
                                binder.transact(1, data, reply, 0);
                                reply.readException();
                                result = reply.readString();

                            } catch (Exception e) {
                                e.printStackTrace();
                                result = null;

                            } finally {
                                data.recycle();
                                reply.recycle();
                            }
                            OaidLog.log("OppoDeviceIDHelper","getOAID oaid"+result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Unbinds only after a successful bind, in finally, so an exception
                            // during the transaction still releases the connection.
                            oppoService.context.unbindService(oppoService.connection);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    OaidLog.log("OppoDeviceIDHelper","getOAID service not found");
                }
                // Empty when the bind failed and null when the transaction threw; both count as
                // empty at the end.
                oaid = result;
            }break;
            case "HONOR":{
                HonorOaidHelper honorDeviceIDHelper = new HonorOaidHelper(context);
                String result = "";
                try {
                    // Settings.Global exists only from JELLY_BEAN_MR1, so older devices go
                    // straight to Settings.Secure.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        result = Settings.Global.getString(honorDeviceIDHelper.context.getContentResolver(), "oaid");
                    }
                    // Falls back to Secure when Global returned null or an empty string.
                    if (TextUtils.isEmpty(result)) {
                        result = Settings.Secure.getString(honorDeviceIDHelper.context.getContentResolver(), "oaid");
                    }
                    OaidLog.log("HONORDeviceIDHelper","getOAID secure: " + result);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // The service path runs only when neither settings table held a value; otherwise
                // the settings value is used as is.
                if (result == null || result.isEmpty()) {
                    HonorOaidConnector honorOaidConnector = new HonorOaidConnector();
                    try {
                        Intent intent = new Intent();
                        intent.setAction("com.hihonor.id.HnOaIdService");
                        intent.setPackage("com.hihonor.id");
                        // isBin first means that the package is installed and resolves a service
                        // for the action. getPackageInfo throws for a missing package, the catch
                        // leaves it false, and the flag is then reused for the bindService result.
                        boolean isBin = false;
                        try {
                            PackageManager packageManager = honorDeviceIDHelper.context.getPackageManager();
                            packageManager.getPackageInfo("com.hihonor.id", 0);
                            Intent resolveIntent = new Intent("com.hihonor.id.HnOaIdService");
                            resolveIntent.setPackage("com.hihonor.id");
                            if (!packageManager.queryIntentServices(resolveIntent, 0).isEmpty()) {
                                isBin = true;
                            }
                        } catch (Exception ignored) {
                        }
                        if (isBin) {
                            isBin = honorDeviceIDHelper.context.bindService(intent, honorDeviceIDHelper.connection, Context.BIND_AUTO_CREATE);
                            if (isBin){
                                try {
                                    // result becomes non-null only here, so the read at the end
                                    // takes result.oaid exactly when the bind succeeded and this
                                    // line ran.
                                    honorOaidConnector.result = new HonorOaidConnector.HonorOaidResult();
                                    IBinder binder = honorDeviceIDHelper.binderQueue.take();
                                    HonorOaidProxy proxy = new HonorOaidProxy(binder);
                                    // The app-id callback is registered before the OAID callback,
                                    // both on the proxy built from the bound binder.
                                    proxy.registerAppId(honorOaidConnector.appIdCallback);
                                    proxy.registerOaidCallback(honorOaidConnector.oaidCallback);
                                    // The wait is bounded by a timeout, so a callback that never
                                    // fires cannot hold the thread. Its return value is ignored,
                                    // and the finally block unbinds either way.
                                    honorOaidConnector.latch.await(3000, TimeUnit.MICROSECONDS);
                                } catch (Exception e) {
                                    OaidLog.log("HONORDeviceIDHelper", e.getMessage());
                                } finally {
                                    honorDeviceIDHelper.context.unbindService(honorDeviceIDHelper.connection);
                                }
                            }
                        }
                    } catch (Throwable throwable) {
                        OaidLog.log("HONORDeviceIDHelper","getOAID honor service not found"+throwable);
                    }
                    if (honorOaidConnector.result != null) {
                        oaid = honorOaidConnector.result.oaid;
                    }
                }else {
                    oaid = result;
                }
            } break;
            case   "BLACKSHARK":
            case "XIAOMI":{
                try {
                    // Loads the implementation class by name. If the class is missing,
                    // Class.forName throws and the catch leaves oaid empty.
                    Class<?> idProviderImpl = Class.forName("com.android.id.impl.IdProviderImpl");
                    // newInstance needs an accessible no-argument constructor, and getOAID is then
                    // invoked with the Context and its result cast to String.
                    Object instance = idProviderImpl.newInstance();
                    Method getOAID = idProviderImpl.getMethod("getOAID", Context.class);
                    oaid = (String)getOAID.invoke(instance,context);
                    OaidLog.log("XiaomiDeviceIDHelper","getOAID oaid:"+oaid);
                } catch (Exception e) {
                    e.printStackTrace();
                    OaidLog.log("XiaomiDeviceIDHelper","getOAID fail");
                }
            } break;
            case "HUAWEI":{
                HuaweiOaidService huaweiService = new HuaweiOaidService(context);
                String result = "";
                try {
                    Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
                    intent.setPackage("com.huawei.hwid");
                    // The intent has an action and a target package but no component; a false
                    // return skips the proxy calls and the unbind.
                    boolean isBin = huaweiService.context.bindService(intent, huaweiService.connection, Context.BIND_AUTO_CREATE);
                    if (isBin) {
                        try {
                            IBinder iBinder = huaweiService.binderQueue.take();
                            HuaweiOaidProxy proxy = new HuaweiOaidProxy(iBinder);
                            // The OAID is read from the proxy; the limited flag read next does not
                            // affect result.
                            result = proxy.getOaid();
                            boolean isLimited = proxy.isLimited();
                            OaidLog.log("HWDeviceIDHelper","getOAID oaid:"+result
                                    +"--boos:"+isLimited);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            huaweiService.context.unbindService(huaweiService.connection);
                        }
                    }
                } catch (Exception e) {
                    OaidLog.log("HWDeviceIDHelper","getOAID hw service not found");
                    e.printStackTrace();
                }
                // Empty when the bind failed or the proxy calls threw.
                oaid = result;
            } break;
            case "SAMSUNG":{
                oaid = new SamsungOaidHelper(context).getOaid();
            } break;
            default:{
                // When both support checks fail, the OAID already held in OaidStore is kept. The
                // steps below then reassign that same value, persist it if non-empty and still
                // notify callbacks.
                if (!OaidStore.isOaidSupported() && !OaidStore.isOaidSupportedExt()) {
                    // unsupported device: the stored OAID stays as it is
                    oaid = OaidStore.oaid;
                    break;
                }
                // Reached only when at least one support check passes.
                oaid = new GenericOaidHelper(context).getOaid();
            }
        }

        // Elapsed milliseconds from t1, covering whichever branch ran.
        OaidLog.log("OAIDHelper","time:"+(System.currentTimeMillis()-t1));
        OaidLog.log("OAIDHelper","manufacturer:"+manufacturer
                +"--OAID:"+ oaid);
        // The store is written before the empty check and before notifyCallbacks, so anything
        // those calls read sees the new value.
        OaidStore.oaid = oaid;
        // TextUtils.isEmpty is true for both null and "", so failed branches that left null or an
        // empty string land here alike.
        if (TextUtils.isEmpty(OaidStore.oaid)){
            // The flag is only ever set to true here; a later non-empty result goes to the else
            // branch and does not reset it.
            OaidStore.setOaidEmpty(true);
        }else {
            // Only non-empty values are persisted, so a failed lookup never overwrites a value
            // already saved under this key.
            PrefsHelper.putString(context,"ks_oaid", OaidStore.oaid);
        }
        // Callbacks run after both the store update and the persistence step.
        OaidStore.notifyCallbacks();
        // Loading is cleared last, after the callbacks have run.
        OaidStore.setLoading(false);
    }
}
