/*
 * Gson model of the getApolloConfig answer; SplashActivity copies each map entry into preferences.
 */
package com.lannonor.entity;

import com.lannonor.entity.base.BaseErrorEntity;

import java.util.Map;

/**
 * data holds the config entries by name.
 */
public class ApolloConfigEntity extends BaseErrorEntity {
    private Map<String, String> data;

    public Map<String, String> getData() {
        return data;
    }
}
