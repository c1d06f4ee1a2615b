package com.talbetor.wescene.ui.nearby;

import android.view.View;
import android.widget.AdapterView;

class FilterItemClickListener
    implements AdapterView.OnItemClickListener
{

    final NearbyListFragment fragment;

    FilterItemClickListener(NearbyListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        fragment.filterPopup.dismiss();
        // Position 0 is the default 720. Other positions are shifted by one into filterValues; for
        // example, position 2 reads filterValues[1]. A non-numeric entry throws
        // NumberFormatException.
        if (i == 0)
        {
            fragment.resolution = 720;
        } else
        {
            fragment.resolution = Integer.parseInt(fragment.filterValues[i - 1]);
        }
        fragment.filterAdapter.setSelectedIndex(i);
        fragment.filterAdapter.notifyDataSetChanged();
        // A new range starts again from page 1 and goes through the handler's refresh path, which
        // replaces the shown videos.
        fragment.currentPage = 1;
        fragment.refreshing = true;
        fragment.loadVideos();
    }
}
