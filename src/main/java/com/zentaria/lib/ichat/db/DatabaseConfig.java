/*
 * Holds the settings used to build a database: a Context, a name prefix, the file name, the schema
 * version and a DatabaseCallback. Instance fields copy the static defaults when an object is
 * created, so changing a static default only affects configs made afterwards. Every constructor
 * installs a DefaultDatabaseCallback, so the listener stays non-null unless setListener is given
 * null.
 */
package com.zentaria.lib.ichat.db;

import android.content.Context;

import com.zentaria.lib.ichat.db.b.DatabaseCallback;
import com.zentaria.lib.ichat.db.b.DefaultDatabaseCallback;

/**
 * 配置信息
 */
public final class DatabaseConfig
{
	public static String defaultName = "";
	public static String defaultFileName = "Tiger.db";
	/**
	 * Version handed to SQLiteOpenHelper; DatabaseManager also falls back to this value when a
	 * config holds a negative version.
	 */
	public static int defaultVersion = 2;
    
	private Context context;
	private String prefix = defaultName;
	private String fileName = defaultFileName;
	private int version = defaultVersion;
	private DatabaseCallback listener;

	public DatabaseConfig(Context context) 
	{
		super();
		this.context=context;
		this.listener = new DefaultDatabaseCallback();
    }

	/**
	 * The prefix keeps defaultName; only the file name is replaced.
	 */
	public DatabaseConfig(Context context, String fileName) 
	{
		super();
		this.context=context;
		this.fileName = fileName;
		this.listener = new DefaultDatabaseCallback();
	}

	/**
	 * Sets both the prefix and the file name, while the version still comes from defaultVersion.
	 */
	public DatabaseConfig(Context context, String prefix, String fileName) 
	{
		super();
		this.context=context;
		this.prefix = prefix;
		this.fileName = fileName;
		this.listener = new DefaultDatabaseCallback();
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getPrefix()
	{
		return this.prefix;
	}

	public void setPrefix(String prefix) 
	{
		this.prefix = prefix;
	}

	public String getFileName() 
	{
		return fileName;
	}

	public void setFileName(String fileName) 
	{
		this.fileName = fileName;
	}

	public int getVersion() 
	{
		return version;
	}

	public void setVersion(int version) 
	{
		this.version = version;
	}

	public DatabaseCallback getListener() 
	{
		return listener;
	}

	public void setListener(DatabaseCallback listener) 
	{
		this.listener = listener;
	}
}
