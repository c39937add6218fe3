package com.rentevel;

import static org.junit.Assert.assertTrue;

import com.rentevel.Activity.ActivitySplashScreen;
import com.rentevel.Activity.DashboardActivity;

import com.rentevel.host.AppHost;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppHost {

    @Test
    public void splashOpensDashboardWithHomeData() {
        ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class).setup().get();
        waitUntil(() -> org.robolectric.Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        DashboardActivity dashboard = next(splash, DashboardActivity.class);
        waitUntil(() -> visibleText(dashboard.getWindow().getDecorView()).contains("Deal"));
        System.out.println(visibleText(dashboard.getWindow().getDecorView()));
    }
}
