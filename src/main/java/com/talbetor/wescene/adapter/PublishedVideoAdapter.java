/*
 * Shows videos with cover, title, description and watch and comment counts. In edit mode each row
 * also shows a delete button and a check icon, and the cover moves flush left. setData keeps the
 * list by reference, and getView binds each row from it and attaches a
 * PublishedVideoClickListener, so a delete tap reaches the OnItemActionListener with the row
 * position. updateVisibleItem rewrites the title and description of a row already on screen,
 * through the pull-to-refresh list's inner ListView, without rebinding the whole list.
 */
package com.talbetor.wescene.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbetor.wescene.R;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.model.Video;
import com.talbetor.wescene.util.DensityUtil;

import java.util.List;

public class PublishedVideoAdapter extends BaseAdapter {

	/**
	 * Package-visible so the click listener can read it at click time; it must be set before a
	 * delete button is tapped.
	 */
	OnItemActionListener listener;
	private LayoutInflater inflater;
	private boolean editMode;
	private List<Video> videos;
	private PullToRefreshListView listView;
	
	public PublishedVideoAdapter(Context context, PullToRefreshListView listView)
	{
		inflater = LayoutInflater.from(context);
		this.listView = listView;
	}
	
	@Override
	public int getCount() {
		// A null list and an empty list both give a count of 0.
		return videos != null && !videos.isEmpty() ? videos.size() : 0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		PublishedVideoViewHolder holder;
		if (convertView == null) {
			holder = new PublishedVideoViewHolder(this);
			convertView = inflater.inflate(R.layout.row_published_videos, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.imageview_avatar);
			holder.title = (TextView) convertView.findViewById(R.id.textview_title);
			holder.desc = (TextView) convertView.findViewById(R.id.textview_subtitle);
			holder.watchCount = (TextView) convertView.findViewById(R.id.textview_count);
			holder.commentCount = (TextView) convertView.findViewById(R.id.textview_comment_count);
			holder.deleteButton = (ImageButton) convertView.findViewById(R.id.imageview_delete);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.check_icon);
			convertView.setTag(holder);
		} else {
			holder = (PublishedVideoViewHolder) convertView.getTag();
		}
		
		Video video = videos.get(position);
		if (video != null) {
			String title = video.getTitle();
			if (title != null) {
				holder.title.setText(title);
			} else {
				holder.title.setText("");
			}
			String desc = video.getDesc();
			if (desc != null) {
				holder.desc.setText(desc);
			} else {
				holder.desc.setText("");
			}
			holder.commentCount.setText(String.valueOf(video.getCountComment()));
			holder.watchCount.setText(String.valueOf(video.getCountWatch()));
			if (video.getCover() != null && !video.getCover().equals(""))
			{
				ImageLoader.getInstance().displayImage(video.getCover(), holder.cover, MyApplication.coverOptions);
			}
			else
			{
				ImageLoader.getInstance().displayImage(null, holder.cover, MyApplication.coverOptions);
			}
			
		}
		
		// The cast requires the cover to sit directly inside a RelativeLayout in the row layout.
		// The same params object is changed and then set back so the new margin takes effect.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.cover.getLayoutParams();
		// Both branches set the margin, because a recycled row keeps whatever margin it was last
		// given. Edit mode uses 0; otherwise it is 9 dp converted to pixels by DensityUtil.
		if(getEditMode())
		{
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.checkIcon.setVisibility(View.VISIBLE);
			layoutParams.leftMargin = 0;
		}else
		{
			holder.deleteButton.setVisibility(View.GONE);
			holder.checkIcon.setVisibility(View.GONE);
			layoutParams.leftMargin = DensityUtil.dpToPx(9);
		}
		holder.cover.setLayoutParams(layoutParams);
		
		// Rebound on every bind, because a recycled row's button may now stand for another
		// position.
		holder.deleteButton.setOnClickListener(new PublishedVideoClickListener(this, position));
		
		return convertView;
	}
	
	public boolean getEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public void setData(List<Video> videos) {
		this.videos = videos;
	}

	public List<Video> getData() {
		return videos;
	}

	public void setListener(OnItemActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Finds the on-screen child by subtracting the first visible position. Example: with the first
	 * visible position at 10 and itemIndex 12, child 2 is updated. An index before the first
	 * visible row is ignored, and getChildAt gives null past the last child, so off-screen rows
	 * are skipped. A null title or description leaves the current text, and videos is not touched,
	 * so a later rebind shows whatever that list holds.
	 */
	public void updateVisibleItem(Video video, int itemIndex)
	{
		
		ListView lv = listView.getRefreshableView();
		
		int visiblePosition = lv.getFirstVisiblePosition();
		if(itemIndex>=visiblePosition)
		{
			
			View convertView = lv.getChildAt(itemIndex-visiblePosition);
			if (convertView == null) {
				return;
			}
			// A temporary holder used only to hold the two text views found on the child; the
			// row's tag holder is not changed.
			PublishedVideoViewHolder holder = new PublishedVideoViewHolder(this);
			Log.d("PublishedVideoAdapter", "itemIndex : "+itemIndex +",visiblePosition : "+visiblePosition);
			holder.title = (TextView) convertView.findViewById(R.id.textview_title);
			holder.desc = (TextView) convertView.findViewById(R.id.textview_subtitle);
			if (video != null) {
				String title = video.getTitle();
				if (title != null) {
					holder.title.setText(title);
				}
				String desc = video.getDesc();
				if (desc != null) {
					holder.desc.setText(desc);
				}
			}
		}
	}
}
