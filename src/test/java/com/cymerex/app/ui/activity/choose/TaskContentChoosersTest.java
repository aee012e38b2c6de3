/*
 * Tests the content choosers that a new task's edit screen opens for music and FM. Rows are
 * checked on the chooser, on its search screen and on its selected list, and the chooser is then
 * confirmed. picked reads the SecondNode ids from the result intent's "extra_data" list, and
 * deliver hands the result to the edit screen, which shows a summary. The FM test also checks that
 * after its chooser is destroyed, the next content chooser starts with nothing picked.
 */
package com.cymerex.app.ui.activity.choose;

import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.TestApp.next;
import static com.cymerex.app.TestApp.s;
import static com.cymerex.app.TestApp.text;
import static com.cymerex.app.ui.activity.task.TaskKit.choose;
import static com.cymerex.app.ui.activity.task.TaskKit.deliver;
import static com.cymerex.app.ui.activity.task.TaskKit.indexOf;
import static com.cymerex.app.ui.activity.task.TaskKit.list;
import static com.cymerex.app.ui.activity.task.TaskKit.openAddTask;
import static com.cymerex.app.ui.activity.task.TaskKit.tapIn;
import static com.cymerex.app.ui.activity.task.TaskKit.taskTab;
import static com.cymerex.app.ui.activity.task.TaskKit.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.cymerex.app.R;
import com.cymerex.app.TestApp;
import com.cymerex.app.mvp.model.SecondNode;
import com.cymerex.app.ui.activity.task.EditTaskActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The content choosers of a new task (part of job 51): they hand back what was checked. */
@RunWith(RobolectricTestRunner.class)
public class TaskContentChoosersTest {

    @After
    public void tearDown() {
        // Pending work is settled after every test.
        TestApp.settle();
    }

    @Test
    public void musicPicksFromGroupSearchAndSelectedListComeBack() throws Exception {
        EditTaskActivity edit = openAddTask(taskTab());
        click(edit, R.id.layout_title_music);
        click(edit, R.id.layout_play_context);
        ChooseSoundActivity music = next(edit, ChooseSoundActivity.class);
        // The test waits for rows before tapping. Ticking the group's check box at row 0 picks its
        // two items.
        RecyclerView tree = list(music.getWindow().getDecorView(), R.id.rv_sound, rows -> !rows.isEmpty());
        tapIn(tree, 0, R.id.iv_group_check_status);
        assertEquals(s(R.string.str_format_selected_num, 2), text(music, R.id.tv_select_num));

        click(music, R.id.layout_search);
        SearchSoundActivity search = next(music, SearchSoundActivity.class);
        // "田野" gives two results. The node is found by id rather than by a fixed index because the
        // result list also holds rows that are not SecondNode. Confirming adds it, which makes 3.
        RecyclerView found = search(search, "田野");
        assertEquals(s(R.string.str_format_search_result, 2), text(search, R.id.tv_search_result));
        tapIn(found, indexOf(found, (Object node) -> node instanceof SecondNode && ((SecondNode) node).getId() == 4), R.id.layout_child_item);
        click(search, R.id.tv_confirm_tag);
        assertTrue(search.isFinishing());
        assertEquals(s(R.string.str_format_selected_num, 3), text(music, R.id.tv_select_num));

        click(music, R.id.layout_selected);
        SelectedSoundActivity selected = next(music, SelectedSoundActivity.class);
        RecyclerView chosen = list(selected.getWindow().getDecorView(), R.id.rv_selected, rows -> rows.size() == 3);
        // Deleting row 0 brings the selected list to 2. Going back with tool_left shows the
        // chooser at 2 as well.
        tapIn(chosen, 0, R.id.iv_delete);
        assertEquals(s(R.string.str_format_selected_num, 2), text(selected, R.id.tool_title));
        click(selected, R.id.tool_left);
        assertEquals(s(R.string.str_format_selected_num, 2), text(music, R.id.tv_select_num));

        click(music, R.id.tv_confirm_tag);
        // Ids 2 and 4 remain, in the order the result intent lists them.
        assertEquals(List.of(2, 4), picked(music));
        deliver(music, edit);
        assertEquals(s(R.string.str_format_select_music, 2), text(edit, R.id.tv_play_context));
        click(edit, R.id.layout_music_play_type);
        // Option 1 of the play type dialog gives loop play.
        choose(1);
        assertEquals(s(R.string.str_loop_play), text(edit, R.id.tv_music_play_type));
    }

    @Test
    public void fmChooserTakesTheStationPickedInSearchAndLeavesNothingBehind() throws Exception {
        EditTaskActivity edit = openAddTask(taskTab());
        click(edit, R.id.layout_title_broadcast);
        click(edit, R.id.layout_play_context);
        ChooseFmActivity fm = next(edit, ChooseFmActivity.class);
        list(fm.getWindow().getDecorView(), R.id.rv_sound, rows -> !rows.isEmpty());
        // With nothing ticked, confirming shows the station toast and the chooser stays open.
        click(fm, R.id.tv_confirm_tag);
        assertEquals(s(R.string.str_please_select_a_radio_station), toast());
        assertFalse(fm.isFinishing());

        click(fm, R.id.layout_search);
        SearchFmActivity search = next(fm, SearchFmActivity.class);
        // the search filters the stations loaded once on opening, as a user sees when the wait ends
        idleUntil(() -> !search.getProgressDialog().isShowing());
        RecyclerView found = search(search, "新闻");
        // The station with id 3 is picked in the search results and confirmed on the search screen
        // and then on the chooser.
        tapIn(found, indexOf(found, (Object node) -> node instanceof SecondNode && ((SecondNode) node).getId() == 3), R.id.layout_child_item);
        click(search, R.id.tv_confirm_tag);
        click(fm, R.id.tv_confirm_tag);
        assertEquals(List.of(3), picked(fm));
        deliver(fm, edit);
        assertEquals("新闻广播 FM106.5", text(edit, R.id.tv_play_context));

        // The system ends the finished chooser; the next content chooser then starts with nothing picked.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(fm);
        // Switching the task to text opens ChooseSoundActivity with a count of 0.
        click(edit, R.id.layout_title_text);
        click(edit, R.id.layout_play_context);
        ChooseSoundActivity texts = next(edit, ChooseSoundActivity.class);
        list(texts.getWindow().getDecorView(), R.id.rv_sound, rows -> !rows.isEmpty());
        assertEquals(s(R.string.str_format_selected_num, 0), text(texts, R.id.tv_select_num));
    }

    /** Searches the search screen for the text and returns its list once it has rows. */
    private static RecyclerView search(Activity screen, String text) {
        // TestApp.search enters and submits the text. The returned list is taken only once it has
        // rows.
        TestApp.search(screen, text);
        return list(screen.getWindow().getDecorView(), R.id.rv_sound, rows -> !rows.isEmpty());
    }

    /** The ids the chooser hands back. */
    private static List<Integer> picked(Activity chooser) {
        List<Integer> ids = new ArrayList<>();
        // Each item in "extra_data" is cast to SecondNode, in the intent's order.
        for (Object node : shadowOf(chooser).getResultIntent().getParcelableArrayListExtra("extra_data")) {
            ids.add(((SecondNode) node).getId());
        }
        return ids;
    }
}
