/*
 * Requests runtime permissions and closes the screen when storage access is refused.
 * checkMultiplePermissions and checkStoragePermissions each pass a fixed set of permissions
 * through addPermission, which collects those not yet granted, and request only those, under their
 * own request code. onRequestPermissionsResult handles codes 121 and 123 alike, ending the
 * activity with a toast if read or write storage is denied, and passes any other code to the
 * superclass. Below API 23 nothing is requested.
 */
package com.cyrera.hdcemerablur.splashexit.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

    /**
     * Request codes that tie each request to its branch in onRequestPermissionsResult.
     */
    static final int REQ_CODE_STORAGE_PERMISSION = 121;
    static final int REQ_CODE_CAMERA_PERMISSION = 122;
    static final int REQ_CODE_MULTIPLE_PERMISSION = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public void checkMultiplePermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissionsNeeded = new ArrayList<>();
            ArrayList<String> permissionsList = new ArrayList<>();
            if (!addPermission(permissionsList, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                permissionsNeeded.add("Write Storage");
            }
            if (!addPermission(permissionsList, "android.permission.READ_EXTERNAL_STORAGE")) {
                permissionsNeeded.add("Read Storage");
            }
            if (!addPermission(permissionsList, "android.permission.CAMERA")) {
                permissionsNeeded.add("CAMERA");
            }
            if (!addPermission(permissionsList, "android.permission.ACCESS_FINE_LOCATION")) {
                permissionsNeeded.add("ACCESS_FINE_LOCATION");
            }
            if (!addPermission(permissionsList, "android.permission.RECORD_AUDIO")) {
                permissionsNeeded.add("RECORD_AUDIO");
            }
            // When everything is already granted the list is empty, no dialog is shown and no
            // result callback follows.
            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQ_CODE_MULTIPLE_PERMISSION);
            }
        }
    }

    public void checkStoragePermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissionsNeeded = new ArrayList<>();
            ArrayList<String> permissionsList = new ArrayList<>();
            if (!addPermission(permissionsList, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                permissionsNeeded.add("Write Storage");
            }
            if (!addPermission(permissionsList, "android.permission.READ_EXTERNAL_STORAGE")) {
                permissionsNeeded.add("Read Storage");
            }
            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), REQ_CODE_STORAGE_PERMISSION);
            }
        }
    }

    /**
     * Returns true when the permission is granted or the API level is below 23. Otherwise the
     * permission is appended to permissionsList and the result is the system's rationale flag,
     * which is false on a first request, so false alone does not mean denied.
     */
    public boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        permissionsList.add(permission);
        return shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQ_CODE_STORAGE_PERMISSION) {
            // Both storage permissions are seeded as granted, so a request that left them out
            // because they were already granted does not count as a denial; returned results
            // overwrite the seeds.
            HashMap<String, Integer> permissionResultMap = new HashMap<>();
            permissionResultMap.put("android.permission.WRITE_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
            permissionResultMap.put("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
            for (int index = 0; index < permissions.length; index++) {
                permissionResultMap.put(permissions[index], grantResults[index]);
            }
            // Only the storage results decide whether the screen stays; a denied camera, location
            // or audio permission is ignored here.
            if ((permissionResultMap.get("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || permissionResultMap.get("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) && Build.VERSION.SDK_INT >= 23) {
                Toast.makeText(getApplicationContext(), "My App cannot run without Storage Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
                finish();
            }
        } else if (requestCode != REQ_CODE_MULTIPLE_PERMISSION) {
            // Codes other than 121 and 123 get the default handling.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            HashMap<String, Integer> permissionResultMap = new HashMap<>();
            permissionResultMap.put("android.permission.WRITE_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
            permissionResultMap.put("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
            for (int i = 0; i < permissions.length; i++) {
                permissionResultMap.put(permissions[i], grantResults[i]);
            }
            if ((permissionResultMap.get("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || permissionResultMap.get("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) && Build.VERSION.SDK_INT >= 23) {
                Toast.makeText(getApplicationContext(), "My App cannot run without Storage Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
