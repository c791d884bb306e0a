/*
 * Tests of the first-start tour. The splash gives way to TOUR after 3.1 to 3.4 s, or at once on a
 * tap, and only once and with no history entry. The tour has three slides with a dot indicator
 * that follows the pager, and it keeps the slide position when left and re-entered. The last
 * slide's button stores "P:TourDone", so the next start goes HOME. The helpers reach into
 * PageTour's pager and pick the slide on screen by its position.
 */
package com.belnelix.comitiumnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belnelix.comitiumnews.data.AppSession;
import com.raltaro.pageengine.PageContext;
import com.raltaro.pageengine.PageEngine;
import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics makes Canvas really draw, so filledDotX can read pixels from the bitmap.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TourTest extends AppTestBase {

    private ViewPager pager() {
        // The cast fails if the current page is not the tour.
        return ((PageTour) app.getPages().getCurPage()).pager;
    }

    private View slide(int position) {
        ViewPager pager = pager();
        // Without smooth scrolling the pager jumps at once; 50 ms lets layout run.
        pager.setCurrentItem(position, false);
        idle(50);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            ViewPager.LayoutParams params = (ViewPager.LayoutParams) child.getLayoutParams();
            // The slide on screen is the non-decor child whose left edge equals the pager's scroll
            // offset.
            if (child.getLeft() == pager.getScrollX() && !params.isDecor) {
                return child;
            }
        }
        throw new AssertionError("no slide at " + position);
    }

    /** The x of the first pixel drawn in the fill colour, black. */
    private static int filledDotX(CirclePageIndicator indicator) {
        Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(bitmap));
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only fully opaque black matches, so anti-aliased edge pixels are skipped; -1
                // means no filled dot was drawn.
                if (bitmap.getPixel(x, y) == 0xFF000000) {
                    return x;
                }
            }
        }
        return -1;
    }

    @Test
    public void firstStartShowsTourAfterThreeSecondsOnce() {
        start();
        // At 3.1 s the splash is still up; by 3.4 s the tour has replaced it.
        idle(3100);
        assertEquals("PORTADA", page());
        idle(300);
        assertEquals("TOUR", page());
        idle(4000);
        // The tour replaced the splash without a history entry, and it stays in place after 4 more
        // seconds.
        assertEquals(0, app.getPages().historyCount());
    }

    @Test
    public void tapOnSplashOpensTourOnlyOnce() {
        start();
        // A click on the parent of the version label, the splash area, opens the tour before the
        // timer does.
        idle(1000);
        ((View) view(R.id.tv_version).getParent()).performClick();
        idle(100);
        assertEquals("TOUR", page());
        pager().setCurrentItem(1, false);
        // The pending timer does not open the tour again: the page and slide 1 stay.
        idle(3000);
        assertEquals("TOUR", page());
        assertEquals(1, pager().getCurrentItem());
        assertEquals(0, app.getPages().historyCount());
    }

    @Test
    public void tourShowsOneSlidePerEntryWithDotsThatFollowThePager() {
        start();
        idle(3500);
        assertEquals(3, pager().getAdapter().getCount());
        String[] titles = {"Bienvenido", "Secciones", "Favoritos"};
        int[] images = {R.drawable.slides_step_1, R.drawable.slides_step_2, R.drawable.slides_step_3};
        for (int i = 0; i < 3; i++) {
            View slide = slide(i);
            assertEquals(titles[i], ((TextView) slide.findViewById(R.id.slide_title)).getText().toString());
            assertTrue(((TextView) slide.findViewById(R.id.slide_subtitle)).getText().length() > 0);
            ImageView image = slide.findViewById(R.id.slide_image);
            assertEquals(images[i], drawableRes(image));
            // Each image is 200 dp wide, converted to pixels by the page engine.
            assertEquals(PageEngine.getPixelsFromDps(200), image.getLayoutParams().width);
            // Only the last slide shows the home button.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, slide.findViewById(R.id.slide_btn_home).getVisibility());
        }

        CirclePageIndicator indicator = null;
        ViewGroup content = app.getPages().getCurPage().contentView;
        // The indicator is found among the direct children of the page's content view.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof CirclePageIndicator) {
                indicator = (CirclePageIndicator) content.getChildAt(i);
            }
        }
        slide(0);
        int first = filledDotX(indicator);
        slide(2);
        int last = filledDotX(indicator);
        assertTrue(first >= 0);
        // The filled dot is drawn at the current page, so its first black pixel moves right from
        // slide 0 to slide 2.
        assertTrue("the filled dot moves right with the pager", last > first);
    }

    @Test
    public void slidePositionIsKeptWhenLeavingTourAndComingBack() {
        start();
        idle(3500);
        slide(1);
        app.getPages().jumpToPage("HOME", new PageContext());
        waitFor(() -> "HOME".equals(page()));
        app.getPages().goBack();
        // Coming back to the tour must restore slide 1, not restart at 0.
        waitFor(() -> "TOUR".equals(page()));
        assertEquals(1, pager().getCurrentItem());
    }

    @Test
    public void lastSlideButtonEndsTourAndNextStartGoesHome() {
        start();
        idle(3500);
        Button finish = slide(2).findViewById(R.id.slide_btn_home);
        assertEquals("Empezar", finish.getText().toString());
        finish.performClick();
        // The parameter is stored by the click itself, before the jump to HOME.
        assertEquals("done", AppSession.current().getParam("P:TourDone"));
        waitFor(() -> "HOME".equals(page()));

        controller.pause().stop().destroy();
        start();
        // After 3.2 s the splash has passed and the app goes HOME instead of to the tour.
        idle(3200);
        waitFor(() -> "HOME".equals(page()));
    }
}
