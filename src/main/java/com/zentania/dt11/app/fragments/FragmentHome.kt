/*
 * Shows the home screen: one tab per game type plus a news tab, a list for the selected tab, and a
 * row of stored home ads. Every resume and every tab selection calls loadList. It queries the
 * matching collection and, if the same tab is still selected when the result arrives, swaps both
 * items and the adapter's titles through showItems, so a row's position picks its model. Game
 * results are also stored in App by type. Tapping a row opens a detail screen, and the post
 * button, shown only to admins, opens a form for the current tab.
 */
package com.zentania.dt11.app.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.zentania.dt11.app.App
import com.zentania.dt11.app.activities.ActivityHome
import com.zentania.dt11.app.activities.MatchDetailActivity
import com.zentania.dt11.app.activities.NewsDetailActivity
import com.zentania.dt11.app.activities.PostMatchActivity
import com.zentania.dt11.app.activities.PostNewsActivity
import com.zentania.dt11.app.firebase.FirestoreUrls
import com.zentania.dt11.app.models.ModelGame
import com.zentania.dt11.app.models.ModelNews
import com.zentania.dt11.defaultClasses.adapters.RecyclerAdapter
import com.zentania.dt11.defaultClasses.beansDefault.ModelAdDrawer
import com.zentania.dt11.defaultClasses.listeners.ItemClickListener
import com.zentania.dt11.defaultClasses.utils.PrefSetup
import `in`.dt11.R

class FragmentHome : FragmentBase() {

    /** The game tabs, in tab order; the last tab is the news. */
    private val gameTypes = FirestoreUrls.GAME_TYPES
    private lateinit var tabLayout: TabLayout
    private lateinit var btnPost: View
    private lateinit var adapter: ArrayAdapter<String>
    /**
     * Holds ModelGame or ModelNews values, index for index with the adapter's rows.
     */
    private var items: List<Any> = emptyList()
    private lateinit var rvHomeAds: RecyclerView
    private lateinit var homeAdsAdapter: RecyclerAdapter<ModelAdDrawer>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.screen_home, container, false)
        tabLayout = view.findViewById(R.id.tabLayout)
        // Titles follow GAME_TYPES order with updates last. The fourth tab's position 3 is not
        // below gameTypes.size, which is how loadList and openPost recognise the news tab.
        for (title in intArrayOf(R.string.cricket, R.string.kabaddi, R.string.football, R.string.updates)) {
            tabLayout.addTab(tabLayout.newTab().setText(title))
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = loadList()
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            // Reselecting the current tab does not reload the list.
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        adapter = ArrayAdapter(inflater.context, android.R.layout.simple_list_item_1, ArrayList())
        val listView = view.findViewById<ListView>(R.id.listView)
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ -> openItem(items[position]) }
        btnPost = view.findViewById(R.id.btnPost)
        btnPost.setOnClickListener { openPost() }
        // A tap on a home ad casts the host to ActivityHome at tap time, so this fragment must be
        // hosted there.
        rvHomeAds = view.findViewById(R.id.rvHomeAds)
        // A home ad is tapped like a drawer ad.
        homeAdsAdapter = RecyclerAdapter(R.layout.row_drawer_ad, ArrayList(),
            ItemClickListener<ModelAdDrawer> { _, ad -> (activity as ActivityHome).onAdClicked(ad) })
        rvHomeAds.adapter = homeAdsAdapter
        return view
    }

    override fun onResume() {
        super.onResume()
        setTitle(R.string.home)
        btnPost.visibility = if (baseProjectActivity.isAdmin) View.VISIBLE else View.GONE
        // The stored home ads, hidden when there are none; filled again so ads reloaded meanwhile show.
        val homeAds = PrefSetup.getInstance().homeAds
        rvHomeAds.visibility = if (homeAds.isNullOrEmpty()) View.GONE else View.VISIBLE
        homeAdsAdapter.setItems(homeAds ?: emptyList())
        // Reloaded on every resume, so a match or news posted meanwhile shows up.
        loadList()
    }

    private fun loadList() {
        // The position is captured so the callback can compare it with the selection when the
        // result arrives. For example, position 1 queries the kabaddi collection and position 3
        // queries news.
        val position = tabLayout.selectedTabPosition
        if (position < gameTypes.size) {
            val type = gameTypes[position]
            FirestoreUrls.get().matchesCollection(type).get().addOnCompleteListener { task ->
                // A result for a tab that is no longer selected is dropped.
                if (context == null || tabLayout.selectedTabPosition != position) return@addOnCompleteListener
                if (task.isSuccessful) {
                    val games = FirestoreUrls.games(task.result!!, type)
                    // Stores the loaded list in App under its type key.
                    App.getInstance().gamesByType[type] = games
                    // A match with no name shows an empty row rather than the word null.
                    showItems(games, games.map { it.gameName ?: "" })
                } else {
                    App.getInstance().handleException(task.exception, javaClass, true)
                }
            }
        } else {
            FirestoreUrls.get().newsCollection().get().addOnCompleteListener { task ->
                if (context == null || tabLayout.selectedTabPosition != position) return@addOnCompleteListener
                if (task.isSuccessful) {
                    // Each document is asserted to map to a ModelNews, and its document id is
                    // copied into the item.
                    val news = task.result!!.documents.map { doc ->
                        doc.toObject(ModelNews::class.java)!!.apply { id = doc.id }
                    }
                    showItems(news, news.map { it.title ?: "" })
                } else {
                    App.getInstance().handleException(task.exception, javaClass, true)
                }
            }
        }
    }

    private fun showItems(list: List<Any>, titles: List<String>) {
        // items and the rows change together, so a tap's position indexes the matching model.
        items = list
        adapter.clear()
        adapter.addAll(titles)
    }

    private fun openItem(item: Any) {
        // Anything that is not a ModelGame is treated as news.
        val screen = if (item is ModelGame) MatchDetailActivity::class.java else NewsDetailActivity::class.java
        // Both kinds travel under PUT_EXTRA_BUNDLE, and the cast throws ClassCastException if an
        // item is not Serializable.
        startActivity(Intent(activity, screen).putExtra("PUT_EXTRA_BUNDLE", item as java.io.Serializable))
    }

    private fun openPost() {
        val position = tabLayout.selectedTabPosition
        val intent = if (position < gameTypes.size) {
            // A game tab passes its collection name, for example "football" from position 2, while
            // the news tab needs no extra.
            Intent(activity, PostMatchActivity::class.java).putExtra("GAME_TYPE", gameTypes[position])
        } else {
            Intent(activity, PostNewsActivity::class.java)
        }
        startActivity(intent)
    }
}
