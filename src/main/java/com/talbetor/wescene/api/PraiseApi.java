/*
 * Posts a praise for one comment: the session token goes into the Authorization header of the
 * shared clients, the comment id into a JSON body, and the reply reaches the caller's handler
 * through PraiseResponseHandler.
 */
package com.talbetor.wescene.api;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

public class PraiseApi extends ApiClients{
    public void praiseComment(Context context, String sessionToken, String commentId, TextHttpResponseHandler handler) {
        //---------------------------set headers---------------------------------------
        setHeader("Authorization", sessionToken);

        //---------------------------set params--------------------------------------
        try {
            JSONObject json = new JSONObject();
            json.put("mCommentId", commentId);
            StringEntity entity = new StringEntity(json.toString());
            entity.setContentType(new BasicHeader("Content-Type","application/json"));

            post(context, "https://www.app-server.example/api/v1/comments/Praise", entity, "application/json", new PraiseResponseHandler(this, handler));

        } catch (Exception e) {
            // Any exception while building the body or sending is only printed here; nothing
            // reports it to the caller's handler.
            e.printStackTrace();
        }
    }

}
