/*
 * Callback contract with two outcomes, confirm or cancel, neither carrying data.
 */
package com.dalvavan.utils;

public interface ConfirmListener {
    public void onConfirm();
    public void onCancel();
}
