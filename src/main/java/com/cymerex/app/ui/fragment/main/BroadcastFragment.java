/*
 * Supplies BaseFragment with the fragment_broadcast layout; both lifecycle overrides only call the
 * superclass versions, so all setup behaviour comes from BaseFragment.
 */
package com.cymerex.app.ui.fragment.main;

import android.os.Bundle;

import com.cymerex.app.R;
import com.cymerex.app.ui.fragment.BaseFragment;

public class BroadcastFragment extends BaseFragment {


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_broadcast;
    }
}
