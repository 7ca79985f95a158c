package com.taltadex.managers;

/**
 * ImageLoaderConfig under the name the sticker code uses.
 */
public class ImageManager extends ImageLoaderConfig {
}
