/*
 * Immutable event holding one login flag, set in the constructor and read through isLogin.
 */
package com.dalvavan.event;

/**
 * Posted when the login state changes: true after a login, false when it became invalid.
 */
public class LoginSuccessEvent {
    boolean isLogin;

    public LoginSuccessEvent(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }
}
