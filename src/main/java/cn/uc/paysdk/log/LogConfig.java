package cn.uc.paysdk.log;

import android.content.Context;

import java.io.File;

public class LogConfig {
   private final File fileSetting;

   public LogConfig(Context context) {
      this.fileSetting = new File(context.getFilesDir(), "paylog");
   }

   /**
    * The folder under the app's private files that holds the sessions' folders.
    */
   public File getFileSetting() {
      return fileSetting;
   }
}
