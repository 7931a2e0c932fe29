/*
 * Resolves resource ids at run time by name and type in the context's package.
 */
package com.bradalin.pack;

import android.content.Context;

/**
 * Looks resources up by name in the app's own package, so the library does not depend on the
 * app's generated R class. Each method returns 0 when there is no such resource.
 */
public class ResourceUtil {

    public static int getLayout(String name, Context context) {
        return getIdentifier(name, "layout", context);
    }

    /**
     * Gives the same result as getLayout, since both look up the "layout" type.
     */
    public static int getLayoutId(String name, Context context) {
        return getLayout(name, context);
    }

    public static int getId(String name, Context context) {
        return getIdentifier(name, "id", context);
    }

    public static int getStringId(String name, Context context) {
        return getIdentifier(name, "string", context);
    }

    /**
     * For example, getId("title", ctx) looks up "<package>:id/title". A name that is not found
     * gives 0, so callers must check for 0 before using the id.
     */
    private static int getIdentifier(String name, String type, Context context) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
