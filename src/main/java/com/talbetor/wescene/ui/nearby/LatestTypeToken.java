package com.talbetor.wescene.ui.nearby;

import com.talbetor.wescene.model.LatestListResult;

/**
 * LatestResponseHandler passes its getType() result to GsonUtil.fromJson for LatestListResult.
 */
class LatestTypeToken extends com.google.gson.reflect.TypeToken<LatestListResult> {
    final LatestResponseHandler callback;

    LatestTypeToken(LatestResponseHandler callback) {
        this.callback = callback;
    }
}
