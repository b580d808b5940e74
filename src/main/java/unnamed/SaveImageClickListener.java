/*
 * Serves two buttons on the feedback screen: one closes the activity, and the other saves a
 * bundled drawable to the device's photo storage. Saving first checks storage write permission. If
 * it is missing, it shows a hint and asks for it instead of saving. The image is decoded from
 * resources and JPEG-encoded at full quality. On newer systems it is written through MediaStore,
 * and on older ones it is written as a file and then media-scanned. A toast reports success or
 * failure.
 */
package unnamed;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.PermissionChecker;

import client.common.app.base.util.ScanCompletedListener;
import com.prinotec.waterpal.main.me.FeedbackActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class SaveImageClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final Object feedbackActivity;

    @Override
    public final void onClick(View view) {
        // Assigned inside the API 29 condition, so the null check and the stream open happen in
        // one expression.
        OutputStream stream;
        switch (this.actionIndex) {
            case 0:
                ((FeedbackActivity) this.feedbackActivity).finish();
                return;
            case 1:
                // PermissionChecker returns 0 only when granted; any other result, including an
                // app-op denial, counts as missing.
                if (PermissionChecker.checkSelfPermission((FeedbackActivity) this.feedbackActivity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    Toast.makeText((FeedbackActivity) this.feedbackActivity, "需要开启存储权限才能保存图片哦~", 1).show();
                    // requestPermissions exists on Activity only from API 23; on older systems the
                    // click ends after the toast.
                    if (Build.VERSION.SDK_INT >= 23) {
                        FeedbackActivity activity = (FeedbackActivity) this.feedbackActivity;
                        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                        // The request code 1024 identifies this request in the permission result;
                        // this click returns without saving.
                        activity.requestPermissions(permissions, 1024);
                        return;
                    }
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeResource(((FeedbackActivity) this.feedbackActivity).getResources(), 2131231188);
                FeedbackActivity context = (FeedbackActivity) this.feedbackActivity;
                // Stays false unless a write branch reaches its end; an exception or a null URI or
                // stream leaves it false and shows the failure toast.
                boolean saved = false;
                try {
                    // Android 10 and later save through MediaStore; older versions write the file directly
                    if (Build.VERSION.SDK_INT >= 29) {
                        ContentValues contentValues = new ContentValues();
                        // The file name is the current time in milliseconds plus .jpg.
                        contentValues.put("_display_name", System.currentTimeMillis() + ".jpg");
                        contentValues.put("mime_type", "image/jpeg");
                        // relative_path puts the new entry under the shared DCIM directory.
                        contentValues.put("relative_path", Environment.DIRECTORY_DCIM);
                        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        // A null URI or stream skips the write without throwing, so saved stays
                        // false.
                        if (!(uri == null || (stream = context.getContentResolver().openOutputStream(uri)) == null)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            stream.flush();
                            stream.close();
                            saved = true;
                        }
                    } else {
                        // On older systems the file goes to a waterpal folder in the app-specific
                        // external pictures directory, and is then copied into the media store.
                        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "waterpal");
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        File imageFile = new File(file, System.currentTimeMillis() + ".jpg");
                        FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        // insertImage adds a gallery copy of the written file; its returned URI is
                        // ignored.
                        MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFile.getAbsolutePath(), imageFile.getName(), (String) null);
                        // The scan finishes asynchronously; saved is set before the scan
                        // completes.
                        MediaScannerConnection.scanFile(context, new String[]{imageFile.getAbsolutePath()}, new String[]{"image/jpeg"}, new ScanCompletedListener(context));
                        saved = true;
                    }
                } catch (Exception e) {
                    // The exception is printed rather than rethrown, so the click always ends with
                    // one of the two toasts.
                    e.printStackTrace();
                }
                if (saved) {
                    // The success text comes from a string resource, and the failure text is
                    // inline; both use the long toast duration.
                    Toast toast = Toast.makeText((FeedbackActivity) this.feedbackActivity, ((FeedbackActivity) this.feedbackActivity).getString(2131886750), 1);
                    toast.show();
                } else {
                    Toast.makeText((FeedbackActivity) this.feedbackActivity, "保存失败，您也可以通过搜索方式关注微信公众号", 1).show();
                }
                return;
            default:
                // Any index other than 0 or 1 throws a NullPointerException.
                throw null;
        }
    }

    public SaveImageClickListener(int index, Object target) {
        this.actionIndex = index;
        this.feedbackActivity = target;
    }
}
