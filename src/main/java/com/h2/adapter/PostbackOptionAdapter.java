/*
 * Shows postback options as one text row each and reports a tapped option to PostbackListener
 * through a throttled click listener created on each bind. A null option list is replaced by an
 * empty one, so the count is then 0.
 */
package com.h2.adapter;

import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.ViewGroup;

import com.h2.model.db.Message.Postback;
import com.h2.util.CollectionUtils;
import com.h2.view.CommonViewHolder;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

public class PostbackOptionAdapter extends Adapter {
  PostbackListener listener;
  List<Postback> options = new ArrayList();

  public PostbackOptionAdapter(List<Postback> options, PostbackListener listener) {
    if (options == null) {
      options = new ArrayList();
    }
    this.options = options;
    this.listener = listener;
  }

  public CommonViewHolder createOptionView(ViewGroup parent, int viewType) {
    return new CommonViewHolder(R.layout.item_on_demand_option, parent, null);
  }

  public void bindOption(CommonViewHolder holder, int position) {
    holder.setText(R.id.tv_option, ((Postback) this.options.get(position)).getLabel());
    // The last option has no trailing spacer
    if (position == CollectionUtils.size(this.options) - 1) {
      // 8 is View.GONE.
      holder.setVisibility(R.id.space, 8);
    }
    holder.setTag(R.id.tv_option, (Postback) this.options.get(position));
    // A new listener capturing this position is created on every bind and replaces the one a
    // recycled holder had before.
    holder.setOnClickListener(R.id.tv_option, new OptionClickListener(this, position));
  }

  @Override
  public int getItemCount() {
    return CollectionUtils.size(this.options);
  }

  @Override
  public void onBindViewHolder(ViewHolder viewHolder, int position) {
    bindOption((CommonViewHolder) viewHolder, position);
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createOptionView(parent, viewType);
  }
}
