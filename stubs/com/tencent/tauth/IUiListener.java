// Stand-in for the Tencent QQ open SDK callback com.tencent.tauth.IUiListener. The QQ share and sign-in
// service is not served here.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
