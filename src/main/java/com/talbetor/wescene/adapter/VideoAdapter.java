/*
 * Binds Video objects to list rows with a cover image, title, creation address and comment and
 * watch counts. A video whose state is "live" shows the live tag, and that state also picks which
 * image-loader options draw the cover. Rows reuse views through a VideoViewHolder in the view tag,
 * and for a non-null video each bound view is written on every pass, so a recycled row keeps none
 * of the previous video's values.
 */
package com.talbetor.wescene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbetor.wescene.R;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.model.Video;

import java.util.List;

public class VideoAdapter extends BaseAdapter
{
    /**
     * Stored by reference from setVideos and read on each bind.
     */
    private List<Video> videos;

    private LayoutInflater inflater;

    public VideoAdapter(Context context)
    {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows, so the list can draw before setVideos.
        return videos != null ? videos.size() : 0;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public Object getItem(int position)
    {
        // Reads the list directly, so setVideos must already have supplied a list that covers this
        // position.
        return videos.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        VideoViewHolder holder;

        // A new row inflates list_video once and keeps its views in a VideoViewHolder tag;
        // recycled rows reuse that tag.
        if (convertView == null)
        {
            holder = new VideoViewHolder(this);

            convertView = inflater.inflate(R.layout.list_video, null);
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            holder.liveTag = (TextView) convertView.findViewById(R.id.tv_live_tag);

            // The title is shown in the view with id tv_remark.
            holder.title = (TextView) convertView.findViewById(R.id.tv_remark);

            holder.address = (TextView) convertView.findViewById(R.id.tv_video_address);

            holder.watchCount = (TextView) convertView.findViewById(R.id.tv_video_watch_count);
            holder.commentCount = (TextView) convertView.findViewById(R.id.tv_comment_count);
            convertView.setTag(holder);
        }
        else
        {
            holder = (VideoViewHolder) convertView.getTag();
        }

        final Video video = videos.get(position);

        if (video != null)
        {

            String title = video.getTitle();
            // A null title writes an empty string so a recycled row does not keep an old title.
            if (title != null)
            {
                holder.title.setText(title);
            }
            else
            {
                holder.title.setText("");
            }

            String state = video.getVideoStat();
            // Only the exact string "live" counts as live; a null state or any other value hides
            // the tag.
            if (state != null && state.equals("live"))
            {
                holder.liveTag.setVisibility(View.VISIBLE);

                // Live covers use liveCoverOptions and others use coverOptions. A null or empty
                // cover URL shows the options' empty-URL image.
                if (video.getCover() != null && !video.getCover().equals(""))
                {
                    ImageLoader.getInstance().displayImage(video.getCover(), holder.cover, MyApplication.liveCoverOptions);
                }
                else
                {
                    ImageLoader.getInstance().displayImage(null, holder.cover, MyApplication.liveCoverOptions);
                }
            }
            else
            {
                holder.liveTag.setVisibility(View.GONE);

                if (video.getCover() != null && !video.getCover().equals(""))
                {
                    ImageLoader.getInstance().displayImage(video.getCover(), holder.cover, MyApplication.coverOptions);
                }
                else
                {
                    ImageLoader.getInstance().displayImage(null, holder.cover, MyApplication.coverOptions);
                }
            }

            String location = video.getCreateAddress();
            // Only a null address shows the placeholder; an empty string is shown as it is.
            if (location != null)
            {
                holder.address.setText(location);
            }
            else
            {
                holder.address.setText("未知");
            }
            
            // Both counts are printed as plain decimal numbers with no formatting.
            holder.commentCount.setText(String.valueOf(video.getCountComment()));
            holder.watchCount.setText(String.valueOf(video.getCountWatch()));
        }

        return convertView;
    }

    /**
     * Only stores the list; call notifyDataSetChanged afterwards for the list to redraw.
     */
    public void setVideos(List<Video> videos)
    {
        this.videos = videos;
    }

    /**
     * Returns the same list object the adapter reads, not a copy.
     */
    public List<Video> getVideos()
    {
        return videos;
    }

}
