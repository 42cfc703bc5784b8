/*
 * Plain data holder, with getters and setters, for one series row.
 */
package com.dormeren.mycima2.models;

/**
 * One series row: an id (the path of its entry on the server), a title and a picture url.
 */
public class FavoriteItem {

    private String id;
    private String title;
    private String image;

    public FavoriteItem() {
    }

    /**
     * The arguments come in the order title, image, id, not field order. All three are Strings, so
     * passing them in the wrong order still compiles.
     */
    public FavoriteItem(String title, String image, String id) {
        this.title = title;
        this.image = image;
        this.id = id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
