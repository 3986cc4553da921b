package com.github.javiersantos.appupdater.objects;

/**
 * Stand-in for AppUpdater's Update: the latest version found, which the app does not read.
 */
public class Update {
}
