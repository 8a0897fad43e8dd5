/*
 * Keeps a ModelContest and seven EditTexts in step both ways. setContest writes the model into the
 * fields, and a text watcher on each field writes edits back through the matching setter, parsing
 * the four number fields to int. The contest field doubles as the watchers' switch: while it is
 * null they do nothing, so setContest nulls it before filling the fields and sets it afterwards.
 * The submit button forwards to the activity given by setActivity, and does nothing while none is
 * set.
 */
package com.zentania.dt11.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.zentania.dt11.app.activities.PostContestActivity;
import com.zentania.dt11.app.models.ModelContest;

import java.util.function.Consumer;

import in.dt11.R;

/** activity_post_contest: the contest's fields, kept in step with the EditTexts both ways, and submit. */
public class ActivityPostContestBinding extends ViewDataBinding {
    public final EditText etAppName;
    public final EditText etContestCode;
    public final EditText etEntryFee;
    public final EditText etWinningAmount;
    public final EditText etContestSize;
    public final EditText etTotalWinners;
    public final EditText etJoinLink;

    private ModelContest contest;
    private PostContestActivity activity;

    public ActivityPostContestBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        etAppName = root.findViewById(R.id.etAppName);
        etContestCode = root.findViewById(R.id.etContestCode);
        etEntryFee = root.findViewById(R.id.etEntryFee);
        etWinningAmount = root.findViewById(R.id.etWinningAmount);
        etContestSize = root.findViewById(R.id.etContestSize);
        etTotalWinners = root.findViewById(R.id.etTotalWinners);
        etJoinLink = root.findViewById(R.id.etJoinLink);
        // Watchers are attached before any contest exists, so until setContest runs each one sees
        // a null contest and skips its sink.
        watch(etAppName, s -> contest.setAppName(s));
        watch(etContestCode, s -> contest.setContestCode(s));
        // Text that does not parse becomes 0. For example, "" or "12a" stores 0, and " 50 " stores
        // 50 after trimming.
        watch(etEntryFee, s -> contest.setEntryFee(toInt(s)));
        watch(etWinningAmount, s -> contest.setWinAmount(toInt(s)));
        watch(etContestSize, s -> contest.setContestSize(toInt(s)));
        watch(etTotalWinners, s -> contest.setTotalWinners(toInt(s)));
        watch(etJoinLink, s -> contest.setJoinLink(s));
        root.findViewById(R.id.btnSubmit).setOnClickListener(v -> { if (activity != null) activity.submitContest(); });
        setRootTag(root);
    }

    public ModelContest getContest() {
        return contest;
    }

    /** Fills the fields from the contest (a new one shows 0 as empty); the watchers stay quiet meanwhile. */
    public void setContest(ModelContest contest) {
        // Clearing contest first keeps the setText calls below from firing the watchers and
        // writing the new text into the previously bound contest.
        this.contest = null;
        if (contest != null) {
            // An empty id marks a contest not yet saved. getId() must not return null here.
            boolean isNew = contest.getId().isEmpty();
            etAppName.setText(contest.getAppName());
            etContestCode.setText(contest.getContestCode());
            etEntryFee.setText(toText(contest.getEntryFee(), isNew));
            etWinningAmount.setText(toText(contest.getWinAmount(), isNew));
            etContestSize.setText(toText(contest.getContestSize(), isNew));
            etTotalWinners.setText(toText(contest.getTotalWinners(), isNew));
            etJoinLink.setText(contest.getJoinLink());
        }
        // Setting the field last turns the watchers on for user edits only. Passing null leaves
        // the fields showing their old text, with the watchers off.
        this.contest = contest;
    }

    public void setActivity(PostContestActivity activity) {
        this.activity = activity;
    }

    private void watch(EditText field, Consumer<String> sink) {
        // The callback runs after each text change and reads the field's whole text, not just the
        // changed part.
        TextViewBindingAdapter.setTextWatcher(field, null, null, null, () -> {
            if (contest != null) sink.accept(field.getText().toString());
        });
    }

    /**
     * Example: 0 on a new contest gives "" so the field shows empty, while 0 on a saved contest
     * gives "0".
     */
    private static String toText(int n, boolean blankZero) {
        return n == 0 && blankZero ? "" : String.valueOf(n);
    }

    /**
     * Returns 0 for anything Integer.parseInt rejects, including values outside the int range.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
