/*
 * Subclasses MeizuPushReceiver with no additions, behaving exactly like its parent.
 */
package com.dalvavan.push;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MfrMzMessageReceiver extends MeizuPushReceiver {
}
