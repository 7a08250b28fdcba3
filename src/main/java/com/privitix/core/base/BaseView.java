package com.privitix.core.base;

/**
 * 视图标记接口
 */
public interface BaseView {
}
