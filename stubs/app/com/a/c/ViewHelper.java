package com.a.c;

/** Thin class: NineOldAndroids' ViewHelper under its real name and shrunk package, same as a_2. */
public class ViewHelper extends a_2 {
}
