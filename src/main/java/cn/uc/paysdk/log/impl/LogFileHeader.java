/*
 * Builds the text at the top of each new log file: the start in milliseconds, the folder, one
 * name=value line for each provider getter, then a blank line.
 */
package cn.uc.paysdk.log.impl;

import cn.uc.paysdk.log.LogContext;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/**
 * The lines that begin each of the session's files: its start, its folder and every value of the
 * context's LogInfoProvider.
 */
public class LogFileHeader {
   private final Date start;
   private final File fileSetting;

   public LogFileHeader(Date start, File fileSetting) {
      this.start = start;
      this.fileSetting = fileSetting;
   }

   public String format(LogContext.LogInfoProvider provider) {
      StringBuilder header = new StringBuilder("start=" + start.getTime() + "\nfileSetting=" + fileSetting + "\n");
      // getMethods gives an interface's methods in no fixed order, so the sort keeps the header
      // stable; substring(3) drops the get, e.g. getUserId gives UserId=u1.
      Method[] getters = LogContext.LogInfoProvider.class.getMethods();
      Arrays.sort(getters, Comparator.comparing(Method::getName));
      try {
         for (Method getter : getters) {
            header.append(getter.getName().substring(3)).append('=').append(getter.invoke(provider)).append('\n');
         }
      } catch (ReflectiveOperationException e) {
         // A failed reflective call becomes unchecked and leaves LogWriter.append before any byte
         // is written.
         throw new IllegalStateException(e);
      }
      return header.append('\n').toString();
   }
}
