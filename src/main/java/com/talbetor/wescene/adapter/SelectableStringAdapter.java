/*
 * Feeds a ListView with the strings of the QualitiesArray resource, which are loaded once at
 * construction. The row whose text equals the value given to setSelectedItem is drawn in orange,
 * and every other row uses the dialog text color. Rows are inflated once and then recycled, with a
 * StringViewHolder kept in each row's tag to reach its label.
 */
package com.talbetor.wescene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbetor.wescene.R;

public class SelectableStringAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private String selectedItem;

	private Context context;

	private String[] items;

	public SelectableStringAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		items = context.getResources().getStringArray(R.array.QualitiesArray);
	}

	@Override
	public int getCount() {
		return items != null ? items.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	/**
	 * Every row reports id 0, so ids can't tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StringViewHolder holder;
		if (convertView == null) {
			holder = new StringViewHolder(this);
			convertView = inflater.inflate(R.layout.string_item, null);
			holder.label = (TextView) convertView
					.findViewById(R.id.StringTextView);
			convertView.setTag(holder);
		} else {
			holder = (StringViewHolder) convertView.getTag();
		}

		holder.label.setText(items[position]);
		// selectedItem must be set before rows are drawn, since equals is called on it. Both
		// colors are set explicitly because a recycled row keeps its previous color.
		if(selectedItem.equals(items[position])){
			holder.label.setTextColor(context.getResources().getColor(R.color.orange));
		}else{
			holder.label.setTextColor(context.getResources().getColor(R.color.dialog_text_color));
		}
		
		return convertView;
	}

	public void setSelectedItem(String selectedItem) {
		this.selectedItem = selectedItem;
	}

}
