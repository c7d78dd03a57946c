/*
 * Checks that the splash screen waits three seconds on the main looper before it opens the
 * dashboard and finishes itself. It does not use the shared test base, because time here moves
 * only when the test idles the main looper.
 */
package com.raltano.snp.rmscustomerservices.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raltano.snp.rmscustomerservices.app.dashboard.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void opensTheDashboardAfterThreeSecondsAndFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing may be started before the delay has passed.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Idling for exactly three seconds runs the delayed start. The assertion before it shows
        // that the start had not run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
