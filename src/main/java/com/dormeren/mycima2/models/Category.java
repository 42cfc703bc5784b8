/*
 * Holds one menu entry. The empty constructor leaves id at 0 and the strings null. Image has no
 * setter, so only the four-argument constructor sets it. ItemAdapter2 shows the name and the
 * image.
 */
package com.dormeren.mycima2.models;

/**
 * One menu entry. The int id is its position in the menu (0 to 5), which getId returns for the
 * series screen to switch on. The url is the entry's list name on the server.
 */
public class Category {

    private int id;
    private String name;
    private String url;
    private String image;

    public Category() {
    }

    /**
     * The arguments come in field order: id, name, url, image.
     */
    public Category(int id, String name, String url, String image) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.image = image;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
