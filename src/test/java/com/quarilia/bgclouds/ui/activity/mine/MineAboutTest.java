/*
 * Taps each of the four About entries and checks that every tap starts an activity with the
 * expected action and the URI the entry shows.
 */
package com.quarilia.bgclouds.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quarilia.bgclouds.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About: the site, open-platform, mail and phone entries. */
@RunWith(RobolectricTestRunner.class)
public class MineAboutTest {

    @Test
    public void theEntriesOpenTheBrowserMailAndDiallerWithTheirShownValues() {
        AtyMineAboutBGC about = Robolectric.buildActivity(AtyMineAboutBGC.class).setup().get();
        // Each row holds a view id, the expected intent action and the expected data URI as a
        // string; the Object array is why the id is cast back to Integer.
        Object[][] entries = { { R.id.mine_official_tv, Intent.ACTION_VIEW, "http://www.bgclouds.example" },
                { R.id.mine_open_tv, Intent.ACTION_VIEW, "http://open.bgclouds.example" },
                { R.id.mine_business_tv, Intent.ACTION_SENDTO, "mailto:service@bgclouds.example" },
                { R.id.mine_contact_tv, Intent.ACTION_DIAL, "tel:400-000-0000" } };
        for (Object[] entry : entries) {
            about.findViewById((Integer) entry[0]).performClick();
            // getNextStartedActivity consumes the intent, so each pass of the loop sees the intent
            // from its own click.
            Intent intent = shadowOf(about).getNextStartedActivity();
            assertEquals(entry[1], intent.getAction());
            assertEquals(entry[2], intent.getData().toString());
        }
    }
}
