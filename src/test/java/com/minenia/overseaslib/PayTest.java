/*
 * Robolectric tests of in-game payment. The game passes a JSON request to onSdkPay, and the SDK
 * asks the SDK server for an order and opens the store purchase for the product registered before
 * each test. After a completed purchase, the SDK reports the purchase to the server and then tells
 * the listener whether it worked. The tests cover paying before login, a purchase left unpaid on
 * the store screen, a completed purchase, a server that no longer knows the order, and JSON
 * carrying only goodId.
 */
package com.minenia.overseaslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import com.minenia.overseaslib.util.SPUtils;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PayTest extends SdkTestBase {

    /**
     * This is the full request the game sends. goodmoney 5 becomes the server order's amount and
     * goodId gems_500 its product_id.
     */
    private static final String PAY = "{\"url\":\"\",\"goodmoney\":5,\"goodName\":\"Gems\",\"goodId\":\"gems_500\",\"gameType\":\"1\","
            + "\"serverSel\":\"1\",\"serverId\":\"s1\",\"accountId\":\"a1\",\"userId\":\"r1\",\"order\":\"o1\",\"nItemType\":\"2\","
            + "\"userName\":\"hero\",\"userLv\":\"9\",\"userVip\":\"0\",\"userMoney\":\"10\",\"serverName\":\"One\",\"gameIP\":\"500\","
            + "\"sdkGoodId\":\"gems_500\",\"payment\":\"google\",\"regionMoney\":5.0}";

    /**
     * Set by the listener callbacks; null means that callback has not run.
     */
    private String paid;
    private String failed;

    @Before
    public void store() {
        // Runs before every test so the billing client knows gems_500, the product PAY asks for.
        BillingClient.addProduct("gems_500", "500 gems", 5000000, "USD");
    }

    /** Logs in as a guest, then pays; returns the order the SDK server made once its answer has arrived. */
    private Map<String, String> payAfterLogin() {
        guestLogin();
        // The listener is set before paying so its callbacks can record the trade number or the
        // failure message.
        sdk.setOnSDKResponseListener(new OverseasGameUtil.OnSDKResponseListener() {
            public void onLoginSuccess(String uid, String token) { }
            public void onLoginFail(int code, String msg) { }
            public void onPaySuccess(String tradeNo) {
                paid = tradeNo;
            }
            public void onPayFail(Throwable error) {
                failed = error.getMessage();
            }
        });
        // Counting the orders first lets the wait detect the one this payment adds. The filter
        // then picks that order by the logged-in uid, and findFirst().get() throws if none
        // matches.
        int before = server.orders.size();
        game.onSdkPay(PAY);
        waitFor(() -> server.orders.size() > before);
        answered();
        return server.orders.values().stream().filter(o -> o.get("uid").equals(SPUtils.get("uid", ""))).findFirst().get();
    }

    /** The store's purchase screen answers after the user's time on it. */
    private void storeScreenAnswers() {
        // Moves the main looper forward by the purchase screen time so the store's delayed answer
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BillingClient.PURCHASE_SCREEN_MILLIS));
    }

    @Test
    public void payBeforeLoginAsksToLogIn() {
        int before = server.orders.size();
        // Without a login the SDK only shows a toast: the main looper stays idle and no server
        // order is made.
        game.onSdkPay(PAY);
        assertEquals(game.getString(R.string.text_please_login), toast());
        assertTrue("no store call", shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(before, server.orders.size());
    }

    @Test
    public void unpaidPurchaseReportsNothing() {
        Map<String, String> order = payAfterLogin();
        assertEquals("5", order.get("amount"));
        assertEquals("gems_500", order.get("product_id"));
        // Without letNextPurchaseThrough the store answers with code 1, logged under OGLib, and
        // nothing is marked paid or reported to the listener.
        storeScreenAnswers();
        assertTrue(ShadowLog.getLogsForTag("OGLib").stream().anyMatch(log -> log.msg.startsWith("onPurchasesUpdated code = 1")));
        assertFalse(order.containsKey("paid"));
        assertNull(paid);
        assertNull(failed);
    }

    @Test
    public void completedPurchaseIsConsumedLoggedAndReported() {
        Map<String, String> order = payAfterLogin();
        // Letting the purchase through makes the listener receive the server's trade_no and the
        // order get marked paid as 1. A purchase of 5.0 USD is also logged under the
        // AppEventsLogger tag.
        BillingClient.letNextPurchaseThrough();
        storeScreenAnswers();
        waitFor(() -> paid != null);
        assertEquals(order.get("trade_no"), paid);
        assertEquals("1", order.get("paid"));
        assertTrue(ShadowLog.getLogsForTag("AppEventsLogger").stream().anyMatch(log -> log.msg.equals("logPurchase 5.0 USD")));
        assertNull(failed);
    }

    @Test
    public void refusedReportReachesPayFail() {
        // The order is removed from the server before the purchase completes, so the server
        // refuses the report and its message reaches onPayFail.
        server.orders.remove(payAfterLogin().get("trade_no"));
        BillingClient.letNextPurchaseThrough();
        storeScreenAnswers();
        waitFor(() -> failed != null);
        assertEquals("Unknown trade_no", failed);
        assertNull(paid);
    }

    @Test
    public void payJsonWithoutAKeyDoesNothing() {
        guestLogin();
        int before = server.orders.size();
        // JSON carrying only goodId neither calls the store nor creates a server order.
        game.onSdkPay("{\"goodId\":\"gems_500\"}");
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertEquals(before, server.orders.size());
    }
}
