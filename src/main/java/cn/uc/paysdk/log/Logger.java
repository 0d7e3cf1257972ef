/*
 * Routes log calls from static entry points to one replaceable Logger instance. That instance
 * builds each entry and hands it to a writer chosen per entry and a channel chosen by entry kind.
 * Most calls are queued on an executor, which runs the synchronized writeLog; f instead writes on
 * the caller's thread. Until init has run initSession and its queued flush task has finished,
 * entries are buffered and then written in the order they arrived. Mark calls for the "init"
 * action are merged: error marks are collected and folded into the later end or success mark.
 */
package cn.uc.paysdk.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.uc.paysdk.common.CommonVars;
import cn.uc.paysdk.common.utils.StorageUtil;
import cn.uc.paysdk.log.impl.ConsoleLogSwitch;
import cn.uc.paysdk.log.impl.LogEventTimestamp;
import cn.uc.paysdk.log.impl.LogFileHeader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Every static method goes through instance, so a replaced instance receives all later calls.
 */
public class Logger {
   private static final String MARK_TYPE = "mark";
   private static final String STATUS_SUCCESS = "success";
   private static final String STATUS_FAIL = "fail";
   private static final String STATUS_ERROR = "error";
   private static final String STATUS_END = "end";
   public static final String JAVA_TAG = "JAVA";
   public static final String JNI_TAG = "JNI";
   public static final String TAG_FOR_PREFERENTIAL = "TAG_FOR_PREFERENTIAL";
   private static final int UNSET_LEVEL = -1;
   private static Logger instance = new Logger();
   /**
    * Maps each folder name to TRUE after initSession returned normally, or FALSE after it threw; a
    * FALSE entry lets the next init for that name try again.
    */
   private static final Map<String, Boolean> initializedTags = new ConcurrentHashMap<String, Boolean>();
   /**
    * The default runs tasks one at a time. This keeps entries in submission order and makes the
    * flush task queued by initSession run only after the writes queued before it.
    */
   private static Executor logExecutor = Executors.newSingleThreadExecutor();
   // Entries logged before the session is set up are kept until then.
   private List<LogEntry> pendingEntries = new ArrayList<LogEntry>();
   /**
    * Holds the contents of init error marks, each followed by '|', e.g. "e1|e2|". It is cleared by
    * initSession and when an init end or success mark consumes it.
    */
   private String pendingErrorTags = "";
   /**
    * Set to true only by the flush task, under the instance lock, and never reset; after a later
    * initSession, new entries are still written directly.
    */
   boolean ready;
   private final LogContext logContext;
   private final ChannelRegistry channelRegistry;
   private final WriterSelector writerSelector;

   /**
    * The old instance keeps its own pending entries, init error tags and ready state; none of them
    * move to the new one.
    */
   public static void setInstance(Logger logger) {
      instance = logger;
   }

   /**
    * Entries stay in order, and buffered entries stay ahead of new ones, only if the replacement
    * executor runs tasks one at a time.
    */
   public static void setLogExecutor(Executor executor) {
      logExecutor = executor;
   }

   protected Logger() {
      this.logContext = LogContext.getInstance();
      this.channelRegistry = new ChannelRegistry();
      this.writerSelector = new WriterSelector();
   }

   public static LogContext getContext() {
      return instance.logContext;
   }

   /**
    * d, i and all w and e overloads use kind 1, so empty content is dropped before queueing. d, i
    * and w pass CommonVars.GAME_ID as the detail.
    */
   public static void d(String tag, String category, String content) {
      instance.logMessage(1, 1, tag, category, "-1", content, null, false, CommonVars.GAME_ID);
   }

   public static void i(String tag, String category, String content) {
      instance.logMessage(2, 1, tag, category, "-1", content, null, false, CommonVars.GAME_ID);
   }

   public static void w(String tag, String category, String content) {
      w(tag, category, -1, content);
   }

   /**
    * The code goes in as the action string, e.g. 404 becomes "404", so these calls never reach the
    * init merging in writeLog.
    */
   public static void w(String tag, String category, int code, String content) {
      instance.logMessage(3, 1, tag, category, "" + code, content, null, false, CommonVars.GAME_ID);
   }

   public static void e(String tag, String category, String content, String detail) {
      e(tag, category, -1, content, false, detail);
   }

   public static void e(String tag, String category, int code, String content, String detail) {
      e(tag, category, code, content, false, detail);
   }

   /**
    * Unlike d, i and w, this passes the caller's flag and detail through.
    */
   public static void e(String tag, String category, int code, String content, boolean flag, String detail) {
      instance.logMessage(4, 1, tag, category, "" + code, content, null, flag, detail);
   }

   /**
    * Calls writeLog directly on the caller's thread instead of going through the executor; writeLog
    * and the flush share the instance's lock. A null or empty content is dropped.
    */
   public static void f(String tag, String category, String content, boolean flag, String detail) {
      instance.logIfNotEmpty(6, 4, tag, category, "-1", content, null, flag, "", 0L, detail);
   }

   /**
    * Uses kind 5 with an empty category; neither empty-content check applies to this kind.
    */
   public static void duration(String tag, long duration, String content, boolean flag, String detail) {
      instance.enqueueLog(7, 5, tag, "", "-1", content, null, flag, "", duration, detail);
   }

   /**
    * Both this and logPlain use kind 2, which neither enqueueLog nor logIfNotEmpty filters, so
    * empty content is still queued.
    */
   public static void logWithTag(String tag, String category, String content, String extra, boolean flag, String detail) {
      instance.logMessage(5, 2, tag, category, "-1", content, extra, flag, detail);
   }

   public static void logPlain(String tag, String category, String content, boolean flag, String detail) {
      instance.logMessage(5, 2, tag, category, "-1", content, null, flag, detail);
   }

   /**
    * markEnd is the only entry point that sets status "end"; writeLog records an init end mark as
    * "fail".
    */
   public static void markEnd(String action, long duration, String detail) {
      markWithDuration(STATUS_END, action, null, duration, detail);
   }

   public static void markSuccess(String action, String detail) {
      markDetail(STATUS_SUCCESS, action, null, detail);
   }

   public static void markSuccess(String action, String content, String detail) {
      markDetail(STATUS_SUCCESS, action, content, detail);
   }

   public static void markSuccess(String action, long duration, String detail) {
      markWithDuration(STATUS_SUCCESS, action, null, duration, detail);
   }

   public static void markFail(String action, String content, String detail) {
      markDetail(STATUS_FAIL, action, content, detail);
   }

   public static void markError(String action, String content, String detail) {
      markDetail(STATUS_ERROR, action, content, detail);
   }

   public static void markFail(String action, String content, long duration, String detail) {
      markWithDuration(STATUS_FAIL, action, content, duration, detail);
   }

   static void markDetail(String status, String action, String content, String detail) {
      markWithDuration(status, action, content, 0L, detail);
   }

   /**
    * The caller's action fills the action slot, so a mark with action "init" triggers the merging
    * in writeLog. The tag is always "mark" and the flag always true.
    */
   static void markWithDuration(String status, String action, String content, long duration, String detail) {
      instance.enqueueLog(5, 3, MARK_TYPE, "", action, content, null, true, status, duration, detail);
   }

   /**
    * Fills status with "" and duration with 0 for the entry points that are not marks.
    */
   void logMessage(int level, int kind, String tag, String category, String action, String content, String extra, boolean flag, String detail) {
      this.enqueueLog(level, kind, tag, category, action, content, extra, flag, "", 0L, detail);
   }

   /**
    * Only kind 1 is filtered. The check runs on the caller's thread, so dropped calls never reach
    * the executor.
    */
   protected void enqueueLog(final int level, final int kind, final String tag, final String category, final String action, final String content, final String extra, final boolean flag, final String status, final long duration, final String detail) {
      if(kind == 1 && TextUtils.isEmpty(content)) {
         return;
      }

      logExecutor.execute(new Runnable() {
         @Override
         public void run() {
            Logger.this.writeLog(level, kind, tag, category, action, content, extra, flag, status, duration, detail);
         }
      });
   }

   /**
    * Skips only kind 4 with null or empty content; entries of every other kind are written even
    * when empty.
    */
   protected void logIfNotEmpty(int level, int kind, String tag, String category, String action, String content, String extra, boolean flag, String status, long duration, String detail) {
      if(kind != 4 || !TextUtils.isEmpty(content)) {
         this.writeLog(level, kind, tag, category, action, content, extra, flag, status, duration, detail);
      }
   }

   /**
    * Synchronized because queued tasks and direct f calls run on different threads but share the
    * buffer, the error tags and the ready flag.
    */
   synchronized void writeLog(int level, int kind, String tag, String category, String action, String content, String extra, boolean flag, String status, long duration, String detail) {
      try {
         String message = content;
         // Errors of the "init" action are collected and sent along with its end or success mark.
         if ("init".equals(action)) {
            // Init marks with status end or success take the else branch and error marks are
            // collected. Any other status, such as fail, is logged with its own content.
            if (!STATUS_END.equals(status) && !STATUS_SUCCESS.equals(status)) {
               if (STATUS_ERROR.equals(status)) {
                  // contains is a substring test on the joined string. Content already present
                  // inside an earlier tag, e.g. "net" after "network|", is not added again. A null
                  // content throws here and is caught below.
                  if (!this.pendingErrorTags.contains(content)) {
                     this.pendingErrorTags += content + "|";
                  }
                  // A collected error produces no entry of its own.
                  return;
               }
            } else {
               // The end or success mark carries the collected tags instead of its own content:
               // errors "a" and "b" give the message "a|b|", and with none collected the message
               // is "".
               message = this.pendingErrorTags;
               this.pendingErrorTags = "";
               if(STATUS_END.equals(status)) {
                  status = STATUS_FAIL;
               }
            }
         }
         LogEntry entry = new LogEntry(level, kind, tag, category, action, message, extra, flag, status, duration, detail);
         // Before the flush task sets ready, entries go to the buffer, which the flush writes in
         // the order they were added.
         if (!this.ready) {
            this.pendingEntries.add(entry);
         } else {
            this.writeEntry(entry);
         }
      } catch (Throwable ex) {
         // Any failure, including one inside a writer, is printed and not rethrown, so logging
         // never throws to callers.
         ex.printStackTrace();
      }

   }

   /**
    * Drops the entry without notice if no writer matches or no channel is registered for its kind.
    * Kind 4 entries, which come from f, use writeSync; all others use write.
    */
   void writeEntry(LogEntry entry) {
      LogWriter writer = this.writerSelector.select(this.logContext, entry);
      if (writer != null) {
         LogChannel channel = this.channelRegistry.getChannel(entry.getKind());
         if (channel != null) {
            // The channel is set right before each write because the writer is chosen per entry
            // but the channel per kind.
            writer.setChannel(channel);
            if (entry.getKind() == 4) {
               writer.writeSync(this.logContext, entry);
            } else {
               writer.write(this.logContext, entry);
            }

         }
      }
   }

   public static void init(String folderName) {
      try {
         if (initializedTags.containsKey(folderName)) {
            Boolean success = initializedTags.get(folderName);
            if (success) {
               return;
            }

            initializedTags.remove(folderName);
         }

         // Runs for each folder name not yet marked TRUE. A second name resets the error tags and
         // reconfigures the shared LogContext.
         instance.initSession(folderName);
         initializedTags.put(folderName, Boolean.TRUE);
      } catch(Throwable ex) {
         ex.printStackTrace();
         initializedTags.put(folderName, Boolean.FALSE);
      }

   }

   /**
    * Synchronized with writeLog so the error tags and context change while no entry is being
    * built. Setup runs on the caller's thread; only the flush is queued.
    */
   protected synchronized void initSession(String folderName) {
      this.pendingErrorTags = "";
      // Read before the context is set up, so DeviceInfoProvider reports the CI from CommonVars.
      CommonVars.GAME_SDK_CI = getSdkCI(CommonVars.context);
      this.logContext.setSystemProxy(new DeviceInfoProvider());
      this.logContext.setLogFolderName(folderName);
      LogConfig logConfig = new LogConfig(CommonVars.context);
      this.logContext.setLogConfig(logConfig);
      LogSetup.configure(new ConsoleLogSwitch(true));
      // One Date is shared by the file header and the event timestamp, so both record the same
      // start time.
      Date date = new Date();
      LogSetup.start(this.logContext, new LogFileHeader(date, this.logContext.getConfig().getFileSetting()), new LogEventTimestamp(date, 0));
      // Queued behind any writes already submitted, so entries logged before init reach
      // pendingEntries first and are flushed in order.
      logExecutor.execute(new Runnable() {
         @Override
         public void run() {
            // Locks the instance because f can call writeLog on another thread at the same moment
            // and add to pendingEntries.
            synchronized (Logger.this) {
               try {
                  for (LogEntry entry : Logger.this.pendingEntries) {
                     Logger.this.writeEntry(entry);
                  }

                  // If a write throws, both the clear and the ready flag are skipped, so the
                  // entries stay buffered and ready stays false.
                  Logger.this.pendingEntries.clear();
                  Logger.this.ready = true;
               } catch (Throwable ex) {
                  ex.printStackTrace();
               }
            }

         }
      });
   }

   /**
    * Reads the stored CI from the app's private preferences and returns "" when nothing is stored.
    * It is synchronized on the Logger class, a lock separate from the instance lock.
    */
   public static synchronized String getSdkCI(Context context) {
      SharedPreferences prefs = context.getSharedPreferences("cn.uc.gamesdk.pref", Context.MODE_PRIVATE);
      String ci = prefs.getString("cn.uc.gamesdk.ci", "");
      if(TextUtils.isEmpty(ci)) {
         ci = "";
      }

      return ci;
   }

   /**
    * Each getter reads CommonVars when called, so values changed after init show up in later
    * entries. The storage getters query free space on every call.
    */
   static class DeviceInfoProvider implements LogContext.LogInfoProvider {
      @Override
      public String getUserId() {
         return CommonVars.USER_ID;
      }

      @Override
      public String getSimOperator() {
         return CommonVars.SIM_OPERATOR;
      }

      @Override
      public String getSdkVersion() {
         return CommonVars.SDK_VERSION;
      }

      @Override
      public String getPhoneNumber() {
         return CommonVars.PHONE_NUMBER;
      }

      @Override
      public String getEquipmentOs() {
         return CommonVars.EQUIPMENT_OS;
      }

      @Override
      public String getEquipmentOsName() {
         return CommonVars.EQUIPMENT_OS_NAME;
      }

      @Override
      public String getNetworkType() {
         return CommonVars.NETWORK_TYPE;
      }

      @Override
      public String getEquipmentModel() {
         return CommonVars.EQUIPMENT_MODEL;
      }

      @Override
      public String getEquipmentMac() {
         return CommonVars.EQUIPMENT_MAC;
      }

      @Override
      public long getInternalStorageAvailable() {
         return StorageUtil.getInternalStorageAvaliableSize(CommonVars.context);
      }

      @Override
      public long getExternalStorageAvailable() {
         return StorageUtil.getExternalStorageAvaliableSize(CommonVars.context);
      }

      @Override
      public String getPhoneImsi() {
         return CommonVars.PHONE_IMSI;
      }

      @Override
      public String getEquipmentImei() {
         return CommonVars.EQUIPMENT_IMEI;
      }

      @Override
      public String getGameSdkVersion() {
         return CommonVars.GAME_SDK_VER;
      }

      @Override
      public String getGameId() {
         return CommonVars.GAME_ID;
      }

      @Override
      public Context getAppContext() {
         return CommonVars.context;
      }

      @Override
      public String getChannelId() {
         return CommonVars.CHANNEL_ID;
      }

      @Override
      public String getGameBizId() {
         return CommonVars.GAME_BIZ_ID;
      }

      @Override
      public String getGameSdkCi() {
         return CommonVars.GAME_SDK_CI;
      }

      @Override
      public String getSimIccid() {
         return CommonVars.SIM_ICCID;
      }

      @Override
      public String getUcid() {
         return CommonVars.UCID;
      }

      @Override
      public String getUtdid() {
         return CommonVars.UTDID;
      }
   }
}
