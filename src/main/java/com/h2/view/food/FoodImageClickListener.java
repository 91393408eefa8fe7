/*
 * Routes taps on EditCustomFoodFragment's views by view ID. The food photo opens the image-source
 * dialog, and the empty-info row shows the food info. Either breakdown row navigates to
 * CustomFoodBreakDownFragment. Photo and breakdown taps are also logged to analytics, and any
 * other ID does nothing.
 */
package com.h2.view.food;

import android.os.Bundle;
import android.view.View;

import com.dalverex.h2.Analytics;
import com.dalverex.h2.H2Application;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * A class to process view click events in EditCustomFoodFragment
 */
class FoodImageClickListener implements View.OnClickListener {

    private final EditCustomFoodFragment fragment;

    FoodImageClickListener(final EditCustomFoodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.food_image_view:
                Analytics.logEventLegacy(H2Application.getInstance(), "Custom_Food_Details",
                        Analytics.userAction, Analytics.tap, "photo", null);

                fragment.showImageSourceDialog();
                break;

            case R.id.no_food_info_relative_layout:
                fragment.showFoodInfo();
                break;

            // Both breakdown rows share this path. The bundle always carries the food being
            // edited, and carries its diary only when one is set.
            case R.id.goto_food_break_down_relative_layout:
            case R.id.break_down_info_relative_layout:
                Bundle bundle = new Bundle();
                if (fragment.diary != null) {
                    bundle.putSerializable("bundle.key.diary", fragment.diary);
                }
                bundle.putSerializable("bundle.key.uncreated.custom.food",
                        fragment.editingFood);
                // The bundle is complete before navigateTo, so the breakdown screen receives the
                // uncreated food, and the diary when present.
                fragment.navigateTo(CustomFoodBreakDownFragment.class.getName(), bundle);

                Analytics.logEventLegacy(H2Application.getInstance(), "Custom_Food_Details",
                        Analytics.userAction, Analytics.tap, "food_breakdown", null);
                break;
        }
    }
}
