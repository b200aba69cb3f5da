/*
 * Checks on a temporary folder that the tree model lists only a directory's direct entries, sorted
 * by name, and that a plain file is a leaf with no children.
 */
package org.zaltelor.Nomenclature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileTreeModelTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	@Test
	public void listsEntriesInNameOrderWithFilesAsLeaves() throws Exception {
		// Made in reverse name order, so a.avi at index 0 shows the listing is sorted.
		File b = this.folder.newFile("b.avi");
		File a = this.folder.newFile("a.avi");
		File sub = this.folder.newFolder("sub");
		File c = new File(sub, "c.avi");
		c.createNewFile();
		FileTreeModel model = new FileTreeModel(this.folder.getRoot());
		
		assertEquals(this.folder.getRoot(), model.getRoot());
		assertEquals(3, model.getChildCount(this.folder.getRoot()));
		assertEquals(a, model.getChild(this.folder.getRoot(), 0));
		assertEquals(b, model.getChild(this.folder.getRoot(), 1));
		// By name, sub sorts after both .avi files, at index 2; c.avi sits a level down, so the
		// root gives -1.
		assertEquals(2, model.getIndexOfChild(this.folder.getRoot(), sub));
		assertEquals(-1, model.getIndexOfChild(this.folder.getRoot(), c));
		assertFalse(model.isLeaf(sub));
		assertEquals(c, model.getChild(sub, 0));
		assertTrue(model.isLeaf(a));
		assertEquals(0, model.getChildCount(a));
	}
}
