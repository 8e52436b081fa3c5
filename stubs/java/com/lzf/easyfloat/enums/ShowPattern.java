// Stand-in for EasyFloat's ShowPattern (library not available here). Floats live in the activity's
// content, so FOREGROUND (shown while the activity is) is the only behaviour.
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    FOREGROUND
}
