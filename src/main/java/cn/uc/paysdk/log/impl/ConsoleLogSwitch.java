package cn.uc.paysdk.log.impl;

/**
 * Whether each log line also goes to logcat.
 */
public class ConsoleLogSwitch {
   private final boolean on;

   public ConsoleLogSwitch(boolean on) {
      this.on = on;
   }

   public boolean isOn() {
      return on;
   }
}
