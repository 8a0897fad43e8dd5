/*
 * Reads all of home_ads once and replaces the ad list kept in PrefSetup, which FragmentHome reads
 * on resume. A failed task or a null result leaves the stored list unchanged and passes the
 * exception to App's handler.
 */
package com.zentania.dt11.app.data;

import com.zentania.dt11.app.App;
import com.zentania.dt11.app.firebase.FirestoreUrls;
import com.zentania.dt11.defaultClasses.beansDefault.ModelAdDrawer;
import com.zentania.dt11.defaultClasses.utils.PrefSetup;

import java.util.ArrayList;

/** Refreshes the locally kept home ads from the home_ads collection. */
public class AppUpdater {
    public static void perform() {
        FirestoreUrls.get().homeAdsCollection().get().addOnCompleteListener(task -> {
            if (task.isSuccessful() && task.getResult() != null) {
                PrefSetup.getInstance().setHomeAds(new ArrayList<>(task.getResult().toObjects(ModelAdDrawer.class)));
            } else {
                App.getInstance().handleException(task.getException(), AppUpdater.class, false);
            }
        });
    }
}
