/*
 * States of the feed's side panel; the animation listeners set normal and right.
 */
package com.lanneto.classes;

public enum SlideMode {normal, left, right}
