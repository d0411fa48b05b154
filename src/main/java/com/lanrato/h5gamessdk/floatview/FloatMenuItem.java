/*
 * Public static index constants for the sortable float menu entries, numbered 4 to 8. They are not
 * final, so they can be reassigned at runtime.
 */
package com.lanrato.h5gamessdk.floatview;

/**
 * 浮窗菜单项的位置：1 为礼包，2 为新闻，可排序的菜单项从 4 开始，初始化时按后台的 sort 重排
 */
public class FloatMenuItem {
    public static int FLOAT_MENU_INDEX_FULI = 4;
    public static int FLOAT_MENU_INDEX_WX = 5;
    public static int FLOAT_MENU_INDEX_BBS = 6;
    public static int FLOAT_MENU_INDEX_ACTIVE = 7;
    public static int FLOAT_MENU_INDEX_DOWNLOAD = 8;
}
