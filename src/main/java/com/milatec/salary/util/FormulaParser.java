/*
 * Validates an arithmetic salary formula written with item names and converts it to item codes.
 * The items come from a list of Maps, each holding a display name under "field_cname" and a code
 * under "field_name". checkValid runs its checks in a fixed order: bracket counts, character
 * layout, item names, then what comes before each "(". It stops at the first check that fails, and
 * that check has already shown its own message box. getFormulaCode does no checking of its own and
 * returns unknown names unchanged.
 */
package com.milatec.salary.util;

import com.milatec.pf.control.MessageBox;
import com.milatec.pf.util.Global;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class FormulaParser {

	private String formula = null;
	/**
	 * Set only when the formula is empty, to the text shown in that message; it stays null after
	 * any other failure.
	 */
	public String msg = null;
	private int rightBracket = 0;
	private int startR = 0;
	/**
	 * Salary item Maps; validation reads "field_cname", and code conversion reads both
	 * "field_cname" and "field_name".
	 */
	private List list = null;

	public FormulaParser(String formula, List list) {
		this.formula = formula;
		this.list = list;

	}

	/**
	 * 取得左括号的个数。
	 * 
	 * @param formula
	 * @return
	 */
	private int getLeftBracket(String formula) {
		int leftBracket = 0;
		int startL = 0;
		// Counts by cutting the string after each "(" it finds, so "(a+(b))" gives 2.
		while ((startL = formula.indexOf("(")) != -1) {
			leftBracket++;
			formula = formula.substring(startL + 1, formula.length());
		}
		return leftBracket;
	}

	/**
	 * 取得右括号的个数。
	 * 
	 * @param formula
	 * @return
	 */
	private int getRightBracket(String formula) {
		int rightBracket = 0;
		int startR = 0;
		while ((startR = formula.indexOf(")")) != -1) {
			rightBracket++;
			formula = formula.substring(startR + 1, formula.length());
		}
		return rightBracket;
	}

	/**
	 * 判断公式中左右括号的个数是不是一致。
	 * 
	 * @return
	 */
	private boolean compareToLR() {
		// Only the totals are compared here; "a)+(b" passes with one of each and is caught later
		// by the depth scan in checkFormula.
		int lb = getLeftBracket(formula);
		int rb = getRightBracket(formula);
		boolean CTLR = false;
		if (lb == rb) {
			CTLR = true;
		} else if (lb > rb) {
			MessageBox.msgBox(Global.mainFrame, "左括弧的个数多于右括弧，请检查！",
					1);
			CTLR = false;
		} else {
			MessageBox.msgBox(Global.mainFrame, "左括弧的个数少于右括弧，请检查！",
					1);
			CTLR = false;
		}
		return CTLR;
	}

	/**
	 * 简单的检查公式。
	 * 
	 * @param formula
	 * @return
	 */
	private boolean checkFormula(String formula) {

		boolean isOk = true;

		String[] bracket = new String[2];
		String[] sign = new String[4];

		bracket[0] = "(";
		bracket[1] = ")";
		sign[0] = "+";
		sign[1] = "-";
		sign[2] = "*";
		sign[3] = "/";

		String vstr = "";

		// 检查第一位和最后一位
		if (formula.equals("+") || formula.equals("-") || formula.equals("*")
				|| formula.equals("/") || formula.equals(")")) {

			MessageBox.msgBox(Global.mainFrame, "没有工资项", 1);
			isOk = false;
			return isOk;
		}
		// A leading "+" or "-" is allowed as a sign, but "*", "/" or ")" cannot open a formula.
		String firstChar = formula.substring(0, 1);
		if (firstChar.equals("*") || firstChar.equals("/")
				|| firstChar.equals(")")) {

			MessageBox.msgBox(Global.mainFrame, "〖" + firstChar + "〗　前没有工资项",
					1);
			isOk = false;
			return isOk;
		}
		String lastChar = formula.substring(formula.length() - 1, formula
				.length());
		if (lastChar.equals("+") || lastChar.equals("-") || lastChar.equals("*")
				|| lastChar.equals("/") || lastChar.equals("(")) {

			MessageBox.msgBox(Global.mainFrame, "〖" + lastChar + "〗　后没有工资项",
					1);
			isOk = false;
			return isOk;
		}

		// 检查不合法字符
		for (int i = 0; i < bracket.length; i++) {
			for (int j = 0; j < sign.length; j++) {
				if (i == 0) {
					vstr = bracket[i] + sign[j];
				} else {
					vstr = sign[j] + bracket[i];
				}
				if (formula.indexOf(vstr) >= 0) {
					MessageBox.msgBox(Global.mainFrame, "公式中存在非法字符 : "
							+ vstr + "!", 1);
					isOk = false;
					return isOk;
				}
			}
		}

		// 检查不合法字符
		for (int i = 0; i < sign.length; i++) {
			for (int j = 0; j < sign.length; j++) {
				vstr = sign[i] + sign[j];
				if (formula.indexOf(vstr) >= 0) {
					MessageBox.msgBox(Global.mainFrame, "公式中存在非法字符 : "
							+ vstr + "!", 1);
					isOk = false;
					return isOk;
				}
			}
		}

		// 检查不合法字符
		if (formula.indexOf("()") >= 0) {
			MessageBox.msgBox(Global.mainFrame, "公式中存在非法字符()!",
					1);
			isOk = false;
			return isOk;
		}

		// 检查不合法字符
		if (formula.indexOf(")(") >= 0) {
			MessageBox.msgBox(Global.mainFrame, "公式中存在非法字符)(!",
					1);
			isOk = false;
			return isOk;
		}

		// 检查不合法字符
		int depth = 0;
		for (int i = 0; i < formula.length() && depth >= 0; i++) {
			if (formula.charAt(i) == '(') {
				depth++;
			} else if (formula.charAt(i) == ')') {
				depth--;
			}
		}
		if (depth < 0) {
			MessageBox.msgBox(Global.mainFrame, "）前边没有（!", 1);
			isOk = false;
			return isOk;
		}

		return isOk;
	}

	/**
	 * 检查名称即判断工资项是否正确。
	 * 
	 * @param formula
	 * @return
	 */
	private boolean checkSalItem(String formula) {

		String replacedFormula = replaceSign(formula);
		boolean right = false;
		// After replaceSign the operators and brackets are spaces, so the tokens are just the
		// items and numbers; a formula like "( )" yields no token and returns false without a
		// message.
		StringTokenizer st = new StringTokenizer(replacedFormula, " ");

		while (st.hasMoreTokens()) {
			String curCode = st.nextToken();
			// 循环计算工资项和数字。
			// 1.判断是不是数字。
			try {
				// 能解析则是数字
				Double.parseDouble(curCode);
				right = true;
			} catch (Exception e) {
				// 有异常，则判断不是数字
				right = false;
			}
			// 不是数字则在工资项中寻找。
			if (right == false) {
				// 判定是否存在于转换后的列表中
				for (int i = 0; i < list.size(); i++) {
					Map pam = (Map) list.get(i);
					String name = pam.get("field_cname").toString();
					if (name.equals(curCode)) {
						right = true;
					}
				}
			}
			// 如果两个条件都不满足，则判定所选的工资项不正确
			if (right == false) {
				MessageBox.msgBox(Global.mainFrame, "〖" + curCode
						+ "〗　不是正确的工资项或　〖" + curCode
						+ "〗　中没有运算符 或　〖" + curCode + "〗　不是有效数字！",
						1);
				// Only the first bad token is reported.
				break;
			}
		}
		return right;
	}

	/**
	 * 把运行符号用空格替代。
	 * 
	 * @param formula
	 * @return
	 */
	private String replaceSign(String formula) {
		String replacedFormula = formula;
		replacedFormula = replacedFormula.replaceAll("\\+", " ");
		replacedFormula = replacedFormula.replaceAll("-", " ");
		replacedFormula = replacedFormula.replaceAll("\\*", " ");
		replacedFormula = replacedFormula.replaceAll("/", " ");
		replacedFormula = replacedFormula.replaceAll("\\(", " ");
		replacedFormula = replacedFormula.replaceAll("\\)", " ");
		return replacedFormula;
	}

	private boolean beforeLeftBracket() {
		int index = 0;
		boolean ok = true;
		String formulaMapping = formula;
		String str = null;
		index = formulaMapping.indexOf("(");
		// Each "(" must follow an operator or another "(", so "2*(a+b)" passes while "a(b)" fails
		// on "a(".
		while (index >= 0) {
			// At relative index 0 the "(" is at the start or right after the "(" cut off before.
			str = index > 0 ? formulaMapping.substring(index - 1, index + 1) : "((";
			// 判断是否在“（”前面是“运算符”或者“（”
			if (!str.equals("+(") && !str.equals("-(") && !str.equals("*(")
					&& !str.equals("/(") && !str.equals("((")) {
				ok = false;
				break;
			} else {
				ok = true;
				formulaMapping = formulaMapping.substring(index + 1,
						formulaMapping.length());
				index = formulaMapping.indexOf("(");
			}

		}

		if (!ok) {
			MessageBox.msgBox(Global.mainFrame, " ( 前没有运算符！",
					1);
		}

		return ok;
	}

	/**
	 * 返回工资公式的code值
	 * 
	 * @return code
	 */
	public String getFormulaCode() {

		String formulaCode = formula;

		// Splits the formula into tokens: each operator or bracket is its own token, and the
		// characters between them build up one name.
		char[] char_array = formulaCode.toCharArray();

		List formula_list = new ArrayList();
		String formula_name = "";
		for (int i = 0; i < char_array.length; i++) {
			if (('-' == char_array[i]) || ('+' == char_array[i])
					|| ('*' == char_array[i]) || ('/' == char_array[i])
					|| ('(' == char_array[i]) || (')' == char_array[i])) {

				if (formula_name.length() > 0) {
					formula_list.add(formula_name);
					formula_name = "";
				}
				formula_list.add("" + char_array[i]);
			} else {
				formula_name = formula_name + char_array[i];
				// The final name has no operator after it, so it is added when the last character
				// is reached.
				if (i == char_array.length - 1) {
					formula_list.add(formula_name);
				}
			}
		}

		Object[] name_array = formula_list.toArray();

		String returnFormula = "";

		// 遍历所有名称替换
		for (int i = 0; i < list.size(); i++) {
			Map pam = (Map) this.list.get(i);
			String code = pam.get("field_name").toString();
			String name = pam.get("field_cname").toString();

			// 遍历刚才转换的数组，替换名称
			for (int k = 0; k < name_array.length; k++) {
				String array_name = (String) name_array[k];
				// 匹配上
				if (name.equals(array_name)) {
					// Later entries compare against the already replaced token, so the first entry
					// whose name matches decides the code, unless a later name equals that code.
					name_array[k] = code;
				}
			}
		}

		for (int i = 0; i < name_array.length; i++) {
			returnFormula = returnFormula + name_array[i];
		}

		return returnFormula;
	}

	/**
	 * Description 检查语法是否正确。
	 * 
	 * @return true:正确. false:不正确
	 */
	public boolean checkValid() {
		// A null or blank formula is stopped here because the later checks call substring and
		// charAt on it.
		if ((this.formula == null) || (this.formula.trim().length() <= 0)
				|| ("".equals(this.formula))) {
			msg = "公式内容不能为空!";
			MessageBox.msgBox(Global.mainFrame, msg, 0);
			return false;
		}
		// The && chain short-circuits, so each check runs only after the earlier ones pass, and at
		// most one message box appears.
		return (compareToLR() == true) && (checkFormula(formula) == true)
				&& (checkSalItem(formula) == true) && (beforeLeftBracket());
	}
}
