/*
 * Holds one error code constant, 3, for the no-connection case.
 */
package com.dalvavan.mvp.ui.activity.agora.model;

public class AppError {
    public static final int NO_CONNECTION_ERROR = 3;
}
