/*
 * Checks storage permissions at run time on API 23 and later, where they must be granted while the
 * app runs; older versions always report them as granted. checkAndAskForStoragePermission asks for
 * at most one permission per call, write first and then read. It returns false while a request is
 * pending, so a caller must call it again after the result arrives with one of the two request
 * codes.
 */
package quantum.org.quran.libs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import quantum.org.quran.R;

public class PermissionUtils
{
    /**
     * Request codes passed to requestPermissions; the activity's permission result callback
     * receives them to tell a read request from a write request.
     */
    public static final int REQUEST_CODE_ASK_PERMISSIONS_READ = 123;
    public static final int REQUEST_CODE_ASK_PERMISSIONS_WRITE = 124;
    public static boolean checkAndAskForStoragePermission(Context context) {
        context.getString(R.string.permission_message);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // runtime permissions from API 23 on
            // The context must be an Activity, because the request is made through a cast. The
            // outcome arrives later through the activity's callback, not as this method's return
            // value.
            if (ContextCompat.checkSelfPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Write permission is not granted
                ((Activity)context).requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_CODE_ASK_PERMISSIONS_WRITE);
                return false;
            }
            if (ContextCompat.checkSelfPermission(context,Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Read permission is not granted
                ((Activity)context).requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_CODE_ASK_PERMISSIONS_READ);
                return false;
            }
        }
        return true;
    }

    /**
     * Only checks and never asks; read permission is not checked here.
     */
    public static boolean hasStorageWritePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // runtime permissions from API 23 on
            if (ContextCompat.checkSelfPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
