/*
 * Contract between the game and one channel's login, payment, sharing and anti-addiction code.
 * PlatformActivity builds the implementation, calls init with itself, and then forwards its
 * lifecycle, result, permission, key and touch callbacks to the matching methods. The game reaches
 * the same instance through the activity's static getter to call login, pay, DealMessage and the
 * rest.
 */
package com.galrodex.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * What the game asks of a channel's platform. The game reaches it through
 * {@link PlatformActivity#getThirdPlatform()}; the activity forwards its callbacks to it.
 */
public interface IThirdPlatform {
    String getChannelName();

    void init(Activity activity);

    int shareEx(String title, String desc, String url, String imageFilePath);

    void initThirdSdk();

    void initWithInstance(Activity activity, Bundle info);

    int login();

    void GameToPlatformLogout();

    void pay(String orderName, String orderDesc, String totalAmount, int quantity, float perCostInGold, String extraInfo);

    String getPayList(boolean onlyThisPlatform, String areaCode);

    String getStatisticsName();

    void invite();

    void share(String title, String desc, String url, String imageFilePath);

    void onStart();

    void onStop();

    void onDestroy();

    void onBackPressed();

    void onResume();

    void onPause();

    /**
     * Called from PlatformActivity.onRestart.
     */
    void onResart();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onConfigurationChanged(Configuration config);

    /**
     * The tests send type 17 with the pay server's URL, and types 12 and 16 to start and end
     * anti-addiction play-time counting.
     */
    void DealMessage(int type, String msgContent);

    int exitGame();

    void onAuthResult(String msgContent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void getOrderList(String startTime, String endTime);

    void payFeedback();

    void preventIndulge();

    boolean supportSwitchAccount();

    /**
     * Returning true keeps the event from the activity's own dispatch.
     */
    boolean dispatchKeyEvent(KeyEvent ev);

    boolean dispatchTouchEvent(MotionEvent ev);

    boolean quickLogin();
}
