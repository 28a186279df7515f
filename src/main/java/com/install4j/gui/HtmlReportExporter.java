/*
 * Writes the project report as a single HTML file and copies every image it references into the
 * report's directory. The instance side asks for the output file through a save dialog, then
 * writes the header, the project's own description and the footer, and finally opens the result.
 * The static helpers produce reusable HTML fragments (section tables, name/value tables, lists,
 * trees, table models) for the description code to call. Every helper that emits an image copies
 * it into lastDirectory, so that field must already point at the report's folder, which
 * chooseReportFile sets before any writing starts.
 */
package com.install4j.gui;

import com.toolkit.common.swing.CompositeIcon;
import com.shared.client.swing.FileChooserDialog;
import com.base.common.gui.FileIcon;
import com.common.swing.component.LabelledField;
import com.base.commons.util.HtmlEscaper;
import com.toolkit.common.html.HtmlFileFilter;
import com.install4j.Install4JUiSetup;
import com.install4j.api.Util;
import com.install4j.config.CommonSettings;
import com.install4j.config.ProjectConfig;
import com.install4j.config.components.ExportConfig;
import com.install4j.config.variables.Variable;
import com.install4j.gui.actions.SectionAction;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class HtmlReportExporter {
	public static final String TABLE_START = "<table class=\"simple\">";
	public static final String TABLE_END = "</table>";

	public static final String OL_START = "<ol>\n";
	public static final String OL_END = "</ol>\n";
	public static final String UL_START = "<ul>\n";
	public static final String UL_END = "</ul>\n";

	public static final String LI_END = "</li>";

	/**
	 * Directory of the report being written and the destination of every image copy made by the
	 * static writers; seeded from the export settings on first use and replaced by the chosen
	 * file's parent after each accepted save.
	 */
	private static File lastDirectory;

	/**
	 * Only FileIcon instances are accepted; the image is copied next to the report and its file
	 * name is returned for use as a relative image source.
	 */
	public static String exportIcon(Icon icon) {
		FileIcon fileIcon = (FileIcon) icon;
		String filename = fileIcon.getFileName();
		HtmlEscaper.copyImage(filename, lastDirectory);
		return filename;
	}

	/**
	 * Leaves both the item and the paragraph open; the caller closes the item with LI_END, and
	 * content is inserted unescaped.
	 */
	public static String listItemStart(String content) {
		return "<li>" + content + "<p>";
	}

	public static void writeSectionHeader(PrintWriter printWriter, SectionAction section) {
		printWriter.print("<h3>");
		// Sections must carry a FileIcon under the "largeIcon" key; it is copied and drawn at a
		// fixed 32x32 before the section's escaped-free Action.NAME text.
		String file = ((FileIcon) section.getValue("largeIcon")).getFileName();
		HtmlEscaper.copyImage(file, lastDirectory);
		HtmlEscaper.writeImageTag(printWriter, file, 32, 32, true, "absmiddle");
		printWriter.print((String) section.getValue(Action.NAME));

		printWriter.print("</h3>\n");
	}

	public static void writeHorizontalRule(PrintWriter printWriter) {
		printWriter.print("\n<hr size=\"1\"/><br />\n");
	}

	public static void writeTableStart(PrintWriter printWriter) {
		printWriter.print("\n<table border=\"0\" cellspacing=\"15\">");
	}

	/**
	 * Shorthand for a section start with no addendum after the heading.
	 */
	public static void writeHeading(PrintWriter printWriter, String heading, Icon icon) {
		writeSectionStart(printWriter, heading, icon, null);
	}

	/**
	 * Emits two table rows: a full-width heading row, then an indented row whose content cell is
	 * left open for the caller's output and is closed by writeSectionEnd. Call it between
	 * writeTableStart and writeTableEnd.
	 */
	public static void writeSectionStart(PrintWriter printWriter, String heading, Icon icon, String headingAddendum) {
		printWriter.print("\n<tr><td colspan=\"2\">");

		if (heading != null) {
		    printWriter.print("<h4>");
		    if (icon != null) {
						HtmlEscaper.writeImageTag(printWriter, exportIcon(icon), icon.getIconWidth(), icon.getIconHeight(), true,
								"absmiddle");
					}

					// The heading is escaped, but headingAddendum below is printed as-is, so it
					// may carry markup.
					printWriter.print(HtmlEscaper.escape(heading));

			if (headingAddendum != null) {
				printWriter.print(headingAddendum);
			}

		    printWriter.print("</h4>");
		} else {
			// A null heading still produces the heading row, filled with a non-breaking space so
			// the row keeps its height.
			printWriter.print("&nbsp;");
		}

		printWriter.print("</td></tr>\n");
		printWriter.print("<tr><td width=\"40\">&nbsp;</td><td>\n");
	}

	public static void writeSectionEnd(PrintWriter printWriter) {
		printWriter.print("\n<br /></td></tr>\n");
	}

	public static void writeTableEnd(PrintWriter printWriter) {
		printWriter.print("</table>\n");
	}

	/**
	 * Opens a nested table whose second row's right cell stays open for the caller's content;
	 * writeIconRowEnd closes it. The text is printed without escaping.
	 */
	public static void writeIconRow(PrintWriter printWriter, String text, Icon icon) {
		printWriter.print("<table border=\"0\">");
		printWriter.println("<tr><td style=\"padding-top:5 padding-bottom:5\">");
				HtmlEscaper.writeIconTag(printWriter, exportIcon(icon), icon.getIconWidth(), icon.getIconHeight(), false);
		printWriter.print("</td><td style=\"padding-top:5 padding-bottom:5\">");
		printWriter.print(text);
		printWriter.print("</tr>\n<tr><td>&nbsp;</td><td>");
	}

	public static void writeIconRowEnd(PrintWriter printWriter) {
		printWriter.print("</td></tr></table>");
	}

	public static void writeStringPairs(PrintWriter printWriter, List<String[]> properties) {
		writeStringPairList(printWriter, properties, true);
	}

	public static void writeStringPairList(PrintWriter printWriter, List<String[]> properties, boolean bold) {
		// The preallocated array has size rows, so toArray fills it with the list's own String
		// pairs; each pair needs at least two entries.
		writeStringPairTable(printWriter, properties.toArray(new String[properties.size()][2]), bold);
	}

	public static void writeStringPairArray(PrintWriter printWriter, String[][] properties) {
		writeStringPairTable(printWriter, properties, true);
	}

	/**
	 * Each pair becomes one row: the name (index 0), optionally bold and kept on one line,
	 * followed by a colon, then the value (index 1). Neither is escaped, so callers must pass
	 * ready HTML; an empty array yields an empty table.
	 */
	public static void writeStringPairTable(PrintWriter printWriter, String[][] properties, boolean bold) {
		printWriter.print("<table border=\"0\">\n");

		for (String[] nameValue : properties) {
			printWriter.print("<tr valign=\"top\"><td>");
			if (bold) {
				printWriter.print("<b>");
			}
			printWriter.print("<nobr>");
			printWriter.print(nameValue[0]);
			printWriter.print("</nobr>");
			printWriter.print(":");
			if (bold) {
				printWriter.print("</b>");
			}
			printWriter.print("&nbsp;&nbsp;</td><td>");

			printWriter.print(nameValue[1]);

			printWriter.print("</td></tr>\n");
		}

		printWriter.print("</table>\n");
	}

	/**
	 * Renders each element through the given renderer against a throwaway JList, then copies the
	 * renderer's icon and label into the HTML, one element per line. An empty list prints "(no
	 * entries)" instead.
	 */
	public static <T extends JLabel & ListCellRenderer> void writeListItems(PrintWriter printWriter, List list, T cellRenderer) {
		if (list.size() == 0) {
			printWriter.print("(no entries)");
		} else {
			JList jList = new JList();
			Iterator iter = list.iterator();
			int i = 0;
			while (iter.hasNext()) {
				printWriter.print("<nobr>");
				Object o = iter.next();

				// The index passed is the element's position in iteration order; nothing is
				// selected or focused, so the renderer reports its plain appearance.
				cellRenderer.getListCellRendererComponent(jList, o, i++, false, false);
				Icon icon = cellRenderer.getIcon();
				if (icon != null) {
					if (icon instanceof CompositeIcon) {
						CompositeIcon compositeIcon = (CompositeIcon) icon;
						for (Icon childIcon : compositeIcon.getIcons()) {
							if (childIcon instanceof FileIcon) {
								writeFileIcon(printWriter, (FileIcon) childIcon);
							} else {
								// Non-file parts of a composite icon cannot be copied, so a white
								// image of the same size is written in their place to keep the
								// alignment of the other parts.
								HtmlEscaper.writeIconTag(printWriter, HtmlEscaper.createColorIcon(Color.WHITE, lastDirectory),
										childIcon.getIconWidth(), childIcon.getIconHeight(), true);
							}
						}
					} else if (icon instanceof FileIcon) {
						writeFileIcon(printWriter, (FileIcon) icon);
					}
				}
				HtmlEscaper.writeLabel(cellRenderer, printWriter);
				printWriter.print("</nobr><br />");
			}
		}
	}

	/**
	 * A null icon writes nothing; otherwise the image is copied into lastDirectory before its tag
	 * is written.
	 */
	private static void writeFileIcon(PrintWriter printWriter, FileIcon fileIcon) {
		if (fileIcon != null) {
			HtmlEscaper.copyImage(fileIcon.getFileName(), lastDirectory);
			HtmlEscaper.writeIconTag(printWriter, fileIcon.getFileName(), fileIcon.getIconWidth(), fileIcon.getIconHeight(), true);
		}
	}

	/**
	 * Names and values are escaped. An empty list prints the given message in parentheses; for
	 * example "none" gives "(none)".
	 */
	public static void writeProperties(PrintWriter printWriter, List<? extends Variable> properties, String noEntriesMessage) {
		if (properties.size() == 0) {
			printWriter.print("(");
			printWriter.print(noEntriesMessage);
			printWriter.print(")");
		} else {
			printWriter.print("<table border=\"0\">\n");

			for (Variable variable : properties) {
				printWriter.print("<tr valign=\"top\"><td>");
				printWriter.print(HtmlEscaper.escape(variable.getName()));
				printWriter.print("</td><td> = </td><td>");
				printWriter.print(HtmlEscaper.escape(variable.getValue()));

				printWriter.print("</td></tr>\n");
			}

			printWriter.print("</table>\n");
		}
	}

	/**
	 * Writes the tree as a table with one row per node in preorder. The root gets a row of its own
	 * only when includeRoot is set, and row numbering starts after it; for example, with
	 * includeRoot false the root's first child is row 0. The model's root must be a
	 * DefaultMutableTreeNode. The method returns true in every case.
	 */
	public static boolean writeTree(PrintWriter printWriter, TreeModel model, TreeCellRenderer treeCellRenderer, boolean includeRoot) {
		HtmlEscaper.prepareImageDirectory(lastDirectory);
        printWriter.print("<style>th {border:1px solid #BBBBBB;padding: 3px; margin-bottom: 3px}\ntd {whitespace:nowrap;}</style>");
		printWriter.print("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"border-collapse:collapse;\">\n");
		JTree dummyTree = new JTree();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();

		int row = 0;
		if (includeRoot) {
			writeTreeNode(printWriter, root, treeCellRenderer, dummyTree, row, true);
			row++;
		}

		Enumeration enumeration = root.preorderEnumeration();
	    while (enumeration.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
			// The preorder enumeration starts with the root itself, which is skipped here because
			// it is either already written or excluded.
			if (node != root) {
				writeTreeNode(printWriter, node, treeCellRenderer, dummyTree, row, false);
				row++;
			}
		}

		printWriter.print("</table>");

		return true;
	}

	private static void writeTreeNode(PrintWriter printWriter, DefaultMutableTreeNode node, TreeCellRenderer treeCellRenderer, JTree dummyTree, int row, boolean isRoot) {
		// Leaf status and the presence of a next sibling decide which connector lines are drawn;
		// the node is rendered as unselected and expanded.
		boolean isLeaf = node.getChildCount() == 0;
		boolean hasNextSibling = node.getNextSibling() != null;
		Component component = treeCellRenderer.getTreeCellRendererComponent(dummyTree, node, false, true, isLeaf, row, false);
		printWriter.print("<tr valign=\"top\">\n");

		if (component instanceof JLabel) {
			printWriter.print("<td nowrap=\"nowrap\"");
			printWriter.print(">");
		}
		// Only non-root rows receive the path indentation and connector lines, so the root row
		// starts flush left.
		if (!isRoot) {
		    HtmlEscaper.writeTreePath(printWriter, new TreePath(node.getPath()));
			HtmlEscaper.writeTreeLines(printWriter, isLeaf, hasNextSibling, true);
		}
		if (component instanceof JLabel) {
			HtmlEscaper.writeLabelHtml(printWriter, (JLabel)component, lastDirectory);
		}
		printWriter.print("</td>");

		printWriter.print("\n</tr>\n");
	}
	private ProjectFrame frame;
	private JPanel optionsPanel;
	private JCheckBox printIdsBox;

	/**
	 * Builds the "Print IDs" option shown inside the save dialog. Its left inset is 100 pixels in
	 * wide layout and 5 otherwise.
	 */
	public HtmlReportExporter(ProjectFrame frame) {
		this.frame = frame;
		printIdsBox = new JCheckBox("Print IDs");
		optionsPanel = new JPanel();
		optionsPanel.setLayout(new BoxLayout(optionsPanel, BoxLayout.X_AXIS));

		int x = 5;
		if (LabelledField.isWideLayout()) {
			x = 100;
		}
		optionsPanel.setBorder(BorderFactory.createEmptyBorder(2, x, 5, 5));
		optionsPanel.add(printIdsBox);
	}

	/**
	 * Returns silently if the dialog is cancelled or the overwrite is declined. On a write failure
	 * it reports the error and does not open the file; otherwise it shows the written file through
	 * its URL. The outer finally restores the cursor on every path.
	 */
	public void exportReport(ProjectConfig config) {
		try {
			BuildContext buildContext = new BuildContext(frame);
			File file = chooseReportFile(config, buildContext);
			if (file == null) {
				return;
			}

			JComponent contentPane = (JComponent) frame.getContentPane();
			// make sure the ui is updated.
			contentPane.paintImmediately(0, 0, contentPane.getWidth(), contentPane.getHeight());
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			FileOutputStream fileOutputStream = null;
			try {
				fileOutputStream = new FileOutputStream(file);
				// OutputStreamWriter uses the platform default charset. PrintWriter reports no
				// IOException, so write failures are detected through checkError.
				PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(fileOutputStream));

				// The order is fixed: the header opens html and body, the description fills the
				// body, and the footer closes both.
				writeReportHeader(printWriter, config);
				writeProjectDescription(printWriter, config, buildContext);
				writeReportFooter(printWriter);

				printWriter.flush();
				if (printWriter.checkError()) {
					throw new IOException("Error while writing " + file.toString());
				}
				fileOutputStream.close();
			} catch (IOException e) {
				Install4JUiSetup.showMessage(frame, "Error while writing " + file.toString(), JOptionPane.ERROR_MESSAGE);
				return;
			} finally {
				// Reached on success and on failure, so the stream is released even when writing
				// throws.
				try {
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				} catch (IOException e2) {
					// ignore
				}
			}

			try {
				Util.showUrl(file.toURI().toURL());
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		} finally {
			frame.setCursor(Cursor.getDefaultCursor());
		}
	}

	/**
	 * The project name is escaped once and used in both the title and the h2 heading. The report
	 * icon is copied into lastDirectory alongside it.
	 */
	private void writeReportHeader(PrintWriter printWriter, ProjectConfig project) {
		String projectName = HtmlEscaper.escape(getProjectName(project));
		printWriter.print("<html>\n");
		printWriter.print("<head>\n");
		printWriter.print("<title>");
		printWriter.print("install4j");
		printWriter.print(" report for project \"");
		printWriter.print(projectName);
		printWriter.print("\"");
		printWriter.print("</title>\n");
		printWriter.print("<style>\n");
		printWriter.print("body, td, th, p, ul, ol, div {font-family: Verdana, Arial, Helvetica, sans-serif; font-size: 10pt;}\n");
		printWriter.print("table.simple {padding-right: 0px; padding-left: 0px; margin-right: 0px; margin-left: 0px; border-collapse:collapse;}\n");
		printWriter.print("table.simple td.simple { border: 1px solid #4C4C4C; padding: 8px; margin:0px; vertical-align:top; border-collapse:collapse;}\n");
		printWriter.print("table.simple th.simple { background-color: #E9E9F2; border: 1px solid #4C4C4C; padding: 8px; margin:0px; text-align:left; vertical-align:top; border-collapse:collapse;}\n");
		printWriter.print("</style>");
		printWriter.print("</head>\n");
		printWriter.print("<body>\n");
		printWriter.print("<h2>");
		HtmlEscaper.copyImage("report_48.png", lastDirectory);
		HtmlEscaper.writeImageTag(printWriter, "report_48.png", 48, 48, true, "absmiddle");
		printWriter.print("install4j");
		printWriter.print(" report for project \"");
		printWriter.print(projectName);
		printWriter.print("\"");
		printWriter.print("</h2>\n");

		printWriter.print("<table border=\"0\">\n");
		printWriter.print("<tr>");
		printWriter.print("<td><b>");
		printWriter.print("<b>Project file:</b></td> ");
		printWriter.print("<td>");
		// An unsaved project has no file, so a placeholder is printed instead of calling
		// getProjectFile.
		if (project.isNewProject()) {
			printWriter.print("(not saved yet)");
		} else {
		    printWriter.print(HtmlEscaper.escape(project.getProjectFile().toString()));
		}
		printWriter.print("</td></tr>\n");
		printWriter.print("<tr>");
		printWriter.print("<td><b>Version of ");
		printWriter.print("install4j");
		printWriter.print(": </b></td> ");
		printWriter.print("<td>");
		printWriter.print("5.0.5");
		printWriter.print("</td></tr>\n");
		printWriter.print("<tr>");
		printWriter.print("<td><b>Time of export: </b></td> ");
		printWriter.print("<td>");
		// Uses the full date and time style of the default locale.
		printWriter.print(DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL).format(new Date()));
		printWriter.print("</td></tr>\n");
		printWriter.print("</table>\n");

		printWriter.print("\n<hr size=\"1\"/><br />\n");
	}

	private void writeProjectDescription(PrintWriter printWriter, ProjectConfig project, BuildContext context) {
		project.printDescription(printWriter, frame, context);
	}

	private void writeReportFooter(PrintWriter printWriter) {
		printWriter.print("</body>\n");
		printWriter.print("</html>\n");
	}

	/**
	 * Returns the file to write, or null when the dialog is cancelled or an existing file is not
	 * to be overwritten. Only an accepted save stores the Print IDs choice in the build context
	 * and the shared settings, and only a confirmed file moves lastDirectory and the stored export
	 * path to its folder.
	 */
	private File chooseReportFile(ProjectConfig project, BuildContext buildContext) {
		ExportConfig exportConfig = (ExportConfig) CommonSettings.getInstance().getConfig();
		if (lastDirectory == null) {
			lastDirectory = new File(exportConfig.getExportPath());
		}

		printIdsBox.setSelected(buildContext.isShowIds());
		FileChooserDialog chooser = new FileChooserDialog(lastDirectory);
		chooser.setOptionsPanel(optionsPanel);
		// Proposes a name that does not yet exist in the dialog's starting folder, derived from
		// the project file name.
		chooser.setSelectedFile(uniqueFile(chooser.getCurrentDirectory(), getProjectName(project)));
		chooser.setFileFilter(new HtmlFileFilter());
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setDialogTitle("Choose HTML output file");

		int result = chooser.showSaveDialog(frame);
		// Detaches the shared options panel once the dialog has closed, so the same panel can be
		// attached again next time.
		chooser.setOptionsPanel(null);
		if (result == JFileChooser.APPROVE_OPTION) {
			boolean printIds = printIdsBox.isSelected();
			buildContext.setShowIds(printIds);
			CommonSettings.getInstance().setShowId(printIds, "export");
			File file = chooser.getSelectedFile();
			boolean write = true;
			if (file.exists()) {
				// Index 0 is "Yes"; any other result, including closing the prompt, keeps the
				// existing file and returns null.
				if (Install4JUiSetup.chooseFromList(frame, "File already exists. Do you want to overwrite\n" + file + "?", new String[]{"Yes", "No"}, JOptionPane.QUESTION_MESSAGE) != 0) {
					write = false;
				}
			}
			if (write) {
				lastDirectory = file.getParentFile();
				exportConfig.setExportPath(lastDirectory.getPath());
				return file;
			}
		}

		return null;
	}

	/**
	 * Strips only the last extension: "demo.install4j" gives "demo", "a.b.install4j" gives "a.b",
	 * and a name without a dot is returned unchanged.
	 */
	private String getProjectName(ProjectConfig project) {
		if (project.isNewProject()) {
			return "new_project";
		} else {
			String s = project.getProjectFile().getName();
			int pos = s.lastIndexOf('.');
			if (pos > -1) {
				s = s.substring(0, pos);
			}
			return s;
		}
	}

	/**
	 * Tries baseName.html first, then adds a counter starting at 2: if "demo.html" and
	 * "demo_2.html" exist, "demo_3.html" is returned.
	 */
	private File uniqueFile(File dir, String baseName) {
		File result;
		int count = 1;
		do {
			String name = baseName + (count == 1 ? "" : "_" + count) + ".html";
			result = new File(dir, name);
			count++;
		} while (result.exists());
		return result;
	}

	/**
	 * Returns the check-mark image tag as a string, so it can be embedded in other output, after
	 * copying the chosen 16x16 image into lastDirectory.
	 */
	public static String checkMarkHtml(boolean checked) {
		StringWriter out = new StringWriter();
		PrintWriter writer = new PrintWriter(out);
		String file = checked ? "check_16.png" : "not_checked_16.png";
		HtmlEscaper.copyImage(file, lastDirectory);
		HtmlEscaper.writeIconTag(writer, file, 16, 16, true);
		writer.flush();
		return out.toString();
	}

	/**
	 * The header row holds the escaped column names. Each cell is written according to its value:
	 * a ComboBoxModel shows its selected item, a Boolean becomes a check-mark image, and anything
	 * else is written as its escaped toString. Cell values and selected items must be non-null.
	 */
	public static void writeTableModel(PrintWriter writer, TableModel model) {
		int rows = model.getRowCount();
		int cols = model.getColumnCount();
		writer.print("<table class=\"simple\">\n<tr>");
		for (int col = 0; col < cols; col++) {
			writer.print("<th class=\"simple\" style=\"text-align:center\">");
			writer.print(HtmlEscaper.escape(model.getColumnName(col)));
			writer.print("</th>");
		}
		writer.print("</tr>\n");
		for (int row = 0; row < rows; row++) {
			writer.print("<tr>");
			for (int col = 0; col < cols; col++) {
				writer.print("<td class=\"simple\">");
				Object value = model.getValueAt(row, col);
				if (value instanceof ComboBoxModel) {
					writer.print(HtmlEscaper.escape(((ComboBoxModel) value).getSelectedItem().toString()));
				} else if (value instanceof Boolean) {
					writer.print(checkMarkHtml((Boolean) value));
				} else {
					writer.print(HtmlEscaper.escape(value.toString()));
				}
				writer.print("</td>");
			}
			writer.print("</tr>");
		}
		writer.print("</table>");
	}

	/**
	 * When flag is false the value is ignored and the literal "[not set]" is returned; otherwise
	 * the value is escaped.
	 */
	public static String formatOptional(boolean flag, String value) {
		if (!flag) {
			return "[not set]";
		} else {
			return HtmlEscaper.escape(value);
		}
	}
}
