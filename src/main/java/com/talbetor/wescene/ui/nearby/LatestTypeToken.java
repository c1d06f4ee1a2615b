package com.talbetor.wescene.ui.nearby;

import com.talbetor.wescene.model.LatestListResult;

/**
 * LatestResponseHandler passes its b() result to GsonUtil.fromJson for LatestListResult.
 */
class LatestTypeToken extends com.google.gson.b.a<LatestListResult> {
    final LatestResponseHandler callback;

    LatestTypeToken(LatestResponseHandler callback) {
        this.callback = callback;
    }
}
