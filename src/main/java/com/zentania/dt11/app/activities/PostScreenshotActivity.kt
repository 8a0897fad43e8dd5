/*
 * Screen that gathers screenshots and posts them to a match: images arrive as shared intents (one
 * or many), from the crop picker, or as an existing ModelPhoto passed in for editing, and all land
 * in imageAdapter. Posting new images is a chain driven by the index current: uploadNextPhoto
 * takes the next item, compresses it, uploads it to Firebase Storage, fetches its download URL,
 * then writes one Firestore document per checked app checkbox in a single batch. Every path in
 * that chain, success or most failures, calls uploadNextPhoto again, and the screen closes once
 * current reaches the list size. In edit mode processNextPhoto goes instead to
 * updateExistingScreenshots, which rewrites the title of every stored document sharing the photo's
 * screenshotId. modelGame must be set before either path runs, since both build Firestore paths
 * from its gameType and id.
 */
package com.zentania.dt11.app.activities

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.zentania.dt11.databinding.PostScreenshotBinding
import com.zentania.dt11.defaultClasses.activities.BaseActivity
import com.zentania.dt11.defaultClasses.adapters.RecyclerAdapter
import com.zentania.dt11.defaultClasses.listeners.ItemClickListener
import com.zentania.dt11.defaultClasses.utils.FileUtils
import com.zentania.dt11.defaultClasses.utils.MimeTypes
import com.zentania.dt11.defaultClasses.utils.ToastHelper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.UploadTask
import com.zentania.dt11.app.App
import com.zentania.dt11.app.firebase.FireStorage
import com.zentania.dt11.app.firebase.FirestoreUrls
import com.zentania.dt11.app.firebase.StoragePaths
import com.zentania.dt11.app.models.FilePhoto
import com.zentania.dt11.app.models.ModelGame
import com.zentania.dt11.app.models.ModelPhoto
import com.zentania.dt11.app.utils.AppUtils
import com.theartofdev.edmodo.cropper.CropImage
import id.zelory.compressor.Compressor
import `in`.dt11.R
import org.greenrobot.eventbus.EventBus
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.UUID

class PostScreenshotActivity : BaseActivity() {

    lateinit var binding: PostScreenshotBinding
    private lateinit var imageAdapter: RecyclerAdapter<FilePhoto>

    /**
     * Set from the PUT_EXTRA_GAME extra, or later by the match dialog in chooseMatch; it stays
     * uninitialized until one of those happens.
     */
    private lateinit var modelGame: ModelGame
    /**
     * Non-null only in edit mode, which makes processNextPhoto update stored documents instead of
     * uploading new ones.
     */
    private var modelPhoto: ModelPhoto? = null
    /**
     * Index of the next adapter item to upload, bumped before the item is processed, so it also
     * counts photos started: with 3 photos, after the first save it is 1 and the message reads
     * "posted 1 out of 3".
     */
    var current: Int = 0
        private set
    val logTag = "PostScreenshotActivity***"

    /**
     * file will uploaded -> down url obtained
     */
    class UploadCompleteListener(
            private val activity: PostScreenshotActivity,
            private val photo : FilePhoto
    ) : OnSuccessListener<UploadTask.TaskSnapshot> {

        /**
         * Runs when the file upload finishes; it swaps the upload progress for a loading indicator
         * while the download URL is fetched.
         */
        override fun onSuccess(taskSnapshot: UploadTask.TaskSnapshot) {
            activity.hideProgress()
            activity.showLoading()
            if (taskSnapshot.metadata?.reference != null) {
                taskSnapshot.metadata!!
                        .reference!!
                        .downloadUrl
                        .addOnCompleteListener(DownloadUrlListener(this))
            } else {
                // Without a storage reference no URL can be fetched, so this photo is dropped and
                // the chain moves on.
                activity.showMessage(activity.getString(R.string.something_went_wrong))
                activity.uploadNextPhoto()
            }
        }

        /**
         * Download url obtained -> photo posted
         */
        class DownloadUrlListener(private val listener: UploadCompleteListener) : OnCompleteListener<Uri> {
            /**
             * A failed URL fetch skips the photo silently; on success savePhotoRecords writes the
             * records and itself continues the chain.
             */
            override fun onComplete(task: Task<Uri>) {
                listener.activity.hideProgress()
                if (task.isSuccessful && task.result != null) {
                    listener.activity.savePhotoRecords(listener.photo, task.result.toString())
                } else listener.activity.uploadNextPhoto()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before any later step, since the recycler view and the checkbox
        // container are reached through it.
        binding = DataBindingUtil.setContentView(this@PostScreenshotActivity, R.layout.activity_post_screenshot)
        binding.setActivity(this)

        if (intent.hasExtra("PUT_EXTRA_BUNDLE"))
            // In edit mode the stored photo's imageUrl becomes the adapter item's file below, so
            // that item holds a URL rather than a File.
            modelPhoto = intent.getSerializableExtra("PUT_EXTRA_BUNDLE") as ModelPhoto?
        if (intent != null && intent.hasExtra("PUT_EXTRA_GAME")) modelGame = intent.extras!!["PUT_EXTRA_GAME"] as ModelGame
        // Images shared from another app name no match: only an admin posts them, after choosing one.
        if (!::modelGame.isInitialized) {
            // Non-admins cannot pick a match, so the screen closes before any view is set up.
            if (!isAdmin()) {
                showMessage(getString(R.string.msg_only_admins_post))
                finish()
                return
            }
            // Asynchronous: the images below are loaded while the match list is still being
            // fetched.
            chooseMatch()
        }

        // view
        setupRecyclerView()

        // handling intents
        handleIncomingIntent()

        populateCheckboxes()

        // The existing photo is shown as the single item, and its title is what
        // updateExistingScreenshots copies onto the stored documents.
        if (modelPhoto != null) {
            val filePhoto = FilePhoto()
            filePhoto.file = modelPhoto!!.imageUrl
            filePhoto.title = modelPhoto!!.title
            imageAdapter.add(filePhoto)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing the result to EasyPermissions lets @AfterPermissionGranted(1000) call pickImage
        // again once both permissions are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    @AfterPermissionGranted(1000)
    fun pickImage() {
        // Camera and storage write are requested together; the picker is opened only if both are
        // held.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            CropImage.activity().run {
                // A padding ratio of 0 makes the initial crop window cover the whole image.
                setInitialCropWindowPaddingRatio(0F)
                start(this@PostScreenshotActivity)
            }
        } else {
            EasyPermissions.requestPermissions(this@PostScreenshotActivity, getString(R.string.msg_permission_camera), 1000, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    private fun handleIncomingIntent() {
        val action = intent.action
        val type = intent.type

        // Only image MIME types are taken; any other shared type or action leaves the list empty.
        if (Intent.ACTION_SEND == action && type != null) {
            if (type.startsWith("image/")) {
                handleSingleImage(intent)
            }
        } else if (Intent.ACTION_SEND_MULTIPLE == action && type != null) {
            if (type.startsWith("image/")) {
                handleMultipleImages(intent)
            }
        }
    }

    /** Lists the matches of every game type; the chosen one becomes modelGame, cancelling closes the screen. */
    private fun chooseMatch() {
        val types = FirestoreUrls.GAME_TYPES
        // One query per game type; whenAllSuccess keeps results in the order of the input tasks,
        // so index i in flatMapIndexed matches types[i]. If any query fails, the dialog opens with
        // no items.
        Tasks.whenAllSuccess<QuerySnapshot>(types.map { FirestoreUrls.get().matchesCollection(it).get() }).addOnCompleteListener { task ->
            handleTaskResult(javaClass, task)
            val games = if (!task.isSuccessful) emptyList() else task.result.flatMapIndexed { i, snap -> FirestoreUrls.games(snap, types[i]) }
            AlertDialog.Builder(this).setTitle(R.string.post_to_which_match)
                    .setItems(games.map { it.gameName ?: "" }.toTypedArray()) { _, which -> modelGame = games[which] }
                    .setOnCancelListener { finish() }
                    .show()
        }
    }

    private fun setupRecyclerView() {
        // Two-column grid; item clicks are ignored through NoOpItemListener.
        val gridLayoutManager = GridLayoutManager(this@PostScreenshotActivity, 2)
        binding.includedRvImages.rvDefault.run {
            layoutManager = gridLayoutManager
            imageAdapter = RecyclerAdapter(R.layout.row_image_post, ArrayList(), NoOpItemListener)
            adapter = imageAdapter
        }
    }

    private fun handleSingleImage(intent: Intent) {
        val imageUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        try {
            // extension needed
            val extension = FileUtils.get().getExtension(this, imageUri)
            // An image whose extension cannot be found is rejected, because the local copy's name
            // needs it.
            if (isEmptyText(extension)) {
                showMessage(getString(R.string.extension_is_null))
                App.getInstance().handleException(Exception(getString(R.string.extension_is_null)), javaClass, true)
                return
            }

            // A null stream (a file inside the app's data directory, or one that cannot be opened)
            // ends here with an error message.
            val inputStream = openImageStream(imageUri!!)
                    ?: return showMessage(getString(R.string.unexpected_error))

            // The shared content is copied into cacheDir under a millisecond-timestamp name so
            // later steps work on a plain local File.
            val localImageFile = File(cacheDir, System.currentTimeMillis().toString() + "." + extension)
            FileUtils.copy(inputStream, localImageFile)
            if (!localImageFile.exists()) return showMessage(getString(R.string.unexpected_error))

            val filePhoto = FilePhoto()
            filePhoto.file = localImageFile
            imageAdapter.add(filePhoto)
        } catch (e: FileNotFoundException) {
            App.getInstance().handleException(e, PostScreenshotActivity::class.java, true)
            showMessage(getString(R.string.unexpected_error))
        } catch (e: IOException) {
            App.getInstance().handleException(e, PostScreenshotActivity::class.java, true)
            showMessage(getString(R.string.unexpected_error))
        }

    }

    private fun handleMultipleImages(intent: Intent) {
        val imageUris = intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
        // A return inside this lambda leaves handleMultipleImages itself, so an empty extension or
        // null stream for one URI stops the remaining URIs as well; a failed copy only skips that
        // one.
        imageUris?.forEachIndexed { i, imageUri->
            try {
                // extension needed
                val extension = FileUtils.get().getExtension(this, imageUri)
                if (isEmptyText(extension)) {
                    showMessage(getString(R.string.extension_is_null))
                    App.getInstance().handleException(Exception(getString(R.string.extension_is_null)), javaClass, true)
                    return
                }

                val inputStream = openImageStream(imageUri)
                        ?: return showMessage(getString(R.string.unexpected_error))

                // The index is added to the name because several copies can be made in the same
                // millisecond, giving names like <millis>_0.png and <millis>_1.png.
                val localImageFile = File(cacheDir, System.currentTimeMillis().toString() + "_" + i + "." + extension)
                FileUtils.copy(inputStream, localImageFile)
                if (!localImageFile.exists()) showMessage(getString(R.string.unexpected_error))
                else  {
                    val filePhoto = FilePhoto()
                    filePhoto.file = localImageFile
                    imageAdapter.add(filePhoto)
                }
            } catch (e: FileNotFoundException) {
                App.getInstance().handleException(e, PostScreenshotActivity::class.java, true)
                showMessage(getString(R.string.unexpected_error))
            } catch (e: IOException) {
                App.getInstance().handleException(e, PostScreenshotActivity::class.java, true)
                showMessage(getString(R.string.unexpected_error))
            }
        }
    }

    private fun populateCheckboxes() {
        // One checkbox per entry, checked by default; its tag holds the map key, which
        // savePhotoRecords stores as packageName and updateExistingScreenshots uses to find the
        // box again.
        val idNameMap = AppUtils.getAppIdNameMap(this@PostScreenshotActivity)
        for (key in idNameMap.keys) {
            val checkBox = CheckBox(this).also {
                it.text = idNameMap[key]
                it.tag = key
                it.isChecked = true
            }
            binding.llCheckbox.addView(checkBox)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only crop results are handled; a cancelled crop adds nothing.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val uri = result.uri
                    // The cropped image's file path becomes a new adapter item.
                    if (uri != null) imageAdapter.add(FilePhoto(File(uri.path!!)))
                }
                CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> {
                    val error = result.error
                    App.getInstance().handleException(error, PostScreenshotActivity::class.java, true)
                }
            }
        }
    }

    fun uploadNextPhoto() {
        // Reaching the end of the list closes the screen, so an empty list finishes at once. With
        // 2 items: the first call uploads index 0, the second index 1, and the third finishes.
        if (current == imageAdapter.size()) finish()
        else compressAndUpload(imageAdapter.itemList[current++])
    }

    fun processNextPhoto() {
        if (modelPhoto == null) uploadNextPhoto()
        else updateExistingScreenshots(modelPhoto!!)
    }

    private fun openImageStream(imageUri: Uri): InputStream? {
        if (ContentResolver.SCHEME_FILE == imageUri.scheme && isInsideAppDataDir(imageUri)) return null
        var inputStream: InputStream? = null
        // An open failure is logged and turned into a null return rather than thrown.
        try {
            inputStream = contentResolver.openInputStream(imageUri)
        } catch (e: FileNotFoundException) {
            App.getInstance().handleException(e, PostScreenshotActivity::class.java, true)
        }
        return inputStream
    }

    private fun isInsideAppDataDir(uri: Uri): Boolean {
        // A URI with no path is treated as inside, so it is refused.
        val path = uri.path ?: return true
        // Canonical paths resolve ".." and symlinks before comparing. Appending the separator
        // keeps a sibling from matching: with dataDir /data/data/pkg, the path /data/data/pkg2/x
        // is not inside.
        val dataDir = File(applicationInfo.dataDir).canonicalPath
        val target = File(path).canonicalPath
        return target == dataDir || target.startsWith(dataDir + File.separator)
    }

    private fun validateImageFile(localImageFile: File): Boolean {
        // Checks that the list is not empty, then that the file's MIME type is an image; each
        // failure shows a toast.
        if (imageAdapter.size() == 0) {
            ToastHelper(this@PostScreenshotActivity).show(getString(R.string.pick_photo_post))
            return false
        }
        return if (!MimeTypes.isImage(FileUtils.get().getMimeType(this@PostScreenshotActivity, Uri.fromFile(localImageFile)))) {
            ToastHelper(this@PostScreenshotActivity).show(getString(R.string.only_images_are_allowed))
            false
        } else true
    }

    private fun compressAndUpload(filePhoto: FilePhoto) {
        val localImageFile = filePhoto.file as File
        // A failed check returns without calling uploadNextPhoto, so the chain stops at this
        // photo.
        if (!validateImageFile(localImageFile)) return

        // compress and upload
        try {
            val compressor = Compressor(this@PostScreenshotActivity)
            val compressedImageFile = compressor.compressToFile(localImageFile)
            // The compressed file replaces the original on the item, so the later size decode in
            // savePhotoRecords reads the compressed image.
            filePhoto.file = compressedImageFile
            uploadToStorage(filePhoto)
        } catch (e: IOException) {
            // A compression error is logged and shown, then the chain moves on to the next photo.
            App.getInstance().handleException(e, PostScreenshotActivity::class.java, true)
            showMessage(getString(R.string.unexpected_error))
            uploadNextPhoto()
        }
    }

    private fun uploadToStorage(filePhoto: FilePhoto) {
        showProgress(getString(R.string.uploading))
        val localImageFile = filePhoto.file as File
        // storage path of the screenshot
        val path: String
        try {
            // If the storage path cannot be built, the photo is skipped and the chain continues.
            path = StoragePaths.screenshotPath(this@PostScreenshotActivity, Uri.fromFile(localImageFile))
        } catch (e: Exception) {
            hideProgress()
            showMessage(e.message)
            App.getInstance().handleException(e, PostScreenshotActivity::class.java, true)
            uploadNextPhoto()
            return
        }

        // uploading
        val screenshotRef = FireStorage.get().screenshotsReference.child(path)
        val uploadTask = screenshotRef.putFile(Uri.fromFile(localImageFile))
        // Progress is only printed with logTag, not shown on screen.
        uploadTask.addOnProgressListener(OnProgressListener<UploadTask.TaskSnapshot> { taskSnapshot -> println(logTag + taskSnapshot.bytesTransferred) })
        // An upload failure skips the photo after a toast, keeping the chain going.
        uploadTask.addOnFailureListener(OnFailureListener { exception ->
            hideProgress()
            App.getInstance().handleException(exception,javaClass,true)
            ToastHelper(this@PostScreenshotActivity).show(exception.message)
            uploadNextPhoto()
        })
        // On success the work passes to UploadCompleteListener, which later calls back into
        // savePhotoRecords or uploadNextPhoto.
        uploadTask.addOnSuccessListener(UploadCompleteListener(this@PostScreenshotActivity, filePhoto))
    }

    private fun updateExistingScreenshots(modelPhoto: ModelPhoto) {
        // Finds every document in this match's screenshots collection that shares the edited
        // photo's screenshotId, meaning one per app it was posted for.
        val query = FirestoreUrls.get()
                .getScreenshots(modelGame.gameType, modelGame.id)
                .whereEqualTo("screenshotId", modelPhoto.screenshotId)
        showProgress(getString(R.string.getting_all_related_screenshots))
        query.get()
                .addOnCompleteListener(OnCompleteListener(fun(task: Task<QuerySnapshot>) {
                    hideProgress()
                    handleTaskResult(javaClass, task)
                    // On a failed query the method stops and the screen stays open.
                    if (!task.isSuccessful) return
                    if (task.result != null && !task.result!!.isEmpty) {
                        val batch = FirebaseFirestore.getInstance().batch()
                        var updateCount = 0
                        val documentSnapshots = task.result!!.documents
                        for (documentSnapshot in documentSnapshots) {
                            val screenshot = documentSnapshot.toObject(ModelPhoto::class.java)
                            // Each stored document is matched to its app checkbox by packageName;
                            // only checked ones are rewritten, the rest produce a message.
                            val checkBox = binding.llCheckbox.findViewWithTag<CheckBox>(screenshot!!.packageName)
                            if (checkBox != null && checkBox.isChecked) {
                                updateCount++
                                screenshot.title = imageAdapter.itemList[0].title
                                screenshot.timeStamp = System.currentTimeMillis()
                                batch.set(documentSnapshot.reference, screenshot)
                            } else {
                                showMessage(getString(R.string.no_checkbox_found, screenshot.packageName))
                            }
                        }

                        // The batch is committed even when updateCount is 0.
                        showProgress(getString(R.string.updating_screenshots, updateCount))
                        batch.commit().addOnCompleteListener(OnCompleteListener<Void> {
                            hideProgress()
                            handleTaskResult(javaClass, it, false)
                            if (it.isSuccessful) {
                                // Only a successful commit notifies listeners and closes the
                                // screen; a failure leaves it open.
                                EventBus.getDefault().post("TAG_IMAGE_POSTED")
                                showMessage(getString(R.string.posted_successfully))
                                this@PostScreenshotActivity.finish()
                            }
                        })
                    } else {
                        showMessage(getString(R.string.no_screenshot_found))
                    }
                }))
    }

    private fun savePhotoRecords(photo: FilePhoto, imageUrl: String) {
        showLoading()
        val batch = FirebaseFirestore.getInstance().batch()
        // One id shared by every document written for this upload, which is how
        // updateExistingScreenshots later finds them all.
        val screenshotId = UUID.randomUUID().toString()

        AppUtils.getAppIdNameMap(this@PostScreenshotActivity)

        // image width and height
        val options = BitmapFactory.Options()
        // With inJustDecodeBounds, decodeFile reads only the width and height into options and
        // loads no pixels; if decoding fails, outWidth is -1.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile((photo.file as File).absolutePath, options)

        // create post entry for every checked checkbox
        val totalChildCount = binding.llCheckbox.childCount
        var childCount = 0
        // Indices run from 0 through totalChildCount inclusive; the last index has no child, so
        // getChildAt returns null, which is not a CheckBox and is skipped. With 3 boxes the loop
        // visits 0, 1, 2, 3 and breaks at 3.
        while (childCount <= totalChildCount) {
            val view = binding.llCheckbox.getChildAt(childCount)
            if (view is CheckBox) {
                if (view.isChecked) {
                    val screenshotsCollection = FirestoreUrls.get()
                            .getScreenshots(modelGame.gameType, modelGame.id)
                    // Each checked app gets its own new document with a generated id, holding the
                    // same URL, size and screenshotId.
                    val postIdRef = screenshotsCollection.document()
                    val screenshot = ModelPhoto()
                    screenshot.screenshotId = screenshotId
                    screenshot.packageName = view.tag.toString()
                    screenshot.imageUrl = imageUrl
                    screenshot.id = postIdRef.id
                    screenshot.title = photo.title
                    screenshot.width = options.outWidth
                    screenshot.height = options.outHeight
                    screenshot.timeStamp = System.currentTimeMillis()
                    batch.set(postIdRef, screenshot)
                }
            }
            if (childCount != totalChildCount) ++childCount  else break
        }
        batch.commit().addOnCompleteListener(object : OnCompleteListener<Void> {
            override fun onComplete(task: Task<Void>) {
                hideProgress()
                handleTaskResult(javaClass, task)
                if (task.isSuccessful) {
                    // A single photo gets a green success toast; with several, progress is shown
                    // as "posted current out of size".
                    if (imageAdapter.size() == 1) {
                        EventBus.getDefault().post("TAG_IMAGE_POSTED")
                        ToastHelper(this@PostScreenshotActivity).run {
                            setColor(R.color.md_green_A700)
                            show(getString(R.string.posted_successfully))
                        }
                    } else {
                        showMessage(getString(R.string.posted) + " " + current + " " + getString(R.string.out_of) + " " + imageAdapter.size())
                    }
                }
                // The chain continues whether the commit succeeded or not.
                uploadNextPhoto()
            }
        })
    }

    /**
     * Shared click listener for the image grid that does nothing, since grid items carry no click
     * action.
     */
    object NoOpItemListener : ItemClickListener<Any> {
        override fun onItemClicked(v: View?, item: Any?) {
            // no action on item click
        }
    }

}
