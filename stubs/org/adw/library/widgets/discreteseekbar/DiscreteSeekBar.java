// Stand-in for the DiscreteSeekBar library, which no registry here serves: a plain SeekBar with
// progress 0..255 (starting at 255 unless the layout sets android:progress) that reports changes,
// from setProgress (fromUser false) or a drag (fromUser true), to an OnProgressChangeListener.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DiscreteSeekBar extends SeekBar {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int MAX = 255;

    private OnProgressChangeListener listener;

    public DiscreteSeekBar(Context context) {
        super(context);
        init(null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // This stub fixes the range at 0..255 and starts at 255 unless the layout sets
        // android:progress. The library instead reads its own dsb_min, dsb_max and dsb_value
        // attributes, which default to 0, 100 and 0.
        setMax(MAX);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "progress") == null) {
            setProgress(MAX);
        }
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(DiscreteSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(DiscreteSeekBar.this);
                }
            }
        });
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public interface OnProgressChangeListener {

        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }
}
