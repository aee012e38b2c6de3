/*
 * Shows three log lists, for users, broadcasts and devices, as pages of a ViewPager2 that cannot
 * be moved by swiping. The three toolbar titles choose the page and mark the chosen one with its
 * status indicator. The fragments are created once in initView, and the adapter hands out these
 * same instances by position.
 */
package com.cymerex.app.ui.activity.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymerex.app.R;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.fragment.manage.LogManagerBroadcastFragment;
import com.cymerex.app.ui.fragment.manage.LogManagerDeviceFragment;
import com.cymerex.app.ui.fragment.manage.LogManagerUserFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志管理
 */
public class LogManagerActivity extends BaseActivity {
    @BindView(R.id.tool_left)
    ImageView toolLeft;
    @BindView(R.id.tool_title_1)
    TextView toolTitle1;
    @BindView(R.id.tool_title_status_1)
    View toolTitleStatus1;
    @BindView(R.id.tool_title_2)
    TextView toolTitle2;
    @BindView(R.id.tool_title_status_2)
    View toolTitleStatus2;
    @BindView(R.id.tool_title_3)
    TextView toolTitle3;
    @BindView(R.id.tool_title_status_3)
    View toolTitleStatus3;
    @BindView(R.id.view_page)
    ViewPager2 viewPage;

    /**
     * List order sets page order: index 0 is the user log, index 1 the broadcast log and index 2
     * the device log.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        mFragments.add(new LogManagerUserFragment());
        mFragments.add(new LogManagerBroadcastFragment());
        mFragments.add(new LogManagerDeviceFragment());
        initViewPager();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_log_manager;
    }

    /**
     * The page count follows the list size, so mFragments must be filled before this call, as
     * initView does; each fragment added to the list adds a page.
     */
    private void initViewPager() {
        FragmentStateAdapter mAdapter = new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getItemCount() {
                return mFragments.size();
            }
        };
        viewPage.setAdapter(mAdapter);
        // Swiping is turned off so the page can change only through the titles, which keeps the
        // indicator in step with the page.
        viewPage.setUserInputEnabled(false);
    }

    @OnClick({R.id.tool_left, R.id.tool_title_1, R.id.tool_title_2, R.id.tool_title_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tool_left:
                finish();
                break;
            case R.id.tool_title_1:
                // Only the chosen title's indicator is shown; INVISIBLE keeps the other
                // indicators' space in the layout so the titles do not shift. Example: tapping
                // title 2 shows indicator 2 and moves to page 1, the broadcast log.
                toolTitleStatus1.setVisibility(View.VISIBLE);
                toolTitleStatus2.setVisibility(View.INVISIBLE);
                toolTitleStatus3.setVisibility(View.INVISIBLE);
                viewPage.setCurrentItem(0);
                break;
            case R.id.tool_title_2:
                toolTitleStatus1.setVisibility(View.INVISIBLE);
                toolTitleStatus2.setVisibility(View.VISIBLE);
                toolTitleStatus3.setVisibility(View.INVISIBLE);
                viewPage.setCurrentItem(1);
                break;
            case R.id.tool_title_3:
                toolTitleStatus1.setVisibility(View.INVISIBLE);
                toolTitleStatus2.setVisibility(View.INVISIBLE);
                toolTitleStatus3.setVisibility(View.VISIBLE);
                viewPage.setCurrentItem(2);
                break;
            default:
                break;
        }
    }
}
