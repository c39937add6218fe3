// The start command (see README): starts the replacement shop server, runs the app from its
// launcher under Robolectric and prints each screen it reaches with its visible text.
package com.rentevel.host;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.rentevel.Activity.ActivitySplashScreen;
import com.rentevel.Activity.DashboardActivity;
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
        int[] tabs = {R.id.action_category, R.id.action_wishlist, R.id.action_account, R.id.action_home};
        for (int tab : tabs) {
            DashboardActivity.bottom_navigation_bar.setSelectedItemId(tab);
            waitUntil(() -> true);
            Fragment shown = dashboard.getSupportFragmentManager().findFragmentById(R.id.containerDashboard);
            System.out.println("== DashboardActivity / " + shown.getClass().getSimpleName());
            System.out.println(visibleText(shown.getView()));
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        System.out.println(visibleText(activity.getWindow().getDecorView()));
    }
}
