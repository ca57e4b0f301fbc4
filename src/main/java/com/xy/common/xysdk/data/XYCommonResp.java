/*
 * Server reply envelope; a reply succeeds only when errNo is exactly "0".
 */
package com.xy.common.xysdk.data;

public class XYCommonResp<T> {
    public String errNo;
    public String msg;
    public T result;

    public boolean isSuccess() {
        return "0".equals(errNo);
    }
}
