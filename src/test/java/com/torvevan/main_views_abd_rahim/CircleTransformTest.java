/*
 * Checks that CircleTransform crops a 400 by 300 bitmap to its centred 300 by 300 square and masks
 * that square to a circle. Native graphics mode makes the pixels real, so colours and alpha can be
 * read back.
 */
package com.torvevan.main_views_abd_rahim;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import app.ui.CircleTransform;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 19: the round images of the our-apps row. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleTransformTest {

    @Test
    @SuppressWarnings("unchecked")
    public void cropsTheCentredSquareIntoACircle() {
        // Red side columns of 50, a blue middle of 300.
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(source).drawRect(50, 0, 350, 300, blue);
        // A pool of size 0 keeps no bitmaps, so every bitmap the transform needs is freshly
        // allocated.
        LruBitmapPool pool = new LruBitmapPool(0);

        Resource<Bitmap> out = new CircleTransform(pool).transform(BitmapResource.obtain(source, pool), 400, 300);

        Bitmap circle = out.get();
        assertEquals(300, circle.getWidth());
        assertEquals(300, circle.getHeight());
        // The square's corners lie outside the inscribed circle of radius 150, so they must be
        // fully transparent.
        for (int[] corner : new int[][] {{0, 0}, {299, 0}, {0, 299}, {299, 299}}) {
            assertEquals(0, Color.alpha(circle.getPixel(corner[0], corner[1])));
        }
        // These points on the middle row lie inside the circle, and all of them are blue, not red.
        // That proves the 50-pixel red columns were cut off equally on both sides.
        for (int x : new int[] {5, 150, 294}) {
            assertEquals(Color.BLUE, circle.getPixel(x, 150));
        }
    }
}
