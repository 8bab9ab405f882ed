package com.galrodex.platform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galrodex.thirdPlatform.DodYSDKLoginActivity;
import com.galrodex.thirdPlatform.util.ResourceUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays the game's part: starts the launcher and calls the platform, printing what the game was told. */
@RunWith(RobolectricTestRunner.class)
public class PlatformExample {
    @Test
    public void run() {
        PlatformActivity activity = Robolectric.buildActivity(PlatformActivity.class).setup().get();
        IThirdPlatform platform = PlatformActivity.getThirdPlatform();
        PlatformInterface.setAreaID("1");
        // The player signs in with WeChat on the choice screen that login() opens.
        platform.login();
        Intent choice = shadowOf(activity).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(DodYSDKLoginActivity.class, choice).setup().get();
        screen.findViewById(ResourceUtils.getId(screen, "dod_ysdk_login_wx")).performClick();
        System.out.println("quickLogin() returned " + platform.quickLogin());
        System.out.println("exitGame() returned " + platform.exitGame());
        for (String[] message : UnityPlayer.messages) {
            System.out.println("game got " + message[1] + "(" + message[2] + ")");
        }
    }
}
