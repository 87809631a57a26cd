package com.dorvirel.jackson.photoframe.sticker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.dorvirel.jackson.photoframe.other.ClipArt;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * A movable sticker on the edit area: ClipArt's move, scale, rotate, delete and opacity handles
 * around the content drawable that a subclass gives. The menus come in ShapeView's order.
 */
public class StickerView extends ClipArt {

    public StickerView(Context context, Drawable content, DiscreteSeekBar opacitySeekBar, LinearLayout opacityLayout,
                       LinearLayout mainMenu, LinearLayout shapeMenu, LinearLayout frameMenu) {
        super(context, content, opacitySeekBar, mainMenu, opacityLayout, shapeMenu, frameMenu);
    }

    public void setControlItemsHidden() {
        hideControls();
    }
}
