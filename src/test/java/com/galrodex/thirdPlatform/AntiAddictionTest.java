/*
 * Tests how the platform handles YSDK's anti-addiction instructions, driven by calling the
 * registered listener directly. Tips are shown one at a time as alert dialogs, a logout
 * instruction waits for the button, and a URL is shown in a popup web view. Play-time counting is
 * started and ended through DealMessage. Each shown instruction is expected in YSDK's report list
 * once, and the crash-report listener's extras are checked too.
 */
package com.galrodex.thirdPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.galrodex.platform.PlatformTestBase;
import com.galrodex.thirdPlatform.util.ResourceUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AntiAddictionTest extends PlatformTestBase {
    /**
     * Builds an instruction with the given ret, type and modal; the other fields are fixed so that
     * dialogs can be compared against them.
     */
    private static AntiAddictRet instruction(int ret, int type, int modal) {
        AntiAddictRet msg = new AntiAddictRet();
        msg.ret = ret;
        msg.type = type;
        msg.modal = modal;
        msg.ruleFamily = "xg_work_tip";
        msg.title = "健康游戏";
        msg.content = "今日游戏时间已到";
        msg.url = "https://rules.example/limit";
        return msg;
    }

    /**
     * Idling after the click lets any work the click posted to the main thread run before the next
     * check.
     */
    private static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playTimeCountStartsAndEnds() {
        // Type 12 starts YSDK's play-time count and type 16 ends it.
        platform.DealMessage(12, null);
        assertTrue(YSDKApi.antiAddictGameStarted);
        platform.DealMessage(16, null);
        assertFalse(YSDKApi.antiAddictGameStarted);
    }

    @Test
    public void tipsShowOneAtATimeAndAreReported() {
        // A non-zero ret must show nothing.
        YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(1, 1, 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AntiAddictRet tips = instruction(0, 1, 0);
        YSDKApi.antiAddictListener.onTimeLimitNotify(tips);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(tips.title, shadowOf(dialog).getTitle());
        assertEquals(tips.content, shadowOf(dialog).getMessage());
        // A second tip that arrives while one is open is dropped: the same dialog stays and there
        // is still only one report.
        YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(0, 1, 0));
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, YSDKApi.antiAddictReports.size());
        assertSame(tips, YSDKApi.antiAddictReports.get(0));

        press(dialog);
        // Once the first tip is pressed, the next tip opens a new dialog and is reported, making
        // two reports.
        YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(0, 1, 0));
        AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(next != dialog);
        assertEquals(2, YSDKApi.antiAddictReports.size());

        // A tip closed with the back key lets the next one show too.
        next.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(0, 1, 0));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != next);
    }

    @Test
    public void logoutInstructionLogsOutWhenPressed() {
        // Type 2 with modal 1 is reported at once, but logout waits for the button. The back key
        // leaves the dialog open, and pressing sends OnLogout and leaves YSDK's login record with
        // a non-zero flag.
        YSDKApi.login(ePlatform.QQ);
        YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(0, 2, 1));
        assertEquals(1, YSDKApi.antiAddictReports.size());
        assertNull(lastMessage("OnLogout"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.onBackPressed(); // the back key does not pass it by
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        press(dialog);
        assertNotNull(lastMessage("OnLogout"));
        assertTrue(loginRecord().flag != 0);
    }

    @Test
    public void urlInstructionShowsThePopupUntilClosed() {
        // Type 3 loads the instruction's URL into the popup's web view; its close button hides the
        // popup and clears mAntiAddictExecuteState without logging out.
        AntiAddictRet msg = instruction(0, 3, 0);
        YSDKApi.antiAddictListener.onTimeLimitNotify(msg);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        WebView webView = popup.getContentView().findViewById(ResourceUtils.getId(activity, "pop_window_webview"));
        assertEquals(msg.url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(1, YSDKApi.antiAddictReports.size());

        popup.getContentView().findViewById(ResourceUtils.getId(activity, "pop_window_close")).performClick();
        assertFalse(popup.isShowing());
        assertFalse(ThirdPlatform.mAntiAddictExecuteState);
        assertNull(lastMessage("OnLogout"));
    }

    @Test
    public void crashExtrasCarryTheDateAndNoData() {
        // Crash extras must contain today's date as yyyy-MM-dd, and the extra data must be null.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(YSDKApi.buglyListener.OnCrashExtMessageNotify().contains(today));
        assertNull(YSDKApi.buglyListener.OnCrashExtDataNotify());
    }
}
