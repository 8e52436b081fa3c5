/*
 * Keeps a list of tiles built from a uid-to-surface map and draws each as a frame holding the
 * surface with a text label. setUsers rebuilds the list, applyChanges merges statuses into a map
 * kept across rebuilds and replaces volumes, and both end in a full rebind.
 */
package com.dalvavan.mvp.ui.activity.agora.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavan.mvp.ui.activity.agora.model.UserStatusData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Tiles of video surfaces, the local uid first. Each uid's status (video or audio muted) is kept
 * across rebuilds; volumes are those of the latest report.
 */
class VideoViewAdapter extends RecyclerView.Adapter<VideoViewAdapter.VideoHolder> {

    protected final Context mContext;
    protected final ArrayList<UserStatusData> mUsers = new ArrayList<>();
    /**
     * Non-default statuses by uid; survives setUsers, so a uid that leaves and returns keeps its
     * mark.
     */
    private final HashMap<Integer, Integer> mStatus = new HashMap<>();
    /**
     * Replaced whole by each volume report, so a uid missing from the latest report reads as 0.
     */
    private HashMap<Integer, Integer> mVolume = new HashMap<>();
    /**
     * Both start as MATCH_PARENT and apply at the next bind.
     */
    private int mItemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int mItemHeight = ViewGroup.LayoutParams.MATCH_PARENT;

    VideoViewAdapter(Context context) {
        mContext = context;
    }

    void setItemSize(int width, int height) {
        mItemWidth = width;
        mItemHeight = height;
    }

    /**
     * Rebuilds the tiles from uids, leaving out skipUid when it is not null, then applies the
     * status and volume changes.
     */
    void setUsers(HashMap<Integer, SurfaceView> uids, int localUid, Integer skipUid,
                  HashMap<Integer, Integer> status, HashMap<Integer, Integer> volume) {
        mUsers.clear();
        // The local tile goes first; HashMap order is unspecified, so the other tiles can come in
        // any order. Example: uids {0, 5, 7}, local 0 and skip 5 give tile 0 then tile 7.
        if (uids.containsKey(localUid) && (skipUid == null || skipUid != localUid)) {
            mUsers.add(new UserStatusData(localUid, uids.get(localUid), UserStatusData.DEFAULT_STATUS, 0));
        }
        for (Map.Entry<Integer, SurfaceView> entry : uids.entrySet()) {
            int uid = entry.getKey();
            if (uid != localUid && (skipUid == null || skipUid != uid)) {
                mUsers.add(new UserStatusData(uid, entry.getValue(), UserStatusData.DEFAULT_STATUS, 0));
            }
        }
        applyChanges(status, volume);
    }

    /**
     * Status 0 clears a uid's mark; a volume report replaces the previous one.
     */
    void applyChanges(HashMap<Integer, Integer> status, HashMap<Integer, Integer> volume) {
        if (status != null) {
            for (Map.Entry<Integer, Integer> entry : status.entrySet()) {
                // A null or DEFAULT_STATUS value drops the mark: {5: 1} followed by {5: 0} leaves
                // uid 5 unmarked.
                if (entry.getValue() == null || entry.getValue() == UserStatusData.DEFAULT_STATUS) {
                    mStatus.remove(entry.getKey());
                } else {
                    mStatus.put(entry.getKey(), entry.getValue());
                }
            }
        }
        if (volume != null) {
            // Copied, so later edits to the caller's map do not change the tiles.
            mVolume = new HashMap<>(volume);
        }
        // Every tile is refreshed, not only the uids named in this call's maps.
        for (UserStatusData user : mUsers) {
            Integer s = mStatus.get(user.mUid);
            Integer v = mVolume.get(user.mUid);
            user.mStatus = s == null ? UserStatusData.DEFAULT_STATUS : s;
            user.mVolume = v == null ? 0 : v;
        }
        notifyDataSetChanged();
    }

    UserStatusData getItem(int position) {
        return mUsers.get(position);
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The video frame fills the tile and the label sits at its bottom start, drawn above the
        // video because it is added later.
        FrameLayout root = new FrameLayout(mContext);
        FrameLayout video = new FrameLayout(mContext);
        root.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView label = new TextView(mContext);
        label.setTextColor(Color.WHITE);
        root.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        return new VideoHolder(root, video, label);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        // Set on every bind, so a new item size reaches recycled tiles.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(mItemWidth, mItemHeight));
        UserStatusData user = mUsers.get(position);
        // Clears the surface a recycled holder showed for another uid.
        holder.video.removeAllViews();
        if (user.mView != null) {
            VideoViewAdapterUtil.stripView(user.mView);
            // INVISIBLE keeps the surface's place in the tile while video is muted.
            user.mView.setVisibility(user.mStatus == UserStatusData.VIDEO_MUTED ? View.INVISIBLE : View.VISIBLE);
            holder.video.addView(user.mView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Label priority: audio muted, then video muted, then speaking when volume is above 0,
        // else empty.
        if (user.mStatus == UserStatusData.AUDIO_MUTED) {
            holder.label.setText("静音");
        } else if (user.mStatus == UserStatusData.VIDEO_MUTED) {
            holder.label.setText("视频已关闭");
        } else if (user.mVolume > 0) {
            holder.label.setText("讲话中");
        } else {
            holder.label.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    @Override
    public long getItemId(int position) {
        // Maps the int uid to its unsigned value, so ids are never negative: uid -1 gives
        // 4294967295.
        return mUsers.get(position).mUid & 0xFFFFFFFFL;
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        final FrameLayout video;
        final TextView label;

        VideoHolder(View itemView, FrameLayout video, TextView label) {
            super(itemView);
            this.video = video;
            this.label = label;
        }
    }
}
