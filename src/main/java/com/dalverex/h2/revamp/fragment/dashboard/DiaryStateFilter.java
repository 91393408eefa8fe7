/*
 * Guava predicate that keeps a diary when its state fits the value currently chosen in
 * fragment.pieChartFilter. Diaries with a null or empty state are always dropped, "all" keeps
 * every other diary, six combined values such as "before_lunch" need both a matching state and
 * meal, and any other value must equal the state exactly.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.google.common.base.Predicate;
import com.h2.model.db.Diary;

class DiaryStateFilter implements Predicate<Diary> {

	final DashBoardFragment fragment;

	DiaryStateFilter(DashBoardFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean apply(Diary diary) {
		if(diary.getState() == null || diary.getState().isEmpty())
			return false;

		// The filter is read on every call, so a new pieChartFilter value applies from the next
		// filtering pass.
		String filter_ = (String)fragment.pieChartFilter.getValue();
		if (filter_.equals("all")) {
			return true;
		}
		else if (filter_.equals("before_breakfast")) {
			// For example "before_breakfast" matches only state "before_meal" with meal
			// "breakfast"; the meal is read only after the state matches.
			if (diary.getState().equals("before_meal")
					&& diary.getMeal().equals("breakfast")) {
				return true;
			}
		}
		else if (filter_.equals("before_lunch")) {
			if (diary.getState().equals("before_meal")
					&& diary.getMeal().equals("lunch")) {
				return true;
			}
		}
		else if (filter_.equals("before_dinner")) {
			if (diary.getState().equals("before_meal")
					&& diary.getMeal().equals("dinner")) {
				return true;
			}
		}
		else if (filter_.equals("after_breakfast")) {
			if (diary.getState().equals("after_meal")
					&& diary.getMeal().equals("breakfast")) {
				return true;
			}
		}
		else if (filter_.equals("after_lunch")) {
			if (diary.getState().equals("after_meal")
					&& diary.getMeal().equals("lunch")) {
				return true;
			}
		}
		else if (filter_.equals("after_dinner")) {
			if (diary.getState().equals("after_meal")
					&& diary.getMeal().equals("dinner")) {
				return true;
			}
		} else {
			if (diary.getState().equals(filter_)) {
				return true;
			}
		}
		return false;
	}

}
