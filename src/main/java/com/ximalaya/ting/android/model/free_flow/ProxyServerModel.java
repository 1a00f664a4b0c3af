package com.ximalaya.ting.android.model.free_flow;

/**
 * 免流量代理服务器的信息
 */
public class ProxyServerModel {
}
