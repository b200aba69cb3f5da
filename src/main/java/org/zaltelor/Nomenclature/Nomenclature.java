/*
 * Entry point that builds the renaming window and shows it on screen.
 */
package org.zaltelor.Nomenclature;

public class Nomenclature {
	public static void main(String[] args) {
		NomenclatureWindow window = new NomenclatureWindow();
		window.setVisible(true);
	}
}
