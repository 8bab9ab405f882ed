package com.galrodex.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galrodex.payserver.PayServer;
import com.galrodex.thirdPlatform.DodYSDKLoginActivity;
import com.galrodex.thirdPlatform.util.ResourceUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/**
 * Plays the game's part: once PlatformTestBase has started the launcher, it calls the platform and
 * prints what the game was told.
 */
public class PlatformExample extends PlatformTestBase {
    @Test
    public void run() throws Exception {
        PlatformInterface.setAreaID("1");
        // The player signs in with WeChat on the choice screen that login() opens.
        platform.login();
        Intent choice = shadowOf(activity).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(DodYSDKLoginActivity.class, choice).setup().get();
        screen.findViewById(ResourceUtils.getId(screen, "dod_ysdk_login_wx")).performClick();
        System.out.println("quickLogin() returned " + platform.quickLogin());
        // The game buys 60 gold for 6 on the stand-in pay server, which holds no balance for the player.
        PayServer server = new PayServer();
        platform.DealMessage(17, server.url());
        platform.pay("60 gold", "gold", "6", 1, 6f, "{\"orderID\":\"example-1\"}");
        await(() -> YSDKApi.rechargeSaveValue != null);
        server.stop();
        for (Map<String, String> form : server.requests) {
            System.out.println("pay server got " + form);
        }
        System.out.println("YSDK was asked to recharge " + YSDKApi.rechargeSaveValue + " in zone " + YSDKApi.rechargeZoneId);
        System.out.println("exitGame() returned " + platform.exitGame());
        for (String[] message : UnityPlayer.messages) {
            System.out.println("game got " + message[1] + "(" + message[2] + ")");
        }
    }
}
