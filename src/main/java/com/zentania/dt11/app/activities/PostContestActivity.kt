/*
 * Creates or edits a contest for a match. onCreate binds an existing ModelContest when one is
 * passed, or else a new one seeded with the game's type and id. submitContest validates the bound
 * values, stamps the time and writes to the contest collection for that game type and match. A
 * contest with an empty id gets a new generated document, while one with an id overwrites its own.
 * Both paths toast on success, post "NEW_CONTEST_ADDED" on the default EventBus and close.
 */
package com.zentania.dt11.app.activities

import android.os.Bundle
import android.util.Patterns

import androidx.databinding.DataBindingUtil

import com.zentania.dt11.databinding.ActivityPostContestBinding
import com.zentania.dt11.defaultClasses.activities.BaseActivity
import com.zentania.dt11.defaultClasses.utils.ContestSerializer
import com.zentania.dt11.defaultClasses.utils.PrefSetup

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.zentania.dt11.app.firebase.FirestoreUrls
import com.zentania.dt11.app.models.ModelContest
import com.zentania.dt11.app.models.ModelGame

import org.greenrobot.eventbus.EventBus

import `in`.dt11.R

class PostContestActivity : BaseActivity() {
    lateinit var binding: ActivityPostContestBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_post_contest)
        // The presence of this extra decides edit versus new; in the new case a missing game extra
        // makes the cast throw.
        val contest = if (intent.hasExtra("PUT_EXTRA_BUNDLE")) {
            intent.getSerializableExtra("PUT_EXTRA_BUNDLE") as ModelContest
        } else {
            ModelContest().apply {
                val game = intent.getSerializableExtra("PUT_EXTRA_GAME") as ModelGame
                gameType = game.gameType
                matchId = game.id
            }
        }
        binding.contest = contest
        binding.lifecycleOwner = this
        binding.setActivity(this)
    }

    fun submitContest() {
        if (!validateInputs())
            return
        // Set after validation passes, and refreshed on every submit, edits included.
        binding.contest!!.timeStamp = System.currentTimeMillis()
        showProgress()
        val collection = FirestoreUrls.get().contestCollection(binding.contest!!.gameType, binding.contest!!.matchId)
        if (isEmptyText(binding.contest!!.id)) {
            binding.contest?.apply {
                // Creating the reference makes no write; storing happens only in set below.
                val doc = collection.document()
                id = doc.id//generate doc id before storing,so that we can save same id
                // Only new contests get the owner here, and the non-null assertion throws if no
                // user is stored.
                userId = PrefSetup.getInstance().user!!.uid
                doc.set(ContestSerializer.serialize(binding.contest)).addOnCompleteListener(object : OnCompleteListener<Void> {
                    override fun onComplete(task: Task<Void>) {
                        hideProgress()
                        // Runs for both outcomes; on failure the screen stays open with the form
                        // filled for another try.
                        handleTaskResult(PostContestActivity::class.java, task)
                        if (task.isSuccessful) {
                            showToast(getString(R.string.contest_posted))
                            EventBus.getDefault().post("NEW_CONTEST_ADDED")
                            finish()
                        }
                    }
                })
            }

        } else {
            // A set without merge options replaces the whole stored document with the serialized
            // contest.
            collection.document(binding.contest!!.id).set(ContestSerializer.serialize(binding.contest)).addOnCompleteListener(object : OnCompleteListener<Void> {
                override fun onComplete(task: Task<Void>) {
                    hideProgress()
                    handleTaskResult(PostContestActivity::class.java, task)
                    if (task.isSuccessful) {
                        showToast(getString(R.string.contest_posted))
                        EventBus.getDefault().post("NEW_CONTEST_ADDED")
                        finish()
                    }
                }
            })
        }

    }

    /**
     * Clears errors on six fields, then checks in order and stops at the first failure, focusing
     * the field or showing an error on it.
     */
    private fun validateInputs(): Boolean {
        binding.etAppName.error = null
        binding.etContestCode.error = null
        binding.etEntryFee.error = null
        binding.etWinningAmount.error = null
        binding.etContestSize.error = null
        binding.etTotalWinners.error = null

        if (isEmptyText(binding.contest!!.appName)) {
            focusField(binding.etAppName)
            return false
        }
        if (isEmptyText(binding.contest!!.contestCode)) {
            focusField(binding.etContestCode)
            return false
        }
        // Entry fee only has to be non-empty, so an entry fee of 0 passes.
        if (isEmptyField(binding.etEntryFee)) {
            focusField(binding.etEntryFee)
            return false
        }
        // These three also need a nonzero model value, so typing 0 as contest size is rejected.
        if (isEmptyField(binding.etWinningAmount) || binding.contest!!.winAmount == 0) {
            showFieldError(binding.etWinningAmount, getString(R.string.invalid_entry))
            return false
        }
        if (isEmptyField(binding.etContestSize) || binding.contest!!.contestSize == 0) {
            showFieldError(binding.etContestSize, getString(R.string.invalid_entry))
            return false
        }
        if (isEmptyField(binding.etTotalWinners) || binding.contest!!.totalWinners == 0) {
            showFieldError(binding.etTotalWinners, getString(R.string.invalid_entry))
            return false
        }
        // The join link is optional and is checked against WEB_URL only when something is typed.
        if (!isEmptyField(binding.etJoinLink) && !Patterns.WEB_URL.matcher(binding.contest!!.joinLink).matches()) {
            showFieldError(binding.etJoinLink, getString(R.string.invalid_entry))
            return false
        }
        return true
    }
}
