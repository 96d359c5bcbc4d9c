/*
 * Five constants whose ordinal() values 0 to 4 follow declaration order.
 */
package com.zendatia.mobile.android.binding.generated;

public enum ToolbarButtonMode
{
    MENU,
    BACK,
    TITLE_ONLY,
    HIDDEN,
    CLOSE,
}
