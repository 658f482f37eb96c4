/*
 * Stand-in for the QQ sign-in SDK (not served): the listener that a login answers.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
