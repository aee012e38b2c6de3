/*
 * Drives the first-login setup screen under Robolectric against the Store behind the test server.
 * It checks that the screen validates its inputs locally, gets an SMS code through the captcha,
 * then binds the mobile and sets the password, and that abandoning the screen clears the local
 * login. Each test logs in as operator with the starting password and lands on UpdateUserActivity.
 * The helpers requestCode, answer and assertToast act on that screen or on the latest dialog and
 * toast. The Store is shared across tests, so the successful test writes the operator record back
 * in a finally block.
 */
package com.cymerex.app.ui.activity.login;

import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleFor;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cymerex.app.MainActivity;
import com.cymerex.app.R;
import com.cymerex.app.TestApp;
import com.cymerex.app.utils.LocalData;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** First-login setup (jobs 9-11): the operator account must set a password and bind a mobile. */
@RunWith(RobolectricTestRunner.class)
public class UpdateUserActivityTest {
    /**
     * Runs TestApp.settle after every test, whichever path it took.
     */
    @After
    public void tearDown() {
        TestApp.settle();
    }

    /**
     * Codes are counted and read from the Store per mobile number, so before/after counts for this
     * number show whether a code was sent.
     */
    private static final String MOBILE = "13900000002";

    /**
     * The same Store the test server writes to, so reads here see what the app's requests changed.
     */
    private final Store store = TestApp.server().store();

    @Test
    public void setsPasswordAndBindsMobileWithTheSmsCodeThenOpensMain() {
        // The whole record is captured before any request, so the finally block can restore every
        // field at once.
        JsonObject before = store.user("operator");
        try {
            UpdateUserActivity setup = TestApp.login("operator", "123456", UpdateUserActivity.class);
            type(setup, R.id.et_pwd, "newpass1");
            type(setup, R.id.et_account, MOBILE);
            String code = requestCode(setup);
            // After one idle second the get-code label reads 59, which shows the countdown started
            // from 60 once the code was sent.
            idleFor(1000);
            assertEquals("59", ((TextView) setup.findViewById(R.id.tv_get_code)).getText().toString());

            // a wrong code is refused by the server, whose message shows; nothing changes
            type(setup, R.id.et_code, code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
            // The code typed just above keeps the first five characters and swaps the sixth: a
            // sixth digit of 0 becomes 1 and any other digit becomes 0, so 482730 is sent as
            // 482731. Only six characters are typed.
            click(setup, R.id.btn_confirm);
            // The refusal comes back asynchronously, so the test polls for the server's message
            // instead of waiting a fixed time.
            idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(setup.isFinishing());
            // bindingMobile still 0 proves the refused request left the record untouched.
            assertEquals(0, store.user("operator").get("bindingMobile").getAsInt());

            type(setup, R.id.et_code, code);
            click(setup, R.id.btn_confirm);
            // Confirm goes through a server round trip, so the test waits for the finish before
            // reading the started intent.
            idleUntil(setup::isFinishing);
            Intent next = shadowOf(setup).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            JsonObject user = store.user("operator");
            assertEquals(MOBILE, user.get("mobile").getAsString());
            assertEquals("newpass1", user.get("password").getAsString());
            assertEquals(1, user.get("bindingMobile").getAsInt());
            // initialPassword is 0 before setup (the validation test checks this) and 1 once the
            // password has been set.
            assertEquals(1, user.get("initialPassword").getAsInt());
            // The local session stays logged in, and its cached user now carries the bound mobile.
            assertTrue(LocalData.isLogin());
            assertEquals(MOBILE, LocalData.getUserInfo().getMobile());
        } finally {
            // other tests expect operator / 123456 still to need the setup
            store.updateUser("operator", before);
        }
    }

    @Test
    public void abandoningSetupAsksFirstThenClearsDataAndReturnsToLogin() {
        UpdateUserActivity setup = TestApp.login("operator", "123456", UpdateUserActivity.class);

        // The toolbar back button and the system back both raise the same confirmation dialog.
        click(setup, R.id.tool_left);
        // Declining keeps the screen and the stored token, so nothing has been cleared yet.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(setup.isFinishing());
        assertFalse(LocalData.getToken().isEmpty());

        setup.onBackPressed();
        // Confirming finishes the screen, starts LoginActivity and wipes the token, the login flag
        // and the cached user name.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(setup.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LocalData.getToken().isEmpty());
        assertFalse(LocalData.isLogin());
        assertNull(LocalData.getUserInfo().getUsername());
    }

    @Test
    public void checksItsInputsBeforeSendingAnything() {
        UpdateUserActivity setup = TestApp.login("operator", "123456", UpdateUserActivity.class);
        // Counting codes already sent lets the last checks prove that no validation path reached
        // the SMS request.
        int codesBefore = store.smsCodes(MOBILE).size();

        // get code: the mobile must be given and well formed before the captcha shows
        click(setup, R.id.tv_get_code);
        assertToast(setup, R.string.str_mobile_not_empty);
        // Seven digits pass the empty check but fail the format check.
        type(setup, R.id.et_account, "1390000");
        click(setup, R.id.tv_get_code);
        assertToast(setup, R.string.str_phone_number_format_is_incorrect);
        // Both checks fail before the captcha card would open, so it stays hidden.
        assertEquals(View.GONE, setup.findViewById(R.id.card_capt_cha).getVisibility());

        // confirm: password, its length, mobile and code, in that order
        type(setup, R.id.et_account, "");
        // The mobile field is emptied first so a later confirm can reach the mobile check; the
        // password is checked before it.
        click(setup, R.id.btn_confirm);
        assertToast(setup, R.string.str_password_not_empty);
        // Five characters fail the length rule; the six characters typed next pass it and move on
        // to the mobile check.
        type(setup, R.id.et_pwd, "12345");
        click(setup, R.id.btn_confirm);
        assertToast(setup, R.string.str_the_password_length_must_be_greater_than_6_and_less_than_20_characters);
        type(setup, R.id.et_pwd, "123456");
        click(setup, R.id.btn_confirm);
        assertToast(setup, R.string.str_mobile_not_empty);
        type(setup, R.id.et_account, MOBILE);
        click(setup, R.id.btn_confirm);
        assertToast(setup, R.string.str_code_not_empty);

        assertFalse(setup.isFinishing());
        // No new code, mobile still empty and initialPassword still 0: none of the refused
        // confirms sent a request.
        assertEquals(codesBefore, store.smsCodes(MOBILE).size());
        JsonObject user = store.user("operator");
        assertEquals("", user.get("mobile").getAsString());
        assertEquals(0, user.get("initialPassword").getAsInt());
    }

    /** Taps get-code, solves the captcha and waits for the code the stand-in "sent". */
    private String requestCode(UpdateUserActivity setup) {
        // Waiting for this count to grow shows a fresh code was stored, rather than one left from
        // an earlier request.
        int sent = store.smsCodes(MOBILE).size();
        click(setup, R.id.tv_get_code);
        assertEquals(View.VISIBLE, setup.findViewById(R.id.card_capt_cha).getVisibility());
        TestApp.solveCaptcha(setup.findViewById(R.id.capt_cha));
        // Idles 1.6 s of looper time before polling. The poll also needs the progress dialog to
        // exist and be hidden again, so the screen has finished handling the reply too.
        idleFor(1600);
        idleUntil(() -> store.smsCodes(MOBILE).size() > sent
                && setup.getProgressDialog() != null && !setup.getProgressDialog().isShowing());
        assertEquals(View.GONE, setup.findViewById(R.id.card_capt_cha).getVisibility());
        // The newest code the Store holds for this mobile is the one just sent.
        return store.lastSmsCode(MOBILE);
    }

    /**
     * Clicks a button of the latest AlertDialog, then idles the main looper so the listener's
     * finish or activity start shows up in the next asserts.
     */
    private static void answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertToast(UpdateUserActivity setup, int text) {
        // Compares the resolved string resource with the latest toast, so each call must follow a
        // step that shows a new message.
        assertEquals(setup.getString(text), ShadowToast.getTextOfLatestToast());
    }
}
