package com.alipay.fulllink.msg;

/**
 * 全链路字段信息，仅作native事务接口的参数类型
 */
public class FieldInfo {
}
