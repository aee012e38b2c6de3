/*
 * Shows the sounds in ChooseSoundActivity's shared static selectSoundList and lets the user
 * uncheck one, clear all, or reorder them by long-press drag. The adapter is built on that list,
 * and changes are written back to it: drag moves swap its elements and the clear button empties
 * it. The title shows the list's size. Unchecking one sound is done by posting a CheckStatusEvent,
 * and clearing posts ClearAllCheckStatusEvent after emptying the list.
 */
package com.cymerex.app.ui.activity.choose;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymerex.app.R;
import com.cymerex.app.event.CheckStatusEvent;
import com.cymerex.app.event.ClearAllCheckStatusEvent;
import com.cymerex.app.ui.activity.BaseActivity;
import com.cymerex.app.ui.adapter.choose.SelectedSoundAdapter;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

public class SelectedSoundActivity extends BaseActivity {

    @BindView(R.id.tool_left)
    ImageView toolLeft;
    @BindView(R.id.tool_title)
    TextView toolTitle;
    @BindView(R.id.tool_right)
    ImageView toolRight;
    @BindView(R.id.tool_right_text)
    TextView toolRightText;
    @BindView(R.id.rv_selected)
    RecyclerView rvSelected;

    private SelectedSoundAdapter selectedSoundAdapter;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_selected_sound;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // The title count is simply the shared list's size, since this list has no separator entry
        // to exclude.
        toolTitle.setText(String.format(getString(R.string.str_format_selected_num), ChooseSoundActivity.selectSoundList.size()));
        toolRightText.setText(getString(R.string.str_clear));
        toolRightText.setVisibility(View.VISIBLE);

        selectedSoundAdapter = new SelectedSoundAdapter(ChooseSoundActivity.selectSoundList);
        rvSelected.setAdapter(selectedSoundAdapter);

        selectedSoundAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The item is not removed here. setList and the title read the shared list after the
            // post returns, so they show whatever the event's handlers left in it.
            EventBus.getDefault().post(new CheckStatusEvent(ChooseSoundActivity.selectSoundList.get(position).getId(), false));
            selectedSoundAdapter.setList(ChooseSoundActivity.selectSoundList);
            toolTitle.setText(String.format(getString(R.string.str_format_selected_num), ChooseSoundActivity.selectSoundList.size()));
        });
        // The helper field is created with the activity, so it already exists here. Attaching it
        // turns on the drag callbacks below.
        helper.attachToRecyclerView(rvSelected);
    }

    /**
     * Handles drag only: each move is applied to the shared list at once, and the adapter is
     * rebuilt from its data when the drag ends.
     */
    ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        //指定可拖动的方向
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags = 0;
            // GridLayoutManager is checked first because it extends LinearLayoutManager. Any other
            // layout manager gets no drag directions.
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            }
            // Swipe flags are 0, so no swipe gesture is enabled and onSwiped is left empty.
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Adjacent swaps slide the item one step at a time. Moving from 1 to 3 swaps (1,2)
            // then (2,3), so the item ends at 3 and the two items between shift up by one.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    //交换list里面的对应的数据
                    Collections.swap(ChooseSoundActivity.selectSoundList, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(ChooseSoundActivity.selectSoundList, i, i - 1);
                }
            }
            selectedSoundAdapter.notifyItemMoved(fromPosition, toPosition);

            // Returning true tells ItemTouchHelper that the move was applied.
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder source, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // A non-idle state means a drag is starting, since swipes are off; it highlights the
            // row and vibrates for 70 ms.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(SelectedSoundActivity.this, R.color.color_888));
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(70);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Runs when the drag ends: it restores the row colour, then sets the shared list from
            // the adapter's data before handing it back to the adapter.
            super.clearView(recyclerView, viewHolder);
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(SelectedSoundActivity.this, R.color.color_white));
            ChooseSoundActivity.selectSoundList = selectedSoundAdapter.getData();
            selectedSoundAdapter.setList(ChooseSoundActivity.selectSoundList);
        }
    });

    @OnClick({R.id.tool_left, R.id.tool_right_text})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tool_left:
                finish();
                break;
            case R.id.tool_right_text:
                // The list is emptied before the refresh so the title shows 0, and the event then
                // asks listeners to uncheck everything.
                ChooseSoundActivity.selectSoundList.clear();
                selectedSoundAdapter.setList(ChooseSoundActivity.selectSoundList);
                toolTitle.setText(String.format(getString(R.string.str_format_selected_num), ChooseSoundActivity.selectSoundList.size()));
                EventBus.getDefault().post(new ClearAllCheckStatusEvent());
                break;
        }
    }
}
