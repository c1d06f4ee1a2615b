/*
 * Fills one page of the emoji grid: each cell shows the drawable named "emoji_" plus the page's
 * emoji code, and cell 31 shows the delete button. The grid has 32 cells once any list is set,
 * whatever its length.
 */
package com.talbetor.wescene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talbetor.wescene.R;

import java.util.ArrayList;

public class EmojiAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    private Context context;

    private ArrayList<String> emojis;

    public EmojiAdapter(Context context)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount()
    {
        // 32 cells are 31 emoji slots plus the delete slot; with no list set the grid is empty.
        return emojis != null ? 32 : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        EmojiViewHolder holder;
        
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.list_emoji, null);

            holder = new EmojiViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_emoji);
            convertView.setTag(holder);
        }
        else
        {
            holder = (EmojiViewHolder) convertView.getTag();
        }

        // Only cells inside the page's list get an emoji; on a short last page of 10 codes, cells
        // 10 through 30 are not given an image here.
        if (emojis != null && !emojis.isEmpty() && position < emojis.size())
        {
            String emoji = emojis.get(position);
            // Looks the drawable up by name in the app package; getIdentifier gives 0 when no
            // drawable has that name.
            int resourceId = context.getResources().getIdentifier("emoji_" + emoji, "drawable", "com.talbetor.wescene");
            holder.icon.setImageResource(resourceId);
        }
        else if (position == 31)
        { 
            // Cell 31 is the delete button whenever it lies beyond the page's list, which holds
            // for every page the pager builds.
            holder.icon.setImageResource(R.drawable.delete_selector); 
        }
        

        return convertView;
    }

    public void setEmojis(ArrayList<String> emojis)
    {
        this.emojis = emojis;
    }

}
