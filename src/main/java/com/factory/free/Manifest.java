/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.factory.free;

public final class Manifest
{
    public Manifest()
    {
    }

    public static final class permission
    {
        public static final String C2D_MESSAGE ="com.factory.free.permission.C2D_MESSAGE";
    }
}
