/*
 * Wraps the video endpoints of a remote HTTP API. Each public method builds a query URL or a JSON
 * body and hands it to the inherited get or post, together with a handler object that wraps the
 * caller's TextHttpResponseHandler. Authenticated calls pass the token to setHeader under
 * Authorization before the request is issued. Some listing calls first call setTimeout with 1000 *
 * 20. In the methods that build a JSON body, a JSON or encoding error is printed and swallowed, so
 * no request is sent and the caller's handler is never invoked.
 */
package com.talbetor.wescene.api;

import android.content.Context;
import android.net.Uri;

import com.loopj.android.http.TextHttpResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request method constructs a fresh endpoint-specific handler, passing this client and the
 * caller's handler, so response handling stays out of this class.
 */
public class VideoApi extends ApiClients {

    /**
     * The page number is always sent, but mPageSize is added only when pageSize is positive; zero
     * or a negative size leaves the size to the server. For example, page 2 with size 10 yields
     * ...hot?mPage=2&mPageSize=10, while size 0 yields ...hot?mPage=2.
     */
    public void getHotVideos(int page, int pageSize, TextHttpResponseHandler handler) {
        setTimeout(1000 * 20);
        String url = "http://www.scenevideo.example/api/v1/videos/hot?mPage=" + page;
        if (pageSize > 0) {
            url = "http://www.scenevideo.example/api/v1/videos/hot?mPage=" + page + "&mPageSize=" + pageSize;
        }
        get(url, new HotVideosHandler(this, handler));
    }

    /**
     * Same paging rule as the hot list: mPageSize is appended only for a positive pageSize.
     */
    public void getLatestVideos(int page, int pageSize, TextHttpResponseHandler handler) {
        setTimeout(1000 * 20);
        String url = "http://www.scenevideo.example/api/v1/videos/latest?mPage=" + page;
        if (pageSize > 0) {
            url = "http://www.scenevideo.example/api/v1/videos/latest?mPage=" + page + "&mPageSize=" + pageSize;
        }
        get(url, new LatestVideosHandler(this, handler));
    }

    /**
     * videoId goes into the query without URL encoding. The mId parameter is added only when uuid
     * is non-null and non-empty.
     */
    public void getVideoDetail(String videoId, String uuid, TextHttpResponseHandler handler) {
        String url = "http://www.scenevideo.example/api/v1/videos/VideoDetail?mVideoId=" + videoId;
        if (uuid != null && !uuid.equals("")) {
            url += "&mId=" + uuid;
        }
        get(url, new VideoDetailResponseHandler(this, handler));
    }

    /**
     * Posts one recorded segment. Segment index 1 carries the capture location, and every other
     * index carries the video id and play flags instead; the store key, duration and sequence
     * number are sent in both cases.
     */
    public void submitFilming(android.content.Context context, String key, int index, double duration, String lng, String lat, String address, String videoId, boolean canPlay, boolean isEnd, String token, String fopId, TextHttpResponseHandler handler) {
        setHeader("Authorization", token);
        try {
            JSONObject obj = new JSONObject();
            //location
            if (index == 1) {
                // Only the exact strings "0.0" for both coordinates trigger the fixed default
                // coordinates. The check compares strings, so "0" or "0.00" is sent unchanged.
                if (lng.equals("0.0") && lat.equals("0.0")) {
                    lng = "116.397";
                    lat = "39.909";
                }
                obj.put("mAddrLongitude", lng);
                obj.put("mAddrLatitude", lat);
                // A null or empty address is replaced by a fixed placeholder text, so mAddress is
                // always present on the first segment.
                if (address == null || address.equals("")) {
                    address = "未知";
                }
                obj.put("mAddress", address);
            } else {
                obj.put("mVideoId", videoId);
                // mCanPlay is sent only for segments that are not the last one; the final segment
                // carries mIsEnd alone.
                if (!isEnd) {
                    obj.put("mCanPlay", canPlay);
                }
                obj.put("mIsEnd", isEnd);
            }
            obj.put("mStoreKey", key);
            obj.put("mDuration", duration);
            obj.put("mSequence", index);
            // fopId must not be null, because isEmpty is called on it directly; an empty string
            // just omits mFopId.
            if (!fopId.isEmpty()) {
                obj.put("mFopId", fopId);
            }
            StringEntity entity = new StringEntity(obj.toString(), "UTF-8");
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
            // FilmingHandler is given the segment index as well as the caller's handler.
            post(context, "http://www.scenevideo.example/api/v1/videos/Filming", entity, "application/json", new FilmingHandler(this, handler, index));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same mVideoId plus mIsEnd=true pair that a final segment carries, but without a
     * store key or duration, to a separate endpoint.
     */
    public void endFilming(Context context, String videoId, String token, TextHttpResponseHandler handler) {
        setHeader("Authorization", token);
        try {
            JSONObject obj = new JSONObject();
            obj.put("mVideoId", videoId);
            obj.put("mIsEnd", true);
            StringEntity entity = new StringEntity(obj.toString(), "UTF-8");
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
            post(context, "http://www.scenevideo.example/api/v1/videos/FilmEnd", entity, "application/json", new EndFilmingHandler(this, handler));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The title is always put, while mDesc is added only when the description is non-null and
     * non-empty. Unlike the methods above, any exception is caught here, not only JSON and
     * encoding errors.
     */
    public void describeVideo(android.content.Context context, String token, String videoId, String title, String desc, TextHttpResponseHandler handler) {
        setHeader("Authorization", token);
        try {
            JSONObject obj = new JSONObject();
            obj.put("mVideoId", videoId);
            obj.put("mTitle", title);
            if (desc != null && !desc.equals("")) {
                obj.put("mDesc", desc);
            }
            StringEntity entity = new StringEntity(obj.toString(), "UTF-8");
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
            post(context, "http://www.scenevideo.example/api/v1/videos/Describe", entity, "application/json", new DescribeVideoHandler(this, handler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * key is concatenated into the URL unencoded. The replacing handler is also given the key, in
     * addition to the caller's handler.
     */
    public void pushTsToken(String key, String token, TextHttpResponseHandler handler) {
        setHeader("Authorization", token);
        get("http://www.scenevideo.example/api/v1/videos/PushTsToken?mKey=" + key, new ReplacingStringResponseHandler(this, handler, key));
    }

    /**
     * Both key and cover are appended raw to the query string, so they must already be URL-safe.
     */
    public void pushTsCoverToken(String key, String cover, String token, TextHttpResponseHandler handler) {
        setHeader("Authorization", token);
        get("http://www.scenevideo.example/api/v1/videos/PushTsCoverToken?mKey=" + key + "&mCover=" + cover, new PushTsCoverTokenHandler(this, handler));
    }

    public void pushToken(String token, TextHttpResponseHandler handler) {
        setHeader("Authorization", token);
        get("http://www.scenevideo.example/api/v1/videos/PushToken", new PushTokenHandler(this, handler));
    }


    public void praiseVideo(Context context, String token, String videoId, TextHttpResponseHandler handler) {
        setHeader("Authorization", token);
        try {
            JSONObject obj = new JSONObject();
            obj.put("mVideoId", videoId);
            // This entity is built without the explicit UTF-8 charset that most other bodies pass,
            // so the entity library's default charset applies to the JSON text.
            StringEntity entity = new StringEntity(obj.toString());
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
            post(context, "http://www.scenevideo.example/api/v1/videos/Praise", entity, "application/json", new PraiseVideoHandler(this, handler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Combines the paging rule with the optional mId. For example, video v, page 1, size 0 and
     * uuid u give ...VideoComment?mVideoId=v&mPage=1&mId=u.
     */
    public void getVideoComments(String videoId, int page, int pageSize, String uuid, TextHttpResponseHandler handler) {
        String url = "http://www.scenevideo.example/api/v1/videos/VideoComment?mVideoId=" + videoId + "&mPage=" + page;
        if (pageSize > 0) {
            url = "http://www.scenevideo.example/api/v1/videos/VideoComment?mVideoId=" + videoId + "&mPage=" + page + "&mPageSize=" + pageSize;
        }
        if (uuid != null && !uuid.equals("")) {
            url += "&mId=" + uuid;
        }
        get(url, new VideoCommentsHandler(this, handler));
    }

    public void favoriteVideo(Context context, String token, String videoId, TextHttpResponseHandler handler) {
        setHeader("Authorization", token);
        try {
            JSONObject obj = new JSONObject();
            obj.put("mVideoId", videoId);
            // As in praiseVideo, no charset is given to the entity.
            StringEntity entity = new StringEntity(obj.toString());
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
            post(context, "http://www.scenevideo.example/api/v1/videos/Favorite", entity, "application/json", new FavoriteVideoHandler(this, handler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportVideo(Context context, String token, String videoId, String reason, TextHttpResponseHandler handler) {
        setHeader("Authorization", token);
        try {
            JSONObject obj = new JSONObject();
            // The reported video's id travels under the key mReported, not mVideoId as in the
            // other bodies.
            obj.put("mReported", videoId);
            obj.put("mReason", reason);
            StringEntity entity = new StringEntity(obj.toString(), "UTF-8");
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
            post(context, "http://www.scenevideo.example/api/v1/videos/Report", entity, "application/json", new ReportVideoHandler(this, handler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void postComment(Context context, String token, String videoId, String address, String content, TextHttpResponseHandler handler) {
        setHeader("Authorization", token);
        try {
            JSONObject obj = new JSONObject();
            obj.put("mVideoId", videoId);
            // Address and content are put as given; a null value would leave its key out of the
            // body.
            obj.put("mAddress", address);
            obj.put("mContent", content);
            StringEntity entity = new StringEntity(obj.toString(), "UTF-8");
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
            post(context, "http://www.scenevideo.example/api/v1/videos/Comment", entity, "application/json", new PostCommentHandler(this, handler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the keyword is URL-encoded with Uri.encode. Page and size are always sent, and
     * mTimeRange is dropped when timeRange is 0. For example, "a b", 1, 20, 0 gives
     * mKeyWord=a%20b&mPage=1&mPageSize=20.
     */
    public void searchVideos(String keyword, int page, int pageSize, int timeRange, TextHttpResponseHandler handler) {
        String url = "http://www.scenevideo.example/api/v1/videos/search?mKeyWord=" + Uri.encode(keyword) + "&mPage=" + page + "&mPageSize=" + pageSize + "&mTimeRange=" + timeRange;
        if (timeRange == 0) {
            url = "http://www.scenevideo.example/api/v1/videos/search?mKeyWord=" + Uri.encode(keyword) + "&mPage=" + page + "&mPageSize=" + pageSize;
        }
        get(url, new SearchVideosHandler(this, handler));
    }


    /**
     * The doubles are turned into text by Java string concatenation, so 39.9 appears as "39.9". No
     * Authorization header is set here.
     */
    public void getLocMap(double lat, double lng, int time, TextHttpResponseHandler handler) {
        get("http://www.scenevideo.example/api/v1/videos/LocMap?mUserLatitude=" + lat + "&mUserLongitude=" + lng + "&mTime=" + time, new LocMapHandler(this, handler));
    }

    /**
     * The token is optional: setHeader is called only for a non-null, non-empty token, so
     * anonymous lookups still go through.
     */
    public void getNearbyVideos(double lat, double lng, String token, int page, int pageSize, int time, TextHttpResponseHandler handler) {
        if (token != null && !token.equals("")) {
            setHeader("Authorization", token);
        }
        setTimeout(1000 * 20);
        get("http://www.scenevideo.example/api/v1/videos/LocList?mUserLatitude=" + lat + "&mUserLongitude=" + lng + "&mPage=" + page + "&mPageSize=" + pageSize + "&mTime=" + time,
                new NearbyVideosHandler(this, handler));
    }

    /**
     * The body carries only mVideoId; no end flag is sent.
     */
    public void cancelFilming(Context context, String videoId, String token, TextHttpResponseHandler handler) {
        setHeader("Authorization", token);
        try {
            JSONObject obj = new JSONObject();
            obj.put("mVideoId", videoId);
            StringEntity entity = new StringEntity(obj.toString(), "UTF-8");
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
            post(context, "http://www.scenevideo.example/api/v1/videos/FilmCancel", entity, "application/json", new CancelFilmingHandler(this, handler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This endpoint and the one below use a lowercase videoid query key, unlike the mVideoId and
     * videoId keys used elsewhere.
     */
    public void recordPlayCount(String videoId, TextHttpResponseHandler handler) {
        get("http://www.scenevideo.example/api/v1/videos/playCount?videoid=" + videoId, new PlayCountHandler(this, handler));
    }

    public void recordPlay(String videoId, TextHttpResponseHandler handler) {
        get("http://www.scenevideo.example/api/v1/videos/play?videoid=" + videoId, new RecordPlayHandler(this, handler));
    }

    public void getCover(String videoId, String token, TextHttpResponseHandler handler) {
        setHeader("Authorization", token);
        get("http://www.scenevideo.example/api/v1/videos/Cover?videoId=" + videoId, new CoverHandler(this, handler));
    }
}
