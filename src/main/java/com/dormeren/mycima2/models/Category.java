package com.dormeren.mycima2.models;

/**
 * One menu entry. The int id is its position in the menu (0 to 5), which getLink returns for the
 * series screen to switch on.
 */
public class Category {

    private int id;
    private String title;
    private String slug;
    private String image;

    public Category() {
    }

    public Category(int id, String name, String url, String image) {
        this.id = id;
        this.title = name;
        this.slug = url;
        this.image = image;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLink() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return title;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public String getUrl() {
        return slug;
    }

    public String getImage() {
        return image;
    }
}
