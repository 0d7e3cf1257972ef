/*
 * An immutable log record that LogWriter places between a line's time and sequence and its user
 * id; every value but the kind is printed.
 */
package cn.uc.paysdk.log;

public class LogEntry {
   private final int level;
   private final int kind;
   private final String tag;
   private final String category;
   private final String action;
   private final String message;
   private final String extra;
   private final boolean flag;
   private final String status;
   private final long duration;
   private final String detail;

   public LogEntry(int level, int kind, String tag, String category, String action, String message, String extra, boolean flag, String status, long duration, String detail) {
      this.level = level;
      this.kind = kind;
      this.tag = tag;
      this.category = category;
      this.action = action;
      this.message = message;
      this.extra = extra;
      this.flag = flag;
      this.status = status;
      this.duration = duration;
      this.detail = detail;
   }

   public int getKind() {
      return kind;
   }

   /**
    * The entry's part of a log line: every value but the kind, tab-separated.
    */
   @Override
   public String toString() {
      // Nulls print as null and an empty status leaves two tabs together, e.g. level 2, tag T,
      // category c, action -1, message early, extra null, flag false, status "", duration 0 and
      // detail g1 give 2 T c -1 early null false (empty) 0 g1, tab-separated.
      return level + "\t" + tag + "\t" + category + "\t" + action + "\t" + message + "\t" + extra + "\t" + flag + "\t" + status + "\t" + duration + "\t" + detail;
   }
}
