/*
 * Shows one welcome page whose image, title and description come from resource ids given to the
 * constructor. The title is hidden when the region is China and its string resolves to empty. Any
 * exception while filling in the views finishes the current activity and starts WelcomeActivity.
 */
package com.dalverex.h2.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverex.h2.H2Application;
import com.dalverex.h2.WelcomeActivity;
import com.dalverex.h2.region.Region;
import com.dalverex.h2.region.ServerConfig;
import com.dalverex.h2.util.H2Utils;
import com.evvezo.cn.android.h2syncapp.R;

/**
 * The resource ids live in fields, not arguments, so a copy recreated by the system through the
 * empty constructor has every id at zero.
 */
@SuppressLint("ValidFragment")
public class ImageAndTextFragment extends Fragment {
    private int imageRes;
    private int descriptionRes;
    private int titleRes;
    private boolean enabled;
    public ImageAndTextFragment() {
        
    }
    
    public ImageAndTextFragment(int imageRes, int descriptionRes, int titleRes, boolean enabled){
        super();
        this.imageRes = imageRes;
        this.descriptionRes = descriptionRes;
        this.titleRes = titleRes;
        this.enabled = enabled;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_welcome_page, null);
        try{
	        TextView title = (TextView) view.findViewById(R.id.title);
	        H2Utils.setRegularFontAndColor(title, R.color.welcome_title_text_color);
	        // An empty title text counts only in the China region; elsewhere the id is set even
	        // when its text is empty.
	        if (ServerConfig.region == Region.CHINA && H2Application.getInstance().getString(titleRes).equals("")){
	            title.setVisibility(View.GONE);
	        }else{
	            title.setText(titleRes);
	        }
	        TextView description = (TextView) view.findViewById(R.id.description);
	        H2Utils.setRegularFontAndColor(description, R.color.welcome_description_text_color);
	        description.setText(descriptionRes);
	        ImageView imageView = (ImageView) view.findViewById(R.id.image);
	        imageView.setImageResource(imageRes);
        } catch (Exception ex) {
            // Recovery path: the current activity is finished and WelcomeActivity starts fresh;
            // the view is still returned.
            Intent i = new Intent(getActivity(),WelcomeActivity.class);
            getActivity().finish();
            startActivity(i);
        }
        return view;
    }
}
