/*
 * Dispatches clicks on the header's cover image and on the title bar button whose id is
 * right_image, choosing by the clicked view's id. A cover click opens the detail screen for the
 * header's current video. A click on the other view makes the title bar switch to a new
 * NearbyMapFragment.
 */
package com.talbetor.wescene.ui.nearby;

import android.content.Intent;
import android.view.View;

import com.talbetor.wescene.R;
import com.talbetor.wescene.manager.SessionManager;
import com.talbetor.wescene.ui.activity.VideoDetailActivity;

// Handles the header cover and the title bar button
class HeaderClickListener
    implements android.view.View.OnClickListener
{

    final NearbyListFragment fragment;

    HeaderClickListener(NearbyListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
        case R.id.video_cover: 
            // currentVideo stays null until the first page with results arrives, so a tap before
            // that does nothing.
            if (fragment.currentVideo != null)
            {
                Intent intent = new Intent(fragment.getActivity(), VideoDetailActivity.class);
                intent.putExtra("video_id", fragment.currentVideo.getVideoId());
                fragment.startActivity(intent);
            }
            break;

        case R.id.right_image: 
            if (SessionManager.getInstance().titleBar != null)
            {
                SessionManager.getInstance().titleBar.switchFragment(new NearbyMapFragment());
            }
            break;

        default:
            break;
        }
    }
}
