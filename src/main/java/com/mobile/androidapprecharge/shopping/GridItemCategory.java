/*
 * Holds either a category entry (id, name, image, with an optional list of its products) or a
 * product variant (color, colorId and sizes). Which fields are filled depends on the caller. The
 * other fields stay null.
 */
package com.mobile.androidapprecharge.shopping;

import java.util.ArrayList;

// A category or sub-category (with its products on the home tab), or one colour or size variant of a product.
public class GridItemCategory {
    private String color;
    private String colorId;
    /**
     * Sizes are one string. Any splitting into separate sizes is left to the caller.
     */
    private String sizes;
    private String id;
    private String name;
    private String image;
    /**
     * Null until set. The getter returns this same list, so changes through it change this
     * object's products.
     */
    private ArrayList<GridItemInnerProduct> gridItemInnersProducts;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public String getSizes() {
        return sizes;
    }

    public void setSizes(String sizes) {
        this.sizes = sizes;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<GridItemInnerProduct> getGridItemInnersProducts() {
        return gridItemInnersProducts;
    }

    public void setGridItemInnersProducts(ArrayList<GridItemInnerProduct> gridItemInnersProducts) {
        // Stores the caller's list by reference, not a copy.
        this.gridItemInnersProducts = gridItemInnersProducts;
    }
}
