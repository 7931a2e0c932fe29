/*
 * Plain public static strings, null until some page sets them, with no locking.
 */
package com.bradalin.pack;

/** The SDK page the player is on and the one before it (set when a page opens). */
public class PageTracker {

    public static String previousPage;
    public static String currentPage;
}
