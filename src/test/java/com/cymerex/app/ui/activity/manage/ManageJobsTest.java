/*
 * Covers the Manage tab and the settings screens behind it from end to end. Each test logs in as
 * admin through TestApp.login and clicks through the UI to the screen it needs. It then checks
 * both the screen and the Store, which records what the server received. manageTab sets the main
 * field, and the navigation helpers use it, so a test must call manageTab (or log in directly)
 * before settingsFrom and the helpers after it. Tests that change the admin name, password, mobile
 * or message switches put the old value back at the end. Later tests log in with the same account
 * and rely on those defaults.
 */
package com.cymerex.app.ui.activity.manage;

import static com.cymerex.app.TestApp.answerPicker;
import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleFor;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.TestApp.next;
import static com.cymerex.app.TestApp.tap;
import static com.cymerex.app.TestApp.text;
import static com.cymerex.app.TestApp.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cymerex.app.MainActivity;
import com.cymerex.app.R;
import com.cymerex.app.TestApp;
import com.cymerex.app.ui.activity.login.LoginActivity;
import com.cymerex.app.ui.fragment.main.ManageFragment;
import com.cymerex.app.utils.LocalData;
import com.cymerex.app.utils.SharedPreferencesManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.imageio.ImageIO;

import standin.Store;

/** Manage tab and system settings (jobs 58-69), each driven from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ManageJobsTest {

    private final Store store = TestApp.server().store();
    /**
     * Set by manageTab or by a test's own login; settingsFrom and manageView read it, so they fail
     * if no login has run yet.
     */
    private MainActivity main;

    /** Lets the requests still in flight answer within this test (their replies go to the main looper). */
    @After
    public void tearDown() {
        TestApp.settle();
    }

    // ---- jobs ----

    @Test
    public void manageCardShowsAdminNameAndPhone() {
        View card = manageTab("admin123");
        JsonObject admin = store.user("admin");
        // The card's name line is the admin_format string filled with the stored accountName.
        assertEquals(main.getString(R.string.admin_format, admin.get("accountName").getAsString()), text(card, R.id.tv_username));
        assertEquals(admin.get("mobile").getAsString(), text(card, R.id.tv_phone));
    }

    @Test
    public void settingsShowProfileAndVersion() {
        View card = manageTab("admin123");
        // Tapping the top card starts settings directly, while the settings entry below starts it
        // for a result; the two checks cover both routes.
        tap(card, R.id.layout_top);
        SystemSetActivity settings = next(main, SystemSetActivity.class);
        JsonObject admin = store.user("admin");
        assertEquals(admin.get("accountName").getAsString(), text(settings, R.id.tv_name));
        assertEquals("admin", text(settings, R.id.tv_login_name));
        assertEquals(admin.get("mobile").getAsString(), text(settings, R.id.tv_change_phone));
        // The version shown here is above the 3.0.0 the Store reports, which the update-check test
        // relies on.
        assertEquals("3.1.0", text(settings, R.id.tv_version));

        tap(card, R.id.tv_system_set);
        assertEquals(SystemSetActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void changedDisplayNameReachesStoreAndIsShownOnReturn() {
        View card = manageTab("admin123");
        SystemSetActivity settings = settingsFrom(card);
        String original = store.user("admin").get("accountName").getAsString();

        // The name is typed with spaces around it, and the Store receives it trimmed.
        SystemSetNameActivity nameScreen = saveName(settings, "  值守主管  ");
        assertEquals(main.getString(R.string.str_save_success), ShadowToast.getTextOfLatestToast());
        assertEquals("值守主管", store.user("admin").get("accountName").getAsString());
        // Robolectric only delivers a result when told to, so the settings screen is handed a
        // canceled result; it still shows the new name, so it refreshes on any result code.
        shadowOf(settings).receiveResult(nameScreen.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals("值守主管", text(settings, R.id.tv_name));
        click(settings, R.id.tool_left);
        // The same hand-off to main makes the Manage card refresh its name line.
        shadowOf(main).receiveResult(settings.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals(main.getString(R.string.admin_format, "值守主管"), text(card, R.id.tv_username));

        // Saves the original name back so later tests see the seeded accountName.
        saveName(settings, original);
        assertEquals(original, store.user("admin").get("accountName").getAsString());
    }

    @Test
    public void passwordChecksStopBeforeAnyRequest() {
        SystemSetPassWordActivity screen = passwordScreen(settingsFrom(manageTab("admin123")));
        // Each row fills all three fields from scratch, and the expected message shows which check
        // stops first.
        assertPasswordRefused(screen, "", "abcdef", "abcdef", R.string.old_password_not_empty);
        // A new password of one space counts as empty, so the input is trimmed before the check.
        assertPasswordRefused(screen, "admin123", " ", "", R.string.new_password_not_empty);
        assertPasswordRefused(screen, "admin123", "abcdef", "abcdeg", R.string.str_password_different);
        // abc and abd are also too short, but the mismatch message wins, so equality is checked
        // before length.
        assertPasswordRefused(screen, "admin123", "abc", "abd", R.string.str_password_different);
        // Five matching characters pass the mismatch check and fail the length rule.
        assertPasswordRefused(screen, "admin123", "abc12", "abc12",
                R.string.str_the_password_length_must_be_greater_than_6_and_less_than_20_characters);
        // After all five refusals the stored password is unchanged.
        assertEquals("admin123", store.user("admin").get("password").getAsString());
    }

    @Test
    public void changedPasswordReachesStoreAndForcesRelogin() {
        changePassword("admin123", "admin456");
        assertEquals("admin456", store.user("admin").get("password").getAsString());
        assertEquals(main.getString(R.string.str_password_change_success_please_relogin), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(LocalData.isLogin());
        // The change also ends every admin session on the server, not just the local one.
        assertTrue(store.sessions().stream().noneMatch(s -> "admin".equals(s.get("username").getAsString())));

        // The helper logs in again with admin456, so the password can be changed back to the
        // seeded one.
        changePassword("admin456", "admin123");
        assertEquals("admin123", store.user("admin").get("password").getAsString());
    }

    @Test
    public void boundMobileReachesStoreAndLocalUser() {
        String original = store.user("admin").get("mobile").getAsString();
        // Binds through the captcha and SMS code, then binds the original mobile again to restore
        // the record.
        bindMobile(settingsFrom(manageTab("admin123")), "13900000058");
        assertEquals("13900000058", store.user("admin").get("mobile").getAsString());
        // The local cached user picks up the new mobile as well as the Store.
        assertEquals("13900000058", LocalData.getUserInfo().getMobile());

        bindMobile(settingsFrom(manageTab("admin123")), original);
        assertEquals(original, store.user("admin").get("mobile").getAsString());
    }

    @Test
    public void bindingChecksMobileAndCodeBeforeAnyRequest() {
        SystemSetActivity settings = settingsFrom(manageTab("admin123"));
        click(settings, R.id.layout_change_phone);
        BindingMobileActivity screen = next(settings, BindingMobileActivity.class);
        // Counts every SMS row, not only those for one number, so any code sent during this test
        // would change the total.
        int sent = store.rows("sms").size();

        click(screen, R.id.tv_get_code);
        assertEquals(screen.getString(R.string.str_mobile_not_empty), ShadowToast.getTextOfLatestToast());
        // Eleven digits are still refused, so the format check tests more than length.
        type(screen, R.id.et_account, "12345678901");
        click(screen, R.id.tv_get_code);
        assertEquals(screen.getString(R.string.str_phone_number_format_is_incorrect), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.card_capt_cha).getVisibility());
        type(screen, R.id.et_account, "13900000059");
        // A well-formed number with no code stops at the code check on confirm.
        click(screen, R.id.btn_confirm);
        assertEquals(screen.getString(R.string.str_code_not_empty), ShadowToast.getTextOfLatestToast());
        click(screen, R.id.tv_get_code);
        // A valid number on get-code opens the captcha card and sends nothing yet.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.card_capt_cha).getVisibility());
        // a 19x number is well formed too: it gets past the format check to the open captcha
        type(screen, R.id.et_account, "19112345678");
        click(screen, R.id.tv_get_code);
        // With the card open, a second get-code asks for the captcha first rather than sending a
        // code.
        assertEquals(screen.getString(R.string.str_please_complete_the_man_machine_verification_first), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, store.rows("sms").size());
    }

    @Test
    public void messageSwitchesKeepTheirStateWhenReopened() {
        SystemSetActivity settings = settingsFrom(manageTab("admin123"));
        // All three switches start checked; each is clicked once to turn it off.
        int[] switches = {R.id.switch_notification, R.id.switch_voice, R.id.switch_vibration};
        try {
            click(settings, R.id.layout_msg_set);
            SystemSetMessageActivity screen = next(settings, SystemSetMessageActivity.class);
            for (int id : switches) {
                assertTrue(((CompoundButton) screen.findViewById(id)).isChecked());
                click(screen, id);
            }
            // Leaving the screen by the toolbar back leaves all three stored flags off.
            click(screen, R.id.tool_left);
            assertFalse(LocalData.getIsNotify());
            assertFalse(LocalData.getOpenVoice());
            assertFalse(LocalData.getOpenVibration());

            click(settings, R.id.layout_msg_set);
            // The reopened screen reads the stored flags, so all switches come back unchecked.
            SystemSetMessageActivity reopened = next(settings, SystemSetMessageActivity.class);
            for (int id : switches) {
                assertFalse(((CompoundButton) reopened.findViewById(id)).isChecked());
            }
        } finally {
            // The app keeps its preferences object across tests: put the defaults back.
            LocalData.setIsNotify(true);
            LocalData.setOpenVoice(true);
            LocalData.setOpenVibration(true);
        }
    }

    @Test
    public void feedbackWithFourUploadedImagesReachesStore() throws Exception {
        SystemSetProblemFeedbackActivity screen = feedbackScreen();
        // Row 1 of the type dialog is the usage-problem type, stored below as feedbackType 2.
        chooseType(screen, 1);
        assertEquals(screen.getString(R.string.str_use_problem), text(screen, R.id.tv_feedbackType));
        type(screen, R.id.et_feedback_text, "播放列表无法刷新");
        type(screen, R.id.tv_phone, "13900000067");

        // File count before any upload; the files added from here on are this test's.
        int uploaded = store.files().size();
        // an image the server refuses can be removed again, and sends no URL
        File empty = new File(screen.getCacheDir(), "empty.png");
        // A zero-byte file gives an image upload that the server refuses.
        assertTrue(empty.createNewFile());
        pick(screen, empty);
        idleUntil(() -> "上传图片失败".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView images = screen.findViewById(R.id.rv_image);
        idleUntil(() -> images.findViewHolderForAdapterPosition(0) != null);
        // Tapping the image view of the failed item removes it again.
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv).performClick();
        // The adapter count includes the add-image footer, so count minus one is the number of
        // images, here 0.
        assertEquals(0, images.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 4; i++) {
            pickImage(screen, "feedback" + i + ".png");
            // For example, with 3 files stored before, the third pick (i = 2) waits for 6.
            int expected = uploaded + i + 1;
            // a user waits for each upload, behind its progress dialog
            idleUntil(() -> store.files().size() == expected && !screen.getProgressDialog().isShowing());
        }
        idleFor(100);
        // Four images now, with the footer still counted on top.
        assertEquals(4, images.getAdapter().getItemCount() - 1);
        // Sleeping past the selector's guard time makes sure the next footer click is not ignored
        // for timing.
        Thread.sleep(850);
        // getNextStartedActivity removes each intent it returns, so the empty loop drains the
        // queue and the null check below sees only new starts.
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // forget the screens started so far
        }
        // A fifth add is refused with the four-picture message and starts no selector.
        footer(screen).performClick();
        assertEquals(screen.getString(R.string.str_up_to_4_pictures_can_be_uploaded), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        click(screen, R.id.submit);
        idleUntil(screen::isFinishing);
        assertEquals(screen.getString(R.string.str_submit_success), ShadowToast.getTextOfLatestToast());
        List<JsonObject> files = store.files();
        List<String> urls = new ArrayList<>();
        // The four files stored after the count are this test's uploads, each under the img field.
        for (JsonObject file : files.subList(uploaded, uploaded + 4)) {
            assertEquals("img", file.get("field").getAsString());
            urls.add(file.get("url").getAsString());
        }
        List<JsonObject> feedback = store.feedback();
        JsonObject row = feedback.get(feedback.size() - 1);
        assertEquals("2", row.get("feedbackType").getAsString());
        assertEquals("播放列表无法刷新", row.get("content").getAsString());
        assertEquals("13900000067", row.get("mobile").getAsString());
        // Compared as sets, so the order of URLs in the comma-separated string does not matter.
        assertEquals(new HashSet<>(urls), new HashSet<>(Arrays.asList(row.get("picturesUrl").getAsString().split(","))));
    }

    @Test
    public void feedbackChecksTypeContentPhoneAndLength() {
        SystemSetProblemFeedbackActivity screen = feedbackScreen();
        int sent = store.feedback().size();
        // The first check is the question type, before any text.
        click(screen, R.id.submit);
        assertEquals(screen.getString(R.string.str_please_select_a_question_type), ShadowToast.getTextOfLatestToast());
        chooseType(screen, 3);
        // Content of only spaces counts as empty.
        type(screen, R.id.et_feedback_text, "   ");
        click(screen, R.id.submit);
        assertEquals(screen.getString(R.string.str_please_enter_content), ShadowToast.getTextOfLatestToast());
        // Content present but phone missing stops at the phone check; the count check proves
        // nothing was sent.
        type(screen, R.id.et_feedback_text, "x");
        click(screen, R.id.submit);
        assertEquals(screen.getString(R.string.str_please_enter_phone_number), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, store.feedback().size());

        EditText content = screen.findViewById(R.id.et_feedback_text);
        // new char[200] holds 200 zero chars, and replace turns them into 200 letters a.
        content.setText(new String(new char[200]).replace('\0', 'a'));
        content.setSelection(200);
        // Inserting through the Editable triggers the screen's text watcher, which keeps the first
        // 200 characters, sets the counter to 200/200 and shows the limit toast.
        content.getText().insert(content.getSelectionStart(), "b"); // the 201st key press
        assertEquals(new String(new char[200]).replace('\0', 'a'), content.getText().toString());
        assertEquals("200/200", text(screen, R.id.tv_input_count));
        assertEquals(screen.getString(R.string.str_max_input_200), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateCheckFromSettingsSaysNoNewVersion() {
        // The Store offers 3.0.0 while the app shows 3.1.0, so no newer version exists.
        assertEquals("3.0.0", store.ota().get("version").getAsString());
        SystemSetActivity settings = settingsFrom(manageTab("admin123"));
        click(settings, R.id.layout_about_app);
        String none = settings.getString(R.string.no_more_new_version);
        // The update check replies asynchronously, so the test polls for the toast.
        idleUntil(() -> none.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutClearsLocalLoginAndEndsSession() {
        SystemSetActivity settings = settingsFrom(manageTab("admin123"));
        String token = LocalData.getToken();
        // The current token must match a live server session before logout.
        assertTrue(store.sessions().stream().anyMatch(s -> token.equals(s.get("token").getAsString())));

        click(settings, R.id.tv_logout);
        // Logout asks for confirmation first; the positive button confirms, and idling runs its
        // effects.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Both main and settings finish, and LoginActivity is started from settings.
        assertTrue(main.isFinishing() && settings.isFinishing());
        assertFalse(LocalData.isLogin());
        assertEquals("", LocalData.getToken());
        // The server session ends asynchronously, so its removal is polled.
        idleUntil(() -> store.sessions().stream().noneMatch(s -> token.equals(s.get("token").getAsString())));
    }

    // ---- rules ----

    @Test
    public void cardNameFollowsIdentifyAndFallsBackToUsername() {
        main = TestApp.login("admin", "admin123", MainActivity.class);
        // Rewrites the cached user_info JSON after login, so the card reads a general user with no
        // account name.
        JsonObject stored = JsonParser.parseString(SharedPreferencesManager.get().getStringValue("user_info")).getAsJsonObject();
        stored.addProperty("identify", "generalUser");
        stored.addProperty("accountName", "");
        SharedPreferencesManager.get().setStringValue("user_info", stored.toString());
        click(main, R.id.tab_manage);
        // With identify set to generalUser and an empty accountName, the card uses
        // generalUser_format with the login name admin.
        assertEquals(main.getString(R.string.generalUser_format, "admin"), text(manageView(), R.id.tv_username));
    }

    // ---- helpers ----

    /** Logs in as admin and shows the Manage tab; returns the tab's view. */
    private View manageTab(String password) {
        // Stores the logged-in MainActivity in main for the helpers that follow.
        main = TestApp.login("admin", password, MainActivity.class);
        click(main, R.id.tab_manage);
        return manageView();
    }

    private View manageView() {
        // Returns the first ManageFragment's view and throws AssertionError if the tab was never
        // created.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ManageFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("Manage tab not shown");
    }

    private SystemSetActivity settingsFrom(View card) {
        // The settings entry starts SystemSetActivity from main, which next then returns.
        tap(card, R.id.tv_system_set);
        return next(main, SystemSetActivity.class);
    }

    private SystemSetNameActivity saveName(SystemSetActivity settings, String name) {
        click(settings, R.id.layout_name);
        SystemSetNameActivity screen = next(settings, SystemSetNameActivity.class);
        type(screen, R.id.et_name, name);
        click(screen, R.id.tv_save);
        // Saving goes through the server, so the helper waits until the name screen finishes.
        idleUntil(screen::isFinishing);
        return screen;
    }

    private static SystemSetPassWordActivity passwordScreen(SystemSetActivity settings) {
        click(settings, R.id.layout_change_password);
        return next(settings, SystemSetPassWordActivity.class);
    }

    private static void assertPasswordRefused(SystemSetPassWordActivity screen, String old, String pwd, String again, int message) {
        type(screen, R.id.et_old_password, old);
        type(screen, R.id.et_new_pass_word, pwd);
        type(screen, R.id.et_new_password_again, again);
        click(screen, R.id.bt_confirm);
        assertEquals(screen.getString(message), ShadowToast.getTextOfLatestToast());
        // A refused change must keep the screen open.
        assertFalse(screen.isFinishing());
    }

    /** Logs in with the old password and changes it; waits for the forced re-login. */
    private void changePassword(String old, String changed) {
        // Logs in with the old password, so the helper also works right after a forced re-login.
        SystemSetPassWordActivity screen = passwordScreen(settingsFrom(manageTab(old)));
        type(screen, R.id.et_old_password, old);
        type(screen, R.id.et_new_pass_word, changed);
        type(screen, R.id.et_new_password_again, changed);
        click(screen, R.id.bt_confirm);
        // The screen finishes only after the server accepts the change.
        idleUntil(screen::isFinishing);
    }

    /** Asks for a code through the captcha and binds the mobile with it. */
    private static void bindMobile(SystemSetActivity settings, String mobile) {
        click(settings, R.id.layout_change_phone);
        BindingMobileActivity screen = next(settings, BindingMobileActivity.class);
        type(screen, R.id.et_account, mobile);
        click(screen, R.id.tv_get_code);
        // Counted after get-code opens the captcha; no code is sent until the captcha is solved.
        int sent = TestApp.server().store().smsCodes(mobile).size();
        TestApp.solveCaptcha(screen.findViewById(R.id.capt_cha));
        idleFor(1600);
        // Exactly one new code must arrive for this number before it is typed.
        idleUntil(() -> TestApp.server().store().smsCodes(mobile).size() == sent + 1);
        type(screen, R.id.et_code, TestApp.server().store().lastSmsCode(mobile));
        click(screen, R.id.btn_confirm);
        idleUntil(screen::isFinishing);
    }

    private SystemSetProblemFeedbackActivity feedbackScreen() {
        SystemSetActivity settings = settingsFrom(manageTab("admin123"));
        click(settings, R.id.layout_feedback);
        return next(settings, SystemSetProblemFeedbackActivity.class);
    }

    /** Opens the type dialog, taps the row at the position and confirms. */
    private static void chooseType(SystemSetProblemFeedbackActivity screen, int position) {
        click(screen, R.id.cl_feedback_type);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rv_list);
        // Waits until the dialog's list has laid out the row at that position.
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The selection only applies once the dialog's confirm is clicked; the dialog must then be
        // closed.
        dialog.findViewById(R.id.tv_confirm_tag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    private static View footer(SystemSetProblemFeedbackActivity screen) {
        RecyclerView images = screen.findViewById(R.id.rv_image);
        // The adapter's footer layout holds the add-image button as its first child.
        return ((BaseQuickAdapter<?, ?>) images.getAdapter()).getFooterLayout().getChildAt(0);
    }

    /** Taps "add image" and answers the picture selector as it does: the chosen media under extra_result_media. */
    private static void pickImage(SystemSetProblemFeedbackActivity screen, String name) throws Exception {
        File file = new File(screen.getCacheDir(), name);
        // An 8x8 RGB image with one red pixel, written as a real PNG so the upload succeeds,
        // unlike the empty file.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        image.setRGB(1, 1, Color.RED.getRGB());
        // ImageIO.write returns false when no PNG writer is found, so this assert guards the
        // file's creation.
        assertTrue(ImageIO.write(image, "png", file));
        pick(screen, file);
    }

    private static void pick(SystemSetProblemFeedbackActivity screen, File file) throws Exception {
        Thread.sleep(850); // the selector ignores a second open within 800 ms (wall clock)
        footer(screen).performClick();
        // The footer click starts the picture selector for a result, and answerPicker sends the
        // file back to the screen.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", request.getComponent().getClassName());
        answerPicker(screen, request, file);
    }
}
