package com.dormeren.mycima2.models;

/**
 * One series row: an id (also set as a path), a title and a picture url. Callers use two names
 * for each field, so every alias reads or writes the same field.
 */
public class FavoriteItem {

    private String id;
    private String title;
    private String image;

    public FavoriteItem() {
    }

    public FavoriteItem(String name, String pictureUrl, String id) {
        this.title = name;
        this.image = pictureUrl;
        this.id = id;
    }

    public void setPath(String path) {
        this.id = path;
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

    public String getName() {
        return title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public String getPictureUrl() {
        return image;
    }
}
