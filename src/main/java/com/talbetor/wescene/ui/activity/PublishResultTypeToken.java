/*
 * Subclassing Gson's TypeToken keeps PublishResult as the generic type, so getType() gives the
 * target type that PublishListResponseHandler passes to GsonUtil.fromJson.
 */
package com.talbetor.wescene.ui.activity;

import com.talbetor.wescene.model.PublishResult;

class PublishResultTypeToken extends com.google.gson.reflect.TypeToken<PublishResult> {
    final PublishListResponseHandler outer;

    PublishResultTypeToken(PublishListResponseHandler handler){
        this.outer = handler;
    }
}
