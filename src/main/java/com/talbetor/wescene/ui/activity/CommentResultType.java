/*
 * Gson TypeToken subclass. VideoCommentHandler calls getType() on it so that GsonUtil can parse a
 * CommentResult.
 */
package com.talbetor.wescene.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.talbetor.wescene.model.CommentResult;

class CommentResultType extends TypeToken<CommentResult> {

    final VideoCommentHandler handler;

    CommentResultType(VideoCommentHandler handler) {
        this.handler = handler;
    }
}
