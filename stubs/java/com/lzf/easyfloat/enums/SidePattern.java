// Stand-in for EasyFloat's SidePattern (library not available here): where a float snaps on drag end.
package com.lzf.easyfloat.enums;

public enum SidePattern {
    /** Left edge. */
    LEFT,
    /** Right edge. */
    RIGHT,
    /** The nearer of the left and right edges. */
    RESULT_HORIZONTAL
}
