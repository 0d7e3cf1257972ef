package cn.uc.paysdk.log;

public class ChannelRegistry {
   // Kind 1: d, i, w, e; 2: logWithTag, logPlain; 3: marks; 4: f; 5: duration.
   private final LogChannel[] channels = {
         new LogChannel("message.log"), new LogChannel("tagged.log"), new LogChannel("mark.log"),
         new LogChannel("sync.log"), new LogChannel("duration.log")};

   /**
    * Null for a kind other than 1 to 5.
    */
   public LogChannel getChannel(int kind) {
      return kind >= 1 && kind <= channels.length ? channels[kind - 1] : null;
   }
}
