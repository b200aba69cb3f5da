/*
 * Drives real windows through their Swing components and key and mouse events to check what main
 * opens, how files enter and leave the table, how new names are built and what renaming does on
 * disk. Each test makes files in a temporary folder, points a fresh window's tree at it and reads
 * the table's columns back: file, title, new name. Components are found by type in depth-first
 * order, so an index such as get(1) relies on layout order.
 */
package org.zaltelor.Nomenclature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class NomenclatureTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	/**
	 * Disposed frames are no longer visible, so frame(), which checks visibility, skips windows
	 * left by earlier tests.
	 */
	@After
	public void closeWindows() {
		for(Frame frame: Frame.getFrames()) frame.dispose();
	}
	
	@Test
	public void mainOpensTheWindow() {
		Nomenclature.main(new String[0]);
		JFrame frame = this.frame("Nomenclature");
		
		assertEquals(1, this.find(frame, JTree.class).size());
		assertEquals(1, this.find(frame, JTable.class).size());
		// The format field is the first text field found, so get(0) reads its starting text.
		assertEquals("Series title - 1x<num> - <title>.avi", this.find(frame, JTextField.class).get(0).getText());
		assertEquals(1, this.find(frame, JCheckBox.class).size());
		assertTrue(this.find(frame, JButton.class).stream().anyMatch(button -> button.getText().equals("Rename!")));
	}
	
	@Test
	public void enterAndDoubleClickAddFilesAtTheSelectedRow() throws Exception {
		this.folder.newFile("a.avi");
		this.folder.newFile("b.avi");
		this.folder.newFile("c.avi");
		this.folder.newFolder("dir");
		NomenclatureWindow window = this.window();
		
		// dir is a folder, so of the three selected entries only the two files reach the table.
		this.add(window, "a.avi", "dir", "c.avi");
		assertEquals(Arrays.asList("a.avi", "c.avi"), this.column(window, 0));
		
		// A double-click on a file in the tree adds it at the one selected table row.
		window.table.setRowSelectionInterval(0, 0);
		TreePath b = this.path("b.avi");
		window.filesystem.setSelectionPath(b);
		Rectangle bounds = window.filesystem.getPathBounds(b);
		// A click count of 2 at a point just inside b.avi's row bounds makes this press a
		// double-click.
		window.filesystem.dispatchEvent(new MouseEvent(window.filesystem, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, bounds.x + 1, bounds.y + 1, 2, false, MouseEvent.BUTTON1));
		assertEquals(Arrays.asList("b.avi", "a.avi", "c.avi"), this.column(window, 0));
		
		// Files added again move; once they are taken out the selected row is past the end, so
		// they go at the end.
		window.table.setRowSelectionInterval(2, 2);
		// Trace: [b, a, c] less c.avi and a.avi is [b]; row 2 lies past that one row, giving [b,
		// c, a] in the order named.
		this.add(window, "c.avi", "a.avi");
		assertEquals(Arrays.asList("b.avi", "c.avi", "a.avi"), this.column(window, 0));
	}
	
	@Test
	public void newNamesFollowFormatFirstNumberAndPadding() throws Exception {
		this.folder.newFile("a.avi");
		this.folder.newFile("b.avi");
		NomenclatureWindow window = this.window();
		this.add(window, "a.avi", "b.avi");
		
		// The $ and backslash must come through unchanged in the new name, as the expected value
		// shows.
		window.table.setValueAt("Pilot $1 \\o/", 0, 1);
		// A title in row 9 makes ten rows, the last of them with no file.
		window.table.setValueAt("Late", 9, 1);
		window.format.setText("Show <num> - <title>.mkv");
		// The first-number field comes after the format field.
		this.find(window, JTextField.class).get(1).setText("5");
		
		// With the checkbox as it starts, numbers from 5 are two digits here; row 1 has no title,
		// leaving an empty slot before .mkv.
		assertEquals("Show 05 - Pilot $1 \\o/.mkv", window.table.getValueAt(0, 2));
		assertEquals("Show 06 - .mkv", window.table.getValueAt(1, 2));
		assertEquals("", window.table.getValueAt(9, 2));
		
		// Clicking the one checkbox drops the leading zero.
		this.find(window, JCheckBox.class).get(0).doClick();
		assertEquals("Show 5 - Pilot $1 \\o/.mkv", window.table.getValueAt(0, 2));
		
		// An emptied first-number field counts as 0.
		this.find(window, JTextField.class).get(1).setText("");
		assertEquals("Show 0 - Pilot $1 \\o/.mkv", window.table.getValueAt(0, 2));
	}
	
	@Test
	public void deleteRemovesFilesAndBackspaceRemovesTitles() throws Exception {
		this.folder.newFile("a.avi");
		this.folder.newFile("b.avi");
		this.folder.newFile("c.avi");
		NomenclatureWindow window = this.window();
		this.add(window, "a.avi", "b.avi", "c.avi");
		window.table.setValueAt("Same", 0, 1);
		window.table.setValueAt("Other", 1, 1);
		window.table.setValueAt("Same", 2, 1);
		
		window.table.setRowSelectionInterval(0, 1);
		window.table.setColumnSelectionInterval(0, 0);
		// Delete on the file column of rows 0 and 1 removes a.avi and b.avi; c.avi moves up while
		// titles stay, leaving two rows with no file.
		this.press(window.table, KeyEvent.VK_DELETE);
		assertEquals(Arrays.asList("c.avi", "", ""), this.column(window, 0));
		assertEquals(Arrays.asList("Same", "Other", "Same"), this.column(window, 1));
		
		// Only the selected titles go, not an equal one in another row.
		window.table.setColumnSelectionInterval(1, 1);
		// Rows 0 and 1 stay selected, so Backspace removes Same and Other there; the later Same
		// moves up and only one row is left.
		this.press(window.table, KeyEvent.VK_BACK_SPACE);
		assertEquals(Arrays.asList("Same"), this.column(window, 1));
	}
	
	@Test
	public void renameRenamesInPlaceReportsAndRebuildsTheTree() throws Exception {
		File root = this.folder.getRoot();
		this.folder.newFile("a.avi");
		this.folder.newFile("b.avi");
		// The text lets the check below prove that b.avi's rename did not overwrite this file.
		Files.writeString(this.folder.newFile("2.avi").toPath(), "kept");
		NomenclatureWindow window = this.window();
		this.add(window, "a.avi", "b.avi");
		window.format.setText("<num>.avi");
		
		// Format <num>.avi maps a.avi to 1.avi and b.avi to 2.avi, and the second name is already
		// taken.
		window.rename.doClick();
		
		assertTrue(new File(root, "1.avi").exists());
		assertFalse(new File(root, "a.avi").exists());
		assertTrue(new File(root, "b.avi").exists());
		assertEquals("kept", Files.readString(new File(root, "2.avi").toPath()));
		// The report opens in its own frame, one entry per file with its outcome on a tab-indented
		// line.
		JTextArea report = this.find(this.frame("Renaming files"), JTextArea.class).get(0);
		assertEquals("Renaming a.avi to 1.avi:\n\tSuccess\nRenaming b.avi to 2.avi:\n\tFile already exists, not overwritten\n", report.getText());
		
		// The model is fetched after renaming and already lists 1.avi, not a.avi, so it is not the
		// listing cached before.
		TreeModel tree = window.filesystem.getModel();
		assertTrue(tree.getIndexOfChild(root, new File(root, "1.avi")) >= 0);
		assertEquals(-1, tree.getIndexOfChild(root, new File(root, "a.avi")));
	}
	
	// A window shown as the program shows it (key events reach only showing components), with its
	// tree on the temporary folder.
	private NomenclatureWindow window() {
		NomenclatureWindow window = new NomenclatureWindow();
		window.filesystem.setModel(new FileTreeModel(this.folder.getRoot()));
		window.setVisible(true);
		return window;
	}
	
	private TreePath path(String name) {
		// File equality is by path, so a new File for the same name matches the model's node.
		return new TreePath(new Object[] {this.folder.getRoot(), new File(this.folder.getRoot(), name)});
	}
	
	// Selects the named entries in the tree and presses Enter there.
	private void add(NomenclatureWindow window, String... names) {
		TreePath[] paths = new TreePath[names.length];
		for(int n = 0; n < names.length; n++) {
			paths[n] = this.path(names[n]);
		}
		window.filesystem.setSelectionPaths(paths);
		this.press(window.filesystem, KeyEvent.VK_ENTER);
	}
	
	private void press(JComponent component, int key) {
		// Only a key press is sent, with no modifiers and no typed character.
		component.dispatchEvent(new KeyEvent(component, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED));
	}
	
	private List<Object> column(NomenclatureWindow window, int col) {
		List<Object> cells = new ArrayList<Object>();
		for(int row = 0; row < window.table.getRowCount(); row++) {
			cells.add(window.table.getValueAt(row, col));
		}
		return cells;
	}
	
	// The last shown frame with this title.
	private JFrame frame(String title) {
		JFrame found = null;
		for(Frame frame: Frame.getFrames()) {
			if(frame.isVisible() && frame.getTitle().equals(title)) found = (JFrame) frame;
		}
		return found;
	}
	
	private <T> List<T> find(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for(Component component: container.getComponents()) {
			if(type.isInstance(component)) found.add(type.cast(component));
			// Every container is searched after its own check, including one that matched, giving
			// depth-first order.
			if(component instanceof Container) found.addAll(this.find((Container) component, type));
		}
		return found;
	}
}
