/*
 * Lists the filter labels from the search_video_filter string array and highlights each row whose
 * label contains the current filter text. Row height and highlight background depend on position,
 * with positions 0 and 5 treated as the top and bottom rows. setFilter must be called before the
 * list is drawn, because getView passes filter to String.contains, which needs a non-null
 * argument.
 */
package com.talbetor.wescene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetor.wescene.R;
import com.talbetor.wescene.util.DensityUtil;

public class SearchFilterAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private String filter;
	private String[] items;
	
	public SearchFilterAdapter(Context context)
	{
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = context.getResources().getStringArray(R.array.search_video_filter);
	}
	
	@Override
	public int getCount() {
		return items != null ? items.length : 0;
	}

	@Override
	public Object getItem(int position) {
		return this.items[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchFilterViewHolder holder;
		if (convertView == null) {
			holder = new SearchFilterViewHolder(this);
			convertView = inflater.inflate(R.layout.row_search_filter, null);
			holder.label = (TextView) convertView.findViewById(R.id.textview_filter);
			holder.row = (RelativeLayout)convertView.findViewById(R.id.linearlayout_filter);
			convertView.setTag(holder);
		} else {
			holder = (SearchFilterViewHolder) convertView.getTag();
		}
		
		holder.label.setText(items[position]);
		
		// The cast requires the row to be a direct child of a LinearLayout in row_search_filter.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.row.getLayoutParams();
		// Positions 0 and 5 are 44 dp tall and all others 42 dp, each converted to pixels by
		// DensityUtil.
		if(position==0)
		{
			layoutParams.height = DensityUtil.dpToPx(44);
		}else if(position==5)
		{
			layoutParams.height = DensityUtil.dpToPx(44);
		}else
		{
			layoutParams.height = DensityUtil.dpToPx(42);
		}
		holder.row.setLayoutParams(layoutParams);
		// Matching is by substring, so several rows can be highlighted when more than one label
		// contains the filter text.
		if(items[position].contains(filter))
		{
			// The highlight drawable follows the position: the header shape for 0, the bottom
			// shape for 5, and the center shape for the rest.
			if(position==0)
			{
				holder.label.setBackgroundResource(R.drawable.filter_item_header);
			}else if(position==5)
			{
				holder.label.setBackgroundResource(R.drawable.filter_item_bottom);
			}else
			{
				holder.label.setBackgroundResource(R.drawable.filter_item_center);
			}
		}else
		{
			// Resetting to white clears any highlight a recycled row carried from an earlier
			// position.
			holder.label.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		
		return convertView;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

}
