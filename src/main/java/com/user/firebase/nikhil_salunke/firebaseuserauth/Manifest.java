package com.user.firebase.nikhil_salunke.firebaseuserauth;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Declares the app-specific C2D_MESSAGE permission, named with the application id prefix.
     */
    public static final String C2D_MESSAGE = "com.shree.swami.samarth.lotteryresults.permission.C2D_MESSAGE";
  }
}
