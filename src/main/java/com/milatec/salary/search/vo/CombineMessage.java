package com.milatec.salary.search.vo;

/**
 * 记录单元格所占的区域：开始列、结束列以及开始行、结束行。
 * 单元格所在的列宽调整后，单元格所占的列可能随之改变。
 */

public class CombineMessage{
    private int column[] = new int[2];
    private int rows[] = new int[2];
    public CombineMessage() {
    }

    /**
     * 设置该单元格开始列，即该单元格所占区域的最左侧一列，同时将结束列置为0。
     * @param beginCol int
     */
    public void setBeginCol(int beginCol){
        column[0] = beginCol;
        column[1] = 0;
    }

    /**
     * 设置该单元格结束列，即该单元格所占区域的最右侧一列。
     * @param endCol int
     */
    public void setEndCol(int endCol){
        column[1] = endCol;
    }

    /**
     * 获取该单元格开始列，即该单元格所占区域的最左侧一列。
     * @return int
     */
    public int getBeginCol(){
        return column[0];
    }

    /**
     * 获取该单元格结束列，即该单元格所占区域的最右侧一列。
     * @return int
     */
    public int getEndCol(){
        return column[1];
    }

    /**
     * 获取该单元格开始行和结束行，返回int型数组
     * 第0位是开始行，第1位是结束行。
     * @return int[]
     */
    public int[] getRows(){
        return rows;
    }

    /**
     * 设置该单元格开始行，同时将结束行置为0。
     * @param beginRow int
     */
    public void setBeginRow(int beginRow){
        rows[0] = beginRow;
        rows[1] = 0;
    }

    /**
     * 设置该单元格结束行。
     * @param endRow int
     */
    public void setEndRow(int endRow){
        rows[1] = endRow;
    }

    /**
     * 获取该单元格开始行。
     * @return int
     */
    public int getBeginRow(){
        return rows[0];
    }

    /**
     * 获取该单元格结束行。
     * @return int
     */
    public int getEndRow(){
        return rows[1];
    }

}
