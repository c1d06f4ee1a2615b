/*
 * Binds Video records to rows that show the cover, title, watch and comment counts, and the
 * straight-line distance from a reference point held in the adapter. setVideos supplies the list,
 * and setLatitude and setLongitude set the reference point, which stays at 0.0, 0.0 until they are
 * called. getView recycles rows through a VideoListViewHolder tag and recomputes the distance text
 * on every bind.
 */
package com.talbetor.wescene.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbetor.wescene.R;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.model.Video;

import java.math.BigDecimal;
import java.util.List;

public class VideoListAdapter extends BaseAdapter {
	
	private List<Video> videos;
	private LayoutInflater inflater;
	private double currentLatitude;
	private double currentLongitude;

	public VideoListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (getVideos() == null) {
			return 0;
		} else {
			return videos.size();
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
		VideoListViewHolder holder;
		if (convertView == null) {
			holder = new VideoListViewHolder(this);
			convertView = inflater.inflate(R.layout.video_list_item, null);
			holder.cover = (ImageView) convertView
					.findViewById(R.id.CoverImageView);
			holder.liveLabel = (TextView) convertView
					.findViewById(R.id.LiveTextView);
			holder.title = (TextView) convertView
					.findViewById(R.id.TitleTextView);
			holder.distance = (TextView) convertView
					.findViewById(R.id.DistanceTextView);
			holder.watchCount = (TextView) convertView
					.findViewById(R.id.WatchTextView);
			holder.commentCount = (TextView) convertView
					.findViewById(R.id.CommentCountTextView);
			convertView.setTag(holder);
		} else {
			holder = (VideoListViewHolder) convertView.getTag();
		}

		final Video item = videos.get(position);
		if (item != null) {
			String title = item.getTitle();
			if (title != null) {
				holder.title.setText(title);
			} else {
				holder.title.setText("");
			}

			String videoStatus = item.getVideoStat();
			// Same cover rule as the date list: live items use liveCoverOptions, and a missing URL
			// is passed as null to get the options' empty-URI drawable.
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

			double videoLatitude = item.getLatitude();
			double videoLongitude = item.getLongitude();

			LatLng videoLocation = new LatLng(videoLatitude, videoLongitude);
			LatLng currentLocation = new LatLng(currentLatitude,
					currentLongitude);
			// distance in km, cut to one decimal place
			float distance = (float) AMapUtils.calculateLineDistance(
					videoLocation, currentLocation) / 1000;
			// BigDecimal's plain string avoids the exponent form that String.valueOf gives small
			// floats. For example, 0.00005f prints as 5.0E-5 but becomes 0.000050, so the cut
			// below still finds a decimal point.
			String distanceStr = new BigDecimal(String.valueOf(distance)).toPlainString();
			// Keeps one digit after the point, truncating rather than rounding: 1234.5 m gives
			// 1.2345 km, then 1.2, and 1.99 km gives 1.9.
			distanceStr = distanceStr.substring(0,
					distanceStr.indexOf(".") + 2);
			// Distances under 100 m cut to 0.0 and are shown as 0.
			if (distanceStr.equals("0.0")) {
				distanceStr = "0";
			}
			holder.distance.setText(distanceStr + "km");
			holder.commentCount.setText(String.valueOf(item.getCountComment()));
			holder.watchCount.setText(String.valueOf(item.getCountWatch()));
		}

		return convertView;
	}

	public List<Video> getVideos() {
		return videos;
	}

	public void setVideos(List<Video> videos) {
		this.videos = videos;
    }

	/**
	 * The reference point is read only inside getView, so new coordinates appear when rows are
	 * next bound.
	 */
	public void setLatitude(double latitude) {
		this.currentLatitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.currentLongitude = longitude;
	}
	
}
