/*
 * Binds a list of Video records to rows that show the cover, title, watch and comment counts, and
 * a day label grouped by creation time. setVideos swaps in the list the adapter reads from.
 * getView inflates a row once, caches its views in a ListItemViewHolder tag, and then rebinds
 * every field for each position. Each row's label is worked out against the previous item's
 * creation time through DateUtil.dayLabel, so the list order decides where labels appear.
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
import com.talbetor.wescene.util.DateUtil;

import java.util.List;

public class VideoDateAdapter extends BaseAdapter {

	private List<Video> videos;
	private LayoutInflater inflater;

	public VideoDateAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (videos != null) {
			return videos.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemViewHolder holder;
		if (convertView == null) {
			holder = new ListItemViewHolder(this);
			convertView = inflater
					.inflate(R.layout.collected_video_list_item, null);
			holder.cover = (ImageView) convertView
					.findViewById(R.id.CoverImageView);
			holder.title = (TextView) convertView
					.findViewById(R.id.TitleTextView);
			holder.watchCount = (TextView) convertView
					.findViewById(R.id.WatchTextView);
			holder.commentCount = (TextView) convertView
					.findViewById(R.id.CommentCountTextView);
			holder.dateLabel = (TextView) convertView
					.findViewById(R.id.SelectTextView);
			holder.liveBadge = convertView
					.findViewById(R.id.LiveBadgeView);
			holder.coverOverlay = convertView
					.findViewById(R.id.CoverOverlayView);
			holder.liveLabel = (TextView) convertView
					.findViewById(R.id.LiveTextView);
			convertView.setTag(holder);
		} else {
			holder = (ListItemViewHolder) convertView.getTag();
		}

		final Video item = videos.get(position);
		if (item != null) {
			if (item.getTitle() != null) {
				holder.title.setText(item.getTitle());
			} else {
				holder.title.setText("");
			}

			String videoStatus = item.getVideoStat();
			// Live videos show the live label and use liveCoverOptions, while others hide it and
			// use coverOptions. A null or empty cover URL is passed on as null, so the loader
			// shows that option set's empty-URI drawable.
			if (videoStatus != null && videoStatus.equals("live")) {
				holder.liveLabel.setVisibility(View.VISIBLE);
				if (item.getCover() != null && !item.getCover().equals("")) {
					ImageLoader.getInstance().displayImage(item.getCover(),
							holder.cover, MyApplication.liveCoverOptions);
				} else {
					ImageLoader.getInstance().displayImage(null, holder.cover, MyApplication.liveCoverOptions);
				}
			} else {
				holder.liveLabel.setVisibility(View.GONE);
				if (item.getCover() != null && !item.getCover().equals("")) {
					ImageLoader.getInstance().displayImage(item.getCover(),
							holder.cover, MyApplication.coverOptions);
				} else {
					ImageLoader.getInstance().displayImage(null, holder.cover, MyApplication.coverOptions);
				}
			}
			holder.commentCount.setText(String.valueOf(item.getCountComment()));
			holder.watchCount.setText(String.valueOf(item.getCountWatch()));

			String timeStr = item.getCreateTime();
			String dateStr = "";
			// The first row has nothing before it, so dayLabel gets an empty previous time and the
			// label is always shown, with the badge hidden.
			if (position == 0) {
				holder.liveBadge.setVisibility(View.GONE);
				holder.dateLabel.setVisibility(View.VISIBLE);
				dateStr = DateUtil.dayLabel("", timeStr);
				// coverOverlay is INVISIBLE, keeping its space, only on the last row, and GONE on
				// the rest; with one item, the first row is also the last. For three items,
				// positions 0 and 1 get GONE and position 2 gets INVISIBLE.
				if (videos.size() == 1) {
					holder.coverOverlay.setVisibility(View.INVISIBLE);
				} else {
					holder.coverOverlay.setVisibility(View.GONE);
				}
			} else {
				// Only the directly preceding item is compared, so two same-day items with another
				// day between them each get a visible label.
				String preTimeStr = videos.get(position - 1).getCreateTime();
				dateStr = DateUtil.dayLabel(preTimeStr, timeStr);
				if (position == videos.size() - 1) {
					holder.coverOverlay.setVisibility(View.INVISIBLE);
				} else {
					holder.coverOverlay.setVisibility(View.GONE);
				}
				// "equals" means this item shares the previous item's date label
				if (dateStr.equals("equals")) {
					// INVISIBLE keeps the label's space in the layout, unlike GONE.
					holder.dateLabel.setVisibility(View.INVISIBLE);
					holder.liveBadge.setVisibility(View.GONE);
				} else {
					holder.liveBadge.setVisibility(View.VISIBLE);
					holder.dateLabel.setVisibility(View.VISIBLE);
				}
			}
			holder.dateLabel.setText(dateStr);
		}

		return convertView;
	}

	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}

}
