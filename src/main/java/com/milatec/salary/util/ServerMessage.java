/*
 * Pairs status codes, OK and ERROR, with user-facing Chinese messages for a batch item copy, all
 * shared as public static final strings.
 */
package com.milatec.salary.util;

public class ServerMessage {
    public ServerMessage() {
    }
    //SalItemManageService
    public static final String OK = "OK";
    public static final String SALITEMBATCHCOPY_OK = "复制成功！";

    public static final String ERROR = "ERROR";
    public static final String SALITEMBATCHCOPY_ERROR = "复制失败！";
    public static final String SALITEMBATCHCOPY_ERROR_NOITEM = "模板单位没有这个类别的工资项信息！";
}
