package com.chat.canadadating.Slider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.chat.canadadating.R;
import com.chat.canadadating.TestUser;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class SliderActivityTest {

    private static SliderActivity open(String... images) {
        TestUser.signIn();
        // Opens at position 1, the second image.
        Intent intent = new Intent().putStringArrayListExtra("image_covers", new ArrayList<>(Arrays.asList(images)))
                .putExtra("image_position", 1);
        return Robolectric.buildActivity(SliderActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheGivenImagesWithTheirDots() {
        SliderActivity activity = open("https://example.com/a.jpg", "https://example.com/b.jpg", "https://example.com/c.jpg");
        ViewPager pager = activity.findViewById(R.id.sliderPager);
        LinearLayout dots = activity.findViewById(R.id.sliderDots);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // One dot per image.
        assertEquals(3, dots.getChildCount());
        assertEquals(View.VISIBLE, dots.getVisibility());

        // Tapping a dot moves the pager to that dot's index.
        dots.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void oneImageHasNoDotsAndNoImageClosesTheViewer() {
        // A single image hides the dot row entirely.
        assertEquals(View.GONE, open("https://example.com/a.jpg").findViewById(R.id.sliderDots).getVisibility());
        // An empty list closes the viewer at once, even though position 1 is still passed.
        assertTrue(open().isFinishing());
    }
}
