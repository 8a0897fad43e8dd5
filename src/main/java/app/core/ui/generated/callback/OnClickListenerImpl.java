package app.core.ui.generated.callback;

import android.view.View;

/** A View.OnClickListener that hands the click to a listener together with a fixed source id. */
public final class OnClickListenerImpl implements View.OnClickListener {
    public interface OnClickListener {
        void onClick(int sourceId, View v);
    }

    private final OnClickListener listener;
    private final int sourceId;

    public OnClickListenerImpl(OnClickListener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View v) {
        listener.onClick(sourceId, v);
    }
}
