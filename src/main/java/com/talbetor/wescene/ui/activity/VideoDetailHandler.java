/*
 * Applies the results of the video detail screen's background calls on the main thread, with one
 * msg.what value per event. The events are video loading, praising, comment paging, favoriting,
 * posting and praising comments, and the login check. Case 9 resets commentPage and sets the
 * activity's loading flag before reloading. Case 4 reads that flag to choose between replacing and
 * appending the comment list. Cases 4, 5 and 6 each end the list's refresh.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.model.Comment;
import com.talbetor.wescene.model.Video;
import com.talbetor.wescene.util.ToastUtil;

import java.util.List;

class VideoDetailHandler extends Handler {

	final VideoDetailActivity activity;

	VideoDetailHandler(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0: // 获取视频详情
			activity.video = (Video) msg.obj;
			// The id the screen holds is written into the parsed Video before the views are
			// filled.
			activity.video.setVideoId(activity.videoId);
			activity.updateVideoViews();
			break;
		case 1: // 获取视频详情失败
			ToastUtil.showToast(activity, "获取视频详情失败");
			activity.moreButton.setEnabled(false);
			break;
		case 2: // 点赞成功
			activity.playPraiseAnimation();
			break;
		case 3:
			String s3 = (String) msg.obj;
			// The server text "The user has praised" means an earlier praise exists, so the count
			// and button switch to the praised look instead of showing an error. Case 12 differs
			// from this case only in toast length.
			if (s3 != null && s3.equals("The user has praised")) {
				ToastUtil.showToast(activity, "你已经赞过喽~", 300);
				activity.praiseCountView.setText(String.valueOf(activity.video.
						getCountPraise()));
				activity.praiseCountView.setTextColor(activity.getResources().
						getColor(R.color.praise_blue));
				activity.praiseButton.setImageResource(R.drawable.ic_praised);
				activity.commentsLayout.setEnabled(false);
			} else {
				ToastUtil.showToast(activity, "点赞失败，重新赞吧~", 300);
			}
			break;
		case 4: // 获取评论
			@SuppressWarnings("unchecked")
			List<Comment> items = (List<Comment>) msg.obj;
			if (items == null || items.isEmpty()) {
				activity.commentAdapter.setComments(activity.displayComments);
				activity.commentAdapter.notifyDataSetChanged();
				activity.placeholderView.setVisibility(View.VISIBLE);
			} else {
				// When loading is set, as case 9 sets it, the fetched page replaces the list and
				// the count text comes from lastCommentCount. Otherwise the page is appended; for
				// example, 20 shown plus 10 fetched gives 30.
				if (activity.loading) { // 重新加载
					activity.loading = false;
					activity.commentCountView.setText(String.valueOf(activity.lastCommentCount));
					activity.allComments = items;
					activity.commentAdapter.setComments(activity.allComments);
					activity.commentAdapter.notifyDataSetChanged();
				} else { // 加载更多
					activity.allComments = activity.commentAdapter.getComments();
					if (activity.allComments == null || activity.allComments.isEmpty()) {
						activity.allComments = items;
					} else {
						activity.allComments.addAll(items);
					}
					activity.commentAdapter.setComments(activity.allComments);
					activity.commentAdapter.notifyDataSetChanged();
				}
				activity.placeholderView.setVisibility(View.GONE);
			}
			activity.listView.onRefreshComplete();
			break;
		case 5: // 获取评论失败
			activity.listView.onRefreshComplete();
			break;
		case 6:
			ToastUtil.showToast(activity, R.string.no_more_data);
			activity.listView.onRefreshComplete();
			break;
		case 7: // 收藏成功
			ToastUtil.showToast(activity, "收藏成功");
			break;
		case 8: // 收藏失败
			ToastUtil.showToast(activity, "收藏失败，请重新点击收藏");
			break;
		case 9: // 发表评论成功
			activity.sendButton.setEnabled(true);
			activity.emojiContainer.setVisibility(View.GONE);
			activity.commentEdit.setText("");
			// Going back to page 1 with loading set makes the next case 4 replace the list instead
			// of appending to it.
			activity.commentPage = 1;
			activity.loading = true;
			activity.loadComments();
			ToastUtil.showToast(activity, "评论成功");
			break;
		case 10: // 发表评论失败
			activity.sendButton.setEnabled(true);
			ToastUtil.showToast(activity, "评论失败失败，请重新评论");
			break;
		case 11:
			Comment comment = (Comment) msg.obj;
			int position = msg.arg1;
			activity.commentAdapter.praiseComment(comment, position);
			break;
		case 12:
			String s12 = (String) msg.obj;
			if (s12 != null && s12.equals("The user has praised")) {
				ToastUtil.showLongToast(activity, "你已经赞过喽~");
				activity.praiseCountView.setText(String.valueOf(activity.video.
						getCountPraise()));
				activity.praiseCountView.setTextColor(activity.getResources().
						getColor(R.color.praise_blue));
				activity.praiseButton.setImageResource(R.drawable.ic_praised);
				activity.commentsLayout.setEnabled(false);
			} else {
				ToastUtil.showLongToast(activity, "点赞失败，重新赞吧~");
			}
			break;
		case 13:
			int code13 = msg.arg1;
			// Any code except 401 marks the user as logged in.
			if (code13 != 401) {
				activity.loggedIn = true;
			}
			break;
		case 19: // 视频不存在
			int code19 = msg.arg1;
			// Only code 4006 shows the deleted-video toast, but the more button is disabled for
			// every code.
			if (code19 == 4006) {
				ToastUtil.showLongToast(activity, "当前视频已被删除了,看看其它的吧~");
			}
			activity.moreButton.setEnabled(false);
			break;
		default:
			break;
		}
	}

}
