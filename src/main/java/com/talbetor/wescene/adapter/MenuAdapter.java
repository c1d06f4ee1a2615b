/*
 * Supplies side-menu rows from the menu_items string array and marks one row as selected. Row
 * height and selected background depend on position: the first row is taller with top padding and
 * a top-style background, position 5 gets a bottom-style background, and the rest use the normal
 * ones. setSelectedIndex only stores the index, so the list shows it on the next bind.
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

public class MenuAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    private Context context;

    /**
     * Starts at 0, so the first row shows as selected until setSelectedIndex is called.
     */
    private int selectedIndex;

    private String[] menuItems;

    public MenuAdapter(Context context)
    {
        super();
        inflater = LayoutInflater.from(context);

        this.context = context;

        this.menuItems = context.getResources().getStringArray(R.array.menu_items);
    }

    @Override
    public int getCount()
    {
        return menuItems != null ? menuItems.length : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Reads the array loaded from resources in the constructor.
        return menuItems[position];
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        MenuViewHolder holder;

        if (null == convertView)
        {
            holder = new MenuViewHolder(this);

            // Inflated without a parent; the height is set by hand below for each position.
            convertView = inflater.inflate(R.layout.list_menu_item, null);
            holder.label = (TextView) convertView.findViewById(R.id.tv_label);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_container);
            convertView.setTag(holder);
        }
        else
        {
            holder = (MenuViewHolder) convertView.getTag();
        }

        holder.label.setText(menuItems[position]);

        // The cast requires the container's layout params to be LinearLayout ones.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.container.getLayoutParams();

        // Reset on every bind because a recycled view may still carry the first row's top padding.
        holder.label.setPadding(0, 0, 0, 0);
        if (position == 0)
        {
            // The first row is 50 dp high, position 5 is 44 dp and the rest are 43 dp, each
            // converted to pixels through DensityUtil.
            params.height = DensityUtil.dpToPx(50);
            holder.label.setPadding(0, DensityUtil.dpToPx(5), 0, 0);
        }
        else if (position == 5)
        {
            params.height = DensityUtil.dpToPx(44);
        }
        else
        {
            params.height = DensityUtil.dpToPx(43);
        }

        holder.container.setLayoutParams(params);

        // Unselected rows get a transparent color, which also clears a selected background left on
        // a recycled view.
        if (selectedIndex == position)
        {
            if (position == 0)
            {
                holder.container.setBackgroundResource(R.drawable.btn_menu_selected_top);
            }
            else if (position == 5)
            {
                holder.container.setBackgroundResource(R.drawable.btn_menu_selected_bottom);
            }
            else
            {
                holder.container.setBackgroundResource(R.drawable.btn_menu_selected_normal);
            }

        }
        else
        {
            holder.container.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        return convertView;
    }

    public void setSelectedIndex(int selectedIndex)
    {
        this.selectedIndex = selectedIndex;
    }

}
