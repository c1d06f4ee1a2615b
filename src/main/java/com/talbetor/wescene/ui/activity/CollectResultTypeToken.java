/*
 * A Gson TypeToken subclass whose getType() gives CollectResult, used to parse the favorites list
 * response; the outer handler is only stored.
 */
package com.talbetor.wescene.ui.activity;

import com.talbetor.wescene.model.CollectResult;

class CollectResultTypeToken extends com.google.gson.reflect.TypeToken<CollectResult>{
	
	final FavoriteListResponseHandler outer;
	CollectResultTypeToken(FavoriteListResponseHandler outer){
		this.outer = outer;
	}
	
}
