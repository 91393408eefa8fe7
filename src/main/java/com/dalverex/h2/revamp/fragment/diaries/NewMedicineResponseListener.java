/*
 * Applies a successful create-medicine reply to the fragment's lists. The parsed medicine is
 * appended to the full custom list and that list is saved to preferences. When the medicine is
 * meant to be added directly, it also goes into the preferred list. The screen then closes and
 * reports that data changed.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.os.Bundle;

import com.android.volley.Response;
import com.dalverex.h2.api.ApiResponseParser;
import com.dalverex.h2.revamp.model.Medicine;
import com.dalverex.h2.util.AppPreferences;
import com.dalverex.h2.util.DialogHelper;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Handles the create-medicine reply. Only status 0 counts as success; any other status dismisses the
 * progress dialog and shows an error instead.
 */
class NewMedicineResponseListener implements Response.Listener<JSONObject> {

    final NewMedicineClickListener parent;

    NewMedicineResponseListener(NewMedicineClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.getInt("status") == 0) {
                Medicine medicine = ApiResponseParser.parseMedicine(response.getJSONObject("data"));
                
                // Saving the whole list right after appending keeps stored preferences in step
                // with the in-memory list.
                parent.fragment.fullCustomList.add(medicine);
                AppPreferences.saveCustomMedicines(parent.fragment.fullCustomList);
                
                if (parent.fragment.getActivity() != null && !parent.fragment.getActivity().isFinishing()) {
                    parent.fragment.dialog.dismissDialog();
                }
                
                if (parent.fragment.addDirectly) {
                    List<Medicine> tmpList = new ArrayList<Medicine>();
                    
                    for (int i = 0; i < parent.fragment.fullCustomList.size(); i++) {
                        if (parent.fragment.fullCustomList.get(i).isPreference()
                                && parent.fragment.fullCustomList.get(i).getStatus().equals("active")) {
                            tmpList.add(parent.fragment.fullCustomList.get(i));
                        }
                    }
    
                    // The new medicine is added to the preferred list only when addDirectly is
                    // set.
                    parent.fragment.prefCustomList.add(medicine);
                }
                
                Bundle bundle = new Bundle();
                // HAS_UPDATED=true tells the previous screen that the custom list changed.
                bundle.putBoolean("HAS_UPDATED", true);
                
                parent.fragment.goBackWithResult(bundle);
            } else if (parent.fragment.getActivity() != null && !parent.fragment.getActivity().isFinishing()) {
                parent.fragment.dialog.dismissDialog();
                DialogHelper.showDialog(parent.fragment.getActivity(), 0, parent.fragment.getString(R.string.no_internet_connection), R.string.close, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            parent.fragment.dialog.dismissDialog();
            
            if (parent.fragment.getActivity() != null && !parent.fragment.getActivity().isFinishing())
                DialogHelper.showDialog(parent.fragment.getActivity(), 0, parent.fragment.getString(R.string.no_internet_connection), R.string.close, null);
        }
    }

}
