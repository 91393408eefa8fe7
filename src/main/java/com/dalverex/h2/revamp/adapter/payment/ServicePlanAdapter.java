/*
 * Renders each ServicePlan as a list row with its name and its special price, formatted for the
 * plan's subscription type. A struck-through original price appears only when the special price is
 * lower, and a check image appears for a selected plan. Rows are recycled through a holder kept in
 * the view's tag. Tapping the instruction text opens the plan's details through
 * ServicePlanClickListener.
 */
package com.dalverex.h2.revamp.adapter.payment;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.model.payment.ServicePlan;
import com.dalverex.h2.revamp.fragment.payment.PaymentInfoFragment;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.DecimalFormat;
import java.util.List;

public class ServicePlanAdapter extends ArrayAdapter<ServicePlan> {

	Context context;
	private List<ServicePlan> plans;
	private int layoutResId;
	ServicePlanAdapter$ViewHolder holder;
	/**
	 * Prints up to three decimals with no grouping and drops trailing zeros, for example 12.5
	 * gives "12.5" and 30.0 gives "30".
	 */
	private DecimalFormat priceFormat = new DecimalFormat("########.###");

	public ServicePlanAdapter(Context context, int layoutId, List<ServicePlan> servicePlans) {
		super(context, layoutId, servicePlans);
		this.context = context;
		this.layoutResId = layoutId;
		this.plans = servicePlans;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ServicePlan item = this.getItem(position);
		if (view == null) {
			view = LayoutInflater.from(context).inflate(layoutResId, null);
			holder = new ServicePlanAdapter$ViewHolder(this, view);
			view.setTag(holder);
		} else {
			holder = (ServicePlanAdapter$ViewHolder) view.getTag();
		}

		try {
			// A new listener is attached on every bind, so a recycled row opens the plan now at
			// this position rather than the one it last showed.
			holder.planInstruction.setOnClickListener(new ServicePlanClickListener(this, item));
			holder.planTitle.setText(item.getName());
			holder.planPrice
					.setText(PaymentInfoFragment.formatPrice(H2Application.getInstance().getString(R.string.subscription_price_with_dollarsign, priceFormat.format(item.getSpecialPrice())), item.getSubscriptionType(), null));
			// For example, price 30 with special price 25 shows a struck-through "30" beside the
			// special price, while equal prices hide the original price.
			if (item.getSpecialPrice() < item.getPrice()) {
				holder.originalPrice.setText(H2Application.getInstance().getString(R.string.subscription_price_with_dollarsign, priceFormat.format(item.getPrice())));
				holder.originalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.originalPrice.getPaint().setAntiAlias(true);
				holder.originalPrice.setVisibility(View.VISIBLE);
			} else {
				holder.originalPrice.setVisibility(View.GONE);
			}
			// The image is set both ways because a recycled row may carry the previous plan's
			// visibility.
			if (item.isSelected()) {
				holder.optionSelectedImage.setVisibility(View.VISIBLE);
			} else {
				holder.optionSelectedImage.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			// Any exception while filling the row is only printed, and the row is returned with
			// whatever was set before it.
			ex.printStackTrace();
		}

		return view;
	}

}
