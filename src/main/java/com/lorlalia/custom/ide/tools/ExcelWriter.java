/*
 * Builds an Excel .xls workbook with JXL one sheet at a time. Cells are written row by row into
 * the active sheet, and the longest text line in each column is tracked so that column widths can
 * be set when the sheet is closed. createSheet closes any previous sheet, writes the headings on
 * row 0 and moves the cursor to row 1. addRow then advances the cursor, and each add*Cell method
 * writes into the current row. The per-column length map is shared across sheets and cleared
 * whenever a sheet closes. closeWorkbook must come last: it sizes the final sheet, writes only if
 * a sheet exists, and closes the workbook even when writing fails.
 */
package com.lorlalia.custom.ide.tools;

import com.acquire.util.IntegerFactory;
import com.acquire.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import jxl.Cell;
import jxl.CellView;
import jxl.Workbook;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableHyperlink;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

/**
 * An ExcelWriter is used to create an Excel file using the JXL Java Excel API
 */
public class ExcelWriter
{
    public static final Colour BACKGROUND_COLOUR = Colour.GRAY_25;

    public static final String FILE_DESC = "Excel Workbook";
    public static final String FILE_EXT = ".xls";
    /**
     * Shared by every heading cell: bold Arial, top-aligned, on the background colour.
     */
    private final WritableCellFormat m_headerCellFormat;
    /**
     * Shared by text, numeric and boolean cells: plain Arial, top-aligned and wrapping, so
     * embedded newlines show as separate lines.
     */
    private final WritableCellFormat m_labelCellFormat;
    private final WritableWorkbook m_workbook;
    /**
     * Null before the first createSheet and after each close; every add*Cell call needs a sheet
     * created first.
     */
    private WritableSheet m_activeSheet;
    /**
     * Zero-based row index used by every add*Cell call; row 0 holds the headings.
     */
    private int m_currentRow = 0;
    /**
     * Maps a column index to the length of the longest single text line seen in that column;
     * created at the first createSheet.
     */
    private Map<Integer, Integer> m_maxStringLengthsForColumnsOfActiveSheet;

    /**
     * Builds the two shared formats, then creates the workbook for the given file; nothing reaches
     * the file until closeWorkbook calls write.
     */
    public ExcelWriter(File p_outputFile) throws WriteException, IOException
    {
        WritableFont plainArialFont = new WritableFont(WritableFont.ARIAL);
        WritableFont boldArialFont = new WritableFont(WritableFont.ARIAL);
        boldArialFont.setBoldStyle(WritableFont.BOLD);

        m_headerCellFormat = new WritableCellFormat();
        m_headerCellFormat.setFont(boldArialFont);
        m_headerCellFormat.setVerticalAlignment(VerticalAlignment.TOP);
        m_headerCellFormat.setBackground(BACKGROUND_COLOUR);

        m_labelCellFormat = new WritableCellFormat();
        m_labelCellFormat.setFont(plainArialFont);
        m_labelCellFormat.setVerticalAlignment(VerticalAlignment.TOP);
        m_labelCellFormat.setWrap(true);

        m_workbook = Workbook.createWorkbook(p_outputFile);
    }

    /**
     * Create a new Excel Sheet and add in the column headings if they exist
     */
    public void createSheet(String p_sheetName, String[] p_headingNames) throws WriteException
    {
        // Closing first sizes the previous sheet's columns and empties the length map before the
        // new sheet starts filling it.
        closeActiveSheet();

        m_activeSheet = m_workbook.createSheet(p_sheetName, 100);

        if (m_maxStringLengthsForColumnsOfActiveSheet == null)
        {
            m_maxStringLengthsForColumnsOfActiveSheet = new HashMap<Integer, Integer>();
        }

        // Headings go on row 0 because addHeadingCell writes at m_currentRow.
        m_currentRow = 0; // reset for sheets

        try
        {
            if (p_headingNames != null)
            {
                for (int colNum = 0; colNum < p_headingNames.length; colNum++)
                {
                    addHeadingCell(p_headingNames[colNum], colNum);
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Rethrown after printing, so callers still receive the original WriteException.
            throw ex;
        }

        // Data starts at row 1 even when no headings are given, leaving row 0 empty.
        m_currentRow = 1; // start after title row
    }

    /**
     * Create a new summary Sheet and add in the column headings if they exist
     */
    public void addSummarySheet(String p_sheetName, String[] p_headingNames) throws WriteException
    {
        createSheet(p_sheetName, p_headingNames);

        // make sure that the summary always shows up first as the very first sheet
        m_workbook.moveSheet(m_workbook.getNumberOfSheets() - 1, 0);
    }

    /**
     * Move down to a new row
     */
    public int addRow()
    {
        // Returns the new row index; cells added afterwards land on this row.
        m_currentRow++;
        return m_currentRow;
    }

    public WritableSheet getActiveSheet()
    {
        return m_activeSheet;
    }

    public void closeActiveSheet()
    {
        if (m_activeSheet != null)
        {
            // Sizing must happen before the map is cleared below, since it reads the recorded
            // lengths.
            resizeColumnsOnActiveSheet();

            m_activeSheet = null;

            if (m_maxStringLengthsForColumnsOfActiveSheet != null)
            {
                // Clearing stops one sheet's lengths from widening the columns of the next sheet.
                m_maxStringLengthsForColumnsOfActiveSheet.clear();
            }
        }
    }

    /**
     * Add text in the designated column of the current row but style it as a header cell.
     */
    public void addHeadingCell(String p_value, int p_colNum) throws RowsExceededException, WriteException
    {
        addCell(new Label(p_colNum, m_currentRow, p_value, m_headerCellFormat), p_colNum);
    }

    /**
     * Add text in the designated column of the current row.
     */
    public void addTextCell(String p_value, int p_colNum) throws RowsExceededException, WriteException
    {
        addCell(new Label(p_colNum, m_currentRow, p_value, m_labelCellFormat), p_colNum);
    }

    /**
     * Add a numeric value in the designated column of the current row.
     */
    public void addNumericCell(double p_value, int p_colNum) throws RowsExceededException, WriteException
    {
        addCell(new jxl.write.Number(p_colNum, m_currentRow, p_value, m_labelCellFormat), p_colNum);
    }

    /**
     * Add a boolean cell in the designated column of the current row.
     */
    public void addBooleanCell(boolean p_value, int p_colNum) throws RowsExceededException, WriteException
    {
        addCell(new jxl.write.Boolean(p_colNum, m_currentRow, p_value, m_labelCellFormat), p_colNum);
    }

    /**
     * Add a link in the designated column of the current row that points to the given column and row of the
     * destination sheet.
     */
    public void addHyperLinkCell(String p_linkDesc, int p_colNum, WritableSheet p_destSheet, int p_destCol,
            int p_destRow) throws RowsExceededException, WriteException
    {
        // The hyperlink is placed at the current row of the given column and targets a cell on the
        // destination sheet.
        m_activeSheet.addHyperlink(
                new WritableHyperlink(p_colNum, m_currentRow, p_linkDesc, p_destSheet, p_destCol, p_destRow));

        storeContentLength(p_colNum);
    }

    /**
     * Add a cell to the active sheet and record its content length for the designated column.
     */
    private void addCell(WritableCell p_cell, int p_colNum) throws RowsExceededException, WriteException
    {
        m_activeSheet.addCell(p_cell);

        storeContentLength(p_colNum);
    }

    private void storeContentLength(int p_colNum)
    {
        // Measures the column's last cell, which is the cell just added as long as rows are only
        // written downward.
        Cell[] column = m_activeSheet.getColumn(p_colNum);
        if ((column != null) && (column.length > 0))
        {
            String cellValue = column[column.length - 1].getContents();
            if (StringUtils.isNotEmpty(cellValue))
            {
                // Each line is measured separately because wrapped cells display line by line;
                // "ab\ncdef" records 4, not 7.
                if (cellValue.indexOf('\n') > -1)
                {
                    StringTokenizer lineTokenizer = new StringTokenizer(cellValue, "\n");
                    while (lineTokenizer.hasMoreTokens())
                    {
                        checkForMaxStringLength(p_colNum, lineTokenizer.nextToken());
                    }
                }
                else
                {
                    checkForMaxStringLength(p_colNum, cellValue);
                }
            }
        }
    }

    private void checkForMaxStringLength(int p_colNum, String p_value)
    {
        int stringLength = p_value.length();
        Integer colNum = IntegerFactory.getInteger(p_colNum);
        Integer currentMax = m_maxStringLengthsForColumnsOfActiveSheet.get(colNum);
        // Keeps only the maximum, so a shorter later value never shrinks a column.
        if ((currentMax == null) || (currentMax < stringLength))
        {
            m_maxStringLengthsForColumnsOfActiveSheet.put(colNum, IntegerFactory.getInteger(stringLength));
        }
    }

    public void resizeColumnsOnActiveSheet()
    {
        // Walks every column JXL reports as used; columns with no recorded length fall to the
        // autosize branch.
        int numberOfColumns = m_activeSheet.getColumns();
        for (int colNum = 0; colNum < numberOfColumns; colNum++)
        {
            Integer maxStringObj = m_maxStringLengthsForColumnsOfActiveSheet.get(
                    IntegerFactory.getInteger(colNum));
            if (maxStringObj != null)
            {
                int maxStringLength = maxStringObj;
                // Lengths above 255 are capped at 255 before the width is computed.
                if (maxStringLength > 255)
                {
                    maxStringLength = 255;
                }
                int colSize = 0;
                // Widths are in 1/256ths of a character. Short columns get 50% extra: 10
                // characters gives (10 + 5) * 256 = 3840. Longer ones add a small margin: 40
                // characters gives 40 * 256 + 50 = 10290.
                if (maxStringLength < 30)
                {
                    colSize = (maxStringLength + (maxStringLength / 2)) * 256;
                }
                else
                {
                    colSize = (maxStringLength * 256) + 50;
                }
                CellView cv = m_activeSheet.getColumnView(colNum);
                cv.setSize(colSize);
                m_activeSheet.setColumnView(colNum, cv);
            }
            else
            {
                // Columns holding no recorded text, such as those with only empty values, are left
                // to JXL autosizing.
                CellView cv = m_activeSheet.getColumnView(colNum);
                cv.setAutosize(true);
                m_activeSheet.setColumnView(colNum, cv);
            }
        }
    }

    /**
     * Ends the session: call once, after all sheets are filled.
     */
    public void closeWorkbook() throws IOException, WriteException
    {
        if (m_workbook != null)
        {
            try
            {
                closeActiveSheet();

                // Write is skipped when no sheet was ever created.
                if (m_workbook.getNumberOfSheets() > 0)
                {
                    m_workbook.write();
                }
            }
            finally
            {
                // Runs in finally so the file is released even if sizing or writing throws.
                m_workbook.close();
            }
        }
    }
}
