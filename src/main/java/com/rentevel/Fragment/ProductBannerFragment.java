/*
 * Shows one product image in a zoomable PhotoView. getInstance stores the image URL under
 * "imageproductdetail", onCreate reads it back, and onCreateView loads it with Glide behind a
 * placeholder thumbnail. The fragment must be created through getInstance or with that argument
 * set, otherwise getArguments() returns null in onCreate.
 */
package com.rentevel.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.rentevel.R;
import com.github.chrisbanes.photoview.PhotoView;

public class ProductBannerFragment extends Fragment {
    private  String image;
    private Context context;
    private PhotoView image_slide_for_product_detail_display;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view= inflater.inflate(R.layout.fragment_product_banner,container,false);
        context=getActivity();
        image_slide_for_product_detail_display=(PhotoView)view.findViewById(R.id.image_slide_for_product_detail_display);

        Glide.with(context)
                .load(image)
                .thumbnail(
                        Glide.with(context).load(R.drawable.placeholder))
                .into(image_slide_for_product_detail_display);

        return view;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getActivity();
        // onCreate runs before onCreateView, so image is set by the time Glide loads it.
        image=getArguments().getString("imageproductdetail");

    }

    public static ProductBannerFragment getInstance(String image) {
        ProductBannerFragment fragment=new ProductBannerFragment();
        Bundle bundle=new Bundle();
        bundle.putString("imageproductdetail",image);
        fragment.setArguments(bundle);
        return fragment;
    }
}
