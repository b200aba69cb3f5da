/*
 * Builds the main frame with a file tree on the left, the rename table on the right and an options
 * panel below. Double-clicking or pressing Enter in the tree adds the selected leaf files to the
 * table model. The model calls back into this window for the format, first number and padding flag
 * each time it computes a new name. Any edit, toggle or key press therefore repaints the table, so
 * the New Filename column follows the current settings. The Rename button hands the work to the
 * model and then reloads the tree.
 */
package org.zaltelor.Nomenclature;

import info.clearthought.layout.TableLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.TreePath;

public class NomenclatureWindow extends JFrame implements ActionListener, DocumentListener, KeyListener {
	JTable table;
	JTextField format;
	JButton rename;
	JTree filesystem;
	
	private FileTableModel model;
	private JCheckBox padZeros;
	private JTextField firstNum;
	
	NomenclatureWindow() {
		super("Nomenclature");
		
		// The split pane takes all height above the bottom panel.
		double[][] sizes = {{TableLayout.FILL}, {TableLayout.FILL, TableLayout.PREFERRED}};
		
		this.getContentPane().setLayout(new TableLayout(sizes));
		
		// The bottom panel is built before the model and table, so the format, first-number and
		// padding fields already exist when the table first asks the model for new names.
		JPanel bottomPanel = this.makeBottomPanel();
		
		this.model = new FileTableModel(this);
		this.table = new JTable(this.model);
		this.table.setShowGrid(true);
		this.table.setGridColor(Color.GRAY);
		this.table.addKeyListener(this);
		
		// The tree starts at the filesystem root, and refreshTree rebuilds it from the same root.
		this.filesystem = new JTree(new FileTreeModel(new File("/")));
		MouseListener mouseListener = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// A double press adds whatever the tree currently has selected.
				if(e.getClickCount() == 2) {
					NomenclatureWindow.this.addFiles();
			    }
			}
		};
		this.filesystem.addMouseListener(mouseListener);
		this.filesystem.addKeyListener(this);
		
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(this.filesystem), new JScrollPane(this.table));
		
		this.getContentPane().add(split, "0, 0");
		this.getContentPane().add(bottomPanel, "0, 1");
		
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setPreferredSize(new Dimension(800, 600));
		
		this.pack();	
	}
	
	protected void addFiles() {
		TreePath[] paths = filesystem.getSelectionPaths();
		Vector<File> files = new Vector<File>();
	
		// nothing selected in the tree
		if(paths == null) return;
	
		for(TreePath path: paths) {
			File file = (File) path.getLastPathComponent();
			// Nodes the tree model does not treat as leaves, such as folders, are skipped. For
			// example, a folder plus two files selected adds two rows.
			if(this.filesystem.getModel().isLeaf(file)) {
				files.add(file);
			}
		}
		
		// The model inserts the files at the single selected table row, or appends them.
		this.model.addFiles(files);
		this.refreshTable();
	}
	
	private JPanel makeBottomPanel() {
		JPanel bottomPanel = new JPanel();
		
		// One label column and two filling columns, with four rows: format, first number, padding
		// option and button.
		double[][] sizes = {{TableLayout.PREFERRED, TableLayout.FILL, TableLayout.FILL}, {TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED, TableLayout.PREFERRED}};
		bottomPanel.setLayout(new TableLayout(sizes));
		
		// The model replaces the num and title placeholders in this text for every row.
		this.format = new JTextField("Series title - 1x<num> - <title>.avi");
		this.format.getDocument().addDocumentListener(this);
		bottomPanel.add(new JLabel("New filename format: "), "0, 0, r, c");
		bottomPanel.add(this.format, "1, 0, 2, 0");
		
		this.firstNum = new JTextField("1");
		this.firstNum.getDocument().addDocumentListener(this);
		bottomPanel.add(new JLabel("First number: "), "0, 1, r, c");
		bottomPanel.add(this.firstNum, "1, 1, 2, 1");
		
		this.padZeros = new JCheckBox();
		this.padZeros.setSelected(true);
		// The checkbox shares actionPerformed with the Rename button and only needs its trailing
		// refresh, which re-pads the shown numbers.
		this.padZeros.addActionListener(this);
		bottomPanel.add(new JLabel("Pad with zeros: "), "0, 2, r, c");
		bottomPanel.add(this.padZeros, "1, 2");
		
		this.rename = new JButton("Rename!");
		this.rename.addActionListener(this);
		bottomPanel.add(this.rename, "0, 3, 2, 3");
		
		return bottomPanel;
	}
	
	public void actionPerformed(ActionEvent event) {
		if(event.getSource() == this.rename) {
			this.model.renameFiles();
		}
		
		// The table repaints for both sources: after renaming it shows the new names, and after a
		// toggle it shows the new padding.
		this.refreshTable();
	}

	public String getFormat() {
		return this.format.getText();
	}
	
	public int getFirstNum() {
		// Called for every new-name cell on each repaint; text that is not a number, such as an
		// emptied field while typing, counts as 0.
		try {
			return Integer.parseInt(this.firstNum.getText());
		}
		catch(NumberFormatException e) {
			return 0;
		}
	}
	
	public boolean getPadZeros() {
		return this.padZeros.isSelected();
	}
	
	public void refreshTable() {
		this.table.revalidate();
		this.table.repaint();
	}
	
	public void refreshTree() {
		// A fresh tree model lets files renamed on disk show under their new names.
		this.filesystem.setModel(new FileTreeModel(new File("/")));
		this.filesystem.revalidate();
		this.filesystem.repaint();
	}
	
	/**
	 * Every keystroke in the format or first-number field triggers a repaint.
	 */
	public void insertUpdate(DocumentEvent event) {
		this.refreshTable();
	}
	
	public void removeUpdate(DocumentEvent event) {
		this.refreshTable();
	}
	
	public void changedUpdate(DocumentEvent event) {
		this.refreshTable();
	}
	
	public JTable getTable() {
		return table;
	}

	public void keyTyped(KeyEvent event) {}
	
	public void keyPressed(KeyEvent event) {
		// Enter adds the tree's selection when pressed in the tree, or in the table while the
		// old-filename column is selected.
		if(event.getKeyCode() == KeyEvent.VK_ENTER && (event.getSource() == this.filesystem || this.table.getSelectedColumn() == 0)) {
			this.addFiles();
		}
		else if(event.getSource() == this.table && (event.getKeyCode() == KeyEvent.VK_DELETE || event.getKeyCode() == KeyEvent.VK_BACK_SPACE)) {
			// In the old-filename column Delete or Backspace removes the selected files; in the
			// title column it removes titles only when more than one row is selected.
			if(this.table.getSelectedColumn() == 0) this.model.delFiles();
			else if(this.table.getSelectedColumn() == 1 && this.table.getSelectedRowCount() > 1 ) this.model.delTitles();
		}
		this.refreshTable();		
	}
	public void keyReleased(KeyEvent event) {}
}
