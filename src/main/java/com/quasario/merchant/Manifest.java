/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.quasario.merchant;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.quasario.merchant.permission.C2D_MESSAGE";
  }
}
