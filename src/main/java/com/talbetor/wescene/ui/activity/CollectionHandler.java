/*
 * Applies the results of favorites loading and deletion to CollectionActivity on the main thread,
 * keyed by msg.what from the response handlers and the refresh listener. Here editMode means the
 * next loaded page replaces the list instead of being appended. It is set before a reload from
 * page 1 and cleared once a non-empty result or an empty replacing result arrives. After a
 * successful delete, code 2 leaves list edit mode, resets to page 1 and reloads, so the list
 * reflects the server.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.model.Video;
import com.talbetor.wescene.util.ToastUtil;

import java.util.List;

class CollectionHandler extends Handler{
	
	final CollectionActivity activity;
	
	CollectionHandler(CollectionActivity activity){
		this.activity = activity;
	}

	@Override
    public void handleMessage(Message msg) {
       super.handleMessage(msg);
       switch (msg.what) {
		case 0: // favorites loaded
			@SuppressWarnings("unchecked")
			List<Video> list = (List<Video>) msg.obj;
			if(list!=null && !list.isEmpty()){
				// This is the replace case, reached after a pull-down refresh or the reload that
				// follows a delete.
				if(activity.editMode){
					activity.editMode = false;
					activity.videos = list;
					activity.videoAdapter.setEditMode(activity.isLoading);
					activity.videoAdapter.setSelectAll(activity.selectAll);
					activity.videoAdapter.setVideos(activity.videos);
					activity.videoAdapter.notifyDataSetChanged();
				}else{
					// This is the append case: the page joins the adapter's current list, so 10
					// rows shown plus 10 loaded gives 20.
					activity.videos = activity.videoAdapter.getVideos();
					if(activity.videos!=null && !activity.videos.isEmpty()){
						activity.videos.addAll(list);
					}else{
						activity.videos = list;
					}
					activity.videoAdapter.setSelectAll(activity.selectAll);
					activity.videoAdapter.setVideos(activity.videos);
					activity.videoAdapter.notifyDataSetChanged();
				}
			}else{
				// An empty page after a replacing reload means no favorites remain; an empty
				// appended page changes nothing.
				if(activity.editMode){
					activity.editMode = false;
					activity.videos.clear();
					activity.emptyView.setVisibility(View.VISIBLE);
					activity.listView.setVisibility(View.GONE);
					activity.rightTextView.setVisibility(View.INVISIBLE);
				}
			}
			activity.loadingBar.setVisibility(View.GONE);
			// Runs for every load result, so the empty view always matches the final list size.
			if(activity.videos == null || activity.videos.size() == 0){
				activity.emptyView.setVisibility(View.VISIBLE);
				activity.listView.setVisibility(View.GONE);
				activity.rightTextView.setVisibility(View.INVISIBLE);
			}else{
				activity.emptyView.setVisibility(View.GONE);
			}
			activity.listView.onRefreshComplete();
			break;
			
		case 1: // loading failed
			activity.loadingBar.setVisibility(View.GONE);
			activity.listView.onRefreshComplete();
			ToastUtil.showToast(activity, "获取收藏失败");
			break;
			
		case 2: // delete succeeded
			ToastUtil.showToast(activity, "删除成功");
			activity.selectAll = false;
			activity.isLoading = false;
			activity.rightTextView.setText(R.string.edit_prompt);
			activity.rightTextView.setTextColor(activity.getResources().getColor(R.color.background));
			activity.reloadButton.setVisibility(View.GONE);
			activity.leftTextView.setVisibility(View.VISIBLE);
			activity.editMode = true;
			// Set before loadVideos because editMode true makes the coming result replace the list
			// rather than extend it.
			activity.page = 1;
			activity.loadVideos();
			break;
			
		case 3: // delete failed
			ToastUtil.showToast(activity, "删除失败，请重新删除");
			break;
			
		case 4: // no more pages
			ToastUtil.showToast(activity, R.string.load_prompt);
			activity.listView.onRefreshComplete();
			break;

		default:
			break;
		}
    }
}
