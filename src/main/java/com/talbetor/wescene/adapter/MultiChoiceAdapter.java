/*
 * Shows a fixed array of strings, each with a check box, and keeps one boolean per item in
 * checkedStates, all false at construction. getView sets the label and check state by position and
 * gives the whole row a MultiChoiceClickListener, which flips the stored state and updates the
 * box. getCheckedStates returns that same list, so callers read the selections directly.
 */
package com.talbetor.wescene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbetor.wescene.R;

import java.util.ArrayList;

public class MultiChoiceAdapter extends BaseAdapter {

	ArrayList<Boolean> checkedStates = null;
	
	private LayoutInflater inflater;
	private String[] items;
	
	public MultiChoiceAdapter(Context context, String[] items)
	{
		inflater = LayoutInflater.from(context);
		this.items = items;
		checkedStates = new ArrayList<Boolean>();
		// The constructor reads items.length, so items must not be null here even though getCount
		// allows for null.
		for(int i = 0; i < this.items.length; i++)
		{
			checkedStates.add(false);
		}
	}
	
	@Override
	public int getCount() {
		return items != null ? items.length : 0;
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
		MultiChoiceViewHolder holder;
		if (convertView == null) {
			holder = new MultiChoiceViewHolder(this);
			convertView = inflater.inflate(R.layout.row_contact, null);
			holder.label = (TextView) convertView.findViewById(R.id.textview_text);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			holder.row = (LinearLayout) convertView.findViewById(R.id.linearlayout_contact);
			convertView.setTag(holder);
		} else {
			holder = (MultiChoiceViewHolder) convertView.getTag();
		}
		
		holder.label.setText(items[position]);
		
		holder.checkBox.setChecked(checkedStates.get(position));
		
		// The whole row takes the click, not just the check box. The listener is rebound on each
		// bind because a recycled row may hold a new position.
		holder.row.setOnClickListener(new MultiChoiceClickListener(this, position, holder));
		
		return convertView;
	}

	public ArrayList<Boolean> getCheckedStates() {
		return checkedStates;
	}

}
