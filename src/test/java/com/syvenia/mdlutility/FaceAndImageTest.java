/*
 * Checks mdlFaceJudge's mapping of Vision face data onto a GraphicOverlay, then checks
 * mdlStereogram and two mdlGraphic helpers. The overlay is given a 100x200 preview and is laid out
 * at 200x400, so each face coordinate is scaled by 2, and on the front camera x is also mirrored.
 * Smile judging keeps state between updateFace calls, so the order of the calls in the test
 * matters. The stereogram test draws a black rectangle on a white shape bitmap and compares pixels
 * one repeat apart.
 */
package com.syvenia.mdlutility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.View;

import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.Landmark;
import com.syvenia.mdlExtension.mdlBitmapFactory;
import com.syvenia.mdlutility.ui.camera.GraphicOverlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** mdlFaceJudge on face data over a GraphicOverlay, and mdlStereogram with mdlGraphic. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceAndImageTest {
    /**
     * Builds a face at (20,20), 60 wide and 80 high, with eye probabilities of 1 and three mouth
     * landmarks at preview coordinates.
     */
    private static Face face(float smiling, float eulerZ) {
        Landmark[] marks = {
                new Landmark(new PointF(40, 80), Landmark.LEFT_MOUTH),
                new Landmark(new PointF(60, 80), Landmark.RIGHT_MOUTH),
                new Landmark(new PointF(50, 90), Landmark.BOTTOM_MOUTH)};
        return new Face(new PointF(20, 20), 60, 80, 0, eulerZ, marks, 1, 1, smiling);
    }

    private static GraphicOverlay overlay(Activity activity, int facing) {
        // setCameraInfo and layout must both happen before a face is mapped, because the scale
        // comes from the preview size set there and the overlay size set by layout.
        GraphicOverlay overlay = new GraphicOverlay(activity, null);
        overlay.setCameraInfo(100, 200, facing);
        overlay.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        overlay.layout(0, 0, 200, 400);
        return overlay;
    }

    @Test
    public void faceJudgeFindsLandmarksOnTheOverlayAndJudgesSmilesInTurn() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        mdlFaceJudge back = new mdlFaceJudge(activity, overlay(activity, Camera.CameraInfo.CAMERA_FACING_BACK), Camera.CameraInfo.CAMERA_FACING_BACK);
        assertNull(back.getFaceRect());
        back.updateFace(face(0.9f, 0));
        // Preview 100x200 maps to 200x400.
        assertEquals(new RectF(40, 40, 160, 200), back.getFaceRect()); // preview 100x200 shown at 200x400
        // The scaled corners (80,160) and (120,160) have their midpoint at (100,160), the mouth
        // centre.
        assertEquals(new PointF(100, 160), back.getLandmarkPosition(mdlFaceJudge.LANDMARK_MOUTH_CENTER));
        // The expected 140 is the centre's 160 less the 20 by which the scaled bottom point, at
        // 180, lies below it.
        assertEquals(new PointF(100, 140), back.getLandmarkPosition(mdlFaceJudge.LANDMARK_MOUTH_TOP));
        Landmark[] leftCornerOnly = {new Landmark(new PointF(40, 80), Landmark.LEFT_MOUTH)};
        back.updateFace(new Face(new PointF(20, 20), 60, 80, 0, 0, leftCornerOnly, 1, 1, 0.5f));
        // With only one mouth corner known, both the top point and the centre point come back
        // null.
        assertNull(back.getLandmarkPosition(mdlFaceJudge.LANDMARK_MOUTH_TOP));
        assertNull(back.getLandmarkPosition(mdlFaceJudge.LANDMARK_MOUTH_CENTER));

        mdlFaceJudge front = new mdlFaceJudge(activity, overlay(activity, Camera.CameraInfo.CAMERA_FACING_FRONT), Camera.CameraInfo.CAMERA_FACING_FRONT);
        front.updateFace(face(0.9f, 0));
        // The right corner's x of 60 scales to 120, and mirroring across the 200-wide overlay
        // gives 200 - 120 = 80.
        assertEquals(new PointF(80, 160), front.getLandmarkPosition(mdlFaceJudge.LANDMARK_MOUTH_LEFT)); // mirrored: the right mouth corner

        int cheek = mdlFaceJudge.JUDGEMODE_CHEEK;
        // Cheek mode reports a change only on a crossing, so the same high smile twice returns
        // true and then false.
        assertTrue(back.updateFace(face(0.9f, 0), cheek)); // smile raised
        assertFalse(back.updateFace(face(0.9f, 0), cheek)); // now waits for it to drop
        assertTrue(back.updateFace(face(0.0f, 0), cheek));
        // After clearFace, a null face reports no change.
        back.clearFace();
        assertFalse(back.updateFace(null, cheek));
    }

    @Test
    public void stereogramRepeatsItsPatternAndShortensTheRepeatWhereTheShapeIs() {
        Bitmap shape = mdlBitmapFactory.makeBitmap(Color.WHITE, 300, 60);
        // The default Paint is opaque black, so the rectangle from x 150 to 200 and y 20 to 40
        // marks the shape on the white background.
        new Canvas(shape).drawRect(150, 20, 200, 40, new android.graphics.Paint());
        Bitmap picture = new mdlStereogram().makeStereogram(shape, mdlStereogram.TYPE_DEPRESSION, 20);
        assertEquals(300, picture.getWidth());
        for (int x = 0; x < 100; x++) {
            // Row 5 lies above the rectangle, so the whole row repeats with a period of 100 across
            // the width of 300.
            assertEquals(picture.getPixel(x, 5), picture.getPixel(x + 100, 5)); // background: repeat 100
            assertEquals(picture.getPixel(x, 5), picture.getPixel(x + 200, 5));
        }
        // Pixel (160,30) sits inside the rectangle, and the depth given was 20.
        assertEquals(picture.getPixel(160, 30), picture.getPixel(160 + 80, 30)); // shape: repeat 100 - depth

        Bitmap panel = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        mdlGraphic.drawPanel(new Canvas(panel), new RectF(0, 0, 40, 40), Color.BLUE);
        // The panel is filled with an alpha of 128, so the blue is half transparent.
        assertEquals(128, Color.alpha(panel.getPixel(20, 20)));
        // A null first argument and an empty last argument are both accepted, and the measured
        // width grows with the text.
        assertTrue(mdlGraphic.getTextWidth(null, "WIDE TEXT", 20, "") > mdlGraphic.getTextWidth(null, "W", 20, ""));
    }
}
