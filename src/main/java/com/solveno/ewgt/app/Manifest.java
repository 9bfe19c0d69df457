/*
 * Holds the custom permission name used for JPush messages.
 */
package com.solveno.ewgt.app;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.solveno.ewgt.app.permission.JPUSH_MESSAGE";
  }
}
