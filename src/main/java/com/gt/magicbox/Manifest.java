/*
 * Holds this app package's custom permission names as string constants in the nested permission
 * class, for reference from code.
 */
package com.gt.magicbox;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.gt.magicbox.permission.JPUSH_MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.gt.magicbox.permission.MIPUSH_RECEIVE";

    public static final String PROCESS_PUSH_MSG = "com.gt.magicbox.permission.PROCESS_PUSH_MSG";

    public static final String PUSH_PROVIDER = "com.gt.magicbox.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER = "com.gt.magicbox.permission.PUSH_WRITE_PROVIDER";
  }
}
