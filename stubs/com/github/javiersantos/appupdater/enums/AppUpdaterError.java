package com.github.javiersantos.appupdater.enums;

/**
 * Stand-in for AppUpdater's AppUpdaterError. The stand-in check never fails, so it names no error.
 */
public enum AppUpdaterError {
}
