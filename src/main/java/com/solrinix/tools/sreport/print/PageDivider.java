package com.solrinix.tools.sreport.print;

import com.solrinix.design.data.VOData;
import com.solrinix.tools.sreport.data.ReportModel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Splits a report's bodies into printed pages. Bodies listed in the same row of model.getBodies()
 * are laid out side by side and start on the same page. Rows of bodies follow one another down the
 * pages.
 */
public class PageDivider {
    public static final int TYPE_SPACE = 12;//it' space between body and other component.
    public static final int PAGE_MARGIN = 25;//it' space between paper's border and printable position.
    public static final int CELL_SPACE = 3;//it' space between column's border and content in table.
    
    ReportModel model = null;
    PrintPanel page = null;
    
    private int pageCount = -1;
    
    /**
     * Maps a body name to its page list. Element 0 is the page the body starts on, negated when
     * the body was pushed to the next page. After it comes one entry per page: the row index where
     * the next page starts, or -1 once the body is finished.
     */
    private Hashtable bodiesTable = new Hashtable();//store computed page no array of all body.
    
    public PageDivider (ReportModel m) {
        setModel(m);
    }
    
    /**
     * Gives every body an empty page list and clears the cached count, so the next getPageCount
     * recomputes against the current model.
     */
    private void init(){
        List allBodies = model.getBodies();
        int n = allBodies.size();
        for(int row = 0; row < n; row++){
            List bodies = (List)allBodies.get(row);
            int m = bodies.size();
            for(int i = 0; i < m; i++){
                String bodyName = (String)bodies.get(i);
                bodiesTable.put(bodyName, new ArrayList());
            }
        }
        
        pageCount = -1;
    }
    
    /**
     * The result stays cached until init runs again. Filling the page lists in bodiesTable is a
     * side effect that setPageAt relies on, which is why it calls this first.
     */
    public int getPageCount(){
        if (pageCount != -1) return pageCount;
        
        List allBodies = model.getBodies();
        int availableH = calcFirstPageAvailableHeight();//the available height of first page.
        model.getStandLineHeight();
        int cnt = 0;//the new page count.
        pageCount = 1;
        int n = allBodies.size();
        for(int row = 0; row < n; row++){
            List rowB = (List)allBodies.get(row);

            int colCnt = rowB.size();
            int[] start = new int[colCnt];
            int[] titleH = new int[colCnt];
            int[] bodyRowSize = new int[colCnt];
            List[] pageRowIndx = new List[colCnt];
            for(int i = 0; i < colCnt; i++){
                String bodyName = (String)rowB.get(i);
                //0 is the start position of body, it's page no.
                List pageNoArray = (List)bodiesTable.get(bodyName);
                // Inserted at index 0 so the start page comes before the break positions that
                // computePageBreaks appends.
                pageNoArray.add(0, new Integer(pageCount));
                
                start[i] = 0;
                titleH[i] = model.getMaxTitleLayers(bodyName);

                pageRowIndx[i] = pageNoArray;//store pageNo
                bodyRowSize[i] = model.getRowDataArray(bodyName).size();//store body's count.
            }
            // Returns how many extra pages this row of bodies needs beyond the current one. Those
            // later pages get the full height of a non-first page.
            cnt = computePageBreaks(pageRowIndx, availableH, start, titleH, bodyRowSize, calcOtherPageAvailableHeight());
            
            //to compute the last body's possible max row
            int maxRows = 0;
            for(int col = 0; col < colCnt; col++){
                String bodyName = (String)rowB.get(col);
                //0 is the start position of body, it's page no.
                List pageNoArray = (List)bodiesTable.get(bodyName);
                //the count of body in each page per body
                int cntPerBody = pageNoArray.size() - 1;
                int pageno = Integer.parseInt(pageNoArray.get(0).toString());
                //if pageno < 0, means the first page of this body is the new added page.
                //so, cnt + 1
                if (pageno < 0) cntPerBody++;
                
                //the row count of pages which are before the last page of body.
                //if last page has been placed in the page which contains the previous body,
                //use body's record count to replace this row count.
                if (cntPerBody > cnt) {
                    //the start position of last page.
                    int lastPStart = cntPerBody - 1;
                    if (pageno < 0) lastPStart--;
                    if (lastPStart < 0) continue;
                    
                    // Rows on the body's last page are its record count plus title layers, less
                    // the row index where that page begins. A body with a single page subtracts
                    // nothing.
                    int lastPRows = model.getRowDataArray(bodyName).size() + 
                                        model.getMaxTitleLayers(bodyName);
                    lastPRows = (lastPStart == 0)? lastPRows :
                        (lastPRows - ((Integer)pageNoArray.get(lastPStart)).intValue());
                    maxRows = Math.max(lastPRows, maxRows);
                }
            }
            
            pageCount += cnt;

            // If the row ended on the current page, the remaining height only shrinks. Otherwise
            // it restarts from a fresh page's height minus what the last page used.
            if (cnt == 0) {
                availableH -= maxRows * model.getStandLineHeight();
            }else {
                availableH = calcOtherPageAvailableHeight() - maxRows * model.getStandLineHeight();
            }
        }
        
        //one more page if the remaining height can't hold the footer and the bottom page no.
        if(availableH < (getFooterHeight() + getBottomPageNoH())) {
            pageCount++;
        }
        
        return pageCount;
    }
    
    /**
     * computing the page break postion of body, and store these info into pageNoIndx array.
     * @param pageNoIndx each body's break position(SQL index) for store every body's page no arrays.
     *                          so, the page no array of next body can be computed after this computing.
     * @param availableH the available height of current page.
     * @param start the start position index of current page.
     * @param titleLayers the title layers of body.
     * @param bodyRowSize the body's record count.
     * @param maxAvailableH the max available height of other page which the body have not been ended.
     * @return the other new pages count.
     */
    private int computePageBreaks(List[] pageNoIndx, int availableH, int[] start, 
                                    int[] titleLayers, int[] bodyRowSize, int maxAvailableH){
        // Counts whole standard lines only; e.g. 500 px with a line height of 20 leaves 25 rows.
        int avRows = availableH / model.getStandLineHeight();
        
        int maxTitleH = 0;
        int minRowSize = 0;
        int i = 0;
        int colCnt = pageNoIndx.length;
        for(; i < colCnt; i++) {
            if (start[i] >= 0) {
                maxTitleH = Math.max(titleLayers[i], maxTitleH);
                minRowSize = Math.min(bodyRowSize[i],  minRowSize);
            }
        }

        boolean endPrint = true;
        
        // A page must hold every title layer plus at least one data row, so 3 title layers need 4
        // rows.
        if (avRows < ++maxTitleH) {
            // This is already a full page, so moving on would not help. Stopping here is what ends
            // the recursion.
            if (availableH ==  maxAvailableH) {
                //the body doesn't fit even into a full page, so display an error message
                //to tell the middleware developer.
                System.out.println("The printable height of page is less than " + 
                                    (maxTitleH * model.getStandLineHeight()) + "." +
                                    "Please reduce title height or increase page height.");
                
                //to ensure this body can displayed,do not break this body, it will 
                //looks like end and have other continue page.
                endPrint = true;
            }else {//continue to compute new page.
                endPrint = false;
                //it's have not been ended, it will have next body up maxAvailableH.
                //so the new page no array will be had the add 1 start position.
                for(i = 0; i < colCnt; i++) 
                    pageNoIndx[i].set(0, 
                        new Integer(-(((Integer)pageNoIndx[i].get(0)).intValue() + 1)));
            }
        }else {
            for(i = 0; i < colCnt; i++) 
                if (start[i] >= 0) {
                    // Title layers repeat on every page, so each page advances by avRows minus
                    // titleLayers. For example, 25 rows with 2 title layers moves the start by 23.
                    start[i] +=  avRows - titleLayers[i];
                    int remainder = bodyRowSize[i] - start[i];
                    if (remainder <= 0) {//end, and no other page, so stop compute.
                        // A start of -1 leaves the finished body out of later pages. The -1 entry
                        // is the end marker that setPageAt replaces with the record count.
                        start[i] = -1;
                        pageNoIndx[i].add(new Integer(-1));
                    }
                    else {//mark endPrint to false, and computing other page break position.
                        endPrint = false;
                        pageNoIndx[i].add(new Integer(start[i]));
                    }
                }

        }
        
        // Each call that leaves a body unfinished adds one page and continues with maxAvailableH.
        return (endPrint)? 0 : 1 + computePageBreaks(pageNoIndx, maxAvailableH, start, 
                                                      titleLayers, bodyRowSize, maxAvailableH);
    }
    
    private int calcFirstPageAvailableHeight(){
        int topPageNoH = getTopPageNoH();
        int rhh = getHeaderHeight();        
        
        // The header and the top page number share the top band, so only the taller one counts.
        int topH = Math.max(topPageNoH, rhh);
        int bottomPageNoH = getBottomPageNoH();
        int height = topH + bottomPageNoH;
        
        //reserve space for type area
        if (topH != 0) height += TYPE_SPACE;
        // Printing the page total needs one extra standard line.
        if (model.printPageTotal()) height += model.getStandLineHeight();
        
        return (int)(model.getPageConfig().getAdapterImageableHeight() - height);
    }
    
    /**
     * Same as the first-page calculation but without the report header, which only page 1 shows.
     */
    private int calcOtherPageAvailableHeight(){
        int topPageNoH = getTopPageNoH();

        int bottomPageNoH = getBottomPageNoH();
        int height = topPageNoH + bottomPageNoH;
        
        //reserve space for type area
        if (topPageNoH != 0) height += TYPE_SPACE;
        if (model.printPageTotal()) height += model.getStandLineHeight();
        
        return (int)(model.getPageConfig().getAdapterImageableHeight() - height);
    }

    /**
     * Fills a clone of the template, leaving the page reused by getPageAt as it is.
     */
    public PrintPanel getPrintPageAt(int pageNo, int index) {
        PrintPanel pp = (PrintPanel)page.clone();
        setPageAt(pp, pageNo);
        pp.setIndex(index);
        return pp;
    }
    
    /**
     * Page numbers run from 1 to getPageCount() inclusive. For each body, pageNo minus the
     * absolute start picks the page's row bounds. For example, the list [2, 23, -1] covers pages 2
     * and 3: page 2 gets rows 0 to 23 and page 3 gets 23 to the record count.
     */
    void setPageAt(PrintPanel page, int pageNo){
        int totalPages = getPageCount();
        if (pageNo < 1 || pageNo > totalPages)
            throw new IllegalArgumentException("The specified page no (" + 
                                                pageNo + ") doesn't exit.");
        
        page.setCurrentPageNo(pageNo);
        
        if(pageNo == 1){
            page.setHeaderHeight(getHeaderHeight());
        }
        
        List bodies = model.getBodies();
        
        int n = bodies.size();
        for(int row = 0; row < n; row++){
            List bodyOneRow = (List)bodies.get(row);
            List realRow = new ArrayList();
            boolean add = false;
            
            int colCnt = bodyOneRow.size();
            for(int i = 0; i < colCnt; i++){
                String bodyName = (String)bodyOneRow.get(i);
                List pageList = (List)bodiesTable.get(bodyName);
                int absStart = Math.abs(((Integer)pageList.get(0)).intValue());
                int pCnt = pageList.size() - 1;
                
                int lowIndx = 0;
                int highIndx = 0;
                int[] indexRange;
                if (absStart <= pageNo && pageNo < pCnt + absStart) {
                    add = true;
                    if (pageNo - absStart > 0) lowIndx = ((Integer)pageList.get(pageNo - absStart)).intValue();
                    highIndx = ((Integer)pageList.get(pageNo - absStart + 1)).intValue();
                    if (highIndx == -1) {
                        highIndx = model.getRowDataArray(bodyName).size();
                    }
                    indexRange = new int[]{lowIndx, highIndx};
                } else {
                    // Bodies not on this page still get an entry, set to {-1, -1}. A row of bodies
                    // is added only if at least one of them appears on the page.
                    indexRange = new int[]{-1, -1};
                }
                realRow.add(bodyName);
                page.getPageRows().put(bodyName, indexRange);
            }
            if (add) page.getBodies().add(realRow);
        }
        
        if(pageNo == totalPages) page.setFooterHeight(getFooterHeight());//add penetrate footer.
    }
    
    /**
     * Reuses the single template page. It is returned unchanged if it already shows pageNo;
     * otherwise it is cleared and refilled.
     */
    PrintPanel getPageAt(int pageNo){
        PrintPanel pp = page;
        if (pp.currentPageNo == pageNo) return pp;
        pp.clear();
        setPageAt(pp, pageNo);
        return pp;
    }
    
    private ReportModel getModel(){
        return model;
    }
    
    /**
     * Rejects null. init runs before the PrintPanel is built, so the page lists are reset for the
     * new model.
     */
    void setModel(ReportModel newModel){
        if (newModel == null) throw new NullPointerException("ReportModel can't be null.");
        model = newModel;
        model.endTotal();
        init();
        page = new PrintPanel(this);
        page.setMinYFooter(findLowestFooterVO());
        page.setTopPageNoH(getTopPageNoH());
        page.setBottomPageNoH(getBottomPageNoH());
    }
    
    /**
     * Returns the largest PY0 among header items, or 0 when there are none.
     */
    private int getHeaderHeight() {
        int height = 0;
        List list = model.getReportHeaderVOS();
        int n = list.size();
        for (int i = 0; i < n; i++) {
            VOData vodata = (VOData)list.get(i);
            height = Math.max(height, vodata.getPY0());
        }
        return height;
    }
    
    /**
     * retreive the max height of pageno components when display in top.
     */
    private int getTopPageNoH() {
        int height = 0;
        List list = model.getPageNoVOS();
        int n = list.size();
        for (int i = 0; i < n; i++) {
            VOData vodata = (VOData)list.get(i);
            // Appendix values 1 and 2 count as top page numbers, while 0, 3 and 4 count as bottom
            // ones; other values are ignored. The height taken is the font size.
            switch (vodata.getIntAppendix()){
                case ReportModel.LOCATION_NORTHWEST :
                case ReportModel.LOCATION_NORTHEAST : {
                    height = Math.max(height, vodata.getFontSize());
                    break;
                }
            }
        }
        return height;
    }
    
    /**
     * retreive the max height of pageno components when display in bottom.
     */
    private int getBottomPageNoH() {
        int height = 0;
        List list = model.getPageNoVOS();
        int n = list.size();
        for (int i = 0; i < n; i++) {
            VOData vodata = (VOData)list.get(i);
            switch (vodata.getIntAppendix()){
                case ReportModel.LOCATION_BOTTOMCENTER : 
                case ReportModel.LOCATION_SOUTHWEST : 
                case ReportModel.LOCATION_SOUTHEAST :{
                    height = Math.max(height, vodata.getFontSize());
                    break;
                }
            }
        }
        return height;
    }
    
    /**
     * find the footer with the smallest top position (PY0 minus font size).
     */
    private VOData findLowestFooterVO(){
        int miny = Integer.MAX_VALUE;
        int point = -1;//footer's index which will display in the last page.

        List list = model.getReportFooterVOS();
        int n = list.size();
        for (int i = 0; i < n; i++){
            VOData vodata = (VOData)list.get(i);
            // The strict comparison keeps the first footer on ties.
            if(vodata.getPY0() - vodata.getFontSize() < miny) {
                miny = vodata.getPY0() - vodata.getFontSize();
                point = i;
            }
        }
        
        if (point == -1) return null;
        return (VOData)list.get(point);
    }
    
    /**
     * Measures the span from the topmost footer edge to the largest footer PY0. For example, a top
     * edge at 688 and a PY0 of 740 give 52, or 0 with no footers. One more standard line is added
     * when the page total is printed.
     */
    private int getFooterHeight() {
        int minHeight = 0;
        int maxHeight = 0;
        VOData minvodata = findLowestFooterVO();
        if (minvodata != null) minHeight = minvodata.getPY0() - minvodata.getFontSize();
        List list = model.getReportFooterVOS();
        int n = list.size();
        for (int i = 0; i < n; i++){
           VOData vodata = (VOData)list.get(i);
           maxHeight = Math.max(maxHeight, vodata.getPY0());
        }
        
        if (model.printPageTotal()) return  maxHeight - minHeight + model.getStandLineHeight();
        return maxHeight - minHeight;
    }
}
