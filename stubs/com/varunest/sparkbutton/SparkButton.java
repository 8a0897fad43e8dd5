// Stands in for com.varunest.sparkbutton.SparkButton: a checkable image view that reports each tap (no animation).
package com.varunest.sparkbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SparkButton extends ImageView {
    private SparkEventListener mListener;
    private boolean mChecked;

    public SparkButton(Context context) {
        this(context, null);
    }

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            setChecked(!mChecked);
            if (mListener != null) {
                mListener.onEvent(this, mChecked);
                // The animation end is reported at once since nothing animates, and
                // onEventAnimationStart is never called.
                mListener.onEventAnimationEnd(this, mChecked);
            }
        });
    }

    public void setEventListener(SparkEventListener listener) {
        mListener = listener;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        setSelected(checked);
    }
}
