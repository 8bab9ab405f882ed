package com.galrodex.platform;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/** What the platform tells the game: each call is one message to the game's platform object. */
public class PlatformInterface {
    public static final String GAME_OBJECT = "Platform";
    private static String sAreaID;

    /** The game sets the area (server) the player is in. */
    public static void setAreaID(String areaID) {
        sAreaID = areaID;
    }

    public static String getAreaID() {
        return sAreaID;
    }

    public static void sendU3dMessage(String method, JSONObject json) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, method, json.toString());
    }

    public static void onLoginSuccess(JSONObject json) {
        sendU3dMessage("OnLoginSuccess", json);
    }

    public static void onLoginCancel(int code) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnLoginCancel", String.valueOf(code));
    }

    public static void onPayCancel(int code) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnPayCancel", String.valueOf(code));
    }

    public static void PlatformToGameLogout() {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnLogout", "");
    }

    public static void OnPlatformExit(boolean exit) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "OnPlatformExit", String.valueOf(exit));
    }
}
