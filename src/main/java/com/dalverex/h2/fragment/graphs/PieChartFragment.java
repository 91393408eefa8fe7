/*
 * Shows a pie chart of a GlucoseTimeline's normal, high and low readings, with a notice text when
 * the timeline holds none. The timeline arrives through the "model" argument set by newInstance.
 * onCreateView caches the chart container and the notice views, and onResume calls drawChart,
 * which sets or hides the notice and then replaces the chart with a new BudgetChart. drawChart
 * depends on those cached views and checks each one for null before use.
 */
package com.dalverex.h2.fragment.graphs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalverex.h2.chart.BudgetChart;
import com.dalverex.h2.fragment.graphs.data.GlucoseTimeline;
import com.evvezo.cn.android.h2syncapp.R;

import org.achartengine.GraphicalView;

@SuppressLint("ValidFragment")
public class PieChartFragment extends Fragment {

	private View rootView;
	private BudgetChart chart = null;
	
	// contain piechart
	LinearLayout chartLayout;
	
	// contain notice for missing data.
	private RelativeLayout noDataNotice;
	
	private TextView noDataMessage;
	private GlucoseTimeline model;

	public static PieChartFragment newInstance(GlucoseTimeline model) {
		PieChartFragment fragment = new PieChartFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("model", model);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		model = (GlucoseTimeline)args.getSerializable("model");
		
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		Log.i(this.toString(), "onCreateView");
		View rtn;
		// With no parent container nothing is inflated, so the cached views stay null and
		// drawChart skips every step that uses them.
		if (container ==  null) {
			rtn= null;
		} else {
			rootView = inflater.inflate(R.layout.fragment_pie_chart,
				container, false);
			chartLayout = (LinearLayout) rootView.findViewById(R.id.pie_chart_view);
			noDataNotice = (RelativeLayout) rootView.findViewById(R.id.piechart_no_data_notice);
			noDataMessage = (TextView) rootView.findViewById(R.id.piechart_no_data_message);
		
			rtn = rootView;
		}
		return rtn;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		Log.i(this.toString(), "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i(this.toString(), "onSaveInstanceState" );
	}

	@Override
	public void onResume() {
		Log.i(this.toString(), "onResume");
		super.onResume();
		drawChart();
	}


	/**
	 * draw with the data in the model
	 */
	public void drawChart() {
		// The timeline counts as empty only when all six lists are empty, the ranged and the
		// overall list for each of normal, high and low; a single high reading in either high list
		// takes the else branch.
		if ((model.getNormalDiaries().size()
				+ model.getOverallNormalDiaries().size() <= 0)
				&& (model.getHighDiaries().size()
				+ model.getOverallHighDiaries().size() <= 0)
				&& (model.getLowDiaries().size()
				+ model.getOverallLowDiaries().size() <= 0)) {

			// no data in this timeline
			String status;
			// The status becomes a suffix with a leading space naming the meal period; ALL and any
			// other value add nothing.
			switch (model.status) {
			// Text resources:
			// none
			// before meal
			// after meal
			// bed time
			case ALL:
				status = "";
				break;
			case BEFORE_MEAL:
				status = " " + getString(R.string.notice_before_meal);
				break;
			case AFTER_MEAL:
				status = " " + getString(R.string.notice_after_meal);
				break;
			case BED_TIME:
				status = " " + getString(R.string.notice_bedtime);
				break;
			default:
				status = "";
			}
			String tmp;
			// The language resource decides the argument order of the format string: for "zh" the
			// timeline comes first and the status loses its leading space, otherwise the status,
			// space included, comes first.
			if ("zh".equals(getString(R.string.language))) {
				tmp = getString(R.string.piechart_no_data_message, ""
						+ model.timeline, status.trim());	
			} else {
				tmp = getString(R.string.piechart_no_data_message, status, ""
						+ model.timeline);	
			}
			
			if (null != noDataMessage) {
				noDataMessage.setText(tmp);
			}

		} else {
			// hide the message
			if (null != noDataNotice) {
				noDataNotice.setVisibility(View.GONE);
			}
		}
		
		// A new chart is built on every call, including when the timeline has no readings.
		chart = new BudgetChart(model);
		if (chartLayout != null) {
			Log.i(this.toString(), "drawChart: layout is not null");
	
	        chartLayout.removeAllViews();
	        GraphicalView view = chart.createView();
	        chartLayout.addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			Log.i(this.toString(), "drawChart: layout is null");
		}

	}
}
