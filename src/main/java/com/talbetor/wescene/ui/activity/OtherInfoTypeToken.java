/*
 * Gson type token for OtherInfoResult, whose getType the home page info handler passes to GsonUtil
 * so the JSON reply is parsed as that type.
 */
package com.talbetor.wescene.ui.activity;

import com.talbetor.wescene.model.OtherInfoResult;

/**
 * 他人信息类型
 */
class OtherInfoTypeToken extends com.google.gson.reflect.TypeToken<OtherInfoResult> {

    final OthersHomePageInfoResponseHandler owner;

    OtherInfoTypeToken(OthersHomePageInfoResponseHandler owner) {

        this.owner = owner;
    }
}
