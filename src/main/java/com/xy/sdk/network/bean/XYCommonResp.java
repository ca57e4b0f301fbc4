/*
 * Shell-package name for the SDK's generic response type; it adds nothing.
 */
package com.xy.sdk.network.bean;

public class XYCommonResp<T> extends com.xy.common.xysdk.data.XYCommonResp<T> {
}
