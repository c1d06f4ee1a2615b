/*
 * Shows a first-launch guide as one full-page image per drawable id in the pager. Only the last
 * page gets a tap listener; tapping it stores "isFirstIn" as false in the default shared
 * preferences, then starts MainActivity and finishes the guide activity. State is not saved across
 * pager restores.
 */
package com.talbetor.wescene.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talbetor.wescene.R;
import com.talbetor.wescene.ui.activity.MainActivity;

public class GuidePagerAdapter extends PagerAdapter
{

    private Activity activity;

    private int[] imageIds;

    private LayoutInflater inflater;

    public GuidePagerAdapter(Activity activity, int[] imageIds)
    {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.imageIds = imageIds;
    }

    public int getCount()
    {
        // A null id array gives zero pages.
        return this.imageIds != null ? this.imageIds.length : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1)
    {
        return arg0.equals(arg1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view = inflater.inflate(R.layout.pager_guide, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
        imageView.setImageResource(imageIds[position]);

        // Only the last image ends the guide; taps on earlier pages do nothing.
        if (position == imageIds.length - 1)
        {
            imageView.setOnClickListener(new GuideFinishListener(this));
        }

        ((ViewPager) container).addView(view, 0);

        // The page was added at index 0; returning the same view as the key lets isViewFromObject
        // match it by equality.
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
        return null;
    }

    @Override
    public void startUpdate(View arg0)
    {
    }

    final void saveFirstLaunch()
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putBoolean("isFirstIn", false);
        // commit writes synchronously, so the flag is stored before openMainActivity finishes this
        // activity.
        editor.commit();
    }

    final void openMainActivity()
    {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        // Finishing the guide keeps it out of the back stack once the main screen is open.
        activity.finish();
    }
}
