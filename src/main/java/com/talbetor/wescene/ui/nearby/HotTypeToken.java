package com.talbetor.wescene.ui.nearby;

import com.talbetor.wescene.model.HotListResult;

/**
 * HotResponseHandler passes its getType() result to GsonUtil.fromJson for HotListResult.
 */
class HotTypeToken extends com.google.gson.reflect.TypeToken<HotListResult> {
    final HotResponseHandler callback;

    HotTypeToken(HotResponseHandler callback) {
        this.callback = callback;
    }
}
