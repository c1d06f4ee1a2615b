/*
 * Sends the user-account requests: each public method builds a JSON body from its arguments, or a
 * query string for reads, and issues a POST or GET through the inherited get, post and setHeader
 * calls. The caller's TextHttpResponseHandler is wrapped in a per-endpoint handler of this package
 * that relays the response back unchanged. Methods taking a token first set it as the
 * Authorization header on this client, so that call must come before get or post. Errors while
 * building a body are printed and swallowed, in which case no request goes out and the caller's
 * handler gets no callback.
 */
package com.talbetor.wescene.api;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every method returns void, so the outcome reaches the caller only through the handler it
 * supplies.
 */
public class UserApiClient extends ApiClients {
	/**
	 * Posts mPassword, mPhone and mCountry as one JSON object; a null argument drops its key,
	 * because JSONObject.put removes the mapping for a null value.
	 */
	public void register(Context context, String mPassword, String mPhone, String mCountry, TextHttpResponseHandler handler) {
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("mPassword", mPassword);
			jsonParams.put("mPhone", mPhone);
			jsonParams.put("mCountry", mCountry);

			// Built without a charset argument, so the body uses StringEntity's default encoding
			// rather than the UTF-8 used by updateBase and the other token methods.
			StringEntity entity = new StringEntity(jsonParams.toString());
			// The content type is set on the entity and is also passed to post as its contentType
			// argument.
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			post(context, "https://www.videoapp.example/api/v1/users/RegisterRequest", entity, "application/json", new RegisterHandler(this, handler));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts mPhone, mSmsMessageSid and mCheckCode under keys of the same names and replies through
	 * a RegisterSubmitHandler.
	 */
	public void submitRegister(Context context, String mSmsMessageSid, String mPhone, String mCheckCode, TextHttpResponseHandler handler) {
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("mPhone", mPhone);
			jsonParams.put("mSmsMessageSid", mSmsMessageSid);
			jsonParams.put("mCheckCode", mCheckCode);

			StringEntity entity = new StringEntity(jsonParams.toString());
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			post(context, "http://www.videoapp.example/api/v1/users/RegisterSubmit", entity, "application/json", new RegisterSubmitHandler(this, handler));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts phone and password without calling setHeader, since this method takes no token; the
	 * reply reaches handler through LogInHandler.
	 */
	public void login(Context context, String mPassword, String mPhone, TextHttpResponseHandler handler) {
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("mPassword", mPassword);
			jsonParams.put("mPhone", mPhone);

			StringEntity entity = new StringEntity(jsonParams.toString());
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			post(context, "https://www.videoapp.example/api/v1/users/LogIn", entity, "application/json", new LogInHandler(this, handler));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts only the phone, so phone "555" gives the body {"mPhone":"555"}; a null phone leaves an
	 * empty object {}.
	 */
	public void requestPasswordReset(Context context, String mPhone, TextHttpResponseHandler handler) {
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("mPhone", mPhone);

			StringEntity entity = new StringEntity(jsonParams.toString());
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			post(context, "http://www.videoapp.example/api/v1/users/FindPasswordStepOne", entity, "application/json", new FindPasswordStepOneHandler(this, handler));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts four keys in one object: mPhone, mSmsMessageSid, mCheckCode and mNewPassword; any null
	 * argument simply omits its key.
	 */
	public void resetPassword(Context context, String mPhone, String mSmsMessageSid, String mCheckCode, String mNewPassword, TextHttpResponseHandler handler) {
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("mPhone", mPhone);
			jsonParams.put("mSmsMessageSid", mSmsMessageSid);
			jsonParams.put("mCheckCode", mCheckCode);
			jsonParams.put("mNewPassword", mNewPassword);

			StringEntity entity = new StringEntity(jsonParams.toString());
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			post(context, "https://www.videoapp.example/api/v1/users/FindPasswordStepTwo", entity, "application/json", new FindPasswordStepTwoHandler(this, handler));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A GET with no body, so there is no Context parameter and no try block, and any exception
	 * from get reaches the caller.
	 */
	public void getUserBase(String token, TextHttpResponseHandler handler) {
		// The token must be set before get runs so that the request carries it.
		setHeader("Authorization", token);
		get("http://www.videoapp.example/api/v1/users/ShowBase", new ShowBaseHandler(this, handler));
	}
	
	/**
	 * The caller chooses the JSON key, e.g. fieldName "k" and fieldText "v" give {"k":"v"}; a null
	 * fieldName makes put throw JSONException, caught below, so nothing is sent.
	 */
	public void updateBase(Context context, String token, String fieldName, String fieldText, TextHttpResponseHandler handler) {
		// Called before the try block, so the header is set on the client even when building the
		// body fails.
		setHeader("Authorization", token);
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put(fieldName, fieldText);
			// The UTF-8 charset keeps non-Latin field text intact in the body.
			StringEntity entity = new StringEntity(jsonParams.toString(), HTTP.UTF_8);
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

			post(context, "http://www.videoapp.example/api/v1/users/UpdateBase", entity, "application/json", new UpdateBaseHandler(this, handler));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts mReported and mReason in a UTF-8 body, authorised by the token header.
	 */
	public void reportUser(Context context, String token, String mReported, String mReason, TextHttpResponseHandler handler) {
		setHeader("Authorization", token);
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("mReported", mReported);
			jsonParams.put("mReason", mReason);
			
			StringEntity entity = new StringEntity(jsonParams.toString(), HTTP.UTF_8);
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			post(context, "http://www.videoapp.example/api/v1/users/reportuser", entity, "application/json", new ReportUserHandler(this, handler));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The page number is concatenated into the query, e.g. pageNum 3 gives mPage=3; there is no
	 * range check, so zero or negative values are sent as they are.
	 */
	public void getPublishedVideos(int pageNum, String token, TextHttpResponseHandler handler) {
		setHeader("Authorization", token);
		get("http://www.videoapp.example/api/v1/users/showpublish?mPage="+pageNum, new ShowPublishHandler(this, handler));
	}
	
	/**
	 * Posts a single mVideoId; the entity has no charset argument, unlike updatePublish.
	 */
	public void deletePublish(Context context, String token, String videoId, TextHttpResponseHandler handler) {
		setHeader("Authorization", token);
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("mVideoId", videoId);
			StringEntity entity = new StringEntity(jsonParams.toString());
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

			post(context, "http://www.videoapp.example/api/v1/users/DelPublish", entity, "application/json", new DeletePublishHandler(this, handler));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts id, title and description together; a null title or description drops that key rather
	 * than sending a JSON null.
	 */
	public void updatePublish(Context context, String token, String videoId, String mTitle, String mDesc, TextHttpResponseHandler handler) {
		setHeader("Authorization", token);
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("mVideoId", videoId);
			jsonParams.put("mTitle", mTitle);
			jsonParams.put("mDesc", mDesc);

			StringEntity entity = new StringEntity(jsonParams.toString(), HTTP.UTF_8);
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			post(context, "http://www.videoapp.example/api/v1/users/UpdatePublish", entity, "application/json", new UpdatePublishHandler(this, handler));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same paging as getPublishedVideos: pageNum is appended to the query string with no bounds
	 * check.
	 */
	public void getFavorites(int pageNum, String token, TextHttpResponseHandler handler) {
		setHeader("Authorization", token);
		get("http://www.videoapp.example/api/v1/users/Favorite?mPage="+pageNum, new FavoriteHandler(this, handler));
	}
	
	/**
	 * Each id becomes its own object in mVideoList, e.g. ["a","b"] gives
	 * {"mVideoList":[{"mVideoId":"a"},{"mVideoId":"b"}]}; an empty list still posts an empty
	 * array.
	 */
	public void deleteFavorites(Context context, String token, List<String> favorites, TextHttpResponseHandler handler) {
		setHeader("Authorization", token);
		// A null favorites list throws inside this try, so no request is sent although the header
		// was already set.
		try {
			JSONObject jsonParams = new JSONObject();
			
			JSONArray videoList = new JSONArray();
			// Index order keeps the list order in the array, and duplicate ids are sent as
			// duplicate entries.
			for(int i=0 ; i<favorites.size() ; i++) {
				JSONObject videoId = new JSONObject();
				videoId.put("mVideoId", favorites.get(i));
				videoList.put(videoId);
			}
			jsonParams.put("mVideoList", videoList);
			StringEntity entity = new StringEntity(jsonParams.toString());
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			
			post(context, "http://www.videoapp.example/api/v1/users/DeleteFavorite", entity, "application/json", new DeleteFavoriteHandler(this, handler));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses POST with mUserId in the body, unlike getUserBase, which uses GET with no body.
	 */
	public void getOtherUser(Context context, String token, String userId, TextHttpResponseHandler handler) {
		setHeader("Authorization", token);
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("mUserId", userId);
			StringEntity entity = new StringEntity(jsonParams.toString(), HTTP.UTF_8);
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			
			post(context, "http://www.videoapp.example/api/v1/users/other", entity, "application/json", new OtherUserHandler(this, handler));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The page number is appended to the query string without validation, as in getFavorites.
	 */
	public void getPartakes(int pageNum, String token, TextHttpResponseHandler handler) {
		setHeader("Authorization", token);
		get("http://www.videoapp.example/api/v1/users/Partake?&mPage="+pageNum, new PartakeHandler(this, handler));
	}
	
	/**
	 * Sends several fields in one request to the same endpoint as updateBase; each map entry
	 * becomes a top-level key, e.g. {a=1, b=2} gives {"a":"1","b":"2"}.
	 */
	public void updateBaseFields(Context context, String token, Map<String,String> fieldInfoMap, TextHttpResponseHandler handler) {
		setHeader("Authorization", token);
		try {
			JSONObject jsonParams = new JSONObject();
			// A null or empty map skips the loop, so an empty object {} is still posted.
			if(fieldInfoMap != null && !fieldInfoMap.isEmpty())
				for(Entry<String, String> e: fieldInfoMap.entrySet())
					jsonParams.put(e.getKey(), e.getValue());
			// Logs the whole body at debug level, including every field value.
			Log.d("UserAPIClient", "jsonParams : "+jsonParams.toString());
			StringEntity entity = new StringEntity(jsonParams.toString(), HTTP.UTF_8);
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));

			post(context, "http://www.videoapp.example/api/v1/users/UpdateBase", entity, "application/json", new UpdateBaseMapHandler(this, handler));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts old, new and confirmation passwords as given; nothing here compares mNewPassword with
	 * ConfirmPassword, so both are sent unchecked.
	 */
	public void changePassword(Context context, String token, String mOldPassword, String mNewPassword, String ConfirmPassword, TextHttpResponseHandler handler) {
		setHeader("Authorization", token);
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("mOldPassword", mOldPassword);
			jsonParams.put("mNewPassword", mNewPassword);
			jsonParams.put("ConfirmPassword", ConfirmPassword);
			
			StringEntity entity = new StringEntity(jsonParams.toString(), HTTP.UTF_8);
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			post(context, "https://www.videoapp.example/api/v1/users/ChangePassword", entity, "application/json", new ChangePasswordHandler(this, handler));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A GET whose only input is the Authorization header; whatever the response says is passed to
	 * handler through CheckTokenHandler.
	 */
	public void checkToken(String token, TextHttpResponseHandler handler) {
		setHeader("Authorization", token);
		get("http://www.videoapp.example/api/v1/users/checkToken", new CheckTokenHandler(this, handler));
	}
	
	/**
	 * Posts the text under mAdvice in a UTF-8 body, authorised by the token header.
	 */
	public void submitAdvice(Context context, String token, String mAdvice, TextHttpResponseHandler handler) {
		setHeader("Authorization", token);
		try {
			JSONObject jsonParams = new JSONObject();
			jsonParams.put("mAdvice", mAdvice);
			
			StringEntity entity = new StringEntity(jsonParams.toString(), HTTP.UTF_8);
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
			
			post(context, "http://www.videoapp.example/api/v1/users/Advice", entity, "application/json", new AdviceHandler(this, handler));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
