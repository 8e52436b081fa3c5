/*
 * Backs a RecyclerView grid with a list of VideoModel entries, one tile per entry. Binding a tile
 * puts that entry's SurfaceView inside the tile's container and shows the muted icon when the
 * entry is muted. The list is stored by reference, not copied, so the owner changes it directly
 * and must call a notify method before the grid reflects the change.
 */
package com.dalvavan.mvp.ui.activity.agora.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavan.R;
import com.dalvavan.mvp.ui.activity.agora.model.VideoModel;
import com.dalvavan.mvp.ui.activity.agora.view.VideoViewAdapterUtil;

import java.util.ArrayList;

public class VideoCallRvAdapter extends RecyclerView.Adapter<VideoCallRvAdapter.VideoCallHolder> {

    /**
     * This is the same list the caller passed in, and getData returns that same reference, so any
     * change to it also changes what the adapter draws.
     */
    private ArrayList<VideoModel> mVideoModels;
    private Context mContext;

    public VideoCallRvAdapter(ArrayList<VideoModel> videoModels, Context context) {
        this.mVideoModels = videoModels;
        this.mContext = context;
    }

    public ArrayList<VideoModel> getData() {
        return mVideoModels;
    }

    @NonNull
    @Override
    public VideoCallHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.video_item_layout,parent,false);
        return new VideoCallHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoCallHolder holder, int position) {
        // Android's addView throws if the child already has a parent, so the surface is stripped
        // from any earlier tile before it is attached here, in place of the surface this recycled
        // tile showed before.
        VideoViewAdapterUtil.stripView(mVideoModels.get(position).getSurfaceView());
        // Clears any surface a recycled tile still holds, so a tile never shows two streams at
        // once.
        holder.cornerItemView.removeAllViews();
        holder.cornerItemView.addView(mVideoModels.get(position).getSurfaceView());
        // Visibility is set in both directions because a recycled holder keeps the icon state of
        // the position it showed before.
        holder.ivMuted.setVisibility(mVideoModels.get(position).isMuted() ? View.VISIBLE : View.GONE);

    }

    @Override
    public int getItemCount() {
        return mVideoModels.size();
    }

    /**
     * Looks up the container and the muted icon once per created view, so binding only reuses
     * these references.
     */
    public static class VideoCallHolder extends RecyclerView.ViewHolder {
        public RelativeLayout cornerItemView;
        public ImageView ivMuted;
        public VideoCallHolder(@NonNull View itemView) {
            super(itemView);
            cornerItemView = itemView.findViewById(R.id.cornerItemView);
            ivMuted = itemView.findViewById(R.id.ivMuted);
        }
    }
}
