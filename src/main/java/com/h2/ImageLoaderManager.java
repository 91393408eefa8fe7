/*
 * Holds one image loader for the whole process in an eagerly created singleton.
 */
package com.h2;

import com.h2.image.ImageLoader;

/**
 * Holds the one image loader the app uses; the application sets it at start.
 */
public class ImageLoaderManager {
    private static final ImageLoaderManager instance = new ImageLoaderManager();

    private ImageLoader session;

    public static ImageLoaderManager getInstance() {
        return instance;
    }

    /**
     * Returns null until setSession has been called.
     */
    public ImageLoader getSession() {
        return session;
    }

    public void setSession(ImageLoader session) {
        this.session = session;
    }
}
