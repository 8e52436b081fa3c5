// Stand-in for RxPermissions' headless fragment (library not available here): asks the system for
// permissions and answers each one through a PublishSubject when onRequestPermissionsResult arrives.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {

    /** Subjects of permissions asked for and not answered yet, by name. */
    final Map<String, PublishSubject<Permission>> subjects = new HashMap<>();
    private final Map<Integer, String[]> requests = new HashMap<>();
    private int nextCode = 1;

    void request(String[] permissions) {
        int code = nextCode++;
        requests.put(code, permissions);
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        String[] asked = requests.remove(requestCode);
        if (asked == null) {
            return;
        }
        Map<String, Boolean> results = new HashMap<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            results.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        // A permission missing from the result (interrupted request) counts as denied.
        for (String name : asked) {
            PublishSubject<Permission> subject = subjects.remove(name);
            if (subject != null) {
                boolean granted = Boolean.TRUE.equals(results.get(name));
                subject.onNext(new Permission(granted, !granted && shouldShowRequestPermissionRationale(name)));
                subject.onComplete();
            }
        }
    }
}
