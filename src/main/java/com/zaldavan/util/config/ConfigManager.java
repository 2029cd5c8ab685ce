package com.zaldavan.util.config;

import java.util.Hashtable;

/**
 * This class is responsible for managing the configuration files. Configuration files are registered to the
 * Configuration Manager so that their changes can be monitored.
 */
public class ConfigManager {

  /**
   * Keyed by file name; registering the same name again replaces the earlier entry.
   */
  private static Hashtable configList = new Hashtable();
  private static ConfigManager instance = null;
  public static synchronized ConfigManager getInstance() {
    if (instance==null) {
      instance = new ConfigManager();
    }
    return instance;
  }
  private long sleepInterval = 15000;
  private static Thread monitor = null;

  ConfigManager() {
    // The monitor thread starts only when the system property config.monitor is "true"; it polls
    // every sleepInterval (15000 ms). It is a daemon, so it does not keep the JVM from exiting.
    if ("true".equals(System.getProperty("config.monitor", "false"))){
      monitor = new Thread(new ConfigFileMonitor(this));
      monitor.setDaemon(true);
      monitor.start();
    }
  }
  
  /**
   * Stops the monitor thread when this manager is finalized.
   */
  public void finalize(){
    if (monitor!=null){
      monitor.interrupt();
    }
  }

  public long getSleepInterval() {
    return sleepInterval;
  }
  
  public void registerConfigurable(Configurable config) {
    if (config==null){
      return;
    }
    String configFileName = config.getFileName();
    if (configFileName!=null){
      configList.put(configFileName, config);
    }
  }

  public Hashtable getConfigList() {
    return configList;
  }

}
