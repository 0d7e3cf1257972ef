package cn.uc.paysdk.log;

public class WriterSelector {
   /**
    * A writer of its own for each entry, or null while no session has been started.
    */
   public LogWriter select(LogContext context, LogEntry entry) {
      return LogSetup.folder == null ? null : new LogWriter();
   }
}
