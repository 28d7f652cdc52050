/*
 * Abstract modal dialog for adding or modifying records in one of two modes. In XML mode the form
 * comes from xmlPath, and subclasses must override setXmlDefaultValue and getXmlDataValue to move
 * values between the form and data. In dictionary mode an FInputPanel is built from viewName,
 * optionally limited to the field names in itemList. The outer shell always comes from the
 * resource in xml. list and currentIndex choose the record shown, and prev or next first validates
 * and saves the current record. OK runs the same sequence: collect values, checkData, processData,
 * the subclass's save and refresh, then close.
 */
package com.milatec.salary.util.commonui;

import com.milatec.pf.control.FButton;
import com.milatec.pf.control.FComboBox;
import com.milatec.pf.control.FPanel;
import com.milatec.pf.control.FScrollPane;
import com.milatec.pf.control.MessageBox;
import com.milatec.pf.control.RefMouseAdapter;
import com.milatec.pf.control.UIControlFactory;
import com.milatec.pf.control.UITools;
import com.milatec.pf.control.dto.FControlDTO;
import com.milatec.pf.dictionary.control.FTreeAssistInput;
import com.milatec.pf.gl.viewer.FInputPanel;
import com.milatec.pf.util.Global;
import com.milatec.pf.util.XMLData;
import com.milatec.pf.util.exception.AppException;
import com.milatec.salary.util.SalaryUtil;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * 公共输入框
 * 
 */
public abstract class InputPanel extends JDialog {
	protected static final long serialVersionUID = 1L;

	/**
	 * 获得Inputpanel
	 * 
	 * @return
	 */
	public FInputPanel getInputpanel() {
		return inputpanel;
	}

	/**
	 * 设置Inputpanel
	 * 
	 * @param inputpanel
	 */
	public void setInputpanel(FInputPanel inputpanel) {
		this.inputpanel = inputpanel;
	}

	/**
	 * InputPanel面版
	 */
	protected FInputPanel inputpanel = null;

	/**
	 * 保存选中数据
	 */
	protected XMLData data = null;

	/**
	 * 保存原先数据，根据此控制新数据内容是否改变
	 */
	protected XMLData oldData = null;

	/**
	 * 当InputPanel为从数据字典中读取出数据时，直接存放出的数据
	 */
	private List itemList = null;

	/**
	 * 数据字典视图名称
	 */
	protected String viewName = null;

	/**
	 * 设置xml路径
	 */
	private String xmlPath = null;

	/**
	 * 是否通过Xml获取数据
	 */
	private boolean isXml = false;

	// 界面的宽和高度
	private int width = 0;

	private int height = 0;

	/**
	 * Panel层
	 */
	private FPanel subpanel = null;

	private List list = null;

	private JButton btnPrev;

	private JButton btnNext;

	private int currentIndex;

	private boolean isPrevNext = false;

	private String panel_id = "panel_main";

	/**
	 * "INPUT" titles the dialog 增加, "MODIFY" titles it 修改. It is also written into data as
	 * EDIT_FLAG before each save.
	 */
	protected String editFlag = "INPUT";

	protected String xml = "com/milatec/salary/util/commonxml/CommonInput04.xml";
	
	/**
	 * OK shows the success message and closes only while this is true.
	 */
	protected boolean success_flag=true;

	private FTreeAssistInput tra_perType = null;

	private FTreeAssistInput tra_salType = null;

    /**
     * Dictionary mode: the string is a view name.
     */
    public InputPanel(Frame owner, String viewName) {
        this(owner, viewName, "INPUT", false);

    }

    /**
     * XML mode: the string is a form resource path. The argument order differs from the view-name
     * constructor only to tell the two apart.
     */
    public InputPanel(String xmlPath, Frame owner) {
        this(owner, xmlPath, "INPUT", true);
    }

    /**
     * name lands in xmlPath or viewName depending on isXml. The size starts at 400 by 610 and
     * prev/next starts hidden.
     */
    public InputPanel(Frame owner, String name, String editFlag, boolean isXml) {
        super(owner);
        this.editFlag = editFlag;
        this.isXml = isXml;

        width = 400;
        height = 610;
        isPrevNext = false;

        if (isXml) { // 通过配置文件UI
            xmlPath = name;
        } else { // 通过数据字典UI
            viewName = name;
        }
    }

    
    /**
     * 重载一个构造函数（添加上一条下一条按钮）
     * 
     * @param owner
     * @param name
     * @param editFlag
     * @param isXml
     * @param isPrevNext
     */
    public InputPanel(Frame owner, String name, String editFlag, boolean isXml,
                    boolean isPrevNext) {
        this(owner, name, editFlag, isXml);
        this.isPrevNext = isPrevNext;
    }


    public InputPanel(Frame owner, String name, String editFlag, boolean isXml,
                    boolean isPrevNext, int currentIndex) {
        this(owner, name, editFlag, isXml);
        this.isPrevNext = isPrevNext;
        this.currentIndex = currentIndex;
    }

    public void initialize() throws Exception {
        // UI配置
    	UIControlFactory factory = new UIControlFactory(xml.toString().trim());
		
        FPanel panel = (FPanel) factory.createControlById(panel_id);
        getContentPane().add(panel);
        FScrollPane scrollpane = (FScrollPane) panel
                        .getSubControl("scrollpane");


        
		//传进来的值总有一个下标,以下指令获得前台传进记录的下标
        if (list != null)	data = (XMLData) list.get(currentIndex);
        

        // By this point data is the list entry at currentIndex if a list was set, otherwise the
        // value given through setData.
        if (isXml) { // 通过配置文件UI
            factory = new UIControlFactory(xmlPath);
            subpanel = (FPanel) factory.createControlById("panel_main");
            scrollpane.addControl(subpanel);

            if (editFlag.equals("INPUT")) {
                this.setTitle("增加");
            } else if (editFlag.equals("MODIFY")) {
                this.setTitle("修改");
            }

            // Throws UnsupportedOperationException unless a subclass overrides it.
            setXmlDefaultValue(subpanel, data);
        } else { // 通过数据字典UI

            inputpanel = new FInputPanel();
            inputpanel.removeAllSubControls();
            if (itemList != null) {
                // 需要创建的控件id列表
                List viewList = new ArrayList();

                for (int i = 0; i < itemList.size(); i++) {
                    FControlDTO dto = new FControlDTO();
                    Map map = (Map) itemList.get(i);
                    // Upper-case dictionary names map to lower-case control ids, for example
                    // "CHR_NAME" becomes "chr_name".
                    dto.setId(map.get("field_name").toString().toLowerCase());
                    viewList.add(dto);
                }

                inputpanel.create(viewName, null, null, viewList);
            } else {
                inputpanel.create(viewName);
            }

            if (editFlag.equals("INPUT")) {
                this.setTitle("增加");
            } else if (editFlag.equals("MODIFY")) {
                this.setTitle("修改");
            }
            inputpanel.setData(data);
            // Cloning requires data to be non-null in this mode.
            oldData = (XMLData) data.clone();
            scrollpane.addControl(inputpanel);
        }

        btnPrev = (FButton) panel.getSubControl("btn_prev");
        btnPrev.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onPrev();                	
            }

        });

        btnNext = (FButton) panel.getSubControl("btn_next");
        btnNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onNext();
            }

        });
        // State is computed before hiding, so the buttons are correct if a subclass later shows
        // them.
        refreshBtnState();
        if (!isPrevNext) {
			btnPrev.setVisible(false);
			btnNext.setVisible(false);
		}        

        FButton btn_cancel = (FButton) panel.getSubControl("btn_cancel");
        btn_cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	//刷新父界面
                refresh(list);
                dispose();
            }
        });

        // 获取所有按钮注册监听事件
        List list = UITools.getControlByType(this, "button");
        // The local list here shadows the record list field. It holds every button in the dialog,
        // and each one gets the same adapter.
        RefMouseAdapter rma = new RefMouseAdapter(this);
        for (int i = 0; list != null && i < list.size(); i++) {
            ((FButton) list.get(i)).addMouseListener(rma);
        }

        setModal(true);
        setResizable(false);
        setLocation(400, 100);
        // The dialog is sized and made modal but not shown; the caller must call setVisible.
        setSize(width, height);
    }

    /**
     * next_prev validates and saves the current record first. If that throws, the index stays put
     * and the message is shown. With a one-record list, next_prev has already closed the dialog.
     */
    private void onNext() {
		try {
			next_prev();
			// On the last record the index does not move and only the button state is refreshed.
			if (currentIndex < list.size() - 1) {
				currentIndex++;

				// 恢复默认值
				MoveNextPrev(currentIndex);

				data = (XMLData) list.get(currentIndex);
				if (isXml) {
					setXmlDefaultValue(subpanel, data);
				} else {

					refreshInputpanel(data);
					inputpanel.setData(data);
					oldData = (XMLData) data.clone();
				}
			}
			refreshBtnState();
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, ex.getMessage());
		}

	}

	/**
	 * Same save-then-load order as onNext, moving one record back.
	 */
	private void onPrev() {
		try {
			next_prev();

			if (currentIndex >= 0) {
				currentIndex--;

				// 恢复默认值
				MoveNextPrev(currentIndex);

				data = (XMLData) list.get(currentIndex);
				if (isXml) {
					setXmlDefaultValue(subpanel, data);
				} else {
					refreshInputpanel(data);
					inputpanel.setData(data);
					oldData = (XMLData) data.clone();
				}

			}
			refreshBtnState();
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(this, ex.getMessage());
		}
	}

    /**
     * Runs only when both saltype_id and pertype_id controls exist. It limits each tree to level-2
     * codes under the record's nature code, so pernature_code "01" gives " and chr_code like '01%'
     * and level_num=2 ". Both nature codes must be present in data, or toString throws.
     */
    private void refreshInputpanel(XMLData data) {
        tra_salType = (FTreeAssistInput) inputpanel
                        .getSubControl("saltype_id");
        tra_perType = (FTreeAssistInput) inputpanel
                        .getSubControl("pertype_id");

        if (tra_salType != null && tra_perType != null) {
            /**
             * 特殊处理刷新代码
             */

            String pernature_code = data.get("pernature_code").toString();
            String salnature_code = data.get("salnature_code").toString();


            tra_perType.setSearchCondition(" and chr_code like '"
                            + quoteLiteral(pernature_code) + "%' and level_num=2 ");
            tra_salType.setSearchCondition(" and chr_code like '"
                            + quoteLiteral(salnature_code) + "%' and level_num=2 ");
        }
    }

    /**
     * Doubles single quotes so a code such as a'b stays inside the literal as a''b. Null passes
     * through.
     */
    private static String quoteLiteral(String value) {
        return value == null ? null : value.replaceAll("'", "''");
    }

    /**
     * Examples: a one-item list disables both buttons; three items at index 2 enables only prev;
     * at index 0 it enables only next. A null list falls to the index checks.
     */
    private void refreshBtnState() {
        if (list != null && list.size() == 1) {
            btnPrev.setEnabled(false);
            btnNext.setEnabled(false);
        } else if (list != null && currentIndex == list.size() - 1) {
            btnPrev.setEnabled(true);
            btnNext.setEnabled(false);
        } else if (currentIndex == 0) {
            btnPrev.setEnabled(false);
            btnNext.setEnabled(true);
        } else {
            btnPrev.setEnabled(true);
            btnNext.setEnabled(true);
        }
    }

    /**
     * Records EDIT_FLAG, gathers and checks the form values, and fills code and name fields. It
     * saves unless checkNewData reports no change; the default always reports a change. list must
     * be non-null, and a one-record list closes the dialog after saving.
     */
    public void next_prev() throws Exception {

		data.put("EDIT_FLAG", editFlag);

		boolean flag = false;

		if (isXml) {
			getXmlDataValue(subpanel, data);
			checkData(data);
		} else {
			// 判断内容是否未出现更改
			flag = checkNewData(data, inputpanel.getData());

			// 客户端数据校验
			// 判断添加或修改的数据内容是否合法
			checkData(inputpanel.getData());

			// The check runs on the form's copy before merging, so a rejected form leaves data
			// untouched.
			copyNewDatatoData(data, inputpanel.getData());
		}

		// 处理数据获得新取的数据代码和名称
		processData(data);

		// 内容有更改时才保存
		if (!flag) {
			save(data);
		}

		if (list.size() == 1) {
			// 关闭当前openform
			refresh(list);
			dispose();
		}

    }

    /**
     * Unlike next_prev, OK skips checkNewData and always saves.
     */
    public void mouseClicked(MouseEvent e)

    {
        String id = SalaryUtil.getButtonId(e);
        if (id.equalsIgnoreCase("btn_ok")) { // 保存数据
            data.put("EDIT_FLAG", editFlag);
            try {

                if (isXml) {
                    // 从xml文件获取页面的值
                    getXmlDataValue(subpanel, data);
                    // 判断添加或修改的数据内容是否合法
                    checkData(data);
                } else { // 通过数据字典方式

                    // 客户端数据校验
                    // 判断添加或修改的数据内容是否合法
                    checkData(inputpanel.getData());

                    copyNewDatatoData(data, inputpanel.getData());

                }
                // 处理数据获得新取的数据代码和名称
                processData(data);

                save(data);
                // 更新列表中的当前记录
                if (list != null) {
                    // The saved record replaces the entry at currentIndex, so refresh receives the
                    // updated list.
                    list.remove(currentIndex);
                    list.add(currentIndex, data);
                }
                //保存成功时提示并关闭
                if (success_flag){
                	// 提示保存成功
                    MessageBox.msgBox(Global.mainFrame, "保存成功！",3);
                    // 刷新父界面
                    refresh(list);                
                    dispose();
                }

            } catch (Exception ex) {
            	ex.printStackTrace();
                MessageBox.msgBox(Global.mainFrame, ex.getMessage(),1);
            }
        } else if (id.equalsIgnoreCase("btn_cancel")) { // 取消
            // 刷新父界面
            refresh(list);
            dispose();
        }

    }

    /**
     * 保存数据
     * 
     * @param data
     * @throws AppException
     */
    protected abstract void save(XMLData data) throws AppException;

    /**
     * 刷新父界面显示
     * 
     * @param list
     */
    protected abstract void refresh(List list);

    /**
     * 子类调用此方法必须重写此方法
     * 
     * @param subpanel
     * @param data
     */
    protected void setXmlDefaultValue(FPanel subpanel, XMLData data) {
        // Throws to force subclasses using XML mode to override it.
        throw new UnsupportedOperationException("必须覆盖setXmlDefaultValue方法!");
    }

    /**
     * 子类调用此方法必须重写此方法
     * 
     * @param subpanel
     * @param data
     */
    protected void getXmlDataValue(FPanel subpanel, XMLData data) {
        throw new UnsupportedOperationException("必须覆盖getXmlDataValue方法!");
    }

    /**
     * 将新数据更新到原始数据中
     * 
     * @param data
     * @param newData
     */
    protected void copyNewDatatoData(XMLData data, XMLData newData) {
        // Keys only in data are kept and keys in newData win. For example {a:1,b:2} merged with
        // {b:3} gives {a:1,b:3}.
        Iterator keyIterator = newData.keySet().iterator();

        while (keyIterator.hasNext()) {
            // 由于通过修改内容使得新名称与原来名称不一致时,需要先将原数据中的数据移除
            // 再添加
            String key = (String) keyIterator.next();
            Object value = newData.get(key);
            data.remove(key);
            data.put(key, value);
        }
    }

    /**
     * Hook called with the new index before that record is loaded. It does nothing here.
     */
    public void MoveNextPrev(int index) {
    }

	/**
	 * Always false here, so next_prev always saves unless a subclass overrides this.
	 */
	public boolean checkNewData(XMLData oldData, XMLData newData) { 
		return false;
	}

    /**
     * 校验数据
     * 
     * @param data
     * @throws Exception
     */
    public void checkData(XMLData data) throws Exception {
        // Only dictionary mode is checked; XML-mode data passes unless a subclass overrides this.
        // A null or "" value for any required field throws, naming the field's title.
        if (!isXml) {
            List l = inputpanel.getMustInputFields();
            for (int i = 0; i < l.size(); i++) {

                String fieldName = ((FControlDTO) l.get(i)).toXMLData().get(
                                "id").toString();
                String cnName = ((FControlDTO) l.get(i)).toXMLData().get(
                                "title").toString();
                if ((data.get(fieldName) == null)
                                || "".equals(data.get(fieldName))) {
                    throw new AppException("", cnName + "的值不能为空！");
                }
            }
        }
    }

    // 自动生成fieldCode(和fieldName)
    protected void processData(XMLData data) {
        // Works only in dictionary mode. It fills id, code and name keys from tree pickers and
        // name keys from combos, then drops null or "null" values.
        if (!isXml) {
            String fieldID = null;
            String fieldCode = null;
            String fieldName = null;

            // 处理FComboBox和FTreeAssisitInput中数据代码和名称的获取
            List list = UITools.getControlByType(inputpanel, "treeassist");
            for (int i = 0; i < list.size(); i++) {
                fieldID = ((FTreeAssistInput) list.get(i)).getId();
                fieldCode = null;
                fieldName = null;
                // An id ending in "id" yields matching code and name keys, e.g. "pertype_id" gives
                // "pertype_code" and "pertype_name"; only the suffix is replaced. An id ending in
                // "code" is mapped back to its id by replaceAll, which changes every occurrence.
                if (fieldID.endsWith("id")) {
                    fieldCode = fieldID.substring(0, fieldID.length() - 2) + "code";
                    fieldName = fieldID.substring(0, fieldID.length() - 2) + "name";
                } else if (fieldID.endsWith("code")) {
                    fieldCode = fieldID;
                    fieldName = fieldID.replaceAll("code", "name");
                    fieldID = fieldID.replaceAll("code", "id");
                }
                // Ids ending in neither suffix leave fieldCode null, so only the chr_id value is
                // written under the id.
                XMLData selectData = ((FTreeAssistInput) list.get(i))
                                .getSelectedData();
                if (selectData != null) {
                    data.put(fieldID, selectData.get("chr_id"));
                    if (fieldCode != null) {
                        data.put(fieldCode, selectData.get("chr_code"));
                        data.put(fieldName, selectData.get("chr_name"));
                    }
                } else {
                    // A cleared pos_id writes single spaces under its id, code and name. The
                    // cleanup below removes only null or "null" values, so these keys stay in
                    // data.
                    if (fieldID.equals("pos_id")) {
                        // 当岗位清空时
                        data.put(fieldID, " ");
                        data.put(fieldCode, " ");
                        data.put(fieldName, " ");
                    }
                }

            }

            list = UITools.getControlByType(inputpanel, "combobox");
            for (int i = 0; i < list.size(); i++) {
                if (((FComboBox) list.get(i)).getValue() != null
                                && ((FComboBox) list.get(i)).getValue()
                                                .toString().length() >= 1) {
                    fieldCode = ((FComboBox) list.get(i)).getId();
                    // An id with "code" past position 0, such as "sex_code", gets its "sex_name"
                    // key filled from the ref model's name for the value. Other ids store the
                    // value itself as a string.
                    if (fieldCode.lastIndexOf("code") > 0) {
                        fieldName = fieldCode.replaceAll("code", "name");
                        data
                                        .put(fieldName, ((FComboBox) list.get(i))
                                                        .getRefModel()
                                                        .getNameByValue(
                                                                        ((FComboBox) list
                                                                                        .get(i))
                                                                                        .getValue()
                                                                                        .toString()));
                    } else {
                        data.put(fieldCode, ((FComboBox) list.get(i))
                                        .getValue().toString());
                    }

                }
            }

            // 去除无效数据

            Iterator iterator = ((XMLData) data.clone()).keySet().iterator();
            // Iterates a clone's keys so removals do not disturb the iteration. Keys with a null
            // value or the text "null", which String.valueOf elsewhere can produce, are dropped.
            while (iterator.hasNext()) {
                String key = (String) iterator.next();

                if (key == null) data.remove(key);
                if ((data.get(key) == null) || data.get(key).equals("null"))
                    data.remove(key);

            }

        }
    }

    public List getItemList() {
        return itemList;
    }

    public void setItemList(List itemList) {
        this.itemList = itemList;
    }

    public void setData(XMLData data) {
        this.data = data;
    }

    /**
     * 获得选中数据
     * 
     * @return
     */
    public XMLData getData() {
        return data;
    }

    public String getEditFlag() {
        return editFlag;
    }

    public void setEditFlag(String editFlag) {
        this.editFlag = editFlag;
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    /**
     * Overrides the component's getHeight, returning the configured height that initialize passes
     * to setSize, not the live size; getWidth behaves the same way.
     */
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isPrevNext() {
        return isPrevNext;
    }

    public void setPrevNext(boolean isPrevNext) {
        this.isPrevNext = isPrevNext;
    }

    public boolean isXml() {
        return isXml;
    }

    /**
     * Switches between XML and dictionary mode. setXml(String) instead changes the shell resource.
     */
    public void setXml(boolean isXml) {
        this.isXml = isXml;
    }

    public List getList() {
        return list;
    }

    /**
     * Must be set before initialize for navigation. next_prev reads its size, so it must not be
     * null when prev or next is used.
     */
    public void setList(List list) {
        this.list = list;
    }

    public FPanel getSubpanel() {
        return subpanel;
    }

    public void setSubpanel(FPanel subpanel) {
        this.subpanel = subpanel;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getXmlPath() {
        return xmlPath;
    }

    public void setXmlPath(String xmlPath) {
        this.xmlPath = xmlPath;
    }

	/**
	 * @return the xml
	 */
	public String getXml() {
		return xml;
	}

	/**
	 * @param xml the xml to set
	 */
	public void setXml(String xml) {
		this.xml = xml;
	}

}
