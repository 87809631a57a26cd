/*
 * Builds a movable sticker: a RelativeLayout that inflates an image with a border and four
 * handles, then drags, resizes and rotates itself by editing its own RelativeLayout.LayoutParams
 * margins, size and rotation. The constructor wires one touch or click listener per handle. These
 * listeners are inner classes that read and write the outer view's shared fields, so touchStartX
 * and touchStartY mean something different in each listener and are set again on every
 * ACTION_DOWN. The frozen flag blocks color, opacity, moving, scaling, rotating and deleting. The
 * view must sit in a RelativeLayout parent, since setLocation and the listeners cast getParent()
 * to one.
 */
package com.dorvirel.jackson.photoframe.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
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

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class ClipArt extends RelativeLayout {

    public ImageView clipArtImage;
    public RelativeLayout parentLayout, container;

    public int width;
    public int height;
    /**
     * Offset added to the container's id by setImageId; it grows by one per call.
     */
    public int imageIdCounter;
    public float startRotation;
    public int originalLeftMargin;
    public int originalTopMargin;
    /**
     * Grab reference shared by the listeners: the move listener stores the finger's offset from
     * the margins, the scale listener the raw touch-down point, and the rotate listener the vector
     * from the view center with y pointing up.
     */
    public int touchStartX;
    public int touchStartY;
    public int centerX;
    public int centerY;

    public Context context;
    public ImageButton deleteButton;
    public ImageButton rotateButton;
    public ImageButton scaleButton;
    public ImageButton opacityButton;
    public RelativeLayout.LayoutParams layoutParams;

    public Drawable background;
    public ImageView borderView;
    public DiscreteSeekBar opacitySeekBar;
    public LayoutInflater inflater;

    /**
     * Last value reported by the opacity seek bar.
     */
    public int opacityProgress = 0;

    public LinearLayout mainMenu;
    public LinearLayout opacityPanel;
    public LinearLayout shapeMenu;
    public LinearLayout frameMenu;

    /**
     * When true, the edit methods and handle listeners change nothing; it is set through
     * setFreeze.
     */
    public boolean frozen = false;

    public ClipArt(Context context) {
        super(context);
    }

    /**
     * The seek bar and four menus belong to the enclosing screen; this view only toggles their
     * visibility and sets the seek bar's listener.
     */
    public ClipArt(Context context, Drawable background, DiscreteSeekBar opacitySeekBar, LinearLayout mainMenu, LinearLayout opacityPanel, LinearLayout shapeMenu, LinearLayout frameMenu) {

        super(context);

        this.context = context;
        this.container = this;
        this.background = background;
        this.opacitySeekBar = opacitySeekBar;
        this.mainMenu = mainMenu;
        this.opacityPanel = opacityPanel;
        this.shapeMenu = shapeMenu;
        this.frameMenu = frameMenu;
        touchStartX = 0;
        touchStartY = 0;
        centerX = 0;
        centerY = 0;

        (this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.clipart, this, true);

        this.deleteButton = findViewById(R.id.del);
        this.rotateButton = findViewById(R.id.rotate);
        this.scaleButton = findViewById(R.id.sacle);
        this.opacityButton = findViewById(R.id.opacity);
        this.borderView = findViewById(R.id.image);

        // Starts at 350 by 350 pixels; the scale listener later writes a new width and height into
        // these params.
        this.layoutParams = new LayoutParams(350, 350);
        this.container.setLayoutParams(this.layoutParams);
        (this.clipArtImage = findViewById(R.id.clipart)).setBackgroundDrawable(this.background);
        // Tag 0 means no color applied yet; setColor replaces it with the chosen color.
        this.clipArtImage.setTag(0);
        this.setOnTouchListener(new MoveTouchListener(this));
        this.scaleButton.setOnTouchListener(new ScaleTouchListener(this));
        this.rotateButton.setOnTouchListener(new RotateTouchListener(this));
        this.deleteButton.setOnClickListener(new DeleteClickListener(this));
        this.opacityButton.setOnClickListener(new OpacityClickListener(this));
    }

    public ImageView getImageView() {
        return clipArtImage;
    }

    /**
     * Reads the view's alpha, which setOpacity and the seek bar never change, since both set the
     * background drawable's alpha.
     */
    public float getOpacity() {
        return clipArtImage.getAlpha();
    }

    /**
     * Hides the handles and border, leaving only the clip art image.
     */
    public void hideControls() {
        this.deleteButton.setVisibility(View.INVISIBLE);
        this.rotateButton.setVisibility(View.INVISIBLE);
        this.scaleButton.setVisibility(View.INVISIBLE);
        this.borderView.setVisibility(View.INVISIBLE);
        this.opacityButton.setVisibility(View.INVISIBLE);
    }

    public void triggerLongClick() {
        this.container.performLongClick();
    }

    public void showControls() {
        this.deleteButton.setVisibility(View.VISIBLE);
        this.rotateButton.setVisibility(View.VISIBLE);
        this.scaleButton.setVisibility(View.VISIBLE);
        this.borderView.setVisibility(View.VISIBLE);
        this.opacityButton.setVisibility(View.VISIBLE);
    }

    public void setColor(int color) {

        if (!frozen) {
            // Grayscale the background and shift each channel by the given color
            final ColorMatrix colorMatrix = new ColorMatrix(new float[]{
                    0.33f, 0.33f, 0.33f, 0, Color.red(color),
                    0.33f, 0.33f, 0.33f, 0, Color.green(color),
                    0.33f, 0.33f, 0.33f, 0, Color.blue(color),
                    0, 0, 0, 1, 0
            });

            // With red (255, 0, 0), a gray pixel of (100, 100, 100) gives about 99 in each row,
            // then the offsets make it (255 after clamping, 99, 99), so the image becomes its
            // luminance tinted by the color.
            clipArtImage.getBackground().setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            clipArtImage.setTag(color);
            // Fires the container's long-click listeners after each color change, as the scale
            // listener does after each resize.
            container.performLongClick();
        }
    }

    public void setFreeze(boolean freeze) {
        frozen = freeze;
    }

    public void setImageId() {
        // Container id 5 with counter 0 gives the image id 5, and the next call gives 6.
        clipArtImage.setId(this.container.getId() + imageIdCounter);
        imageIdCounter++;
    }

    public void setLocation() {
        this.parentLayout = (RelativeLayout) this.getParent();
        LayoutParams locationParams = (LayoutParams) this.container.getLayoutParams();
        // Picks random margins in [0, parent size - 400), so the parent must already be laid out;
        // if it is under 400 pixels the range turns negative and so can the margin.
        locationParams.topMargin = (int) (Math.random() * (this.parentLayout.getHeight() - 400));
        locationParams.leftMargin = (int) (Math.random() * (this.parentLayout.getWidth() - 400));
        this.container.setLayoutParams(locationParams);
    }

    public void setOpacity(int opacity) {
        if (!frozen) {
            Log.e("freeze", "" + frozen);
            // Drawable alpha runs from 0 (transparent) to 255 (opaque). The clip art is the
            // background drawable.
            clipArtImage.getBackground().setAlpha(opacity);
        }
    }

    public class MoveTouchListener implements View.OnTouchListener {

        /**
         * Only ACTION_DOWN events are fed to this detector, and its double-tap callback returns
         * false.
         */
        public final GestureDetector gestureDetector = new GestureDetector(ClipArt.this.context, new GestureListener(this));
        public ClipArt target;

        public MoveTouchListener(ClipArt t) {
            this.target = t;
        }

        public class GestureListener extends GestureDetector.SimpleOnGestureListener {

            public GestureListener(MoveTouchListener listener) {
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // Controls reappear on every touch, even while frozen.
            target.showControls();

            if (!target.frozen) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        target.container.invalidate();
                        gestureDetector.onTouchEvent(event);
                        target.container.bringToFront();
                        target.container.performClick();
                        // Keeps the finger's offset from the margins so the view follows the grab
                        // point: down at raw x 500 with left margin 300 stores 200, and a move to
                        // 560 sets the margin to 360.
                        target.touchStartX = (int) (event.getRawX() - target.layoutParams.leftMargin);
                        target.touchStartY = (int) (event.getRawY() - target.layoutParams.topMargin);
                        break;

                    case MotionEvent.ACTION_MOVE:

                        int mPosX = (int) event.getRawX();
                        int mPosY = (int) event.getRawY();
                        target.parentLayout = (RelativeLayout) target.getParent();

                        // Accepts a new left margin only while it stays above minus two thirds of
                        // the width and below the parent width less one third, so at least a third
                        // of the view stays inside; with width 350 that is about -233 to parent
                        // width minus 116. Outside that range the margin keeps its last value
                        // instead of snapping to the edge.
                        if (mPosX - target.touchStartX > -(2 * (target.container.getWidth()) / 3) && mPosX - target.touchStartX < (target.parentLayout.getWidth()) - target.container.getWidth() / 3) {
                            target.layoutParams.leftMargin = mPosX - target.touchStartX;
                        }

                        if (mPosY - target.touchStartY > -(2 * (target.container.getHeight()) / 3) && mPosY - target.touchStartY < (target.parentLayout.getHeight()) - target.container.getHeight() / 3) {
                            target.layoutParams.topMargin = mPosY - target.touchStartY;
                        }

                        target.layoutParams.rightMargin = target.context.getResources().getInteger(R.integer.layout_group_margin);
                        target.layoutParams.bottomMargin = target.context.getResources().getInteger(R.integer.layout_group_margin);
                        target.container.setLayoutParams(target.layoutParams);
                        break;
                }
            }
            // Returning true even when frozen consumes the gesture, so MOVE events keep arriving.
            return true;
        }
    }

    public class ScaleTouchListener implements View.OnTouchListener {

        public final ClipArt owner;

        public ScaleTouchListener(ClipArt o) {
            this.owner = o;
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (!owner.frozen) {
                double endX = 0;
                double endY = 0;
                int currentX = (int) event.getRawX();
                int currentY = (int) event.getRawY();

                // Re-reads the params from the container, so move, scale and rotate all edit the
                // params the container currently holds.
                owner.layoutParams = (LayoutParams) owner.container.getLayoutParams();

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        owner.container.invalidate();

                        owner.touchStartX = currentX;
                        owner.touchStartY = currentY;

                        // Size and margins at touch-down are the base every MOVE event scales
                        // from, so resizing does not compound.
                        owner.width = owner.container.getWidth();
                        owner.height = owner.container.getHeight();
                        owner.originalLeftMargin = owner.layoutParams.leftMargin;
                        owner.originalTopMargin = owner.layoutParams.topMargin;

                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Direction of the drag from the touch-down point, mapped from atan2's
                        // (-180, 180] into [0, 360).
                        float angle = (float) Math.toDegrees(Math.atan2(currentY - owner.touchStartY, currentX - owner.touchStartX));
                        if (angle < 0) {
                            angle += 360;
                        }

                        endX = (currentX - owner.touchStartX);
                        endY = (currentY - owner.touchStartY);

                        double distanceCovered = Math.sqrt(endX * endX + endY * endY);

                        // Project the drag onto the view's rotated axes
                        endX = (int) (distanceCovered * Math.cos(Math.toRadians(angle - owner.container.getRotation())));
                        endY = (int) (distanceCovered * Math.sin(Math.toRadians(angle - owner.container.getRotation())));

                        // Width grows by twice the projected x and the left margin moves back by
                        // it, so the view grows evenly about its center: width 350 with a 50-pixel
                        // rightward drag at rotation 0 gives 450 and moves the margin 50 left.
                        int w = (int) (owner.width + 2 * endX);
                        int h = (int) (owner.height + 2 * endY);

                        // Below 160 wide or 150 high the change on that axis is ignored, leaving
                        // the last accepted size and margin.
                        if (w > 160) {
                            owner.layoutParams.width = w;
                            owner.layoutParams.leftMargin = owner.originalLeftMargin - (int) endX;
                        }

                        if (h > 150) {
                            owner.layoutParams.height = h;
                            owner.layoutParams.topMargin = owner.originalTopMargin - (int) endY;
                        }

                        owner.container.setLayoutParams(owner.layoutParams);
                        owner.container.performLongClick();

                        break;
                }

                return true;

            } else {
                // Frozen is true here, so the touch is consumed without changing anything.
                return owner.frozen;
            }
        }
    }

    public class RotateTouchListener implements View.OnTouchListener {

        public final ClipArt owner;

        public RotateTouchListener(ClipArt o) {
            this.owner = o;
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            if (owner.frozen) {
                return owner.frozen;
            }

            owner.layoutParams = (LayoutParams) owner.container.getLayoutParams();
            owner.parentLayout = (RelativeLayout) owner.getParent();

            int[] location = new int[2];

            // Converts raw screen coordinates into the parent's space, where the margins that give
            // the center are measured.
            owner.parentLayout.getLocationOnScreen(location);
            int currentX = (int) event.getRawX() - location[0];
            int currentY = (int) event.getRawY() - location[1];

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    owner.container.invalidate();
                    owner.startRotation = owner.container.getRotation();
                    // Center of the unrotated layout box, which is where setRotation pivots by
                    // default.
                    owner.centerX = owner.layoutParams.leftMargin + owner.getWidth() / 2;
                    owner.centerY = owner.layoutParams.topMargin + owner.getHeight() / 2;
                    owner.touchStartX = currentX - owner.centerX;
                    // Flips y so atan2 below measures angles counterclockwise, as on math axes.
                    owner.touchStartY = owner.centerY - currentY;
                    break;

                case MotionEvent.ACTION_MOVE:

                    double endAngle = Math.toDegrees(Math.atan2(owner.touchStartY, owner.touchStartX));
                    double endDegrees = Math.toDegrees(Math.atan2(owner.centerY - currentY, currentX - owner.centerX));
                    // Start angle minus current angle is the clockwise turn, matching the
                    // clockwise sign of View rotation: a finger moving from right of center (angle
                    // 0) to below it (-90) gives 90. Casting to int drops the fraction.
                    int rotation = (int) (endAngle - endDegrees);
                    if (rotation < 0) {
                        rotation += 360;
                    }

                    // Adds the turn to the rotation at touch-down, wrapped below 360: a start of
                    // 300 plus 90 gives 30.
                    owner.container.setRotation((rotation + owner.startRotation) % 360);
                    break;
            }
            return true;
        }
    }

    public class DeleteClickListener implements View.OnClickListener {

        public final ClipArt owner;

        public DeleteClickListener(ClipArt o) {
            this.owner = o;
        }

        @Override
        public void onClick(View view) {
            if (!owner.frozen) {
                owner.parentLayout = (RelativeLayout) owner.getParent();
                // Clicks the parent before this view is removed from it.
                owner.parentLayout.performClick();
                owner.parentLayout.removeView(owner.container);
            }
        }
    }

    public class OpacityClickListener implements View.OnClickListener {

        public final ClipArt owner;

        public OpacityClickListener(ClipArt o) {
            this.owner = o;

        }

        @Override
        public void onClick(View v) {

            if (!owner.frozen) {
                // Hides the other menus and shows the opacity panel in their place.
                owner.mainMenu.setVisibility(GONE);
                owner.shapeMenu.setVisibility(GONE);
                owner.frameMenu.setVisibility(GONE);
                owner.opacityPanel.setVisibility(VISIBLE);

                // Each tap sets a new listener on the shared seek bar, so the bar drives the clip
                // art whose opacity button was tapped last.
                owner.opacitySeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                    @Override
                    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                        owner.opacityProgress = value;
                        // This changes the background drawable's alpha, as setOpacity does, which
                        // is separate from the view alpha read by getOpacity.
                        owner.clipArtImage.getBackground().setAlpha(owner.opacityProgress);
                    }

                    @Override
                    public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                    }
                });
            }

        }
    }

    public interface ClipArtCallback {

        void onAction();
    }
}
