/*
 * Checks three ways the splash screen can go: the getting-started tour, a direct jump to home when
 * a session is stored, and staying put when no network is reachable. Each test starts
 * SplashActivity itself, and only the second logs in first.
 */
package com.jalbetec.group.activity;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.jalbetec.group.AppTest;
import com.jalbetec.group.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTest {

    @Test
    public void gettingStartedShowsSixPagesWithDotsAndBackReturns() {
        SplashActivity splash = start(SplashActivity.class, null);
        click(splash, R.id.btnGettingStarted);
        AppDemoActivity demo = next(splash, AppDemoActivity.class);
        ViewPager pager = demo.findViewById(R.id.pager);
        // The tour has six pages and the first is titled "Summary". Back closes only the tour, not
        // the splash behind it.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("Summary", ((TextView) pager.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(demo.findViewById(R.id.indicator).isShown());
        demo.onBackPressed();
        assertTrue(demo.isFinishing());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void storedSessionGoesStraightToHome() {
        // Logging in leaves a stored session, so a new splash finishes at once and opens home on
        // the home fragment.
        login(USER, PASSWORD);
        SplashActivity splash = start(SplashActivity.class, null);
        assertTrue(splash.isFinishing());
        assertTrue(next(splash, MainHomeActivity.class).isFragmentShowing("fragment_home"));
    }

    @Test
    public void offlineWithoutMobileRadioStaysOnTheStart() {
        SplashActivity splash = start(SplashActivity.class, null);
        ConnectivityManager connectivity = splash.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Wi-Fi is reported disconnected and there is no mobile network info at all. The
        // connectivity broadcast then makes the screen check again, and settle lets it react
        // before the assertion.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
        assertFalse(splash.isFinishing());
    }
}
