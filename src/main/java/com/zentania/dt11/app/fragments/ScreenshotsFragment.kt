/*
 * Shows one game's screenshots in a pull-to-refresh list read from Firestore, with delete and edit
 * actions on each row. onCreateView reads the game from the arguments and registers on EventBus,
 * and onViewCreated builds the adapter before the first load, because loadPhotos needs both
 * modelGame and adapter. Admins read the screenshots collection ordered by packageName, others
 * read the photos-by-time query newest first. A "TAG_IMAGE_POSTED" event, a pull to refresh or a
 * successful delete each start a fresh load, which replaces the list contents and updates the
 * empty state.
 */
package com.zentania.dt11.app.fragments

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zentania.dt11.databinding.FragmentScreenshotsBinding
import com.zentania.dt11.defaultClasses.adapters.RecyclerAdapter
import com.zentania.dt11.defaultClasses.listeners.ItemClickListener
import com.zentania.dt11.defaultClasses.fragments.ProgressFragment
import com.zentania.dt11.defaultClasses.utils.ContestSerializer
import com.zentania.dt11.defaultClasses.utils.EmptyStateHelper
import com.google.firebase.firestore.Query
import com.zentania.dt11.app.App
import com.zentania.dt11.app.activities.PostScreenshotActivity
import com.zentania.dt11.app.firebase.FirestoreUrls
import com.zentania.dt11.app.models.ModelGame
import com.zentania.dt11.app.models.ModelPhoto
import `in`.dt11.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ScreenshotsFragment : ProgressFragment() {

    lateinit var binding: FragmentScreenshotsBinding
    /**
     * Set only when arguments are present; without them, any later use throws an
     * uninitialized-property error.
     */
    private lateinit var modelGame: ModelGame
    private lateinit var adapter: RecyclerAdapter<ModelPhoto>

    private fun loadPhotos() {
        showLoading()

        // The admin flag picks both the collection and the sort order.
        val query = if (baseProjectActivity.isAdmin)
            FirestoreUrls.get().getScreenshots(modelGame.gameType, modelGame.id).orderBy("packageName")
        else
            FirestoreUrls.get().photosByTime(modelGame.gameType, modelGame.id).orderBy("timeStamp", Query.Direction.DESCENDING)

        // The listener runs asynchronously, so the context check drops results that arrive after
        // the fragment is detached, before any view or string resource is touched.
        query.get().addOnCompleteListener { task ->
            if (context == null) return@addOnCompleteListener
            hideLoading()
            if (task.isSuccessful) {
                val photos = task.result!!.toObjects(ModelPhoto::class.java)
                // Each photo is stamped with the current admin flag before it reaches the adapter.
                for (p in photos) p.admin = baseProjectActivity.isAdmin
                // Clearing first makes a reload replace the rows instead of appending duplicates;
                // on failure the old rows stay as they were.
                adapter.clear()
                adapter.addAll(photos)
            } else {
                App.getInstance().handleException(task.exception, javaClass, true)
            }
            // Runs on success and failure alike, so a failed first load still shows the
            // placeholder.
            updateEmptyState()
        }
    }

    // ── Empty state ───────────────────────────────────────────────────────────

    private fun updateEmptyState() {
        if (adapter.itemCount == 0) {
            EmptyStateHelper.showEmptyState(
                binding.root,
                getString(R.string.no_screenshots),
                null,
                R.drawable.ic_placeholder_screenshot
            )
        } else {
            EmptyStateHelper.hideEmptyState(binding.root)
        }
    }

    /**
     * These overrides move the loading indicator onto the swipe spinner; deleteFromServer calls
     * the base versions on purpose.
     */
    override fun showLoading() {
        binding.swipeRefreshLayout.isRefreshing = true
    }

    override fun hideLoading() {
        binding.swipeRefreshLayout.isRefreshing = false
    }

    fun openPostScreen() {
        val intent = Intent(activity, PostScreenshotActivity::class.java)
        // The edit action below passes the game under the same extra key.
        intent.putExtra("PUT_EXTRA_GAME", modelGame)
        startActivity(intent)
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentScreenshotsBinding.inflate(inflater, container, false)
        binding.isAdmin = baseProjectActivity.isAdmin
        // The game arrives under "PUT_EXTRA_BUNDLE", and the cast fails if another type is stored
        // there.
        arguments?.let { modelGame = it.get("PUT_EXTRA_BUNDLE") as ModelGame }
        binding.handler = this
        // Registration is paired with the unregister in onDestroyView, so events are received only
        // while the view exists.
        EventBus.getDefault().register(this)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(tag: String) {
        // Any other String posted on the bus is ignored.
        if (tag == "TAG_IMAGE_POSTED") loadPhotos()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = object : RecyclerAdapter<ModelPhoto>(
            R.layout.row_screenshot, ArrayList(),
            object : ItemClickListener<Any> {
                override fun onItemClicked(v: View?, item: Any?) {
                    // The cast assumes every adapter item is a ModelPhoto.
                    val photo = item as ModelPhoto
                    when (v?.id) {
                        R.id.ivDelete -> {
                            // The deletion runs only from the dialog's positive button.
                            ContestSerializer.dialogBuilder().createDialog(
                                activity,
                                getString(R.string.delete_contest),
                                getString(R.string.msg_delete_contest),
                                getString(R.string.yes),
                                getString(R.string.cancel),
                                DialogInterface.OnClickListener { _, _ -> deleteFromServer(photo) }
                            ).show()
                        }
                        // Editing sends both the photo and its game, while openPostScreen sends
                        // only the game.
                        R.id.ivEdit -> {
                            startActivity(Intent(activity, PostScreenshotActivity::class.java).apply {
                                putExtra("PUT_EXTRA_BUNDLE", photo)
                                putExtra("PUT_EXTRA_GAME", modelGame)
                            })
                        }
                    }
                }
            }
        ) {
            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                // Rows are recycled, so the minimum height is set again on every bind from the
                // item at this position; toInt truncates, so a finalHeight of 240.7 gives 240.
                val imageView = holder.itemView.findViewById<ImageView>(R.id.imageView)
                // set minimum height from the photo's final height
                imageView.minimumHeight = adapter.items()[position].finalHeight.toInt()
            }
        }
        binding.rvDefault.adapter = adapter
        loadPhotos()
        binding.swipeRefreshLayout.setOnRefreshListener { loadPhotos() }
    }

    private fun deleteFromServer(photo: ModelPhoto) {
        // The base class indicator is used here instead of the swipe spinner.
        super.showLoading()
        // The document is removed by photo.id from the screenshots collection, whatever the admin
        // flag.
        FirestoreUrls.get().getScreenshots(modelGame.gameType, modelGame.id)
            .document(photo.id)
            .delete()
            .addOnCompleteListener { task ->
                super.hideLoading()
                // The base indicator is hidden before the detach check, so it is cleared even when
                // the fragment is gone.
                if (context == null) return@addOnCompleteListener
                // Both outcomes go to the host's result handler; only success also shows a message
                // and reloads.
                baseProjectActivity.handleTaskResult(javaClass, task)
                if (task.isSuccessful) {
                    showMessage(getString(R.string.deleted_successfully))
                    loadPhotos()
                }
            }
    }
}
