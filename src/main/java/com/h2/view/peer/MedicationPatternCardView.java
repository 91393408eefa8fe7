/*
 * Shows a card with up to three medication lists: insulin, oral and custom. initView inflates and
 * binds the layout, gives each list a vertical LinearLayoutManager, and calls setData(null) so the
 * card starts with only the empty text showing. Both setData overloads end in bindLists. bindLists
 * sets the visibility of each section and separator based on which lists are empty, and attaches a
 * fresh adapter to each non-empty list. Insulin and oral entries are numeric codes turned into
 * display names through MedicationCatalog, while custom entries are shown as given.
 */
package com.h2.view.peer;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.h2.medication.MedicationCatalog;
import com.h2.model.api.PeerInfo;
import com.h2.util.CollectionUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

public class MedicationPatternCardView extends CardView {

    @BindView(R.id.tv_empty)
    TextView mEmptyTextView;
    @BindView(R.id.insulin_layout)
    LinearLayout mInsulinLayout;
    @BindView(R.id.insulin_list_recycler_view)
    RecyclerView mInsulinRecyclerView;
    @BindView(R.id.separator1)
    View mSeparator1;
    @BindView(R.id.oral_layout)
    LinearLayout mOralLayout;
    @BindView(R.id.oral_list_recycler_view)
    RecyclerView mOralRecyclerView;
    @BindView(R.id.separator2)
    View mSeparator2;
    @BindView(R.id.custom_layout)
    LinearLayout mCustomLayout;
    @BindView(R.id.custom_list_recycler_view)
    RecyclerView mCustomRecyclerView;

    public MedicationPatternCardView(Context context) {this(context, null);}

    public MedicationPatternCardView(Context context, AttributeSet attrs) {this(context, attrs, 0);}

    /**
     * All constructors chain to this one, so initView runs exactly once per instance.
     */
    public MedicationPatternCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_peer_medication_pattern, this, true);
        ButterKnife.bind(this);
        mInsulinRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mOralRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mCustomRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        // A bare null selects the one-argument overload, which routes to setData(null, null,
        // null).
        setData(null);
    }

    public void setData(PeerInfo.MedicationFrequency medicationFrequency) {
        if (medicationFrequency == null)
            setData(null, null, null);
        else
            bindLists(medicationFrequency.getInsulinList(), medicationFrequency.getOralList(), medicationFrequency.getCustomList());
    }

    public void setData(ArrayList<String> insulins, ArrayList<String> oralList, ArrayList<String> customList) {
        bindLists(insulins, oralList, customList);
    }

    private void bindLists(ArrayList<String> insulins, ArrayList<String> oralList, ArrayList<String> customList) {
        boolean insulinsEmpty = CollectionUtils.isEmpty(insulins);
        boolean oralEmpty = CollectionUtils.isEmpty(oralList);
        boolean customListEmpty = CollectionUtils.isEmpty(customList);

        // The empty text shows only when all three lists are null or empty.
        mEmptyTextView.setVisibility((insulinsEmpty && oralEmpty && customListEmpty) ? View.VISIBLE : View.GONE);
        mInsulinLayout.setVisibility(insulinsEmpty ? View.GONE : View.VISIBLE);
        mOralLayout.setVisibility(oralEmpty ? View.GONE : View.VISIBLE);
        mCustomLayout.setVisibility(customListEmpty ? View.GONE : View.VISIBLE);

        // A separator appears only between two neighbouring non-empty sections. With insulin and
        // custom data but no oral data, both separators stay hidden.
        mSeparator1.setVisibility((insulinsEmpty || oralEmpty) ? View.GONE : View.VISIBLE);
        mSeparator2.setVisibility((oralEmpty || customListEmpty) ? View.GONE : View.VISIBLE);

        // A list that is now empty keeps whatever adapter it had before; only its layout is
        // hidden.
        if (!insulinsEmpty)
            mInsulinRecyclerView.setAdapter(new MedicationPatternAdapter(this, translateNames("insulin", insulins)));
        if (!oralEmpty)
            mOralRecyclerView.setAdapter(new MedicationPatternAdapter(this, translateNames("oral.medicine", oralList)));
        if (!customListEmpty)
            mCustomRecyclerView.setAdapter(new MedicationPatternAdapter(this, customList));
    }

    /**
     * Returns a new list in input order. Each entry must parse as a decimal integer, otherwise
     * Integer.valueOf throws NumberFormatException out of bindLists.
     */
    private List<String> translateNames(String catalogName, List<String> rawList) {
        List<String> result = new ArrayList<>();
        if (!CollectionUtils.isEmpty(rawList)) {
            for (String raw : rawList)
                result.add(MedicationCatalog.getInstance().getDisplayName(catalogName, Integer.valueOf(raw)));
        }
        return result;
    }
}
