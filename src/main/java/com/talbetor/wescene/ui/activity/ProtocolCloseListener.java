/*
 * Click listener that closes the service agreement screen on any click, whatever view it is set
 * on.
 */
package com.talbetor.wescene.ui.activity;

import android.view.View;

/**
 * 服务协议关闭监听类
 */
class ProtocolCloseListener implements View.OnClickListener{

    final ProtocolActivity activity;

    ProtocolCloseListener(ProtocolActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.finish();

    }

}
