/*
 * Immutable pair of an action name and a page number, fixed at construction; it has no getters.
 */
package com.dalvavan.mvp.entity.actionEntity;

/**
 * Page sync message: the action and the 1-based page shown.
 */
public class RtmPageEntity {
    private String action;
    private int page;

    public RtmPageEntity(String action, int page) {
        this.action = action;
        this.page = page;
    }
}
