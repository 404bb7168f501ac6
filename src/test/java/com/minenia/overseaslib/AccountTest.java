/*
 * Robolectric tests of the account flows, run through the SDK's dialogs against the SDK server
 * from SdkTestBase. They cover registering, account and guest login, mailed codes for
 * registration, password reset and email binding, the contact text, the saved-account list in the
 * login dialog, and the floating-ball menu. The last tests check the crash file, request signing,
 * typed preferences and the duplicate-free account list directly. Every action that goes to the
 * server is followed by answered() before its toast, dialog state or game call is checked. Actions
 * that fail locally are checked right away.
 */
package com.minenia.overseaslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.minenia.overseaslib.dialogui.DialogBindEmail;
import com.minenia.overseaslib.dialogui.DialogChangePwd;
import com.minenia.overseaslib.dialogui.DialogFloating;
import com.minenia.overseaslib.dialogui.DialogForgetPwdActivity;
import com.minenia.overseaslib.dialogui.DialogRegActivity;
import com.minenia.overseaslib.dialogui.ToastDialog;
import com.minenia.overseaslib.util.DeviceUtil;
import com.minenia.overseaslib.util.SPUtils;
import com.minenia.overseaslib.util.SaveArrayListUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;

public class AccountTest extends SdkTestBase {

    /**
     * The counter is shared by all tests in the JVM, so unique gives different names within one
     * run.
     */
    private static int names;

    /**
     * The time part, the milliseconds modulo 100000000, separates names between runs, and the
     * counter separates names within a run. For example, prefix new, time 12345678 and counter 0
     * give new12345678x0.
     */
    private static String unique(String prefix) {
        return prefix + System.currentTimeMillis() % 100000000 + "x" + names++;
    }

    /**
     * Registers through the dialog opened from the login screen, typing the password into both
     * reg_mobile_sms_et and reg_pwd_et.
     */
    private void register(String name, String password) {
        click(loginDialog(), R.id.login_reg_tv);
        Dialog reg = dialog();
        type(reg, R.id.reg_email_et, name);
        type(reg, R.id.reg_mobile_sms_et, password);
        type(reg, R.id.reg_pwd_et, password);
        click(reg, R.id.reg_regTv);
        answered();
    }

    @Test
    public void registerNeedsEveryFieldThenClosesAndTellsTheGame() {
        click(loginDialog(), R.id.login_reg_tv);
        Dialog reg = dialog();
        assertTrue(reg instanceof DialogRegActivity);
        // Submitting the empty form must stop at the toast asking for an account, before any
        // server call.
        click(reg, R.id.reg_regTv);
        assertEquals(game.getString(R.string.text_please_input_account), toast());

        // A successful registration closes the dialog, calls the game with loginSuccess and the
        // stored uid, and shows the floating ball.
        register(unique("new"), "secret1");
        assertFalse(dialog().isShowing());
        assertEquals("loginSuccess " + SPUtils.get("uid", ""), gameCall());
        assertNotNull(floatBall());
    }

    @Test
    public void accountLoginChecksFieldsAndPasswordThenSavesAndLists() {
        String name = unique("player");
        register(name, "secret1");
        Dialog login = loginDialog();
        // The login dialog opens again filled with the account name just registered, and showing
        // it removes the floating ball.
        assertEquals(name, ((TextView) login.findViewById(R.id.login_account_et)).getText().toString());
        assertNull("showing the login dialog hides the ball", floatBall());

        // An empty password is refused locally with a toast. A wrong password goes to the server,
        // whose message appears as a toast while the dialog stays open.
        type(login, R.id.login_pwd_et, "");
        click(login, R.id.account_login_btn);
        assertEquals(game.getString(R.string.text_cannt_null), toast());
        type(login, R.id.login_pwd_et, "wrong");
        click(login, R.id.account_login_btn);
        answered();
        assertEquals("Wrong account or password", toast());
        assertTrue(login.isShowing());

        // With the right password the dialog closes, isLogin becomes true, and the entry
        // name--password joins the saved accounts.
        type(login, R.id.login_pwd_et, "secret1");
        click(login, R.id.account_login_btn);
        answered();
        assertFalse(login.isShowing());
        assertEquals(true, SPUtils.get("isLogin", false));
        assertTrue(SaveArrayListUtil.getSearchArrayList(game).contains(name + "--secret1"));
        assertEquals("loginSuccess " + SPUtils.get("uid", ""), gameCall());
        assertNotNull(floatBall());
    }

    @Test
    public void guestLoginSavesAndListsTheMadeUpCredentials() {
        Dialog login = loginDialog();
        // Guest login makes up a name starting with guest plus a password, stores them under
        // username and password, and the saved list then holds exactly that one pair. A toast says
        // the credentials were saved.
        click(login, R.id.tourist_login_btn);
        answered();
        assertFalse(login.isShowing());
        String name = (String) SPUtils.get("username", "");
        assertTrue(name.startsWith("guest"));
        assertEquals(Arrays.asList(name + "--" + SPUtils.get("password", "")), SaveArrayListUtil.getSearchArrayList(game));
        assertEquals("loginSuccess " + SPUtils.get("uid", ""), gameCall());
        assertEquals(game.getString(R.string.text_account_pwd_save), toast());
        // The username.png file is written in the app's private files directory, not on shared
        // external storage.
        assertFalse("not in shared storage", new File(Environment.getExternalStorageDirectory(), "username.png").exists());
        assertTrue(new File(game.getFilesDir(), "username.png").length() > 0);
    }

    @Test
    public void emailRegistrationNeedsTheMailedCode() {
        String email = unique("mail") + "@example.com";
        // getSmsCode sends a code to the address. regBegin is first given a code that cannot
        // match: 000000, or 111111 when the real code is 000000. Only then does it get the real
        // code from server.codeFor.
        sdk.getSmsCode(email);
        answered();
        assertEquals(game.getString(R.string.text_code_send_success), toast());
        sdk.regBegin(email, "000000".equals(server.codeFor(email)) ? "111111" : "000000", "pw1");
        answered();
        assertEquals("Wrong verification code or empty password", toast());
        sdk.regBegin(email, server.codeFor(email), "pw1");
        answered();
        assertEquals(game.getString(R.string.text_reg_success), toast());
    }

    @Test
    public void forgotPasswordSetsANewOneByMailedCode() {
        String email = unique("lost") + "@example.com";
        sdk.getSmsCode(email);
        answered();
        // The email is registered first so the forgotten-password flow has an account to reset.
        sdk.regBegin(email, server.codeFor(email), "old1");
        answered();

        click(loginDialog(), R.id.login_forget_pwd_tv);
        Dialog forget = dialog();
        assertTrue(forget instanceof DialogForgetPwdActivity);
        type(forget, R.id.find_phone_mobile_et, email);
        click(forget, R.id.find_phone_get_code_btn);
        answered();
        // The reset code is read back from the server and entered together with the new password.
        type(forget, R.id.find_phone_code_et, server.codeFor(email));
        type(forget, R.id.find_phone_password_et, "new2");
        click(forget, R.id.find_phone_submit_new_password_tv);
        answered();
        assertEquals(game.getString(R.string.text_push_success), toast());

        // Logging in with the new password shows the reset took effect.
        sdk.accountLogin(email, "new2");
        answered();
        assertEquals("loginSuccess " + SPUtils.get("uid", ""), gameCall());
    }

    @Test
    public void contactShowsTheServiceText() {
        // The server's client_remark setting is the text the contact dialog shows once the server
        // answers.
        server.settings.setProperty("client_remark", "Mail us at help@example.com");
        click(loginDialog(), R.id.contact_info_tv);
        answered();
        Dialog contact = dialog();
        assertTrue(contact instanceof ToastDialog);
        assertEquals("Mail us at help@example.com", ((TextView) contact.findViewById(R.id.contact_service_tv)).getText().toString());
    }

    @Test
    public void savedAccountsUnfoldPickDeleteAndFold() {
        // Two pairs are saved before the login dialog opens, so its list shows them in that order.
        List<String> saved = new ArrayList<>();
        SaveArrayListUtil.saveArrayList(game, saved, "anna--pw1");
        SaveArrayListUtil.saveArrayList(game, saved, "ben--pw2");
        Dialog login = loginDialog();
        Button more = login.findViewById(R.id.more_btn);
        ListView list = login.findViewById(R.id.account_lv);

        // more_btn unfolds the list and switches its label to fold. Picking row 1 splits that
        // entry at -- into the account and password fields, folds the list and switches the label
        // back to unfold.
        click(login, R.id.more_btn);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(game.getString(R.string.text_fold), more.getText().toString());
        // populateItems lays out the adapter rows so that getChildAt can reach them.
        shadowOf(list).populateItems();
        list.getChildAt(1).performClick();
        assertEquals("ben", ((TextView) login.findViewById(R.id.login_account_et)).getText().toString());
        assertEquals("pw2", ((TextView) login.findViewById(R.id.login_pwd_et)).getText().toString());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(game.getString(R.string.text_unfold), more.getText().toString());

        click(login, R.id.more_btn);
        shadowOf(list).populateItems();
        // The close view on row 0 deletes that entry from storage without folding the list, so the
        // next press of more_btn folds it.
        list.getChildAt(0).findViewById(R.id.close).performClick();
        assertEquals(Arrays.asList("ben--pw2"), SaveArrayListUtil.getSearchArrayList(game));
        click(login, R.id.more_btn);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void floatingBallMenuChangesPasswordAndBindsEmail() {
        // The guest login gives an account that has the floating ball, and a known password to
        // change.
        guestLogin();
        String password = (String) SPUtils.get("password", "");

        floatBall().performClick();
        Dialog menu = dialog();
        assertTrue(menu instanceof DialogFloating);
        click(menu, R.id.change_pwd_btn);
        Dialog change = dialog();
        assertTrue(change instanceof DialogChangePwd);
        assertEquals(SPUtils.get("username", ""), ((TextView) change.findViewById(R.id.find_phone_mobile_tv)).getText().toString());
        // An empty old password is rejected locally. A wrong old password reaches the server and
        // is rejected there. The real one, with fresh1 already typed as the new password,
        // succeeds.
        click(change, R.id.find_phone_submit_new_password_tv);
        assertEquals(game.getString(R.string.text_please_input_old_pwd), toast());
        // In this dialog, find_phone_code_et takes the old password and find_phone_password_et
        // takes the new one.
        type(change, R.id.find_phone_code_et, "not-" + password);
        type(change, R.id.find_phone_password_et, "fresh1");
        click(change, R.id.find_phone_submit_new_password_tv);
        answered();
        assertEquals("Wrong account or old password", toast());
        type(change, R.id.find_phone_code_et, password);
        click(change, R.id.find_phone_submit_new_password_tv);
        answered();
        assertEquals(game.getString(R.string.text_change_success), toast());

        // Opens the menu again to bind an email: send a code to a fresh address, then submit that
        // code with a password.
        floatBall().performClick();
        click(dialog(), R.id.bind_email_btn);
        Dialog bind = dialog();
        assertTrue(bind instanceof DialogBindEmail);
        String email = unique("bind") + "@example.com";
        type(bind, R.id.username_et, email);
        click(bind, R.id.code_email_btn);
        answered();
        assertEquals(game.getString(R.string.text_code_send_success), toast());
        type(bind, R.id.code_email_et, server.codeFor(email));
        type(bind, R.id.pwd_et, "mailpw");
        click(bind, R.id.bind_email_btn);
        answered();
        assertEquals(game.getString(R.string.text_bind_success), toast());
    }

    @Test
    public void crashWritesAReport() {
        // The default handler is cleared first so the handler that sdk.init installs has no
        // earlier handler to forward to. The finally block restores the original handler either
        // way.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(null);
        try {
            sdk.init(game);
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        File[] reports = game.getFilesDir().listFiles((dir, name) -> name.startsWith("crash-"));
        // Exactly one crash- file must exist, and its stack trace must name the exception class
        // and its message.
        assertEquals(1, reports.length);
        assertTrue(new String(readAll(reports[0])).contains("IllegalStateException: boom"));
    }

    /**
     * Reads the whole file, turning an IO failure into a test failure.
     */
    private static byte[] readAll(File file) {
        try {
            return java.nio.file.Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void signIsSortedPairsWithKeyAppendedInLowerHexMd5() {
        // The keys go in out of order and the TreeMap sorts them to a, b, t. The signed text is
        // therefore a=1&b=x y&t=3KEY, with the space kept, and the empty encoding means UTF-8.
        TreeMap<Object, Object> params = new TreeMap<>();
        params.put("t", "3");
        params.put("b", "x y");
        params.put("a", "1");
        assertEquals("c416f5e577f2d19d8e28273369899c89", DeviceUtil.createSign("", params, "KEY"));
    }

    @Test
    public void preferencesKeepEachType() {
        // Each put uses a different boxed type, and each get passes a default of that same type,
        // which makes get choose the matching typed reader. A missing key returns its default.
        SPUtils.put("b", true);
        SPUtils.put("i", 7);
        SPUtils.put("l", 8L);
        SPUtils.put("f", 1.5f);
        SPUtils.put("s", "text");
        assertEquals(true, SPUtils.get("b", false));
        assertEquals(7, SPUtils.get("i", 0));
        assertEquals(8L, SPUtils.get("l", 0L));
        assertEquals(1.5f, SPUtils.get("f", 0f));
        assertEquals("text", SPUtils.get("s", ""));
        assertEquals("none", SPUtils.get("missing", "none"));
    }

    @Test
    public void savedListKeepsEachEntryOnce() {
        // Adding a--1 again through a freshly loaded list still leaves one copy, and the stored
        // order follows the order of insertion.
        List<String> list = SaveArrayListUtil.getSearchArrayList(game);
        SaveArrayListUtil.saveArrayList(game, list, "a--1");
        SaveArrayListUtil.saveArrayList(game, SaveArrayListUtil.getSearchArrayList(game), "a--1");
        SaveArrayListUtil.saveArrayList(game, SaveArrayListUtil.getSearchArrayList(game), "b--2");
        assertEquals(Arrays.asList("a--1", "b--2"), SaveArrayListUtil.getSearchArrayList(game));
        // Deleting through a freshly loaded list rewrites storage without that entry.
        SaveArrayListUtil.deleteItem(game, SaveArrayListUtil.getSearchArrayList(game), "a--1");
        assertEquals(Arrays.asList("b--2"), SaveArrayListUtil.getSearchArrayList(game));
    }
}
