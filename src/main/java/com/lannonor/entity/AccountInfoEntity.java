/*
 * Gson model of the getAccountInfoByToken answer: the common success and errors fields plus a data
 * object, read through getters only.
 */
package com.lannonor.entity;

import com.lannonor.entity.base.BaseErrorEntity;

public class AccountInfoEntity extends BaseErrorEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Object under data in the JSON; a field missing from the answer stays null.
     */
    public static class DataBean {
        private String accountId;
        private String tokenStatus;

        public String getAccountId() {
            return accountId;
        }

        public String getTokenStatus() {
            return tokenStatus;
        }
    }
}
