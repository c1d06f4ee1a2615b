/*
 * Supplies four fixed rows from the square-row layout and shows or hides each row's check box
 * according to the selectable flag. getView creates a row and its holder on first use and reuses
 * both through the view's tag. The flag is read on every bind, so after setSelectable the list
 * must be redrawn, for example with notifyDataSetChanged, before visible rows change.
 */
package com.talbetor.wescene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetor.wescene.R;

public class CheckableRowAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private boolean selectable;
	
	public CheckableRowAdapter(Context context)
	{
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// Four rows no matter what; getItem returns null and every id is 0, so callers cannot get
		// row data from here.
		return 4;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckableRowViewHolder holder;
		if (convertView == null) {
			holder = new CheckableRowViewHolder(this);
			convertView = inflater.inflate(R.layout.row_square, null);
			holder.iconLeft = (ImageView) convertView.findViewById(R.id.imageview_icon_left);
			holder.iconRight = (ImageView) convertView.findViewById(R.id.imageview_more);
			holder.titleText = (TextView) convertView.findViewById(R.id.textview_name);
			holder.subtitleText = (TextView) convertView.findViewById(R.id.textview_info);
			holder.detailText = (TextView) convertView.findViewById(R.id.textview_detail);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBox);
			convertView.setTag(holder);
		}
		else
		{
			holder = (CheckableRowViewHolder) convertView.getTag();
		}
		
		if(selectable)
		{
			holder.checkBox.setVisibility(View.VISIBLE);
		}else
		{
			// GONE rather than INVISIBLE, so the hidden check box takes no space in the row.
			holder.checkBox.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

}
