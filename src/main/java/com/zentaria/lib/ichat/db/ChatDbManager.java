/*
 * Lazily opens and caches the chat databases for the process. A synchronized singleton takes its
 * configuration from the application context. It keeps one local Database until close or reset
 * clears it, and reopens the server Database whenever the settings report a reset.
 */
package com.zentaria.lib.ichat.db;

import com.zentaria.irecruit.app.App;

public class ChatDbManager {
	
	private static ChatDbManager instance = null;
	private Database localDao;
	private Database serverDao;
	private ChatSettingsProvider chatSettings;
	private ChatAppProvider chatApp;
	
	private ChatDbManager(){
		chatApp= (ChatAppProvider)App.getAppContext2().getApplicationContext();
	}
	
	public static ChatDbManager getInstance(){	
		synchronized (ChatDbManager.class) {
			if(instance==null){
				instance = new ChatDbManager();
			}
		}	
		
		return instance;
	}

	public Database getLocalDao(){
		
		synchronized (this) {
			if(localDao==null){
				
				// Opened on first use only; the lock keeps two threads from opening it twice.
				localDao=DatabaseManager.getDatabase(chatApp.getDatabase2());
			}  
			return localDao;
		}
	}
    
	public Database getServerDao(){
		chatSettings= (ChatSettingsProvider)App.getAppContext2().getApplicationContext();
		if(serverDao==null||chatSettings.isReset()){
			serverDao=DatabaseManager.getDatabase(chatSettings.getDatabase());
		}
		
		return serverDao;
	}

	public void reset(){
		localDao =null;
		instance = null;
		
	}
	
	public void close(){
		 //释放本地数据库连接
		if(localDao!=null)
			localDao.close();
		
		localDao =null;
	}
	
}
