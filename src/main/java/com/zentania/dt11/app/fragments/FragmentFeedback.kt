/*
 * The support e-mail screen with the feedback string as both its title and its subject.
 */
package com.zentania.dt11.app.fragments

import `in`.dt11.R

class FragmentFeedback : FragmentAskMe() {
    override val subject = R.string.feedback
}
