/*
 * Holds one permission name as a constant for the app.
 */
package com.melvetec.tv.tvthai;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.tvthai.online.permission.C2D_MESSAGE";
  }
}
