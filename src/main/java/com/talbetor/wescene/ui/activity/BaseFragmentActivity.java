/*
 * Same title-bar base as BaseActivity, but built on FragmentActivity so that screens can host
 * support-library fragments. initViews finds the title, the side text views and the side image
 * buttons. Each show method passes to an apply method, and each apply method makes one side show
 * only its text or only its image. Either side can be switched between text and image. The
 * lifecycle callbacks report resume and pause to the analytics agent.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talbetor.wescene.R;

public class BaseFragmentActivity extends FragmentActivity {

	public TextView titleView;
	public TextView leftTextView;
	public TextView rightTextView;

	public ImageButton leftImageButton;
	public ImageButton rightImageButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Call only after setContentView and the custom title layout are installed. Earlier, the
	 * lookups return null and the apply methods throw.
	 */
	public void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		leftTextView = (TextView) findViewById(R.id.left_text);
		rightTextView = (TextView) findViewById(R.id.right_text);
		leftImageButton = (ImageButton) findViewById(R.id.left_image);
		rightImageButton = (ImageButton) findViewById(R.id.right_image);
	}

	public void setupTitle() {
	}

	public void showLeftText() {
		applyLeftText();
	}

	public void showRightText() {
		applyRightText();
	}

	public void showRightImage() {
		applyRightImage();
	}

	public void showLeftImage() {
		applyLeftImage();
	}

	public void applyLeftText() {
		leftImageButton.setVisibility(View.GONE);
		leftTextView.setVisibility(View.VISIBLE);
	}

	public void applyRightText() {
		rightImageButton.setVisibility(View.GONE);
		rightTextView.setVisibility(View.VISIBLE);
	}

	public void applyRightImage() {
		rightImageButton.setVisibility(View.VISIBLE);
		rightTextView.setVisibility(View.GONE);
	}

	/**
	 * Reverse of applyLeftText: the left image is shown and the left text is hidden.
	 */
	public void applyLeftImage() {
		leftImageButton.setVisibility(View.VISIBLE);
		leftTextView.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
