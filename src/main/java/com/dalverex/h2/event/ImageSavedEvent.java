/*
 * Carries the file path of the saved picture, fixed at construction.
 */
package com.dalverex.h2.event;

/**
 * A new profile picture was saved at the given path and is to be uploaded.
 */
public class ImageSavedEvent {
    private String image;

    public ImageSavedEvent(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
