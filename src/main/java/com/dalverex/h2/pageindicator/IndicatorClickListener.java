/*
 * Click handler attached to one tab view. When the tab is tapped, it selects page index on the
 * owning indicator.
 */
package com.dalverex.h2.pageindicator;

import android.view.View;

class IndicatorClickListener implements View.OnClickListener
{
	final CustomPageIndicator indicator;
	final int index;

	IndicatorClickListener(CustomPageIndicator indicator, int index)
	{
		this.indicator = indicator;
		this.index = index;
	}

	@Override
	public void onClick(View v)
	{
		indicator.setCurrentItem(index);
	}
}
