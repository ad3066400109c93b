/*
 * Supplies the server database configuration, a reset flag, and token and name setters.
 */
package com.zentaria.lib.ichat.db;

public interface ChatSettingsProvider {
  void  setToken(String token);
  boolean isReset();
  void setFlag(boolean flag);
  DatabaseConfig getDatabase();
  void setName(String name);
  
}
