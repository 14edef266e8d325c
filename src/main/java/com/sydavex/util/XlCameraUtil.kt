/*
 * Wraps three Activity Result contracts for one activity: full-size capture into a prepared Uri,
 * thumbnail preview capture, and picking an image by content type. Each is exposed through a
 * callback-style method. The launchers are registered when the object is constructed, so it must
 * be created while the activity is being set up, before it is started. Each take method stores its
 * callback in a field and then launches, and the result handler reads that field. As a result,
 * only the most recent callback of each kind is invoked. For full-size capture, the target Uri is
 * kept in imageSaveUri so the handler can hand it back or remove it.
 */
package com.sydavex.util

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 实例化摄像头的封装工具类
 *
 * 使用时需在项目中配置fileprovider
 *
 * 在AndroidManifest中注册FileProvider
 *
 * <provider
 *     android:name="androidx.core.content.FileProvider"
 *     android:authorities="${applicationId}.fileprovider"
 *     android:exported="false"
 *     android:grantUriPermissions="true">
 *     <meta-data
 *         android:name="android.support.FILE_PROVIDER_PATHS"
 *         android:resource="@xml/file_paths" />
 * </provider>
 *
 * 在res/xml/目录下，新建file_paths.xml
 */
class XlCameraUtil(private val act: AppCompatActivity) {
    /**
     * Target of the latest takeCamera call, overwritten by each call.
     */
    var imageSaveUri: Uri? = null

    private var preCameraCallback: ((bitmap: Bitmap?) -> Unit)? = null
    private var cameraCallback: ((result: Boolean, uri: Uri?) -> Unit)? = null
    private var photoCallback: ((uri: Uri?) -> Unit)? = null

    //使用摄像头预览圖片接口
    private var cameraPreviewlauncher = act.registerForActivityResult<Void, Bitmap>(ActivityResultContracts.TakePicturePreview()) {
        // The bitmap is null when the capture is cancelled.
        preCameraCallback?.invoke(it)
    }

    //使用摄像头拍照接口
    private val cameralauncher = act.registerForActivityResult<Uri, Boolean>(ActivityResultContracts.TakePicture()) {
        // The callback fires only when the camera reports success. On failure from Q upward, the
        // MediaStore row inserted by takeCamera is deleted, while below Q the created file is left
        // in place.
        if (it) {
            //使用高清摄像头拍照写入文件到本地
            cameraCallback?.invoke(it, imageSaveUri)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imageSaveUri?.let { uri -> act.contentResolver.delete(uri, null, null) }
        }
    }

    //使用相册选择照片接口
    private val photoLauncher = act.registerForActivityResult(ActivityResultContracts.GetContent()) {
        // The Uri is null if the user backs out without choosing.
        photoCallback?.invoke(it)
    }

    /*
     * 调用摄像头进行拍照预览
     */
    fun takeCameraPreview(preCallback: ((bitmap: Bitmap?) -> Unit)) {
        this.preCameraCallback = preCallback
        // TakePicturePreview takes no input, hence null.
        cameraPreviewlauncher.launch(null)
    }

    /*
     * 调用摄像头进行拍照，
     * 如果成功拍照，请将callback返回的uri绑定到image上，可实现为整个图片
     */
    @Throws(IOException::class)
    fun takeCamera(callback: ((result: Boolean, uri: Uri?) -> Unit)) {
        this.cameraCallback = callback
        // The target depends on API level. From Q it is a new MediaStore image row under Pictures,
        // below N a plain file Uri, and otherwise a FileProvider Uri. That FileProvider authority
        // must match the manifest entry, packageName plus ".fileprovider".
        val imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val fileName = "JPEG_" + timeStamp + ".jpg"
            val contentValues = ContentValues()
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            act.contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Uri.fromFile(createImageFile(act)) //在私有路径下创建照片文件 ,需要申请动态权限WRITE_EXTERNAL_STORAGE
            } else {
                val imageFile: File = createImageFileWithSystemCamera(act) ?: return
                FileProvider.getUriForFile(act, act.packageName.toString() + ".fileprovider", imageFile)
            }
        }
        // Stored before launch so the result handler can return or delete it.
        imageSaveUri = imageUri
        cameralauncher.launch(imageUri)
    }

    //在私有路径下创建照片文件
    @Throws(IOException::class)
    private fun createImageFile(context: Context): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName: String = "JPEG_" + timeStamp + "_"
        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile adds random characters between prefix and suffix, so two captures in the
        // same second get different names. If getExternalFilesDir returns null, the system
        // temporary directory is used instead.
        val imageFile = File.createTempFile(
            imageFileName,
            ".jpg",
            storageDir
        )
        return imageFile
    }

    //使用系统摄像头时建议在项目工程目录创文件，防止将照片存放的到系统相册，失去私密性
    @Throws(IOException::class)
    private fun createImageFileWithSystemCamera(context: Context): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName: String = "JPEG_" + timeStamp + "_"
        val storageDir: File = File(context.filesDir, "Pictures")//条件判断下 有可能是不存在
        if (!storageDir.exists()) {
            // mkdir creates only this one folder, and its parent filesDir already exists.
            storageDir.mkdir()
        }
        val imageFile = File.createTempFile(
            imageFileName,
            ".jpg",
            storageDir
        )
        return imageFile
    }

    /*
     * 打开手机相册
     */
    fun takePhoto(photoCallback: ((uri: Uri?) -> Unit)) {
        this.photoCallback = photoCallback
        // The MIME filter limits the picker to images.
        photoLauncher.launch("image/*")
    }
}
