/*
 * Tests the login paths: the choice screen that login opens, the YSDK login notice for failure
 * flags and for success, quick login from an existing record, and logout started by the game.
 * Success reaches the game as OnLoginSuccess JSON holding openid, openkey and route, which the
 * tests compare with YSDK's login record and the chosen route.
 */
package com.galrodex.thirdPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galrodex.platform.PlatformTestBase;
import com.galrodex.thirdPlatform.util.ResourceUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends PlatformTestBase {
    @Test
    public void loginThroughTheChoiceScreen() throws Exception {
        // Each route gets a fresh screen built from the intent that login started, and clicking
        // must finish the screen.
        for (String route : new String[] {"qq", "wx"}) {
            assertEquals(1, platform.login());
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(DodYSDKLoginActivity.class.getName(), intent.getComponent().getClassName());
            DodYSDKLoginActivity screen = Robolectric.buildActivity(DodYSDKLoginActivity.class, intent).setup().get();
            screen.findViewById(ResourceUtils.getId(screen, "dod_ysdk_login_" + route)).performClick();
            assertTrue(screen.isFinishing());
            JSONObject success = new JSONObject(lastMessage("OnLoginSuccess"));
            assertEquals(loginRecord().open_id, success.getString("openid"));
            // openkey must carry the record's access token.
            assertEquals(loginRecord().getAccessToken(), success.getString("openkey"));
            assertEquals(route, success.getString("route"));
        }
    }

    @Test
    public void loginNotifyCancelsOnFlagsAndTakesTheRouteFromTheScreen() throws Exception {
        UserLoginRet ret = new UserLoginRet();
        // Flag 2000 shows the not-installed toast and cancels with the negated flag, "-2000"; flag
        // 1001 gives "-1001"; neither gives a success.
        ret.flag = 2000;
        YSDKApi.userListener.OnLoginNotify(ret);
        assertEquals(activity.getString(ResourceUtils.getStringId(activity, "dod_wx_not_installed")),
                ShadowToast.getTextOfLatestToast());
        assertEquals("-2000", lastMessage("OnLoginCancel"));
        ret.flag = 1001;
        YSDKApi.userListener.OnLoginNotify(ret);
        assertEquals("-1001", lastMessage("OnLoginCancel"));
        assertNull(lastMessage("OnLoginSuccess"));

        // With flag 0 the route comes from DodYSDKLoginActivity.LOGINFLAG, which is set here
        // directly.
        ret.flag = 0;
        ret.platform = 0;
        DodYSDKLoginActivity.LOGINFLAG = "qq";
        YSDKApi.userListener.OnLoginNotify(ret);
        assertEquals("qq", new JSONObject(lastMessage("OnLoginSuccess")).getString("route"));
    }

    @Test
    public void quickLoginNeedsALoginRecord() throws Exception {
        // Without a login record, quickLogin returns false and sends nothing.
        assertFalse(platform.quickLogin());
        assertTrue(UnityPlayer.messages.isEmpty());
        YSDKApi.login(ePlatform.QQ);
        // Cleared so that the success checked next comes from quickLogin alone.
        UnityPlayer.messages.clear();
        assertTrue(platform.quickLogin());
        JSONObject success = new JSONObject(lastMessage("OnLoginSuccess"));
        assertEquals(loginRecord().open_id, success.getString("openid"));
        assertEquals("qq", success.getString("route"));
    }

    @Test
    public void logoutDropsTheRecordAndTellsTheGame() {
        YSDKApi.login(ePlatform.WX);
        // Logout must leave a non-zero flag in the record and tell the game.
        platform.GameToPlatformLogout();
        assertTrue(loginRecord().flag != 0);
        assertNotNull(lastMessage("OnLogout"));
    }
}
