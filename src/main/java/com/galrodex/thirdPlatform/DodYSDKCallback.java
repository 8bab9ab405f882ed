package com.galrodex.thirdPlatform;

/** What the login choice screen asks of the platform once the player has chosen. */
public interface DodYSDKCallback {
    void dodWXLogin();

    void dodQQLogin();
}
