/*
 * Drives the video detail screen and the screens it opens, using Robolectric with a 2400dp-high
 * window and the test server. seedVideo registers an author, names them through the HTTP API and
 * adds a video; it also sets authorId and authorToken, which comment and the report checks need,
 * so it runs before them. open builds the detail from a video id and waits on the activity's own
 * video, commentAdapter and loggedIn fields. pull synthesizes drag gestures and clickInDialog
 * presses buttons in the latest dialog. The tests cover the author's page, reporting, comment
 * paging and emoji, posting, liking, favouriting, and sharing to WeChat, QQ, Qzone and Weibo.
 */
package com.talbetor.wescene.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.talbetor.wescene.AppTest;
import com.talbetor.wescene.R;
import com.talbetor.wescene.application.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The video detail screen's jobs, from a video id as the lists open it, against the replacement server. */
@Config(qualifiers = "w400dp-h2400dp")
public class VideoDetailTest extends AppTest {

    /**
     * Filled by seedVideo; comment posts with authorToken, and the user report expects authorId.
     */
    private String authorToken, authorId;

    /** An author named Ann (girl, signature "hello") with a video; returns the video id. */
    private String seedVideo() {
        String phone = newPhone();
        authorId = server.registerUser(phone, md5("pw1"));
        authorToken = "Bearer " + server.logIn(phone, md5("pw1"));
        // Gives the author the name, sex and signature that the detail and the author's page are
        // expected to show.
        call("users/UpdateBase", authorToken, "{\"mName\":\"Ann\",\"mSex\":\"girl\",\"mSignature\":\"hello\"}");
        return server.addVideo(authorId, "Sunset", "by the lake", 30.2, 120.1, "West Lake", true);
    }

    /** POSTs JSON to the server's endpoint as the user of the token. */
    private static void call(String path, String token, String json) {
        try {
            // Each call opens a new connection; any status other than 200 fails the test, and IO
            // errors become AssertionError so callers need no throws clause.
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/v1/" + path).openConnection();
            c.setRequestProperty("Authorization", token);
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            assertEquals(200, c.getResponseCode());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private void comment(String videoId, String content) {
        // content is placed into the JSON unescaped, so it must not contain quotes or backslashes.
        call("videos/Comment", authorToken, "{\"mVideoId\":\"" + videoId + "\",\"mContent\":\"" + content + "\"}");
    }

    /** Opens the screen as the lists do and waits for the video, its comments and (logged in) the token check. */
    private static VideoDetailActivity open(String videoId, boolean loggedIn) {
        VideoDetailActivity a = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("video_id", videoId)).setup().get();
        // Passing the wrong loggedIn value means this condition never holds.
        waitFor("detail", () -> a.video != null && a.commentAdapter.getCount() > 0 && a.loggedIn == loggedIn);
        return a;
    }

    private static void pull(PullToRefreshListView list, boolean up) {
        // A 60-step vertical drag at x 100, one millisecond per step, from y 1500 to 300 for up or
        // 300 to 1500 for down, ending with ACTION_UP at 70 ms; step 30 of an up pull sits at 1500
        // + (300 - 1500) * 30 / 60 = 900.
        long t = SystemClock.uptimeMillis();
        float from = up ? 1500 : 300, to = up ? 300 : 1500;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 60; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 60, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, 100, to, 0));
    }

    private static void clickInDialog(int id) {
        // Clicks the view with this id in the latest dialog and runs pending looper work.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }

    @Test
    public void detailShowsTheVideoItsPlayerAndAuthorAndADeletedVideoSaysSo() {
        // The viewer logs in here; seedVideo then registers the author through the server alone.
        loggedInUser(newPhone(), "pw");
        String videoId = seedVideo();
        VideoDetailActivity a = open(videoId, true);
        assertEquals("Sunset", text(a, R.id.video_detail_title));
        assertEquals("Ann", text(a, R.id.video_detail_author_name));
        assertEquals("West Lake", text(a, R.id.video_detail_address));
        // The more button must start the player.
        a.findViewById(R.id.video_detail_more).performClick();
        assertEquals(PlayVideoActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        a.findViewById(R.id.video_detail_author_view).performClick();
        // The intent started by the author view is fed to buildActivity, so the page runs with the
        // extras the detail passed.
        OthersHomePageActivity page = Robolectric.buildActivity(OthersHomePageActivity.class, nextStarted(a)).setup().get();
        waitFor("author's page", () -> "Ann".equals(text(page, R.id.header_name_text)) && page.videoAdapter.getCount() == 1);
        assertEquals("hello", text(page, R.id.signature_text));
        ListView rows = ((PullToRefreshListView) page.findViewById(R.id.video_date_list)).getRefreshableView();
        // Clicking position 2 of the page's inner list must start the player for the author's only
        // video.
        rows.performItemClick(null, 2, 0);
        assertEquals(PlayVideoActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        // The page's right image opens the report screen for this user.
        page.findViewById(R.id.right_image).performClick();
        report(nextStarted(page), "user", authorId);

        // Clearing the preferences removes the stored session, so the next open must settle with
        // loggedIn false.
        PreferenceManager.getDefaultSharedPreferences(a).edit().clear().commit(); // a guest
        VideoDetailActivity guest = open(videoId, false);
        guest.findViewById(R.id.video_detail_author_view).performClick();
        OthersHomePageActivity guestPage = Robolectric.buildActivity(OthersHomePageActivity.class, nextStarted(guest)).setup().get();
        waitFor("author's page for a guest", () -> "Ann".equals(text(guestPage, R.id.header_name_text))
                && guestPage.videoAdapter.getCount() == 1);
        // A user id the server does not know makes the page's request fail with the network error
        // toast.
        Robolectric.buildActivity(OthersHomePageActivity.class, new Intent().putExtra("user_id", "gone")).setup();
        waitFor("the failed page said so", () -> "网络异常".equals(latestToast())); // no such user: the request fails

        // Once the author deletes the video, opening it again must toast that it was deleted.
        call("users/DelPublish", authorToken, "{\"mVideoId\":\"" + videoId + "\"}");
        Robolectric.buildActivity(VideoDetailActivity.class, new Intent().putExtra("video_id", videoId)).setup();
        waitFor("deleted", () -> "当前视频已被删除了,看看其它的吧~".equals(latestToast()));
    }

    /** Reports through the report screen: refused with no reason, then sent with the first and third. */
    private void report(Intent intent, String type, String reported) {
        Activity r = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        // The stored reports are counted first, so the new one is found at index before.
        int before = server.reports().size();
        // Submitting with no reason chosen is refused with a toast; rows 0 and 2 are then chosen
        // by clicking the list's children.
        r.findViewById(R.id.right_text).performClick();
        assertEquals("请选择举报原因", latestToast());
        ListView list = (ListView) r.findViewById(R.id.report_list);
        list.getChildAt(0).performClick();
        list.getChildAt(2).performClick();
        r.findViewById(R.id.right_text).performClick();
        waitFor("reported", r::isFinishing);
        assertEquals("举报成功", latestToast());
        Map<String, Object> last = server.reports().get(before);
        // Type, reported id and both chosen reasons, joined by a comma in list order, are checked
        // in one string.
        assertEquals(type + " " + reported + " 色情低俗,暴力血腥", last.get("type") + " " + last.get("reported") + " " + last.get("reason"));
    }

    @Test
    public void commentsPageOnPullUpEndWithNoMoreAndShowEmoji() {
        String videoId = seedVideo();
        // 12 comments, the first carrying an emoji tag; comments come newest first and pages hold
        // 10, so the emoji comment shows at index 11 only after page 2 loads.
        for (int i = 1; i <= 12; i++) {
            comment(videoId, i == 1 ? "first[e]1f600[/e]" : "c" + i);
        }
        VideoDetailActivity a = open(videoId, false);
        assertEquals(10, a.commentAdapter.getCount());
        PullToRefreshListView list = a.listView;
        ListView inner = list.getRefreshableView();
        // Scrolling far down and running the looper 100 ms leaves the list at its end, where an up
        // pull loads the next page.
        inner.scrollListBy(5000);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        pull(list, true);
        waitFor("page 2", () -> a.commentAdapter.getCount() == 12);
        TextView first = (TextView) a.commentAdapter.getView(11, null, inner).findViewById(R.id.tv_content);
        assertEquals("first[e]1f600[/e]", first.getText().toString());
        // The text keeps the raw tag but carries exactly one ImageSpan over it, so the emoji is
        // drawn as an image.
        assertEquals(1, ((Spanned) first.getText()).getSpans(0, first.length(), ImageSpan.class).length);
        // A new pull starts only after the previous refresh has ended.
        waitFor("refresh done", () -> !list.isRefreshing());
        inner.scrollListBy(5000);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        pull(list, true);
        // A third page has nothing left, so the no-more toast appears.
        waitFor("no more", () -> "没有更多数据了".equals(latestToast()));
        // A 13th comment added on the server; a down pull at the top reloads page 1, so the count
        // reads 13, the adapter holds 10 rows again and the newest comment comes first.
        comment(videoId, "newest");
        inner.scrollListBy(-5000);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        waitFor("refresh done", () -> !list.isRefreshing());
        pull(list, false);
        waitFor("reloaded", () -> "13".equals(text(a, R.id.video_detail_comment_count)));
        assertEquals(10, a.commentAdapter.getCount());
        assertEquals("newest", a.allComments.get(0).getCommentTotalContent());
    }

    @Test
    public void postingACommentWithTheEmojiPanel() {
        String videoId = seedVideo();
        VideoDetailActivity guest = open(videoId, false);
        // A guest pressing send is taken to the login screen.
        guest.findViewById(R.id.video_detail_send_btn).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(guest).getComponent().getClassName());

        loggedInUser(newPhone(), "pw");
        VideoDetailActivity a = open(videoId, true);
        assertEquals(View.VISIBLE, a.placeholderView.getVisibility()); // no comments yet
        a.findViewById(R.id.video_detail_send_btn).performClick();
        // Sending with an empty input is refused with a toast.
        assertEquals("请添加评论内容", latestToast());
        a.commentEdit.setText("hi");
        // The caret at the end of hi is where emoji are inserted.
        a.commentEdit.setSelection(2);
        a.findViewById(R.id.video_detail_comment_btn).performClick();
        // The emoji button opens the board; running the looper lets the panel be added so its grid
        // can be found.
        idle();
        GridView grid = (GridView) a.findViewById(R.id.video_detail_emoji_container).findViewById(R.id.gv_emoji_board);
        // Cell 0 inserts the tag for 1f600; cell 31 then deletes that whole tag before the caret
        // in one step, and cell 1 inserts the tag for 1f601.
        grid.performItemClick(null, 0, 0);
        assertEquals("hi[e]1f600[/e]", a.commentEdit.getText().toString());
        grid.performItemClick(null, 31, 0);
        grid.performItemClick(null, 1, 0);
        assertEquals("hi[e]1f601[/e]", a.commentEdit.getText().toString());
        a.findViewById(R.id.video_detail_send_btn).performClick();
        waitFor("posted", () -> "评论成功".equals(latestToast()) && a.allComments != null);
        assertEquals("hi[e]1f601[/e]", a.allComments.get(0).getCommentTotalContent());
        // After posting, the input is cleared and the empty-comments placeholder is hidden.
        assertEquals("", a.commentEdit.getText().toString());
        assertEquals(View.GONE, a.placeholderView.getVisibility());
        // A closing tag with no opening tag is not treated as an emoji, so cell 31 removes only
        // the last character, leaving a[/e.
        a.commentEdit.setText("a[/e]"); // a closing tag typed by hand
        a.commentEdit.setSelection(5);
        grid.performItemClick(null, 31, 0);
        assertEquals("a[/e", a.commentEdit.getText().toString());
    }

    @Test
    public void likingTheVideoAndACommentOnceEach() {
        String videoId = seedVideo();
        comment(videoId, "plain");
        comment(videoId, "nice");
        loggedInUser(newPhone(), "pw");
        VideoDetailActivity a = open(videoId, true);
        a.praiseButton.performClick();
        waitFor("liked", () -> "1".equals(text(a, R.id.video_detail_praise_count)));
        // A second press on the video's praise is refused with a toast, and the count stays at 1.
        a.praiseButton.performClick();
        waitFor("already", () -> "你已经赞过喽~".equals(latestToast()));
        assertEquals("1", text(a, R.id.video_detail_praise_count));

        ListView inner = a.listView.getRefreshableView();
        // Child 2 of the inner list is taken as the first comment row, which is nice, the newer of
        // the two comments.
        View row = inner.getChildAt(2);
        row.findViewById(R.id.ll_praise_bar).performClick();
        waitFor("comment liked", () -> "1".equals(((TextView) row.findViewById(R.id.tv_praise_count)).getText().toString()));
        // Toasts are reset because the video's refusal already showed the same text, so the wait
        // can only pass on the comment's refusal.
        ShadowToast.reset();
        inner.getChildAt(2).findViewById(R.id.ll_praise_bar).performClick();
        waitFor("comment already", () -> "你已经赞过喽~".equals(latestToast()));

        // Row 0 is built fresh and then rebound to row 1 through convertView, so the count colour
        // must change from the liked colour to the plain one instead of keeping the like.
        VideoDetailActivity again = open(videoId, true); // "nice" comes liked, and its row is reused for "plain"
        View liked = again.commentAdapter.getView(0, null, inner);
        TextView count = (TextView) liked.findViewById(R.id.tv_praise_count);
        assertEquals(again.getResources().getColor(R.color.orangered), count.getCurrentTextColor());
        again.commentAdapter.getView(1, liked, inner);
        assertEquals(again.getResources().getColor(R.color.color_77), count.getCurrentTextColor());
    }

    @Test
    public void favouriteReportAndWeChatScenes() {
        String videoId = seedVideo();
        loggedInUser(newPhone(), "pw");
        VideoDetailActivity a = open(videoId, true);
        // The right image opens the action dialog, where share_sms favourites the video.
        a.findViewById(R.id.right_image).performClick();
        clickInDialog(R.id.share_sms);
        waitFor("favourite", () -> "收藏成功".equals(latestToast()));
        a.findViewById(R.id.video_detail_share_button).performClick();
        // In the share dialog, share_more opens the report screen for the video.
        clickInDialog(R.id.share_more);
        report(nextStarted(a), "video", videoId);

        // The proxy's sendReq records each request's scene, and the finally block restores the
        // real API for other code.
        IWXAPI real = MyApplication.wxApi; // a WeChat that takes the request, to see its scene
        List<Integer> scenes = new ArrayList<>();
        MyApplication.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class},
                (p, m, args) -> m.getName().equals("sendReq") && scenes.add(((SendMessageToWX.Req) args[0]).scene));
        try {
            for (int id : new int[] {R.id.share_wechat, R.id.share_circle}) {
                a.findViewById(R.id.video_detail_share_button).performClick();
                clickInDialog(id);
            }
        } finally {
            MyApplication.wxApi = real;
        }
        // The WeChat button sends to a chat session and the circle button to the timeline, in that
        // order.
        assertEquals(List.of(SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline), scenes);
    }

    private static void share(VideoDetailActivity a, int button) {
        // Toasts are reset so that latestToast reflects only this share.
        ShadowToast.reset();
        a.findViewById(R.id.video_detail_share_button).performClick();
        clickInDialog(button);
    }

    /** The link the server gives for the video: its playlist. */
    private static String shareLink(String videoId) {
        // The server gives the video's playlist URL as its share link.
        return server.baseUrl() + "/live/" + videoId + ".m3u8";
    }

    /** Shares through the QQ app for the target, which answers; the toast the app shows for that answer. */
    private static String shareThroughQq(VideoDetailActivity a, int button, String target, String answer, String videoId) {
        share(a, button);
        ShadowActivity.IntentForResult qq = shadowOf(a).getNextStartedActivityForResult();
        // Package, request code, target, title and link are compared as one string, so a mismatch
        // shows every value at once.
        assertEquals(Tencent.QQ_PACKAGE + " 10103 " + target + " Sunset " + shareLink(videoId),
                qq.intent.getPackage() + " " + qq.requestCode + " " + qq.intent.getStringExtra(Tencent.EXTRA_TARGET)
                        + " " + qq.intent.getStringExtra("title") + " " + qq.intent.getStringExtra("targetUrl"));
        // The QQ answer is delivered as the activity result; complete is expected to toast success
        // and cancel to toast cancelled.
        shadowOf(a).receiveResult(qq.intent, Activity.RESULT_OK, new Intent().putExtra(Tencent.EXTRA_RESULT, answer));
        return latestToast();
    }

    @Test
    public void qqQzoneAndWeiboShareThroughTheirAppsWhenInstalled() {
        // QQ and Weibo are registered as installed, so the share paths hand off to their apps.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        for (String name : new String[] {Tencent.QQ_PACKAGE, IWeiboShareAPI.WEIBO_PACKAGE}) {
            PackageInfo app = new PackageInfo();
            app.packageName = name;
            packages.installPackage(app);
        }
        String videoId = seedVideo();
        loggedInUser(newPhone(), "pw");
        // The controller is kept, instead of using open, so that Weibo's answer can be delivered
        // later through newIntent.
        ActivityController<VideoDetailActivity> c = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("video_id", videoId)).setup();
        VideoDetailActivity a = c.get();
        waitFor("detail", () -> a.video != null && a.loggedIn);
        assertEquals("分享成功", shareThroughQq(a, R.id.share_qq, "qq", "complete", videoId));
        assertEquals("分享已取消", shareThroughQq(a, R.id.share_qzone, "qzone", "cancel", videoId));
        share(a, R.id.share_sina_weibo);
        Intent weibo = nextStarted(a);
        assertEquals(IWeiboShareAPI.WEIBO_PACKAGE + " Sunset " + shareLink(videoId),
                weibo.getPackage() + " " + weibo.getStringExtra("title") + " " + weibo.getStringExtra("url"));
        // The Weibo app answers through a new intent, and response code 0 is expected to toast
        // success.
        c.newIntent(new Intent().putExtra(IWeiboShareAPI.EXTRA_RESPONSE_CODE, 0)); // the Weibo app's answer
        assertEquals("分享成功", latestToast());

        // With both apps removed, the QQ and Weibo shares fail, each with its own toast.
        packages.deletePackage(Tencent.QQ_PACKAGE);
        packages.deletePackage(IWeiboShareAPI.WEIBO_PACKAGE);
        share(a, R.id.share_qq);
        assertEquals("分享失败", latestToast());
        share(a, R.id.share_sina_weibo);
        assertEquals("微博分享失败", latestToast());
    }
}
