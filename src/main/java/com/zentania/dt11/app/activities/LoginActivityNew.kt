/*
 * Signs the user in with e-mail and password, registering the account when sign-in reports no such
 * user. It then makes sure a user document exists, keyed by the auth uid. Control runs from login
 * to onSignedIn, then either to onUserLoaded with the stored document, or to createUser and then
 * onUserLoaded. Each failure along the chain hides the progress that login showed and passes the
 * task to handleTaskResult. Success stores the user and the admin flag in PrefSetup and closes the
 * screen.
 */
package com.zentania.dt11.app.activities

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import com.google.firebase.firestore.DocumentReference
import com.zentania.dt11.app.firebase.FirestoreUrls
import com.zentania.dt11.app.models.ModelUser
import com.zentania.dt11.defaultClasses.activities.BaseActivity
import com.zentania.dt11.defaultClasses.utils.PrefSetup
import `in`.dt11.R

class LoginActivityNew : BaseActivity() {

    private lateinit var etEmail: EditText
    private lateinit var etPassword: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.screen_login)
        etEmail = findViewById(R.id.etEmail)
        etPassword = findViewById(R.id.etPassword)
        findViewById<View>(R.id.btnLogin).setOnClickListener { login() }
    }

    private fun login() {
        val email = etEmail.text.toString().trim()
        // The password is not trimmed, unlike the e-mail, so leading and trailing spaces count as
        // part of it.
        val password = etPassword.text.toString()
        if (isEmptyText(email) || isEmptyText(password)) {
            showToast(getString(R.string.msg_enter_email_password))
            return
        }
        showProgress()
        val auth = FirebaseAuth.getInstance()
        auth.signInWithEmailAndPassword(email, password).addOnCompleteListener { task ->
            // An e-mail with no account yet is registered with the password given.
            if (task.exception is FirebaseAuthInvalidUserException) {
                // Only FirebaseAuthInvalidUserException leads to sign-up. A wrong password for an
                // existing account, or any other error, goes to onSignedIn as a failure.
                auth.createUserWithEmailAndPassword(email, password).addOnCompleteListener { onSignedIn(it) }
            } else {
                onSignedIn(task)
            }
        }
    }

    private fun onSignedIn(task: Task<AuthResult>) {
        if (!task.isSuccessful) {
            hideProgress()
            handleTaskResult(javaClass, task, true)
            return
        }
        // On success, the result and its user are asserted non-null. A null here would throw
        // rather than go through handleTaskResult.
        val firebaseUser = task.result!!.user!!
        val userRef = FirestoreUrls.get().usersCollectionRef().document(firebaseUser.uid)
        userRef.get().addOnCompleteListener { userTask ->
            if (!userTask.isSuccessful) {
                hideProgress()
                handleTaskResult(javaClass, userTask, true)
                return@addOnCompleteListener
            }
            // toObject gives null for a missing document, which leads to creating one. A document
            // that exists is used as stored, and its e-mail is not updated.
            val stored = userTask.result?.toObject(ModelUser::class.java)
            if (stored != null) {
                onUserLoaded(stored, firebaseUser.email)
            } else {
                // Only uid and email are filled in, so every other ModelUser field keeps its
                // default in the new document.
                createUser(userRef, ModelUser().apply {
                    uid = firebaseUser.uid
                    email = firebaseUser.email
                })
            }
        }
    }

    private fun createUser(userRef: DocumentReference, user: ModelUser) {
        userRef.set(user).addOnCompleteListener { setTask ->
            if (setTask.isSuccessful) {
                // The in-memory user is used after the write and is not read back from the server.
                onUserLoaded(user, user.email)
            } else {
                hideProgress()
                handleTaskResult(javaClass, setTask, true)
            }
        }
    }

    private fun onUserLoaded(user: ModelUser, email: String?) {
        hideProgress()
        val pref = PrefSetup.getInstance()
        pref.user = user
        // Admins are the e-mails listed in the settings document.
        val admins = pref.settings?.admins
        // The flag is rewritten on every login. A null e-mail or a missing admins list gives
        // false.
        pref.putBoolean("IS_ADMIN", email != null && admins != null && admins.contains(email))
        // No result is set, so the screen that started the login must read the user and flag from
        // PrefSetup.
        finish()
    }
}
