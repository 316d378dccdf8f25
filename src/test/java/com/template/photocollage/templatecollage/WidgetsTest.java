/*
 * Robolectric tests of two custom views measured and run without any app screen. SquareFrameLayout
 * is given a matchType and a length through a built AttributeSet, and it must come out square
 * under an exact 200 by 120 spec. SeekBarValueIndicator is attached to a Host parent that records
 * the show and hide callbacks. The test checks its text visibility, its measured size and the
 * callback order once animations have run on the main looper.
 */
package com.template.photocollage.templatecollage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import com.BubbleDrawable;
import com.SeekBarValueIndicator;
import com.template.photocollage.templatecollage.View.SquareFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * The length of 50px is used only by the "custom" match type; the spec is exactly 200 wide and
     * 120 high.
     */
    private static SquareFrameLayout measureSquare(Context context, String matchType) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.matchType, matchType)
                .addAttribute(R.attr.length, "50px")
                .build();
        SquareFrameLayout square = new SquareFrameLayout(context, attrs);
        square.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY));
        return square;
    }

    @Test
    public void squareFrameLayoutMeasuresSquareByWidthHeightOrLength() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Same index as matchTypes: "width" gives a 200 by 200 square, "height" 120 by 120, and
        // "custom" the 50px length.
        int[] expected = {200, 120, 50};
        String[] matchTypes = {"width", "height", "custom"};
        for (int i = 0; i < matchTypes.length; i++) {
            SquareFrameLayout square = measureSquare(activity, matchTypes[i]);
            assertEquals(matchTypes[i], expected[i], square.getMeasuredWidth());
            assertEquals(matchTypes[i], expected[i], square.getMeasuredHeight());
        }
    }

    /**
     * A parent that hears the bubble open and close.
     */
    static class Host extends FrameLayout implements BubbleDrawable.IndicatorCallback {
        /**
         * The callbacks in the order they arrived, compared as "[show, hide]" at the end of the
         * test.
         */
        final List<String> heard = new ArrayList<>();

        Host(Context context) {
            super(context);
        }

        @Override
        public void onPopupShow() {
            heard.add("show");
        }

        @Override
        public void onPopupHide() {
            heard.add("hide");
        }
    }

    /**
     * Moves the main looper's clock 500 ms ahead so that pending animations and posted work
     * complete.
     */
    private static void runAnimations() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void seekBarValueIndicatorFitsItsTextAndOpensAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Host host = new Host(activity);
        SeekBarValueIndicator indicator = new SeekBarValueIndicator(activity, null, 0, "25", Color.RED, 0);
        View text = indicator.getChildAt(0);
        // The text stays invisible until the indicator is attached and its show animation has run.
        assertEquals(View.INVISIBLE, text.getVisibility());

        host.addView(indicator);
        activity.setContentView(host);
        runAnimations();
        assertEquals(View.VISIBLE, text.getVisibility());
        int side = text.getMeasuredWidth();
        assertEquals(side, text.getMeasuredHeight());
        assertEquals(side + indicator.getPaddingLeft() + indicator.getPaddingRight(), indicator.getMeasuredWidth());
        // The extra height is (int)(side * 1.41f - side) / 2; for side 40 that is (int)16.4 = 16,
        // halved to 8, so the height is 48 plus the vertical padding.
        assertEquals(side + indicator.getPaddingTop() + indicator.getPaddingBottom() + (int) (side * 1.41f - side) / 2, indicator.getMeasuredHeight());

        indicator.setValue("7");
        assertEquals("7", indicator.getValue().toString());
        // The text hides at once, while the hide callback arrives only after the animations run.
        indicator.hideIndicator();
        assertEquals(View.INVISIBLE, text.getVisibility());
        runAnimations();
        assertEquals("[show, hide]", host.heard.toString());
    }
}
