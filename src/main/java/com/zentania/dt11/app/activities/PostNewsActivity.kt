package com.zentania.dt11.app.activities

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.zentania.dt11.app.firebase.FirestoreUrls
import com.zentania.dt11.app.models.ModelNews
import com.zentania.dt11.defaultClasses.activities.BaseActivity
import `in`.dt11.R

class PostNewsActivity : BaseActivity() {

    private lateinit var news: ModelNews
    private lateinit var etTitle: EditText
    private lateinit var etBody: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_post_news)
        etTitle = findViewById(R.id.etTitle)
        etBody = findViewById(R.id.etBody)
        // With PUT_EXTRA_BUNDLE this edits that news; otherwise a new one is posted.
        news = intent.getSerializableExtra("PUT_EXTRA_BUNDLE") as ModelNews? ?: ModelNews()
        etTitle.setText(news.title)
        etBody.setText(news.body)
        findViewById<View>(R.id.btnPost).setOnClickListener { postNews() }
    }

    private fun postNews() {
        val title = etTitle.text.toString().trim()
        val body = etBody.text.toString().trim()
        // The title is checked first, and only the first empty field gets the error.
        if (isEmptyText(title)) {
            etTitle.error = getString(R.string.invalid_entry)
            return
        }
        if (isEmptyText(body)) {
            etBody.error = getString(R.string.invalid_entry)
            return
        }
        // The trimmed text is copied into news only after both checks pass, so a rejected post
        // leaves the item unchanged.
        news.title = title
        news.body = body
        val collection = FirestoreUrls.get().newsCollection()
        val id = news.id
        // isNullOrBlank also treats an id made only of spaces as a new item.
        val doc = if (id.isNullOrBlank()) collection.document() else collection.document(id)
        news.id = doc.id
        showProgress()
        // set replaces the whole stored document with this item.
        doc.set(news).addOnCompleteListener { task ->
            hideProgress()
            handleTaskResult(javaClass, task, true)
            if (task.isSuccessful) {
                showToast(getString(R.string.posted_successfully))
                finish()
            }
        }
    }
}
