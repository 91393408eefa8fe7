/*
 * Feeds a ViewPager of food photos from a shared list of FoodPhotoItem. instantiateItem takes a
 * pooled holder or inflates one, tags its delete and report controls with the page position,
 * starts the photo load and fills the title, report and blood-glucose status views; destroyItem
 * returns the holder to the pool. Because getItemPosition returns POSITION_NONE, removeItem and
 * notifyDataSetChanged rebuild every page, which keeps the position tags in step with the list
 * after a deletion.
 */
package com.h2.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h2.activity.ImageSliderActivity.ViewHolder;
import com.h2.image.ImageLoader;
import com.h2.util.CollectionUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.util.ArrayList;
import java.util.List;

class ImagePagerAdapter extends PagerAdapter {
  /**
   * Pool of detached page holders, filled by destroyItem and drained front-first by
   * instantiateItem.
   */
  private List<ViewHolder> holders = new ArrayList();
  /**
   * Package-visible because the action handler and report listener index into it by page position;
   * the adapter holds the caller's list reference, so removeItem changes the caller's list too.
   */
  ArrayList<FoodPhotoItem> items;
  private ImageSliderActionListener listener;
  private LayoutInflater inflater;
  private boolean allowReport = false;
  private boolean allowDelete = true;

  public ImagePagerAdapter(Context context, ArrayList<FoodPhotoItem> items, boolean allowDelete, boolean allowReport) {
    this.allowReport = allowReport;
    this.allowDelete = allowDelete;
    this.items = items;
    this.inflater = LayoutInflater.from(context);
  }

  public void setListener(ImageSliderActionListener listener) {
    this.listener = listener;
  }

  public ArrayList<FoodPhotoItem> getItems() {
    return this.items;
  }

  @Override
  public int getCount() {
    return CollectionUtils.size(this.items);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    ViewHolder holder;
    // Reuse a previously destroyed page holder when one is available
    if (CollectionUtils.isNotEmpty(this.holders)) {
      holder = this.holders.get(0);
      this.holders.remove(0);
    } else {
      // The listener and both flags are fixed when a holder is inflated, so a later setListener
      // call reaches only holders created afterwards.
      holder = new ViewHolder(this.inflater.inflate(R.layout.item_image_viewer, container, false),
          this.allowDelete, this.allowReport, this.listener);
    }
    // Tags are rewritten on each bind because a pooled holder may still carry the position of an
    // earlier page; the delete and report handlers read them back.
    holder.deleteImageView.setTag(position);
    holder.reportTextView.setTag(position);
    FoodPhotoItem item = this.items.get(position);
    ImageLoader.fromUrl(item.getImageUrl()).into(holder.imageView, new ImageLoadCallback(this, holder));

    String title = item.getTitle();
    // An empty title clears the view's text.
    if (!TextUtils.isEmpty(title)) {
      holder.titleTextView.setText(title);
    } else {
      holder.titleTextView.setText("");
    }
    Context context = container.getContext();
    holder.reportTextView.setText(
        item.isReported() ? context.getString(R.string.have_reported_non_food) : context.getString(R.string.report_not_food));
    // A reported photo shows the already-reported text, dimmed, and its report control stops
    // taking clicks.
    holder.reportTextView.setClickable(!item.isReported());
    holder.reportTextView.setTextColor(
        item.isReported() ? ContextCompat.getColor(context, R.color.white_four_40) : ContextCompat.getColor(context, R.color.white));
    String bgAmount = item.getBgAmount();
    String bgProgress = item.getBgProgress();
    // The status area hides only when both amount and progress are empty.
    holder.statusLayout.setVisibility(TextUtils.isEmpty(bgAmount)
        && TextUtils.isEmpty(bgProgress) ? View.GONE : View.VISIBLE);
    // With progress text the rounded background is tinted with the item's status colour; without
    // it the background is removed, so a reused holder keeps no earlier colour.
    if (!TextUtils.isEmpty(bgProgress)) {
      Drawable drawable = ContextCompat.getDrawable(context, R.drawable.rounded_button_with_corners_20_dp);
      drawable.setColorFilter(ContextCompat.getColor(context, item.getStatusColor()), PorterDuff.Mode.SRC_IN);
      holder.statusLayout.setBackgroundDrawable(drawable);
      holder.bgProgressTextView.setText(bgProgress);
    } else {
      holder.statusLayout.setBackgroundDrawable(null);
      holder.bgProgressTextView.setText("");
    }
    // The amount text and its icon are shown or hidden together.
    boolean hasAmount = !TextUtils.isEmpty(bgAmount);
    holder.bgAmountTextView.setVisibility(hasAmount ? View.VISIBLE : View.GONE);
    holder.bgIconImageView.setVisibility(hasAmount ? View.VISIBLE : View.GONE);
    holder.bgAmountTextView.setText(hasAmount ? bgAmount : "");
    container.addView(holder.itemView);
    return holder;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    ViewHolder holder = (ViewHolder) object;
    container.removeView(holder.itemView);
    this.holders.add(holder);
    container.removeView(holder.itemView);
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // A page view belongs to the holder whose itemView it is.
    return view == ((ViewHolder) object).itemView;
  }

  // POSITION_NONE, so every page is rebuilt after a data change
  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  /**
   * Positions at or past the end are ignored; for example, with 3 items removeItem(3) returns
   * without changing anything.
   */
  public void removeItem(int position) {
    if (CollectionUtils.size(this.items) <= position) {
      return;
    }
    this.items.remove(position);
    notifyDataSetChanged();
  }
}
