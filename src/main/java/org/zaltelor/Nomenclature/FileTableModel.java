package org.zaltelor.Nomenclature;

import java.awt.Dimension;
import java.io.File;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.table.AbstractTableModel;

/**
 * Table model that pairs a list of files with a separately edited list of titles, row by row; the
 * two lists may differ in length and may hold null gaps.
 */
public class FileTableModel extends AbstractTableModel {
	private Vector<File> files;
	private Vector<String> titles;
	private NomenclatureWindow parent;

	
	public FileTableModel(NomenclatureWindow parent) {
		super();
		this.files = new Vector<File>();
		this.titles = new Vector<String>();
		this.parent = parent;
	}
	
	public int getRowCount() {
		int fileCount = this.files.size();
		int titleCount = this.titles.size();
		
		// Rows run to the longer of the two lists so an unmatched file or title still shows; the
		// missing side reads as an empty string.
		return fileCount > titleCount ? fileCount : titleCount;
	}
	
	public int getColumnCount() {
		return 3;
	}
	
	public Object getValueAt(int row, int col) {
		switch(col) {
		case 0:
			return (row < this.files.size() && this.files.get(row) != null) ? this.files.get(row).getName() : "";
		case 1:  return (row < this.titles.size() && this.titles.get(row) != null) ? this.titles.get(row) : "";
		// The new name is built from the displayed cells, so a row with no file gives an empty new
		// name.
		case 2:  return this.getNewName((String) this.getValueAt(row, 0),  (String) this.getValueAt(row, 1), row);
		default: return "";
		}
	}
	
	/**
	 * Returns empty for an empty old name.
	 */
	public String getNewName(String oldName, String title, int num) {
		String ret;
		
		if(oldName == null || oldName.equals("")) return "";
		int first = this.parent.getFirstNum();

		String pad = "";
		
		if(this.parent.getPadZeros()) {
			// log base 10
			double logTen = Math.log(10.0);
			// pad up to the number of digits of the last row's number
			int zeros = (int) (Math.log(this.getRowCount() - 1 + first) / logTen) - (int) (Math.log(num + first) / logTen);
			for(int n = 0; n < zeros; n++) {
				pad += "0";
			}
		}
		
		// The format is used as a regex pattern, and the padded number holds only digits, so it
		// needs no quoting.
		ret = this.parent.getFormat().replaceAll("<num>", pad + Integer.toString(num + first));
		// Titles are quoted because "$" or "\" in a title would otherwise be read as group
		// references.
		ret = ret.replaceAll("<title>", Matcher.quoteReplacement(title));
		
		return ret;
		
	}
	
	public void addFiles(Vector<File> added) {
		// Files already listed are removed first so re-adding one moves it rather than duplicating
		// it.
		for(Object obj: added) {
			if(this.files.contains(obj)) this.files.remove(obj);
		}
		
		// With exactly one row selected the new files go in at that row, or at the list end when the
		// removals above or a title-only row put that row past it.
		if(this.parent.getTable().getSelectedRowCount() == 1) {
			this.files.addAll(Math.min(this.parent.getTable().getSelectedRow(), this.files.size()), added);
		}
		else {
			this.files.addAll(added);
		}
	}
	
	public String getColumnName(int col) {
		switch(col) {
		case 0: return "Old Filename";
		case 1: return "Title";
		case 2: return "New Filename";
		default: return "";
		}
	}
	
	public boolean isCellEditable(int row, int col) {
		if(col == 1) return true;
		else return false;
	}
	
	public void setValueAt(Object val, int row, int col) {
		// Only the title column is editable; other columns fall through to the base class.
		if(col != 1) {
			super.setValueAt(val, row, col);
		}
		else {
			// Cause the vector not filled out enough
			// since we may do random access on only one element
			if(row >= this.titles.size()) this.titles.setSize(row + 1);
			
			this.titles.setElementAt((String) val, row);
			
			this.parent.refreshTable();
		}
	}
	
	public void delFiles() {		
		int[] rows = this.parent.getTable().getSelectedRows();
		Vector<File> coll = new Vector<File>();
		
		for(int row: rows) {
			if(row < this.files.size()) coll.add(this.files.get(row));
		}
		
		// removeAll drops every equal element, not only the selected positions, so files shift up
		// and titles stay put.
		this.files.removeAll(coll);
	}
	
	public void delTitles() {
		int[] rows = this.parent.getTable().getSelectedRows();
		
		// Titles are removed by position, from the last selected row up, so equal titles and null
		// gaps elsewhere stay.
		for(int n = rows.length - 1; n >= 0; n--) {
			if(rows[n] < this.titles.size()) this.titles.remove(rows[n]);
		}
	}
	
	/**
	 * Renames each file in its own directory to the column-2 name and logs each outcome in a new
	 * window; existing targets are never overwritten.
	 */
	public void renameFiles () {
		JFrame reportWindow = new JFrame("Renaming files");
		JTextArea text = new JTextArea();
		text.setEditable(false);
		reportWindow.getContentPane().setPreferredSize(new Dimension(640, 480));
		reportWindow.getContentPane().add(new JScrollPane(text));
		reportWindow.pack();
		reportWindow.setVisible(true);
		
		
		for(int n = 0; n != this.files.size(); n++) {
			File file = this.files.get(n);
			// Null slots and empty names are skipped, keeping row numbering intact.
			if(file != null && !file.getName().equals("")) {
				File newFile = new File(file.getParentFile() + System.getProperty("file.separator") + this.getValueAt(n, 2));
				
				text.append("Renaming " + file.getName() + " to " + newFile.getName() + ":\n");
				
				text.append("\t");
				
				if(newFile.exists()) {
					text.append("File already exists, not overwritten\n");
				}
				else if (file.renameTo(newFile)) {
					// The row keeps the renamed file, so the table shows its new name.
					this.files.set(n, newFile);
					text.append("Success\n");
				}
				else {
					text.append("Failure\n");
				}
				
			}
		}
		
		this.parent.refreshTable();
		this.parent.refreshTree();
	}
}
