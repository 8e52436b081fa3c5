/*
 * Inflates a layout holding one TextureView and exposes that view so the call screen can render
 * into it.
 */
package com.dalvavan.mvp.ui.activity.agora.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalvavan.R;

/**
 * Page 2 of the group call: one full-size view for the researcher's video.
 */
public class SurfaceViewFragment extends Fragment {

    private TextureView mTextureView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_surface_view, container, false);
        // Looked up once here, so getTextureView needs no search of the hierarchy.
        mTextureView = view.findViewById(R.id.texture_view);
        return view;
    }

    /**
     * Null until the page's view is created.
     */
    public TextureView getTextureView() {
        return mTextureView;
    }
}
