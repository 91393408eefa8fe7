/*
 * Dispatches taps on the new diary form by view id. Branches toggle medication, open the meal
 * status dialog, pack sports, foods, feelings or insulin into a bundle, or open the detail screen
 * with the detail text and photos. After any handled or unhandled tap the keyboard is hidden and
 * the tap is logged with a label chosen by the branch. Friends' diaries ignore every tap.
 */
package com.dalverex.h2.fragment.diaries;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.evvezo.cn.android.h2syncapp.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

class NewDiaryMenuClickListener
	implements View.OnClickListener
{

	final NewDiaryFragment fragment;

	NewDiaryMenuClickListener(NewDiaryFragment newdiaryfragment)
	{
		fragment = newdiaryfragment;
	}

	@Override
	public void onClick(View view)
	{
		// getBoolean without a default yields false when is_friend is absent, so only an explicit
		// true blocks the handler.
		if (!fragment.getArguments().getBoolean("is_friend"))
		{
			// The label stays empty for ids no case handles, and the event is still logged with
			// that empty label.
			String s = "";
			Map<Integer, String> attributes = new HashMap<>();
			Bundle bundle = new Bundle();
			switch (view.getId())
			{
			case R.id.btn_medication:
				// Flips the flag before passing it to setMedication and records Select or Deselect
				// from the new value as attribute 1; e.g. false becomes true and logs Select.
				fragment.medication = !fragment.medication;
				fragment.setMedication(fragment.medication);
				s = "medicine";
				String selection;
				if (fragment.medication)
				{
					selection = "Select";
				} else
				{
					selection = "Deselect";
				}
				attributes.put(Integer.valueOf(1), selection);
				break;

			case R.id.btn_diary_status:
				// A new dialog is built on each tap. Its four status rows are kept in fragment
				// fields, and all five views, close included, share fragment.onItemClickListener.
				fragment.statusDialog = new Dialog(fragment.getActivity(), R.style.Theme_Dialog);
				// Feature 1 is Window.FEATURE_NO_TITLE, so the dialog has no title bar.
				fragment.statusDialog.requestWindowFeature(1);
				fragment.statusDialog.setContentView(R.layout.status_dialog);
				fragment.statusDialog.show();
				fragment.statusNoneView = fragment.statusDialog.findViewById(R.id.status_dialog_none);
				fragment.statusBeforeMealView = fragment.statusDialog.findViewById(R.id.status_dialog_before_meal);
				fragment.statusAfterMealView = fragment.statusDialog.findViewById(R.id.status_dialog_after_meal);
				fragment.statusBedtimeView = fragment.statusDialog.findViewById(R.id.status_dialog_bedtime);
				View closeView = fragment.statusDialog.findViewById(R.id.status_dialog_close);
				fragment.statusNoneView.setOnClickListener(fragment.onItemClickListener);
				fragment.statusBeforeMealView.setOnClickListener(fragment.onItemClickListener);
				fragment.statusAfterMealView.setOnClickListener(fragment.onItemClickListener);
				fragment.statusBedtimeView.setOnClickListener(fragment.onItemClickListener);
				closeView.setOnClickListener(fragment.onItemClickListener);
				// Preselects the row matching the current status; a null or empty status selects
				// None, and an unknown non-empty value selects no row.
				if (fragment.status != null && !"".equals(fragment.status))
				{
					if ("before_meal".equals(fragment.status))
					{
						fragment.statusBeforeMealView.setSelected(true);
					} else if ("after_meal".equals(fragment.status))
					{
						fragment.statusAfterMealView.setSelected(true);
					} else if ("bedtime".equals(fragment.status))
					{
						fragment.statusBedtimeView.setSelected(true);
					}
				} else
				{
					fragment.statusNoneView.setSelected(true);
				}
				s = "enter_status";
				break;

			// Each section reacts the same way to any of its listed ids.
			case R.id.sport_view:
			case R.id.sports:
			case R.id.btn_add_sports:
				fragment.saveSportsToBundle(bundle);
				s = "exercise";
				break;

			case R.id.food_view:
			case R.id.foods:
			case R.id.btn_add_foods:
				fragment.saveFoodsToBundle(bundle);
				s = "food";
				break;

			case R.id.feeling_view:
			case R.id.feelings:
			case R.id.btn_add_feelings:
				fragment.saveFeelingsToBundle(bundle);
				s = "mood";
				break;

			case R.id.insulin_view:
			case R.id.btn_add_insulin:
				fragment.saveInsulinToBundle(bundle);
				s = "carbs_insulin";
				break;

			case R.id.detail_view:
			case R.id.txt_detail:
			case R.id.btn_detail:
			case R.id.edt_detail:
			case R.id.photos:
				// The detail text and photo list travel to the detail screen under diary_detail
				// and diary_photo; the photo list must be Serializable for this cast to succeed.
				bundle.putString("diary_detail", fragment.detailText.getText().toString());
				bundle.putSerializable("diary_photo", (Serializable)fragment.photoList);
				fragment.navigateTo(DiaryDetailFragment.class.getName(), bundle);
				s = "details";
				break;

			default:
				break;
			}
			fragment.hideKeyboard(view);
			com.dalverex.h2.Analytics.logEventWithParamsLegacy(fragment.getActivity(), "Activity_Details", Analytics.userAction, Analytics.tap, s, null, attributes);
		}
	}
}
