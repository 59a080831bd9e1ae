package com.mobile.androidapprecharge.shopping;

// One colour or size variant of a product.
public class GridItemCategory {
    private String color;
    private String colorId;
    private String sizes;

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
}
