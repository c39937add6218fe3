package com.rentevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.rentevel.Activity.ActivitySplashScreen;
import com.rentevel.Activity.DashboardActivity;
import com.rentevel.Fragment.WishLitstFragment;

import com.rentevel.host.AppHost;

import org.junit.Test;
import org.robolectric.Robolectric;


public class StartTest extends AppHost {

    // Job: the start: the splash, then the dashboard's home tab with the seeded banners, sections and deal.
    @Test
    public void splashOpensDashboardWithHomeData() {
        ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        waitUntil(() -> org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        DashboardActivity dashboard = next(splash, DashboardActivity.class);
        waitUntil(() -> visibleText(dashboard.getWindow().getDecorView()).contains("Deal of Day")
                && ((ViewPager) dashboard.findViewById(R.id.viewpagermainbanner)).getAdapter() != null);
        assertTrue(visibleText(dashboard.getWindow().getDecorView()).contains("Men's Fashion"));
        assertEquals(3, ((ViewPager) dashboard.findViewById(R.id.viewpagermainbanner)).getAdapter().getCount());
    }

    // Job: the Home, Category, Wishlist and Account tabs each show their screen.
    @Test
    public void tabsSwitchScreens() {
        DashboardActivity d = CatalogTest.dashboard();
        int[] tabs = {R.id.action_category, R.id.action_wishlist, R.id.action_account, R.id.action_home};
        Class<?>[] screens = {com.rentevel.Fragment.CategoryFragment.class, WishLitstFragment.class,
                com.rentevel.Fragment.UserAccountFragment.class, HomeFragment.class};
        assertTrue(DashboardTest.shown(d) instanceof HomeFragment);
        for (int i = 0; i < tabs.length; i++) {
            d.findViewById(tabs[i]).performClick();
            waitUntil(() -> true);
            assertEquals(screens[i], DashboardTest.shown(d).getClass());
        }
    }
}
