/*
 * Runs a command-line batch that reads "id,code" lines from a local text file and, for each user,
 * sets that id in the client context and runs every synchronizer from the remote
 * SynchronizerManager. It then kills the local database engine, copies the database file into a
 * per-code backup folder, and resets the working file from model.db. Finally it runs a query
 * through the sync DAO. Global login mode, server URL and system id are set before the manager
 * bean is fetched. Each user's steps run in that fixed order.
 */
package com.milatec.salary.search.ui;

import com.milatec.pf.offline.client.dao.SyncScriptDAO;
import com.milatec.pf.offline.client.sync.ProgressObservable;
import com.milatec.pf.offline.client.sync.Synchronizer;
import com.milatec.pf.offline.client.sync.SynchronizerManager;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.sessionmanager.SessionUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BatchCreateUserApplication {
	public static void main(String[] args){
		String serverUrl = "server.url=http://salary-server.example:7008/systemframe/remote";
		String fromPath  = "C:\\Documents and Settings\\Administrator\\FDatabase";
		String toPath    = "C:\\Program Files\\foundercy\\FDatabase\\bak";
		Global.loginmode = 2;
		Global.serverUrl = serverUrl;
		Global.clientContext.setAttribute("server_url", Global.serverUrl);
		Global.clientContext.setAttribute("sys_id","121");
		SessionUtil.setType(2);
		SynchronizerManager manager = (SynchronizerManager) SessionUtil
		.getServerBean("offline.SyncManager");
		//获取同步的用户id
		BatchCreateUserApplication app = new BatchCreateUserApplication();
		String[] userId = app.getSyncUserID();
		for(int i = 0; i < userId.length; i++){
			// Only the first comma splits the entry, so "15,A01" gives id "15" and code "A01", and
			// "15,A,B" gives code "A,B"; lines without a comma are skipped.
			int index = userId[i].indexOf(",");
			if(index < 0){
				continue;
			}
			String id = userId[i].substring(0,index);
			String code = userId[i].substring(index+1);
			Global.clientContext.setAttribute("user_id",id);		
			//进行同步
			app.doSync(manager);	
			// toPath1 starts again from toPath on each pass, so every user's folder sits directly
			// under the bak folder.
			String toPath1 = toPath;
			//关闭数据库
			app.stopDB();
			toPath1 = toPath1 + "\\" + code;
			File f = new File(toPath1);
			if(!f.exists())
			{
				f.mkdirs();
			}
			//copy数据库
			app.copyDB(fromPath, toPath1);
			//加载数据库
			app.reLoadDB();
		}
	}	
	/**
	 * 关闭数据库
	 *
	 */
	public void stopDB(){
		//关闭数据库
		try {
			// The engine is force-killed by image name, and the 2000 ms sleep gives it time to
			// exit; any exception is swallowed, so the batch goes on.
			String command = "taskkill   /f   /im   dbeng9.exe";   
			Runtime.getRuntime().exec(command);   				
			Thread.sleep(2000);			
		} catch (Exception e) {		
		}
	}
	/**
	 * 重新加载数据库
	 *
	 */
	public void reLoadDB(){
		SyncScriptDAO syncScriptDAO = (SyncScriptDAO) SessionUtil
			.getServerBean("offline.syncScriptDAO");
		// The version is only printed; a failure of the batch select below is printed, not thrown.
		long platVersion = syncScriptDAO.getCurrentVersion("001");
		System.out.print(platVersion);
		try
	    {
	      syncScriptDAO.bathExcute(new String[] {
	          "select * from sys_user" });
	      Thread.sleep(2000);
	    }
	    catch(Exception e){
	    	e.printStackTrace();
	    }
	}
	/**
	 * 数据库copy
	 *
	 */
	public void copyDB(String frompath,String topath){
		File fromFile = new File(frompath+"/sybase.db");
		File fromLog  = new File(frompath+"/sybase.log");
		File modFile  = new File(frompath+"/model.db");
		fromLog.delete();
		
		File toFile  = new File(topath+"/sybase.db");
		this.copyFile(fromFile, toFile);
		// If the copy is missing or its length differs, for example 0 bytes against 5 MB, the
		// working file is left alone; only a full copy lets it be replaced by model.db.
		if(!fromFile.exists() || toFile.length() != fromFile.length()){
			return;
		}
		fromFile.delete();
		this.copyFile(modFile, new File(frompath+"/sybase.db"));
	}
	/**
	 * 读取同步的用户id与用户code
	 *
	 *@return String[]
	 */
    public String[] getSyncUserID(){
    	String[] str = null;
    	try {
			FileInputStream fis = new FileInputStream("c:\\1.txt");
			BufferedReader br  = new BufferedReader(new InputStreamReader(fis));
			String string;
			List list = new ArrayList();
			// Every line is kept, blank ones included, and is trimmed below before splitting.
			while ( (string = br.readLine()) != null) {
				list.add(string);
			}
			br.close();
			str = new String[list.size()];
			int index = 0;
			Iterator i = list.iterator();
			while(i.hasNext()){
				str[index] = ((String)i.next()).trim();				
				index++;
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}   	
    	return str;
    }
    /**
     * 同步方法
     * @param manager
     */
    public void doSync(SynchronizerManager manager){     
		List syncs = manager.getSynchronizers();
		for (int i = 0; i < syncs.size(); i++) {
			Synchronizer sync = (Synchronizer) syncs.get(i);
			sync.addObservable(new ProgressObservable() {
				public void notifyDoneDescChanged(String description) {
					System.out.println(description);
				}

				public void notifyDonePercentChanged(int percent) {
					System.out.println(percent);
				}
			});
			// A failing synchronizer is printed and the loop moves on to the next one.
			try {
				sync.doSynchronize();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}    	
    }
    public void copyFile(File soureFile,File outFile){
		FileOutputStream out = null;
		FileInputStream in = null;
		try {
			// The target is created before the source is opened, so a missing source leaves an
			// empty target, which the length check in copyDB catches.
			out = new FileOutputStream(outFile);
			in = new FileInputStream(soureFile);
			int size =0;
	        byte[] buf=new byte[1024];
	        while ((size =in.read(buf))!=-1) {
	          out.write(buf,0,size);
	        }
	        out.flush();
		}
		catch (FileNotFoundException ex) {}
		catch  (IOException ex) {
		  ex.printStackTrace();
		}finally{
			try {
				if(out!=null){
				  out.close();
				}
				if(in!=null){
				  in.close();
				}
			}
			catch (IOException ex1) {
			}
		}
   }
}
