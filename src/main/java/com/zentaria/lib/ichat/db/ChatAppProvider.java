/*
 * Lets the application context supply the local chat database configuration.
 */
package com.zentaria.lib.ichat.db;

public interface ChatAppProvider {
  DatabaseConfig getDatabase2();
  void release();
}
