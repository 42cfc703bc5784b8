/*
 * Holds one app of the grid. The vendor and app name are not stored but worked out from the store
 * id on every call.
 */
package com.dormeren.mycima2.models;

/**
 * One app of the app grid. The store id, for example "dormeren.mycima3", is split at its first
 * dot: the vendor is the part before it and the app name the part after it.
 */
public class Item {

    private String title;
    private String storeId;
    private String iconUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * The part of the store id before its first dot, or the whole id when it has no dot.
     */
    public String getVendor() {
        // storeId must be set first, because indexOf on null throws NullPointerException. Only the
        // first dot splits, so "a.b.c" gives vendor "a".
        int dot = storeId.indexOf('.');
        return dot < 0 ? storeId : storeId.substring(0, dot);
    }

    /**
     * The part of the store id after its first dot, or "" when it has no dot.
     */
    public String getAppName() {
        int dot = storeId.indexOf('.');
        // Same split as getVendor: "a.b.c" gives "b.c", and "a." gives "".
        return dot < 0 ? "" : storeId.substring(dot + 1);
    }
}
