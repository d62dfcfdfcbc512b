/*
 * Holds one push-provider write permission name as a string constant.
 */
package com.selvolio.ifiremaintenance;

public final class Manifest {
  public static final class permission {
    public final static String ifiremaintenance = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.yjkj.ifiremaintenance";
  }
}
