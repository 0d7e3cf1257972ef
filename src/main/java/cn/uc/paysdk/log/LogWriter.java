package cn.uc.paysdk.log;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Appends an entry as one line to its channel's file in the session's folder. A new file begins
 * with the session's header.
 */
public class LogWriter {
   private LogChannel channel;

   public void setChannel(LogChannel channel) {
      this.channel = channel;
   }

   public void write(LogContext context, LogEntry entry) {
      append(context, entry, false);
   }

   /**
    * Returns only after the line is on disk.
    */
   public void writeSync(LogContext context, LogEntry entry) {
      append(context, entry, true);
   }

   private void append(LogContext context, LogEntry entry, boolean sync) {
      LogContext.LogInfoProvider provider = context.getSystemProxy();
      synchronized (LogWriter.class) {
         String line = LogSetup.timestamp.next() + "\t" + entry + "\t" + provider.getUserId() + "\n";
         File file = new File(LogSetup.folder, channel.getFileName());
         boolean fresh = !file.exists();
         try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write(((fresh ? LogSetup.header.format(provider) : "") + line).getBytes(StandardCharsets.UTF_8));
            if (sync) {
               out.getFD().sync();
            }
         } catch (IOException e) {
            throw new UncheckedIOException(e);
         }
         if (LogSetup.console.isOn()) {
            Log.i("PayLog", line.trim());
         }
      }
   }
}
