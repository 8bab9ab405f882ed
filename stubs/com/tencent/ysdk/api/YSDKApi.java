// Stand-in for YSDK (Tencent's sign-in, billing, share, anti-addiction and crash service), which no
// registry serves: only what ThirdPlatform uses. It keeps what it is given in public fields, so that
// the example and the tests can play the SDK's part, and logs each call under the tag "YSDK".
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class YSDKApi {
    private static final String TAG = "YSDK";

    public static Activity activity;
    public static UserListener userListener;
    public static BuglyListener buglyListener;
    public static AntiAddictListener antiAddictListener;
    public static IScreenImageCapturer screenCapturer;
    /** Whether the play-time count runs. */
    public static boolean antiAddictGameStarted;
    /** The instructions reported as shown, oldest first. */
    public static final List<AntiAddictRet> antiAddictReports = new CopyOnWriteArrayList<AntiAddictRet>();
    /** A recharge answers unpaid unless a test's own call sets this. */
    public static boolean rechargePays;
    public static String rechargeZoneId;
    public static String rechargeSaveValue;
    public static byte[] rechargeResData;
    private static UserLoginRet loginRecord;

    public static void onCreate(Activity a) {
        activity = a;
        Log.i(TAG, "onCreate");
    }

    public static void handleIntent(Intent intent) {
        Log.i(TAG, "handleIntent " + intent.getAction());
    }

    public static void onResume(Activity a) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity a) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity a) {
        Log.i(TAG, "onStop");
    }

    public static void onRestart(Activity a) {
        Log.i(TAG, "onRestart");
    }

    public static void onDestroy(Activity a) {
        Log.i(TAG, "onDestroy");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setScreenCapturer(IScreenImageCapturer capturer) {
        screenCapturer = capturer;
    }

    /** Signs in on that platform: keeps a new login record and reports it to the user listener. */
    public static void login(ePlatform platform) {
        Log.i(TAG, "login " + platform);
        UserLoginRet record = new UserLoginRet();
        record.platform = platform.value;
        record.open_id = newId();
        record.pf = platform.name().toLowerCase();
        record.pf_key = newId();
        record.accessToken = newId();
        record.payToken = newId();
        loginRecord = record;
        UserLoginRet ret = new UserLoginRet();
        getLoginRecord(ret);
        userListener.OnLoginNotify(ret);
    }

    public static void logout() {
        Log.i(TAG, "logout");
        loginRecord = null;
    }

    /** Copies the login record into ret; flag 1 when there is none. */
    public static void getLoginRecord(UserLoginRet ret) {
        UserLoginRet record = loginRecord;
        if (record == null) {
            ret.flag = 1;
            return;
        }
        ret.flag = 0;
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
        ret.accessToken = record.accessToken;
        ret.payToken = record.payToken;
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData, String ysdkExt, PayListener listener) {
        Log.i(TAG, "recharge " + saveValue + " in zone " + zoneId);
        rechargeZoneId = zoneId;
        rechargeSaveValue = saveValue;
        rechargeResData = resData;
        PayRet ret = new PayRet();
        ret.ret = rechargePays ? 0 : 1;
        ret.payState = ret.ret;
        listener.OnPayNotify(ret);
    }

    public static void setAntiAddictGameStart() {
        Log.i(TAG, "setAntiAddictGameStart");
        antiAddictGameStarted = true;
    }

    public static void setAntiAddictGameEnd() {
        Log.i(TAG, "setAntiAddictGameEnd");
        antiAddictGameStarted = false;
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        Log.i(TAG, "reportAntiAddictExecute type " + ret.type + " at " + time);
        antiAddictReports.add(ret);
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }
}
