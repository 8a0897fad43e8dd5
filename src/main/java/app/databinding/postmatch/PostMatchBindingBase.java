/*
 * Holds the views of the post-match form that carry an id, which a concrete subclass hands in, and
 * declares setters for the layout's two variables. The variables are the game being edited and the
 * activity whose handlers the layout calls. PostMatchActivity inflates the layout and then calls
 * setActivity and setGame, and the subclass keeps those values in mGame and mActivity. Each view
 * field is final and is assigned once in the constructor, after the superclass has received the
 * root view.
 */
package app.databinding.postmatch;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zentania.dt11.app.activities.PostMatchActivity;
import com.zentania.dt11.app.models.ModelGame;

/** The views of activity_post_match that carry an id, and the game and activity variables. */
public abstract class PostMatchBindingBase extends ViewDataBinding {
    public final AppCompatButton btnClearAll;
    public final AppCompatButton btnCopy;
    public final AppCompatCheckBox cbCopyBaaziBro;
    public final AppCompatCheckBox cbCopyCircleBoss;
    public final AppCompatCheckBox cbCopyHalaChamps;
    public final AppCompatCheckBox cbCopyMd11;
    public final AppCompatCheckBox cbCopySuperGoal;
    public final AppCompatCheckBox cbCopyTeam11;
    public final AppCompatCheckBox cbCopyWin11;
    public final LinearLayout flTeam2;

    /**
     * These are filled by the subclass setters. They stay null until PostMatchActivity passes
     * values in, and the setters accept null.
     */
    protected ModelGame mGame;
    protected PostMatchActivity mActivity;

    /**
     * localFieldCount goes unchanged to ViewDataBinding, which keeps one observer slot for each
     * observable local field the layout reads.
     */
    protected PostMatchBindingBase(DataBindingComponent component, View root, int localFieldCount,
            AppCompatButton btnClearAll, AppCompatButton btnCopy,
            AppCompatCheckBox cbCopyBaaziBro, AppCompatCheckBox cbCopyCircleBoss, AppCompatCheckBox cbCopyHalaChamps,
            AppCompatCheckBox cbCopyMd11, AppCompatCheckBox cbCopySuperGoal, AppCompatCheckBox cbCopyTeam11,
            AppCompatCheckBox cbCopyWin11, LinearLayout flTeam2) {
        super(component, root, localFieldCount);
        this.btnClearAll = btnClearAll;
        this.btnCopy = btnCopy;
        this.cbCopyBaaziBro = cbCopyBaaziBro;
        this.cbCopyCircleBoss = cbCopyCircleBoss;
        this.cbCopyHalaChamps = cbCopyHalaChamps;
        this.cbCopyMd11 = cbCopyMd11;
        this.cbCopySuperGoal = cbCopySuperGoal;
        this.cbCopyTeam11 = cbCopyTeam11;
        this.cbCopyWin11 = cbCopyWin11;
        this.flTeam2 = flTeam2;
    }

    public abstract void setGame(@Nullable ModelGame game);

    public abstract void setActivity(@Nullable PostMatchActivity activity);
}
