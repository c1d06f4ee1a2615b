/*
 * Lists the user's published videos page by page in a pull-to-refresh list, loaded through
 * UserApiClient with the access token from the launching intent. Requests report back to response
 * handlers that are given this activity. The right text in the title bar toggles an edit mode that
 * is passed on to the adapter. Deleting goes through a confirmation dialog, and an edit screen
 * returns a new title and description that are written into the cached list.
 */
package com.talbetor.wescene.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbetor.wescene.R;
import com.talbetor.wescene.adapter.PublishedVideoAdapter;
import com.talbetor.wescene.api.UserApiClient;
import com.talbetor.wescene.customview.AlertDialogBuilder;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.model.Video;
import com.talbetor.wescene.util.ToastUtil;

import java.util.List;

public class PublishActivity extends BaseActivity {

	PullToRefreshListView listView;
	ProgressBar progressBar;
	LinearLayout loadingLayout;

	List<Video> videos;
	PublishedVideoAdapter adapter;

	String accessToken;
	private UserApiClient publishRepository = new UserApiClient();

	/**
	 * editPosition is read in onActivityResult, where it is one higher than the matching index
	 * into videos.
	 */
	int deletePosition = 0;
	int editPosition = 0;
	boolean editMode;
	/**
	 * Page number sent with each list request, starting at the first page.
	 */
	int page = 1;
	/**
	 * Total page count from the last list answer. It starts at 1.
	 */
	int totalPages = 1;
	boolean loading = false;

	Handler handler = new PublishHandler(this);
	private View.OnClickListener clickListener = new PublishClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be applied before super.onCreate, and the custom title requested before
		// setContentView.
		setTheme(R.style.Theme_Live);
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_publish);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.custom_titlebar);

		initViews();

		// 获取访问密钥
		accessToken = getIntent().getStringExtra("access_token");
		// The token has to be read before loadVideos sends it, and initListView must run before
		// setListeners, which attach to the list and adapter it creates.
		initListView();
		setListeners();
		loadVideos();
	}

    @Override
    public void initViews() {
        super.initViews();
        showLeftText();
        setupTitle();
        showRightText();
    }

	@Override
	public void showRightText() {
		super.showRightText();
		rightTextView.setText(R.string.publish_edit);
		rightTextView.setOnClickListener(clickListener);
	}

    @Override
    public void showLeftText() {
        super.showLeftText();
        leftImageButton.setVisibility(View.GONE);
        leftTextView.setText(R.string.publish_back);

        Drawable localDrawable = getResources().getDrawable(
                R.drawable.livetab_btn_back);
        localDrawable.setBounds(0, 0, localDrawable.getMinimumWidth(),
                localDrawable.getMinimumHeight());
        leftTextView.setCompoundDrawables(localDrawable, null, null, null);
        leftTextView.setOnClickListener(clickListener);
    }

	@Override
	public void setupTitle() {
		super.setupTitle();
		titleView.setText(R.string.publish_title);
	}

	private void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.publishs_pulltorefresh_listview);
		progressBar = (ProgressBar) findViewById(R.id.publishs_layout_loading);
		loadingLayout = (LinearLayout) findViewById(R.id.publishs_pulltorefresh_loading);

		// BOTH lets the user pull down from the top and up from the bottom, and both gestures go
		// to the refresh listener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		adapter = new PublishedVideoAdapter(this, listView);
		listView.setAdapter(this.adapter);
	}

	private void setListeners() {
		listView.setOnRefreshListener(new PublishRefreshListener(this));
		listView.setOnItemClickListener(new PublishItemClickListener(this));
		adapter.setListener(new PublishSelectListener(this));
	}

	final void showPublishDialog() {
		// Confirm goes to ConfirmDialogListener and cancel to PublishDismissDialogListener; each
		// is given this activity.
		AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
		dialogBuilder.setTitle(R.string.dialog_title).setMessage(R.string.publish_delete_item)
				.setPositiveButton(R.string.btn_confirm, new ConfirmDialogListener(this))
				.setNegativeButton(R.string.btn_cancel, new PublishDismissDialogListener(this));

		Dialog alertDialog = dialogBuilder.create();
		alertDialog.show();
	}

	final void loadVideos() {
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showLongToast(this, R.string.app_network_unavailable);
			return;
		} else {
			// The progress bar is shown here and left for the response handler. Without a network
			// only a long toast appears and page stays the same.
			progressBar.setVisibility(View.VISIBLE);
			publishRepository.getPublishedVideos(page, accessToken,
					new PublishListResponseHandler(this));
		}
	}

	final void deleteVideo(int position) {
		if (!MyApplication.isNetworkAvailable()) {
			ToastUtil.showLongToast(this, R.string.app_network_unavailable);
			return;
		} else {
			// position indexes videos directly and must be in range; the response handler also
			// gets it.
			publishRepository.deletePublish(this, accessToken, videos
					.get(position).getVideoId(),
					new DeletePublishResponseHandler(this, position));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		super.onActivityResult(requestCode, resultCode, result);

		if (resultCode == Activity.RESULT_OK || result != null) {
			switch (requestCode) {
			// Request code 4 brings back the edited title and desc. The entry changed is videos at
			// editPosition - 1, while the adapter is given editPosition itself.
			case 4:
				String title = result.getStringExtra("title");
				String desc = result.getStringExtra("desc");

				Video video = videos.get(editPosition - 1);
				video.setTitle(title);
				video.setDesc(desc);

				adapter.updateVisibleItem(video, editPosition);

				// Leaves edit mode and restores the header: the left text shows again, the right
				// text returns to the edit label in the title colour, and the adapter redraws with
				// the updated list.
				editMode = false;
				leftTextView.setVisibility(View.VISIBLE);
				rightTextView.setText(R.string.publish_edit);
				rightTextView.setTextColor(getResources().getColor(
						R.color.live_actionbar_title));

				adapter.setEditMode(editMode);
				adapter.setData(videos);
				adapter.notifyDataSetChanged();

				break;
			}
		}
	}
}
