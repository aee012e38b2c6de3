package com.cymerex.app.ui.activity.task;

import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleFor;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.TestApp.s;
import static com.cymerex.app.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cymerex.app.MainActivity;
import com.cymerex.app.R;
import com.cymerex.app.TestApp;
import com.cymerex.app.ui.fragment.main.TaskFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import standin.Store;
import standin.TaskTables;

/** What the task and plan tests share: the Task tab from the app's start, rows, dialogs, pickers, menus, results. */
public final class TaskKit {
    public static final Store store = TestApp.server().store();

    private TaskKit() {
    }

    /** Logs in as admin and shows the Task tab. */
    public static MainActivity taskTab() {
        MainActivity main = TestApp.login("admin", "admin123", MainActivity.class);
        click(main, R.id.tab_task);
        return main;
    }

    /** Opens a new task's form from the Task tab's menu. */
    public static EditTaskActivity openAddTask(MainActivity main) throws Exception {
        View tool = shell(main).getView().findViewById(R.id.tool_right);
        menu(shell(main), tool, 0);
        return TestApp.next(main, EditTaskActivity.class);
    }

    /** The Task tab itself. */
    public static TaskFragment shell(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TaskFragment) {
                return (TaskFragment) fragment;
            }
        }
        throw new AssertionError("Task tab not shown");
    }

    /** A fragment of the Task tab (schedule or plan), once shown. */
    public static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment shell : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : shell.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) {
                    return type.cast(child);
                }
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The list with this id once it shows as many rows as the condition asks. */
    public static RecyclerView list(View root, int id, Predicate<List<?>> loaded) {
        RecyclerView list = root.findViewById(id);
        idleUntil(() -> loaded.test(data(list)));
        return list;
    }

    public static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    @SuppressWarnings("unchecked")
    public static <T> int indexOf(RecyclerView list, Predicate<T> match) {
        List<?> rows = data(list);
        for (int i = 0; i < rows.size(); i++) {
            if (match.test((T) rows.get(i))) {
                return i;
            }
        }
        throw new AssertionError("no such row");
    }

    /** Opens the row's more panel and taps the action with this id. */
    public static void tapAction(RecyclerView list, int position, int id) {
        View row = TestApp.row(list, position);
        row.findViewById(R.id.iv_more).performClick();
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view with this id inside the row. */
    public static void tapIn(RecyclerView list, int position, int id) {
        TestApp.row(list, position).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tapRow(RecyclerView list, int position) {
        TestApp.row(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the latest confirm dialog with its positive button. */
    public static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the latest input dialog and confirms it. */
    public static void input(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input)).setText(text);
        dialog.findViewById(R.id.dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps these rows of the latest choice dialog, then its confirm. */
    public static void choose(int... positions) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.rv_list);
        for (int position : positions) {
            TestApp.row(rows, position).performClick();
        }
        dialog.findViewById(R.id.tv_confirm_tag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the wheels of the open time picker (in the order shown) and confirms. */
    public static void pickTime(Activity screen, int... values) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        View picker = content.getChildAt(content.getChildCount() - 1);
        List<NumberPicker> wheels = new ArrayList<>();
        List<TextView> buttons = new ArrayList<>();
        collect(picker, wheels, buttons);
        assertEquals(values.length, wheels.size());
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
        for (TextView button : buttons) {
            if (screen.getString(R.string.str_confirm).contentEquals(button.getText())) {
                button.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View view, List<NumberPicker> wheels, List<TextView> buttons) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof TextView) {
            buttons.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels, buttons);
            }
        }
    }

    /** Opens the screen's (or fragment's) more menu from the view and taps the item at this index. */
    public static void menu(Object owner, View button, int index) throws Exception {
        button.performClick();
        assertTrue(ReflectionHelpers.<ListPopupWindow>getField(owner, "pop").performItemClick(index));
        idleFor(150);
    }

    /** Hands the chooser's result to the screen that opened it, as the system does (through a parcel). */
    public static void deliver(Activity chooser, Activity to) {
        assertTrue(chooser.isFinishing());
        ShadowActivity shadow = shadowOf(chooser);
        Parcel parcel = Parcel.obtain();
        shadow.getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent data = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        shadowOf(to).receiveResult(chooser.getIntent(), shadow.getResultCode(), data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** The stored row whose idField is id, or null. */
    public static JsonObject row(String table, String idField, int id) {
        for (JsonObject row : store.rows(table)) {
            if (row.get(idField).getAsInt() == id) {
                return row;
            }
        }
        return null;
    }

    /** A copy of the stored task (or plan) with these changes, added for one test. */
    public static JsonObject addTask(int like, String changes) {
        return TaskTables.copy(store, "tasks", "taskId", like, json(changes));
    }

    public static JsonObject addPlan(int like, String changes) {
        return TaskTables.copy(store, "plans", "taskPlanId", like, json(changes));
    }

    /** Puts back the tables: removes the rows with these names. */
    public static void removeTasks(String name) {
        store.remove("tasks", "taskName", name);
    }

    public static void removePlans(String name) {
        store.remove("plans", "taskPlanName", name);
    }

    /** Opens a filter header of the list and picks one of its options. */
    public static void filter(View tab, int header, int option) {
        for (int id : new int[]{header, option}) {
            tab.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
