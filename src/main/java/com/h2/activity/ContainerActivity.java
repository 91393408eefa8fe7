/*
 * Hosts a single fragment chosen from the launching intent's extras. The extras pick a custom
 * exercise screen, a custom food list, or, through the "promotion" value, an exercise or food
 * list. The whole extras bundle becomes the fragment's arguments. When recreated from saved state,
 * the activity closes instead of rebuilding the fragment.
 */
package com.h2.activity;

import android.os.Bundle;

import com.dalverex.h2.revamp.activities.BaseActivity;
import com.dalverex.h2.revamp.fragment.CommonFragment;
import com.h2.fragment.diary.CustomExerciseFragment;
import com.h2.fragment.diary.CustomExerciseListFragment;
import com.h2.view.food.CustomFoodListFragment;
import com.evvezo.cn.android.h2syncapp.R;

public class ContainerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bluetooth);

        if (savedInstanceState == null) {

            Bundle bundle = getIntent().getExtras();
            CommonFragment fragment = null;

            // Keys are checked in this order and the first match wins; for example, a bundle
            // holding both the selected-exercise key and the settings key gets
            // CustomExerciseFragment.
            if(bundle.containsKey("bundle.selected.custom.exercise")){

                fragment = new CustomExerciseFragment();

            }else if(bundle.containsKey("bundle.key.come.from.settings.page")){

                fragment = new CustomFoodListFragment();

            }else if(bundle.containsKey("entry_type") && bundle.containsKey("promotion")){

                String promotion = bundle.getString("promotion");

                // Only "custom_sport" and "custom_food" pick a fragment; any other promotion
                // leaves the fragment null, and nothing is added.
                if(promotion.equals("custom_sport")){

                    fragment = new CustomExerciseListFragment();

                }else if(promotion.equals("custom_food")){

                    fragment = new CustomFoodListFragment();
                }
            }

            if(fragment != null){

                // The fragment receives every extra, including the key that chose it.
                fragment.setArguments(bundle);

                // The transaction is also added to the back stack, so the first back press pops
                // the fragment.
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, fragment)
                        .addToBackStack(null)
                        .commit();
            }

        } else {

            // A non-null saved state means the system recreated the activity, and it is closed
            // rather than restored.
            finish();
        }
    }
}
