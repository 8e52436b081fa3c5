/*
 * Adapter for the row of small fixed-size tiles; it leaves out the uid shown large and rebuilds
 * its list whenever notifyUiChanged names the excepted uid.
 */
package com.dalvavan.mvp.ui.activity.agora.view;

import android.content.Context;
import android.view.SurfaceView;

import java.util.HashMap;

/**
 * The dock of small tiles: every uid except the one shown big (the excepted uid).
 */
public class SmallVideoViewAdapter extends VideoViewAdapter {

    private int mLocalUid;
    private int mExceptedUid;

    public SmallVideoViewAdapter(Context context, int localUid, int exceptedUid, HashMap<Integer, SurfaceView> uids) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // 96 by 128 dp converted to pixels: at density 2.0 that is 192 by 256.
        setItemSize((int) (96 * density), (int) (128 * density));
        mLocalUid = localUid;
        mExceptedUid = exceptedUid;
        setUsers(uids, localUid, exceptedUid, null, null);
    }

    /**
     * Takes effect at the next notifyUiChanged, which rebuilds the list with it.
     */
    public void setLocalUid(int uid) {
        mLocalUid = uid;
    }

    public void notifyUiChanged(HashMap<Integer, SurfaceView> uids, int exceptedUid, HashMap<Integer, Integer> status, HashMap<Integer, Integer> volume) {
        mExceptedUid = exceptedUid;
        setUsers(uids, mLocalUid, exceptedUid, status, volume);
    }

    public int getExceptedUid() {
        return mExceptedUid;
    }
}
