/*
 * Base for the Robolectric tests. Before each test it clears the static state of the Unity message
 * list, YSDK, the login screen, the anti-addiction flag and the area ID, and empties the log. It
 * then builds and starts PlatformActivity, so that the subclass gets the activity, its controller
 * and the platform it created. Helpers read YSDK's login record, read the game's latest message
 * for a method, and wait for conditions that background threads meet.
 */
package com.galrodex.platform;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galrodex.thirdPlatform.DodYSDKLoginActivity;
import com.galrodex.thirdPlatform.ThirdPlatform;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/** Starts the platform as the launcher does, with the stand-ins' state cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlatformTestBase {
    protected ActivityController<PlatformActivity> controller;
    protected PlatformActivity activity;
    protected IThirdPlatform platform;

    @Before
    public void startPlatform() {
        // These are static, so without the reset one test's login, messages or recharge would leak
        // into the next.
        UnityPlayer.messages.clear();
        YSDKApi.logout();
        YSDKApi.rechargePays = false;
        YSDKApi.rechargeSaveValue = null;
        YSDKApi.antiAddictReports.clear();
        ThirdPlatform.mAntiAddictExecuteState = false;
        DodYSDKLoginActivity.LOGINFLAG = null;
        PlatformInterface.setAreaID(null);
        ShadowLog.clear();
        // setup runs create, start and resume; the platform is read only afterwards because
        // onCreate makes a new one.
        controller = Robolectric.buildActivity(PlatformActivity.class).setup();
        activity = controller.get();
        platform = PlatformActivity.getThirdPlatform();
    }

    /** A copy of YSDK's login record. */
    protected static UserLoginRet loginRecord() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        return ret;
    }

    /** The message of the last call of that method on the game, or null. */
    protected static String lastMessage(String method) {
        String found = null;
        for (String[] message : UnityPlayer.messages) {
            // Index 1 is the method and index 2 the message; later matches overwrite, so the last
            // one wins.
            if (message[1].equals(method)) {
                found = message[2];
            }
        }
        return found;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling the main looper first lets work posted from background threads run. The
            // condition is checked before the deadline, so a condition that turns true in the last
            // round still passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
