/*
 * Shows one main banner image in an ImageView. getInstance stores name, id and image in the
 * arguments, but only image is read, in onCreate. onCreateView then loads it with Glide after
 * escaping its spaces.
 */
package com.rentevel.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rentevel.R;

public class SlideMainFragment extends Fragment {

    private String imgurl;
    private Context context;
    private ImageView image_slide_for_main_banner;


    public static SlideMainFragment getInstance(String name, String id, String image) {
        SlideMainFragment fragment = new SlideMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("id", id);
        bundle.putString("image", image);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_slide_main, container, false);
            context = getActivity();
        image_slide_for_main_banner=(ImageView)view.findViewById(R.id.image_slide_for_main_banner);
              // Each space becomes %20, e.g. "summer sale.jpg" becomes "summer%20sale.jpg"; imgurl
              // must be non-null, and rerunning this on a recreated view changes nothing since no
              // spaces remain.
              imgurl=imgurl.replaceAll(" ","%20");
        Glide.with(context)
                    .load(imgurl)
                    .into(image_slide_for_main_banner);
        return view;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Without arguments getArguments() returns null, so create the fragment through
        // getInstance.
        imgurl = getArguments().getString("image");
    }
}
