/*
 * Binds the settings fragment. It holds five topic switches, an ad container, an admin card and a
 * logout view, and routes five buttons to the SettingsFragment handler. Each click reads the
 * handler at click time, so clicks before setHandler do nothing. setSwitchListener installs one
 * shared listener on all five switches, so a listener that must tell them apart has to use the
 * CompoundButton it receives.
 */
package com.zentania.dt11.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Switch;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zentania.dt11.app.fragments.SettingsFragment;

import in.dt11.R;

/** fragment_setting: topic switches, the settings ad, the admin links and logout. */
public class FragmentSettingBinding extends ViewDataBinding {
    public final View tvBtnLogout;
    public final Switch switchCricket;
    public final Switch switchKabaddi;
    public final Switch switchFootball;
    public final Switch switchNews;
    public final Switch switchOffers;
    public final FrameLayout adContainer;
    public final CardView cvAdmin;

    private SettingsFragment handler;
    private CompoundButton.OnCheckedChangeListener switchListener;

    public FragmentSettingBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        tvBtnLogout = root.findViewById(R.id.tvBtnLogout);
        switchCricket = root.findViewById(R.id.switchCricket);
        switchKabaddi = root.findViewById(R.id.switchKabaddi);
        switchFootball = root.findViewById(R.id.switchFootball);
        switchNews = root.findViewById(R.id.switchNews);
        switchOffers = root.findViewById(R.id.switchOffers);
        adContainer = root.findViewById(R.id.adContainer);
        cvAdmin = root.findViewById(R.id.cvAdmin);
        // Logout only asks the handler to show its dialog; nothing is cleared in this binding.
        tvBtnLogout.setOnClickListener(v -> { if (handler != null) handler.showLogoutDialog(); });
        // These four buttons get no fields. They are found once here only to attach their clicks.
        root.findViewById(R.id.btnActivatePlan).setOnClickListener(v -> { if (handler != null) handler.openActivatePlan(); });
        root.findViewById(R.id.btnHomeAds).setOnClickListener(v -> { if (handler != null) handler.openHomeAds(); });
        root.findViewById(R.id.btnIntro).setOnClickListener(v -> { if (handler != null) handler.openIntro(); });
        root.findViewById(R.id.btnAdminSettings).setOnClickListener(v -> { if (handler != null) handler.openAdminSettings(); });
        setRootTag(root);
    }

    /**
     * Inflates fragment_setting through DataBindingUtil, which returns this binding type for that
     * layout.
     */
    public static FragmentSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_setting, parent, attach);
    }

    public SettingsFragment getHandler() {
        return handler;
    }

    public void setHandler(SettingsFragment handler) {
        this.handler = handler;
    }

    public CompoundButton.OnCheckedChangeListener getSwitchListener() {
        return switchListener;
    }

    /**
     * Passing null removes the listener from every switch. After this call, setChecked made in
     * code also reaches the listener, not only user taps.
     */
    public void setSwitchListener(CompoundButton.OnCheckedChangeListener switchListener) {
        this.switchListener = switchListener;
        for (Switch s : new Switch[]{switchCricket, switchKabaddi, switchFootball, switchNews, switchOffers}) {
            s.setOnCheckedChangeListener(switchListener);
        }
    }
}
