package com.b.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

/** Thin class: Universal Image Loader 1.9.5 WeakMemoryCache under its shrunk name. */
public class c extends WeakMemoryCache {
}
