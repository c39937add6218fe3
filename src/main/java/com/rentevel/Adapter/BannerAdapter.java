/*
 * Feeds a ViewPager with banner slides. Each page is a SlideMainFragment built from the name, id
 * and image of the banner at that position, and the page count is the list size. As a state pager
 * adapter, it may destroy off-screen fragments and later recreate them through getItem.
 */
package com.rentevel.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.rentevel.Fragment.SlideMainFragment;
import com.rentevel.Pojo.MainBannerClass;

import java.util.ArrayList;

public class BannerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<MainBannerClass>data;
    private NetworkImageView imageView;
    private TextView imglink;
    private TextView cardtitle;
    private TextView des;


    public BannerAdapter(FragmentManager fm,ArrayList<MainBannerClass> data) {
        super(fm);
        this.data=data;
    }

    @Override
    public Fragment getItem(int position) {
            return SlideMainFragment.getInstance(data.get(position).getName(), data.get(position).getId(), data.get(position).getImage());
    }

    @Override
    public int getCount() {
        return data.size();
    }

}
