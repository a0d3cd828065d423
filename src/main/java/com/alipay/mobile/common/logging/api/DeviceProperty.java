/*
 * Device facts read when filling crash head info: brand and ROM version.
 */
package com.alipay.mobile.common.logging.api;

/**
 * 设备信息
 */
public interface DeviceProperty {
    String getBrandName();

    String getRomVersion();
}
