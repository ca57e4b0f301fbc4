/*
 * Reports how a payment ended: a completion message or an error result.
 */
package com.xy.common.xysdk.ui;

public interface XYPayCallback {
    void onPayComplete(String msg);

    void onPayError(String result);
}
