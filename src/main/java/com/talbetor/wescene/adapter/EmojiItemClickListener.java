/*
 * Turns a tap in an emoji grid page into an edit of the emoji input belonging to the hosting
 * screen, read from SessionManager. The cell index is first turned into an index into the full
 * emoji list; then the delete cell removes an emoji, and an emoji cell inserts "emoji_" plus its
 * code. Only VideoDetailActivity and MessageActivity hosts are handled, and nothing happens when
 * their input is null.
 */
package com.talbetor.wescene.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.talbetor.wescene.manager.SessionManager;
import com.talbetor.wescene.ui.activity.MessageActivity;
import com.talbetor.wescene.ui.activity.VideoDetailActivity;

class EmojiItemClickListener implements AdapterView.OnItemClickListener
{
    private final int page;
    private final EmojiPagerAdapter adapter;
    
    EmojiItemClickListener(EmojiPagerAdapter adapter, int page)
    {
        this.adapter = adapter;
        this.page = page;
    }
    
    @Override
    public void onItemClick(AdapterView<?> gridView, View view, int position, long id)
    {

        // Each page holds 31 emojis, so later pages add page * 31: page 2, cell 5 becomes 67.
        if (this.page + 1 > 1)
        {
            position = position + page * 31;
        }
        
        if (adapter.host instanceof VideoDetailActivity)
        {
            if (SessionManager.getInstance().videoDetailEmojiInput != null)
            {
                // After the shift, the delete cell of page n sits at (n + 1) * 31; for page 2 that
                // is 31 + 62 = 93. Cells past the end of the full list are ignored.
                if (position == (page + 1) * 31)
                {
                    SessionManager.getInstance().videoDetailEmojiInput.deleteEmoji();
                }
                else if (adapter.emojis != null && position < adapter.emojis.size() && (adapter.emojis.get(position) != null))
                {
                    SessionManager.getInstance().videoDetailEmojiInput.insertEmoji("emoji_" + adapter.emojis.get(position));
                }
            }
        }
        else if (adapter.host instanceof MessageActivity)
        {
            if (SessionManager.getInstance().messageEmojiInput != null)
            {
                if (position == (page + 1) * 31)
                {
                    SessionManager.getInstance().messageEmojiInput.deleteEmoji();
                }
                else if (adapter.emojis != null && position < adapter.emojis.size() && (adapter.emojis.get(position) != null))
                {
                    SessionManager.getInstance().messageEmojiInput.insertEmoji("emoji_" + adapter.emojis.get(position));
                }
            }
        }
        
    }
    
    

    
    
}
