package org.zaltelor.Nomenclature;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.JList;

/*
 * A JList whose items can be reordered by drag and drop, and which
 * accepts dropped text as new items.
 */

public class ReorderList extends JList implements DragSourceListener, DragGestureListener, DropTargetListener {

  /**
   * The list acts as both drag source and drop target for itself.
   */
  private DragSource dragSource;
  private DropTarget dropTarget;

  /**
   * Indices captured at drag start; drop uses them to move items when the drag came from this
   * list.
   */
  private int[] selectedIndicies;
  private boolean dragging;
  /**
   * Row under the cursor during a drag, or -1 when none.
   */
  private int overIndex;

  public ReorderList(Vector<String> items) {
    this.setModel(new DnDListModel(items));

    dragSource = new DragSource();
    dragSource.createDefaultDragGestureRecognizer(this,DnDConstants.ACTION_MOVE,this);

    dropTarget = new DropTarget(this,this);
  }
  //*********************************************************************************************
  //Drag Source Methods************************************************************************
  //*******************************************************************************************
  // Called as the cursor's hotspot enters a drop site.
  public void dragEnter(DragSourceDragEvent dsde) {}

  // Called while a drag operation is ongoing while the cursor's hotspot remains on a drop site.
  public void dragOver(DragSourceDragEvent dsde) {}

  // Called if the user has modified the current drop gesture.
  public void dropActionChanged(DragSourceDragEvent dsde) {}

  // Called as the cursor's hotspot exits a drop site.
  public void dragExit(DragSourceEvent dse) {
    overIndex = -1;
  }

  // Called when the drag operation has ended.
  public void dragDropEnd(DragSourceDropEvent dsde) {
    // Cleared at the end of every drag so a later external drop inserts text instead of moving.
    dragging = false;
  }
  //*********************************************************************************************
  //Drag Gesture Recognizer Methods*************************************************************
  //*******************************************************************************************
  // Called when a drag gesture is recognized.
  public void dragGestureRecognized(DragGestureEvent dge) {
    selectedIndicies = this.getSelectedIndices();
    Object[] selectedObjects = this.getSelectedValues();

    if(selectedObjects.length > 0) {
      StringBuffer sb = new StringBuffer();
      for(int i = 0; i < selectedObjects.length; i++) {
        String listing = selectedObjects[i].toString() + "\n";
        sb.append(listing);
      }

      StringSelection text = new StringSelection(sb.toString());
      dragging = true;
      // Dragged items travel as newline-joined text; the moved rows themselves come from
      // selectedIndicies.
      dragSource.startDrag(dge,DragSource.DefaultMoveDrop,text,this);
    }
  }
  //*********************************************************************************************
  //Drop Target Methods*************************************************************************
  //*******************************************************************************************
  // Called if the cursor's hotspot moves over this drop site
  // and the drag operation is determined to be an acceptable drop.
  public void dragEnter(DropTargetDragEvent dtde) {
    overIndex = this.locationToIndex(dtde.getLocation());
    this.setSelectedIndex(overIndex);
  }

  // is called by this drop site as many times as necessary during a drag operation
  public void dragOver(DropTargetDragEvent dtde) {
    // locationToIndex gives -1 only for an empty list; the selection changes only when the row
    // changes.
    int overIndex = this.locationToIndex(dtde.getLocation());
    if(overIndex != -1 && overIndex != this.overIndex) {
      this.overIndex = overIndex;
      this.setSelectedIndex(this.overIndex);
    }
  }

  // Called if the user has modified the current drop gesture.
  public void dropActionChanged(DropTargetDragEvent dtde) {}

  // Called if a drag operation is ongoing on this drop site
  // and the cursor's hotspot has exited the site's boundary or
  // the operation has been cancelled for other reasons.
  public void dragExit(DropTargetEvent dte) {}

  // Called when a drop occurs.
  public void drop(DropTargetDropEvent dtde) {
    try {
      Transferable tr = dtde.getTransferable();
      if(tr.isDataFlavorSupported(DataFlavor.stringFlavor)) {
        dtde.acceptDrop(DnDConstants.ACTION_MOVE);
        int newIndex = this.locationToIndex(dtde.getLocation());

        String s = (String) tr.getTransferData(DataFlavor.stringFlavor);
        // Dropped text is split on any whitespace, so an item containing spaces becomes several
        // items.
        StringTokenizer st = new StringTokenizer(s);
        Vector<String> items = new Vector<String>();
        while(st.hasMoreTokens()) {
          items.add(st.nextToken());
        }

        DnDListModel model = (DnDListModel) this.getModel();
        // A drag from this list moves the recorded rows; anything else inserts the dropped tokens.
        int count = items.size();
        if(dragging) {
          newIndex = model.itemsMoved(newIndex,selectedIndicies);
          count = selectedIndicies.length;
        }
        else {
          model.insertItems(newIndex,items);
        }

        // Selects the items at their new place; with newIndex -1 (append) they are the last rows.
        if(newIndex == -1) {
          newIndex = model.getSize() - count;
        }
        int[] newIndicies = new int[count];
        for(int i = 0; i < count; i++) {
          newIndicies[i] = newIndex + i;
        }
        this.setSelectedIndices(newIndicies);

        overIndex = -1;

        dtde.getDropTargetContext().dropComplete(true);
      }
      else {
        dtde.rejectDrop();
      }
    }
    catch(Exception e) {
      e.printStackTrace();
      dtde.rejectDrop();
    }
  }

  public class DnDListModel extends AbstractListModel {

    private Vector<String> items;

    public DnDListModel(Vector<String> items) {
      // Keeps the caller's vector, so list changes show in it too.
      this.items = items;
    }

    public int getSize() {
      return items.size();
    }

    public Object getElementAt(int loc) {
      if(loc >= 0 && loc < items.size()) {
        return items.get(loc);
      }
      else {
        return null;
      }
    }

    public void insertItems(int index, Collection objects) {
      // An index of -1 appends at the end.
      if(index == -1) {
		for(Iterator i = objects.iterator(); i.hasNext();) {
          String item = (String) i.next();
          this.addItem(item);
        }
      }
      else {
        for(Iterator i = objects.iterator(); i.hasNext();) {
          String item = (String) i.next();
          items.insertElementAt(item,index++);
        }
      }
      // Fires a change over the whole range instead of an exact insert event.
      this.fireContentsChanged(this,0,items.size()-1);
    }

    private void addItem(String item) {
		items.add(item);
	}

	/**
	 * Moves the items at the given indices to newIndex, a row of the list before the move, in their
	 * original order, and returns the row where the first of them lands.
	 */
	public int itemsMoved(int newIndex, int[] indices) {
      ArrayList<String> objects = new ArrayList<String>();
      for(int i = 0; i < indices.length; i++) {
        objects.add(items.get(indices[i]));
      }

      // Removal runs from the last index down so earlier removals don't shift later indices; this
      // expects indices ascending, as getSelectedIndices returns them. Each removed row above
      // newIndex moves it up one.
      for(int i = indices.length - 1; i >= 0; i--) {
        items.remove(indices[i]);
        if(indices[i] < newIndex) {
          newIndex--;
        }
      }

      this.insertItems(newIndex,objects);
      return newIndex;
    }
  }
}
