/*
 * Fragment whose whole view is a new ImageView that uses the backgroundRes drawable as its
 * background.
 */
package com.dalverex.h2.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageFragment extends Fragment {
    private int backgroundRes;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        ImageView imageView = new ImageView(getActivity());
        // Set as background, not as image source, so the drawable is stretched to the view's
        // bounds.
        imageView.setBackgroundResource(backgroundRes);
        return imageView;
    }
}
