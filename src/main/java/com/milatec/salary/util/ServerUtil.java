/*
 * Writes a last-version timestamp into a caller's map, choosing its source from the global login
 * mode.
 */
package com.milatec.salary.util;

import com.milatec.pf.util.Global;
import com.milatec.pf.util.Tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

public class ServerUtil {
    public ServerUtil() {
    }

    /**
     * Puts last_ver into the map, replacing any earlier entry: Tools.getCurrDate() when login mode
     * is 0, otherwise the local time formatted as yyyy-MM-dd HH:mm:ss.
     */
    public static void setLastVersion(Map data){
    	Calendar cal = Calendar.getInstance();
        SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = fm.format(cal.getTime());
        if (Global.loginmode == 0){
        	data.put("last_ver", Tools.getCurrDate());
    	} else {
    		data.put("last_ver", date);
    	}
    }
}
