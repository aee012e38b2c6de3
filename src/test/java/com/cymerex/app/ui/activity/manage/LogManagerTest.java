/*
 * Exercises the log management screen reached from the Manage tab. It checks that each of the
 * three pager pages lists the Store's rows for the chosen day, newest first, in pages of twenty.
 * Tests open the screen with logScreen and find the visible page with page. They then compare the
 * adapter's data with times computed straight from Store rows by times and firstPage. assertShown
 * polls until the list matches and no refresh is running, so date changes, paging and
 * pull-to-refresh are checked without fixed waits. pickDay drives the date picker dialog, and the
 * arrow tiles step one day from the current date.
 */
package com.cymerex.app.ui.activity.manage;

import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleFor;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.TestApp.next;
import static com.cymerex.app.TestApp.pull;
import static com.cymerex.app.TestApp.tap;
import static com.cymerex.app.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cymerex.app.MainActivity;
import com.cymerex.app.R;
import com.cymerex.app.TestApp;
import com.cymerex.app.mvp.model.LogBroadcastInfo;
import com.cymerex.app.mvp.model.LogDeviceInfo;
import com.cymerex.app.mvp.model.LogUserInfo;
import com.cymerex.app.ui.fragment.manage.LogManagerBroadcastFragment;
import com.cymerex.app.ui.fragment.manage.LogManagerDeviceFragment;
import com.cymerex.app.ui.fragment.manage.LogManagerUserFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import standin.Store;

/** Log management (jobs 70-71): the login, broadcast and device logs of a day, from the Manage tab. */
@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {

    private final Store store = TestApp.server().store();
    /**
     * Every expected list is derived from this date; the screen opens on the same day, as the
     * first assertion checks.
     */
    private final LocalDate today = LocalDate.now();

    @After
    public void tearDown() {
        TestApp.settle();
    }

    // ---- jobs ----

    @Test
    public void loginLogShowsADayPickedByArrowsOrPicker() {
        LogManagerActivity screen = logScreen();
        View page = page(screen, LogManagerUserFragment.class);
        // LocalDate.toString gives the ISO yyyy-MM-dd form, the text the date label is expected to
        // show.
        assertEquals(today.toString(), text(page, R.id.tv_currentDate));
        assertShown(page, logins(today), LogUserInfo::getLoginTime);
        RecyclerView list = page.findViewById(R.id.rv_broadcast);
        LogUserInfo first = (LogUserInfo) adapter(page).getData().get(0);
        // The first row's content label shows the login equipment value of the first data item.
        assertEquals(first.getLoginEqument(), text(list.getChildAt(0), R.id.tv_content));

        tap(page, R.id.cl_broadcast_lastDay);
        assertEquals(today.minusDays(1).toString(), text(page, R.id.tv_currentDate));
        assertShown(page, logins(today.minusDays(1)), LogUserInfo::getLoginTime);

        tap(page, R.id.cl_broadcast_nextDay);
        assertShown(page, logins(today), LogUserInfo::getLoginTime);
        // A second step forward lands on tomorrow, which has no rows, so the adapter shows its
        // empty view.
        tap(page, R.id.cl_broadcast_nextDay);
        assertEquals(today.plusDays(1).toString(), text(page, R.id.tv_currentDate));
        idleUntil(() -> adapter(page).hasEmptyView() && adapter(page).getData().isEmpty());
        // The empty layout's first child is a group whose first child is the text label being
        // read.
        assertEquals(page.getContext().getString(R.string.str_empty_data),
                ((TextView) ((ViewGroup) adapter(page).getEmptyLayout().getChildAt(0)).getChildAt(0)).getText().toString());

        // The picker jumps straight to a date, and the list follows just as it does for the
        // arrows.
        pickDay(page, today.minusDays(1));
        assertEquals(today.minusDays(1).toString(), text(page, R.id.tv_currentDate));
        assertShown(page, logins(today.minusDays(1)), LogUserInfo::getLoginTime);
    }

    @Test
    public void broadcastLogLoadsMorePagesAndRefreshes() {
        LogManagerActivity screen = logScreen();
        // The second toolbar title switches the pager to the broadcast page.
        click(screen, R.id.tool_title_2);
        View page = page(screen, LogManagerBroadcastFragment.class);
        assertShown(page, firstPage(broadcasts(today)), LogBroadcastInfo::getStartTime);

        pickDay(page, today.minusDays(1));
        List<String> yesterday = broadcasts(today.minusDays(1));
        // Yesterday must hold more than one page, or the load-more path would never run.
        assertTrue("the seed holds more than a page of broadcasts yesterday", yesterday.size() > 20);
        assertShown(page, yesterday.subList(0, 20), LogBroadcastInfo::getStartTime);
        RecyclerView list = page.findViewById(R.id.rv_broadcast);
        idleFor(100);
        // Position 20 is one past the first page's twenty rows, so scrolling there reaches the
        // list end and lets the load-more module fetch the next page; the idles around it let
        // layout and the request run.
        list.scrollToPosition(20);
        idleFor(100);
        assertShown(page, yesterday, LogBroadcastInfo::getStartTime);
        // a short page is the last one: loading more is off
        assertFalse(adapter(page).getLoadMoreModule().isEnableLoadMore());

        list.scrollToPosition(0);
        idleFor(100);
        // Pull-to-refresh reloads from the first page, so the list drops back to the first twenty
        // rows of the same picked day.
        pull(page.findViewById(R.id.swipeLayout));
        assertShown(page, yesterday.subList(0, 20), LogBroadcastInfo::getStartTime);

        // the arrows step from the picked day
        tap(page, R.id.cl_broadcast_nextDay);
        // The arrow steps from the picked day (yesterday), not from the day the screen opened on,
        // and so lands on today.
        assertEquals(today.toString(), text(page, R.id.tv_currentDate));
        assertShown(page, firstPage(broadcasts(today)), LogBroadcastInfo::getStartTime);
    }

    @Test
    public void deviceLogTabShowsADayOfDeviceStatusChanges() {
        LogManagerActivity screen = logScreen();
        click(screen, R.id.tool_title_3);
        // The third title's status indicator becomes visible when the device tab is selected.
        assertTrue(screen.findViewById(R.id.tool_title_status_3).isShown());
        View page = page(screen, LogManagerDeviceFragment.class);
        // Device rows come from the deviceLogs table and are matched on createTime.
        assertShown(page, firstPage(times(store.rows("deviceLogs"), "createTime", today)), LogDeviceInfo::getCreateTime);
        tap(page, R.id.cl_broadcast_lastDay);
        assertShown(page, firstPage(times(store.rows("deviceLogs"), "createTime", today.minusDays(1))), LogDeviceInfo::getCreateTime);
    }

    // ---- helpers ----

    private LogManagerActivity logScreen() {
        // Goes from admin login through the Manage tab to the log entry; next returns the activity
        // that click started.
        MainActivity main = TestApp.login("admin", "admin123", MainActivity.class);
        click(main, R.id.tab_manage);
        click(main, R.id.tv_log_manage);
        return next(main, LogManagerActivity.class);
    }

    /** The view of the pager's fragment of this type, once created. */
    private static View page(LogManagerActivity screen, Class<? extends Fragment> type) {
        // A one-element array lets the polling lambda hand the found view back out.
        View[] found = new View[1];
        idleUntil(() -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                // Only a fragment whose view exists and is shown counts, so a created page that is
                // not on screen is skipped.
                if (type.isInstance(fragment) && fragment.getView() != null && fragment.getView().isShown()) {
                    found[0] = fragment.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static BaseQuickAdapter<?, ?> adapter(View page) {
        // All three pages use the same rv_broadcast id, so one lookup serves every tab.
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) page.findViewById(R.id.rv_broadcast)).getAdapter();
    }

    /** Waits until the list holds the expected times (newest first) and no refresh is running. */
    @SuppressWarnings("unchecked")
    private static <T> void assertShown(View page, List<String> expected, Function<T, String> time) {
        SwipeRefreshLayout refresh = page.findViewById(R.id.swipeLayout);
        // List equality checks order as well as content, so newest-first order is verified along
        // with the rows.
        idleUntil(() -> !refresh.isRefreshing()
                && ((List<T>) adapter(page).getData()).stream().map(time).collect(Collectors.toList()).equals(expected));
    }

    /** The store's login times of that day, newest first, as one page shows them. */
    private List<String> logins(LocalDate day) {
        // Login times come from the Store's login log, limited to the first page.
        return firstPage(times(store.loginLogs(), "loginTime", day));
    }

    private List<String> broadcasts(LocalDate day) {
        return times(store.rows("plays"), "startTime", day);
    }

    private static List<String> times(List<JsonObject> rows, String field, LocalDate day) {
        List<String> times = new ArrayList<>();
        for (JsonObject row : rows) {
            // A value matches when it starts with the day's ISO text and a space, so a row stamped
            // on the next day never matches.
            if (row.get(field).getAsString().startsWith(day + " ")) {
                times.add(row.get(field).getAsString());
            }
        }
        // Reverse string order puts later times first, because the shared date prefix leaves the
        // time part to decide the order.
        times.sort(Comparator.reverseOrder());
        return times;
    }

    private static List<String> firstPage(List<String> times) {
        // Capped at twenty: 7 rows give all 7, and 35 give the first 20.
        return times.subList(0, Math.min(20, times.size()));
    }

    private static void pickDay(View page, LocalDate day) {
        tap(page, R.id.tv_currentDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so March (month value 3) is passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the positive button's listener update the date and start the reload before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
