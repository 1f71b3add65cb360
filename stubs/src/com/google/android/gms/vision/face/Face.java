// Stand-in for Mobile Vision face data (not served here): a detected face as a caller hands it in,
// with its box, angles, landmarks and probabilities.
package com.google.android.gms.vision.face;

import android.graphics.PointF;

import java.util.Arrays;
import java.util.List;

/**
 * Stores the face values a caller passes in and returns them unchanged, so nothing is detected or
 * computed here; unlike Mobile Vision's Face, it has no getId.
 */
public class Face {
    private final PointF position;
    private final float width;
    private final float height;
    private final float eulerY;
    private final float eulerZ;
    private final List<Landmark> landmarks;
    private final float isLeftEyeOpenProbability;
    private final float isRightEyeOpenProbability;
    private final float isSmilingProbability;

    public Face(PointF position, float width, float height, float eulerY, float eulerZ, Landmark[] landmarks,
                float isLeftEyeOpenProbability, float isRightEyeOpenProbability, float isSmilingProbability) {
        this.position = position;
        this.width = width;
        this.height = height;
        this.eulerY = eulerY;
        this.eulerZ = eulerZ;
        this.landmarks = Arrays.asList(landmarks);
        this.isLeftEyeOpenProbability = isLeftEyeOpenProbability;
        this.isRightEyeOpenProbability = isRightEyeOpenProbability;
        this.isSmilingProbability = isSmilingProbability;
    }

    public PointF getPosition() { return position; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public float getEulerY() { return eulerY; }
    public float getEulerZ() { return eulerZ; }
    public List<Landmark> getLandmarks() { return landmarks; }
    public float getIsLeftEyeOpenProbability() { return isLeftEyeOpenProbability; }
    public float getIsRightEyeOpenProbability() { return isRightEyeOpenProbability; }
    public float getIsSmilingProbability() { return isSmilingProbability; }
}
