/*
 * Robolectric tests of the login screen against the fake server. Each test starts LoginActivity
 * through TestApp, drives its views by id, and checks toasts, views and the server's store (login
 * logs, sessions, SMS codes) to see what was and was not sent. A password login and an SMS-code
 * request both pass through the sliding captcha card first; fillPasswordLogin prepares the
 * password path. slideToStart and status reach into the Captcha view's children by position: the
 * picture group, the slider and the status text. assertRefused and assertStoredSessionOf hold the
 * checks shared by several tests.
 */
package com.cymerex.app.ui.activity.login;

import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleFor;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.TestApp.text;
import static com.cymerex.app.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cymerex.app.MainActivity;
import com.cymerex.app.R;
import com.cymerex.app.TestApp;
import com.cymerex.app.http.API;
import com.cymerex.app.ui.activity.WebViewActivity;
import com.cymerex.app.utils.LocalData;
import com.google.gson.JsonObject;
import com.luozm.captcha.Captcha;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** The login screen (jobs 1-8): captcha, password and SMS login, server address, agreements, cancel. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @After
    public void tearDown() {
        TestApp.settle();
    }

    /**
     * The fake server's store; its login log count shows whether a login was sent.
     */
    private final Store store = TestApp.server().store();

    @Test
    public void captchaLoadsItsPictureRefusesAWrongSlideAndPassesTheRightOne() {
        LoginActivity login = fillPasswordLogin("admin", "admin123");
        click(login, R.id.btn_login);
        // The login tap shows the captcha card first; no request is sent yet.
        assertTrue(login.findViewById(R.id.card_capt_cha).isShown());
        Captcha captcha = login.findViewById(R.id.capt_cha);
        // The picture is the first child of the Captcha's first child; a drawable with non-zero
        // width means it has loaded.
        ImageView picture = (ImageView) ((ViewGroup) captcha.getChildAt(0)).getChildAt(0);
        idleUntil(() -> picture.getDrawable() != null && picture.getDrawable().getIntrinsicWidth() > 0);
        assertEquals(View.GONE, captcha.findViewById(R.id.refresh).getVisibility());
        // Counted now, so a wrong slide can be shown to send no login.
        int logins = store.loginLogs().size();

        slideToStart(captcha);
        assertEquals("验证失败,请重试", ShadowToast.getTextOfLatestToast());
        // Looper time for the captcha's delayed reaction: the card stays and no login is logged.
        idleFor(1600);
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.card_capt_cha).isShown());
        assertEquals(logins, store.loginLogs().size());

        // The third wrong slide in a row fetches a new picture.
        slideToStart(captcha);
        // With the first wrong slide this makes three. The status shows the reload message, then
        // the drag prompt once the new picture arrives.
        slideToStart(captcha);
        assertEquals("验证次数过多,重新加载中...", status(captcha));
        idleUntil(() -> "拖动滑块完成拼图".equals(status(captcha)));

        // The right slide hides the card after the delay and sends exactly one login.
        TestApp.solveCaptcha(captcha);
        assertTrue(status(captcha).startsWith("验证通过"));
        idleFor(1600);
        assertEquals(View.GONE, login.findViewById(R.id.card_capt_cha).getVisibility());
        idleUntil(login::isFinishing);
        assertEquals(logins + 1, store.loginLogs().size());
    }

    @Test
    public void passwordLoginStoresTheUserAndOpensMainOrFirstLoginSetup() {
        TestApp.login("admin", "admin123", MainActivity.class);
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertStoredSessionOf("admin");
        assertTrue(LocalData.isLogin());
        // The stored server address is the fake server's base URL.
        assertEquals(TestApp.server().baseUrl(), LocalData.getServerAddress());

        // This account opens UpdateUserActivity instead of MainActivity and is stored as not bound
        // to a mobile.
        TestApp.login("operator", "123456", UpdateUserActivity.class);
        assertStoredSessionOf("operator");
        assertFalse(LocalData.getIsBindingMobile());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = fillPasswordLogin("admin", "wrong-password");
        click(login, R.id.btn_login);
        // A wrong password still goes through the captcha before the request.
        TestApp.solveCaptcha(login.findViewById(R.id.capt_cha));
        idleFor(1600);
        idleUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // The progress dialog is closed again after the failed login.
        assertFalse(login.getProgressDialog().isShowing());
    }

    @Test
    public void loginChecksShowTheirToastAndSendNothing() {
        // Started without ticking the agreement box, so that check is hit first.
        LoginActivity login = TestApp.start();
        int logins = store.loginLogs().size();

        type(login, R.id.et_account, "admin");
        type(login, R.id.et_pwd, "admin123");
        assertRefused(login, R.id.btn_login, "请先阅读并同意用户协议和隐私政策");

        click(login, R.id.rd_privacy_policy);
        // A single space counts as an empty account.
        type(login, R.id.et_account, " ");
        assertRefused(login, R.id.btn_login, "账号不能为空");
        type(login, R.id.et_account, "admin");
        type(login, R.id.et_pwd, "");
        assertRefused(login, R.id.btn_login, "密码不能为空");

        // The same checks in SMS-code mode, where login is sent without the captcha.
        click(login, R.id.tv_verification_code_login);
        // The mode switch empties the account field, so the phone number is empty.
        assertRefused(login, R.id.btn_login, "手机号不能为空");
        type(login, R.id.et_account, "13800000001");
        assertRefused(login, R.id.btn_login, "验证码不能为空");

        idleFor(500);
        // After extra looper time still no login is logged and the screen stays.
        assertEquals(logins, store.loginLogs().size());
        assertFalse(login.isFinishing());
    }

    @Test
    public void threeQuickTapsOnTheIconSetTheServerAddress() {
        LoginActivity login = TestApp.start();
        String address = LocalData.getServerAddress();

        // Taps more than 600 ms apart do not count.
        idleFor(700);
        click(login, R.id.iv_icon);
        idleFor(700);
        // This tap and the next are quick, but two quick taps open no dialog.
        click(login, R.id.iv_icon);
        click(login, R.id.iv_icon);
        assertNull(ShadowDialog.getLatestDialog());

        // The third tap within 600 ms opens the address dialog.
        click(login, R.id.iv_icon);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("设置服务器地址", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        EditText input = dialog.findViewById(R.id.dialog_input);
        // The input starts with the current address.
        assertEquals(address, input.getText().toString());

        // A blank address is refused and the dialog stays open.
        input.setText("  ");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals("请输入服务器地址", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // Surrounding spaces are trimmed, and API.ADMIN_LOGIN is rebuilt from the new address.
        input.setText(" http://10.0.0.9:8080 ");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("http://10.0.0.9:8080", LocalData.getServerAddress());
        assertEquals("http://10.0.0.9:8080/app/sys/login", API.ADMIN_LOGIN);
    }

    @Test
    public void smsCodeLoginRequestsACodeCountsDownAndLogsIn() {
        String mobile = store.user("admin").get("mobile").getAsString();
        LoginActivity login = TestApp.start();
        type(login, R.id.et_account, "admin");
        // Switching to SMS mode empties the account field, shows the phone hint, hides the
        // password field and relabels the switch.
        click(login, R.id.tv_verification_code_login);
        assertTrue(login.findViewById(R.id.layout_code).isShown());
        assertFalse(login.findViewById(R.id.et_pwd).isShown());
        EditText account = login.findViewById(R.id.et_account);
        assertEquals("", account.getText().toString());
        assertEquals("请输入手机号", account.getHint().toString());
        assertEquals("密码登录", text(login, R.id.tv_verification_code_login));
        click(login, R.id.rd_privacy_policy);
        int sent = store.smsCodes(mobile).size();

        assertRefused(login, R.id.tv_get_code, "手机号不能为空");
        type(login, R.id.et_account, "12800000001");
        // A number the format check rejects is refused before the captcha.
        assertRefused(login, R.id.tv_get_code, "手机号格式不正确");

        type(login, R.id.et_account, mobile);
        // Requesting a code also goes through the captcha.
        click(login, R.id.tv_get_code);
        assertTrue(login.findViewById(R.id.card_capt_cha).isShown());
        TestApp.solveCaptcha(login.findViewById(R.id.capt_cha));
        idleFor(1600);
        // Once the request ends, exactly one more code is stored for this number.
        idleUntil(() -> !login.getProgressDialog().isShowing());
        assertEquals(sent + 1, store.smsCodes(mobile).size());
        // The label counts down by one per 1000 ms of looper time.
        assertEquals("60", text(login, R.id.tv_get_code));
        idleFor(1000);
        assertEquals("59", text(login, R.id.tv_get_code));
        idleFor(1000);
        assertEquals("58", text(login, R.id.tv_get_code));

        // While the label counts down, another tap asks for nothing.
        click(login, R.id.tv_get_code);
        // The tap during the countdown shows no captcha and sends nothing.
        assertEquals(View.GONE, login.findViewById(R.id.card_capt_cha).getVisibility());
        assertEquals(sent + 1, store.smsCodes(mobile).size());

        // Uses the code the server stored, so the login matches it.
        type(login, R.id.et_code, store.lastSmsCode(mobile));
        click(login, R.id.btn_login);
        idleUntil(login::isFinishing);
        TestApp.hostSocketServer();
        TestApp.next(login, MainActivity.class);
        assertStoredSessionOf("admin");
        assertEquals(mobile, LocalData.getUserInfo().getMobile());
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        LoginActivity login = TestApp.start();
        click(login, R.id.tv_user_agreement);
        // Each link opens WebViewActivity with its own title and URL.
        assertWebPage(TestApp.next(login, WebViewActivity.class), API.user, "《用户协议》");
        click(login, R.id.tv_privacy_policy);
        assertWebPage(TestApp.next(login, WebViewActivity.class), API.privacy_ym, "《隐私政策》");
    }

    @Test
    public void backOnTheProgressDialogCancelsThePendingLogin() {
        LoginActivity login = fillPasswordLogin("admin", "admin123");
        // Kept so the test can show the cancelled login stored no new token.
        String token = LocalData.getToken();
        click(login, R.id.btn_login);
        TestApp.solveCaptcha(login.findViewById(R.id.capt_cha));
        // Runs the main looper only up to the moment the login request is sent.
        idleFor(1000);
        // Steps the looper one task at a time until the progress dialog shows; the bound of 100
        // ends the loop if it never does.
        for (int i = 0; i < 100 && (login.getProgressDialog() == null || !login.getProgressDialog().isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(login.getProgressDialog().isShowing());

        // The back key dismisses the dialog, cancelling the login that is still pending.
        login.getProgressDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(login.getProgressDialog().isShowing());
        // Waits in real time before idling the looper, giving any late response time to arrive;
        // the screen stays, with no success toast and the old token.
        sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());
        assertFalse(ShadowToast.showedToast("登录成功"));
        assertEquals(token, LocalData.getToken());
    }

    // ---- helpers ----

    private static LoginActivity fillPasswordLogin(String account, String password) {
        LoginActivity login = TestApp.start();
        type(login, R.id.et_account, account);
        type(login, R.id.et_pwd, password);
        click(login, R.id.rd_privacy_policy);
        return login;
    }

    /** A tap that only shows the toast: the captcha stays hidden. */
    private static void assertRefused(LoginActivity login, int id, String toast) {
        click(login, id);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.card_capt_cha).getVisibility());
        // The dialog may be null when nothing was ever sent.
        assertFalse(login.getProgressDialog() != null && login.getProgressDialog().isShowing());
    }

    /** The app holds the token of a live session of this account, and its user info. */
    private void assertStoredSessionOf(String username) {
        String token = LocalData.getToken();
        boolean live = false;
        for (JsonObject session : store.sessions()) {
            // Ors over every session, so any one live session of this token and username passes.
            live |= token.equals(session.get("token").getAsString())
                    && username.equals(session.get("username").getAsString());
        }
        assertTrue("no session with the stored token", live);
        assertEquals(username, LocalData.getUserInfo().getUsername());
    }

    private static void assertWebPage(WebViewActivity page, String url, String title) {
        assertEquals(title, text(page, R.id.tool_title));
        WebView web = page.findViewById(R.id.web_view);
        // The URL the page's WebView last loaded.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    /** Lets go of the slider at its start, far left of any gap. */
    private static void slideToStart(Captcha captcha) {
        SeekBar bar = (SeekBar) captcha.getChildAt(1);
        // The left padding is where the track starts, so the thumb is released where it began.
        float x = bar.getPaddingLeft();
        long t = SystemClock.uptimeMillis();
        // Down and up at the same x, 100 ms apart, with no move in between.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 1, 0));
    }

    private static String status(Captcha captcha) {
        // The status text is the Captcha's third child.
        return ((TextView) captcha.getChildAt(2)).getText().toString();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test instead of letting it go on.
            throw new AssertionError(e);
        }
    }
}
