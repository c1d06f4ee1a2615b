/*
 * Shows search hits with cover, live badge, title with the keyword coloured, address, and watch
 * and comment counts. setVideos and setKeyword only store references, and getView reads both on
 * every bind, so the keyword must be set before rows are drawn and any change needs a redraw.
 * Titles are HTML-escaped, the escaped keyword is wrapped in a font tag, and the result is parsed
 * back into styled text.
 */
package com.talbetor.wescene.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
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

public class SearchResultAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Video> videos;
	/**
	 * Read in getView for every video that has a title, so it must be set before the list draws.
	 */
	private String keyword;
	
	public SearchResultAdapter(Context context)
	{
		inflater = LayoutInflater.from(context);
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
		SearchResultViewHolder holder;
		if (convertView == null) {
			holder = new SearchResultViewHolder(this);
			convertView = inflater.inflate(R.layout.row_search_result, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.imageview_avatar);
			holder.liveBadge = (TextView) convertView.findViewById(R.id.textview_live);
			holder.title = (TextView) convertView.findViewById(R.id.textview_title);
			holder.address = (TextView) convertView.findViewById(R.id.textview_address);
			holder.watchCount = (TextView) convertView.findViewById(R.id.textview_count);
			holder.commentCount = (TextView) convertView.findViewById(R.id.textview_comment_count);
			convertView.setTag(holder);
		} else {
			holder = (SearchResultViewHolder) convertView.getTag();
		}
		
		Video video = videos.get(position);
		if (video != null) {
			String title = video.getTitle();
			if (title != null) {
				// Highlight the keyword literally; both texts are escaped before being parsed as HTML
				String safeTitle = TextUtils.htmlEncode(title);
				String safeKeyword = TextUtils.htmlEncode(keyword);
				// The replace is literal and case-sensitive, and it wraps every occurrence. For
				// example, "cat & dog" with keyword "dog" becomes "cat &amp; <font…>dog</font>".
				// The cast relies on fromHtml returning a Spannable.
				Spannable spannable = (Spannable) Html.fromHtml(safeTitle.replace(
						safeKeyword, "<font color='#00afe4'>" + safeKeyword
								+ "</font>"));
				holder.title.setText(spannable);
			} else {
				holder.title.setText("");
			}
			String videoStat = video.getVideoStat();
			// Only the exact status "live" shows the badge and selects the live cover options.
			if(videoStat!=null && videoStat.equals("live"))
			{
				holder.liveBadge.setVisibility(View.VISIBLE);
				if (video.getCover() != null && ! video.getCover().equals(""))
				{
					ImageLoader.getInstance().displayImage(video.getCover(), holder.cover, MyApplication.liveCoverOptions);
				}
				else
				{
					// Passing null instead of skipping the call lets the loader apply its
					// empty-URI handling to the reused ImageView.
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
			
			String createAddress = video.getCreateAddress();
			// Only a null address falls back to the fixed placeholder text; an empty string is
			// shown as it is.
			if(createAddress!=null)
			{
				holder.address.setText(createAddress);
			}else
			{
				holder.address.setText("未知");
			}
			// The counts are shown through String.valueOf with no grouping or abbreviation.
			holder.commentCount.setText(String.valueOf(video.getCountComment()));
			holder.watchCount.setText(String.valueOf(video.getCountWatch()));
		}
		
		return convertView;
	}

	/**
	 * Kept by reference, so later changes to the list appear on the next redraw; nothing here
	 * triggers that redraw.
	 */
	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public List<Video> getVideos() {
		return videos;
	}
}
