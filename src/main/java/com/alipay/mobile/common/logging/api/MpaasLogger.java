/*
 * Records one behavior event by seed ID, business type and parameters.
 */
package com.alipay.mobile.common.logging.api;

import java.util.Map;

/**
 * mPaaS 客户端行为日志
 */
public interface MpaasLogger {
    void behavior(String seedId, BizType bizType, Map<String, String> params);
}
