/*
 * Supplies a fixed four rows, each inflated from the action-row layout, and routes taps on a row's
 * image button to the registered OnActionClickListener. getView creates a row and its view holder,
 * or reuses both through the view's tag, and then attaches a new ActionButtonClickListener that
 * carries the row position. That listener reads the adapter's listener field only when a click
 * arrives, so setListener must be called before any button is tapped.
 */
package com.talbetor.wescene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetor.wescene.R;

public class ActionButtonAdapter extends BaseAdapter {

	/**
	 * Package-visible so ActionButtonClickListener can read it at click time.
	 */
	OnActionClickListener listener;
	private LayoutInflater inflater;
	
	public ActionButtonAdapter(Context context)
	{
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// The count is fixed at four and no data backs the rows, so getItem returns null and every
		// id is 0.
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
		ActionButtonViewHolder holder;
		if (convertView == null) {
			holder = new ActionButtonViewHolder(this);
			convertView = inflater.inflate(R.layout.row_action, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.imageview_icon_left);
			holder.title = (TextView) convertView.findViewById(R.id.textview_name);
			holder.detail = (TextView) convertView.findViewById(R.id.textview_info);
			holder.statusText = (TextView) convertView.findViewById(R.id.textview_status);
			holder.countText = (TextView) convertView.findViewById(R.id.textview_value);
			holder.actionButton = (ImageButton) convertView.findViewById(R.id.imagebutton_action);
			convertView.setTag(holder);
		} else {
			holder = (ActionButtonViewHolder) convertView.getTag();
		}

		// Set on every bind, not only on inflation, because a recycled row may now stand for a
		// different position.
		holder.actionButton.setOnClickListener(new ActionButtonClickListener(this, position));
		
		return convertView;
	}

	public void setListener(OnActionClickListener listener) {
		this.listener = listener;
	}
	
}
