/*
 * Shows a text summary of the match held by the host MatchDetailActivity's binding: the two team
 * names, the formatted date, the status and the details HTML. It fills the views once, when the
 * view is created, so binding.game must already be set by then.
 */
package com.zentania.dt11.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zentania.dt11.app.activities.MatchDetailActivity
import com.zentania.dt11.defaultClasses.fragments.BaseFragment
import `in`.dt11.R

class PreviewFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.screen_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadContent()
    }

    override fun loadContent() {
        // This tab gets no arguments; it shows the host screen's game.
        val game = (activity as MatchDetailActivity).binding.game
        val view = requireView()
        // A null team puts an empty name into the vs string.
        view.findViewById<TextView>(R.id.tvTeams).text =
            getString(R.string.vs, game.team1?.name ?: "", game.team2?.name ?: "")
        // Empty while the game's date is 0.
        view.findViewById<TextView>(R.id.tvDate).text = game.dateText
        view.findViewById<TextView>(R.id.tvStatus).text = game.status
        view.findViewById<TextView>(R.id.tvDetails).text = game.detailsText
    }
}
