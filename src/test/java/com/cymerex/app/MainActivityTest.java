package com.cymerex.app;

import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cymerex.app.ui.activity.broadcast.BroadcastActivity;
import com.cymerex.app.ui.activity.login.LoginActivity;
import com.cymerex.app.ui.activity.manage.SystemSetActivity;
import com.cymerex.app.utils.LocalData;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import standin.Store;

/** The shell (jobs 12-15): tabs, the update prompt, the push socket and the forced logouts. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @After
    public void tearDown() {
        TestApp.settle();
    }

    private static final String[] TABS = {"HomeFragment", "TaskFragment", "DeviceFragment", "ManageFragment"};
    /** The stand-in's answer to a token whose session has ended. */
    private static final String SESSION_ENDED = "登录已失效，请重新登录";

    private final Store store = TestApp.server().store();

    @Test
    public void tabsSwitchTheShownFragmentAndBroadcastOpensItsScreen() {
        MainActivity main = TestApp.login("admin", "admin123", MainActivity.class);
        assertEquals("HomeFragment", shownTab(main));

        click(main, R.id.tab_task);
        assertEquals("TaskFragment", shownTab(main));
        assertTrue(main.findViewById(R.id.tab_task).isSelected());
        assertFalse(main.findViewById(R.id.tab_home).isSelected());
        click(main, R.id.tab_device);
        assertEquals("DeviceFragment", shownTab(main));
        click(main, R.id.tab_manage);
        assertEquals("ManageFragment", shownTab(main));
        click(main, R.id.tab_home);
        assertEquals("HomeFragment", shownTab(main));
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
        assertFalse(main.findViewById(R.id.tab_manage).isSelected());

        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.tab_broadcast);
        assertEquals(BroadcastActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("HomeFragment", shownTab(main));
    }

    @Test
    public void offersAnUpdateOnlyWhenTheServerHoldsANewerVersion() {
        JsonObject seeded = store.ota();
        try {
            // the seeded version is older than the app's: no prompt
            TestApp.login("admin", "admin123", MainActivity.class);
            TestApp.awaitReplies(); // the update check has been answered
            assertNull(updateDialog());

            // 4.0 is newer than the app's 3.1.0 although its digits joined (40) are fewer
            store.setOta("4.0");
            TestApp.login("admin", "admin123", MainActivity.class);
            idleUntil(() -> updateDialog() != null);
            TextView offered = updateDialog().findViewById(android.R.id.message);
            assertTrue(offered.getText().toString().contains("4.0"));
            ((AlertDialog) updateDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(updateDialog());

            store.setOta("9.9.9");
            TestApp.login("admin", "admin123", MainActivity.class);
            idleUntil(() -> updateDialog() != null);
            TextView message = updateDialog().findViewById(android.R.id.message);
            assertTrue(message.getText().toString().contains("9.9.9"));
        } finally {
            store.setOta(seeded.get("version").getAsString(), seeded.get("otaUrl").getAsString());
        }
    }

    @Test
    public void pushSocketLogsInWithTheSessionToken() {
        TestApp.login("admin", "admin123", MainActivity.class);
        JsonObject client = socketClient(LocalData.getToken());
        assertEquals("admin", client.get("userName").getAsString());
        assertEquals("app", client.get("requestType").getAsString());
        assertEquals("1", client.get("companyId").getAsString());
    }

    @Test
    public void replyWith401ReturnsToLoginWithDataCleared() throws Exception {
        MainActivity main = TestApp.login("admin", "admin123", MainActivity.class);
        click(main, R.id.tab_manage);
        click(main, R.id.tv_system_set);
        SystemSetActivity settings = TestApp.next(main, SystemSetActivity.class);

        endSession(LocalData.getToken());
        click(settings, R.id.layout_about_app); // the version check now gets code 401
        idleUntil(main::isFinishing);
        assertTrue(settings.isFinishing());
        assertBackAtLogin(main, SESSION_ENDED);
    }

    @Test
    public void userLoginOutPushReturnsToLoginWithDataCleared() {
        MainActivity main = TestApp.login("admin", "admin123", MainActivity.class);
        socketClient(LocalData.getToken());
        // the Home tab's requests, once the session has ended, would get 401 and log out first
        TestApp.awaitReplies();

        TestApp.server().loginOut("admin", "您的账号已在其他设备登录");
        idleUntil(main::isFinishing);
        assertBackAtLogin(main, "您的账号已在其他设备登录");
    }

    @Test
    public void socketAuthFailReturnsToLoginWithDataCleared() throws Exception {
        MainActivity main = TestApp.login("admin", "admin123", MainActivity.class);
        socketClient(LocalData.getToken());

        // the session ends on the server; when the push service starts again its socket logs in
        // with the old token and the push server answers authFail
        endSession(LocalData.getToken());
        TestApp.hostSocketServer();
        idleUntil(main::isFinishing);
        assertBackAtLogin(main, SESSION_ENDED);
    }

    /** The tag of the one tab fragment shown now (the others are hidden or not made yet). */
    private static String shownTab(MainActivity main) {
        FragmentManager fragments = main.getSupportFragmentManager();
        String shown = null;
        for (String tag : TABS) {
            Fragment fragment = fragments.findFragmentByTag(tag);
            if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
                assertNull("two tabs shown", shown);
                shown = tag;
            }
        }
        return shown;
    }

    /** The update prompt, when it is the dialog showing now. */
    private static Dialog updateDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            return dialog;
        }
        return null;
    }

    /** Waits until the push socket has logged in with this token; returns its row. */
    private JsonObject socketClient(String token) {
        JsonObject[] found = new JsonObject[1];
        idleUntil(() -> {
            for (JsonObject row : store.socketClients()) {
                if (token.equals(row.get("token").getAsString())) {
                    found[0] = row;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Ends the session of this token on the server (as its logout endpoint does), with no push. */
    private static void endSession(String token) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(TestApp.server().baseUrl() + "/app/sys/logout").openConnection();
        http.setRequestProperty("token", token);
        assertEquals(200, http.getResponseCode());
        http.getInputStream().close();
        http.disconnect();
    }

    private static void assertBackAtLogin(MainActivity main, String toast) {
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue("toast " + toast, ShadowToast.showedToast(toast));
        assertTrue(LocalData.getToken().isEmpty());
        assertFalse(LocalData.isLogin());
        assertNull(LocalData.getUserInfo().getUsername());
    }
}
