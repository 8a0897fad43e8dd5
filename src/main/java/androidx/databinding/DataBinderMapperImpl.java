/*
 * Turns a layout resource id into the binding object for a view inflated from that layout,
 * building it from the given component and root view. The data binding runtime asks this mapper
 * with the layout id it inflated, and each case constructs the matching binding class. A layout
 * that is not listed falls to the default case, so callers must treat a null result as meaning
 * there is no binding for that layout.
 */
package androidx.databinding;

import android.view.View;

import app.databinding.postmatch.PostMatchBinding;
import app.databinding.postmatch.ToolbarLayoutBinding;
import com.zentania.dt11.databinding.*;

import in.dt11.R;

/** Maps each layout that has a binding to that binding. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_main: return new ActivityMainBinding(component, view);
            case R.layout.activity_match_detail: return new ActivityMatchDetailBinding(component, view);
            case R.layout.activity_news_detail: return new ActivityNewsDetailBinding(component, view);
            case R.layout.activty_points: return new ActivityPointsBinding(component, view);
            case R.layout.activity_post_contest: return new ActivityPostContestBinding(component, view);
            // The binding name for this layout drops the Activity prefix, so the case must name
            // PostScreenshotBinding as it stands.
            case R.layout.activity_post_screenshot: return new PostScreenshotBinding(component, view);
            case R.layout.fragment_screenshots: return new FragmentScreenshotsBinding(component, view);
            case R.layout.fragment_setting: return new FragmentSettingBinding(component, view);
            case R.layout.fragment_terms: return new FragmentTermsBinding(component, view);
            // These two bindings come from the app.databinding.postmatch package rather than the
            // package imported with the wildcard, so they need their own imports.
            case R.layout.activity_post_match: return new PostMatchBinding(component, view);
            case R.layout.layout_toolbar_default: return new ToolbarLayoutBinding(component, view);
            case R.layout.row_navigation_drawer: return new RowNavigationDrawerBinding(component, view);
            case R.layout.row_drawer_ad: return new RowDrawerAdBinding(component, view);
            case R.layout.row_screenshot: return new RowScreenshotBinding(component, view);
            case R.layout.row_image_post: return new RowImagePostBinding(component, view);
            case R.layout.dialog_ask_update: return new DialogAskUpdateBinding(component, view);
            // Any layout id not listed, including a layout that binds no variables, yields null
            // instead of throwing.
            default: return null;
        }
    }
}
