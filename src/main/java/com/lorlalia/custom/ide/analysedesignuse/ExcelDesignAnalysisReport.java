/*
 * Writes the design analysis to an Excel workbook. It first creates one sheet per theme listing
 * designs, then one sheet per container listing each design user, with the design cell hyperlinked
 * back to that design's row on its theme sheet. Theme rows are recorded in a map keyed by
 * DesignTypeDetail, and the nested processor reads that map while writing the container sheets, so
 * the theme pass must finish first. The existing-usage flag picks the header set and adds extra
 * columns in both passes.
 */
package com.lorlalia.custom.ide.analysedesignuse;

import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.VersionControlledContainer;
import com.acquire.intelligentforms.entities.presentation.PresentationObject;
import com.acquire.intelligentforms.entities.theme.Theme;
import com.acquire.util.StringUtils;
import com.lorlalia.custom.ide.tools.ExcelWriter;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jxl.write.WritableSheet;

public class ExcelDesignAnalysisReport implements IDesignAnalysisReporter {
    /**
     * Theme sheet columns in the order cells are written. The Existing Usage and New Usage pair
     * appears only when existing usage is displayed.
     */
    private static final String[] s_themeHeaderNamesExisting = {
            "Design Type",
            "Design Name",
            "Existing Design",
            "Usage",
            "Existing Usage",
            "New Usage",
            "Design Attributes"
    };
    private static final String[] s_themeHeaderNames = {
            "Design Type",
            "Design Name",
            "Existing Design",
            "Usage",
            "Design Attributes"
    };

    /**
     * Container sheet columns. Existing User appears only in this variant, and the order must
     * match the cells written in processDesignUser.
     */
    private static final String[] s_projectHeadersNamesExisting = {
            "Type",
            "Display String",
            "Item Path",
            "Design Attribute",
            "Design",
            "Existing User",
            "Runtime ID"
    };

    private static final String[] s_projectHeaderNames = {
            "Type",
            "Display String",
            "Item Path",
            "Design Attribute",
            "Design",
            "Runtime ID"
    };

    public String getReportType() {
        return "Excel Workbook";
    }

    public String getReportFileExt() {
        return ".xls";
    }

    /**
     * Where a design's row sits on its theme sheet, recorded so that user rows can hyperlink to
     * it.
     */
    private static class DesignTypeWorkbookReference {
        private final DesignTypeDetail m_designType;
        private final WritableSheet m_themeSheet;
        private final int m_designCol;
        private final int m_designRow;

        public DesignTypeWorkbookReference(DesignTypeDetail p_designType, WritableSheet p_themeSheet, int p_designCol, int p_designRow) {
            m_designType = p_designType;
            m_themeSheet = p_themeSheet;
            m_designCol = p_designCol;
            m_designRow = p_designRow;
        }

        public WritableSheet getThemeSheet() {
            return m_themeSheet;
        }

        public int getDesignCol() {
            return m_designCol;
        }

        public int getDesignRow() {
            return m_designRow;
        }
    }

    public void exportDesignAnalysis(Map<Theme, Map<String, List<DesignTypeDetail>>> p_themeToDesignTypeDetail, Map<VersionControlledContainer, List<DesignUserDesignTypePair>> p_containerToDesignList, Map<Object, Boolean> p_selectedForUpdate, boolean p_displayExistingUsage, File p_outputFile) throws Exception {

        ExcelWriter excelWriter = new ExcelWriter(p_outputFile);

        Iterator<Map.Entry<Theme, Map<String, List<DesignTypeDetail>>>> dataIter = p_themeToDesignTypeDetail.entrySet().iterator();
        // Filled during the theme pass and handed to the user processor. A design that the filter
        // below skips gets no entry.
        Map<DesignTypeDetail, DesignTypeWorkbookReference> designTypeWorkbookReferences = new LinkedHashMap<DesignTypeDetail, DesignTypeWorkbookReference>();
        while (dataIter.hasNext()) {
            Map.Entry<Theme, Map<String, List<DesignTypeDetail>>> entry = dataIter.next();
            Theme theme = entry.getKey();
            excelWriter.createSheet("Theme - " + theme.getName(), p_displayExistingUsage ? s_themeHeaderNamesExisting : s_themeHeaderNames);
            Map<String, List<DesignTypeDetail>> designsByType = entry.getValue();

            Iterator<Map.Entry<String, List<DesignTypeDetail>>> designByTypeIter = designsByType.entrySet().iterator();
            while (designByTypeIter.hasNext()) {
                Map.Entry<String, List<DesignTypeDetail>> entry2 = designByTypeIter.next();
                String designTypeDesc = entry2.getKey();
                List<DesignTypeDetail> designByTypeList = entry2.getValue();

                for (int i = 0; i < designByTypeList.size(); i++) {
                    DesignTypeDetail designType = designByTypeList.get(i);
                    // only display designs that are either existing or have been selected for update
                    if (!(designType.isExistingDesign()) && !(AnalyseDesignUseUtility.hasBeenSelectedToChange(p_selectedForUpdate, designType))) {
                        continue;
                    }
                    // colNum advances once per cell, so the optional usage columns push Design
                    // Attributes one or two places right, matching the header array chosen for the
                    // sheet.
                    int colNum = 0;
                    int rowNum = excelWriter.addRow();

                    excelWriter.addTextCell(designTypeDesc, colNum++);

                    int overallUsage = designType.getUsageCount();

                    excelWriter.addTextCell(designType.getDesignName(), colNum++);
                    excelWriter.addBooleanCell(designType.isExistingDesign(), colNum++);
                    excelWriter.addNumericCell(overallUsage, colNum++);

                    if (p_displayExistingUsage) {
                        int existingUsage = designType.getExistingUsageCount();
                        // Derived rather than stored: 5 overall uses with 3 existing gives 2 new.
                        int newUsage = overallUsage - existingUsage;
                        excelWriter.addNumericCell(existingUsage, colNum++);
                        excelWriter.addNumericCell(newUsage, colNum++);
                    }

                    StringBuilder attrsAsString = new StringBuilder();
                    DesignTypeDetailDisplayNode.getDesignAttrsAsPrettyString(designType, attrsAsString, " = ", "\n", "  ");
                    // Removes the single trailing newline the formatter leaves after the last
                    // attribute. An empty buffer is left untouched.
                    if (attrsAsString.length() > 0 && attrsAsString.charAt(attrsAsString.length() - 1) == '\n') {
                        attrsAsString.setLength(attrsAsString.length() - 1);
                    }

                    excelWriter.addTextCell(attrsAsString.toString(), colNum++);

                    // Column 1 is the Design Name cell, which becomes the link target for this
                    // design's users.
                    designTypeWorkbookReferences.put(designType, new DesignTypeWorkbookReference(designType, excelWriter.getActiveSheet(), 1, rowNum));
                }
            }
        }

        // Runs only after every theme row has been recorded, because user rows link to those rows.
        AnalyseDesignUseUtility.processDesignUsersForContainers(p_containerToDesignList, p_selectedForUpdate, new DesignUserWorksheetProcessor(designTypeWorkbookReferences, excelWriter, p_displayExistingUsage));

        excelWriter.closeWorkbook();

    }

    /**
     * Callback that writes one sheet per container. processContainer opens the sheet,
     * processDesignUser adds one row per user, and processedContainer closes the active sheet, so
     * calls must come in that order for each container.
     */
    class DesignUserWorksheetProcessor implements AnalyseDesignUseUtility.IDesignUserProcessor {
        private final Map<DesignTypeDetail, DesignTypeWorkbookReference> m_designTypeWorkbookReferences;
        private final ExcelWriter m_excelWriter;
        private final boolean m_displayExistingUsage;

        DesignUserWorksheetProcessor(Map<DesignTypeDetail, DesignTypeWorkbookReference> p_designTypeWorkbookReferences, ExcelWriter p_excelWriter, boolean p_displayExistingUsage) {
            m_designTypeWorkbookReferences = p_designTypeWorkbookReferences;
            m_excelWriter = p_excelWriter;
            m_displayExistingUsage = p_displayExistingUsage;
        }

        public void processContainer(VersionControlledContainer p_vcContainer) throws Exception {
            String containerDesc = p_vcContainer.getProjectType().displayText() + " - " + p_vcContainer.getName();
            m_excelWriter.createSheet(containerDesc, m_displayExistingUsage ? s_projectHeadersNamesExisting : s_projectHeaderNames);
        }

        public void processDesignUser(VersionControlledContainer p_vcContainer, DesignTypeDetail p_designType, DesignUser p_designUser)
                throws Exception {
            // Gives the theme sheet and row where this design was written in the theme pass.
            DesignTypeWorkbookReference designTypeWorkbookReference = m_designTypeWorkbookReferences.get(p_designType);

            // Assumes every user passed in is a GenericLeafNode; any other type throws
            // ClassCastException.
            GenericLeafNode updatedItem = (GenericLeafNode) p_designUser.getDesignUser();
            m_excelWriter.addRow();

            int colNum = 0;

            m_excelWriter.addTextCell(updatedItem.getClassDisplayDescription(), colNum++);
            m_excelWriter.addTextCell(updatedItem.getShortDisplayString(), colNum++);
            m_excelWriter.addTextCell(updatedItem.getEntityDisplayName(), colNum++);

            int attrIndex = updatedItem.getAttributeIndex(p_designUser.getDesignAttrName());
            String label = updatedItem.getAttributeLongLabel(attrIndex);
            if (StringUtils.isEmpty(label)) {
                label = updatedItem.getAttributeLabel(attrIndex);
                if (StringUtils.isEmpty(label)) {
                    label = p_designUser.getDesignAttrName();
                }
            }
            m_excelWriter.addTextCell(label, colNum++);
            // The design name cell links to column 1 of the design's row on its theme sheet.
            m_excelWriter.addHyperLinkCell(p_designType.getDesignName(), colNum++, designTypeWorkbookReference.getThemeSheet(), designTypeWorkbookReference.getDesignCol(), designTypeWorkbookReference.getDesignRow());

            if (m_displayExistingUsage) {
                m_excelWriter.addBooleanCell(p_designUser.isExistingUser(), colNum++);
            }

            // Only presentation objects get a Runtime ID cell, so other rows stop one column
            // before the last header.
            if (updatedItem instanceof PresentationObject) {
                m_excelWriter.addTextCell((String) ((PresentationObject) updatedItem).getAttribute("RuntimeId"), colNum++);
            }
        }

        public void processedContainer(VersionControlledContainer p_vcContainer, int p_changedItemCount) throws Exception {
            // Closes the sheet opened by processContainer for this container.
            m_excelWriter.closeActiveSheet();
        }
    }
}
