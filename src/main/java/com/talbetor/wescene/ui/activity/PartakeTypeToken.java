/*
 * Subclassing Gson's TypeToken makes getType() return PartakeResult for deserialising. The
 * instance also holds the callback that created it.
 */
package com.talbetor.wescene.ui.activity;

import com.talbetor.wescene.model.PartakeResult;

class PartakeTypeToken extends com.google.gson.reflect.TypeToken<PartakeResult> {

    final PartakeCallback partakeCallback;

    PartakeTypeToken(PartakeCallback partakeCallback) {
        this.partakeCallback = partakeCallback;
    }
}
