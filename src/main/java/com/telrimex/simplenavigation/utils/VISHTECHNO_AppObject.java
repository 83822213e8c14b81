package com.telrimex.simplenavigation.utils;

/**
 * One launcher app in the picker: its label, package name and icon URI.
 */
public class VISHTECHNO_AppObject {
    private String appLabel;
    private String pkgName;
    private String icon;

    public VISHTECHNO_AppObject(String appLabel, String pkgName, String icon) {
        this.appLabel = appLabel;
        this.pkgName = pkgName;
        this.icon = icon;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getIcon() {
        return icon;
    }
}
