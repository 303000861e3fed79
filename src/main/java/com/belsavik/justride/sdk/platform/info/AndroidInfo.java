/*
 * Answers platform questions for the SDK from the running Android application, android.os.Build
 * and values passed in at construction. The app version name and build number both come from the
 * PackageManager entry for the app's own package name, and both fall back to "unknown" when that
 * package isn't found. The device model and OS release come from Build constants. Brand, server
 * environment and device id come from the constructor arguments.
 */
package com.belsavik.justride.sdk.platform.info;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

import com.belsavik.justride.sdk.platform.storage.Result;

/**
 * Implementation of PlatformInfo with useful information about the platform this is running on.
 */
public class AndroidInfo implements PlatformInfo {
    private final Application application;
    /**
     * Asked again on every getDeviceId call, so the id is whatever the supplier returns at that
     * moment.
     */
    private final AndroidDeviceIdSupplier androidDeviceIdSupplier;
    private final String brandId;
    private final String serverEnvironment;

    public AndroidInfo(
            final Application application,
            final AndroidDeviceIdSupplier androidDeviceIdSupplier,
            final String brandId,
            final String serverEnvironment) {
        this.application = application;
        this.androidDeviceIdSupplier = androidDeviceIdSupplier;
        this.brandId = brandId;
        this.serverEnvironment= serverEnvironment;
    }

    @Override
    public String getAppBuildNumber() {
        // Boxed so that null can mark a failed lookup, because versionCode itself is a primitive
        // int.
        Integer code = null;
        try {
            final PackageManager packageManager = application.getPackageManager();
            // getClientId supplies the running app's own package name, so this reads this app's
            // package info; flags 0 asks for no extra data.
            code = packageManager.getPackageInfo(
                    getClientId(),
                    0).versionCode;
        } catch (final PackageManager.NameNotFoundException ignored) {
            // can't find the declared package, so do nothing and let the null check below handle it
        }

        // A found versionCode of 42 yields "42"; a NameNotFoundException leaves code null and
        // yields "unknown".
        return code != null ? code.toString() : "unknown";
    }

    @Override
    public String getAppVersion() {
        String version = null;
        try {
            final PackageManager packageManager = application.getPackageManager();
            version = packageManager.getPackageInfo(
                    getClientId(),
                    0).versionName;
        } catch (final PackageManager.NameNotFoundException ignored) {
            // can't find the declared package, so do nothing and let the null check below handle it
        }

        return version == null ? "unknown" : version;
    }

    @Override
    public String getBrandId() {
        return brandId;
    }

    @Override
    public String getClientId() {
        return application.getPackageName();
    }

    @Override
    public Result<String> getDeviceId() {
        // The supplier's value goes in as the first argument, with null as the second.
        return new Result<>(androidDeviceIdSupplier.get(), null);
    }

    @Override
    public String getDeviceModel() {
        // Each part falls back to "Unknown" on its own, so a null manufacturer with model "M1"
        // yields "Unknown M1".
        return (Build.MANUFACTURER != null ? Build.MANUFACTURER : "Unknown") +
                " " +
                (Build.MODEL != null ? Build.MODEL : "Unknown");
    }

    @Override
    public Platform getPlatform() {
        return Platform.ANDROID;
    }

    @Override
    public String getPlatformName() {
        return getPlatform().getName();
    }

    @Override
    public String getPlatformNameAndVersion() {
        // Joins the name and the release with one space; a null release is not replaced here, and
        // String.format renders it as "null".
        return String.format(
                "%s %s",
                getPlatformName(),
                getPlatformVersion());
    }

    @Override
    public String getPlatformVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getServerEnvironment() {
        return serverEnvironment;
    }
}
