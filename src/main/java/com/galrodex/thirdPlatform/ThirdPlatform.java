/*
 * Connects the game to the YSDK platform SDK: init stores the activity in the static mContext,
 * registers this object as the user, crash-report and anti-addiction listener, and installs a
 * screen capturer that asks the game for a screenshot. After init, the activity lifecycle calls
 * are forwarded to YSDKApi. Login goes through DodYSDKLoginActivity or YSDK WeChat login, and the
 * result reaches the game as openid/openkey/route JSON, with the route kept in mRoute. Payment
 * runs in this order: DealMessage type 17 stores mPayUrl, pay scales the cost, checkBalance asks
 * that server, and either requestNotify runs at once or doSdkPay recharges the shortfall and then
 * notifies. Anti-addiction notices become a dialog or a web popup, and the static
 * mAntiAddictExecuteState flag allows only one at a time.
 */
package com.galrodex.thirdPlatform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.galrodex.platform.IThirdPlatform;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.thirdPlatform.util.ResourceUtils;
import com.galrodex.utilities.DodRequest;
import com.galrodex.utilities.RequestCallback;
import com.galrodex.utils.DodLog;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPlatform implements IThirdPlatform,
        DodYSDKCallback,
        UserListener,
        BuglyListener,
        PayListener,
        AntiAddictListener
{
    /**
     * Holds the runtime class's simple name and is used as the log tag for most of the YSDK
     * callbacks.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Static, so the static executeInstruction and the anonymous callbacks can reach it. It is set
     * only in init, and every other method that touches the SDK or the UI reads it, so init must
     * run first.
     */
    static Activity mContext = null;
    /**
     * The payment server address, assigned only by DealMessage type 17. Until then it is null and
     * pay cancels every order.
     */
    private String mPayUrl;
    /**
     * True while an anti-addiction dialog or popup is open. executeInstruction sets it, and the
     * dialog buttons, the dialog cancel and the popup close button clear it.
     */
    public static boolean mAntiAddictExecuteState = false;

    public ThirdPlatform() {

    }

    @Override
    public String getChannelName() {
        return "ysdk";
    }

    @Override
    public void init(final Activity activity) {
        Log.i(DodLog.TAG, getChannelName() + "on init ThirdPlatform");

        // It is cleared before the null check, so a failed init with a null activity leaves the
        // field null instead of keeping an older activity.
        mContext = null;
        if (activity == null)
        {
            throw new RuntimeException("init on ThirdPlatform should be Activity");
        }

        mContext = activity;
        // YSDKApi.onCreate runs first. Only then are the launch intent handed over and the
        // listeners for login results, crash-report extras and anti-addiction limits registered.
        YSDKApi.onCreate(mContext);
        YSDKApi.handleIntent(activity.getIntent());
        YSDKApi.setUserListener(this);

        YSDKApi.setBuglyListener(this);

        YSDKApi.setAntiAddictListener(this);

        // The share callbacks only carry comments, so a share outcome is not reported anywhere.
        ShareApi.getInstance().regShareCallBack(new ShareCallBack() {
            @Override
            public void onSuccess(ShareRet shareRet) {
                // 分享成功接口回调
            }

            @Override
            public void onCancel(ShareRet shareRet) {
                //分享取消接口回调
            }

            @Override
            public void onError(ShareRet shareRet) {
                //分享错误接口回调
            }
        });

        // The capturer blocks its calling thread until the game has written a screenshot file. It
        // then scales the image to 1152 wide and fits it into a 1152x786 bitmap.
        YSDKApi.setScreenCapturer(new IScreenImageCapturer() {
            @Override
            public Bitmap caputureImage() {
                // The name is "jpg_" plus the current time in yyyyMMdd_HHmmss form plus ".jpg", so
                // captures taken in different seconds get different file names.
                final String imageFileName = "jpg_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + ".jpg";
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("filePath", imageFileName);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The game receives only the file name and must save the image under the app's
                // external files directory, because the poll below looks only there.
                PlatformInterface.sendU3dMessage("DoScreenCapture", jsonObject);
                // wait until the game has written the screenshot file
                Thread tryFindImageFile = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The loop ends only once the file exists, checking every 500 ms. An
                        // interrupt is printed and the polling goes on.
                        while(!new File(mContext.getExternalFilesDir(null), imageFileName).isFile()) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                tryFindImageFile.start();
                try {
                    // join makes caputureImage wait for the polling thread, so the decode below
                    // runs only after the file is present.
                    tryFindImageFile.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // If the file cannot be decoded as an image, the capturer returns null instead of
                // a bitmap.
                Bitmap bmp = BitmapFactory.decodeFile(new File(mContext.getExternalFilesDir(null), imageFileName).getAbsolutePath(), new BitmapFactory.Options());
                if (bmp == null) {
                    return null;
                }
                Matrix matrix = new Matrix();
                // The image is scaled uniformly so its width becomes 1152. For example, 1920x1080
                // scales by 0.6 to 1152x648.
                float baseW = 1152;
                float widthScale = baseW / bmp.getWidth();
                matrix.postScale(widthScale, widthScale);
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                // The output is always 1152x786 ARGB_8888. Pixels outside the dst rectangle are
                // not drawn onto.
                Bitmap dest = Bitmap.createBitmap((int)baseW, 786, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(dest);
                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                // With the 1152x648 example, blackWH is 138 and extraBlackWH is 69, so the image
                // fills rows 69 to 717 and the bands above and below are left undrawn.
                int blackWH = 786 - bmp.getHeight();
                int extraBlackWH = blackWH / 2;
                Rect src;
                Rect dst;
                if (extraBlackWH >= 0) {
                    src = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
                    dst = new Rect(0, extraBlackWH, (int)baseW, bmp.getHeight() + extraBlackWH);
                }
                else {
                    // If the scaled image is taller than 786, extraBlackWH is negative. The centred
                    // source rows from -extraBlackWH down to -extraBlackWH + 786 are then mapped
                    // onto the full canvas.
                    src = new Rect(0, -extraBlackWH, bmp.getWidth(), -extraBlackWH + 786);
                    // For example, a scaled height of 900 gives extraBlackWH -57, so source rows
                    // 57 to 843 fill all 786 rows.
                    dst = new Rect(0, 0, (int)baseW, 786);
                }
                canvas.drawBitmap(bmp, src, dst, paint);
                return dest;
            }
        });
    }

    /**
     * Returns 0 without sharing anything.
     */
    @Override
    public int shareEx(String title, String desc, String url, String imageFilePath) {
        return 0;
    }

    @Override
    public void initThirdSdk() {
        // Only logs. All SDK setup happens in init.
        Log.i(DodLog.TAG, getChannelName() + "on init third sdk");
    }

    @Override
    public void initWithInstance(Activity activity, Bundle info) {

    }

    /**
     * Opens the channel's own login screen and registers this object as its callback. If starting
     * it throws, the code falls back to a direct YSDK WeChat login.
     */
    @Override
    public int login() {
        Log.i(DodLog.TAG, getChannelName() + " login");
        try{
            Intent intent = new Intent(mContext, DodYSDKLoginActivity.class);
            mContext.startActivity(intent);
            DodYSDKLoginActivity.setDodYSDKLoginCallback(this);
        }catch (Exception e){
            e.printStackTrace();
            YSDKApi.login(ePlatform.WX);
        }

        // Always returns 1. The login result arrives later through OnLoginNotify.
        return 1;
    }

    @Override
    public void GameToPlatformLogout() {
        Log.i(DodLog.TAG, getChannelName() + " GameToPlatformLogout");
        // Ends the YSDK session first, then tells the game that the platform has logged out.
        YSDKApi.logout();
        PlatformInterface.PlatformToGameLogout();
    }

    /**
     * The login route sent with login JSON and payment requests: "qq", "wx" or the value of
     * DodYSDKLoginActivity.LOGINFLAG.
     */
    private String mRoute;
    /**
     * Posts the completed order to mPayUrl with getblance "0" and the game's order id. Both
     * callbacks are empty, so the game learns nothing from this request.
     */
    private void requestNotify(String orderId,float perCostInGold) {
        UserLoginRet ret = new UserLoginRet();
        // Fills ret with the stored login's openid, pf, pf_key and pay token, and the parameters
        // below are read from it.
        YSDKApi.getLoginRecord(ret);
        List<Pair<Object, Object>> parameters = new ArrayList<Pair<Object, Object>>(0);
        parameters.add(new Pair<Object, Object>("channel", getChannelName()));
        parameters.add(new Pair<Object, Object>("getblance", "0"));
        parameters.add(new Pair<Object, Object>("cpOrderid", orderId));
        parameters.add(new Pair<Object, Object>("worldid", PlatformInterface.getAreaID()));
        parameters.add(new Pair<Object, Object>("openid", ret.open_id));
        parameters.add(new Pair<Object, Object>("pf", ret.pf));
        parameters.add(new Pair<Object, Object>("pfkey", ret.pf_key));
        parameters.add(new Pair<Object, Object>("openkey", ret.getPayToken()));
        // amt is the already scaled float as text, so a cost of 6 sent through pay arrives as
        // "60.0".
        parameters.add(new Pair<Object, Object>("amt", "" + perCostInGold));
        // Concatenation turns a null mRoute into the text "null". The route is set only after
        // quickLogin or a successful OnLoginNotify.
        parameters.add(new Pair<Object, Object>("route", "" + mRoute));
        DodRequest.request(mPayUrl, parameters, new RequestCallback(){

            @Override
            public void onSuccess(Object obj) {
            }

            @Override
            public void onFail(Object obj) {
            }
        });
    }

    /**
     * Sends the same account parameters as requestNotify, but with getblance "1" and no order id.
     * The reply decides whether the SDK recharge screen is needed.
     */
    private void checkBalance(final String orderId,final float perCostInGold) {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        List<Pair<Object, Object>> parameters = new ArrayList<Pair<Object, Object>>(0);
        parameters.add(new Pair<Object, Object>("channel", getChannelName()));
        parameters.add(new Pair<Object, Object>("getblance", "1"));
        parameters.add(new Pair<Object, Object>("worldid", PlatformInterface.getAreaID()));
        parameters.add(new Pair<Object, Object>("openid", ret.open_id));
        parameters.add(new Pair<Object, Object>("pf", ret.pf));
        parameters.add(new Pair<Object, Object>("pfkey", ret.pf_key));
        parameters.add(new Pair<Object, Object>("openkey", ret.getPayToken()));
        parameters.add(new Pair<Object, Object>("amt", "" + perCostInGold));
        parameters.add(new Pair<Object, Object>("route", "" + mRoute));
        // The reply is expected to be a JSONObject with int "ret" and number "isneed". Any other
        // shape, a null reply or a failed request leads to a full-amount recharge.
        DodRequest.request(mPayUrl, parameters, new RequestCallback(){

            @Override
            public void onSuccess(Object obj) {
                if(obj != null)
                {
                    JSONObject json = (JSONObject)obj;
                    try
                    {
                        // ret 0 is the only value for which isneed is read.
                        int ret = json.getInt("ret");
                        if(ret == 0)
                        {
                            // For example, with perCostInGold 60 and isneed -25, a recharge of 25
                            // opens while the later notify still carries 60. With isneed 0 the
                            // order is notified without a recharge.
                            double amt = json.getDouble("isneed");
                            Log.e("Unity", "need amount is " + amt);
                            //isneed >= 0: nothing left to pay, a negative value is the amount still needed
                            if(amt >= 0)
                                requestNotify(orderId, perCostInGold);
                            else
                                doSdkPay(orderId, -(float)amt, perCostInGold);
                        }
                        else {
                            Log.e("Unity", "check banlance failed " + ret);
                            // Each failure path charges the whole perCostInGold through the SDK.
                            doSdkPay(orderId, perCostInGold, perCostInGold);
                        }
                    }
                    catch(Exception e)
                    {
                        Log.e("Unity", "check banlance exception " + e);
                        doSdkPay(orderId, perCostInGold, perCostInGold);
                    }
                }
                else {
                    Log.e("Unity", "check banlance null ");
                    doSdkPay(orderId, perCostInGold, perCostInGold);
                }
            }

            @Override
            public void onFail(Object obj) {
                Log.e("Unity", "check blanance error " + obj);
                doSdkPay(orderId, perCostInGold, perCostInGold);
            }
        });
    }

    /**
     * Opens the YSDK recharge screen on the UI thread for sendQuantity, using the bundled drawable
     * "dod_ysdk_yuanbao" encoded as PNG bytes. Its own PayListener handles the result, not this
     * class's OnPayNotify.
     */
    private void doSdkPay(final String orderId,final float sendQuantity, final float perCostInGold) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Resources res = mContext.getResources();
                // The drawable is looked up by name at run time, so it must exist in the app
                // package under that name.
                Bitmap bmp = BitmapFactory.decodeResource(res, res.getIdentifier("dod_ysdk_yuanbao", "drawable", mContext.getPackageName()));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] buffer = baos.toByteArray();
                // The quantity is cast to int before it is turned into text, so 25.7 requests
                // "25".
                YSDKApi.recharge(PlatformInterface.getAreaID(), "" + (int)sendQuantity, false, buffer, "ysdkExt", new PayListener() {
                    @Override
                    public void OnPayNotify(PayRet ret) {
                        if (ret.ret == 0) {
                            // Only payState -1 and 0 with ret 0 trigger the server notify. Other
                            // states and non-zero ret tell the game that the pay was cancelled. The
                            // notify always uses perCostInGold, not sendQuantity.
                            switch (ret.payState) {
                                case -1:
                                    requestNotify(orderId, perCostInGold);
                                    break;
                                case 0:
                                    requestNotify(orderId, perCostInGold);
                                    break;
                                default:
                                    PlatformInterface.onPayCancel(ret.payState);
                                    break;
                            }
                        } else {
                            // A failed recharge passes its non-zero ret code to the game as the
                            // cancel reason.
                            PlatformInterface.onPayCancel(ret.ret);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void pay(String orderName, String orderDesc, String totalAmount, int quantity, float perCostInGold, String extraInfo) {
        Log.i(DodLog.TAG, getChannelName() + " pay");
        JSONObject jsonData;
        try {
            jsonData = new JSONObject(extraInfo);
            String orderId = jsonData.getString("orderID");
            // mPayUrl is set only by DealMessage type 17. If it has not arrived yet, or the order
            // has no id, the game gets onPayCancel(-1), as it does for extra info that does not
            // parse.
            if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(mPayUrl)) {
                PlatformInterface.onPayCancel(-1);
                return;
            }
            // The cost is multiplied by 10 before the balance check, so a perCostInGold of 6
            // becomes 60 in every request for this order.
            checkBalance(orderId, (perCostInGold * 10.0F));
        } catch (Exception e) {
            PlatformInterface.onPayCancel(-1);
        }
    }
    

	@Override
	public String getPayList(boolean onlyThisPlatform, String areaCode) {
		// Logs at error level and returns null.
		Log.e(TAG, "on getPayList");
		return null;
	}
    
    @Override
    public String getStatisticsName() {
        return getChannelName();
    }

    @Override
    public void invite() {
        Log.i(DodLog.TAG, getChannelName() + "invite");
    }

    /**
     * Empty, so share requests from the game do nothing here.
     */
    @Override
    public void share(String title, String desc, String url, String imageFilePath) {
    }

    @Override
    public void onStart() {

    }

    /**
     * The lifecycle callbacks from here through onResart hand the static mContext to the matching
     * YSDKApi call. They assume init has already set it.
     */
    @Override
    public void onStop() {
        YSDKApi.onStop(mContext);
    }

    @Override
    public void onDestroy() {
        YSDKApi.onDestroy(mContext);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onResume() {
        YSDKApi.onResume(mContext);
    }

    @Override
    public void onPause() {
        YSDKApi.onPause(mContext);
    }

    @Override
    public void onResart() {
        YSDKApi.onRestart(mContext);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i(DodLog.TAG, getChannelName() + "onNewIntent");
        // Hands new intents to YSDK, as init does with the launch intent.
        YSDKApi.handleIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(DodLog.TAG, getChannelName() + "onActivityResult");
        // Forwards activity results to YSDK unchanged.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i(DodLog.TAG, getChannelName() + "on save instance state");
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        Log.i(DodLog.TAG, getChannelName() + " on configuration");
    }

    /**
     * Only types 12, 16 and 17 have an effect. Types 1, 5, 11, 13 and any other value are ignored.
     */
    @Override
    public void DealMessage(int type, String msgContent) {
        Log.i(DodLog.TAG, getChannelName() + " DealMessage type:" + type);
        switch(type)
        {
            case 1:
            case 5:
            case 11:
            case 13:
                break;
            case 12: //开始游戏：防沉迷统计接口，开始防沉迷
            {
                YSDKApi.setAntiAddictGameStart();
                break;
            }
            case 16: //结束游戏：防沉迷统计接口，退出游戏时关闭防沉迷
            {
                YSDKApi.setAntiAddictGameEnd();
                break;
            }
            case 17: //充值
                // Stores the payment server address that pay, checkBalance and requestNotify all
                // post to.
                mPayUrl = msgContent;
                break;
            default:
                break;
        }
    }

    @Override
    public int exitGame() {
        DodLog.i(DodLog.TAG, getChannelName() + " exitGame");
        // Tells the game right away that it may exit, with no confirmation step, and returns 1.
        PlatformInterface.OnPlatformExit(true);
        return 1;
    }

    @Override
    public void onAuthResult(String msgContent) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void getOrderList(String startTime, String endTime) {

    }

    @Override
    public void payFeedback() {

    }

    @Override
    public void preventIndulge() {

    }

    @Override
    public boolean supportSwitchAccount() {
        // Tells the caller that this channel supports switching accounts.
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        // Returns false, so the key event is left to the caller.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returns false, so the touch event is left to the caller.
        return false;
    }

    /**
     * Checks YSDK's stored login record. On flag 0 it reports success to the game synchronously
     * and returns true. Otherwise it returns false with mRoute left at "wx".
     */
    @Override
    public boolean quickLogin() {
        DodLog.i(DodLog.TAG, getChannelName() + " quickLogin");

        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        Log.d(TAG, "ret.flag:" + ret.flag);
        // The route defaults to "wx" whenever the record's platform is neither 1 nor 2 and
        // LOGINFLAG is null.
        mRoute = "wx";
        if (ret.flag == 0) {
            String openId = ret.open_id;
            JSONObject json = new JSONObject();
            try {
                if(1==ret.platform){//qq平台
                    mRoute = "qq";
                }else if(2==ret.platform){//wx平台
                    mRoute = "wx";
                }else{
                    if(DodYSDKLoginActivity.LOGINFLAG !=null){
                        mRoute = DodYSDKLoginActivity.LOGINFLAG;
                    }
                }
                // The "" concatenation turns a null openid or token into the text "null" instead
                // of leaving the key out.
                json.put("openid", ""+ openId);
                json.put("openkey", "" + ret.getAccessToken());
                json.put("route", ""+mRoute);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PlatformInterface.onLoginSuccess(json);
            return true;
        }
        return false;
    }

    @Override
    public void dodWXLogin() {
        Log.d(TAG, "dodWXLogin");
        // Starts YSDK login on WeChat. The result arrives in OnLoginNotify.
        YSDKApi.login(ePlatform.WX);
    }

    @Override
    public void dodQQLogin() {
        Log.d(TAG, "dodQQLogin");
        // Starts YSDK login on QQ. The result arrives in OnLoginNotify.
        YSDKApi.login(ePlatform.QQ);
    }

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        Log.d(TAG, "ret.flag:" + ret.flag);
        // The route is reset to "wx" on every notification, so a failed login also replaces any
        // earlier route.
        mRoute = "wx";
        switch (ret.flag) {
            case 0:
                break;

            case 2000: // WeChat not installed
                Toast.makeText(mContext, ResourceUtils.getStringId(mContext, "dod_wx_not_installed"), Toast.LENGTH_SHORT).show();
                PlatformInterface.onLoginCancel(-ret.flag);
                break;

            default:
                PlatformInterface.onLoginCancel(-ret.flag);
                break;
        }

        // Only flag 0 goes past this point, so the code below handles a successful login only.
        if(ret.flag != 0) {
            return;
        }
        String openId = ret.open_id;
        JSONObject json = new JSONObject();
        try {
            if(1==ret.platform){//qq平台
                mRoute = "qq";
            }else if(2==ret.platform){//wx平台
                mRoute = "wx";
            }else{
                if(DodYSDKLoginActivity.LOGINFLAG !=null){
                    mRoute = DodYSDKLoginActivity.LOGINFLAG;
                }
            }
            json.put("openid", "" + openId);
            json.put("openkey", "" + ret.getAccessToken());
            json.put("route", ""+mRoute);
        } catch (Exception e) {
            e.printStackTrace();
            PlatformInterface.onLoginCancel(-ret.flag);
        }

        PlatformInterface.onLoginSuccess(json);
    }

    @Override
    public void OnRelationNotify(UserRelationRet ret) {

    }

    @Override
    public void OnWakeupNotify(WakeupRet ret) {
        // Only logs the wakeup result and takes no action.
        Log.d(TAG, "called");
        Log.d(TAG, "flag:" + ret.flag);
        Log.d(TAG, "msg:" + ret.msg);
        Log.d(TAG, "platform:" + ret.platform);
    }

    @Override
    public String OnCrashExtMessageNotify() {
        // Gives Bugly an extra message with the crash time, formatted in the default locale.
        Log.d(TAG, "OnCrashExtMessageNotify called");
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return "new Upload extra crashing message for bugly on " + dateString;
    }

    @Override
    public byte[] OnCrashExtDataNotify() {
        // Returns null, so no extra binary data is attached to crash reports.
        return null;
    }

    @Override
    public void OnPayNotify(PayRet ret) {
        // Only logs. Recharge results are handled by the listener created in doSdkPay.
        Log.d(TAG, ret.toString());
    }

    @Override
    public void onTimeLimitNotify(AntiAddictRet msg) {
        Log.i(TAG, "onTimeLimitNotify --- ret" + msg.ruleFamily);

        // Notices with a non-zero ret are ignored. Every ruleFamily branch below calls
        // executeInstruction the same way, so the rule family does not change the result.
        if (msg.ret == 0) {

            if (msg.ruleFamily.equals("xg_work_tip")) {
                //弹出提示框
                ThirdPlatform.executeInstruction(msg);
            } else if (msg.ruleFamily.equals("xg_work_noplay")) {
                //弹出提示框
                ThirdPlatform.executeInstruction(msg);
            } else if (msg.ruleFamily.equals("xg_holiday_tip")) {
                //弹出提示框
                ThirdPlatform.executeInstruction(msg);
            } else if (msg.ruleFamily.equals("xg_holiday_noplay")) {
                //弹出提示框
                ThirdPlatform.executeInstruction(msg);
            } else if (msg.ruleFamily.equals("xg_alltime_noplaytime")) {
                //弹出提示框
                ThirdPlatform.executeInstruction(msg);
            } else {
                //弹出提示框
                ThirdPlatform.executeInstruction(msg);
            }
        }
    }

    /**
     * Used by the dialog and popup handlers to clear the prompt flag when the user dismisses them.
     */
    private static void changeExecuteState(boolean executeState) {
        mAntiAddictExecuteState = executeState;
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet msg) {
        // Handled exactly like onTimeLimitNotify: only ret 0 is acted on, and every rule family
        // reaches executeInstruction.
        Log.i(TAG, "onLoginLimitNotify --- ret" + msg.ruleFamily);
        if (msg.ret == 0) {
            if (msg.ruleFamily.equals("xg_work_tip")) {
                //弹出提示框
                ThirdPlatform.executeInstruction(msg);
            } else if (msg.ruleFamily.equals("xg_work_noplay")) {
                //弹出提示框
                ThirdPlatform.executeInstruction(msg);
            } else if (msg.ruleFamily.equals("xg_holiday_tip")) {
                //弹出提示框
                ThirdPlatform.executeInstruction(msg);
            } else if (msg.ruleFamily.equals("xg_holiday_noplay")) {
                //弹出提示框
                ThirdPlatform.executeInstruction(msg);
            } else if (msg.ruleFamily.equals("xg_alltime_noplaytime")) {
                //弹出提示框
                ThirdPlatform.executeInstruction(msg);
            } else {
                //弹出提示框
                ThirdPlatform.executeInstruction(msg);
            }
        }
    }

    /**
     * Does the same as GameToPlatformLogout, but is static so the anti-addiction handlers can call
     * it.
     */
    private static void userLogout() {
        YSDKApi.logout();
        PlatformInterface.PlatformToGameLogout();

    }


    //执行AntiAddictRet返回类型的指令
    public static void executeInstruction(final AntiAddictRet msg) {
        final int modal = msg.modal; /*弹出提示之后的行为模式MODAL_NO,MODAL_LOGOUT*/

        // type 1 shows a cancellable tip dialog, type 2 a non-cancellable dialog that may log out,
        // and type 3 a web popup. Any other type is ignored.
        switch (msg.type) {
            case 1: // tips
                // Only one anti-addiction prompt can be open at a time. An instruction that
                // arrives while the flag is set is dropped and not reported. The flag clears when
                // the user presses the dialog button or the close button, or cancels a tip.
                if (false == mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                } else {
                    break;
                }

                // The tip dialog has no logout path: its button and its cancel both just clear the
                // flag.
                AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setTitle(msg.title)
                        .setMessage(msg.content)
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {//添加"Yes"按钮
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i("executeInstruction", "TYPE_TIPS " + "点击同意了" + " mAntiAddictExecuteState ：" + mAntiAddictExecuteState + " model :" + modal);
                                changeExecuteState(false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog) {
                                changeExecuteState(false);
                            }
                        })
                        .create();
                // The prompt is reported to YSDK with the current time in milliseconds right after
                // it is shown, without waiting for the user.
                dialog.show();

                //上报防沉迷弹出接口
                YSDKApi.reportAntiAddictExecute(msg, System.currentTimeMillis());
                break;
            case 2: // logout
                if (false == mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                } else {
                    break;
                }

                // setCancelable(false) leaves the button as the only way to close this dialog, so
                // the flag clears only there.
                AlertDialog dialogLogout = new AlertDialog.Builder(mContext)
                        .setCancelable(false)
                        .setTitle(msg.title)
                        .setMessage(msg.content)
                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {//添加"Yes"按钮
                            public void onClick(DialogInterface dialog, int which) {
                                // modal 1: log the user out
                                if (modal == 1) {
                                    Log.i("executeInstruction", " TYPE_LOGOUT " + "点击同意了" + " mAntiAddictExecuteState ：" + mAntiAddictExecuteState);
                                    userLogout();
                                }
                                Log.i("executeInstruction", "modal ---" + modal);
                                // The flag is cleared whatever the modal value, after any logout
                                // has been made.
                                changeExecuteState(false);
                            }
                        })
                        .create();
                dialogLogout.show();

                //上报防沉迷弹出接口
                YSDKApi.reportAntiAddictExecute(msg, System.currentTimeMillis());
                break;

            case 3: // url
                /*1 显示url*/
                if (false == mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                } else {
                    break;
                }

                // The layout and the view ids are looked up by name at run time, so both must
                // exist in the app's resources.
                View contentView = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId(mContext, "pop_window_web_layout"), null);
                WebView wv = contentView.findViewById(ResourceUtils.getId(mContext, "pop_window_webview"));
                Button closeButton = contentView.findViewById(ResourceUtils.getId(mContext, "pop_window_close"));
                // JavaScript is enabled for the notice page, and the plain WebViewClient keeps any
                // link navigation inside this WebView.
                wv.getSettings().setJavaScriptEnabled(true);
                wv.setWebViewClient(new WebViewClient());
                wv.loadUrl(msg.url);

                //2 根据modal处理是否需要userlogout
                final PopupWindow popupWindow = new PopupWindow(contentView, 1000, 1000);
                // The popup is 1000x1000 pixels. Touches outside it do not dismiss it, so the
                // close button is the one handler here that clears the flag.
                popupWindow.setTouchable(true);
                popupWindow.setOutsideTouchable(false);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());

                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // As with the logout dialog, modal 1 logs the user out before the popup
                        // closes.
                        if (modal == 1) {
                            userLogout();
                        }
                        popupWindow.dismiss();
                        changeExecuteState(false);
                    }
                });
                // The popup is shown centred, anchored to its own inflated content view.
                popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);

                //上报防沉迷弹出接口
                YSDKApi.reportAntiAddictExecute(msg, System.currentTimeMillis());
                break;
            default:
                break;
        }
    }
}
