/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.brivolia.apps.cameratranslator;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.brivolia.apps.cameratranslator.permission.C2D_MESSAGE";
  }
}
