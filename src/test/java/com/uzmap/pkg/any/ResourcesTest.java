/*
 * Checks, under Robolectric, that each public field of several nested R classes names a resource
 * whose type and entry name match that class and field, then loads the resource with the API
 * Android code uses for that type. Each test passes a loading lambda to one shared helper that
 * walks the fields. The anim and popup-style tests also check that the show and hide slides mirror
 * each other, and that each popup style sets its matching pair as the window enter and exit
 * animations.
 */
package com.uzmap.pkg.any;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each id of R resolves, under its own type and name, to a resource that loads the way Android code loads it. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    /**
     * Both fields come from the Robolectric application, and the helper and all loaders share
     * them.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    /**
     * The callback may throw, so loaders can call resource APIs that throw.
     */
    private interface Load {
        void load(String name, int id) throws Exception;
    }

    private void each(Class<?> kind, Load load) throws Exception {
        Field[] fields = kind.getFields();
        // Without this guard, an empty R class would pass without loading anything.
        assertTrue(fields.length > 0);
        for (Field field : fields) {
            // R fields are static ints, so no instance is needed to read them.
            int id = field.getInt(null);
            // The simple name of R.string is "string", which is exactly the resource type name
            // that Resources reports.
            assertEquals(kind.getSimpleName(), res.getResourceTypeName(id));
            assertEquals(field.getName(), res.getResourceEntryName(id));
            load.load(field.getName(), id);
        }
    }

    @Test
    public void strings() throws Exception {
        each(R.string.class, (name, id) -> assertTrue(name, !res.getString(id).isEmpty()));
        assertEquals("Back", res.getString(R.string.back));
        assertEquals("Cancel", res.getString(R.string.cancel));
        assertEquals("Confirm", res.getString(R.string.confirm));
        assertEquals("Prompt", res.getString(R.string.prompt));
    }

    @Test
    public void dimens() throws Exception {
        each(R.dimen.class, (name, id) -> assertTrue(name, res.getDimension(id) > 0));
    }

    @Test
    public void styles() throws Exception {
        // The style passes if the theme can apply it without throwing.
        each(R.style.class, (name, id) -> context.getTheme().applyStyle(id, true));
    }

    @Test
    public void drawables() throws Exception {
        each(R.drawable.class, (name, id) -> assertNotNull(name, context.getDrawable(id)));
    }

    @Test
    public void anims() throws Exception {
        each(R.anim.class, (name, id) -> assertNotNull(name, AnimationUtils.loadAnimation(context, id)));
        // each show anim starts where its hide anim ends: off screen, on the side it comes from
        assertSlide(R.anim.upward_show_anim, R.anim.upward_hide_anim, 0, 1);
        assertSlide(R.anim.downward_show_anim, R.anim.downward_hide_anim, 0, -1);
        assertSlide(R.anim.leftward_show_anim, R.anim.leftward_hide_anim, 1, 0);
        assertSlide(R.anim.rightward_show_anim, R.anim.rightward_hide_anim, -1, 0);
    }

    private void assertSlide(int show, int hide, int x, int y) {
        // x and y count whole view sizes over the 100 by 100 view; upward (0, 1) expects show to
        // start at (0, 100) and hide to end there.
        float[] from = {x * 100f, y * 100f};
        float[] rest = {0f, 0f};
        assertArrayEquals(from, translation(show, 0), 0.01f);
        assertArrayEquals(rest, translation(show, 1), 0.01f);
        assertArrayEquals(rest, translation(hide, 0), 0.01f);
        assertArrayEquals(from, translation(hide, 1), 0.01f);
    }

    /** The translation of anim id at fraction 0 (start) or 1 (end), over a 100 by 100 view. */
    private float[] translation(int id, int fraction) {
        Animation anim = AnimationUtils.loadAnimation(context, id);
        // Width, height and parent size are all 100, so percentage deltas resolve to plain pixels.
        anim.initialize(100, 100, 100, 100);
        // With a start time of 0, the time passed below is the elapsed time, so fraction 0 or 1
        // picks the first or last frame.
        anim.setStartTime(0);
        Transformation t = new Transformation();
        anim.getTransformation(fraction * anim.getDuration(), t);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        // The matrix values come in row order, and these constants pick out its translation cells.
        return new float[] {values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]};
    }

    @Test
    public void layouts() throws Exception {
        FrameLayout parent = new FrameLayout(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The parent lets the inflater build LayoutParams for the root from its layout attributes
        // without attaching it to the parent.
        each(R.layout.class, (name, id) -> assertNotNull(name, inflater.inflate(id, parent, false).getLayoutParams()));
    }

    @Test
    public void ids() throws Exception {
        // Ids have nothing to load, so only their type and name are checked.
        each(R.id.class, (name, id) -> { });
    }

    @Test
    public void popupStylesAnimateTheirWay() {
        int[][] ways = {
            {R.style.popwin_downward_anim_style, R.anim.downward_show_anim, R.anim.downward_hide_anim},
            {R.style.popwin_leftward_anim_style, R.anim.leftward_show_anim, R.anim.leftward_hide_anim},
            {R.style.popwin_rightward_anim_style, R.anim.rightward_show_anim, R.anim.rightward_hide_anim},
            {R.style.popwin_upward_anim_style, R.anim.upward_show_anim, R.anim.upward_hide_anim},
        };
        for (int[] way : ways) {
            // Values are read straight from the style, and each result index follows the order of
            // the requested attributes; 0 means the attribute is unset.
            TypedArray a = context.obtainStyledAttributes(way[0],
                    new int[] {android.R.attr.windowEnterAnimation, android.R.attr.windowExitAnimation});
            assertEquals(way[1], a.getResourceId(0, 0));
            assertEquals(way[2], a.getResourceId(1, 0));
            a.recycle();
        }
    }
}
