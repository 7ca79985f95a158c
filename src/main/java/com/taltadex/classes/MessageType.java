/*
 * Kinds that Message2.getType derives from body, media, location and sticker.
 */
package com.taltadex.classes;

public enum MessageType
{
 text,
 image,
 sticker,
 voice,
 music,
 video,
 location,
 file,
 event
}
