package com.galrodex.thirdPlatform;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galrodex.thirdPlatform.util.ResourceUtils;

/** The login choice screen: the player taps QQ or WeChat, and the platform signs in there. */
public class DodYSDKLoginActivity extends Activity implements View.OnClickListener {
    /** The route the player chose last: "qq" or "wx". */
    public static String LOGINFLAG = null;
    private static DodYSDKCallback sCallback;

    public static void setDodYSDKLoginCallback(DodYSDKCallback callback) {
        sCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "dod_ysdk_login_layout"));
        findViewById(ResourceUtils.getId(this, "dod_ysdk_login_qq")).setOnClickListener(this);
        findViewById(ResourceUtils.getId(this, "dod_ysdk_login_wx")).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getId(this, "dod_ysdk_login_qq")) {
            LOGINFLAG = "qq";
            sCallback.dodQQLogin();
        } else {
            LOGINFLAG = "wx";
            sCallback.dodWXLogin();
        }
        finish();
    }
}
