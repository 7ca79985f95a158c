package com.b.a.c;

/** Thin class: Universal Image Loader's StorageUtils under its shrunk name (see StorageUtils). */
public class h extends StorageUtils {
}
