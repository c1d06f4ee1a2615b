package com.talbetor.wescene.ui.nearby;

import com.talbetor.wescene.model.HotListResult;

/**
 * HotResponseHandler passes its b() result to GsonUtil.fromJson for HotListResult.
 */
class HotTypeToken extends com.google.gson.b.a<HotListResult> {
    final HotResponseHandler callback;

    HotTypeToken(HotResponseHandler callback) {
        this.callback = callback;
    }
}
