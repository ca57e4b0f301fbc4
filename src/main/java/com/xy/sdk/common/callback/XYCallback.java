/*
 * Callback pair: a request code plus either a result Bundle or a failure message.
 */
package com.xy.sdk.common.callback;

import android.os.Bundle;

public interface XYCallback {
    void onSuccess(int requestCode, Bundle response);

    void onFail(int requestCode, String msg);
}
