/*
 * Robolectric tests of authorising a login by scanning its QR code. openScanner logs in as admin
 * and taps the Home tab's scan icon. scan paints a generated QR code as the background of the
 * camera preview's SurfaceView and returns the screen the scanner then starts. Each test checks
 * the confirm screen's text, the toasts, which screens finish, and the webLogins rows in the fake
 * server's store. Those rows are snapshotted when the test object is built and put back after each
 * test, so a code authorised in one test is unused again in the next.
 */
package com.cymerex.app.ui.activity.home;

import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleFor;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.TestApp.qrCode;
import static com.cymerex.app.TestApp.s;
import static com.cymerex.app.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.SurfaceView;

import com.cymerex.app.DeviceScreens;
import com.cymerex.app.MainActivity;
import com.cymerex.app.R;
import com.cymerex.app.TestApp;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.HomeApi;
import standin.Store;

/** Authorising a web or pad login by scanning its QR code from the Home tab (job 23). */
@RunWith(RobolectricTestRunner.class)
public class ScanLoginActivityTest {
    /**
     * The fake server's store; rows read from it show what the app's requests changed.
     */
    private final Store store = TestApp.server().store();
    /**
     * Snapshot taken when each test instance is built, before any scan; tearDown restores it and
     * the last test compares the table against it.
     */
    private final List<JsonObject> saved = store.rows("webLogins");

    @After
    public void tearDown() {
        TestApp.settle();
        // Restores the rows after settling, so a status set by one test does not leak into the
        // next.
        store.putBack("webLogins", saved);
    }

    @Test
    public void scanningAWebLoginsCodeAuthorisesIt() throws Exception {
        ScanLoginActivity scanner = openScanner();
        // qrText builds the code from the store's own row, so the scan carries that row's login.
        ScanLoginConfirmActivity confirm = scan(scanner, HomeApi.qrText(webLogin("qr-web-0001")), ScanLoginConfirmActivity.class);
        assertEquals(s(R.string.str_login_confirm_web), text(confirm, R.id.tv_login_type));
        click(confirm, R.id.tv_login);
        // The confirm screen finishes only after the request succeeds, so the toast and the store
        // are checked after this wait.
        idleUntil(confirm::isFinishing);
        assertEquals(s(R.string.str_authorization_succeeded), ShadowToast.getTextOfLatestToast());
        // A successful authorisation also closes the scanner that opened the confirm screen.
        assertTrue(scanner.isFinishing());
        // Read fresh from the store: status 1 and the username show the server recorded the admin
        // as the authoriser.
        JsonObject login = webLogin("qr-web-0001");
        assertEquals(1, login.get("status").getAsInt());
        assertEquals("admin", login.get("username").getAsString());
    }

    /** The text of the screen's login kind follows the code's loginMode; a used code is refused with the server's message. */
    @Test
    public void padCodeShowsItsKindAndAUsedCodeIsRefused() throws Exception {
        ScanLoginActivity scanner = openScanner();
        ScanLoginConfirmActivity pad = scan(scanner, HomeApi.qrText(webLogin("qr-pad-0002")), ScanLoginConfirmActivity.class);
        // This row's loginMode selects the pad wording instead of the web wording.
        assertEquals(s(R.string.str_login_confirm_pad), text(pad, R.id.tv_login_type));
        click(pad, R.id.tv_cancel_login);
        // Cancelling closes the screen without a request, so the row's status stays 0.
        assertTrue(pad.isFinishing());
        assertEquals(0, webLogin("qr-pad-0002").get("status").getAsInt());

        // The scanner is still open after the cancel, so it takes the next code. This row is
        // already used, and the server's message is compared as literal text.
        ScanLoginConfirmActivity used = scan(scanner, HomeApi.qrText(webLogin("qr-web-0004")), ScanLoginConfirmActivity.class);
        click(used, R.id.tv_login);
        idleUntil(() -> "二维码已使用，请刷新后重新扫码".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code leaves both screens open so the user can try again.
        assertFalse(used.isFinishing());
        assertFalse(scanner.isFinishing());
    }

    /** JSON of another shape names no login path (the request fails); any other text closes the scanner with it. */
    @Test
    public void codesThatAreNoLoginAuthoriseNothing() throws Exception {
        ScanLoginActivity scanner = openScanner();
        // JSON without login fields still opens the confirm screen; its login tap then ends in the
        // network-error toast.
        ScanLoginConfirmActivity other = scan(scanner, "{\"ssid\":\"HT-SN-0101\"}", ScanLoginConfirmActivity.class);
        click(other, R.id.tv_login);
        idleUntil(() -> s(R.string.str_network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(other.isFinishing());

        SurfaceView preview = scanner.findViewById(R.id.surfaceView);
        // Plain text this time: the scanner returns it instead of opening a screen.
        preview.setBackground(new BitmapDrawable(scanner.getResources(), qrCode("HT-SN-0101")));
        idleFor(1100);
        idleUntil(scanner::isFinishing);
        // The text comes back as the SCAN_RESULT extra of the scanner's result intent.
        assertEquals("HT-SN-0101", shadowOf(scanner).getResultIntent().getStringExtra("SCAN_RESULT"));
        assertEquals(null, shadowOf(scanner).getNextStartedActivity());
        // Comparing string forms with the snapshot shows that neither code changed any row.
        assertEquals(saved.toString(), store.rows("webLogins").toString());
    }

    private ScanLoginActivity openScanner() {
        DeviceScreens.allowPermissions();
        MainActivity main = TestApp.login("admin", "admin123", MainActivity.class);
        // Clears the screens started during login, so next returns the scanner.
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.iv_scan);
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        return TestApp.next(main, ScanLoginActivity.class);
    }

    /** Holds a QR code of the text before the scanner's camera; returns the screen the scan opens. */
    private static <T extends android.app.Activity> T scan(ScanLoginActivity scanner, String text, Class<T> opens) throws Exception {
        SurfaceView preview = scanner.findViewById(R.id.surfaceView);
        preview.setBackground(new BitmapDrawable(scanner.getResources(), qrCode(text)));
        // Runs 1100 ms of looper time before polling, then waits for a started screen; next checks
        // its class.
        idleFor(1100);
        idleUntil(() -> shadowOf(scanner).peekNextStartedActivity() != null);
        return TestApp.next(scanner, opens);
    }

    private JsonObject webLogin(String loginId) {
        // Reads the store on every call, so later calls see status changes; get() throws when no
        // row has the id.
        return store.rows("webLogins").stream().filter(r -> loginId.equals(r.get("loginId").getAsString())).findFirst().get();
    }
}
