/*
 * Checks the main screen as it first appears: the title, two tabs, the settings panel hidden, and
 * exactly one banner view inside the banner container.
 */
package com.ralnotor.texttovoice.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

import com.ralnotor.texttovoice.converter.Activity.MainActivity;
import com.revmob.ads.banner.RevMobBanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void mainActivityStartsWithTabsHiddenPanelAndBanner() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Voice \u2194 Text", activity.getSupportActionBar().getTitle().toString());
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
        assertEquals(View.GONE, activity.findViewById(R.id.popup_window).getVisibility());
        ViewGroup banner = (ViewGroup) activity.findViewById(R.id.banner);
        // Exactly one child means the banner is added once for this start.
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof RevMobBanner);
    }
}
