package com.ellelin.mobile;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ellelin.mobile.android.AndroidModules.ContextProvider;

public class MarketToolsProvider {

    private Context appContext;

    public MarketToolsProvider() {
        init();
    }

    public void init() {
        appContext = ContextProvider.getContext();
    }

    public boolean canOpenURL(String url) {
        // Returns true whenever Uri.parse gives a non-null Uri; nothing else about the URL is
        // checked.
        if (Uri.parse(url) != null) {
            return true;
        }

        return false;
    }

    public void openMarket(String appPackageName) {
        appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
    }

    public boolean wasInstalledFromMarket() {
        // The installer name can be null when unknown, and each equalsIgnoreCase then returns
        // false.
        String installerPackageName = appContext.getPackageManager().getInstallerPackageName(appContext.getPackageName());
        return "com.android.vending".equalsIgnoreCase(installerPackageName) || "com.amazon.venezia".equalsIgnoreCase(installerPackageName) || "com.sec.android.app.samsungapps".equalsIgnoreCase(installerPackageName);
    }
}
