package org.zaltelor.Nomenclature;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Read-only tree of the file system below a root; every node is a File. A directory is listed
 * once, in name order, and keeps that listing while the model lives, so the window replaces the
 * model to show what is on disk now.
 */
public class FileTreeModel implements TreeModel {
	private File root;
	/**
	 * Each directory's sorted listing is kept here for the life of the model, so a later change on
	 * disk does not show until the model is replaced.
	 */
	private HashMap<File, File[]> listings;
	private Vector<TreeModelListener> listeners;
	
	public FileTreeModel(File root) {
		this.root = root;
		this.listings = new HashMap<File, File[]>();
		this.listeners = new Vector<TreeModelListener>();
	}
	
	public Object getRoot() {
		return this.root;
	}
	
	public Object getChild(Object parent, int index) {
		// An index outside the listing throws rather than returning null.
		return this.list((File) parent)[index];
	}
	
	public int getChildCount(Object parent) {
		return this.list((File) parent).length;
	}
	
	public boolean isLeaf(Object node) {
		// A path that no longer exists is not a directory, so it counts as a leaf.
		return !((File) node).isDirectory();
	}
	
	public int getIndexOfChild(Object parent, Object child) {
		if(parent == null || child == null) return -1;
		// Matching uses File.equals on the path, so a file from another directory gives -1.
		return Arrays.asList(this.list((File) parent)).indexOf(child);
	}
	
	// The tree is not editable, so no node ever changes its value.
	public void valueForPathChanged(TreePath path, Object newValue) {}
	
	public void addTreeModelListener(TreeModelListener listener) {
		this.listeners.add(listener);
	}
	
	public void removeTreeModelListener(TreeModelListener listener) {
		this.listeners.remove(listener);
	}
	
	private File[] list(File dir) {
		File[] children = this.listings.get(dir);
		
		if(children == null) {
			children = dir.listFiles();
			// A file, or a directory that cannot be read, has no children.
			if(children == null) children = new File[0];
			// Files compare by path name, which is case-sensitive on some systems and not on
			// others.
			Arrays.sort(children);
			// The same array is handed back on every call, so indices stay stable between
			// getChildCount, getChild and getIndexOfChild.
			this.listings.put(dir, children);
		}
		
		return children;
	}
}
