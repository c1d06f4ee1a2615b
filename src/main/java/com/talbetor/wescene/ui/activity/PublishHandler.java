/*
 * Runs PublishActivity's UI updates on the handler's thread, keyed by msg.what. Message 0 is a
 * page of videos, 1 a list request error, 2 a successful delete, 3 a failed delete and 5 the end
 * of the pages. Each case writes the activity's shared fields: videos, editMode, the adapter and
 * the title views. The loading flag, set by a pull-down, decides whether a page replaces the list
 * or is appended to it.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.model.Video;
import com.talbetor.wescene.util.ToastUtil;

import java.util.List;

class PublishHandler extends Handler {
    final PublishActivity activity;

    PublishHandler(PublishActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // 从网络读取数据
                List<Video> videos = (List<Video>) msg.obj;
                // A null or empty page skips both branches, so the loading flag is not cleared
                // here.
                if (videos != null && !videos.isEmpty()) {
                    // 根据loading标志决定是下拉刷新，还是上拉加载
                    if (activity.loading) {
                        // 下拉刷新
                        activity.loading = false;
                        // A pull-down page replaces the list, so the list starts again from page
                        // 1.
                        activity.videos = videos;
                        activity.adapter.setData(activity.videos);
                        activity.adapter.notifyDataSetChanged();
                    } else {
                        // 上拉加载
                        activity.videos = activity.adapter.getData();
                        if (activity.videos == null || activity.videos.isEmpty()) {
                            activity.videos = videos;
                        } else {
                            activity.videos.addAll(videos);
                        }
                        activity.adapter.setData(activity.videos);
                        activity.adapter.notifyDataSetChanged();
                    }
                }
                activity.progressBar.setVisibility(View.GONE);
                // An empty result shows the empty-state layout and hides the edit button, since
                // there is nothing to edit.
                if (activity.videos == null || activity.videos.size() == 0) {
                    // 说明什么数据都没有读到
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                    activity.rightTextView.setVisibility(View.INVISIBLE);
                } else {
                    activity.loadingLayout.setVisibility(View.GONE);
                }
                // 关闭下拉刷新
                activity.listView.onRefreshComplete();
                break;
            case 1:
                // 发布列表请求网络错误
                activity.progressBar.setVisibility(View.GONE);
                // The refresh indicator is closed here as well, so a later pull can start a new
                // request.
                activity.listView.onRefreshComplete();
                // The failure is shown; a pull asks for the list again.
                ToastUtil.showToast(activity, R.string.network_error);
                break;
            case 2:
                // 删除发布成功
                int position = msg.arg1;
                ToastUtil.showToast(activity, "删除成功");
                // remove(int) deletes by index, so the entry at that position is removed.
                activity.videos.remove(position);
                // A successful delete always leaves edit mode and puts the title bar back to its
                // normal look.
                activity.editMode = false;
                activity.leftTextView.setVisibility(View.VISIBLE);
                activity.rightTextView.setText(R.string.edit);
                activity.rightTextView.setTextColor(activity.getResources().getColor(R.color.text_primary_dark));
                // When the last entry is gone, the list view is hidden in favor of the empty-state
                // layout.
                if (activity.videos == null || activity.videos.isEmpty()) {
                    activity.loadingLayout.setVisibility(View.VISIBLE);
                    activity.listView.setVisibility(View.GONE);
                    activity.rightTextView.setVisibility(View.INVISIBLE);
                } else {
                    // The adapter gets the new mode and the list together before it redraws.
                    activity.adapter.setEditMode(activity.editMode);
                    activity.adapter.setData(activity.videos);
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            case 3:
                // 删除发布失败
                ToastUtil.showToast(activity, "删除失败，请重新删除");
                break;
            // Sent by PublishRefreshListener when a pull-up finds no further page.
            case 5:
                // 没有更多了
                ToastUtil.showToast(activity, R.string.no_more_video);
                activity.listView.onRefreshComplete();
                break;
        }
    }
}
