package com.galrodex.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galrodex.payserver.PayServer;
import com.galrodex.thirdPlatform.DodYSDKLoginActivity;
import com.galrodex.thirdPlatform.util.ResourceUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Plays the game's part: starts the launcher and calls the platform, printing what the game was told. */
@RunWith(RobolectricTestRunner.class)
public class PlatformExample {
    @Test
    public void run() throws Exception {
        PlatformActivity activity = Robolectric.buildActivity(PlatformActivity.class).setup().get();
        IThirdPlatform platform = PlatformActivity.getThirdPlatform();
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
        for (int i = 0; i < 200 && YSDKApi.rechargeSaveValue == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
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
