/*
 * Wraps an Android Context so SQLite databases open at a configurable file path instead of the
 * default database folder. When the config has a prefix, getDatabasePath builds the path from the
 * storage root, the prefix and the configured file name, creating missing parent folders. Both
 * openOrCreateDatabase overloads then open that file directly. With an empty prefix every call
 * defers to the wrapped context.
 */
package com.zentaria.lib.ichat.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.zentaria.lib.ichat.db.util.StringUtil;

import java.io.File;

public class SQLiteContext extends ContextWrapper {

	private DatabaseConfig config;
	
	public SQLiteContext(Context base,DatabaseConfig config ) {
		super(base);
		this.config=config;
	}

	@Override
	    public File getDatabasePath(String name)
	    {
		  //未配置路径前缀时使用系统默认位置
		  if(StringUtil.isEmpty(config.getPrefix()))
		  return super.getDatabasePath(name);
		  
	        // Splits the storage root into segments, dropping a leading slash so no empty first
	        // segment appears.
	        String storageRoot=this.getStorageRoot();
	        boolean leadingSlash=storageRoot.startsWith("/");
	        String [] roots=null;
	        if(leadingSlash){
	        	roots=storageRoot.substring(1).split("/");
	        }else{
	        	roots=storageRoot.split("/");
	        }
	        boolean existPrefix=false;
	        for(int i=0;i<roots.length;i++){
	        	// Substring test: if any root segment occurs anywhere in the prefix, the prefix is
	        	// treated as already rooted and used alone.
	        	if(config.getPrefix().contains(roots[i]))
	        	{
	        		existPrefix=true;
	        		break;
	        	}
	        }
	        String baseDir= config.getPrefix();
	        if(!existPrefix){
	        	//前缀不含存储根目录时补上
	        	baseDir=this.getStorageRoot() +   config.getPrefix();
	        }
	         
	        // Adds the separator before the file name when the prefix lacks a trailing slash.
	        if(!config.getPrefix().endsWith("/"))
	        	baseDir=baseDir+"/";
	        String dbfile = baseDir + config.getFileName(); //数据库路径
	            
	        ensureDirectory(dbfile);
	            
	        return new File(dbfile);
	    }

	
	
	//递归创建文件所在的父目录
	private void ensureDirectory(String file){
		
		String parentPath=parentPath(file);
		File f= new File(parentPath);
		if(!f.exists())
		{
			// Parents are created first because mkdir makes only one level.
			ensureDirectory(parentPath);
			f.mkdir();
		}
	}
	
	
	
	 /**
	  * Cuts the path at its last slash after dropping one trailing slash, so "/a/b/" gives "/a"
	  * and "/a" gives "/". A path with no slash makes lastIndexOf return -1 and substring throw.
	  */
	 public static String parentPath(String filePath) {
	        if(filePath.equals("/")) return filePath;   //already
	        if(filePath.endsWith("/")) filePath = filePath.substring(0,filePath.length()-1);
	        
	        String toReturn = filePath.substring(0, filePath.lastIndexOf("/"));
	        if(toReturn.equals("")) {
	            return "/";
	        } else {
	            return toReturn;
	        }
	    }
	
	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
		if(StringUtil.isEmpty(config.getPrefix())) return super.openOrCreateDatabase(name, mode, factory);
		// mode is not used on this path, and a null cursor factory is passed.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
	}
    
	@SuppressLint("NewApi")
	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
		if(StringUtil.isEmpty(config.getPrefix())) return super.openOrCreateDatabase(name, mode, factory, errorHandler);
		// Same as the overload above, and errorHandler is not used on this path either.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
			
	}  
	
	
	
	 public  String getStorageRoot(){
	    	
	    	// External storage is used only when mounted; otherwise the data directory is the
	    	// root.
	    	if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
	    		String path=Environment.getExternalStorageDirectory().getPath();
	    		return path;
	    	}
	    	else {
	    		String path=Environment.getDataDirectory().getAbsolutePath();
	    		return path;
	    	}
	    }

}
