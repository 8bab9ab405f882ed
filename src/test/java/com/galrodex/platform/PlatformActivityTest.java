/*
 * Robolectric tests of the launcher's wiring. They check that starting it registers the platform's
 * listeners with YSDK, that init rejects a missing activity, and that exitGame reports to the
 * game. They also check that lifecycle, new-intent and activity-result callbacks reach YSDK in
 * order, reading YSDK's calls back from the log entries under the YSDK tag.
 */
package com.galrodex.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galrodex.thirdPlatform.ThirdPlatform;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.share.ShareApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class PlatformActivityTest extends PlatformTestBase {
    @Test
    public void startRegistersThePlatformWithYsdk() {
        // The platform itself must be the user, crash-report and anti-addiction listener; the
        // screen capturer and share callback only need to be set.
        assertSame(activity, YSDKApi.activity);
        assertSame(platform, YSDKApi.userListener);
        assertSame(platform, YSDKApi.buglyListener);
        assertSame(platform, YSDKApi.antiAddictListener);
        assertNotNull(YSDKApi.screenCapturer);
        assertNotNull(ShareApi.shareCallBack);
    }

    @Test
    public void initWithoutActivityIsRefused() {
        assertThrows(RuntimeException.class, () -> new ThirdPlatform().init(null));
    }

    @Test
    public void exitTellsTheGame() {
        // exitGame returns 1 and sends OnPlatformExit with "true".
        assertEquals(1, platform.exitGame());
        assertEquals("true", lastMessage("OnPlatformExit"));
    }

    @Test
    public void lifecycleReachesYsdk() {
        controller.pause().stop().restart().start().resume();
        controller.newIntent(new Intent("com.galrodex.NEW_INTENT"));
        Intent request = new Intent(activity, PlatformActivity.class);
        // Request code 7 comes back with RESULT_OK, which is -1, hence "onActivityResult 7 -1" in
        // the expected list.
        activity.startActivityForResult(request, 7);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YSDK")) {
            calls.add(item.msg);
        }
        assertEquals(List.of("onCreate", "handleIntent null", "onResume", "onPause", "onStop", "onRestart", "onResume",
                "handleIntent com.galrodex.NEW_INTENT", "onActivityResult 7 -1", "onPause", "onStop", "onDestroy"),
                calls);
    }
}
