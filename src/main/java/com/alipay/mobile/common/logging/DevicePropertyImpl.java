/*
 * Supplies device details straight from android.os.Build: the brand, and the display build string
 * reported as ROM version.
 */
package com.alipay.mobile.common.logging;

import android.content.Context;
import android.os.Build;

import com.alipay.mobile.common.logging.api.DeviceProperty;

public class DevicePropertyImpl implements DeviceProperty {
    public DevicePropertyImpl(Context context) {
    }

    @Override
    public String getBrandName() {
        return Build.BRAND;
    }

    @Override
    public String getRomVersion() {
        return Build.DISPLAY;
    }
}
