/*
 * Receives the list, row view, position and id of a chosen option.
 */
package com.dalverex.h2.customview;

import android.view.View;
import android.widget.AdapterView;

public interface OptionsItemSelectListener {

    void onItemSelected(AdapterView<?> adapterView, View view, int position, long id);
}
