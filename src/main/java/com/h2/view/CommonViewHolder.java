/*
 * A RecyclerView view holder that caches child views by id and offers chained setters, each of
 * which looks up a child, changes it and returns this. The constructors optionally inflate a
 * layout and tag the item view with the holder under tag_viewholder. When a listener is given,
 * they wrap it in WeakItemClickListener, which reads that tag to find the holder and its adapter
 * position. Because getView caches each lookup, repeated setters on the same id call findViewById
 * only once while the view is found.
 */
package com.h2.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.method.MovementMethod;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvezo.cn.android.h2syncapp.R;

public class CommonViewHolder
		extends RecyclerView.ViewHolder {

	/**
	 * Maps a view id to its child view. A lookup that finds nothing stores null, and since get
	 * then returns null, the search is repeated on the next call.
	 */
	private SparseArray<View> views;
	/**
	 * Set only by the constructors that take a layout id; it stays 0 when a ready view is passed
	 * in.
	 */
	private int layoutId;

	public CommonViewHolder(View itemView, ViewGroup parent, OnItemClickListener listener) {
		super(itemView);
		views = new SparseArray<>();
		// WeakItemClickListener reads this tag from the clicked item view to get back to its
		// holder.
		itemView.setTag(R.id.tag_viewholder, this);
		if (listener != null) {
			itemView.setOnClickListener(new WeakItemClickListener(listener));
		}
	}

	public CommonViewHolder(int layoutId, ViewGroup parent) {
		this(layoutId, parent, null);
	}

	public CommonViewHolder(int layoutId, ViewGroup parent, OnItemClickListener listener) {
		// Inflating with attachToRoot false takes layout params from the parent but leaves the
		// RecyclerView to attach the view itself.
		this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false), parent, listener);
		this.layoutId = layoutId;
	}

	/**
	 * The cast is unchecked, so a wrong T fails with ClassCastException in the caller. The result
	 * is null for an id that is not in the item view, and most setters then throw
	 * NullPointerException. isChecked, setMargins and the instanceof checks tolerate null.
	 */
	public <T extends View> T getView(int viewID) {
		View view = views.get(viewID);
		if (view == null) {
			view = itemView.findViewById(viewID);
			views.put(viewID, view);
		}
		return (T) view;
	}

	public View getItemView() {
		return itemView;
	}

	public CommonViewHolder setText(int viewId, CharSequence text) {
		TextView textView = getView(viewId);
		textView.setText(text);
		return this;
	}

	public CommonViewHolder setFormattedText(int viewId, int stringRes, Object... formatArgs) {
		TextView textView = getView(viewId);
		String str = textView.getContext().getString(stringRes, formatArgs);
		textView.setText(str);
		return this;
	}

	public CommonViewHolder setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}

	public CommonViewHolder setBackgroundColor(int viewId, int color) {
		View view = getView(viewId);
		view.setBackgroundColor(color);
		return this;
	}

	public CommonViewHolder setTextColor(int viewId, int textColor) {
		TextView view = getView(viewId);
		view.setTextColor(textColor);
		return this;
	}

	public CommonViewHolder setTextColorRes(int viewId, int textColorRes) {
		TextView view = getView(viewId);
		// Resolves the color resource through the item view's resources before applying it.
		view.setTextColor(itemView.getResources().getColor(textColorRes));
		return this;
	}

	public CommonViewHolder setAlpha(int viewId, float value) {
		View view = getView(viewId);
		view.setAlpha(value);
		return this;
	}

	/**
	 * Applies one typeface to every listed id. OR-ing the subpixel flag keeps the paint flags that
	 * are already set.
	 */
	public CommonViewHolder setTypeface(Typeface typeface, int... ids) {
		for (int viewId : ids) {
			TextView view = getView(viewId);
			view.setTypeface(typeface);
			view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		}
		return this;
	}


	public CommonViewHolder setTag(int viewId, Object tag) {
		View view = getView(viewId);
		view.setTag(tag);
		return this;

	}

	public CommonViewHolder setTagWithKey(int viewId, int key, Object tag) {
		View view = getView(viewId);
		view.setTag(key, tag);
		return this;

	}

	public CommonViewHolder setChecked(int viewId, boolean checked) {
		Checkable view = getView(viewId);
		view.setChecked(checked);
		return this;
	}

	public boolean isChecked(int viewId) {
		Checkable view = getView(viewId);
		return view == null ? false : view.isChecked();
	}

	public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
		View view = getView(viewId);
		// Also tags the child with the holder, so a listener can read tag_viewholder from the
		// clicked child to find the holder.
		view.setTag(R.id.tag_viewholder, this);
		view.setOnClickListener(listener);
		return this;

	}

	public CommonViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener longClickListener) {
		View view = getView(viewId);
		view.setOnLongClickListener(longClickListener);
		return this;
	}

	/**
	 * Only a SwitchCompat receives the listener; any other view is left unchanged.
	 */
	public CommonViewHolder setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
		View view = getView(viewId);
		if (view instanceof SwitchCompat) {
			SwitchCompat switchCompat = (SwitchCompat) view;
			switchCompat.setOnCheckedChangeListener(listener);
		}
		return this;
	}

	public CommonViewHolder setVisibility(int viewId, int visibility) {
		View view = getView(viewId);
		view.setVisibility(visibility);
		return this;
	}

	public CommonViewHolder setAutoLinkMask(int viewId, int mask) {
		View view = getView(viewId);
		if (view instanceof TextView) {
			((TextView) view).setAutoLinkMask(mask);
		}
		return this;
	}

	public CommonViewHolder setLinkTextColor(int viewId, int color) {
		View view = getView(viewId);
		if (view instanceof TextView) {
			((TextView) view).setLinkTextColor(color);
		}
		return this;
	}

	public CommonViewHolder setMargins(int viewId, int left, int top, int right, int bottom) {
		View view = getView(viewId);
		if (view != null) {
			// The cast assumes the parent gives MarginLayoutParams; any other type throws
			// ClassCastException. Setting the params again makes the new margins take effect.
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
			params.setMargins(left, top, right, bottom);
			view.setLayoutParams(params);
		}
		return this;
	}

	public CommonViewHolder setMovementMethod(int viewId, MovementMethod movementMethod) {
		View view = getView(viewId);
		if (view != null && view instanceof TextView) {
			((TextView) view).setMovementMethod(movementMethod);
		}
		return this;
	}

	public Context getContext() {
		return getItemView().getContext();
	}

	public Resources getResources() {
		return getItemView().getResources();
	}

	public Object getTag(int viewId, int key) {
		return getView(viewId).getTag(key);
	}

}
