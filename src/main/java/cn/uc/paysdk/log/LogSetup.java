package cn.uc.paysdk.log;

import cn.uc.paysdk.log.impl.ConsoleLogSwitch;
import cn.uc.paysdk.log.impl.LogEventTimestamp;
import cn.uc.paysdk.log.impl.LogFileHeader;

import java.io.File;

/**
 * The session that the writers write to.
 */
public class LogSetup {
   static ConsoleLogSwitch console = new ConsoleLogSwitch(false);
   static File folder;
   static LogFileHeader header;
   static LogEventTimestamp timestamp;

   public static void configure(ConsoleLogSwitch consoleLogSwitch) {
      console = consoleLogSwitch;
   }

   /**
    * Makes the session's folder, named by the context, under the config's file setting.
    */
   public static synchronized void start(LogContext context, LogFileHeader fileHeader, LogEventTimestamp eventTimestamp) {
      File dir = new File(context.getConfig().getFileSetting(), context.getLogFolderName());
      dir.mkdirs();
      header = fileHeader;
      timestamp = eventTimestamp;
      folder = dir;
   }
}
