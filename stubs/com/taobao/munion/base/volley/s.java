/*
 * Stand-in for the ad SDK's network error type (com.taobao.munion, not served by any registry;
 * the SDK ships it under this short name).
 */
package com.taobao.munion.base.volley;

public class s extends Exception {
}
