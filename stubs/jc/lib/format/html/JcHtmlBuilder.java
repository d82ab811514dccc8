// Stand-in for the jc.lib library (not served by any registry): only the members this project calls.
package jc.lib.format.html;

import jc.lib.format.html.enums.TableCellAlign;

/** Builds HTML from the given texts as they are: callers escape them. */
public class JcHtmlBuilder {

	private final StringBuilder	mSb	= new StringBuilder();
	private final boolean		mWholePage;

	public JcHtmlBuilder() {
		this(true);
	}

	/** @param pWholePage false builds a fragment to be placed in a page */
	public JcHtmlBuilder(final boolean pWholePage) {
		mWholePage = pWholePage;
	}

	public void addH1(final String pText) {
		mSb.append("<h1>").append(pText).append("</h1>\n");
	}

	public void addH3(final String pText) {
		mSb.append("<h3>").append(pText).append("</h3>\n");
	}

	public void addRed(final String pText) {
		mSb.append("<p style='color:red;'>").append(pText).append("</p>\n");
	}

	public void addTableStart_thinBorders(final String pAttributes) {
		mSb.append("<table border='1' cellspacing='0' cellpadding='3' ").append(pAttributes).append(">\n");
	}

	public void addTableHeader(final String... pTitles) {
		mSb.append("<tr>");
		for (final String title : pTitles) mSb.append("<th>").append(title).append("</th>");
		mSb.append("</tr>\n");
	}

	public void addTableRow(final Object... pCells) {
		mSb.append("<tr>");
		TableCellAlign align = null;
		for (final Object cell : pCells) {
			if (cell instanceof TableCellAlign) {
				align = (TableCellAlign) cell;
				continue;
			}
			mSb.append(align == null ? "<td>" : "<td align='" + align.name().toLowerCase() + "'>").append(cell).append("</td>");
			align = null;
		}
		mSb.append("</tr>\n");
	}

	public void addTableEnd() {
		mSb.append("</table>\n");
	}

	@Override public String toString() {
		return mWholePage ? "<!DOCTYPE html>\n<html><body>\n" + mSb + "</body></html>\n" : mSb.toString();
	}

}
