// Stand-in for the commercial report engine's worksheet (com.fr.report.WorkSheet): a report of one sheet.
package com.fr.report;

public class WorkSheet extends Report {
}
