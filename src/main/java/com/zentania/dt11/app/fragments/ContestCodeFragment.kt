/*
 * Lists the contest codes posted for one match and lets users add or edit them. The match comes
 * from the fragment arguments under PUT_EXTRA_BUNDLE and decides which contests subcollection
 * loadContent reads. Each load replaces both contests and the adapter's rows in the same order, so
 * a tapped row position indexes the matching ModelContest. Adding opens PostContestActivity with
 * the match, and the EventBus string NEW_CONTEST_ADDED triggers a reload.
 */
package com.zentania.dt11.app.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import com.zentania.dt11.app.App
import com.zentania.dt11.app.activities.PostContestActivity
import com.zentania.dt11.app.firebase.FirestoreUrls
import com.zentania.dt11.app.models.ModelContest
import com.zentania.dt11.app.models.ModelGame
import com.zentania.dt11.app.utils.AppUtils
import com.zentania.dt11.defaultClasses.fragments.BaseFragment
import com.zentania.dt11.defaultClasses.utils.PrefSetup
import `in`.dt11.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ContestCodeFragment : BaseFragment() {

    private lateinit var modelGame: ModelGame
    private lateinit var adapter: ArrayAdapter<String>
    private lateinit var btnAdd: View
    /**
     * Index i here is row i on screen, and loadContent replaces both together.
     */
    private var contests: List<ModelContest> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        modelGame = requireArguments().getSerializable("PUT_EXTRA_BUNDLE") as ModelGame
        val view = inflater.inflate(R.layout.screen_contest_code, container, false)
        adapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1, ArrayList())
        val listView = view.findViewById<ListView>(R.id.listView)
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ -> editContest(contests[position]) }
        btnAdd = view.findViewById(R.id.btnAdd)
        btnAdd.setOnClickListener {
            startActivity(Intent(activity, PostContestActivity::class.java).putExtra("PUT_EXTRA_GAME", modelGame))
        }
        // Registered here and unregistered in onDestroyView, so the subscription follows the
        // view's lifetime. EventBus throws if the same object is registered twice, and this
        // pairing avoids that when the view is recreated.
        EventBus.getDefault().register(this)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Posting a contest needs a stored user, so only a signed-in user may add one.
        btnAdd.visibility = if (AppUtils.isUserLoggedIn()) View.VISIBLE else View.GONE
    }

    @Subscribe
    fun onEvent(tag: String) {
        // Any other string posted on the default bus is ignored.
        if (tag == "NEW_CONTEST_ADDED") loadContent()
    }

    override fun loadContent() {
        // The callback drops a result that arrives after the fragment has lost its context, so the
        // adapter is not filled for a detached fragment.
        FirestoreUrls.get().contestCollection(modelGame.gameType, modelGame.id).get().addOnCompleteListener { task ->
            if (context == null) return@addOnCompleteListener
            if (task.isSuccessful) {
                contests = task.result!!.toObjects(ModelContest::class.java)
                adapter.clear()
                // Each row is the appName, a colon and the code, for example "X: 123"; a null
                // field prints as the word null through Kotlin's string template.
                adapter.addAll(contests.map { "${it.appName}: ${it.contestCode}" })
            } else {
                App.getInstance().handleException(task.exception, javaClass, true)
            }
        }
    }

    /** The owner of a contest, or an admin, may edit it. */
    private fun editContest(contest: ModelContest) {
        val user = PrefSetup.getInstance().user
        // Anyone else who taps a row gets no response, and a signed-out user gets through only as
        // an admin.
        if (baseProjectActivity.isAdmin || (user != null && contest.userId == user.uid)) {
            startActivity(Intent(activity, PostContestActivity::class.java).putExtra("PUT_EXTRA_BUNDLE", contest))
        }
    }
}
