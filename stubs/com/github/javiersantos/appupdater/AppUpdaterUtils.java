package com.github.javiersantos.appupdater;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.objects.Update;

/**
 * Stand-in for javiersantos' AppUpdater check (AppUpdaterUtils, source Google Play). No newer
 * version is ever published: start() hands the listener, on the main looper, the installed
 * version as the latest one with isUpdateAvailable false.
 */
public class AppUpdaterUtils {
    private final Context context;
    private UpdateListener updateListener;

    public interface UpdateListener {
        void onSuccess(Update update, Boolean isUpdateAvailable);

        void onFailed(AppUpdaterError error);
    }

    public AppUpdaterUtils(Context context) {
        this.context = context;
    }

    public AppUpdaterUtils withListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
        return this;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                updateListener.onSuccess(installedVersion(), Boolean.FALSE);
            }
        });
    }

    private Update installedVersion() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new Update(info.versionName, info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return new Update("0.0.0.0", 0);
        }
    }
}
