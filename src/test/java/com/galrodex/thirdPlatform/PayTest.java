/*
 * Tests the pay flow against a local PayServer. The platform checks the player's balance (form
 * field getblance=1), asks YSDK to recharge any shortfall, and sends the order notice
 * (getblance=0) once the balance covers the price. Each test starts with the server's URL given
 * through DealMessage type 17, area 3 and a WeChat login.
 */
package com.galrodex.thirdPlatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galrodex.payserver.PayServer;
import com.galrodex.platform.PlatformInterface;
import com.galrodex.platform.PlatformTestBase;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayTest extends PlatformTestBase {
    private PayServer server;
    private String openid;

    @Before
    public void startPayServer() throws Exception {
        server = new PayServer();
        platform.DealMessage(17, server.url());
        PlatformInterface.setAreaID("3");
        YSDKApi.login(ePlatform.WX);
        openid = loginRecord().open_id;
    }

    @After
    public void stopPayServer() {
        server.stop();
    }

    /**
     * The order ID travels in the extraInfo JSON under orderID.
     */
    private void pay(String orderId) {
        platform.pay("60 gold", "gold", "6", 1, 6f, "{\"orderID\":\"" + orderId + "\"}");
    }

    /**
     * Keeps the forms whose getblance field equals the argument: "1" for balance checks, "0" for
     * order notices.
     */
    private List<Map<String, String>> requests(String getblance) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> form : server.requests) {
            if (getblance.equals(form.get("getblance"))) {
                found.add(form);
            }
        }
        return found;
    }

    @Test
    public void noOrderIdOrNoPayUrlCancels() throws Exception {
        // An empty order ID, or a null pay URL, cancels with "-1" before any request. The sleep
        // gives a background request time to reach the server if one were sent.
        pay("");
        assertEquals("-1", lastMessage("OnPayCancel"));
        UnityPlayer.messages.clear();
        platform.DealMessage(17, null);
        pay("order-1");
        assertEquals("-1", lastMessage("OnPayCancel"));
        Thread.sleep(200);
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void shortBalanceRechargesTheShortfallThenNotifiesWhenPaid() throws Exception {
        // A balance of 20 against a price of 60 leaves a shortfall of 40, which is the recharge
        // value; with rechargePays set, the notice follows and carries the game's order ID.
        server.setBalance(openid, 20);
        YSDKApi.rechargePays = true;
        pay("order-1");
        await(() -> requests("0").size() == 1);
        Map<String, String> check = requests("1").get(0);
        assertEquals("60.0", check.get("amt"));
        assertEquals("3", check.get("worldid"));
        assertEquals(openid, check.get("openid"));
        assertEquals("40", YSDKApi.rechargeSaveValue);
        assertEquals("3", YSDKApi.rechargeZoneId);
        assertTrue(YSDKApi.rechargeResData.length > 0);
        Map<String, String> order = requests("0").get(0);
        assertEquals("order-1", order.get("cpOrderid"));
        assertEquals("60.0", order.get("amt"));
        assertEquals(openid, order.get("openid"));
    }

    @Test
    public void enoughBalanceNotifiesWithoutRecharge() throws Exception {
        // A balance of 100 covers 60, so the notice goes out and YSDK is never asked to recharge.
        server.setBalance(openid, 100);
        pay("order-2");
        await(() -> requests("0").size() == 1);
        assertEquals("order-2", requests("0").get(0).get("cpOrderid"));
        assertNull(YSDKApi.rechargeSaveValue);
    }

    @Test
    public void failedCheckRechargesTheFullAmount() throws Exception {
        // When the server refuses the check, the platform recharges the full 60.
        YSDKApi.logout(); // the server answers a non-zero ret without an openid
        pay("order-3");
        await(() -> YSDKApi.rechargeSaveValue != null);
        assertEquals("60", YSDKApi.rechargeSaveValue);
        assertEquals("1", lastMessage("OnPayCancel")); // the stand-in's recharge is unpaid

        YSDKApi.rechargeSaveValue = null;
        // With the server down the check cannot connect, so again the full 60 is recharged and no
        // notice is sent.
        server.stop();
        pay("order-4");
        await(() -> YSDKApi.rechargeSaveValue != null);
        assertEquals("60", YSDKApi.rechargeSaveValue);
        assertTrue(requests("0").isEmpty());
    }
}
