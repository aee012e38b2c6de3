/*
 * Tests the area chooser opened from the Device tab's location label. Each test opens it, moves
 * through the levels or searches, and picks an area. returnResult then passes the choice back up,
 * and the Device tab's label and device list are compared with the store. The fields capture the
 * store's "areas" rows and the saved search history when the test instance is built. tearDown puts
 * both back, so a test may replace them freely. The expected lists are built from store rows:
 * children by parentCode, and devices by code prefix.
 */
package com.cymerex.app.ui.activity.choose;

import static com.cymerex.app.DeviceScreens.returnResult;
import static com.cymerex.app.DeviceScreens.rows;
import static com.cymerex.app.TestApp.click;
import static com.cymerex.app.TestApp.idleUntil;
import static com.cymerex.app.TestApp.next;
import static com.cymerex.app.TestApp.row;
import static com.cymerex.app.TestApp.search;
import static com.cymerex.app.TestApp.tap;
import static com.cymerex.app.TestApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cymerex.app.DeviceScreens;
import com.cymerex.app.MainActivity;
import com.cymerex.app.R;
import com.cymerex.app.TestApp;
import com.cymerex.app.mvp.model.AreaInfo;
import com.cymerex.app.utils.LocalData;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import standin.Store;

/** Choosing an area for the Device tab's filter: drill-down, breadcrumb and search with history. */
@RunWith(RobolectricTestRunner.class)
public class ChooseAreaActivityTest {
    private final Store store = TestApp.server().store();
    /**
     * JUnit builds a new instance for each test, so this snapshot holds the rows as they stood
     * before that test changed anything.
     */
    private final List<JsonObject> areas = store.rows("areas");
    private final List<String> history = LocalData.getSearchAreaHistory();

    @After
    public void tearDown() {
        // Pending work is settled before the rows and the history are restored.
        TestApp.settle();
        store.putBack("areas", areas);
        LocalData.setSearchAreaHistory(history);
    }

    @Test
    public void drillsDownJumpsBackByTheBreadcrumbAndFiltersTheDeviceList() {
        // Builds a level-3 area under 和平街道 by copying it and changing its id, code (the street's
        // code plus "001"), parentCode and name. This gives the chooser one more level to drill
        // into. The longer list goes into the store before the Device tab opens.
        JsonObject street = area("和平街道");
        JsonObject community = street.deepCopy();
        community.addProperty("terminalGroupId", 99);
        community.addProperty("code", street.get("code").getAsString() + "001");
        community.addProperty("parentCode", street.get("code").getAsString());
        community.addProperty("terminalGroupName", "和平社区");
        community.addProperty("areaLevel", 3);
        List<JsonObject> deeper = new ArrayList<>(areas);
        deeper.add(community);
        store.putBack("areas", deeper);
        MainActivity main = DeviceScreens.deviceTab();
        ChooseAreaActivity chooser = openChooser(main);
        // The chooser opens on the children of the first areas row, under the provincial tip.
        String start = areas.get(0).get("code").getAsString();
        assertListed(chooser, start);
        assertEquals(chooser.getString(R.string.str_provincial_area), text(chooser, R.id.tv_area_tips));

        // Each drill-down lists the children of the chosen area and moves the tip down one level,
        // first to city and then to district. The breadcrumb grows to the path taken.
        drillInto(chooser, "东城区");
        assertListed(chooser, area("东城区").get("code").getAsString());
        assertEquals(chooser.getString(R.string.str_city_area), text(chooser, R.id.tv_area_tips));
        drillInto(chooser, "和平街道");
        assertListed(chooser, street.get("code").getAsString());
        assertEquals(List.of("东城区", "和平街道"), names(chooser.findViewById(R.id.rv_current_area)));
        assertEquals(chooser.getString(R.string.str_district_level), text(chooser, R.id.tv_area_tips));
        // 和平社区 has no children. Drilling into it shows the no-subordinate toast, and the list
        // stays on the street's only child.
        drillInto(chooser, "和平社区");
        idleUntil(() -> chooser.getString(R.string.the_area_no_subordinate).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("和平社区"), names(chooser.findViewById(R.id.rv_area)));

        // Breadcrumb row 0 jumps back to 东城区 and trims the trail to that one entry.
        row(chooser.findViewById(R.id.rv_current_area), 0).performClick(); // back to 东城区
        assertListed(chooser, area("东城区").get("code").getAsString());
        assertEquals(List.of("东城区"), names(chooser.findViewById(R.id.rv_current_area)));
        pick(chooser, "和平街道");
        returnResult(main, chooser);
        View tab = DeviceScreens.fragment(main).getView();
        assertEquals("和平街道", text(tab, R.id.tv_location_area));
        // Area codes prefix the codes below them, as the community's code built above shows. So a
        // device lies under the street when its code starts with the street's code.
        List<String> under = store.rows("devices").stream().filter(d -> d.get("code").getAsString().startsWith(street.get("code").getAsString()))
                .map(d -> d.get("terminalName").getAsString()).collect(Collectors.toList());
        idleUntil(() -> under.equals(rows(main)));
    }

    @Test
    public void searchKeepsItsHistoryAndTheFoundAreaFiltersTheList() {
        // Seeded with two entries. After searching "街道", the history reads [街道, 东城, 西城], with the
        // newest first.
        LocalData.setSearchAreaHistory(new ArrayList<>(List.of("东城", "西城")));
        MainActivity main = DeviceScreens.deviceTab();
        ChooseAreaActivity chooser = openChooser(main);
        click(chooser, R.id.tv_search);
        SearchAreaActivity search = next(chooser, SearchAreaActivity.class);
        assertEquals(List.of("东城", "西城"), strings(search.findViewById(R.id.rv_search_history)));
        search(search, "街道");
        List<String> found = areas.stream().map(a -> a.get("terminalGroupName").getAsString()).filter(n -> n.contains("街道"))
                .collect(Collectors.toList());
        idleUntil(() -> found.equals(names(search.findViewById(R.id.rv_area))));
        assertEquals(List.of("街道", "东城", "西城"), LocalData.getSearchAreaHistory());

        tap(search.findViewById(R.id.iv_search_clear), R.id.iv_search_clear);
        // The history now reads [街道, 东城, 西城], so index 2 is "西城". Searching it again moves it to
        // the front without adding a duplicate, which gives [西城, 街道, 东城].
        row(search.findViewById(R.id.rv_search_history), 2).performClick(); // "西城"
        idleUntil(() -> List.of("西城区").equals(names(search.findViewById(R.id.rv_area))));
        assertEquals(List.of("西城", "街道", "东城"), LocalData.getSearchAreaHistory());
        // Picking the single result finishes the search screen. Once its result is handed back,
        // the chooser finishes too, and the pick goes on to the main screen.
        row(search.findViewById(R.id.rv_area), 0).performClick();
        idleUntil(search::isFinishing);
        returnResult(chooser, search);
        assertTrue(chooser.isFinishing());
        returnResult(main, chooser);
        assertEquals("西城区", text(DeviceScreens.fragment(main).getView(), R.id.tv_location_area));
        String code = area("西城区").get("code").getAsString();
        List<String> under = store.rows("devices").stream().filter(d -> d.get("code").getAsString().startsWith(code))
                .map(d -> d.get("terminalName").getAsString()).collect(Collectors.toList());
        idleUntil(() -> under.equals(rows(main)));
    }

    @Test
    public void theStartAreaListsEveryDeviceAndReopensOnItsChildren() {
        MainActivity main = DeviceScreens.deviceTab();
        JsonObject company = areas.get(0);
        ChooseAreaActivity chooser = openChooser(main);
        click(chooser, R.id.tv_search);
        SearchAreaActivity search = next(chooser, SearchAreaActivity.class);
        search(search, company.get("terminalGroupName").getAsString());
        idleUntil(() -> names(search.findViewById(R.id.rv_area)).size() == 1);
        row(search.findViewById(R.id.rv_area), 0).performClick();
        returnResult(chooser, search);
        returnResult(main, chooser);
        assertEquals(company.get("terminalGroupName").getAsString(), text(DeviceScreens.fragment(main).getView(), R.id.tv_location_area));
        idleUntil(() -> rows(main).size() == store.rows("devices").size());

        ChooseAreaActivity again = openChooser(main);
        assertEquals(List.of(company.get("terminalGroupName").getAsString()), names(again.findViewById(R.id.rv_current_area)));
        assertListed(again, company.get("code").getAsString());
    }

    // ---- helpers ----

    private JsonObject area(String name) {
        // Fails with an AssertionError when no areas row has that name, so a wrong name stops the
        // test at once.
        return store.rows("areas").stream().filter(a -> name.equals(a.get("terminalGroupName").getAsString()))
                .findFirst().orElseThrow(AssertionError::new);
    }

    private static ChooseAreaActivity openChooser(MainActivity main) {
        // Opens the chooser by tapping the location label in the Device tab's fragment.
        tap(DeviceScreens.fragment(main).getView(), R.id.tv_location_area);
        return TestApp.next(main, ChooseAreaActivity.class);
    }

    /** The chooser lists the areas right under this code. */
    private void assertListed(ChooseAreaActivity chooser, String parent) {
        // Reads the store on every call, so it sees any rows a test put back.
        List<String> children = store.rows("areas").stream().filter(a -> parent.equals(a.get("parentCode").getAsString()))
                .map(a -> a.get("terminalGroupName").getAsString()).collect(Collectors.toList());
        idleUntil(() -> children.equals(names(chooser.findViewById(R.id.rv_area))));
    }

    private static List<String> names(RecyclerView list) {
        // Each adapter item is cast to RecordsBean, so this works only on lists of areas.
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        return data.stream().map(a -> ((AreaInfo.TerminalGroupListBean.RecordsBean) a).getTerminalGroupName()).collect(Collectors.toList());
    }

    private static List<String> strings(RecyclerView list) {
        // History rows are turned into strings with String.valueOf.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream().map(String::valueOf).collect(Collectors.toList());
    }

    private static int position(ChooseAreaActivity chooser, String name) {
        int position = names(chooser.findViewById(R.id.rv_area)).indexOf(name);
        // The name is the failure message, so a missing row names itself.
        assertTrue(name, position >= 0);
        return position;
    }

    /** Taps a row's "next level" arrow. */
    private static void drillInto(ChooseAreaActivity chooser, String name) {
        // Tapping layout_next moves down a level, while tapping the row itself picks it, as pick
        // does.
        tap(row(chooser.findViewById(R.id.rv_area), position(chooser, name)), R.id.layout_next);
    }

    private static void pick(ChooseAreaActivity chooser, String name) {
        row(chooser.findViewById(R.id.rv_area), position(chooser, name)).performClick();
        // A pick finishes the chooser, so the test waits for that before the result is read.
        idleUntil(chooser::isFinishing);
    }

}
