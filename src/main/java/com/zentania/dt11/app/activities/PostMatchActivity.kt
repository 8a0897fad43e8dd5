/*
 * Form for creating or editing a match. The data-bound layout reads the game and calls back into
 * this activity for the detail dialogs, the date picker, copying the common details and focusing
 * the team image fields. The title properties give the layout strings to pass to onDetailsClick,
 * and storeDetails matches the same string back to the field it edits. The Post menu item names
 * the game after its teams and writes it to the matches collection for its game type, creating a
 * document id when the game has none.
 */
package com.zentania.dt11.app.activities

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import app.databinding.postmatch.PostMatchBinding
import com.zentania.dt11.app.firebase.FirestoreUrls
import com.zentania.dt11.app.models.ModelGame
import com.zentania.dt11.defaultClasses.activities.BaseActivity
import `in`.dt11.R
import java.util.Calendar

class PostMatchActivity : BaseActivity() {
    /**
     * This is public so the layout and its callbacks can reach it. It is set first thing in
     * onCreate and must not be read before that.
     */
    lateinit var binding: PostMatchBinding
    private lateinit var game: ModelGame

    /**
     * btnCopy and btnClearAll toggle exactly these boxes, while onCopyClick checks each box by its
     * own id, so adding a box means changing both places.
     */
    private val copyBoxIds = intArrayOf(
        R.id.cbCopyMd11, R.id.cbCopyTeam11, R.id.cbCopyWin11, R.id.cbCopyBaaziBro,
        R.id.cbCopyCircleBoss, R.id.cbCopyHalaChamps, R.id.cbCopySuperGoal
    )

    /**
     * Each title is read from resources on every access. storeDetails picks a field by comparing
     * the dialog title with these, so two resources with equal text would send both to the first
     * matching branch.
     */
    val detailsTitle: String get() = getString(R.string.details)
    val md11Title: String get() = getString(R.string.app_name_md11)
    val team11Title: String get() = getString(R.string.team11)
    val win11Title: String get() = getString(R.string.app_name_win11)
    val baaziBroTitle: String get() = getString(R.string.app_name_baazibro)
    val expertsTitle: String get() = getString(R.string.app_name_experts)
    val circleBossTitle: String get() = getString(R.string.app_name_circleboss)
    val halaChampsTitle: String get() = getString(R.string.app_name_halachamps)
    val superGoalTitle: String get() = getString(R.string.app_name_supergoal)
    val glTitle: String get() = getString(R.string.app_name_dt11_gl)
    val paidTitle: String get() = getString(R.string.paid_details)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_post_match)
        // Edits the game passed in, or creates one of the type the home screen passes.
        game = intent.getSerializableExtra("PUT_EXTRA_BUNDLE") as ModelGame?
            ?: ModelGame().apply { gameType = intent.getStringExtra("GAME_TYPE") }
        // Giving the binding the activity lets layout expressions call its public handlers and
        // read its title properties.
        binding.setActivity(this)
        binding.setGame(game)

        // These buttons only tick or clear every copy box; no details are copied here.
        findViewById<View>(R.id.btnCopy).setOnClickListener { setAllChecked(true) }
        findViewById<View>(R.id.btnClearAll).setOnClickListener { setAllChecked(false) }
        // The binding shows the title; the toolbar carries the Post menu item.
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The item is added in code under R.id.action_post, which onOptionsItemSelected matches to
        // post the game.
        menu.add(0, R.id.action_post, 0, R.string.post).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.action_post) return super.onOptionsItemSelected(item)
        postMatch()
        return true
    }

    /**
     * The dialog edits its own copy of the text. The game changes only when OK is pressed, and
     * title decides which field storeDetails writes.
     */
    fun onDetailsClick(title: String, details: String?) {
        val input = EditText(this)
        input.setText(details)
        AlertDialog.Builder(this)
            .setTitle(title)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> storeDetails(title, input.text.toString()) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /** Each setter notifies the binding, so the edited text shows at once. */
    private fun storeDetails(title: String, text: String) {
        // A title that matches no branch changes nothing, because this when has no else.
        when (title) {
            detailsTitle -> game.details = text
            md11Title -> game.detailsMd11 = text
            team11Title -> game.detailsTeams11 = text
            win11Title -> game.detailsWin11 = text
            baaziBroTitle -> game.detailsBaaziBro = text
            expertsTitle -> game.detailsExperts = text
            circleBossTitle -> game.detailsCircleBoss = text
            halaChampsTitle -> game.detailsHalaChamps = text
            superGoalTitle -> game.detailsSuperGoal = text
            glTitle -> game.detailsGl = text
            paidTitle -> game.paidDetails = text
        }
    }

    fun onDateClick() {
        val cal = Calendar.getInstance()
        // A date of 0 means unset, so the picker starts at today. Otherwise it starts at the
        // stored date.
        if (game.date != 0L) cal.timeInMillis = game.date
        DatePickerDialog(this, { _, year, month, day ->
            cal.set(year, month, day)
            // cal.set changes only the year, month and day, keeping the hour and minute of the
            // starting time. A fresh game therefore stores the picked day at the current time of
            // day, and month is zero-based as Calendar expects.
            game.date = cal.timeInMillis
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
    }

    /** Copies the common details into every checked app. */
    fun onCopyClick() {
        // A null common detail is copied as null, which clears the details of every checked box.
        val details = game.details
        if (isChecked(R.id.cbCopyMd11)) game.detailsMd11 = details
        if (isChecked(R.id.cbCopyTeam11)) game.detailsTeams11 = details
        if (isChecked(R.id.cbCopyWin11)) game.detailsWin11 = details
        if (isChecked(R.id.cbCopyBaaziBro)) game.detailsBaaziBro = details
        if (isChecked(R.id.cbCopyCircleBoss)) game.detailsCircleBoss = details
        if (isChecked(R.id.cbCopyHalaChamps)) game.detailsHalaChamps = details
        if (isChecked(R.id.cbCopySuperGoal)) game.detailsSuperGoal = details
    }

    /**
     * This only moves focus to the team's image text field; no picker is opened.
     */
    fun onTeam1ImageClick() {
        findViewById<View>(R.id.etTeam1Image).requestFocus()
    }

    fun onTeam2ImageClick() {
        findViewById<View>(R.id.etTeam2Image).requestFocus()
    }

    private fun isChecked(id: Int) = findViewById<CheckBox>(id).isChecked

    private fun setAllChecked(checked: Boolean) {
        for (id in copyBoxIds) findViewById<CheckBox>(id).isChecked = checked
    }

    private fun postMatch() {
        // The form has no name field, so the match is always named after its teams.
        game.gameName = getString(R.string.vs, game.team1?.name ?: "", game.team2?.name ?: "")
        // The target collection depends on gameType, which comes from the edited game or, for a
        // new one, from the GAME_TYPE extra.
        val collection = FirestoreUrls.get().matchesCollection(game.gameType)
        val doc = if (isEmptyText(game.id)) collection.document() else collection.document(game.id)
        // The id is stored on the game before the write, so the saved document carries its own id.
        game.id = doc.id
        showProgress()
        // set replaces the whole stored document with the game's current fields.
        doc.set(game).addOnCompleteListener { task ->
            hideProgress()
            handleTaskResult(javaClass, task)
            if (task.isSuccessful) {
                showToast(getString(R.string.posted_successfully))
                // On failure the screen stays open with the edits intact, so posting can be
                // retried.
                finish()
            }
        }
    }
}
