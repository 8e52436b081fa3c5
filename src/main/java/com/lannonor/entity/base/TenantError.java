/*
 * One backend error. The interactors pass its message and code to onError(message, code).
 */
package com.lannonor.entity.base;

public class TenantError {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
