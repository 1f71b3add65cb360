/*
 * Renders the library's views and bitmap helpers for real, using Robolectric's native graphics,
 * and checks the results pixel by pixel. The helpers measure a view at an exact size, lay it out
 * at the origin and draw it into an ARGB_8888 bitmap, or they pull the bitmap out of an image
 * view. Each test builds its widgets on a fresh activity, so no state passes between tests. The
 * layout test is the one that depends on call order: it must attach the inflated row and idle the
 * main looper before the row's height can be read back.
 */
package com.syvenia.mdlExtension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syvenia.hakomusu.R;
import com.syvenia.mdlutility.mdlPiece;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The library's views and bitmap helpers, drawn for real. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {
    /**
     * Serves as the click listener for the web view, and it keeps the last clicked view so the
     * test can see which view reached it.
     */
    public static class Host extends Activity implements View.OnClickListener {
        View clicked;
        public void onClick(View view) { clicked = view; }
    }

    /**
     * EXACTLY specs force the view to the given size whatever its own wishes, and layout must
     * follow measure before draw or the view draws at zero size.
     */
    private static Bitmap render(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Scans row by row and stops at the first pixel that exactly equals the colour in all four
     * ARGB channels, so anti-aliased edge pixels never count as a match.
     */
    private static boolean has(Bitmap bitmap, int color) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) if (bitmap.getPixel(x, y) == color) return true;
        }
        return false;
    }

    /**
     * The cast assumes the view's drawable is a BitmapDrawable, which holds for the library views
     * these tests pass in.
     */
    private static Bitmap image(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void buttonDrawsEachType() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        mdlButton bitmapButton = new mdlButton(activity);
        // Each button's background is cleared so that only the button's own drawing reaches the
        // bitmap.
        bitmapButton.setBackground(null);
        bitmapButton.setButtonType(mdlButton.TYPE_BMP);
        bitmapButton.setButtonImage(mdlBitmapFactory.makeBitmap(Color.BLUE, 100, 40), 0);
        bitmapButton.setText("GO", Color.YELLOW, mdlBitmapFactory.BMP_TEXT_CENTER);
        Bitmap drawn = render(bitmapButton, 100, 40);
        // Pixel (5,5) lies inside the blue button image, and the yellow centred text must appear
        // somewhere in the 100x40 result.
        assertEquals(Color.BLUE, drawn.getPixel(5, 5));
        assertTrue(has(drawn, Color.YELLOW));

        mdlButton flat = new mdlButton(activity);
        flat.setBackground(null);
        flat.setButtonType(mdlButton.TYPE_FLAT);
        flat.setButtonColor(Color.RED);
        flat.setFlatButtonFrame(Color.BLACK, 2);
        // Samples x=50, y=15, which lies well inside the 2-pixel black frame, so the fill colour
        // should show there.
        assertEquals(Color.RED, render(flat, 100, 40).getPixel(50, 5 + 10));

        mdlButton shutter = new mdlButton(activity);
        shutter.setBackground(null);
        shutter.setButtonType(mdlButton.TYPE_SHUTTER);
        shutter.setButtonColor(Color.GREEN);
        Bitmap round = render(shutter, 100, 100);
        // Pixel (50,15) is 35 above the centre of the 100x100 button and is drawn green, while the
        // corner (2,2) stays fully transparent, so the shutter type is round.
        assertEquals(Color.GREEN, round.getPixel(50, 50 - 35));
        assertEquals(0, round.getPixel(2, 2));

        // No button type is set here, so this checks the default type: text is drawn at (50,30)
        // and the corner pixel stays transparent.
        mdlButton popup = new mdlButton(activity);
        popup.setBackground(null);
        popup.setText("OK", Color.BLACK, 0);
        Bitmap pressedLook = render(popup, 100, 40);
        assertNotEquals(0, pressedLook.getPixel(50, 30));
        assertEquals(0, pressedLook.getPixel(0, 0));
    }

    @Test
    public void imageViewPieceAndCanvasMakeTheirImages() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        mdlImageView solid = new mdlImageView(activity);
        solid.setImage(40, 20, Color.RED, 6);
        assertEquals(Color.RED, image(solid).getPixel(20, 10));
        // The centre of the 40x20 image is red, while its corner pixel (0,0) is left transparent.
        assertEquals(0, image(solid).getPixel(0, 0));

        mdlImageView frame = new mdlImageView(activity);
        frame.setFrameImage(60, 60, 10, 4, Color.BLACK, Color.YELLOW, Color.BLUE, 0);
        // Pixel (2,30) lies within the outer part of the frame and comes out blue, while the
        // centre takes the yellow fill.
        assertEquals(Color.BLUE, image(frame).getPixel(2, 30));
        assertEquals(Color.YELLOW, image(frame).getPixel(30, 30));
        frame.setFrameImage(60, 60, 10, 4, Color.BLACK, -1, Color.BLUE, 0); // -1: no fill
        assertEquals(0, image(frame).getPixel(30, 30));

        RelativeLayout board = new RelativeLayout(activity);
        mdlPiece piece = new mdlPiece(activity, 50, 20, 20, 2, 1);
        // The piece is added to a RelativeLayout before initialize, which lets its layout params
        // be cast to RelativeLayout.LayoutParams below.
        board.addView(piece);
        piece.initialize(1, 3, false);
        RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) piece.getLayoutParams();
        // For a piece built with (50, 20, 20, 2, 1) and initialised at (1, 3), the expected
        // placement is a left margin of 70, a top margin of 170 and a width of 100.
        assertEquals(70, at.leftMargin);
        assertEquals(170, at.topMargin);
        assertEquals(100, at.width);
        piece.setImage(R.drawable.img_wood_a_1, 0);
        piece.setTextColor(Color.BLACK, -1);
        piece.setText("A", 30);
        assertTrue(has(image(piece), Color.BLACK));
        // Setting empty text redraws the image with no black left in it, so the text is not
        // painted over the previous text.
        piece.setText("", 30);
        assertFalse(has(image(piece), Color.BLACK));
        piece.animationScale(1, 2, 100);
        // The scale animation does not keep its end state once it finishes.
        assertFalse(piece.getAnimation().getFillAfter());
        piece.moveAnimation(mdlPiece.DIRECTION_DOWN, 1, 100);
        assertNotNull(piece.getAnimation());

        Bitmap bitmap = mdlBitmapFactory.makeBitmap(Color.WHITE, 60, 60);
        new mdlCanvas(bitmap).drawText("X", 40, Color.RED);
        assertTrue(has(bitmap, Color.RED));
    }

    @Test
    public void bitmapFactoryMakesAndConvertsBitmaps() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Bitmap resource = mdlBitmapFactory.makeBitmap(activity, R.drawable.img_wood_a_1);
        // Bitmaps decoded from resources come back mutable, so callers can draw on them.
        assertTrue(resource.isMutable());
        assertEquals(25, mdlBitmapFactory.makeBitmap(activity, R.drawable.img_wood_a_1, 25, 10).getWidth());
        // An asset name that cannot be loaded yields null rather than an exception.
        assertNull(mdlBitmapFactory.makeBitmap(activity, "missing.png"));

        // Text size 96 is far taller than the 40-pixel bitmap, yet some black must still be drawn.
        Bitmap text = mdlBitmapFactory.makeBitmapText(200, 40, "LONG TEXT", 96, Color.BLACK, mdlBitmapFactory.BMP_TEXT_CENTER, Color.WHITE);
        assertTrue(has(text, Color.BLACK));

        Bitmap white = mdlBitmapFactory.makeBitmap(Color.WHITE, 40, 40);
        // A corner radius of 10 leaves pixel (0,0) transparent.
        assertEquals(0, mdlBitmapFactory.cnvBitmapRoundRect(white, 10).getPixel(0, 0));
        assertEquals(Color.RED, mdlBitmapFactory.cnvBitmapColorFilter(white, Color.RED).getPixel(20, 20));
        assertEquals(Color.BLUE, mdlBitmapFactory.changeBitmapColor(white, Color.WHITE, Color.BLUE).getPixel(20, 20));
        // With a threshold of 128, the orange rgb(200,100,30) comes out as the dark colour.
        Bitmap binary = mdlBitmapFactory.binarizeBitmap(mdlBitmapFactory.makeBitmap(Color.rgb(200, 100, 30), 4, 4), 128, Color.BLACK, Color.WHITE);
        assertEquals(Color.BLACK, binary.getPixel(1, 1));
        // A width of -1 lets the width follow the height: 400x300 scaled to a height of 150 gives
        // 400*150/300 = 200.
        Bitmap resized = mdlBitmapFactory.resizeBitmap(mdlBitmapFactory.makeBitmap(Color.RED, 400, 300), -1, 150, false);
        assertEquals(200, resized.getWidth());
        // drawRect changes the bitmap in place, which is why the pixel is read from white itself,
        // and it runs after the converters have already read white.
        mdlBitmapFactory.drawRect(white, 2, Color.BLACK);
        assertEquals(Color.BLACK, white.getPixel(0, 20));
    }

    @Test
    public void textViewDrawsItsOverlayTextAtItsSize() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        mdlTextView view = new mdlTextView(activity);
        view.setTextDIP("plain", 14, Color.BLACK);
        // A size of 14 dip is turned into pixels through the display metrics, and the check allows
        // a tolerance of 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, activity.getResources().getDisplayMetrics()), view.getTextSize(), 0.01f);
        // The plain text is cleared first, so any red pixel can only come from the overlay text
        // set just after.
        view.setText("");
        view.setDrawText("8", 30, Color.RED, android.graphics.Typeface.DEFAULT);
        assertTrue(has(render(view, 60, 60), Color.RED));
    }

    @Test
    public void layoutsPlaceTheirChildrenAndWebViewTakesTheScreenAsListener() {
        Host host = Robolectric.setupActivity(Host.class);
        FrameLayout root = new FrameLayout(host);
        host.setContentView(root);
        // Inflating with attachToRoot false returns the row's parent layout unattached; the
        // mdlLinearLayout is then found inside it by id.
        mdlLinearLayout row = (mdlLinearLayout) LayoutInflater.from(host).inflate(R.layout.test_list_row, root, false)
                .findViewById(R.id.test_row_area);
        ViewGroup inflated = (ViewGroup) row.getParent();
        // The height reads -1 until a layout pass has run.
        assertEquals(-1, row.getLinearLayoutHeight());
        root.addView(inflated);
        // Idling the main looper runs the pending layout, after which the reported height matches
        // the view's real height.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(row.getHeight(), row.getLinearLayoutHeight());
        row.setLinearLayoutMargin(row, 1, 2, 3, 4);
        // The second of the four margin values becomes the top margin.
        assertEquals(2, ((ViewGroup.MarginLayoutParams) row.getLayoutParams()).topMargin);

        mdlRelativeLayout relative = new mdlRelativeLayout(host);
        View child = new View(host);
        // The two numbers place the child through its left and top margins.
        relative.addView(child, 30, 40);
        assertEquals(30, ((RelativeLayout.LayoutParams) child.getLayoutParams()).leftMargin);
        assertEquals(40, ((RelativeLayout.LayoutParams) child.getLayoutParams()).topMargin);

        mdlWebView web = new mdlWebView(host);
        // A click on the web view reaches the Host activity's onClick, which shows the activity
        // was taken as the listener.
        web.performClick();
        assertEquals(web, host.clicked);
    }
}
