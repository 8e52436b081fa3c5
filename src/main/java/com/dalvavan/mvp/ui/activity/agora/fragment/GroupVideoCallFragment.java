/*
 * Manages the tile grid for a group video call, keeping one VideoModel per uid in mVideoModels,
 * the list the adapter shares. After the view is created it asks for video recording permission.
 * If granted, it adds the local preview once and has the host activity fetch a token and join the
 * channel; if refused, it finishes the activity. The host then calls onUserJoined, onUserLeave,
 * setVideoMuteByUid and updateRemoteVideo, which find entries by uid. The host must be a
 * NewGroupVideoCallActivity, because each engine call casts it to that type.
 */
package com.dalvavan.mvp.ui.activity.agora.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.lannonor.utils.AppUtils;
import com.lannonor.utils.PermissionType;
import com.lannonor.utils.PermissionUtils;
import com.dalvavan.R;
import com.dalvavan.mvp.ui.activity.agora.NewGroupVideoCallActivity;
import com.dalvavan.mvp.ui.activity.agora.adapter.VideoCallRvAdapter;
import com.dalvavan.mvp.ui.activity.agora.model.VideoModel;

import io.agora.rtc2.video.VideoCanvas;

import java.util.ArrayList;

/**
 * Shows one grid tile per entry in mVideoModels. The local preview uses uid 0, and remote users
 * use their own uid.
 */
public class GroupVideoCallFragment extends Fragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Owned here and passed by reference to the adapter. Changes appear on screen only after
     * notifyDataSetChanged.
     */
    private ArrayList<VideoModel> mVideoModels = new ArrayList<>();
    /**
     * Like mVideoModels, this survives view recreation, so a later onViewCreated does not add a
     * second local tile.
     */
    private boolean isAddLocal = false;
    private VideoCallRvAdapter mVideoCallRvAdapter;
    public GroupVideoCallFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_video, container, false);
        ButterKnife.bind(this, view);
        return view;
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NewGroupVideoCallActivity activity = ((NewGroupVideoCallActivity) requireActivity());

        mVideoCallRvAdapter = new VideoCallRvAdapter(mVideoModels, activity);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        // Adds the spacing decoration only once, since each added decoration adds its spacing
        // again.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(
                new GridSpacingItemDecoration(3,
                    getResources().getDimensionPixelOffset(R.dimen.dp_10), true));
        }
        recyclerView.setAdapter(mVideoCallRvAdapter);

        PermissionUtils.checkRequestPermissionsV2(getActivity(), PermissionUtils.getRecordVideoPermission(), PermissionType.TYPE_RECORD_VIDEO, new RxPermissions(this), new PermissionUtils.OnPermissionResultListener() {
            @Override
            public void allow() {
                Log.i("AGORA_RTM","permission grant");

                // Camera permission is checked on its own. Without it there is no local tile, but
                // the join below still runs.
                if(!isAddLocal && ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
                    isAddLocal = true;
                    initLocalVideo();
                }
                // Runs on every grant, even when the local tile already exists.
                activity.getTokenAndJoinChannel(activity.rtcEngine(), AppUtils.getSubjectId(requireActivity()), AppUtils.getRtcChannelId(requireActivity()));

            }

            @Override
            public void cancel() {
                activity.finish();
            }
        });
    }

    /**
     * 设置本地视频
     */
    private void initLocalVideo() {
        NewGroupVideoCallActivity activity = ((NewGroupVideoCallActivity) requireActivity());

        SurfaceView localView = new SurfaceView(requireActivity());
        // The local canvas is bound before startPreview, so the preview renders into this surface.
        // The media overlay flag puts it above other regular surfaces in the window.
        activity.rtcEngine().setupLocalVideo(new VideoCanvas(localView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        localView.setZOrderMediaOverlay(true);
        activity.rtcEngine().startPreview();

        // The local entry always uses uid 0 and starts unmuted.
        mVideoModels.add(new VideoModel(0, localView,false));
        mVideoCallRvAdapter.notifyDataSetChanged();
    }

    public void onUserJoined(int uid) {
        NewGroupVideoCallActivity activity = ((NewGroupVideoCallActivity) requireActivity());
        // A repeated join for a known uid is ignored, so each uid has at most one tile.
        if (!isExist(uid)) {
            SurfaceView remoteView = new SurfaceView(activity);
            // Remote surfaces stay at the default layer, below the local overlay.
            remoteView.setZOrderOnTop(false);
            remoteView.setZOrderMediaOverlay(false);
            activity.rtcEngine().setupRemoteVideo(new VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
            mVideoModels.add(new VideoModel(uid, remoteView,false));
            mVideoCallRvAdapter.notifyDataSetChanged();
        }

    }

    public void onUserLeave(int uid) {
        for (VideoModel item : mVideoModels){
            if(item.getUid() == uid){
                // Returns right after removing, which avoids a ConcurrentModificationException
                // from the for-each iterator. Only the first match is removed, and an unknown uid
                // changes nothing.
                mVideoModels.remove(item);
                mVideoCallRvAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Updates only the first entry with this uid and ignores unknown uids. The whole grid is
     * rebound, not just that tile.
     */
    public void setVideoMuteByUid(int uid,boolean mute){
        for (VideoModel item : mVideoModels){
            if(item.getUid() == uid){
                item.setMuted(mute);
                mVideoCallRvAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * 判断uid 的SurfaceView 是否已经显示连接
     */
    private boolean isExist(int uid) {
        for (VideoModel item : mVideoModels){
            if(item.getUid() == uid){
                return true;
            }
        }
        return false;
    }


    /**
     * Binds the engine's remote canvas for this uid again to its existing surface, without
     * creating a tile. If no entry matches, nothing happens.
     */
    public void updateRemoteVideo(int uid){
        if(!mVideoModels.isEmpty()){
            NewGroupVideoCallActivity activity = ((NewGroupVideoCallActivity) requireActivity());
            for (VideoModel item : mVideoModels){
                if(item.getUid() == uid){
                    SurfaceView surfaceView = item.getSurfaceView();
                    activity.rtcEngine().setupRemoteVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
                }
            }
        }
    }



}
