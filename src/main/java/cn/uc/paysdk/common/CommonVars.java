/*
 * Static, mutable values of the pay SDK's session, read by its code and set by its caller. A field
 * left unset stays null, and the log header then prints it as null, e.g. ChannelId=null.
 */
package cn.uc.paysdk.common;

import android.content.Context;

/**
 * Values of the SDK's session, set by the SDK's caller.
 */
public class CommonVars {
   public static Context context;
   public static String GAME_ID;
   public static String GAME_SDK_CI;
   public static String USER_ID;
   public static String SIM_OPERATOR;
   public static String SDK_VERSION;
   public static String PHONE_NUMBER;
   public static String EQUIPMENT_OS;
   public static String EQUIPMENT_OS_NAME;
   public static String NETWORK_TYPE;
   public static String EQUIPMENT_MODEL;
   public static String EQUIPMENT_MAC;
   public static String PHONE_IMSI;
   public static String EQUIPMENT_IMEI;
   public static String GAME_SDK_VER;
   public static String CHANNEL_ID;
   public static String GAME_BIZ_ID;
   public static String SIM_ICCID;
   public static String UCID;
   public static String UTDID;
}
