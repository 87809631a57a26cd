/*
 * A movable image overlay for a RelativeLayout canvas: it inflates a layout holding the clipart
 * bitmap, a border and four handle buttons, and wires listeners that drag, scale, rotate, delete
 * and fade the view. The inner listeners share layoutParams, dragOffsetX/Y, centerX/Y and the
 * initial size and margins, which each gesture seeds on ACTION_DOWN and reads on ACTION_MOVE.
 * Position and size live in LayoutParams margins, width and height, and rotation uses
 * View.setRotation. The frozen flag blocks color, opacity, drag, scale, rotate and delete changes.
 */
package com.dorvirel.jackson.photoframe.shape;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorvirel.jackson.photoframe.R;
import com.dorvirel.jackson.photoframe.other.ShapeRegistry;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

@SuppressLint("ClickableViewAccessibility")
public class ShapeView extends RelativeLayout {
    public RelativeLayout container;
    public LayoutInflater inflater;
    public ImageView borderImage;
    public ImageView clipartImage;
    public ImageButton rotateButton;
    public ImageButton scaleButton;
    public ImageButton deleteButton;
    public ImageButton opacityButton;
    /**
     * Reused by all three gestures. Drag stores the finger's offset from the margins, scale stores
     * the raw down point, and rotate stores the offset from the center with Y pointing up.
     */
    public int dragOffsetX;
    public int dragOffsetY;
    /**
     * View center in parent coordinates, set at rotate ACTION_DOWN and compared with each move.
     */
    public int centerX;
    public int centerY;
    public Context context;
    public RelativeLayout.LayoutParams layoutParams;
    public RelativeLayout parentLayout;
    public boolean frozen = false;
    /**
     * Size and margins captured at scale ACTION_DOWN; each move is computed from these, not from
     * the previous move, so resizing does not compound.
     */
    public int initialWidth;
    public int initialHeight;
    public int initialLeftMargin;
    public int initialTopMargin;
    public float startRotation;
    public int imageIdCounter;
    public DiscreteSeekBar seekBar;
    public LinearLayout seekBarLayout;
    public int opacity = 0;
    public LinearLayout mainMenuLayout;
    public LinearLayout shapeMenuLayout;
    public LinearLayout frameMenuLayout;
    public Bitmap bitmap;
    public int progress;


    public ShapeView(Context context, Bitmap bitmap, DiscreteSeekBar seekBar, LinearLayout seekBarLayout,
                     LinearLayout mainMenuLayout, LinearLayout shapeMenuLayout, LinearLayout frameMenuLayout) {
        super(context);
        this.context = context;
        container = this;
        this.bitmap = bitmap;
        this.seekBarLayout = seekBarLayout;
        this.seekBar = seekBar;
        this.mainMenuLayout = mainMenuLayout;
        this.shapeMenuLayout = shapeMenuLayout;
        this.frameMenuLayout = frameMenuLayout;
        dragOffsetX = 0;
        dragOffsetY = 0;
        centerX = 0;
        centerY = 0;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes the layout's buttons and images children of this
        // view, so findViewById below finds them.
        inflater.inflate(R.layout.shape, this, true);
        deleteButton = findViewById(R.id.del);
        rotateButton = findViewById(R.id.rotate);
        scaleButton = findViewById(R.id.sacle);
        opacityButton = findViewById(R.id.opacity);
        borderImage = findViewById(R.id.image);
        // Starts at 500 by 500 pixels with zero margins; setLocation randomizes the margins after
        // the view is in a parent.
        layoutParams = new RelativeLayout.LayoutParams(500, 500);
        container.setLayoutParams(layoutParams);
        clipartImage = findViewById(R.id.clipart);
        // The bitmap is the background drawable, not the image source, which is why setColor,
        // setOpacity and the seek bar all act on getBackground().
        clipartImage.setBackgroundDrawable(new BitmapDrawable(getResources(), this.bitmap));
        // Touches on the scale and rotate buttons reach their own listeners, which consume them,
        // so those gestures do not also drag the view.
        setOnTouchListener(new DragTouchListener(this));
        scaleButton.setOnTouchListener(new ScaleTouchListener(this));
        rotateButton.setOnTouchListener(new RotateTouchListener(this));
        deleteButton.setOnClickListener(new DeleteClickListener(this));
        opacityButton.setOnClickListener(new OpacityClickListener(this));
    }

    public ImageView getImageView() {
        return clipartImage;
    }

    /**
     * Reads the view alpha as a 0 to 1 float, a separate value from the background alpha written
     * by setOpacity and the seek bar.
     */
    public float getOpacity() {
        return clipartImage.getAlpha();
    }

    public int getShapeProgressValue() {
        return progress;
    }

    public void hideControls() {
        deleteButton.setVisibility(INVISIBLE);
        rotateButton.setVisibility(INVISIBLE);
        scaleButton.setVisibility(INVISIBLE);
        borderImage.setVisibility(INVISIBLE);
        opacityButton.setVisibility(INVISIBLE);
    }

    public void showControls() {
        deleteButton.setVisibility(VISIBLE);
        rotateButton.setVisibility(VISIBLE);
        scaleButton.setVisibility(VISIBLE);
        borderImage.setVisibility(VISIBLE);
        opacityButton.setVisibility(VISIBLE);
    }

    public void setColor(int colorValue) {
        // Each output channel is 0.33 times the sum of R, G and B plus the matching channel of
        // colorValue, clamped to 255, and alpha passes through. Example: pixel (90, 120, 150) sums
        // to 360, giving 118.8; with colorValue (100, 50, 0) it becomes about (219, 169, 119).
        if (!frozen) {
            // grayscale the clipart and tint it with the given color
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(new float[]{
                    0.33f, 0.33f, 0.33f, 0, Color.red(colorValue),
                    0.33f, 0.33f, 0.33f, 0, Color.green(colorValue),
                    0.33f, 0.33f, 0.33f, 0, Color.blue(colorValue),
                    0, 0, 0, 1, 0});

            // The tag keeps the applied color int on the clipart view, and performLongClick runs
            // any long-click listener on the container after each recolor.
            clipartImage.getBackground().setColorFilter(colorFilter);
            clipartImage.setTag(colorValue);
            container.performLongClick();
        }
    }

    public void setFreeze(boolean frozen) {
        this.frozen = frozen;
    }

    /**
     * Requires the container id to be set first; with container id 10 the first call gives the
     * clipart id 10, the next 11.
     */
    public void setImageId() {
        clipartImage.setId(container.getId() + imageIdCounter);
        imageIdCounter++;
    }

    /**
     * Must run after the view is in a measured RelativeLayout. Margins are random in [0, parent
     * size - 400), so a 1080-pixel-wide parent gives leftMargin 0 to 679, and a parent under 400
     * pixels gives zero or negative margins.
     */
    public void setLocation() {
        // set the initial position of the image
        parentLayout = (RelativeLayout) getParent();
        LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
        layoutParams.topMargin = (int) (Math.random() * (parentLayout.getHeight() - 400));
        layoutParams.leftMargin = (int) (Math.random() * (parentLayout.getWidth() - 400));
        container.setLayoutParams(layoutParams);
    }

    /**
     * Drawable.setAlpha takes 0 to 255. It acts on the background, where the bitmap is.
     */
    public void setOpacity(int value) {
        if (!frozen) {
            Log.e("freeze", "" + frozen);

            Drawable drawable = clipartImage.getBackground();
            drawable.setAlpha(value);
        }
    }

    public void setShapeProgressValue(int progress) {
        this.progress = progress;
    }

    /**
     * Follows the finger without jumping: on down it records the finger's distance from the
     * top-left margins, and on each move sets the margins to the finger position minus that
     * distance.
     */
    public class DragTouchListener implements View.OnTouchListener {
        public final GestureDetector gestureDetector = new GestureDetector(context, new DoubleTapListener(this));
        public ShapeView shapeView = null;

        public DragTouchListener(ShapeView shapeView) {
            this.shapeView = shapeView;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Runs before the frozen check, so controls reappear on any touch, even on a frozen
            // view.
            shapeView.showControls();
            if (!frozen) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        container.invalidate();
                        gestureDetector.onTouchEvent(event);
                        container.bringToFront();
                        container.performClick();
                        // Raw screen coordinates minus margins: a down at raw X 400 with
                        // leftMargin 150 gives offset 250, and a later move to raw X 450 sets
                        // leftMargin 200.
                        dragOffsetX = (int) (event.getRawX() - shapeView.layoutParams.leftMargin);
                        dragOffsetY = (int) (event.getRawY() - shapeView.layoutParams.topMargin);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int newLeftMargin = (int) event.getRawX();
                        int newTopMargin = (int) event.getRawY();
                        // Each axis is bounded separately. With width 500 and parent width 1080,
                        // the new left margin must lie strictly between -333 and 914; a move
                        // outside that leaves the margin unchanged rather than clamping it.
                        parentLayout = (RelativeLayout) getParent();

                        // move the view while keeping at least a third of it inside the parent
                        if (newLeftMargin - dragOffsetX > -(container.getWidth() * 2 / 3)
                                && newLeftMargin - dragOffsetX < parentLayout.getWidth() - container.getWidth() / 3) {
                            layoutParams.leftMargin = newLeftMargin - dragOffsetX;
                        }
                        if (newTopMargin - dragOffsetY > -(container.getHeight() * 2 / 3)
                                && newTopMargin - dragOffsetY < parentLayout.getHeight() - container.getHeight() / 3) {
                            layoutParams.topMargin = newTopMargin - dragOffsetY;
                        }
                        layoutParams.rightMargin = context.getResources().getInteger(R.integer.layout_group_margin);
                        layoutParams.bottomMargin = context.getResources().getInteger(R.integer.layout_group_margin);
                        container.setLayoutParams(layoutParams);
                        break;
                }
            }
            // Returns true even when frozen, so the touch is consumed and not passed to the
            // parent.
            return true;
        }

        public class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
            public DoubleTapListener(DragTouchListener dragTouchListener) {
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }
        }
    }

    public interface ShapeActionListener {
        public void onAction();
    }

    /**
     * Resizes around the view's center. The finger's movement since ACTION_DOWN is projected onto
     * the view's rotated axes, and each dimension grows by twice its projection. The matching
     * margin moves back by one projection, so the center stays put.
     */
    public class ScaleTouchListener implements View.OnTouchListener {
        public final ShapeView shapeView;

        public ScaleTouchListener(ShapeView shapeView) {
            this.shapeView = shapeView;
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (!frozen) {
                // scale the image
                int currentX = (int) event.getRawX();
                int currentY = (int) event.getRawY();
                layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        container.invalidate();
                        dragOffsetX = currentX;
                        dragOffsetY = currentY;
                        initialWidth = container.getWidth();
                        initialHeight = container.getHeight();
                        initialLeftMargin = layoutParams.leftMargin;
                        initialTopMargin = layoutParams.topMargin;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Angle of the drag vector in screen coordinates, where Y grows downward.
                        float deltaAngle = (float) Math.toDegrees(Math.atan2(currentY - dragOffsetY, currentX - dragOffsetX)); // your touch coordinates
                        if (deltaAngle < 0) deltaAngle += 360; // positive values only please
                        int deltaX = currentX - dragOffsetX;
                        int deltaY = currentY - dragOffsetY;
                        // Example: drag vector (30, 40) has length 50 and angle 53.13 degrees. At
                        // rotation 0 this gives deltaWidth 30 and deltaHeight 40, so width 500
                        // becomes 560 with leftMargin 30 smaller. At rotation 90 it gives
                        // deltaWidth 40 and deltaHeight -30.
                        int deltaWidth = (int) (Math.sqrt(deltaX * deltaX + deltaY * deltaY) * Math.cos(Math.toRadians(deltaAngle - container.getRotation())));
                        int deltaHeight = (int) (Math.sqrt(deltaX * deltaX + deltaY * deltaY) * Math.sin(Math.toRadians(deltaAngle - container.getRotation())));
                        // if the new width or height is larger than 250 pixels,
                        // modify the width or height of the view
                        if (initialWidth + deltaWidth * 2 > 250) {
                            // Each axis is tested separately; a failed test keeps the axis at its
                            // last value rather than setting it to 250.
                            layoutParams.width = initialWidth + deltaWidth * 2;
                            layoutParams.leftMargin = initialLeftMargin - (deltaWidth);
                        }
                        if (initialHeight + deltaHeight * 2 > 250) {
                            layoutParams.height = initialHeight + deltaHeight * 2;
                            layoutParams.topMargin = initialTopMargin - (deltaHeight);
                        }
                        container.setLayoutParams(layoutParams);
                        container.performLongClick();
                        break;
                }

            }
            return true;
        }
    }

    /**
     * Turns the view by the angle the finger sweeps around the view center, added to the rotation
     * it had at ACTION_DOWN.
     */
    public class RotateTouchListener implements View.OnTouchListener {
        public final ShapeView shapeView;

        public RotateTouchListener(ShapeView shapeView) {
            this.shapeView = shapeView;
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (!frozen) {
                // Handle touch events for rotating the image
                layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
                parentLayout = (RelativeLayout) getParent();
                int[] location = new int[2];
                // Converts raw screen coordinates into the parent's coordinates so they can be
                // compared with the margins.
                parentLayout.getLocationOnScreen(location);
                int currentX = (int) event.getRawX() - location[0];
                int currentY = (int) event.getRawY() - location[1];

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        container.invalidate();
                        // Store the initial rotation angle of the image
                        startRotation = container.getRotation();
                        // Get the center coordinates of the image
                        centerX = layoutParams.leftMargin + getWidth() / 2;
                        centerY = layoutParams.topMargin + getHeight() / 2;
                        // Calculate the initial touch point offset from the center of the image
                        dragOffsetX = currentX - centerX;
                        // The center comes from the margins plus half the current size, which
                        // matches the default pivot of setRotation. Y is flipped so that atan2
                        // measures angles counterclockwise with up as positive.
                        dragOffsetY = centerY - currentY;
                        break;
                    // Example: a down 100 pixels right of center has angle 0. Moving to 100 pixels
                    // below center gives atan2(-100, 0) = -90, so newDegree is 90 and the view
                    // turns clockwise with the finger, truncated to whole degrees.
                    case MotionEvent.ACTION_MOVE:
                        // Calculate the angle of the current touch point relative to the center of the image
                        int newDegree = (int) (Math.toDegrees(Math.atan2(dragOffsetY, dragOffsetX))
                                - Math.toDegrees(Math.atan2(centerY - currentY, currentX - centerX)));
                        // Normalize the angle to be between 0 and 360 degrees
                        if (newDegree < 0) {
                            newDegree += 360;
                        }
                        // Apply the rotation to the image view
                        container.setRotation((newDegree + startRotation) % 360);
                        break;
                }
            }
            return true;
        }
    }

    /**
     * Removes this view from its parent and drops registry entries whose getViewId matches the
     * container id.
     */
    public class DeleteClickListener implements View.OnClickListener {
        public final ShapeView shapeView;

        public DeleteClickListener(ShapeView shapeView) {
            this.shapeView = shapeView;
        }

        @Override
        public void onClick(View view) {
            if (!frozen) {
                // delete the image
                parentLayout = (RelativeLayout) getParent();
                parentLayout.performClick();
                parentLayout.removeView(container);
                // The size is read before any entry is removed, so a value of 1 means one shape
                // was registered before this delete.
                if (ShapeRegistry.shapeItems.size() == 1) {
                    mainMenuLayout.setVisibility(VISIBLE);
                    shapeMenuLayout.setVisibility(GONE);
                }
                if (ShapeRegistry.shapeItems.size() != 0) {
                    for (int i = 0; i < ShapeRegistry.shapeItems.size(); i++) {
                        if (ShapeRegistry.shapeItems.get(i).getViewId() == container.getId()) {
                            ShapeRegistry.shapeItems.remove(i);
                        }
                    }
                } else {
                    ShapeRegistry.shapeItems.clear();
                    Log.e(" ShapeView Else Size", "" + 0);
                }


            }
        }

    }

    /**
     * Hides the three menus, shows the seek bar, and installs a fresh progress listener on the
     * shared seek bar, so the bar then controls whichever shape was clicked last.
     */
    public class OpacityClickListener implements View.OnClickListener {
        public final ShapeView shapeView;

        public OpacityClickListener(ShapeView shapeView) {
            this.shapeView = shapeView;

        }

        @Override
        public void onClick(View v) {
            if (!frozen) {
                mainMenuLayout.setVisibility(GONE);
                shapeMenuLayout.setVisibility(GONE);
                frameMenuLayout.setVisibility(GONE);
                shapeView.seekBarLayout.setVisibility(VISIBLE);
                shapeView.seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {

                    @Override
                    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                        // handle progress changes here
                        shapeView.opacity = value;
                        // The value goes straight into the background drawable's alpha and is also
                        // kept in opacity and progress; this listener does not check frozen.
                        shapeView.clipartImage.getBackground().setAlpha(shapeView.opacity);
                        shapeView.setShapeProgressValue(shapeView.opacity);
                    }

                    @Override
                    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                        // called when the user first touches the SeekBar
                    }

                    @Override
                    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                        // called when the user releases the SeekBar
                    }
                });
            }
        }
    }


}
