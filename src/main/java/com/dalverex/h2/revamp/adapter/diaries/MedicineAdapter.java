/*
 * List adapter over Items in which every row shows a name, an amount field, a unit and a check
 * icon. selectedItems holds the list passed in by the caller and is the record of selected rows.
 * getView colours each row from membership in that list, then attaches
 * ShowKeyboardOnClickListener, RowCheckClickListener and AmountTextWatcher. Those three update the
 * row's views and the same selectedItems list afterwards. medicineType picks the amount input
 * pattern and the analytics labels.
 */
package com.dalverex.h2.revamp.adapter.diaries;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalverex.h2.customview.CustomEditText;
import com.dalverex.h2.revamp.model.Item;
import com.h2.util.NumberUtils;
import com.evvezo.cn.android.h2syncapp.R;

import java.text.DecimalFormat;
import java.util.List;

public class MedicineAdapter<T extends Item> extends ArrayAdapter
{
    /**
     * getView casts context to Activity to reach the layout inflater, so it must be an Activity.
     */
    Context context;
    String medicineType;
    int layoutResource;
    private List<T> items;
    List<T> selectedItems;
    private String unit;

    @Override
    public Object getItem(int position)
    {
        return getItemAt(position);
    }

    public MedicineAdapter(Context context, int layoutResourceId, List<T> items, List<T> selectedData, String unit, String medicineType)
    {
        super(context, layoutResourceId, items);
        this.layoutResource = layoutResourceId;
        this.context = context;
        this.items = items;
        selectedItems = selectedData;
        this.unit = unit;
        this.medicineType = medicineType;
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    public final T getItemAt(int position)
    {
        return items.get(position);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent)
    {
        final Item item = items.get(position);
        // A fresh row is inflated on every call and the passed-in view is ignored, so each row
        // gets its own set of new listeners.
        view = ((Activity) context).getLayoutInflater().inflate(layoutResource, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.insulin_text);
        TextView unitText = (TextView) view.findViewById(R.id.unit_text);
        final CustomEditText editText = (CustomEditText) view.findViewById(R.id.insulin_value_edit_text);
        final ImageView checkImageView = (ImageView) view.findViewById(R.id.check_image);

        final LinearLayout rowLeftPartLayout = (LinearLayout) view.findViewById(R.id.row_left_part_layout);
        final TextView nameText = textView;
        final TextView unitTextView = unitText;
        textView.setText(item.getName());
        unitText.setText(unit);

        // The initial look comes from membership in selectedItems, not from item.isSelected().
        boolean selected = selectedItems.contains(item);

        if (selected)
        {
            checkImageView.setImageResource(R.drawable.check);
            editText.setTextColor(context.getResources().getColor(R.color.h2_green));
            nameText.setTextColor(context.getResources().getColor(R.color.base_text_color));
            unitTextView.setTextColor(context.getResources().getColor(R.color.base_text_color));
        } else
        {
            checkImageView.setImageResource(R.drawable.uncheck);
            editText.setTextColor(context.getResources().getColor(R.color.gray_out));
            nameText.setTextColor(context.getResources().getColor(R.color.gray_out));
            unitTextView.setTextColor(context.getResources().getColor(R.color.gray_out));

        }

        // A zero amount leaves the field empty. Otherwise the amount passes through
        // NumberUtils.formatFloatTwoDecimals and Float.valueOf, then a default-locale
        // DecimalFormat, which drops trailing zeros; for example, "2.50" is shown as "2.5" in an
        // English locale.
        if (item.getAmount() != 0)
        {
            String formatedPointVal = NumberUtils.formatFloatTwoDecimals(item.getAmount());
            DecimalFormat decimalFormat = new DecimalFormat();
            String valueFormatted = decimalFormat.format(Float.valueOf(formatedPointVal));
            editText.setText(valueFormatted);
        } else
        {
            editText.setText("");
        }
        unitText.setOnClickListener(new ShowKeyboardOnClickListener(this, editText));
        rowLeftPartLayout.setOnClickListener(new RowCheckClickListener(this, item, editText, nameText, unitTextView, checkImageView));

        // The oral pattern admits at most one integer digit and two decimals, using a comma or
        // dot. The other pattern admits up to three integer digits. For example, "12.5" matches
        // only the second.
        if (medicineType.equals("oral"))
        {
            String filter = "([0-9]|[0-9][,.]|[0-9][,.][0-9]|[0-9][,.][0-9]{2}|[,.]|[,.][0-9]|[,.][0-9]{2})";
            editText.setFilter(filter);
        } else
        {
            String filter = "([0-9]|[0-9]{2}|[0-9]{3}|[0-9][,.]|[0-9]{2}[,.]|[0-9]{3}[,.]|[0-9][,.][0-9]|[0-9]{2}[,.][0-9]|[0-9]{3}[,.][0-9]|[0-9][,.][0-9]{2}|[0-9]{2}[,.][0-9]{2}|[0-9]{3}[,.][0-9]{2}|[,.]|[,.][0-9]|[,.][0-9]{2})";
            editText.setFilter(filter);
        }
        // The watcher is added after the initial text is set, so filling the field here does not
        // change the item or selectedItems.
        editText.addTextChangedListener(new AmountTextWatcher(this, item, checkImageView, editText, nameText, unitTextView));
        return view;
    }

}
