/*
 * Delivery states, stored by Message2 as codes 0 to 5, in order.
 */
package com.taltadex.classes;

public enum MessageStatus
{
 none,
 sending,
 sent,
 delivered,
 seen,
 failed
}
