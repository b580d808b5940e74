/*
 * Integer resource identifiers for string resources, one constant per name, covering the app name
 * and app id, key and secret entries for several push services.
 */
package com.prinotec.pushunion;

public final class R$string {
  public static final int app_name = 2131886204;

  public static final int oppo_app_key = 2131886681;

  public static final int oppo_app_secret = 2131886682;

  public static final int vivo_app_id = 2131886971;

    public static final int vivo_app_key = 2131886972;

  public static final int vivo_app_secret = 2131886973;

  public static final int xiaomi_app_id = 2131887020;

  public static final int xiaomi_app_key = 2131887021;

}
