// Stand-in for the ImageCropView library, which no registry here serves: a view that shows a
// bitmap fitted to it under a centred crop frame of the set aspect ratio (outlined, outside
// dimmed). A drag moves the picture and a pinch zooms it; getCroppedImage returns the source
// pixels under the frame.
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Unlike the library's ImageCropView, which extends ImageView, this stub extends plain View and
 * draws the bitmap through its own matrices. ImageView methods such as setImageDrawable or
 * setScaleType therefore do not exist on it.
 */
public class ImageCropView extends View {

    private static final float MAX_ZOOM = 8f;

    private Bitmap bitmap;
    private int ratioWidth = 1;
    private int ratioHeight = 1;

    // Fits the bitmap to the view; the user's drag and zoom come on top of it.
    private final Matrix baseMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF frame = new RectF();

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ScaleGestureDetector scaleDetector;
    private boolean changingScale;
    private int activePointerId = -1;
    private float lastX;
    private float lastY;

    public ImageCropView(Context context) {
        super(context);
        init(context);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2f * context.getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                changingScale = true;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                changingScale = false;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        userMatrix.reset();
        layoutPicture();
        invalidate();
    }

    public Bitmap getViewBitmap() {
        return bitmap;
    }

    public void setAspectRatio(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        ratioWidth = width;
        ratioHeight = height;
        layoutPicture();
        keepFrameCovered();
        invalidate();
    }

    public boolean isChangingScale() {
        return changingScale;
    }

    // Puts zoom and position back to the start.
    public void restoreState() {
        userMatrix.reset();
        invalidate();
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        int x;
        int y;
        int w;
        int h;
        if (getWidth() <= 0 || getHeight() <= 0 || frame.isEmpty()) {
            // Not laid out yet: the centred largest region of the ratio in the bitmap itself.
            RectF region = largestCentred(new RectF(0, 0, bw, bh));
            x = Math.round(region.left);
            y = Math.round(region.top);
            w = Math.round(region.width());
            h = Math.round(region.height());
        } else {
            Matrix inverse = new Matrix();
            currentMatrix().invert(inverse);
            RectF source = new RectF(frame);
            inverse.mapRect(source);
            x = Math.round(source.left);
            y = Math.round(source.top);
            w = Math.round(source.right) - x;
            h = Math.round(source.bottom) - y;
        }
        x = Math.max(0, Math.min(x, bw - 1));
        y = Math.max(0, Math.min(y, bh - 1));
        w = Math.max(1, Math.min(w, bw - x));
        h = Math.max(1, Math.min(h, bh - y));
        Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, w, h);
        if (cropped == bitmap) {
            // createBitmap hands back the source itself when the crop is all of it.
            Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
            cropped = bitmap.copy(config, true);
        }
        return cropped;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        userMatrix.reset();
        layoutPicture();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, currentMatrix(), bitmapPaint);
        if (frame.isEmpty()) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        canvas.drawRect(0, 0, w, frame.top, dimPaint);
        canvas.drawRect(0, frame.bottom, w, h, dimPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, dimPaint);
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                if (!scaleDetector.isInProgress()) {
                    moveBy(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = event.getActionIndex();
                if (event.getPointerId(index) == activePointerId) {
                    int other = index == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(other);
                    lastX = event.getX(other);
                    lastY = event.getY(other);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                changingScale = false;
                break;
            default:
                break;
        }
        return true;
    }

    private Matrix currentMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        return drawMatrix;
    }

    // Fits the bitmap to the view and places the frame: the largest centred rectangle of the ratio
    // inside the fitted picture.
    private void layoutPicture() {
        int vw = getWidth();
        int vh = getHeight();
        if (bitmap == null || vw <= 0 || vh <= 0) {
            frame.setEmpty();
            return;
        }
        RectF source = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF fitted = new RectF(0, 0, vw, vh);
        baseMatrix.setRectToRect(source, fitted, Matrix.ScaleToFit.CENTER);
        baseMatrix.mapRect(fitted, source);
        frame.set(largestCentred(fitted));
    }

    private RectF largestCentred(RectF area) {
        float w = area.width();
        float h = w * ratioHeight / ratioWidth;
        if (h > area.height()) {
            h = area.height();
            w = h * ratioWidth / ratioHeight;
        }
        float left = area.centerX() - w / 2f;
        float top = area.centerY() - h / 2f;
        return new RectF(left, top, left + w, top + h);
    }

    private void moveBy(float dx, float dy) {
        userMatrix.postTranslate(dx, dy);
        keepFrameCovered();
        invalidate();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float[] values = new float[9];
        userMatrix.getValues(values);
        float current = values[Matrix.MSCALE_X];
        float target = Math.max(1f, Math.min(MAX_ZOOM, current * factor));
        float applied = target / current;
        userMatrix.postScale(applied, applied, focusX, focusY);
        keepFrameCovered();
        invalidate();
    }

    // Shifts the picture so that it always covers the whole frame.
    private void keepFrameCovered() {
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        currentMatrix().mapRect(shown);
        float dx = 0;
        float dy = 0;
        if (shown.left > frame.left) {
            dx = frame.left - shown.left;
        } else if (shown.right < frame.right) {
            dx = frame.right - shown.right;
        }
        if (shown.top > frame.top) {
            dy = frame.top - shown.top;
        } else if (shown.bottom < frame.bottom) {
            dy = frame.bottom - shown.bottom;
        }
        if (dx != 0 || dy != 0) {
            userMatrix.postTranslate(dx, dy);
        }
    }
}
