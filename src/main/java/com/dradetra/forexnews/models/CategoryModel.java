/*
 * Holds a category's name, image and id, set once in the constructor. Only the name is exposed,
 * which is what MoreDetailsA displays.
 */
package com.dradetra.forexnews.models;

import java.io.Serializable;

/**
 * One category from the server; Serializable so it can travel as an Intent extra.
 */
public class CategoryModel implements Serializable {

    private String name;
    private String image;
    private int id;

    public CategoryModel(String name, String image, int id) {
        this.name = name;
        this.image = image;
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
