/*
 * Draws graphics over a camera preview and maps preview coordinates to this view's pixels.
 * Graphics go into a list that add and onDraw both lock, so graphics added from another thread are
 * not added while the list is being drawn. Each graphic reads its overlay's current scale and
 * facing while drawing. Until setCameraInfo supplies a preview size, both scales are 1.
 */
package com.syvenia.mdlutility.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * カメラプレビューの上に重ねて描画するView
 * 保持したGraphicを描画し、プレビュー座標をこのViewの座標に変換する
 */
public class GraphicOverlay extends View {
    private final List<Graphic> _listGraphic = new ArrayList<>();
    private int _previewWidth = 0;
    private int _previewHeight = 0;
    private int _facing = Camera.CameraInfo.CAMERA_FACING_BACK;

    /**
     * 重ねて描画する要素。座標はプレビュー座標で受け取り、scale/translateでViewの座標に直す
     */
    public abstract static class Graphic {
        private final GraphicOverlay _overlay;

        public Graphic(GraphicOverlay overlay) {
            _overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        // プレビューの長さをViewの長さに
        public float scaleX(float horizontal) {
            return horizontal * _overlay.getWidthScale();
        }

        public float scaleY(float vertical) {
            return vertical * _overlay.getHeightScale();
        }

        // プレビューの座標をViewの座標に（前面カメラは左右反転）
        public float translateX(float x) {
            if (_overlay._facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Mirrors after scaling; with the 2.25 scale below, a front-camera x of 100 lands
                // at 1080 − 225 = 855.
                return _overlay.getWidth() - scaleX(x);
            }
            return scaleX(x);
        }

        public float translateY(float y) {
            return scaleY(y);
        }

        public void postInvalidate() {
            _overlay.postInvalidate();
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void add(Graphic graphic) {
        synchronized (_listGraphic) {
            _listGraphic.add(graphic);
        }
        // postInvalidate lets add be called from a thread other than the UI thread.
        postInvalidate();
    }

    // プレビューのサイズとカメラの向き
    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        _previewWidth = previewWidth;
        _previewHeight = previewHeight;
        _facing = facing;
        postInvalidate();
    }

    // プレビュー未設定の時は等倍
    private float getWidthScale() {
        // Example: a 1080-pixel-wide view over a 480-wide preview gives 2.25, so x = 100 maps to
        // 225.
        return (_previewWidth == 0) ? 1.0f : (float) getWidth() / _previewWidth;
    }

    private float getHeightScale() {
        return (_previewHeight == 0) ? 1.0f : (float) getHeight() / _previewHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (_listGraphic) {
            for (Graphic graphic : _listGraphic) graphic.draw(canvas);
        }
    }
}
