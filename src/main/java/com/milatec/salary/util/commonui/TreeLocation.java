/*
 * Searches the rows behind an FTree for text in a chosen field and steps the tree selection
 * through the matching nodes. A click on the next button runs a fresh search when isInit is set,
 * which gathers the chr_id of each match into tarEnID. The click then moves recordNum one step in
 * the direction set by the radio group and selects that node through updateTreeUI and
 * getNodeByChildID. Editing the search text sets isInit, so the next click searches again.
 */
package com.milatec.salary.util.commonui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FRadioGroup;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.control.FTextField;
import com.milatec.pf.control.FTree;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.PfTreeNode;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.ValueChangeEvent;
import com.milatec.pf.control.ValueChangeListener;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.interfaces.LogClient;
import com.milatec.salary.util.SalaryUtil;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class TreeLocation extends JDialog {
	protected static final long serialVersionUID = 1L;
	protected FInputPanel inputpanel = null;
    protected FScrollPane scrollpane = null;
    protected FTextField txt_localInfo = null;
    protected FButton btn_ok = null;
    protected FButton btn_cancel = null;
    protected FComboBox combo_localItem = null;
    protected FTree tree = null;//需要被定位的树
    protected FRadioGroup radio_updown = null;//定位方向
    protected String funcName = "";
    protected boolean isPage = false;
    /**
     * 1-based position of the selected match in tarEnID; it is 0 right after a search.
     */
    protected int recordNum = 0;
    protected int tarEnIDTotal = 0;
    /**
     * Holds at most 10000 matches; one more throws inside locateEnTree's try, which reports it and
     * leaves tarEnIDTotal at 10000.
     */
    protected String tarEnID[] = new String[10000];

    public TreeLocation(Frame owner, FTree tree){
        super(owner);
        this.tree = tree;
        try {
			// The constructor builds the controls itself, so calling initialize again would add a
			// second panel.
			initialize();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    public void initialize() throws Exception {
    	try{
	        UIControlFactory factory = new UIControlFactory("com/milatec/salary/util/commonxml/TreeLocation.xml");
	        FPanel panel = (FPanel)factory.createControlById("panel_main");
	        this.getContentPane().add(panel) ;
	        btn_ok = (FButton)panel.getSubControl("btn_next");
	        btn_cancel = (FButton)panel.getSubControl("btn_cancel");
	        txt_localInfo = (FTextField)panel.getSubControl("txt_localInfo");
	        combo_localItem = (FComboBox)panel.getSubControl("combo_localItem");
	        radio_updown = (FRadioGroup) panel.getSubControl("radio_updown");
	        RefMouseAdapter rma = new RefMouseAdapter(this);
	        btn_ok.addMouseListener(rma);
	        btn_cancel.addMouseListener(rma);
	        txt_localInfo.addValueChangeListener(new ValueChangeListener(){
				public void valueChanged(ValueChangeEvent event) {
					isInit = true;
					
				}
	        	
	        });
	        this.setModal(true);
	        this.setResizable(false); 
	        this.setLocation(400, 200);
	        this.setSize(200, 150);
	        this.setTitle("单位定位");
    	}catch (Exception e){
    		e.printStackTrace();
    		LogClient.error(e.getMessage());
    	}
    }
    /**
     * Starts true so the first click searches. Only a text change or a failed validation sets it
     * again, so changing the combo alone keeps the old matches.
     */
    boolean isInit = true;
    public void mouseClicked(MouseEvent e) {
        String id = "";
        if(e.getButton() == 1){
            try {
                Method m = e.getSource().getClass().getMethod("getId", null);
                id = (String) m.invoke(e.getSource(), null);
            } catch (Exception e1) {
                LogClient.error(e1.getMessage());
                return;
            }
        }
        if(id.equalsIgnoreCase("btn_next")){
        	if (isInit) {
        		tarEnIDTotal =0;
				isInit = false;
        		locateEnTree();
				recordNum =0;
			}
        	// Example with three matches and direction 0: the clicks give recordNum 1, 2, 3, then
        	// the message. Direction 1 from 3 gives 2, 1, then the message. Direction 1 right
        	// after a search, or a search with no matches, goes straight to the message.
        	if (recordNum < tarEnIDTotal && radio_updown.getValue().equals("0")) {
        		recordNum++;
			}else if (recordNum > 1 && radio_updown.getValue().equals("1")){
				recordNum--;
			}else {
				MessageBox.msgBox(Global.mainFrame, "已无符合信息!", 2);
				return;
			}
        	updateTreeUI(tarEnID[recordNum-1]);
        } else if(id.equalsIgnoreCase("btn_cancel")){
            dispose();
        }
    }
    
    
    private void locateEnTree() {
    	try{
    		if(combo_localItem.getValue() == null){
            	MessageBox.msgBox(Global.mainFrame,"请选择要定位的信息项！", 2);
            	isInit = true;
            	return ;
            }
            // A failed check resets isInit so the next click retries, and the caller then also
            // shows the no-match message, because tarEnIDTotal is 0.
            if(txt_localInfo.getValue().toString().equals("")){
            	MessageBox.msgBox(Global.mainFrame,"请输入要定位的信息！", 2);
            	isInit = true;
            	return ;
            }
    		String localCondition = "";
    		String localItem = "";
    		String localItemValue = "";
    		/*
    		 * 1.依据combo值，查询该combo信息所在字段（在tree中）
    		 * 2.组合localCondition
    		 * 3.在tree中模糊查询，返回符合条件的树节点
    		 *   把企业名称的完整性作为过滤条件
    		 *   利用SalaryUtil.getFirstStr(name)对比值实现name的完整比较
    		 */
    	
    		 localItem = combo_localItem.getValue().toString(); //对应字段
    		 localItemValue = txt_localInfo.getValue().toString();
    		 localCondition = "and "+ localItem + " like '%"+localItemValue+"%' " ;
    		 List treeList = tree.getData();//所有树节点数据
    		 // A row matches when its value in the chosen field, or that value after
    		 // SalaryUtil.getFirstStr, contains the typed text as a case-sensitive substring. A
    		 // row without that field throws and ends the search with a message.
    		 for(int i=0; i<treeList.size(); i++){
    			 Map curTreeMap = (Map) treeList.get(i);
    			 String curItemValue = curTreeMap.get(localItem).toString(); // 企业名称 或者 企业编码
    			 String curItemValuePY = SalaryUtil.getFirstStr(curItemValue);
    			 if(curItemValue.indexOf(localItemValue) != -1 || curItemValuePY.indexOf(localItemValue) != -1){
    				 tarEnID[tarEnIDTotal] = curTreeMap.get("chr_id").toString();
    				 tarEnIDTotal++;
    			 }
    		 }
    		 // The first match is selected here, and the click that ran the search then steps
    		 // recordNum to 1, which selects the same node.
    		 if (tarEnIDTotal > 0) updateTreeUI(tarEnID[0]); //默认定位到第一个
    		 
    	}catch(Exception ex){
    		ex.printStackTrace();
    		MessageBox.msgBox(Global.mainFrame, ex.getMessage(), 1);
    	}
		
	}

	/**
	 * On a miss getNodeByChildID returns the root it was given, so the root itself is selected.
	 */
	public void updateTreeUI(String tarEnID){//定位到tarEnID对应的树节点
    	
    	DefaultMutableTreeNode node = getNodeByChildID(tree.getRoot(),tarEnID);
    	//获得父节点并呈现，展开子节点
    	tree.scrollPathToVisible(new TreePath(node.getPath())); 
    	tree.setSelectionPath(new TreePath(node.getPath()));//定位到节点孩子
    	tree.updateUI();
    }
    
	//根据子节点ID返回父节点
	public DefaultMutableTreeNode getNodeByChildID(DefaultMutableTreeNode rootNode, String childID){
		// Depth-first search for the node whose customer Map has chr_id equal to childID, ignoring
		// case. It returns that node, rootNode when no descendant matches, or null when rootNode
		// has no children.
		DefaultMutableTreeNode parentNode = null;
		for(int i=0;i<rootNode.getChildCount();i++){
			DefaultMutableTreeNode tempParentNode = (DefaultMutableTreeNode)rootNode.getChildAt(i);
			PfTreeNode pNode = (PfTreeNode) tempParentNode.getUserObject();
			if(((Map)pNode.getCustomerObject()).get("chr_id")!=null && ((Map)pNode.getCustomerObject()).get("chr_id").toString().equalsIgnoreCase(childID)){//找到的话，就直接返回
				parentNode = tempParentNode;
				break;
			}else{
				parentNode = rootNode;
			}
			if(tempParentNode.getChildCount() > 0){
				if(tempParentNode != getNodeByChildID(tempParentNode,childID)){//如果找不到ChildID,就在rootNode里面递归找
					return getNodeByChildID(tempParentNode,childID);
				}
			}
		}
		return parentNode;
	}
 }
