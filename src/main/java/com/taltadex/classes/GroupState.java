/*
 * Lifecycle states of a group chat, which ChatGroup stores as codes 0 to 5.
 */
package com.taltadex.classes;

public enum GroupState 
{
    creating, normal, askedToJoin, joining, left, deleted
}
