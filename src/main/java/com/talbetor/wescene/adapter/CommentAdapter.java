/*
 * Binds a list of Comment objects to rows of a pull-to-refresh list, filling each row's avatar,
 * nickname, emoji-parsed text, relative time, address and praise count. Rows reuse their views
 * through a CommentViewHolder stored as the view tag. Avatar and praise-bar taps go through small
 * listener objects to the CommentActionListener given by setListener. praiseComment updates an
 * already visible row in place, raising the count both on screen and in the Comment, then plays a
 * short praise animation over the row.
 */
package com.talbetor.wescene.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbetor.wescene.R;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.model.Comment;
import com.talbetor.wescene.util.DateUtil;
import com.talbetor.wescene.util.EmojiUtil;

import java.util.List;

public class CommentAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    private Context context;

    /**
     * Loaded again on each praiseComment call; only the latest animation is kept here.
     */
    private Animation praiseAnimation;

    private List<Comment> comments;

    /**
     * Used by praiseComment to reach the inner ListView and find the row that is currently on
     * screen.
     */
    private PullToRefreshListView listView;

    /**
     * Package-visible so AvatarClickListener and CommentClickListener can call it; it must be set
     * through setListener before any avatar or praise-bar tap arrives.
     */
    CommentActionListener listener;

    public CommentAdapter(Context context, PullToRefreshListView listView)
    {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.listView = listView;
    }

    @Override
    public int getCount()
    {
        // A null list counts as zero rows, so the list can draw before setComments is called.
        return comments != null ? comments.size(): 0;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public Object getItem(int position)
    {
        // Reads the list directly, so setComments must already have supplied a list that covers
        // this position.
        return comments.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CommentViewHolder holder;
        
        // A new row inflates list_comment once and keeps its views in a CommentViewHolder tag;
        // recycled rows take that tag back instead of looking the views up again.
        if (null == convertView)
        {
            holder = new CommentViewHolder(this);

            convertView = inflater.inflate(R.layout.list_comment, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_nick);

            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_date);

            holder.praiseCount = (TextView) convertView.findViewById(R.id.tv_praise_count);

            holder.address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.praiseIcon = (ImageView) convertView.findViewById(R.id.iv_praise);
            holder.praiseLayout = (LinearLayout) convertView.findViewById(R.id.ll_praise_bar);
            holder.praiseAnimText = (TextView) convertView.findViewById(R.id.tv_add_praise);
            convertView.setTag(holder);
        }
        else
        {
            holder = (CommentViewHolder) convertView.getTag();
        }

        final Comment comment = comments.get(position);


        if (comment != null)
        {
            // Empty comments still count as rows, but their row view is hidden with GONE.
            if (comment.isEmpty())
            {
                convertView.setVisibility(View.GONE);
            }
            else
            {
                convertView.setVisibility(View.VISIBLE);
            }

            // A null or empty address shows the placeholder text instead.
            if (comment.getCommentAddress() != null && !comment.getCommentAddress().equals(""))
            {
                holder.address.setText(comment.getCommentAddress());
            }
            else
            {
                holder.address.setText("未知");
            }

            // Nickname, content and time are written only when present; when absent, a recycled
            // row keeps the text it already showed.
            if (comment.getCommentAuthorName() != null)
            {
                holder.nickname.setText(comment.getCommentAuthorName());
            }

            // A null or empty avatar URL passes null, so the loader applies bigCoverOptions to an
            // empty URI.
            if (comment.getCommentAuthorAvatar() != null && !comment.getCommentAuthorAvatar().equals(""))
            {
                ImageLoader.getInstance().displayImage(comment.getCommentAuthorAvatar(), holder.avatar, MyApplication.bigCoverOptions);
            }
            else
            {
                ImageLoader.getInstance().displayImage(null, holder.avatar, MyApplication.bigCoverOptions);
            }

            if (comment.getCommentTotalContent() != null && !comment.getCommentTotalContent().equals(""))
            {
                SpannableStringBuilder sb = EmojiUtil.parseEmoji(comment.getCommentTotalContent(), context);
                holder.content.setText(sb);
            }

            if (comment.getCommentCreateTime() != null && !comment.getCommentCreateTime().equals(""))
            {
                holder.time.setText(DateUtil.timeAgo(comment.getCommentCreateTime()));
            }

            holder.praiseCount.setText(String.valueOf(comment.getCommentCountPraise()));
            // Praised comments get the orangered count and the like icon; unpraised ones only have
            // the count recolored, and the icon is not set back.
            if (comment.isHasPraise())
            {
                holder.praiseCount.setTextColor(context.getResources().getColor(R.color.orangered));
                holder.praiseIcon.setImageResource(R.drawable.btn_detail_like);
            }
            else
            {
                holder.praiseCount.setTextColor(context.getResources().getColor(R.color.color_77));
            }

            // Replaced on every bind because a recycled view must report its new position.
            holder.avatar.setOnClickListener(new AvatarClickListener(this, position));
        }

        // Set even when the comment is null; a tap reaches onReplyClick with position + 1.
        holder.praiseLayout.setOnClickListener(new CommentClickListener(this, position));

        return convertView;
    }

    public void setListener(CommentActionListener listener)
    {
        this.listener = listener;
    }

    public void setComments(List<Comment> comments)
    {
        this.comments = comments;
    }

    public List<Comment> getComments()
    {
        return comments;
    }

    public void praiseComment(Comment comment, int position)
    {
        ListView lv = listView.getRefreshableView();

        // The ListView child index of adapter row p is p + 1 minus the first visible position,
        // which equals p minus this value: with first visible 4 this is 3, so row 5 maps to child
        // 2.
        int itemPosition = lv.getFirstVisiblePosition() - 1;

        // Rows whose position is below this base are skipped, so their count and animation are
        // left unchanged.
        if (position >= itemPosition)
        {
            View v = lv.getChildAt(position - itemPosition);

            // A fresh holder is filled from the on-screen row with only the four praise views; the
            // row's tag holder is not touched.
            CommentViewHolder holder = new CommentViewHolder(this);
            holder.praiseIcon = (ImageView) v.findViewById(R.id.iv_praise);
            holder.praiseLayout = (LinearLayout) v.findViewById(R.id.ll_praise_bar);
            holder.praiseAnimText = (TextView) v.findViewById(R.id.tv_add_praise);
            holder.praiseCount = (TextView) v.findViewById(R.id.tv_praise_count);

            // The shown count and the Comment both go up by one, so a later getView shows the same
            // value.
            holder.praiseCount.setText(String.valueOf(comment.getCommentCountPraise() + 1));
            comment.setCommentCountPraise(comment.getCommentCountPraise() + 1);
            holder.praiseCount.setTextColor(context.getResources().getColor(R.color.orangered));
            holder.praiseIcon.setImageResource(R.drawable.btn_detail_like);

            // The attached listener shows the praise text while the animation plays and hides it
            // when it ends.
            praiseAnimation = AnimationUtils.loadAnimation(context, R.anim.praise_animation);
            praiseAnimation.setAnimationListener(new PraiseAnimationListener(this, holder));
            holder.praiseAnimText.startAnimation(praiseAnimation);
        }
    }

}
