package cn.uc.paysdk.common.utils;

import android.content.Context;

import java.io.File;

public class StorageUtil {
   /**
    * The free bytes of the app's internal storage.
    */
   public static long getInternalStorageAvaliableSize(Context context) {
      return context.getFilesDir().getUsableSpace();
   }

   /**
    * The free bytes of the app's external storage, 0 when there is none.
    */
   public static long getExternalStorageAvaliableSize(Context context) {
      File dir = context.getExternalFilesDir(null);
      return dir == null ? 0L : dir.getUsableSpace();
   }
}
