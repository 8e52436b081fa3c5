// Stand-in for RxPermissions (library not available here): request / requestEach over the real
// permission check; missing permissions are asked through a headless fragment (tag "RxPermissions")
// added to the activity's (or the fragment's child) FragmentManager. Subscribe on the main thread;
// the request starts on subscription and answers arrive on the main thread.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /** One answer: true only if every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).toList().map(new Function<List<Permission>, Boolean>() {
            @Override
            public Boolean apply(List<Permission> list) {
                for (Permission p : list) {
                    if (!p.granted) {
                        return false;
                    }
                }
                return true;
            }
        }).toObservable();
    }

    /** One Permission per name (granted ones at once, the rest once answered), then completes. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                Context context = activity != null ? activity : fragment.requireContext();
                List<Observable<Permission>> answers = new ArrayList<>();
                List<String> missing = new ArrayList<>();
                RxPermissionsFragment headless = null;
                for (String name : permissions) {
                    if (ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED) {
                        answers.add(Observable.just(new Permission(true, false)));
                        continue;
                    }
                    if (headless == null) {
                        headless = headless();
                    }
                    PublishSubject<Permission> subject = headless.subjects.get(name);
                    if (subject == null) {
                        subject = PublishSubject.create();
                        headless.subjects.put(name, subject);
                        missing.add(name);
                    }
                    answers.add(subject);
                }
                if (!missing.isEmpty()) {
                    // The answer comes later through the fragment, after merge has subscribed.
                    headless.request(missing.toArray(new String[0]));
                }
                return Observable.merge(answers);
            }
        });
    }

    private RxPermissionsFragment headless() {
        FragmentManager fm = activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
        RxPermissionsFragment f = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new RxPermissionsFragment();
            fm.beginTransaction().add(f, TAG).commitNowAllowingStateLoss();
        }
        return f;
    }
}
