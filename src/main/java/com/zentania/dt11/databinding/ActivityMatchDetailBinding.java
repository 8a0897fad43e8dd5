/*
 * Binds activity_match_detail by hand. The constructor finds each view once, wraps the included
 * actions row in its own binding and wires the three share buttons to the activity. Share taps are
 * ignored until setActivity supplies a MatchDetailActivity, and setActivity also shows the
 * post-match and delete buttons only to admins. setGame stores the shown match, which
 * PreviewFragment reads, and refreshes the clap label from it.
 */
package com.zentania.dt11.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.varunest.sparkbutton.SparkButton;
import com.zentania.dt11.app.activities.MatchDetailActivity;
import com.zentania.dt11.app.models.ModelGame;

import in.dt11.R;

/** activity_match_detail: title, claps, tabs, actions (edit and delete for admins) and the ad slot. */
public class ActivityMatchDetailBinding extends ViewDataBinding {
    public final LayoutMatchActionsBinding layoutActions;
    public final SparkButton clapBtn;
    public final TextView tvClapCount;
    public final TextView tvTitle;
    public final TabLayout tabLayout;
    public final ViewPager viewPager;
    public final FrameLayout adContainer;

    private ModelGame game;
    private MatchDetailActivity activity;
    private int clapCount;

    public ActivityMatchDetailBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        layoutActions = new LayoutMatchActionsBinding(component, root.findViewById(R.id.layoutActions));
        clapBtn = root.findViewById(R.id.clapBtn);
        tvClapCount = root.findViewById(R.id.tvClapCount);
        tvTitle = root.findViewById(R.id.tvTitle);
        tabLayout = root.findViewById(R.id.tabLayout);
        viewPager = root.findViewById(R.id.viewPager);
        adContainer = root.findViewById(R.id.adContainer);
        // Each listener reads activity at tap time, so setActivity can come after construction;
        // while activity is null a tap does nothing.
        layoutActions.btnFacebook.setOnClickListener(v -> { if (activity != null) activity.shareToFacebook(); });
        layoutActions.btnFacebookLite.setOnClickListener(v -> { if (activity != null) activity.shareToFacebookLite(); });
        layoutActions.btnWhatsapp.setOnClickListener(v -> { if (activity != null) activity.shareToWhatsApp(); });
        setRootTag(root);
    }

    public ModelGame getGame() {
        return game;
    }

    public void setGame(ModelGame game) {
        this.game = game;
        showClaps();
    }

    public void setActivity(MatchDetailActivity activity) {
        this.activity = activity;
        // A null activity hides both buttons, the same as a non-admin.
        int admin = activity != null && activity.isAdmin() ? View.VISIBLE : View.GONE;
        layoutActions.btnPostMatch.setVisibility(admin);
        layoutActions.btnDelete.setVisibility(admin);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public int getClapCount() {
        return clapCount;
    }

    public void setClapCount(int clapCount) {
        this.clapCount = clapCount;
        showClaps();
    }

    private void showClaps() {
        // The label shows the game's own claps and stays empty while no game is set.
        tvClapCount.setText(game == null ? "" : String.valueOf(game.getClaps()));
    }
}
