/*
 * Splits the full emoji code list into pages of 31 emojis plus a delete cell, giving each page its
 * own GridView and EmojiAdapter. The page count comes only from setPageCount, so callers must set
 * it to match the list length. Each page's click listener knows its page index, which
 * EmojiItemClickListener uses to map cells back into the full list and to pick the host's input.
 */
package com.talbetor.wescene.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.talbetor.wescene.R;

import java.util.ArrayList;

public class EmojiPagerAdapter extends PagerAdapter
{

    private Context context;

    private LayoutInflater inflater;

    /**
     * Package-visible so EmojiItemClickListener can read the full list and the host screen.
     */
    ArrayList<String> emojis;

    /**
     * Zero until setPageCount is called, so the pager shows no pages before then.
     */
    private int pageCount;

    Context host;
    
    public EmojiPagerAdapter(Context context, ArrayList<String> emojis, Context host)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.emojis = emojis;
        this.host = host;
    }

    public int getCount()
    {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1)
    {
        return arg0.equals(arg1);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position)
    {
        View view = inflater.inflate(R.layout.pager_emoji_board, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.gv_emoji_board);
        final EmojiAdapter adapter = new EmojiAdapter(context);
        gridView.setAdapter(adapter);

        ArrayList<String> emojisPerPage;

        // Page n starts at n * 31 in the full list; page 2 starts at 62.
        int offset = position * 31;

        if (position + 1 < pageCount)
        {
            // The end index offset + 31 is exclusive, so a full page takes 31 codes: page 1 covers
            // 31 through 61.
            emojisPerPage = new ArrayList<String>(emojis.subList(offset, offset + 32 - 1));
        }
        else
        {
            // The last page takes whatever remains: with 70 codes and 3 pages it covers 62 through
            // 69.
            emojisPerPage = new ArrayList<String>(emojis.subList(offset, emojis.size()));
        }

        gridView.setOnItemClickListener(new EmojiItemClickListener(this, position));

        adapter.setEmojis(emojisPerPage);

        // After the grid is refreshed, the page view is added to the pager at its own index, or at
        // the end when the pager holds fewer children than that.
        adapter.notifyDataSetChanged();

        ((ViewPager) container).addView(view,
                                        ((ViewPager) container).getChildCount() > position ? position : ((ViewPager) container).getChildCount());

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1)
    {
    }

    @Override
    public Parcelable saveState()
    {
        // No pager state is saved, and restoreState ignores what it is given.
        return null;
    }

    @Override
    public void startUpdate(View arg0)
    {
    }

    public void setPageCount(int pageCount)
    {
        this.pageCount = pageCount;
    }

}
