/*
 * Shared base for diary fragments that fixes a column count of three.
 */
package com.dalverex.h2.fragment.diaries;

import com.dalverex.h2.fragment.BaseFragment;

public class BaseDiaryFragment extends BaseFragment {
    protected final int columnCount = 3;
}
