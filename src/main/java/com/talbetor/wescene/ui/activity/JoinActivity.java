/*
 * Shows the partakes for the access token passed in the launching intent, in a pull-to-refresh
 * list that can be pulled from both ends. onCreate builds the title bar, reads the token, binds
 * the list and its adapter, attaches JoinRefreshListener and starts the first request. Each
 * request asks UserApiClient for the page held in page and hands the reply to a PartakeCallback
 * built with this activity. The paging fields and views are package-private, so helper classes in
 * this package that receive this activity can read and change them.
 */
package com.talbetor.wescene.ui.activity;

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
import com.talbetor.wescene.adapter.PartakeAdapter;
import com.talbetor.wescene.api.UserApiClient;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.model.Partake;
import com.talbetor.wescene.util.ToastUtil;

import java.util.List;

public class JoinActivity extends BaseActivity {
    PullToRefreshListView refreshListView;
    ProgressBar progressBar;
    LinearLayout container;
    PartakeAdapter partakeAdapter;
    List<Partake> partakes;

    private String accessToken;
    private UserApiClient partakeService = new UserApiClient();
    /**
     * Paging starts at page 1 with one known page; loadPartakes always requests whatever page
     * holds at call time.
     */
    int totalPage = 1;
    int page = 1;

    boolean loading = false;

    Handler handler = new JoinHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before any view exists, and the custom title feature is requested
        // before setContentView, which Android requires for the feature to apply.
        setTheme(R.style.Transparent);

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.joinedlayout);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titule_bar);
        initViews();

        Intent intent = getIntent();
        accessToken = intent.getStringExtra("access_token");
        // bindViews must run before loadPartakes, which shows progressBar, and the token must be
        // read first because the request sends it.
        bindViews();

        setupRefresh();
        loadPartakes();
    }


    @Override
    public void initViews() {
        super.initViews();
        showLeftText();
        setupTitle();
    }

    @Override
    public void setupTitle() {
        super.setupTitle();
        titleView.setText(R.string.partakes);
    }

    @Override
    public void showLeftText() {
        super.showLeftText();
        leftImageButton.setVisibility(View.GONE);
        leftTextView.setText(R.string.back);
        // setCompoundDrawables draws with the drawable's existing bounds, so they are set to its
        // minimum size first.
        Drawable drawable= getResources().getDrawable(R.drawable.back);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        leftTextView.setCompoundDrawables(drawable, null, null, null);
        leftTextView.setOnClickListener(new JoinBackClickListener(this));
    }

    private void bindViews(){
        refreshListView = (PullToRefreshListView)findViewById(R.id.join_refreshlist);
        progressBar = (ProgressBar)findViewById(R.id.join_progress);
        container = (LinearLayout)findViewById(R.id.join_container);

        // BOTH lets the list be pulled from the top and from the bottom.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        partakeAdapter = new PartakeAdapter(this);
        refreshListView.setAdapter(partakeAdapter);
    }

    private void setupRefresh(){
        refreshListView.setOnRefreshListener(new JoinRefreshListener(this));
    }

    /**
     * Offline, only a toast is shown and no request is sent; online, the progress bar is shown
     * before the asynchronous request for the current page.
     */
    final void loadPartakes(){
        if(!MyApplication.isNetworkAvailable()){
            ToastUtil.showToast(this, R.string.network_unavailable);
        }else{
            progressBar.setVisibility(View.VISIBLE);
            partakeService.getPartakes(page, accessToken, new PartakeCallback(this));
        }
    }
}
