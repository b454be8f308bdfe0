// Stand-in for the Android Image Cropper library's CropImageView: an ImageView on which a drag
// marks the crop rectangle (no drag = the whole image), plus the Guidelines setting's values.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    public enum Guidelines { OFF, ON_TOUCH, ON }

    private final RectF dragRect = new RectF();
    private final Paint paint = new Paint();
    private float startX, startY;

    public CropImageView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            startY = event.getY();
            dragRect.setEmpty();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            dragRect.set(Math.min(startX, event.getX()), Math.min(startY, event.getY()),
                    Math.max(startX, event.getX()), Math.max(startY, event.getY()));
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!dragRect.isEmpty()) {
            canvas.drawRect(dragRect, paint);
        }
    }

    /** The dragged rectangle in the coordinates of the shown image of the given size. */
    Rect getCropRect(int imageWidth, int imageHeight) {
        Rect whole = new Rect(0, 0, imageWidth, imageHeight);
        if (dragRect.isEmpty()) {
            return whole;
        }
        RectF r = new RectF(dragRect);
        r.offset(-getPaddingLeft(), -getPaddingTop());
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.mapRect(r);
        Rect crop = new Rect();
        r.round(crop);
        return crop.intersect(whole) && !crop.isEmpty() ? crop : whole;
    }
}
