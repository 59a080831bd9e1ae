package com.mobile.androidapprecharge;

// One slider image of the shopping home.
public class SliderItem {
    private String imageUrl;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
