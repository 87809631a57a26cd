/*
 * Shows text as a sticker by handing ClipArt a TextDrawable as its content and keeping that
 * drawable in textDrawable. Every setter changes the drawable's text or its single Paint and then
 * calls invalidateSelf, so the sticker redraws. Colour, pattern and gradient all act on that one
 * Paint, so a shader, once set, fills the text in place of the colour. draw works out the text
 * size again from the bounds on every pass.
 */
package com.dorvirel.jackson.photoframe.sticker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.dorvirel.jackson.photoframe.other.ColorGradients;
import com.dorvirel.jackson.photoframe.other.ShapeRegistry;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * A text sticker. The text is drawn by its content drawable, so the opacity and colour handles
 * act on it as they do on clip art.
 */
public class StickerTextView extends StickerView {
    public final TextDrawable textDrawable;

    public StickerTextView(Context context, DiscreteSeekBar opacitySeekBar, LinearLayout opacityLayout,
                           LinearLayout mainMenu, LinearLayout shapeMenu, LinearLayout frameMenu) {
        super(context, new TextDrawable(), opacitySeekBar, opacityLayout, mainMenu, shapeMenu, frameMenu);
        // Takes the content back from the inherited background field; the cast holds only while
        // that field is the TextDrawable created in the call above.
        textDrawable = (TextDrawable) background;
    }

    public void settext(String text) {
        textDrawable.text = text;
        textDrawable.invalidateSelf();
    }

    public void settextcolor(int color) {
        // Paint.setColor also sets alpha, so a colour given after setAlpha replaces the sticker's
        // opacity with the colour's own alpha.
        textDrawable.paint.setColor(color);
        textDrawable.invalidateSelf();
    }

    public void settypeface(Typeface typeface) {
        textDrawable.paint.setTypeface(typeface);
        textDrawable.invalidateSelf();
    }

    /**
     * Tiles the pattern at patternPos in ShapeRegistry.patterns over the text.
     */
    public void setshader(int patternPos, boolean enabled) {
        if (enabled) {
            // Decodes the whole tile on every call and repeats it in both directions; patternPos
            // must be a valid index into ShapeRegistry.patterns. When enabled is false nothing
            // changes, so any earlier shader stays.
            textDrawable.paint.setShader(new BitmapShader(BitmapFactory.decodeResource(getResources(),
                    ShapeRegistry.patterns.get(patternPos).getResourceId()), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            textDrawable.invalidateSelf();
        }
    }

    /**
     * Fills the text with the gradient at gradientPos, drawn as the text screen's preview draws it.
     */
    public void setColorCombinationShaderAddText(int gradientPos, boolean enabled) {
        if (enabled) {
            int[][] gradients = {ColorGradients.getGradient0(), ColorGradients.getGradient1(), ColorGradients.getGradient2(),
                    ColorGradients.getGradient3(), ColorGradients.getGradient4(), ColorGradients.getGradient5(),
                    ColorGradients.getGradient6(), ColorGradients.getGradient7(), ColorGradients.getGradient8(),
                    ColorGradients.getGradient9(), ColorGradients.getGradient10(), ColorGradients.getGradient11(),
                    ColorGradients.getGradient12(), ColorGradients.getGradient13()};
            // The ramp runs from the first colour at y 0 to the last colour at y 150, in canvas
            // units whatever the text size. MIRROR reflects it beyond that, so at y 300 the colour
            // is back to the first one. gradientPos must be 0 to 13.
            Shader shader = new LinearGradient(0, 0, 0, 150, gradients[gradientPos], null, Shader.TileMode.MIRROR);
            Matrix matrix = new Matrix();
            matrix.setRotate(180);
            shader.setLocalMatrix(matrix);
            textDrawable.paint.setShader(shader);
            textDrawable.invalidateSelf();
        }
    }

    /**
     * Draws the text centred in its bounds, as large as fits the width and three quarters of the
     * height.
     */
    public static class TextDrawable extends Drawable {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public String text = "";

        public TextDrawable() {
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            paint.setTextSize(100);
            float width = paint.measureText(text);
            // Text width grows in proportion to size, so scaling the width measured at size 100 to
            // the bounds fits the text exactly. For example, text 200 wide at size 100 in 400 by
            // 300 bounds gets min(225, 200) = 200. Empty text measures 0 and falls back to 100,
            // which is still capped by the height.
            paint.setTextSize(Math.min(bounds.height() * 0.75f, width > 0 ? 100 * bounds.width() / width : 100));
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Ascent is negative and descent positive, so shifting the baseline by half their sum
            // centres the glyph box: an ascent of -80 and a descent of 20 put the baseline 30
            // below the centre.
            canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // Translucent, because the transparent pixels around the text must show what lies
            // beneath.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
