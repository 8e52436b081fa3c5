/*
 * Lays the call's video surfaces out as a grid sized to the container: initViewContainer picks
 * columns and tile height and hands the uids to one VideoViewAdapter that is reused, so mute marks
 * survive later calls.
 */
package com.dalvavan.mvp.ui.activity.agora.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavan.mvp.ui.activity.agora.model.UserStatusData;

import java.util.HashMap;

/**
 * The call's main area: one tile per uid given to initViewContainer, filling the container.
 */
public class GridVideoViewContainer extends RecyclerView {

    private VideoViewAdapter mAdapter;

    public GridVideoViewContainer(Context context) {
        super(context);
    }

    public GridVideoViewContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GridVideoViewContainer(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call adds another touch listener; earlier ones stay, so calling twice reports each tap
     * twice.
     */
    public void setItemEventHandler(RecyclerItemClickListener.OnItemClickListener listener) {
        addOnItemTouchListener(new RecyclerItemClickListener(getContext(), listener));
    }

    /**
     * Shows exactly the uids of the map, localUid first: one column for up to two users in
     * portrait (two in landscape), then two columns (three in landscape).
     */
    public void initViewContainer(Context context, int localUid, HashMap<Integer, SurfaceView> uids, boolean isLandscape) {
        if (mAdapter == null) {
            mAdapter = new VideoViewAdapter(context);
        }
        int count = uids.size();
        // Examples: 2 users in portrait give 1 column, 2 in landscape 2 columns, 3 in portrait 2
        // columns, 5 in landscape 3 columns.
        int columns = count <= 2 ? (isLandscape && count == 2 ? 2 : 1) : (isLandscape ? 3 : 2);
        // Ceiling division with at least one row: 3 users in 2 columns give 2 rows, 0 users give
        // 1.
        int rows = Math.max(1, (count + columns - 1) / columns);
        mAdapter.setItemSize(ViewGroup.LayoutParams.MATCH_PARENT,
                getHeight() > 0 ? getHeight() / rows : ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutManager(new GridLayoutManager(context, columns));
        if (getAdapter() != mAdapter) {
            setAdapter(mAdapter);
        }
        // A null skip keeps every uid; null status and volume leave the earlier marks in place.
        mAdapter.setUsers(uids, localUid, null, null, null);
    }

    /**
     * Updates the marks of the tiles shown; which uids are shown changes only through
     * initViewContainer.
     */
    public void notifyUiChanged(HashMap<Integer, SurfaceView> uids, int localUid, HashMap<Integer, Integer> status, HashMap<Integer, Integer> volume) {
        // Does nothing before the first initViewContainer; uids and localUid are not read.
        if (mAdapter != null) {
            mAdapter.applyChanges(status, volume);
        }
    }

    /**
     * Needs initViewContainer first, since the adapter is created there.
     */
    public UserStatusData getItem(int position) {
        return mAdapter.getItem(position);
    }
}
