/*
 * Predicate that matches diaries against fragment.allFilter. "all" keeps every diary that has a
 * state, while the six before or after breakfast, lunch and dinner values need both the meal state
 * and the meal name. Any other value must equal the state exactly.
 */
package com.dalverex.h2.revamp.fragment.dashboard;

import com.google.common.base.Predicate;
import com.h2.model.db.Diary;

class MealStateFilter implements Predicate<Diary> {

    final GlucoseFragment fragment;

    MealStateFilter(GlucoseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean apply(Diary entity) {
        // A missing or empty state rejects the diary even when the filter is "all".
        if (entity.getState() == null || entity.getState().isEmpty()) {
            return false;
        }

        // Handle all
        String allFilterValue = (String) fragment.allFilter.getValue();
        if (allFilterValue.equals("all")) {
            return true;
        }

        // Example: "after_lunch" keeps a diary with state "after_meal" and meal "lunch", but drops
        // one with state "after_meal" and meal "dinner".
        if (allFilterValue.equals("before_breakfast")) {
            return (entity.getState().equals("before_meal") && entity.getMeal().equals
                    ("breakfast"));
        } else if (allFilterValue.equals("before_lunch")) {
            return (entity.getState().equals("before_meal") && entity.getMeal().equals
                    ("lunch"));
        } else if (allFilterValue.equals("before_dinner")) {
            return (entity.getState().equals("before_meal") && entity.getMeal().equals
                    ("dinner"));
        } else if (allFilterValue.equals("after_breakfast")) {
            return (entity.getState().equals("after_meal") && entity.getMeal().equals
                    ("breakfast"));
        } else if (allFilterValue.equals("after_lunch")) {
            return (entity.getState().equals("after_meal") && entity.getMeal().equals
                    ("lunch"));
        } else if (allFilterValue.equals("after_dinner")) {
            return (entity.getState().equals("after_meal") && entity.getMeal().equals
                    ("dinner"));
        } else {
            // Any other value, such as a plain state name, falls through to an exact state
            // comparison with no meal check.
            return entity.getState().equals(allFilterValue);
        }
    }
}
