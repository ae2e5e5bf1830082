/*
 * Stand-in for the ad SDK's promoted-app item, which no registry serves. The name may read
 * "label,link"; the icon is what Glide loads (a URL or a path).
 */
package com.pesonal.adsdk;

public class AdAppItem {
    private final String name;
    private final String icon;
    private final String packageName;

    public AdAppItem(String name, String icon, String packageName) {
        this.name = name;
        this.icon = icon;
        this.packageName = packageName;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }
}
