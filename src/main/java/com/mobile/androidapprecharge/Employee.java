package com.mobile.androidapprecharge;

// A selectable language: its shown name and its code.
public class Employee {
    private String name;
    private String language;

    public void setName(String name) {
        this.name = name;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
