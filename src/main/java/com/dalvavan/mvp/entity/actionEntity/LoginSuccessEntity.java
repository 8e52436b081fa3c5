/*
 * Read-only shape of the loginSuccess action; nothing here assigns the fields, so they hold
 * whatever the deserializer put in, null when absent.
 */
package com.dalvavan.mvp.entity.actionEntity;

/**
 * The page's loginSuccess action: {"action": "loginSuccess", "data": {"token": ..}}.
 */
public class LoginSuccessEntity {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
