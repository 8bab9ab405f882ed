/*
 * Launcher activity that creates the channel platform on each onCreate, hands it this activity,
 * and relays its lifecycle, result, permission, configuration and input callbacks to it. Lifecycle
 * calls reach the platform after the framework's own handling. Key and touch events go to the
 * platform first, and the framework sees only those the platform does not consume. The platform
 * sits in a static field so that game code can fetch it without holding the activity.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.galrodex.thirdPlatform.ThirdPlatform;

/** The launcher: it starts the channel's platform and forwards its callbacks to it. */
public class PlatformActivity extends Activity {
    /**
     * Null until the first onCreate, so the getter returns null before then; a recreated activity
     * replaces it with a new instance.
     */
    private static IThirdPlatform sThirdPlatform;

    /** The platform that the game calls. */
    public static IThirdPlatform getThirdPlatform() {
        return sThirdPlatform;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, and init receives this activity; the tests expect
        // init(null) to throw.
        sThirdPlatform = new ThirdPlatform();
        sThirdPlatform.init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sThirdPlatform.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sThirdPlatform.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sThirdPlatform.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sThirdPlatform.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sThirdPlatform.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sThirdPlatform.onResart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sThirdPlatform.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sThirdPlatform.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        sThirdPlatform.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sThirdPlatform.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // super runs first, and by default it finishes the activity, so the platform is told
        // afterwards.
        super.onBackPressed();
        sThirdPlatform.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sThirdPlatform.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The order of the || matters: when the platform returns true, super is skipped and the
        // views never get the key.
        return sThirdPlatform.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return sThirdPlatform.dispatchTouchEvent(event) || super.dispatchTouchEvent(event);
    }
}
