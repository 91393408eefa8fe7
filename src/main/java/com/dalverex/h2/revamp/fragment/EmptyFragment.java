/*
 * Minimal BaseFragment that only inflates R.layout.fragment_empty, passing false so the fragment
 * manager attaches the view to container itself.
 */
package com.dalverex.h2.revamp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalverex.h2.fragment.BaseFragment;
import com.evvezo.cn.android.h2syncapp.R;

public class EmptyFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_empty, container, false);
    }

}
