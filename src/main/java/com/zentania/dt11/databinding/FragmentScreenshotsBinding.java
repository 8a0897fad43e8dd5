/*
 * Binds the screenshots fragment's layout. It exposes the refresh layout and the list, and owns a
 * post button whose clicks go to the handler fragment. setIsAdmin decides the button's visibility
 * and setHandler supplies the click target. They may be called in either order, because the click
 * looks up the handler only when it happens.
 */
package com.zentania.dt11.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zentania.dt11.app.fragments.ScreenshotsFragment;

import in.dt11.R;

/** fragment_screenshots: the list, pull to refresh, and a post button shown to admins. */
public class FragmentScreenshotsBinding extends ViewDataBinding {
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RecyclerView rvDefault;
    private final View btnPost;

    private boolean isAdmin;
    private ScreenshotsFragment handler;

    public FragmentScreenshotsBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        rvDefault = root.findViewById(R.id.rvDefault);
        btnPost = root.findViewById(R.id.btnPost);
        // Clicks that come before setHandler, or after it is set to null, are ignored.
        btnPost.setOnClickListener(v -> { if (handler != null) handler.openPostScreen(); });
        setRootTag(root);
    }

    /**
     * Inflates fragment_screenshots through DataBindingUtil, which returns this binding type for
     * that layout.
     */
    public static FragmentScreenshotsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_screenshots, parent, attach);
    }

    public boolean getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
        // Until setIsAdmin is called, the button keeps its layout visibility. false uses GONE, so
        // the button also takes no space.
        btnPost.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
    }

    public ScreenshotsFragment getHandler() {
        return handler;
    }

    public void setHandler(ScreenshotsFragment handler) {
        this.handler = handler;
    }
}
