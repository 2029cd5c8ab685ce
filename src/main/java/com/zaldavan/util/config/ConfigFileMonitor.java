package com.zaldavan.util.config;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Configuration file change monitor.
 */
public class ConfigFileMonitor implements Runnable {

  private ConfigManager configManager = null;
  
  /*
   * Constructor
   * @param configManager the configuration manager whose registered configuration files are monitored
   */
  public ConfigFileMonitor(ConfigManager configManager) {   
    this.configManager = configManager;
  }
 
  /*
   * implement the Runnable interface
   * monitor the configuration file's last modified time, check if this configuration file has been changed
   */ 
  public void run() {
    // An interrupt during sleep throws and clears the interrupt flag, so the catch must break out
    // of the loop itself.
    while (!Thread.interrupted()) {
      try {
        monitor(); 
        Thread.sleep(configManager.getSleepInterval());
      } catch (InterruptedException e) {
        break;         
      }
    }
  }

  private void monitor() {
    Hashtable configList = configManager.getConfigList();
    Enumeration enumererator = configList.elements();
    while (enumererator.hasMoreElements()) {
      Configurable config = (Configurable)enumererator.nextElement(); 
      String fileName = config.getFileName();
      File file = new File(fileName);
      try { 
        long fileLastModified = file.lastModified();
        // Any difference counts, not only a newer time; a deleted file reports 0. The time is
        // stored before reloading, so a failed reload is not retried until the file changes again.
        if (fileLastModified!=config.getLastModifyTime()){
          config.setLastModifyTime(fileLastModified);
          Properties p = config.getRootAttributes();
          String needReload = p.getProperty("auto-reload", "false");
          // Reloads only when the root attribute auto-reload is exactly "true"; it defaults to
          // "false".
          if ("true".equals(needReload)){
            config.reload();            
          }
        }
      } catch (Exception e) {
        // A failure on one file is printed and the scan goes on with the rest.
        e.printStackTrace();                
      }
    }   
  }
  
  public static void main(String[] args) {

  }
}
