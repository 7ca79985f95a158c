package lib.badge.core;

/** Stand-in for the launcher badge library's error (not served); thrown when a launcher has no badges. */
public class BadgeException extends Exception {
}
