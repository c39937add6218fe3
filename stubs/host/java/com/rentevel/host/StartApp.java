// The start command (see README): starts the replacement shop server, runs the app from its
// launcher under Robolectric and prints each screen it reaches with its visible text: the splash,
// the dashboard's home tab, each tab, and the product list that a leaf of the category drawer opens.
package com.rentevel.host;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentevel.Activity.ActivitySplashScreen;
import com.rentevel.Activity.DashboardActivity;
import com.rentevel.Activity.ProductListActivity;
import com.rentevel.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class StartApp extends AppHost {

    @Test
    public void run() {
        ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        print(splash);
        waitUntil(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        DashboardActivity dashboard = next(splash, DashboardActivity.class);
        waitUntil(() -> visibleText(dashboard.getWindow().getDecorView()).contains("See all"));
        print(dashboard);
        ViewPager banners = dashboard.findViewById(R.id.viewpagermainbanner);
        System.out.println("(banners: " + banners.getAdapter().getCount() + ")");
        int[] tabs = {R.id.action_category, R.id.action_wishlist, R.id.action_account, R.id.action_home};
        for (int tab : tabs) {
            DashboardActivity.bottom_navigation_bar.setSelectedItemId(tab);
            waitUntil(() -> true);
            Fragment shown = dashboard.getSupportFragmentManager().findFragmentById(R.id.containerDashboard);
            System.out.println("== DashboardActivity / " + shown.getClass().getSimpleName());
            System.out.println(visibleText(shown.getView()));
        }
        DashboardActivity.drawer.openDrawer(GravityCompat.START, false);
        for (String row : new String[]{"Fashion", "Men", "T-Shirts"}) {
            waitUntil(() -> find(DashboardActivity.drawer, row) != null);
            find(DashboardActivity.drawer, row).performClick();
        }
        ProductListActivity list = next(dashboard, ProductListActivity.class);
        waitUntil(() -> visibleText(list.getWindow().getDecorView()).contains("₹"));
        print(list);
    }

    /** The nearest clickable view around the shown text, as a finger would hit it. */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            while (!view.hasOnClickListeners()) view = (View) view.getParent();
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        System.out.println(visibleText(activity.getWindow().getDecorView()));
    }
}
