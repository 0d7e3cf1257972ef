package cn.uc.paysdk.log.impl;

import java.util.Date;

/**
 * Each line's time, in milliseconds since the session's start, and its sequence number.
 */
public class LogEventTimestamp {
   private final Date start;
   private int sequence;

   public LogEventTimestamp(Date start, int firstSequence) {
      this.start = start;
      this.sequence = firstSequence;
   }

   public synchronized String next() {
      return (System.currentTimeMillis() - start.getTime()) + "\t" + sequence++;
   }
}
