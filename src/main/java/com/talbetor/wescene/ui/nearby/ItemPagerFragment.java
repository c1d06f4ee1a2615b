/*
 * Shows the emoji names from EmojiParser in a ViewPager at 32 per page, with a row of dot
 * indicators below it. onViewCreated loads the names, builds the adapter, works out the page
 * count, adds one dot per adapter page and attaches an EmojiPageChangeListener built on this
 * fragment. currentDot holds the index of the one enabled dot, and selectDot keeps that true.
 */
package com.talbetor.wescene.ui.nearby;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talbetor.wescene.R;
import com.talbetor.wescene.adapter.EmojiPagerAdapter;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.util.DensityUtil;
import com.talbetor.wescene.util.EmojiParser;

import java.util.ArrayList;

public class ItemPagerFragment extends Fragment {
	
	private ViewPager pager;
	private EmojiPagerAdapter pagerAdapter;
	private Context context;
	private LinearLayout dotLayout;
	private int currentDot = 0;
	private ArrayList<String> items = new ArrayList<String>();
	
	public int pageCount = 0;
	
	public ItemPagerFragment(){}
	
	public ItemPagerFragment(Context context) {
		// The context is handed to EmojiPagerAdapter together with the activity; the no-argument
		// constructor leaves it null.
		this.context = context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.view_item_pager, container, false);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadItems();
		pager = (ViewPager) view.findViewById(R.id.emoji_pager);
		pagerAdapter = new EmojiPagerAdapter(getActivity(), items, context);
		dotLayout = (LinearLayout) view.findViewById(R.id.dot_layout);
		
		pager.setAdapter(pagerAdapter);
		
		if(items != null) {
			// 32 items per page
			if(items.size() % 32 != 0) {
				// Rounds up. For example, 70 names give 70 / 32 = 2 full pages plus a partial one,
				// so 3 pages, while 64 names give exactly 2.
				pageCount = (items.size() / 32) + 1;
			} else {
				pageCount = (items.size() / 32);
			}
			pagerAdapter.setPageCount(pageCount);
			pagerAdapter.notifyDataSetChanged();
			
			// One dot is added per page that the adapter reports, so the count follows getCount
			// after setPageCount.
			addDots(pagerAdapter.getCount());
			selectDot(0);
		}
		pager.setOnPageChangeListener(new EmojiPageChangeListener(this));
	}

	private void loadItems() {
		items = EmojiParser.getInstance(MyApplication.appContext).getEmojiNames();
	}
	
	/**
	 * Disables the dot at currentDot, enables the one at pos and records pos. pos must be a valid
	 * child index of dotLayout, so this depends on addDots having run.
	 */
	final void selectDot(int pos) {
		dotLayout.getChildAt(currentDot).setEnabled(false);
		dotLayout.getChildAt(pos).setEnabled(true);
		currentDot = pos;
	}

	private void addDots(int size) {
		for(int i = 0; i < size; i++) {
			View dotView = new View(MyApplication.appContext);
			dotView.setBackgroundDrawable(MyApplication.appContext.getResources().getDrawable(R.drawable.dot_selector));
			// Each dot is a 7 dp square with 5 dp margins on each side, drawn with dot_selector
			// and switched through setEnabled.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dpToPx(7), DensityUtil.dpToPx(7));
			params.leftMargin = DensityUtil.dpToPx(5);
			params.rightMargin = DensityUtil.dpToPx(5);
			dotView.setLayoutParams(params);
			dotView.setEnabled(false);
			dotLayout.addView(dotView);
		}
		dotLayout.getChildAt(currentDot).setEnabled(true);
	}
}
