/*
 * Checks the reorder list's model: moving a set of rows to a target row, with the index it
 * returns, and text dropped through the list's drop target, which becomes one new item per word at
 * the drop row. The Vector passed to the constructor is the one asserted, so edits show in it
 * directly.
 */
package org.zaltelor.Nomenclature;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class ReorderListTest {
	@Test
	public void movesItemsAndInsertsDroppedWords() {
		Vector<String> items = new Vector<String>(Arrays.asList("a", "b", "c", "d"));
		ReorderList list = new ReorderList(items);
		
		((ReorderList.DnDListModel) list.getModel()).itemsMoved(1, new int[] {2, 3});
		assertEquals(Arrays.asList("a", "c", "d", "b"), items);
		// Moved down onto the last row, the items go in before it.
		assertEquals(1, ((ReorderList.DnDListModel) list.getModel()).itemsMoved(3, new int[] {0, 1}));
		assertEquals(Arrays.asList("d", "a", "c", "b"), items);
		
		// The drop comes through the list's registered drop target, onto the first row.
		list.getDropTarget().drop(new DropTargetDropEvent(list.getDropTarget().getDropTargetContext(), new Point(0, 0), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY_OR_MOVE) {
			public Transferable getTransferable() {
				return new StringSelection("x y\nz");
			}
		});
		// The three words take the first row, ahead of d.
		assertEquals(Arrays.asList("x", "y", "z", "d", "a", "c", "b"), items);
		assertEquals(7, list.getModel().getSize());
	}
}
