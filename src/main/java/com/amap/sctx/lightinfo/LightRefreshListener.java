package com.amap.sctx.lightinfo;

/**
 * 红绿灯更新
 *
 */
public abstract interface LightRefreshListener {

  /**
   * 刷新
   */
  void onRefresh();
}
