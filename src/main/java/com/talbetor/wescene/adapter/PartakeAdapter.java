/*
 * Binds Partake entries to list rows showing the user's avatar and name, a formatted comment time,
 * the emoji-parsed comment text and the related video title. The list given to setData is stored
 * by reference and read on each bind. Tapping a row's video title opens VideoDetailActivity for
 * that entry's video through PartakeClickListener.
 */
package com.talbetor.wescene.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbetor.wescene.R;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.model.Partake;
import com.talbetor.wescene.util.DateUtil;
import com.talbetor.wescene.util.EmojiUtil;

import java.util.List;

public class PartakeAdapter extends BaseAdapter 
{
    private LayoutInflater inflater;
    
    /**
     * Package-visible so PartakeClickListener can start activities from it.
     */
    Context context;
    
    List<Partake> partakes;
    
    public PartakeAdapter(Context context)
    {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount()
    {
        // An unset list counts as zero rows, so the list can render before setData.
        return partakes != null ? partakes.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position)
    {
        // Reads the list directly, so setData must already have supplied a list that covers
        // this position.
        return partakes.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        PartakeViewHolder holder;
        
        // A new row inflates list_partake once and keeps its views in a PartakeViewHolder tag;
        // recycled rows reuse that tag.
        if (null == convertView)
        {
            holder = new PartakeViewHolder(this);

            convertView = inflater.inflate(R.layout.list_partake, null);
            
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.content = (TextView) convertView.findViewById(R.id.tv_question);
            holder.videoTitle = (TextView) convertView.findViewById(R.id.tv_origin);
            convertView.setTag(holder);
        }
        else
        {
            holder = (PartakeViewHolder) convertView.getTag();
        }

        // A null entry leaves the row's views as they were, including an earlier title listener on
        // a recycled view.
        final Partake partake = partakes.get(position);
        
        if (partake != null)
        {
            if (partake.getUserName() != null)
            {
                holder.name.setText(partake.getUserName());
            }
            
            // A null or empty time is skipped; other values are formatted by
            // DateUtil.formatDateTime.
            if (partake.getCommentTime() != null && !partake.getCommentTime().equals(""))
            {
                String time = DateUtil.formatDateTime(partake.getCommentTime());
                holder.time.setText(time);
            }
            
            // Only null content is skipped, so an empty string is still parsed for emoji and
            // shown.
            if (partake.getCommentContent() != null)
            {
                SpannableStringBuilder sb = EmojiUtil.parseEmoji(partake.getCommentContent(), context);
                holder.content.setText(sb);
            }
            
            if (partake.getVideoTitle() != null && !partake.getVideoTitle().equals(""))
            {
                // The video title is shown after the fixed prefix in brackets.
                holder.videoTitle.setText("[原文]" + partake.getVideoTitle());
            }
            
            // A null or empty avatar URL passes null, so the loader applies avatarOptions to an
            // empty URI.
            if (partake.getUserAvatar() != null && !partake.getUserAvatar().equals(""))
            {
                ImageLoader.getInstance().displayImage(partake.getUserAvatar(), holder.avatar, MyApplication.avatarOptions);
            }
            else
            {
                ImageLoader.getInstance().displayImage(null, holder.avatar, MyApplication.avatarOptions);
            }
            
            // The listener keeps the Partake itself rather than the position, so the tap opens the
            // entry bound at that moment.
            holder.videoTitle.setOnClickListener(new PartakeClickListener(this, partake));
        }
       
        return convertView;
    }

    
    /**
     * Returns the same list object the adapter reads, not a copy.
     */
    public List<Partake> getData()
    {
        return partakes;
    }


    /**
     * Only stores the list; the list view redraws after notifyDataSetChanged.
     */
    public void setData(List<Partake> partakes)
    {
        this.partakes = partakes;
    }
}
