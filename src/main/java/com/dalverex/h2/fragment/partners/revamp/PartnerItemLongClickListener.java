/*
 * Long-press handler on the partner list that offers deletion. It looks up the partner at the
 * pressed position and, when deletion is allowed, shows a confirm dialog wired to the cancel and
 * confirm listeners; the confirm listener receives this listener to reach the fragment.
 */
package com.dalverex.h2.fragment.partners.revamp;

import android.view.View;
import android.widget.AdapterView;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.util.DialogHelper;
import com.h2.model.db.Partner;
import com.h2.util.ResourceUtils;
import com.evvezo.cn.android.h2syncapp.R;

class PartnerItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PartnersFragment fragment;

    PartnerItemLongClickListener(PartnersFragment partnersFragment) {
        this.fragment = partnersFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final Partner partner = (Partner) fragment.partnerAdapter.getItem(position);
        // A null allow-delete flag counts as allowed; only an explicit false skips the dialog.
        if (null == partner.isAllowDelete() || partner.isAllowDelete()) {
            DialogHelper.showCustomDialog(fragment.getActivity(), R.string.confirm,
                    ResourceUtils.getString(R.string.delete_partner_message), R.string.cancel, new DeletePartnerCancelListener(PartnerItemLongClickListener.this), R.string.confirm,
                    new DeletePartnerConfirmClickListener(PartnerItemLongClickListener.this, partner));
        }
        // This event is logged whether or not the dialog was shown.
        Analytics.sendTapEvent("Partners", "delete_partner");

        // Returning true marks the long press consumed, so the list does not also report it as a
        // normal item click.
        return true;
    }
}
