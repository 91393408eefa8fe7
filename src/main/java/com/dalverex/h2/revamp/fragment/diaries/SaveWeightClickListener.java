/*
 * Click handler that writes the parsed weight into the entry fragment's diary, then moves on to
 * the period select screen with that diary in the arguments.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import android.text.TextUtils;
import android.view.View;

import com.dalverex.h2.util.H2Utils;

import java.text.ParseException;

class SaveWeightClickListener implements View.OnClickListener
{
	final DiaryEntryWrapperFragment fragment;
	
	SaveWeightClickListener(DiaryEntryWrapperFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		// weight
		if(!TextUtils.isEmpty(fragment.weightInput))
		{
			try 
			{
				float w = H2Utils.parseLocalizedFloat(fragment.weightInput);
				// noteInput holds the weight unit. Values in "lb" are converted to kilograms at
				// two decimals, so 220 lb becomes 99.79.
				if(fragment.noteInput.equals("lb"))
				{
					double w_d = w / 2.20462262;
					w = H2Utils.roundToFloat(w_d, 2);
				}
				fragment.diary.setWeight(w);
			} 
			catch (ParseException e) 
			{
				// A parse failure is only logged, and navigation still goes ahead with the diary's
				// previous weight.
				e.printStackTrace();
			}
		}
		else
		{
			fragment.diary.setWeight(-1F);
		}
		
		// arguments must already be non-null, because this handler, unlike the full entry save,
		// does not create it.
		fragment.arguments.putSerializable("DIARY_ENTRY", fragment.diary);
		
		fragment.navigateTo(DiarypPeriodSelectFragment.class.getName(), fragment.arguments);
	}
}
