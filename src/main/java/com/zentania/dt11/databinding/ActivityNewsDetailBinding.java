/*
 * Binds activity_news_detail by hand. The constructor finds each view once and wires the share,
 * edit and delete buttons to the activity. Taps are ignored until setActivity supplies a
 * NewsDetailActivity, and setActivity also shows edit and delete only to admins. setNews stores
 * the item and puts its title in the header.
 */
package com.zentania.dt11.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zentania.dt11.app.activities.NewsDetailActivity;
import com.zentania.dt11.app.models.ModelNews;

import in.dt11.R;

/** activity_news_detail: title, body web view, share buttons, edit and delete for admins, ad slot. */
public class ActivityNewsDetailBinding extends ViewDataBinding {
    public final TextView tvTitle;
    public final WebView myWebView;
    public final FrameLayout adContainer;
    private final View btnEdit;
    private final View btnDelete;

    private ModelNews news;
    private NewsDetailActivity activity;

    public ActivityNewsDetailBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        tvTitle = root.findViewById(R.id.tvTitle);
        myWebView = root.findViewById(R.id.myWebView);
        adContainer = root.findViewById(R.id.adContainer);
        btnEdit = root.findViewById(R.id.btnEdit);
        btnDelete = root.findViewById(R.id.btnDelete);
        // The listeners read activity at tap time, so taps before setActivity, or after it is set
        // to null, do nothing.
        root.findViewById(R.id.btnShare).setOnClickListener(v -> { if (activity != null) activity.shareToOthers(); });
        root.findViewById(R.id.btnFacebook).setOnClickListener(v -> { if (activity != null) activity.shareToFacebook(); });
        root.findViewById(R.id.btnWhatsapp).setOnClickListener(v -> { if (activity != null) activity.shareToWhatsapp(); });
        btnEdit.setOnClickListener(v -> { if (activity != null) activity.openEditNews(); });
        btnDelete.setOnClickListener(v -> { if (activity != null) activity.deleteNews(); });
        setRootTag(root);
    }

    public ModelNews getNews() {
        return news;
    }

    public void setNews(ModelNews news) {
        this.news = news;
        // Passing null clears the title text.
        tvTitle.setText(news == null ? null : news.getTitle());
    }

    public void setActivity(NewsDetailActivity activity) {
        this.activity = activity;
        // With no activity, edit and delete are hidden, the same as for a non-admin.
        int admin = activity != null && activity.isAdmin() ? View.VISIBLE : View.GONE;
        btnEdit.setVisibility(admin);
        btnDelete.setVisibility(admin);
    }
}
