/*
 * Single click handler for the video detail screen and its dialogs. Each case reads the view id
 * and then starts another activity, switches keyboard or emoji input, or calls an activity method
 * such as praiseVideo, sendComment, favoriteVideo or one of the share methods. It shares state
 * with the activity directly through fields such as video, replyTo, loggedIn, sendButton and the
 * two dialogs. The activity must have set those fields before the matching views can be tapped.
 */
package com.talbetor.wescene.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.talbetor.wescene.R;
import com.talbetor.wescene.ui.nearby.ItemPagerFragment;
import com.talbetor.wescene.util.EmojiUtil;
import com.talbetor.wescene.util.ToastUtil;

/**
 * One listener serves the detail screen and its share and more dialogs, dispatching on the view
 * id. Share, like and send run only when loggedIn is set; otherwise they call logout.
 */
class VideoDetailClickListener implements View.OnClickListener {

    final VideoDetailActivity activity;

    VideoDetailClickListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_detail_more:
                Intent intent = new Intent(activity, PlayVideoActivity
                        .class);
                // The whole video object goes in as an extra. This compiles only because Video is
                // Serializable or Parcelable, and PlayVideoActivity reads it under the key
                // "video".
                intent.putExtra("video", activity.video);
                activity.startActivity(intent);
                break;
            case R.id.video_detail_author_view:  // 点击头像
                Intent intent1 = new Intent(activity, OthersHomePageActivity.class);
                // The author's id and avatar come from activity.video, so this case needs the
                // video details to be loaded first. Avatar taps in the comment list pass the same
                // two extra keys.
                intent1.putExtra("user_id", activity.video.getAuthorId());
                intent1.putExtra("avatar", activity.video.getAuthorAvatar());
                activity.startActivity(intent1);
                break;
            case R.id.left_text:   // 点击返回
                // 隐藏键盘
                InputMethodManager manager = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden using commentEdit's window token before finish(), so it
                // does not stay open as the screen closes.
                manager.hideSoftInputFromWindow(activity.commentEdit
                        .getWindowToken(), 0);
                activity.finish();
                break;
            // coverLoader runs on a new thread while the more dialog is showing.
            case R.id.right_image:   // 点击刷新
                activity.showMoreDialog();
                // Each tap starts a new Thread on the same coverLoader instance, so quick repeated
                // taps can run it several times at once.
                new Thread(activity.coverLoader).start();
                break;
            case R.id.video_detail_share_button: // 弹出分享对话框
                if (activity.loggedIn) {
                    activity.showShareDialog();
                } else {
                    activity.logout();
                }
                break;
            case R.id.video_detail_praise_button:   // 点击点赞按钮
                if (activity.loggedIn) {
                    activity.praiseVideo(); // 点赞
                } else {
                    activity.logout();
                }
                break;
            // This layout and the like button do the same thing, calling praiseVideo behind the
            // same loggedIn check.
            case R.id.video_detail_comment_layout: // 点击点赞区域
                if (activity.loggedIn) {
                    activity.praiseVideo();
                } else {
                    activity.logout();
                }
                break;
            case R.id.video_detail_edit:// 点击评论区域
                activity.commentEdit.requestFocus();
                // Focus moves to commentEdit and the emoji panel is hidden before the keyboard is
                // forced open, so the two never show together from this path. ADJUST_RESIZE lets
                // the window shrink to fit above the keyboard.
                activity.commentEdit.setFocusable(true);
                // 隐藏表情选择面板
                activity.emojiContainer.setVisibility(View.GONE);
                // 设置输入模式
                activity.getWindow().setSoftInputMode(WindowManager
                        .LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                        WindowManager.LayoutParams
                                .SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                // 显示键盘
                activity.inputMethodManager.showSoftInput(activity
                                .commentEdit,
                        InputMethodManager.SHOW_FORCED);
                break;
            case R.id.video_detail_send_btn:       // 提交评论
                if (activity.loggedIn) {
                    if (activity.commentEdit.getText() != null) {
                        // The text is trimmed into replyTo; for example, "  hi " becomes "hi".
                        // Input made only of spaces becomes "" and is rejected below.
                        activity.replyTo = activity.commentEdit.getText()
                                .toString().trim();
                    }
                    if (activity.replyTo != null && !activity.replyTo.equals
                            (""))   // 有评论内容才提交
                    {
                        // 避免重复提交
                        activity.sendButton.setEnabled(false);

                        // getCurrentFocus() returns null when no view has focus. In that case the
                        // keyboard is left alone instead of dereferencing null.
                        if (activity.getCurrentFocus() != null) {
                            // 隐藏键盘
                            activity.inputMethodManager
                                    .hideSoftInputFromWindow(activity
                                                    .getCurrentFocus()
                                                    .getApplicationWindowToken(),
                                            0);
                        }
                        // Emoji are encoded with EmojiUtil only after the emptiness check, so the
                        // check sees the raw text. replyTo holds the encoded text when sendComment
                        // runs.
                        activity.replyTo = EmojiUtil.encode
                                (activity.replyTo);
                        activity.sendComment();
                    } else {
                        ToastUtil.showToast(activity, "请添加评论内容");
                        // This branch shows a toast asking for comment text and re-enables the
                        // send button. The success branch above leaves the button disabled for
                        // other code to re-enable.
                        activity.sendButton.setEnabled(true);
                    }
                } else {
                    activity.logout();
                }
                break;
            case R.id.video_detail_comment_btn:             // 显示表情面板

                activity.toggleEmojiPanel();

                // A new ItemPagerFragment replaces the emoji container's content on every tap,
                // whichever way toggleEmojiPanel switched the panel.
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.video_detail_emoji_container, new
                                ItemPagerFragment(activity)).commit();
                break;
            case R.id.share_wechat:            // 分享到微信会话
            case R.id.share_circle:            // 分享到微信朋友圈
                // Either dialog may not exist yet, so both are null-checked before dismissing.
                // Every share case below repeats this same pair of checks before acting.
                if (activity.moreDialog != null) {
                    activity.moreDialog.dismiss();
                }
                if (activity.shareDialog != null) {
                    activity.shareDialog.dismiss();
                }
                // Both WeChat targets share this path; true selects the timeline target, false the
                // session.
                activity.shareToWeChat(v.getId() == R.id.share_circle);
                break;
            case R.id.share_qzone: // 分享到QQ空间
                if (activity.moreDialog != null) {
                    activity.moreDialog.dismiss();
                }
                if (activity.shareDialog != null) {
                    activity.shareDialog.dismiss();
                }
                activity.shareToQzone();
                break;
            case R.id.share_qq: // 分享QQ好友
                if (activity.moreDialog != null) {
                    activity.moreDialog.dismiss();
                }
                if (activity.shareDialog != null) {
                    activity.shareDialog.dismiss();
                }
                activity.shareToQq();
                break;
            case R.id.share_qqweibo_btn: // 仅关闭对话框
                if (activity.moreDialog != null) {
                    activity.moreDialog.dismiss();
                }
                if (activity.shareDialog != null) {
                    activity.shareDialog.dismiss();
                }
                break;
            case R.id.share_sina_weibo: // 分享微博
                if (activity.moreDialog != null) {
                    activity.moreDialog.dismiss();
                }
                if (activity.shareDialog != null) {
                    activity.shareDialog.dismiss();
                }
                activity.shareToWeibo();
                break;
            case R.id.share_sms: //  关注视频
                if (activity.moreDialog != null) {
                    activity.moreDialog.dismiss();
                }
                if (activity.shareDialog != null) {
                    activity.shareDialog.dismiss();
                }
                // Despite the share_sms id, this case calls favoriteVideo after closing both
                // dialogs.
                activity.favoriteVideo();
                break;
            case R.id.share_more:  // 举报视频
                // share_more, share_cancel and more_cancel dismiss without a null check, so they
                // rely on the dialog holding them having been created. The report screen receives
                // videoId as report_id and the string "VideoDetailActivity" as from_class.
                activity.shareDialog.dismiss();
                Intent intent2 = new Intent(activity, ReportActivity.class);
                intent2.putExtra("report_id", activity.videoId);
                intent2.putExtra("from_class", "VideoDetailActivity");
                activity.startActivity(intent2);
                break;
            case R.id.share_cancel:  // 取消分享
                activity.shareDialog.dismiss();
                break;
            case R.id.more_cancel:
                activity.moreDialog.dismiss();
                break;
            default:
                break;
        }
    }
}
