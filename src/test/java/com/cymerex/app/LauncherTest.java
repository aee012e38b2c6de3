/*
 * Robolectric tests of app start-up. One test resolves the package's launcher intent, checks that
 * it names LoginActivity, and builds that activity with it. It then checks that the account field,
 * password field and login button are shown while the captcha card is gone. The other test logs in
 * as admin through TestApp and waits for the home tab. Both save a picture through Screens.save,
 * using NATIVE graphics mode so the views are drawn with real rendering.
 */
package com.cymerex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.cymerex.app.ui.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app starts from its manifest's launcher at the login screen and logs in to the stand-in (saving pictures of both). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {
    @After
    public void tearDown() {
        TestApp.settle();
    }

    @Test
    public void startsAtLoginScreenWithItsFields() throws Exception {
        android.content.Context context = ApplicationProvider.getApplicationContext();
        // getLaunchIntentForPackage returns null when no launcher activity is declared, hence the
        // assertNotNull check.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        EditText account = activity.findViewById(R.id.et_account);
        EditText password = activity.findViewById(R.id.et_pwd);
        assertTrue(account.isShown());
        assertTrue(password.isShown());
        assertTrue(activity.findViewById(R.id.btn_login).isShown());
        // A fresh start shows no captcha, so its card is GONE, which takes up no space, and not
        // merely invisible.
        assertEquals(View.GONE, activity.findViewById(R.id.card_capt_cha).getVisibility());

        Screens.save(activity, "login");
    }

    @Test
    public void logsInToTheStandInAndShowsTheMainScreen() throws Exception {
        MainActivity main = TestApp.login("admin", "admin123", MainActivity.class);
        // Polls until the home tab is actually on screen before taking the picture.
        TestApp.idleUntil(() -> main.findViewById(R.id.tab_home).isShown());
        Screens.save(main, "main");
    }
}
