package com.dorvirel.jackson.photoframe;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartingActivityTest {

    @Test
    public void startsWithItsFourCards() {
        StartingActivity activity = Robolectric.buildActivity(StartingActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.ivStart.getVisibility());
        assertEquals(View.VISIBLE, activity.ivMyalbum.getVisibility());
        assertEquals(View.VISIBLE, activity.llshare.getVisibility());
        assertEquals(View.VISIBLE, activity.llmore.getVisibility());
        assertEquals("Photo Frame", activity.toolbarTitle.getText().toString());
    }
}
