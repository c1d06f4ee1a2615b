/*
 * Lists videos with cover, title, description, formatted creation time and a live badge, plus a
 * check box that appears only in edit mode. checkedStates runs parallel to the video list.
 * setVideos rebuilds it with one false per video and, in edit mode without select-all, copies
 * earlier true values back by index when the new list is at least as long. getView reads the check
 * state by position and attaches a CheckBoxClickListener on each bind. getCheckedStates returns
 * the same list object, so callers see the current selections.
 */
package com.talbetor.wescene.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbetor.wescene.R;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.model.Video;
import com.talbetor.wescene.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectedVideoAdapter extends BaseAdapter{

	/**
	 * Holds one entry per video in the same order; getView indexes it by position, so setVideos
	 * keeps its size equal to the video count.
	 */
	ArrayList<Boolean> checkedStates = null;
	
	private LayoutInflater inflater;
	private List<Video> videos;
	private boolean editMode;
	private boolean keepSelected;
	
	public CollectedVideoAdapter(Context context)
	{
		inflater = LayoutInflater.from(context);
		checkedStates = new ArrayList<Boolean>();
	}
	
	@Override
	public int getCount() {
		return videos != null ? videos.size() : 0;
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
		CheckBoxViewHolder holder;
		if (convertView == null) {
			holder = new CheckBoxViewHolder(this);
			convertView = inflater.inflate(R.layout.row_video_with_checkbox, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.imageview_avatar);
			holder.title = (TextView) convertView.findViewById(R.id.textview_title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.textview_subtitle);
			holder.time = (TextView) convertView.findViewById(R.id.textview_time);
			holder.checkBox = (CheckBox)convertView.findViewById(R.id.checkBox);
			holder.liveBadge = (TextView) convertView.findViewById(R.id.textview_live);
			convertView.setTag(holder);
		} else {
			holder = (CheckBoxViewHolder)convertView.getTag();
		}
		
		if(editMode)
		{
			holder.checkBox.setVisibility(View.VISIBLE);
		}else
		{
			holder.checkBox.setVisibility(View.GONE);
		}
		Video video = videos.get(position);
		if (video != null) {
			if (video.getTitle() != null) {
				holder.title.setText(video.getTitle());
			} else {
				holder.title.setText("");
			}
			if (video.getDesc() != null) {
				holder.subtitle.setText(video.getDesc());
			} else {
				holder.subtitle.setText("");
			}
			String createTime = video.getCreateTime();
			if (createTime != null && ! createTime.equals(""))
			{
				createTime = DateUtil.formatDate(video.getCreateTime());
				holder.time.setText(createTime);
			}
			
			String videoStat = video.getVideoStat();
			// Only the exact status "live" shows the badge and uses the live cover options; a null
			// or any other status uses the ordinary cover options.
			if(videoStat!=null && videoStat.equals("live"))
			{
				holder.liveBadge.setVisibility(View.VISIBLE);
				if (video.getCover() != null && ! video.getCover().equals(""))
				{
					ImageLoader.getInstance().displayImage(video.getCover(), holder.cover, MyApplication.liveCoverOptions);
				}
				else
				{
					// Passing null rather than skipping the call lets the image loader apply its
					// empty-URI handling from these options to the reused ImageView.
					ImageLoader.getInstance().displayImage(null, holder.cover, MyApplication.liveCoverOptions);
				}
			}else
			{
				holder.liveBadge.setVisibility(View.GONE);
				if (video.getCover() != null && !video.getCover().equals(""))
				{
					ImageLoader.getInstance().displayImage(video.getCover(), holder.cover, MyApplication.coverOptions);
				}
				else
				{
					ImageLoader.getInstance().displayImage(null, holder.cover, MyApplication.coverOptions);
				}
			}
			
			// Reads by position, so this depends on checkedStates having at least as many entries
			// as videos, which setVideos guarantees.
			holder.checkBox.setChecked(checkedStates.get(position));
		}
		
		// A new listener on each bind, because a recycled check box may now belong to a different
		// position.
		holder.checkBox.setOnClickListener(new CheckBoxClickListener(this, position));
		
		return convertView;
	}
	
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/**
	 * Only records the flag. setVideos reads it, and when it is true earlier checks are not
	 * carried over.
	 */
	public void setSelectAll(boolean keepSelected) {
		this.keepSelected = keepSelected;
	}

	public List<Video> getVideos() {
		return videos;
	}

	/**
	 * Stores the list by reference and does not redraw. Example: in edit mode with old states
	 * [true, false, true] and five new videos, the result is [true, false, true, false, false];
	 * with two new videos the list has shrunk, so both start false. Outside edit mode, or with the
	 * flag set, every entry starts false.
	 */
	public void setVideos(List<Video> videos) {
		this.videos = videos;
		// The copy must be taken before the clear below, because checkedStates is the same list
		// object and is emptied in place.
		List<Boolean> originalChecks = new ArrayList<Boolean>();
		if(editMode && !keepSelected)
		{
			originalChecks.addAll(checkedStates);
		}
		checkedStates.clear();
		if(null != this.videos && !videos.isEmpty())
		{
			for(int i = 0; i < this.videos.size(); i++)
			{
				checkedStates.add(false);
			}
		}
		// In edit mode, carry the earlier checks over when the list has not shrunk
		if(editMode && !keepSelected)
		{
			// The size test keeps set(i) in range, since every index of originalChecks then exists
			// in the rebuilt list.
			if(null != this.videos && originalChecks.size() >0 && this.videos.size() >= originalChecks.size())
			{
				Log.d("CollectedVideoAdapter", "mVideoList");
				for(int i = 0; i < originalChecks.size();i++)
				{
					if(originalChecks.get(i))
					{
						checkedStates.set(i, true);
						Log.d("CollectedVideoAdapter", "true true...");
					}
				}
			}
		}
	}

	public ArrayList<Boolean> getCheckedStates() {
		return checkedStates;
	}
}
