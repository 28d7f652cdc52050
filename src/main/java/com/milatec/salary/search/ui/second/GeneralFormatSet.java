package com.milatec.salary.search.ui.second;

import com.milatec.salary.util.ServiceFactory;

import java.util.List;

import javax.swing.JFrame;

/**
 * The format dialog of the general search: its columns come from the enterprise (item_flag 2),
 * person (3) and salary (4) items, each once (a unit item is not taken again as a person item, nor a
 * person item as a salary item), a column can be marked as a group column, and sorting is only
 * on (1) or off (0).
 */
public class GeneralFormatSet extends SalaryFormatSet {

	private static final long serialVersionUID = 1L;

	private static final String ITEM_SQL = "select field_name as field_code, max(field_cname) as field_name, '2' as item_flag"
			+ " from sal_enitem_select group by field_name"
			+ " union all select p.field_name, max(p.field_cname), '3' from sal_peritem_select p"
			+ " where not exists (select 1 from sal_enitem_select x where x.field_name = p.field_name) group by p.field_name"
			+ " union all select t.field_name, max(t.field_cname), '4' from sal_salitem_select t"
			+ " where not exists (select 1 from sal_peritem_select x where x.field_name = t.field_name)"
			+ " and not exists (select 1 from sal_enitem_select y where y.field_name = t.field_name)"
			+ " group by t.field_name";

	public GeneralFormatSet(JFrame owner, String enCode) {
		super(owner, null, enCode);
	}

	protected List loadItems() {
		return ServiceFactory.getPersonManageService().findBysql(ITEM_SQL);
	}

	protected boolean isGroupable() {
		return true;
	}

	protected String[] getSortChoices() {
		return new String[] { "0", "1" };
	}
}
