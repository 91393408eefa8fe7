/*
 * Shows a line chart of a GlucoseTimeline on one pager page. The timeline travels through the
 * fragment arguments under the key "model": newInstance stores it, onCreate reads it back, and
 * onResume calls drawChart to rebuild the chart from it each time the page resumes.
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

import com.dalverex.h2.chart.TimeSeriesChart;
import com.dalverex.h2.fragment.graphs.data.GlucoseTimeline;
import com.evvezo.cn.android.h2syncapp.R;

import org.achartengine.GraphicalView;

@SuppressLint("ValidFragment")
public class LineChartFragment extends Fragment {
	
	private View rootView;
	private GlucoseTimeline model;
	
	public static LineChartFragment newInstance(GlucoseTimeline model) {
		LineChartFragment fragment = new LineChartFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("model", model);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Expects the arguments that newInstance sets; a fragment built without them has no bundle
		// to read here.
		model = (GlucoseTimeline)args.getSerializable("model");
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		Log.i(this.toString(), "onCreateView");
		rootView = inflater.inflate(R.layout.fragment_line_chart, container, false);
		return rootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		Log.i(this.toString(), "onResume");
		super.onResume();
		drawChart();
	}

	private void drawChart() {
		// The chart is drawn only when the inflated layout holds the container view; otherwise
		// drawChart does nothing.
		LinearLayout chartLayout = (LinearLayout) rootView.findViewById(R.id.line_chart_view);
		if (chartLayout != null) {
			TimeSeriesChart line = new TimeSeriesChart(getActivity(), model);
			GraphicalView lineChart = line.createView();
			Log.i("h2linechart ", lineChart.toString());
			// Clearing the container first stops repeated onResume calls from stacking a second
			// chart beside the old one.
			chartLayout.removeAllViews();
			chartLayout.addView(lineChart);
		}
	}
	
}
