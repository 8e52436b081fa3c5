/*
 * Parent of every answer model. The interactors check isSuccess and, on failure, report the first
 * entry of errors.
 */
package com.lannonor.entity.base;

import java.util.ArrayList;

/**
 * Common answer of the backend: {"success": bool, "errors": [{"code": .., "message": ..}]}.
 */
public class BaseErrorEntity {
    private boolean success;
    /**
     * Null when the answer has no errors array.
     */
    private ArrayList<TenantError> errors;

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<TenantError> getErrors() {
        return errors;
    }
}
