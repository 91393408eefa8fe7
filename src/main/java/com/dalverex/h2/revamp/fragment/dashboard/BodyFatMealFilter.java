/*
 * Keeps body-fat diaries that match the value selected in fragment.bodyFatFilter. A diary first
 * needs a non-null, non-empty state and body fat other than -1. The value "all" keeps every such
 * diary. The six before_ and after_ values require state before_meal or after_meal together with
 * the matching meal. Any other value must equal the state exactly.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.google.common.base.Predicate;
import com.h2.model.db.Diary;

class BodyFatMealFilter implements Predicate<Diary> {
	final WeightFragment fragment;

	BodyFatMealFilter(WeightFragment param) {
		this.fragment = param;
	}
	
	@Override
	public boolean apply(Diary input) {
		if (input.getState() != null && !input.getState().isEmpty() && input.getBodyFat() != -1) {
            // Read on each apply call, so a new selection affects the next filtering run; the cast
            // needs the value to be a String.
            String selectedFilterText = (String)fragment.bodyFatFilter.getValue();
            if(selectedFilterText.equals("all")){
                return true;
            }
            else if(selectedFilterText.equals("before_breakfast")){
                // Example: the value before_lunch keeps a diary with state before_meal and meal
                // lunch, and drops one with state before_meal and meal dinner.
                if(input.getState().equals("before_meal") && input.getMeal().equals("breakfast")){
                    return true;
                }
                else return false;
            }
            else if(selectedFilterText.equals("before_lunch")){
                if(input.getState().equals("before_meal") && input.getMeal().equals("lunch")){
                    return true;
                }
                else return false;
            }
            else if(selectedFilterText.equals("before_dinner")){
                if(input.getState().equals("before_meal") && input.getMeal().equals("dinner")){
                    return true;
                }
                else return false;
            }
            else if(selectedFilterText.equals("after_breakfast")){
                if(input.getState().equals("after_meal") && input.getMeal().equals("breakfast")){
                    return true;
                }
                else return false;
            }
            else if(selectedFilterText.equals("after_lunch")){
                if(input.getState().equals("after_meal") && input.getMeal().equals("lunch")){
                    return true;
                }
                else return false;
            }
            else if(selectedFilterText.equals("after_dinner")){
                if(input.getState().equals("after_meal") && input.getMeal().equals("dinner")){
                    return true;
                }
                else return false;
            }
            else{
                // Fallback for values outside the eight named ones: the value is compared with the
                // whole state string.
                if(input.getState().equals(selectedFilterText)) return true;
                else return false;
            }
        }
		return false;
	}
	
}
