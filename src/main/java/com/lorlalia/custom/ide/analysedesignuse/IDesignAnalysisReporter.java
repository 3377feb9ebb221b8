/*
 * Contract for a design-analysis exporter. It supplies a display name and file extension for the
 * output, plus an export call that takes designs grouped by theme and type description, users
 * grouped by container, the update selection and the existing-usage flag.
 */
package com.lorlalia.custom.ide.analysedesignuse;

import com.acquire.intelligentforms.entities.VersionControlledContainer;
import com.acquire.intelligentforms.entities.theme.Theme;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface IDesignAnalysisReporter {
    String getReportType();
    String getReportFileExt();

    void exportDesignAnalysis(Map<Theme, Map<String, List<DesignTypeDetail>>> p_themeToDesignTypeDetail, Map<VersionControlledContainer, List<DesignUserDesignTypePair>> p_containerToDesignList, Map<Object, Boolean> p_selectedForUpdate, boolean p_displayExistingUsage, File p_outputFile)
            throws Exception;
}
