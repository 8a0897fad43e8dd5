/*
 * Each constant pairs a title string with a constructor reference. getFragment runs that reference
 * on every call, so each call returns a new fragment, and getTag returns the constant's name, e.g.
 * "FragmentHome".
 */
package com.zentania.dt11.defaultClasses.fragmentsBase;

import androidx.fragment.app.Fragment;

import com.zentania.dt11.app.fragments.FragmentAskMe;
import com.zentania.dt11.app.fragments.FragmentFeedback;
import com.zentania.dt11.app.fragments.FragmentHome;
import com.zentania.dt11.app.fragments.FragmentPrivacy;
import com.zentania.dt11.app.fragments.SettingsFragment;
import com.zentania.dt11.app.fragments.TermsFragment;

import java.util.function.Supplier;

import in.dt11.R;

/** The drawer's destinations. Share, Points and Rate are actions and have no fragment. */
public enum FragmentNames {
    /**
     * Declaration order gives ordinals 0 to 8, which match the drawer positions HomeTest taps,
     * e.g. 4 for sharing and 8 for terms.
     */
    FragmentHome(R.string.home, FragmentHome::new),
    FragmentAskMe(R.string.ask_me, FragmentAskMe::new),
    FragmentFeedback(R.string.feedback, FragmentFeedback::new),
    FragmentSettings(R.string.settings, SettingsFragment::new),
    /**
     * With a null factory, getFragment returns null on every call, and only getTag and getTitle
     * carry meaning.
     */
    FragmentShare(R.string.invite_a_friend, null),
    FragmentPrivacy(R.string.privacy_policy, FragmentPrivacy::new),
    FragmentPoints(R.string.points, null),
    FragmentRate(R.string.rate_us, null),
    FragmentTerms(R.string.terms_and_conditions, TermsFragment::new);

    private final int title;
    private final Supplier<Fragment> factory;

    FragmentNames(int title, Supplier<Fragment> factory) {
        this.title = title;
        this.factory = factory;
    }

    public String getTag() {
        return name();
    }

    public int getTitle() {
        return title;
    }

    /** A new instance of this item's fragment, or null for an action item. */
    public Fragment getFragment() {
        return factory != null ? factory.get() : null;
    }
}
