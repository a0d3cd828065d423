/*
 * Calls a method looked up by class and name, private or static; only methods declared on that
 * class are found, and errors reach the caller.
 */
package com.alipay.mobile.common.logging.util;

import java.lang.reflect.Method;

public class ReflectUtil {
    /**
     * 反射调用方法，receiver为null时调用静态方法
     */
    public static Object invokeMethod(String className, String methodName, Class<?>[] types, Object receiver,
                                      Object[] args) throws Exception {
        Method method = Class.forName(className).getDeclaredMethod(methodName, types);
        method.setAccessible(true);
        return method.invoke(receiver, args);
    }
}
