/*
 * Gson TypeToken subclass that captures SearchListResult as the target type for
 * SearchResponseHandler's parsing.
 */
package com.talbetor.wescene.ui.activity;

import com.google.gson.reflect.TypeToken;
import com.talbetor.wescene.model.SearchListResult;

class SearchResultTypeToken extends TypeToken<SearchListResult> {

	final SearchResponseHandler outer;
	
	SearchResultTypeToken(SearchResponseHandler outer) {
		this.outer = outer;
	}
	
}
