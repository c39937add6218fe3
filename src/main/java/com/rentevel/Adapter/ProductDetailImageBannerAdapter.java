/*
 * Pages through product images, making one ProductBannerFragment for each string in the list
 * through getInstance. FragmentStatePagerAdapter saves the state of pages that scroll far off
 * screen, drops them, and rebuilds them through getItem when they return.
 */
package com.rentevel.Adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.rentevel.Fragment.ProductBannerFragment;

import java.util.ArrayList;

public class ProductDetailImageBannerAdapter extends FragmentStatePagerAdapter  {


    private ArrayList<String> imgList;

    public ProductDetailImageBannerAdapter(@NonNull FragmentManager supportFragmentManager, ArrayList<String> bannerImgList) {
        super(supportFragmentManager);
        this.imgList = bannerImgList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        return ProductBannerFragment.getInstance(imgList.get(position));
    }

    @Override
    public int getCount() {
        // The page count follows the list, so an empty list shows no pages.
        return imgList.size();
    }
}
