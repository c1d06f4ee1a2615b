/*
 * Shows four third-party account binding rows. Each row is a ShareBindView that initContentViews
 * gives an icon and a left label. onCreate builds the custom title bar first, then the rows, and
 * then attaches one shared ShareBindClickListener to all four rows. The same listener is already
 * on the back label, set in showLeftText.
 */
package com.talbetor.wescene.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.talbetor.wescene.R;
import com.talbetor.wescene.customview.ShareBindView;

public class ShareBindActivity extends BaseActivity
{
	private ShareBindView tencentWeiboView;
	private ShareBindView sinaWeiboView;
	private ShareBindView qzoneView;
	private ShareBindView wechatMomentsView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The theme is set before super.onCreate, and the title feature is requested before
		// setContentView, as the custom title layout requires.
		this.setTheme(R.style.StyledIndicatorsGray);
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_share_bind);
		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
		initViews();
		initContentViews();
		setListeners();
	}

	@Override
	public void initViews()
	{
		super.initViews();
		showLeftText();
		setupTitle();
	}

	@Override
	public void showLeftText()
	{
		super.showLeftText();
		leftImageButton.setVisibility(View.GONE);
		leftTextView.setText(R.string.back);
		Drawable backDrawable = getResources().getDrawable(R.drawable.arrow_left_white);
		backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
		leftTextView.setCompoundDrawables(backDrawable, null, null, null);
		// clickListener is a field initializer, so it is already set when onCreate reaches this
		// point.
		leftTextView.setOnClickListener(clickListener);
	}

	@Override
	public void setupTitle()
	{
		super.setupTitle();
		titleView.setText(R.string.share_bind);
	}

	// 初始化Views，设置第三方绑定的几个view的左图标和左文字
	private void initContentViews()
	{
		// The rows are looked up in the inflated layout, so initContentViews must run after
		// setContentView.
		wechatMomentsView = (ShareBindView) findViewById(R.id.wechat_moments_layout);
		tencentWeiboView = (ShareBindView) findViewById(R.id.tencent_weibo_layout);
		qzoneView = (ShareBindView) findViewById(R.id.qzone_layout);
		sinaWeiboView = (ShareBindView) findViewById(R.id.sina_weibo_layout);

		// Each row gets its icon and label here rather than in the layout XML.
		wechatMomentsView.setLeftImage(R.drawable.icon_weixin);
		wechatMomentsView.setLeftText("登录微信朋友圈");
		tencentWeiboView.setLeftImage(R.drawable.icon_tengxunweibo);
		tencentWeiboView.setLeftText("登录腾讯微博");
		qzoneView.setLeftImage(R.drawable.icon_qq);
		qzoneView.setLeftText("登录QQ空间");
		sinaWeiboView.setLeftImage(R.drawable.icon_xinlangweibo);
		sinaWeiboView.setLeftText("登录新浪微博");
	}

	// 设置监听器
	private void setListeners()
	{
		// All four rows share one listener, which has to tell them apart by the view that was
		// tapped.
		wechatMomentsView.setOnClickListener(clickListener);
		tencentWeiboView.setOnClickListener(clickListener);
		qzoneView.setOnClickListener(clickListener);
		sinaWeiboView.setOnClickListener(clickListener);
	}

	// 监听器-------------------------------------------------------------------------------------
	private View.OnClickListener clickListener = new ShareBindClickListener(this);
}
