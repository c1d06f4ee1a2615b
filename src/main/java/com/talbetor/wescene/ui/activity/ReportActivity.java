/*
 * Lets the user tick report reasons from a string array resource and submit them for a video or a
 * user. The intent supplies report_id and from_class, and the access token comes from the default
 * SharedPreferences. MultiChoiceAdapter keeps one checked flag per reason. submitReport and
 * submitReportByUser join the ticked reasons with commas and send them through
 * VideoApi.reportVideo or UserApiClient.reportUser. Both title-bar texts use ReportClickListener.
 */
package com.talbetor.wescene.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.talbetor.wescene.R;
import com.talbetor.wescene.adapter.MultiChoiceAdapter;
import com.talbetor.wescene.api.UserApiClient;
import com.talbetor.wescene.api.VideoApi;
import com.talbetor.wescene.application.MyApplication;
import com.talbetor.wescene.util.ToastUtil;

import java.util.ArrayList;

public class ReportActivity extends BaseActivity
{
    private ListView reportList;
    private MultiChoiceAdapter reportAdapter;
  private String[] reportReasons;
  private String reportId;
  /**
   * Read from the from_class extra; null when the intent lacks it.
   */
  String fromClass;
  private String accessToken;
  private VideoApi reportApi = new VideoApi();
  private UserApiClient userApi = new UserApiClient();

  Handler uiHandler = new ReportHandler(this);

  private View.OnClickListener clickListener = new ReportClickListener(this);

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.setTheme(R.style.HolographicTheme);
    super.onCreate(savedInstanceState);
    // FEATURE_CUSTOM_TITLE must be requested before setContentView, with setFeatureInt
    // after it.
    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    setContentView(R.layout.activity_report);
    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_back);
    this.reportId = getIntent().getStringExtra("report_id");
    this.fromClass = getIntent().getStringExtra("from_class");
    // An empty string when no access_token is saved.
    this.accessToken = PreferenceManager.getDefaultSharedPreferences(this).getString("access_token", "");
    initViews();
    initReportList();
  }

  @Override
  public void initViews() {
    super.initViews();
    showRightText();
    setupTitle();
    showLeftText();
  }

  @Override
  public void showRightText()
  {
    super.showRightText();
    this.rightTextView.setText(R.string.right_text_submit);
      this.rightTextView.setOnClickListener(this.clickListener);
  }

  @Override
  public void setupTitle()
  {
    super.setupTitle();
    this.titleView.setText(R.string.title_activity_report);
  }

  @Override
  public void showLeftText() {
    super.showLeftText();
    this.leftTextView.setText(R.string.left_text_back);
      this.leftTextView.setOnClickListener(this.clickListener);
  }

  private void initReportList()
  {
    this.reportList = ((ListView)findViewById(R.id.report_list));
    this.reportReasons = getResources().getStringArray(R.array.report_list);
    // The adapter receives the same array as reportReasons, so checked flag i matches reason i.
    this.reportAdapter = new MultiChoiceAdapter(this, this.reportReasons);
    this.reportList.setAdapter(this.reportAdapter);
  }

  final void submitReport()
  {
    if (!MyApplication.isNetworkAvailable())
      ToastUtil.showToast(this, R.string.network_is_not_available);
    else {
      // Example: reasons A, B, C with flags false, true, true build ",B,C", which becomes "B,C"
      // once the leading comma is removed.
      ArrayList selected = this.reportAdapter.getCheckedStates();
      StringBuilder reasons = new StringBuilder();
      for (int i = 0; i < selected.size(); i++)
        if (((Boolean)selected.get(i)).booleanValue()) {
          reasons.append(",").append(this.reportReasons[i]);
        }
      // No reason ticked: nothing is sent
      if (reasons.length() == 0) {
        ToastUtil.showToast(this, "请选择举报原因");
        return;
      }
      // Drop the leading comma
      reasons.deleteCharAt(0);
      Log.d("ReportActivity", "report : " + reasons.toString());

      // reportId is sent as read from the intent, so it is null if the report_id extra was
      // missing.
      this.reportApi.reportVideo(this, this.accessToken, this.reportId, reasons.toString(), new ReportResponseHandler(this));
    }
  }

  /**
   * Joins the reasons the same way as submitReport, then sends them with reportId to
   * UserApiClient.reportUser, without a log line.
   */
  final void submitReportByUser() {
    if (!MyApplication.isNetworkAvailable())
      ToastUtil.showToast(this, R.string.network_is_not_available);
    else {
      ArrayList selected = this.reportAdapter.getCheckedStates();
      StringBuilder reasons = new StringBuilder();
      for (int i = 0; i < selected.size(); i++)
        if (((Boolean)selected.get(i)).booleanValue()) {
          reasons.append(",").append(this.reportReasons[i]);
        }
      // No reason ticked: nothing is sent
      if (reasons.length() == 0) {
        ToastUtil.showToast(this, "请选择举报原因");
        return;
      }
      // Drop the leading comma
      reasons.deleteCharAt(0);

      this.userApi.reportUser(this, this.accessToken, this.reportId, reasons.toString(), new ReportUserResponseHandler(this));
    }
  }
}
