// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): runtime permission requests as rxjava2 Observables.
// Already granted permissions are reported at once; otherwise Android is asked through a headless fragment.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** One Boolean: true when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return ask(permissions).map(list -> {
            for (Permission p : list) {
                if (!p.granted) {
                    return false;
                }
            }
            return true;
        });
    }

    /** One Permission per asked permission. */
    public Observable<Permission> requestEach(String... permissions) {
        return ask(permissions).flatMap(Observable::fromIterable);
    }

    /** One Permission for all asked permissions together. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return ask(permissions).map(list -> {
            boolean granted = true;
            boolean rationale = false;
            for (Permission p : list) {
                granted &= p.granted;
                rationale |= p.shouldShowRequestPermissionRationale;
            }
            return new Permission(TextUtils.join(", ", permissions), granted, rationale);
        });
    }

    private Observable<List<Permission>> ask(String[] permissions) {
        return Observable.create(emitter -> {
            boolean allGranted = true;
            for (String name : permissions) {
                allGranted &= ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED;
            }
            if (allGranted) {
                List<Permission> list = new ArrayList<>();
                for (String name : permissions) {
                    list.add(new Permission(name, true, false));
                }
                emitter.onNext(list);
                emitter.onComplete();
                return;
            }
            // RxPermissions asks Android only for the permissions not yet granted and answers the
            // granted ones at once; here a single missing permission sends the whole list to the
            // request dialog.
            fragment().ask(permissions, (names, grantResults) -> {
                List<Permission> list = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    list.add(new Permission(permissions[i], granted,
                            !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])));
                }
                emitter.onNext(list);
                emitter.onComplete();
            });
        });
    }

    private RxPermissionsFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}
