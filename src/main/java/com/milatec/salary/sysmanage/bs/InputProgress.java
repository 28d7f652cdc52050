/*
 * Background task that writes a batch of imported records through SalaryDAO, one saveorUpdate call
 * per XMLData record, walking a list of lists in order.
 */
package com.milatec.salary.sysmanage.bs;

import com.milatec.pf.util.XMLData;
import com.milatec.salary.dao.SalaryDAO;

import java.util.List;

/**
 * <p>Description: 数据导入</p>
 */

public class InputProgress implements Runnable{
    private List list = null;
    private SalaryDAO dao;
    /**
     * Leaves list and dao null, so run() fails unless the other constructor was used.
     */
    public InputProgress() {

    }

    public InputProgress(List list,SalaryDAO dao){
        this.list = list;
        this.dao = dao;
    }

    public void run(){
       saveTheInputData(list);
    }


    public void saveTheInputData(List list) {
        try {
            System.out.println(list.size());
            for (int i = 0; i < list.size(); i++) {
                List secondList = (List) list.get(i);
                for (int j = 0; j < secondList.size(); j++) {
                    XMLData map1 = (XMLData) secondList.get(j);
                    map1.put("table_name", map1.get("table_name"));
                    this.dao.saveorUpdate(map1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure stops the remaining records and is rethrown unchecked, which ends the
            // thread when called from run().
            throw new RuntimeException(e);
        }
    }
}
