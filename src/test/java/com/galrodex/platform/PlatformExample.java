package com.galrodex.platform;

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
        Robolectric.buildActivity(PlatformActivity.class).setup();
        IThirdPlatform platform = PlatformActivity.getThirdPlatform();
        PlatformInterface.setAreaID("1");
        System.out.println("exitGame() returned " + platform.exitGame());
        for (String[] message : UnityPlayer.messages) {
            System.out.println("game got " + message[1] + "(" + message[2] + ")");
        }
    }
}
