/*
 * Keeps one process-wide instance holding what the log's writers read: a LogInfoProvider for
 * device and session values, the session's folder name and the LogConfig. All three start null and
 * are only set through the setters. LogSetup.start reads the config and the folder name, and
 * LogWriter reads the provider on each line, so these must be set before a session starts.
 */
package cn.uc.paysdk.log;

import android.content.Context;

/**
 * What the log's writers need of the session: the device's values, the session's folder name and
 * the config.
 */
public class LogContext {
   private static final LogContext instance = new LogContext();
   private LogInfoProvider systemProxy;
   private String logFolderName;
   private LogConfig logConfig;

   public static LogContext getInstance() {
      return instance;
   }

   public LogInfoProvider getSystemProxy() {
      return systemProxy;
   }

   public void setSystemProxy(LogInfoProvider systemProxy) {
      this.systemProxy = systemProxy;
   }

   public String getLogFolderName() {
      return logFolderName;
   }

   public void setLogFolderName(String logFolderName) {
      this.logFolderName = logFolderName;
   }

   public LogConfig getConfig() {
      return logConfig;
   }

   public void setLogConfig(LogConfig logConfig) {
      this.logConfig = logConfig;
   }

   /**
    * LogFileHeader writes one line for each method here, found by reflection and sorted by name,
    * so a method added to this interface shows up in every new file's header.
    */
   public interface LogInfoProvider {
      String getUserId();
      String getSimOperator();
      String getSdkVersion();
      String getPhoneNumber();
      String getEquipmentOs();
      String getEquipmentOsName();
      String getNetworkType();
      String getEquipmentModel();
      String getEquipmentMac();
      long getInternalStorageAvailable();
      long getExternalStorageAvailable();
      String getPhoneImsi();
      String getEquipmentImei();
      String getGameSdkVersion();
      String getGameId();
      Context getAppContext();
      String getChannelId();
      String getGameBizId();
      String getGameSdkCi();
      String getSimIccid();
      String getUcid();
      String getUtdid();
   }
}
