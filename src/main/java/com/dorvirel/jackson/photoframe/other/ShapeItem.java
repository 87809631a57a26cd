package com.dorvirel.jackson.photoframe.other;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A photo on the edit area: its id (the same number as its ShapeView's id), the image view that
 * shows it, the photo before masking, the masked photo and the index of its mask in
 * ResourceIds.shapeMasks.
 */
public class ShapeItem {
    public int id;
    public ImageView imageView;
    public Bitmap sourceBitmap;
    public Bitmap maskedBitmap;
    public Bitmap originalBitmap;
    public int shapeIndex;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The id of the ShapeView, which addShape sets to the same number as this item's id.
     */
    public int getViewId() {
        return id;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public void setSourceBitmap(Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
    }

    public void setMaskedBitmap(Bitmap maskedBitmap) {
        this.maskedBitmap = maskedBitmap;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
    }

    public int getShapeIndex() {
        return shapeIndex;
    }

    public void setShapeIndex(int shapeIndex) {
        this.shapeIndex = shapeIndex;
    }
}
