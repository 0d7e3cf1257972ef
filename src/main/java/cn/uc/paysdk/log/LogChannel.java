package cn.uc.paysdk.log;

/**
 * One kind's file in the session's folder.
 */
public class LogChannel {
   private final String fileName;

   LogChannel(String fileName) {
      this.fileName = fileName;
   }

   public String getFileName() {
      return fileName;
   }
}
