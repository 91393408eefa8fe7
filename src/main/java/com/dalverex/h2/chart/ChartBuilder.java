package com.dalverex.h2.chart;

import com.dalverex.h2.util.DateUtils;
import com.h2.model.db.Diary;

import java.util.List;

public abstract class ChartBuilder {
	/**
	 * Builds one tagged series for each of the first three diary lists, then
	 * one single-point series for every diary in the remaining lists.
	 */
	protected org.achartengine.b.d_2 buildSeries(String[] tags, List<List<Diary>> diaryCollection, int days) {
		org.achartengine.b.d_2 dataSet = new org.achartengine.b.d_2();
		// diaryCollection and tags need at least three entries. Lists past the third become
		// untitled series with one point per diary.
		int tagLimitCount = 3;
		for (int i = 0; i < tagLimitCount; i++) {
			List<Diary> diaryList = diaryCollection.get(i);
			// create the series for the current tag.
			org.achartengine.b.e_2 series = new org.achartengine.b.e_2(tags[i], 0);
			// An empty list still yields a series, so the first three series always exist in tag
			// order.
			if (diaryList.size() == 0) {
				series.a((double) -1000.0, -1000.0); // off-screen placeholder point
			}

			for (int j = 0; j < diaryList.size(); j++) {
				Diary poll = diaryList.get(j);
				// x comes from DateUtils.getDaysSince and y is the glucose reading. A null
				// glucoseValue throws here.
				series.a(DateUtils.getDaysSince(poll.recordedAt, days), poll.glucoseValue.floatValue());
			}

			// add current series to current dataset.
			dataSet.a(series);
		}
		
		for (int i = tagLimitCount; i < diaryCollection.size(); i++) {		
			for (int j = 0; j < diaryCollection.get(i).size(); j++) {
				
				Diary poll = diaryCollection.get(i).get(j);
				
				org.achartengine.b.e_2 temp = new org.achartengine.b.e_2("", 0);
				temp.a(DateUtils.getDaysSince(poll.recordedAt, days), poll.glucoseValue.floatValue());
				
				dataSet.a(temp);
			}
		}
		
		return dataSet;
	}

	protected org.achartengine.c.d_2 createRenderer(List<Integer> colorList, List<org.achartengine.a.h> pointStrokes) {
		org.achartengine.c.d_2 renderer = new org.achartengine.c.d_2();
		fillRenderer(renderer, colorList, pointStrokes);
		return renderer;
	}

	protected void fillRenderer(org.achartengine.c.d_2 renderer,
			List<Integer> colorList, List<org.achartengine.a.h> pointStrokes) {
		// one renderer per series
		int loopCount = colorList.size();
		// colorList sets the count, so pointStrokes needs at least as many entries.
		for (int i = 0; i < loopCount; i++) {
			org.achartengine.c.f_2 r = new org.achartengine.c.f_2();
			r.a(colorList.get(i).intValue());
			// set the value point shape.
			r.a(pointStrokes.get(i));
			renderer.a(r);
		}
	}

	protected void applyRendererStyle(org.achartengine.c.d_2 renderer, String chartTitle, String xTitle, String yTitle, double xMin, double xMax, double yMin, double yMax, int xLabelAmount, int yLabelAmount) {
		// set the chart title
		renderer.a(chartTitle);
		// set title text
		renderer.b(xTitle);
		renderer.c(yTitle);
		// set axis range
		renderer.a(xMin);
		renderer.b(xMax);
		renderer.c(yMin);
		renderer.d(yMax);
		// set amount of x axis labels
		renderer.b(xLabelAmount);
		// set number of y axis labels
		renderer.e(yLabelAmount);
	}

	protected org.achartengine.b.a_2 buildPieSeries(String title, String[] titles, double[] values){
		org.achartengine.b.a_2 dataSet = new org.achartengine.b.a_2(title);
		int k = 0;
		
		// Example: values {1, 3} total 4 and give labels "A: 25.00%" and "B: 75.00%". A zero total
		// puts NaN in every label. titles needs one entry per value.
		double total = 0;
		for (double value : values) {
			total += value;
		}
		
		for (double value : values) {
			dataSet.a(titles[k] + String.format(": %,.2f%%", value/total * 100.0), value);
			k++;
		}
		return dataSet;
	}
	
	protected org.achartengine.c.b_2 createColorRenderer(int[] colors){
		org.achartengine.c.b_2 renderer = new org.achartengine.c.b_2();
		
		for (int c : colors) {			
			org.achartengine.c.c_2 r = new org.achartengine.c.c_2();
			r.a(c);
			renderer.a(r);
		}
		
		return renderer;
	}
}
