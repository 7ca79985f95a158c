/*
 * Three loading steps, visible only within this package.
 */
package com.taltadex.classes;

enum LoadState 
{
    empty, loading, loaded
}
