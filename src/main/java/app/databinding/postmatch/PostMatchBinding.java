/*
 * Binds a ModelGame and a PostMatchActivity to the post-match screen: view fields come from the
 * array that mapBindings builds, and a long bit mask records which model values changed since the
 * last pass. Setters and model change callbacks set bits and request a rebind. executeBindings
 * takes a snapshot of the mask, clears it, calls only the getters whose bits are set and writes
 * their results into the views. Edits in the five EditText fields flow back into the game and its
 * teams through inverse binding listeners. Each OnClickListenerImpl is created with this class as
 * its target and an id that onClick switches on to call the activity.
 */
package app.databinding.postmatch;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.core.ui.generated.callback.OnClickListenerImpl;
import app.core.ui.utils.binding.ImageBindingAdapter;
import com.zentania.dt11.app.activities.PostMatchActivity;
import com.zentania.dt11.app.models.ModelGame;
import com.zentania.dt11.app.models.ModelTeam;

import in.dt11.BR;
import in.dt11.R;

/**
 * Implements OnClickListenerImpl.OnClickListener so that one onClick method serves all fifteen
 * listeners created in the constructor; the listeners are told apart by the id each one was given.
 */
public class PostMatchBinding extends PostMatchBindingBase implements OnClickListenerImpl.OnClickListener {

    /**
     * Declares that the layout at binding index 0 includes the default toolbar layout at slot 23;
     * the static block fills it in.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps view ids that have no bound expression to binding slots 24 through 33, so that
     * mapBindings can still hand those views to the base class.
     */
    @Nullable
    private static final SparseIntArray viewIds;
    /**
     * Views that receive values or listeners. Each is read from a fixed slot of the bindings array
     * in the private constructor.
     */
    private final LinearLayout rootLayout;
    private final FrameLayout team1Container;
    private final TextView dateView;
    private final TextView detailsView;
    private final TextView md11DetailsView;
    private final TextView team11DetailsView;
    private final TextView win11DetailsView;
    private final TextView baaziBroDetailsView;
    private final TextView expertsDetailsView;
    private final TextView circleBossDetailsView;
    private final TextView halaChampsDetailsView;
    private final TextView superGoalDetailsView;
    private final ImageView team1Image;
    private final TextView glDetailsView;
    private final TextView paidDetailsView;
    private final AppCompatButton copyButton;
    private final EditText team1NameInput;
    private final EditText team1ImageInput;
    private final FrameLayout team2Container;
    private final ImageView team2Image;
    private final EditText team2NameInput;
    private final EditText team2ImageInput;
    private final EditText statusInput;
    /**
     * Created once in the constructor and attached only on a full rebind. Each listener carries
     * the id that selects its case in onClick.
     */
    @Nullable
    private final View.OnClickListener detailsClickListener;
    @Nullable
    private final View.OnClickListener superGoalClickListener;
    @Nullable
    private final View.OnClickListener baaziBroClickListener;
    @Nullable
    private final View.OnClickListener md11ClickListener;
    @Nullable
    private final View.OnClickListener team1ClickListener;
    @Nullable
    private final View.OnClickListener glClickListener;
    @Nullable
    private final View.OnClickListener team11ClickListener;
    @Nullable
    private final View.OnClickListener paidClickListener;
    @Nullable
    private final View.OnClickListener team2ClickListener;
    @Nullable
    private final View.OnClickListener circleBossClickListener;
    @Nullable
    private final View.OnClickListener expertsClickListener;
    @Nullable
    private final View.OnClickListener dateClickListener;
    @Nullable
    private final View.OnClickListener copyClickListener;
    @Nullable
    private final View.OnClickListener halaChampsClickListener;
    @Nullable
    private final View.OnClickListener win11ClickListener;
    /**
     * Inverse binding for the first team's name field: reads the current text and stores it on
     * game.getTeam1(). If no game is set, or the game has no first team, the edit is dropped and
     * nothing is stored.
     */
    private androidx.databinding.InverseBindingListener teamNameListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(team1NameInput);
            ModelGame game = mGame;
            boolean hasGame = game != null;
            if (hasGame) {
                ModelTeam team1 = game.getTeam1();
                boolean hasTeam = team1 != null;
                if (hasTeam) {

                    team1.setName(text);
                }
            }
        }
    };
    /**
     * Same pattern as teamNameListener, but copies the first team's image field into the team's
     * image value.
     */
    private androidx.databinding.InverseBindingListener teamImageListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(team1ImageInput);
            ModelGame game = mGame;
            boolean hasGame = game != null;
            if (hasGame) {
                ModelTeam team1 = game.getTeam1();
                boolean hasTeam = team1 != null;
                if (hasTeam) {

                    team1.setImage(text);
                }
            }
        }
    };
    /**
     * Writes the second team's name field into game.getTeam2(), and skips the write when the game
     * or the team is null.
     */
    private androidx.databinding.InverseBindingListener team2NameListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(team2NameInput);
            ModelGame game = mGame;
            boolean hasGame = game != null;
            if (hasGame) {
                ModelTeam team2 = game.getTeam2();
                boolean hasTeam = team2 != null;
                if (hasTeam) {

                    team2.setName(text);
                }
            }
        }
    };
    /**
     * Writes the second team's image field into game.getTeam2(); a null game or team drops the
     * edit.
     */
    private androidx.databinding.InverseBindingListener team2ImageListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(team2ImageInput);
            ModelGame game = mGame;
            boolean hasGame = game != null;
            if (hasGame) {
                ModelTeam team2 = game.getTeam2();
                boolean hasTeam = team2 != null;
                if (hasTeam) {
                    team2.setImage(text);
                }
            }
        }
    };
    /**
     * Unlike the team listeners, only the game must be non-null here, because the status text is
     * stored directly on it.
     */
    private androidx.databinding.InverseBindingListener statusListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(statusInput);
            ModelGame game = mGame;
            boolean hasGame = game != null;
            if (hasGame) {
                game.setStatus(text);
            }
        }
    };
    /**
     * Pending-change bits, guarded by synchronized (this). 0x1 is the game variable or all of its
     * fields, and 0x2 and 0x4 are all fields of team 1 and team 2. 0x8 is the activity. 0x10
     * through 0x8000 are the single game text fields, in the order onGameChange checks them.
     * 0x10000 and 0x20000 are the team images, and 0x40000 is a full rebind.
     */
    private long dirtyFlags;

    /**
     * mapBindings walks the inflated view tree and returns an array of 34 slots. It uses
     * includedLayouts and viewIds to place the toolbar binding and the views that have only an id.
     */
    public PostMatchBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 34, includedLayouts, viewIds));
    }

    /**
     * Slots 24 to 33 go to the base class, slot 23 is the toolbar binding, and slots 0 to 22
     * become this class's view fields. The 3 passed to the base class is the count of observed
     * slots: 0 for the game, 1 and 2 for the teams, as used by updateRegistration and
     * onFieldChange.
     */
    private PostMatchBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 3
                , (androidx.appcompat.widget.AppCompatButton) bindings[33]
                , (androidx.appcompat.widget.AppCompatButton) bindings[32]
                , (androidx.appcompat.widget.AppCompatCheckBox) bindings[28]
                , (androidx.appcompat.widget.AppCompatCheckBox) bindings[29]
                , (androidx.appcompat.widget.AppCompatCheckBox) bindings[30]
                , (androidx.appcompat.widget.AppCompatCheckBox) bindings[25]
                , (androidx.appcompat.widget.AppCompatCheckBox) bindings[31]
                , (androidx.appcompat.widget.AppCompatCheckBox) bindings[26]
                , (androidx.appcompat.widget.AppCompatCheckBox) bindings[27]
                , (android.widget.LinearLayout) bindings[24]
        );
        // All bits are set for now; invalidateAll at the end of this constructor overwrites the
        // value with 0x40000.
        this.dirtyFlags = -1L;
        this.toolbarLayout = (ToolbarLayoutBinding) bindings[23];
        // Links the included toolbar binding to this binding as its container.
        this.setContainedBinding(this.toolbarLayout);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view; every bound view below gets the
        // same treatment.
        this.rootLayout.setTag(null);
        this.team1Container = (android.widget.FrameLayout) bindings[1];
        this.team1Container.setTag(null);
        this.dateView = (android.widget.TextView) bindings[10];
        this.dateView.setTag(null);
        this.detailsView = (android.widget.TextView) bindings[11];
        this.detailsView.setTag(null);
        this.md11DetailsView = (android.widget.TextView) bindings[12];
        this.md11DetailsView.setTag(null);
        this.team11DetailsView = (android.widget.TextView) bindings[13];
        this.team11DetailsView.setTag(null);
        this.win11DetailsView = (android.widget.TextView) bindings[14];
        this.win11DetailsView.setTag(null);
        this.baaziBroDetailsView = (android.widget.TextView) bindings[15];
        this.baaziBroDetailsView.setTag(null);
        this.expertsDetailsView = (android.widget.TextView) bindings[16];
        this.expertsDetailsView.setTag(null);
        this.circleBossDetailsView = (android.widget.TextView) bindings[17];
        this.circleBossDetailsView.setTag(null);
        this.halaChampsDetailsView = (android.widget.TextView) bindings[18];
        this.halaChampsDetailsView.setTag(null);
        this.superGoalDetailsView = (android.widget.TextView) bindings[19];
        this.superGoalDetailsView.setTag(null);
        this.team1Image = (android.widget.ImageView) bindings[2];
        this.team1Image.setTag(null);
        this.glDetailsView = (android.widget.TextView) bindings[20];
        this.glDetailsView.setTag(null);
        this.paidDetailsView = (android.widget.TextView) bindings[21];
        this.paidDetailsView.setTag(null);
        this.copyButton = (androidx.appcompat.widget.AppCompatButton) bindings[22];
        this.copyButton.setTag(null);
        this.team1NameInput = (android.widget.EditText) bindings[3];
        this.team1NameInput.setTag(null);
        this.team1ImageInput = (android.widget.EditText) bindings[4];
        this.team1ImageInput.setTag(null);
        this.team2Container = (android.widget.FrameLayout) bindings[5];
        this.team2Container.setTag(null);
        this.team2Image = (android.widget.ImageView) bindings[6];
        this.team2Image.setTag(null);
        this.team2NameInput = (android.widget.EditText) bindings[7];
        this.team2NameInput.setTag(null);
        this.team2ImageInput = (android.widget.EditText) bindings[8];
        this.team2ImageInput.setTag(null);
        this.statusInput = (android.widget.EditText) bindings[9];
        this.statusInput.setTag(null);
        // Tags the root view with this binding so that the binding can be looked up from the view
        // later.
        this.setRootTag(view);

        // The second argument is the id onClick switches on: 1 and 2 are the team containers, 3 is
        // the date, 4 to 14 are the detail rows and 15 is the copy button.
        this.detailsClickListener = new OnClickListenerImpl(this, 4);
        this.superGoalClickListener = new OnClickListenerImpl(this, 12);
        this.baaziBroClickListener = new OnClickListenerImpl(this, 8);
        this.md11ClickListener = new OnClickListenerImpl(this, 5);
        this.team1ClickListener = new OnClickListenerImpl(this, 1);
        this.glClickListener = new OnClickListenerImpl(this, 13);
        this.team11ClickListener = new OnClickListenerImpl(this, 6);
        this.paidClickListener = new OnClickListenerImpl(this, 14);
        this.team2ClickListener = new OnClickListenerImpl(this, 2);
        this.circleBossClickListener = new OnClickListenerImpl(this, 10);
        this.expertsClickListener = new OnClickListenerImpl(this, 9);
        this.dateClickListener = new OnClickListenerImpl(this, 3);
        this.copyClickListener = new OnClickListenerImpl(this, 15);
        this.halaChampsClickListener = new OnClickListenerImpl(this, 11);
        this.win11ClickListener = new OnClickListenerImpl(this, 7);
        // Runs last, so the views and listeners above exist before the first full rebind is
        // scheduled; it also invalidates the toolbar binding.
        this.invalidateAll();
    }

    /**
     * Callback for slot 2, the observed second team. A change to all fields sets 0x4, which
     * re-reads both name and image. An image change sets only 0x20000, which reloads the picture
     * and the image field but leaves the name field alone. Any other field id returns false, so no
     * rebind is requested.
     */
    private boolean onTeam2Changed(ModelTeam team2, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.image) {
            synchronized (this) {
                this.dirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.game == variableId) {
            this.setGame((ModelGame) variable);
        } else if (BR.activity == variableId) {
            this.setActivity((PostMatchActivity) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setGame(@Nullable ModelGame game) {
        // Moves the observer in slot 0 to the new game, so later property changes of that game
        // reach onGameChange; a null game clears the slot.
        this.updateRegistration(0, game);
        this.mGame = game;
        synchronized (this) {
            // Bit 0x1 is in every game and team mask in executeBindings, so the next pass re-reads
            // every game value and both teams.
            this.dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(BR.game);
        super.requestRebind();
    }

    @Override
    public void setActivity(@Nullable PostMatchActivity activity) {
        // The activity is stored but not observed. Its bit 0x8 lies outside the 0x7fff7 mask in
        // executeBindings, so setting it refreshes no view, and onClick reads mActivity only when
        // a click happens.
        this.mActivity = activity;
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(BR.activity);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onGameChange((ModelGame) object, fieldId);
            case 1:
                return onTeam1Changed((ModelTeam) object, fieldId);
            case 2:
                return onTeam2Changed((ModelTeam) object, fieldId);
        }
        return false;
    }

    /**
     * Maps each game property id to its own bit. For example, a dateText change sets 0x10, and the
     * next executeBindings matches only the masks containing that bit (0x40011), so it calls
     * getDateText and updates dateView alone. BR._all sets 0x1 instead, which refreshes every game
     * value.
     */
    private boolean onGameChange(ModelGame game, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.dateText) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == BR.detailsText) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == BR.detailsMd11Text) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == BR.detailsTeam11Text) {
            synchronized (this) {
                this.dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == BR.detailsWin11Text) {
            synchronized (this) {
                this.dirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == BR.detailsBaaziBroText) {
            synchronized (this) {
                this.dirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == BR.detailsExpertsText) {
            synchronized (this) {
                this.dirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == BR.detailsCircleBossText) {
            synchronized (this) {
                this.dirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == BR.detailsHalaChampsText) {
            synchronized (this) {
                this.dirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == BR.detailsSuperGoalText) {
            synchronized (this) {
                this.dirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == BR.detailsGlText) {
            synchronized (this) {
                this.dirtyFlags |= 0x4000L;
            }
            return true;
        } else if (fieldId == BR.paidDetailsText) {
            synchronized (this) {
                this.dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Mirror of onTeam2Changed for slot 1: a change to all fields sets 0x2, and an image change
     * sets 0x10000.
     */
    private boolean onTeam1Changed(ModelTeam team1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == BR.image) {
            synchronized (this) {
                this.dirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x40000 is part of every mask in executeBindings, so the
            // next pass recomputes each value and attaches the listeners, which makes any other
            // bits redundant.
            this.dirtyFlags = 0x40000L;
        }
        // The included toolbar is invalidated too, because its bindings are tracked apart from
        // this class's bit mask.
        this.toolbarLayout.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Each view is tied to a mask made of its own bit, 0x1 for the game as a whole and 0x40000 for
     * a full rebind. A getter runs only when its mask matches, and the same mask decides whether
     * the view is written. Values stay null when the game or team is null, and the views are then
     * written with null.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset happen under the lock, so bits that callbacks set while this pass
        // runs are kept for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.text.Spanned circleBossDetailsText = null;
        android.text.Spanned paidDetailsText = null;
        android.text.Spanned halaChampsDetailsText = null;
        android.text.Spanned glDetailsText = null;
        android.text.Spanned superGoalDetailsText = null;
        String statusText = null;
        android.text.Spanned team11DetailsText = null;
        String team1ImageUrl = null;
        String team1Name = null;
        android.text.Spanned expertsDetailsText = null;
        android.text.Spanned md11DetailsText = null;
        android.text.Spanned win11DetailsText = null;
        String dateText = null;
        android.text.Spanned detailsText = null;
        String team2Name = null;
        String team2ImageUrl = null;
        android.text.Spanned baaziBroDetailsText = null;
        // Read once, so every getter in this pass works on the same game reference.
        ModelGame Game = this.mGame;

        // 0x7fff7 covers every bit except 0x8, so a pass caused only by setActivity reads no model
        // values.
        if ((dirtyFlags & 0x7fff7L) != 0) {
            // Example: a pass caused only by BR.detailsCircleBossText has dirtyFlags 0x800, which
            // matches 0x40801 here and none of the other getter masks in this block.
            if (((dirtyFlags & 0x40801L) != 0) && (Game != null)) {
                circleBossDetailsText = Game.getDetailsCircleBossText();
            }
            if (((dirtyFlags & 0x48001L) != 0) && (Game != null)) {
                paidDetailsText = Game.getPaidDetailsText();
            }
            if (((dirtyFlags & 0x41001L) != 0) && (Game != null)) {
                halaChampsDetailsText = Game.getDetailsHalaChampsText();
            }
            if (((dirtyFlags & 0x44001L) != 0) && (Game != null)) {
                glDetailsText = Game.getDetailsGlText();
            }
            if (((dirtyFlags & 0x42001L) != 0) && (Game != null)) {
                superGoalDetailsText = Game.getDetailsSuperGoalText();
            }
            // Status uses only the game and full-rebind bits, 0x40001. No game property bit
            // triggers it, so a status change shows only when the game is set again or all its
            // fields change.
            if (((dirtyFlags & 0x40001L) != 0) && (Game != null)) {
                statusText = Game.getStatus();
            }
            if (((dirtyFlags & 0x40081L) != 0) && (Game != null)) {
                team11DetailsText = Game.getDetailsTeam11Text();
            }
            // 0x50003 combines full rebind, game, the first team as a whole and the first team
            // image. Example: with only 0x10000 set, this block runs and the image is re-read, but
            // the 0x40003 test below fails, so team1Name stays null and is not written.
            if (((dirtyFlags & 0x50003L) != 0)) {
                ModelTeam team1 = null;
                if (Game != null) {
                    team1 = Game.getTeam1();
                }
                // Points slot 1 at the game's current first team, so after the game changes teams
                // the old team's changes no longer reach onTeam1Changed; a null team clears the
                // slot.
                this.updateRegistration(1, team1);

                if (team1 != null) {
                    team1ImageUrl = team1.getImage();
                }
                if (((dirtyFlags & 0x40003L) != 0) && (team1 != null)) {
                    team1Name = team1.getName();
                }
            }
            if (((dirtyFlags & 0x40401L) != 0) && (Game != null)) {
                expertsDetailsText = Game.getDetailsExpertsText();
            }
            if (((dirtyFlags & 0x40041L) != 0) && (Game != null)) {
                md11DetailsText = Game.getDetailsMd11Text();
            }
            if (((dirtyFlags & 0x40101L) != 0) && (Game != null)) {
                win11DetailsText = Game.getDetailsWin11Text();
            }
            if (((dirtyFlags & 0x40011L) != 0) && (Game != null)) {
                dateText = Game.getDateText();
            }
            if (((dirtyFlags & 0x40021L) != 0) && (Game != null)) {
                detailsText = Game.getDetailsText();
            }
            // Second-team counterpart of the block above: 0x60005 governs the image and 0x40005
            // the name.
            if (((dirtyFlags & 0x60005L) != 0)) {
                ModelTeam team2 = null;
                if (Game != null) {
                    team2 = Game.getTeam2();
                }
                this.updateRegistration(2, team2);
                if (((dirtyFlags & 0x40005L) != 0) && (team2 != null)) {
                    team2Name = team2.getName();
                }
                if (team2 != null) {
                    team2ImageUrl = team2.getImage();
                }
            }
            if (((dirtyFlags & 0x40201L) != 0) && (Game != null)) {
                baaziBroDetailsText = Game.getDetailsBaaziBroText();
            }
        }

        // Full rebind: set the title, click listeners and text watchers once.
        if ((dirtyFlags & 0x40000L) != 0) {
            // The title is the post_match string resource, resolved through the root view's
            // resources.
            this.toolbarLayout.setTitle(this.getRoot().getResources().getString(R.string.post_match));

            this.team1Container.setOnClickListener(this.team1ClickListener);
            this.dateView.setOnClickListener(this.dateClickListener);
            this.detailsView.setOnClickListener(this.detailsClickListener);
            this.md11DetailsView.setOnClickListener(this.md11ClickListener);
            this.team11DetailsView.setOnClickListener(this.team11ClickListener);
            this.win11DetailsView.setOnClickListener(this.win11ClickListener);
            this.baaziBroDetailsView.setOnClickListener(this.baaziBroClickListener);

            this.expertsDetailsView.setOnClickListener(this.expertsClickListener);
            this.circleBossDetailsView.setOnClickListener(this.circleBossClickListener);
            this.halaChampsDetailsView.setOnClickListener(this.halaChampsClickListener);
            this.superGoalDetailsView.setOnClickListener(this.superGoalClickListener);
            this.glDetailsView.setOnClickListener(this.glClickListener);
            this.paidDetailsView.setOnClickListener(this.paidClickListener);

            this.copyButton.setOnClickListener(this.copyClickListener);
            // Installs teamNameListener as the attribute-changed callback, so each text change
            // calls its onChange and writes the text into the first team.
            TextViewBindingAdapter.setTextWatcher(this.team1NameInput, null, null, null, teamNameListener);
            TextViewBindingAdapter.setTextWatcher(this.team1ImageInput, null, null, null, teamImageListener);

            this.team2Container.setOnClickListener(this.team2ClickListener);

            TextViewBindingAdapter.setTextWatcher(this.team2NameInput, null, null, null, this.team2NameListener);
            TextViewBindingAdapter.setTextWatcher(this.team2ImageInput, null, null, null, this.team2ImageListener);
            TextViewBindingAdapter.setTextWatcher(this.statusInput, null, null, null, this.statusListener);
        }

        // Each view is written under the same mask used above to compute its value, so a view
        // whose value was not recomputed is never overwritten with the default null.
        if ((dirtyFlags & 0x40011L) != 0) {
            TextViewBindingAdapter.setText(this.dateView, dateText);
        }

        if ((dirtyFlags & 0x40021L) != 0) {
            TextViewBindingAdapter.setText(this.detailsView, detailsText);
        }

        if ((dirtyFlags & 0x40041L) != 0) {
            TextViewBindingAdapter.setText(this.md11DetailsView, md11DetailsText);
        }

        if ((dirtyFlags & 0x40081L) != 0) {
            TextViewBindingAdapter.setText(this.team11DetailsView, team11DetailsText);
        }

        if ((dirtyFlags & 0x40101L) != 0) {
            TextViewBindingAdapter.setText(this.win11DetailsView, win11DetailsText);
        }

        if ((dirtyFlags & 0x40201L) != 0) {
            TextViewBindingAdapter.setText(this.baaziBroDetailsView, baaziBroDetailsText);
        }

        if ((dirtyFlags & 0x40401L) != 0) {
            TextViewBindingAdapter.setText(this.expertsDetailsView, expertsDetailsText);
        }

        if ((dirtyFlags & 0x40801L) != 0) {
            TextViewBindingAdapter.setText(this.circleBossDetailsView, circleBossDetailsText);
        }

        if ((dirtyFlags & 0x41001L) != 0) {
            TextViewBindingAdapter.setText(this.halaChampsDetailsView, halaChampsDetailsText);
        }

        if ((dirtyFlags & 0x42001L) != 0) {
            TextViewBindingAdapter.setText(this.superGoalDetailsView, superGoalDetailsText);
        }

        if ((dirtyFlags & 0x50003L) != 0) {
            // Loads the first team's image URL with the cricket placeholder drawable and copies
            // the same URL into its image text field. When there is no game or no first team, the
            // URL passed is null.
            ImageBindingAdapter.loadImage(this.team1Image, team1ImageUrl, getDrawableFromResource(this.team1Image, R.drawable.ic_placeholder_cricket), null);
            TextViewBindingAdapter.setText(this.team1ImageInput, team1ImageUrl);
        }

        if ((dirtyFlags & 0x44001L) != 0) {
            TextViewBindingAdapter.setText(this.glDetailsView, glDetailsText);
        }

        if ((dirtyFlags & 0x48001L) != 0) {
            TextViewBindingAdapter.setText(this.paidDetailsView, paidDetailsText);
        }

        if ((dirtyFlags & 0x40003L) != 0) {
            TextViewBindingAdapter.setText(this.team1NameInput, team1Name);
        }

        // Uses the same placeholder and mirroring as the first team, under the second team's
        // 0x60005 mask.
        if ((dirtyFlags & 0x60005L) != 0) {
            ImageBindingAdapter.loadImage(this.team2Image, team2ImageUrl, getDrawableFromResource(this.team2Image, R.drawable.ic_placeholder_cricket), null);
            TextViewBindingAdapter.setText(this.team2ImageInput, team2ImageUrl);
        }

        if ((dirtyFlags & 0x40005L) != 0) {
            TextViewBindingAdapter.setText(this.team2NameInput, team2Name);
        }

        if ((dirtyFlags & 0x40001L) != 0) {
            TextViewBindingAdapter.setText(this.statusInput, statusText);
        }
        // Runs the toolbar binding's own pending work after this screen's views are set.
        ViewDataBinding.executeBindingsOn(this.toolbarLayout);
    }

    @Override
    public final void onClick(int sourceId, View view) {
        switch (sourceId) {
            case 6: {
                ModelGame game = this.mGame;
                PostMatchActivity activity = this.mActivity;
                // With no activity the click does nothing. With an activity but no game, the title
                // getter still runs but onDetailsClick is skipped.
                if (activity != null) {
                    String title = activity.getTeam11Title();
                    if (game != null) {
                        activity.onDetailsClick(title, game.getDetailsTeams11());
                    }
                }
                break;
            }
            case 12: {
                ModelGame game = this.mGame;
                PostMatchActivity activity = this.mActivity;
                if (activity != null) {
                    String title = activity.getSuperGoalTitle();
                    if (game != null) {
                        activity.onDetailsClick(title, game.getDetailsSuperGoal());
                    }
                }
                break;
            }
            // The date case needs only the activity, not the game.
            case 3: {
                PostMatchActivity activity = this.mActivity;
                if (activity != null) {
                    activity.onDateClick();
                }
                break;
            }
            case 8: {
                ModelGame game = this.mGame;
                PostMatchActivity activity = this.mActivity;
                if (activity != null) {
                    String title = activity.getBaaziBroTitle();
                    if (game != null) {
                        activity.onDetailsClick(title, game.getDetailsBaaziBro());
                    }
                }
                break;
            }
            case 5: {
                ModelGame game = this.mGame;
                PostMatchActivity activity = this.mActivity;
                if (activity != null) {
                    String title = activity.getMd11Title();
                    if (game != null) {
                        activity.onDetailsClick(title, game.getDetailsMd11());
                    }
                }
                break;
            }
            // Id 15 belongs to copyButton.
            case 15: {
                PostMatchActivity activity = this.mActivity;
                if (activity != null) {
                    activity.onCopyClick();
                }
                break;
            }
            case 4: {
                ModelGame game = this.mGame;
                PostMatchActivity activity = this.mActivity;
                if (activity != null) {
                    String title = activity.getDetailsTitle();
                    if (game != null) {
                        activity.onDetailsClick(title, game.getDetails());
                    }
                }
                break;
            }
            // Id 2 belongs to team2Container.
            case 2: {
                PostMatchActivity activity = this.mActivity;
                if (activity != null) {
                    activity.onTeam2ImageClick();
                }
                break;
            }
            case 10: {
                ModelGame game = this.mGame;
                PostMatchActivity activity = this.mActivity;
                if (activity != null) {
                    String title = activity.getCircleBossTitle();
                    if (game != null) {
                        activity.onDetailsClick(title, game.getDetailsCircleBoss());
                    }
                }
                break;
            }
            case 13: {
                ModelGame game = this.mGame;
                PostMatchActivity activity = this.mActivity;
                if (activity != null) {
                    String title = activity.getGlTitle();
                    if (game != null) {
                        activity.onDetailsClick(title, game.getDetailsGl());
                    }
                }
                break;
            }
            case 9: {
                ModelGame game = this.mGame;
                PostMatchActivity activity = this.mActivity;
                if (activity != null) {
                    String title = activity.getExpertsTitle();
                    if (game != null) {
                        activity.onDetailsClick(title, game.getDetailsExperts());
                    }
                }
                break;
            }
            case 11: {
                ModelGame game = this.mGame;
                PostMatchActivity activity = this.mActivity;
                if (activity != null) {
                    String title = activity.getHalaChampsTitle();
                    if (game != null) {
                        activity.onDetailsClick(title, game.getDetailsHalaChamps());
                    }
                }
                break;
            }
            case 14: {
                ModelGame game = this.mGame;
                PostMatchActivity activity = this.mActivity;
                if (activity != null) {
                    String title = activity.getPaidTitle();
                    if (game != null) {
                        activity.onDetailsClick(title, game.getPaidDetails());
                    }
                }
                break;
            }
            case 7: {
                ModelGame game = this.mGame;
                PostMatchActivity activity = this.mActivity;
                if (activity != null) {
                    String title = activity.getWin11Title();
                    if (game != null) {
                        activity.onDetailsClick(title, game.getDetailsWin11());
                    }
                }
                break;
            }
            // Id 1 is the listener attached to team1Container. A click there calls
            // onTeam1ImageClick.
            case 1: {
                PostMatchActivity activity = this.mActivity;
                if (activity != null) {
                    activity.onTeam1ImageClick();
                }
                break;
            }
            // Ids outside 1 to 15 are ignored.
            default:
                break;
        }
    }

    /**
     * Binding for the included default toolbar, taken from slot 23. invalidateAll,
     * hasPendingBindings and executeBindings all pass through to it.
     */
    private final ToolbarLayoutBinding toolbarLayout;

    static {
        // The size 34 matches the slot count given to mapBindings.
        includedLayouts = new ViewDataBinding.IncludedLayouts(34);
        includedLayouts.setIncludes
                (0
                        , new String[]{"layout_toolbar_default"}
                        , new int[]{23}
                        , new int[]{R.layout.layout_toolbar_default});
        // These views take part in no binding expression; they are only passed as typed references
        // to the base class constructor.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.flTeam2, 24);
        viewIds.put(R.id.cbCopyMd11, 25);
        viewIds.put(R.id.cbCopyTeam11, 26);
        viewIds.put(R.id.cbCopyWin11, 27);
        viewIds.put(R.id.cbCopyBaaziBro, 28);
        viewIds.put(R.id.cbCopyCircleBoss, 29);
        viewIds.put(R.id.cbCopyHalaChamps, 30);
        viewIds.put(R.id.cbCopySuperGoal, 31);
        viewIds.put(R.id.btnCopy, 32);
        viewIds.put(R.id.btnClearAll, 33);
    }
}
