// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.format.html.enums;

/** Given before a table cell, aligns that cell. */
public enum TableCellAlign {
	RIGHT
}
