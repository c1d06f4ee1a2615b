/*
 * Handles the title-bar and delete clicks of CollectionActivity. The right text toggles the
 * activity's isLoading flag, which here acts as the list's edit mode. Entering edit mode shows the
 * delete button and hides the back text, and leaving reverses this. Both directions push the new
 * flag, selectAll and videos into the adapter and redraw. The delete button gathers the ids of
 * checked rows into selectedIds before calling deleteSelectedVideos.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.model.Video;

import java.util.ArrayList;

class CollectionClickListener implements View.OnClickListener{
	
	final CollectionActivity activity;
	
	CollectionClickListener(CollectionActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_text:
			activity.finish();
			break;
			
		case R.id.right_text:
			// isLoading true means the list is in edit mode, so this branch leaves it.
			if(activity.isLoading){
				activity.rightTextView.setText(R.string.edit_prompt);
				activity.reloadButton.setVisibility(View.GONE);
				activity.rightTextView.setTextColor(activity.getResources().getColor(R.color.background));
				activity.isLoading = !activity.isLoading;
				activity.leftTextView.setVisibility(View.VISIBLE);
				activity.videoAdapter.setSelectAll(activity.selectAll);
				activity.videoAdapter.setEditMode(activity.isLoading);
				activity.videoAdapter.setVideos(activity.videos);
				activity.videoAdapter.notifyDataSetChanged();
			}else{
				activity.rightTextView.setText(R.string.cancel_prompt);
				activity.reloadButton.setVisibility(View.VISIBLE);
				activity.rightTextView.setTextColor(activity.getResources().getColor(R.color.title_bg));
				activity.isLoading = !activity.isLoading;
				activity.leftTextView.setVisibility(View.GONE);
				activity.videoAdapter.setSelectAll(activity.selectAll);
				activity.videoAdapter.setEditMode(activity.isLoading);
				activity.videoAdapter.setVideos(activity.videos);
				activity.videoAdapter.notifyDataSetChanged();
			}
			break;
			
		case R.id.reload_button:
		    // The checked states are read by index against activity.videos, so both lists must
		    // match position by position.
		    ArrayList<Boolean> list = activity.videoAdapter.getCheckedStates();
		    // Replaced on each click so that ids from an earlier deletion never carry over.
		    activity.selectedIds = new ArrayList<String>();
		    if(list != null && !list.isEmpty()){
			    for(int i=0;i<list.size();i++){
			    	if(list.get(i)){
			    		activity.selectedIds.add(((Video)activity.videos.get(i)).getVideoId());
			    	}
			    }
		    }
		    // Called even when nothing was checked, in which case selectedIds is empty.
		    activity.deleteSelectedVideos();
			break;

		default:
			break;
		}
	}
}
