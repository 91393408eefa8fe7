/*
 * Guava predicate that decides whether a diary entry passes the filter named by the static
 * DiaryWrapperFragment.friendFilterType. An entry with a null or empty state always fails. "all"
 * passes every other entry, the four meal names match by substring on the meal, and any other
 * filter value must equal the state exactly.
 */
package com.dalverex.h2.revamp.fragment.diaries;

import com.h2.model.db.Diary;

class DiaryFilterPredicate implements com.google.common.base.Predicate<Diary>
{
	final DiaryWrapperFragment fragment;
	
	DiaryFilterPredicate(DiaryWrapperFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public boolean apply(Diary input)
	{
		if(null == input.getState() || input.getState().isEmpty()) return false;
		if(DiaryWrapperFragment.friendFilterType.equals("all")) return true;
		if(DiaryWrapperFragment.friendFilterType.equals("breakfast"))
		{
			// A null meal fails, and because contains is a substring test, a meal of
			// "breakfast,lunch" passes both the breakfast and the lunch filter.
			return !(null == input.getMeal() || !input.getMeal().contains("breakfast"));
		}
		if(DiaryWrapperFragment.friendFilterType.equals("lunch"))
		{
			return !(null == input.getMeal() || !input.getMeal().contains("lunch"));
		}
		if(DiaryWrapperFragment.friendFilterType.equals("dinner"))
		{
			return !(null == input.getMeal() || !input.getMeal().contains("dinner"));
		}
		if(DiaryWrapperFragment.friendFilterType.equals("snacks"))
		{
			return !(null == input.getMeal() || !input.getMeal().contains("snacks"));
		}
		return input.getState().equals(DiaryWrapperFragment.friendFilterType);
	}
	
}
