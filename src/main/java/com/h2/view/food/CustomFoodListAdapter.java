/*
 * Feeds a RecyclerView the active custom foods from the CUSTOM category of FoodListManager. The
 * adapter observes the manager, and update reloads and refilters the list on each notification.
 * Each bound holder observes the food it shows, and that food is also stored as the row layout's
 * tag. Bound holders are kept in boundHolders, so unregisterObservers can detach the adapter from
 * the manager and each holder from its tagged food.
 */
package com.h2.view.food;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.api.ApiErrorListener;
import com.dalverex.h2.api.ResultCallback;
import com.dalverex.h2.customview.SyncProgressDialog;
import com.dalverex.h2.model.Food;
import com.dalverex.h2.model.SimpleResponse;
import com.h2.image.ImageLoader;
import com.h2.model.food.CustomFood;
import com.h2.model.food.FoodCategory;
import com.h2.model.food.FoodListManager;
import com.h2.util.UrlUtils;
import com.h2.util.food.CustomFoodUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Observable;
import java.util.Observer;

public class CustomFoodListAdapter extends RecyclerView.Adapter<CustomFoodListAdapter$ViewHolder>
        implements Observer{

    Activity activity;
    CustomFoodSelectListener listener;
    SyncProgressDialog progressDialog;

    ResultCallback<SimpleResponse> simpleResponseCallback = new CustomFoodSaveCallback(this);
    ApiErrorListener foodListCallback = new CustomFoodErrorCallback(this);
    private View.OnLongClickListener longClickListener = new CustomFoodLongClickListener(this);

    private List<Food> foods;

    private final Set<CustomFoodListAdapter$ViewHolder> boundHolders = new HashSet<>();

    public CustomFoodListAdapter(Activity activity, CustomFoodSelectListener listener){
        FoodListManager foodListManager = FoodListManager.getInstance();
        // Registration happens here; unregisterObservers is the matching removal.
        foodListManager.addObserver(this);
        foods = foodListManager.getCategoryToFoodMap().get(FoodCategory.CUSTOM);
        // Only the foods kept by getActiveCustomFoods are listed, and update applies the same
        // filter.
        foods = CustomFoodUtils.getActiveCustomFoods(foods);

        this.activity = activity;
        this.listener = listener;

        progressDialog = new SyncProgressDialog(activity);
        progressDialog.setMessage(H2Application.getInstance().getString(R.string.refreshing_data));
    }

    @Override
    public CustomFoodListAdapter$ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_custom_food_list_item, parent, false);
        return new CustomFoodListAdapter$ViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(CustomFoodListAdapter$ViewHolder holder, int position) {
        // Every element of foods must be a CustomFood, or this cast throws.
        CustomFood customFood = (CustomFood) foods.get(position);
        holder.customFoodNameTextView.setText(customFood.getCustomName());

        ImageLoader.fromUrl(UrlUtils.resolveUrl(customFood.getThumbnailUrl()))
                .placeholder(R.drawable.default_food)
                .into(holder.customFoodImageView);

        // stop observing the food this holder showed before
        Object previous = holder.customFoodRowRelativeLayout.getTag();
        // Holders are reused for other positions, so without this a holder would keep reacting to
        // a food it no longer shows.
        if(previous instanceof Food){
            ((Food) previous).deleteObserver(holder);
        }

        // save obj in tag and set listener for long click
        holder.customFoodRowRelativeLayout.setTag(customFood);
        // One listener instance serves every row, so the tag set just above is what tells the rows
        // apart.
        holder.customFoodRowRelativeLayout.setOnLongClickListener(longClickListener);

        customFood.addObserver(holder);
        // boundHolders is a set, so a rebound holder is stored only once.
        boundHolders.add(holder);
    }

    @Override
    public int getItemCount() {
        return foods.size();
    }

    public void unregisterObservers(){
        FoodListManager.getInstance().deleteObserver(this);
        for(CustomFoodListAdapter$ViewHolder holder : boundHolders){
            // After onBindViewHolder, a holder observes only the food in its tag, so detaching
            // from that food is enough.
            Object tagged = holder.customFoodRowRelativeLayout.getTag();
            if(tagged instanceof Food){
                ((Food) tagged).deleteObserver(holder);
            }
        }
        boundHolders.clear();
    }

    // custom food has changed, so update ui
    @Override
    public void update(Observable observable, Object data) {
        foods = FoodListManager.getInstance().getCategoryToFoodMap().get(FoodCategory.CUSTOM);
        foods = CustomFoodUtils.getActiveCustomFoods(foods);
        // notifyDataSetChanged redraws every row from the reloaded list.
        notifyDataSetChanged();
    }
}
