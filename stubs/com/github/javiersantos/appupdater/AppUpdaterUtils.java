package com.github.javiersantos.appupdater;

import android.content.Context;
import android.os.Handler;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.objects.Update;

/**
 * Stand-in for javiersantos' AppUpdater check (AppUpdaterUtils, source Google Play). No newer
 * version is ever published: start() hands the listener, on the main looper, an update with
 * isUpdateAvailable false.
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
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                updateListener.onSuccess(new Update(), Boolean.FALSE);
            }
        });
    }
}
