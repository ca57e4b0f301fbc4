/*
 * Result of the VIP query: just whether the user is a VIP.
 */
package com.xy.common.xysdk.data;

public class Vip {
    public boolean isVip;
}
