/*
 * Writes a design-usage analysis as comma-separated text, with leading empty columns showing how
 * deep each row is nested. The rows go theme, then design type, then one row per design. For
 * designs picked for update, each container follows, with its new users below it.
 * exportDesignAnalysis walks the nested maps in their own iteration order and passes each row to
 * writeCSVLine, which adds one comma per indent level.
 */
package com.lorlalia.custom.ide.analysedesignuse;

import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.VersionControlledContainer;
import com.acquire.intelligentforms.entities.presentation.PresentationObject;
import com.acquire.intelligentforms.entities.theme.IUseDesign;
import com.acquire.intelligentforms.entities.theme.Theme;
import com.acquire.util.EdgeSystem;
import com.acquire.util.FileUtility;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Output to text file with multi-lingual support. No column alignment support. 
 */
public class CSVDesignAnalysisReport implements IDesignAnalysisReporter {

	/**
	 * Label that getReportType returns; FILE_EXT is what getReportFileExt returns.
	 */
	public static final String FILE_DESC = "Comma Separated File";
	public static final String FILE_EXT = ".csv";

	public String getReportType()
	{
		return FILE_DESC;
	}

	public String getReportFileExt() {
		return FILE_EXT;
	}
	
	/**
	 * Only the theme map, the selection map and the usage flag shape the rows written here. Values
	 * are written as given, with no quoting.
	 */
	public void exportDesignAnalysis(Map<Theme, Map<String, List<DesignTypeDetail>>> p_themeToDesignTypeDetail, Map<VersionControlledContainer, List<DesignUserDesignTypePair>> p_containerToDesignList, Map<Object, Boolean> p_selectedForUpdate, boolean p_displayExistingUsage, File p_outputFile) throws Exception {
		FileOutputStream fos = null;

		try {
			fos = FileUtility.newFileOutputStream(p_outputFile, false);
			BufferedWriter fileWriter = null;
			try {
				fileWriter = EdgeSystem.getMultiLingualBufferedWriter(fos);
				
				Iterator<Entry<Theme, Map<String, List<DesignTypeDetail>>>> dataIter = p_themeToDesignTypeDetail.entrySet().iterator();
				while ( dataIter.hasNext())
				{
					Entry<Theme, Map<String, List<DesignTypeDetail>>>  entry = dataIter.next();
					Theme theme = entry.getKey();
					// Theme rows sit at indent 0, so they are the only rows with a non-empty first
					// column.
					writeCSVLine(fileWriter, theme.getName(), 0);

					Map<String, List<DesignTypeDetail>> designsByType = entry.getValue();
					Iterator<Entry<String, List<DesignTypeDetail>>> designByTypeIter = designsByType.entrySet().iterator();
					while (designByTypeIter.hasNext())
					{
						Entry<String, List<DesignTypeDetail>> designTypeEntry = designByTypeIter.next();
						String designTypeDesc = designTypeEntry.getKey();
						List<DesignTypeDetail> designByTypeList = designTypeEntry.getValue(); 
						writeCSVLine(fileWriter, designTypeDesc, 1);
						for (int i = 0; i < designByTypeList.size(); i++)
						{
							DesignTypeDetail designType = designByTypeList.get(i);
							
							StringBuilder designInfo = new StringBuilder();
							// Columns are name and total usage, then existing and new counts when
							// p_displayExistingUsage is set, then attributes.
							int overallUsage = designType.getUsageCount();
							
							designInfo.append(designType.getDesignName()).append(",").append(overallUsage);
							if (p_displayExistingUsage)
							{
								int existingUsage = designType.getExistingUsageCount();
								// New usage is the total minus the existing count. With 5 total
								// and 3 existing, the row is ",,Name,5,3,2,attrs".
								int newUsage = overallUsage - existingUsage;
								
								designInfo.append(",").append(existingUsage).append(",").append(newUsage);								
							}
							
							designInfo.append(",").append(designType.getDesignAttrsAsString());
							writeCSVLine(fileWriter, designInfo.toString(), 2);
							
							// Only designs selected for update get per-container detail. Other
							// designs stop at their summary row.
							if (AnalyseDesignUseUtility.hasBeenSelectedToChange(p_selectedForUpdate, designType))
							{
								Iterator<Entry<VersionControlledContainer, List<DesignUser>>> usersByContextIterator = designType.getNewUsersByContextIterator();
								while (usersByContextIterator.hasNext())
								{
									Entry<VersionControlledContainer, List<DesignUser>> containerEntry = usersByContextIterator.next();
									VersionControlledContainer vcContainer = containerEntry.getKey();
									List<DesignUser> designUsers = containerEntry.getValue();
									// The container row is written before its users are filtered.
									// A container can therefore appear with no user rows beneath
									// it.
									writeCSVLine(fileWriter, vcContainer.getName(), 3);
									for (int j = 0; j < designUsers.size(); j++) {
										DesignUser designUser = designUsers.get(j);
		
										if (!designUser.isExistingUser() && AnalyseDesignUseUtility.hasBeenSelectedToChange(p_selectedForUpdate, designUser)) { // Don't report on existing usages 
											IUseDesign useDesign = designUser.getDesignUser();
											StringBuilder line = new StringBuilder();									
											// The two type checks are independent. An object of
											// both types gives "display,runtimeId", a
											// PresentationObject alone gives ",runtimeId", and
											// neither gives an empty row.
											if (useDesign instanceof GenericAttributeNode)
											{
												line.append(((GenericAttributeNode) useDesign).getDisplayString());
											}
											if (useDesign instanceof PresentationObject)
											{
												line.append(",").append(((PresentationObject) useDesign).getAttribute("RuntimeId"));
											}
											writeCSVLine(fileWriter, line.toString(), 4);
										}
									}
								}
							}					
						}									
					}
				}
			} catch(Exception ex) {
				// Rethrown as is, so the finally blocks still flush and close before the caller
				// sees it.
				throw ex; // the caller tells the user that the export failed
			} finally {
				if (fileWriter != null) {
					// Flushing first pushes buffered rows to the stream before the writer and the
					// stream are closed.
					fileWriter.flush();
					fileWriter.close();
				}
			}
		} finally {
			if (fos != null)
			{
				fos.close();
			}
		}
	}
	
	/**
	 * Prefixes p_indent commas, so indent 3 with "Forms" writes ",,,Forms", then ends with
	 * BufferedWriter's platform line separator.
	 */
	private static void writeCSVLine(BufferedWriter p_writer, String p_line, int p_indent) throws IOException
	{
		StringBuilder output = new StringBuilder();
		for (int i = 0; i < p_indent; i++)
		{
			output.append(",");
		}
		output.append(p_line);
		p_writer.write(output.toString());
		p_writer.newLine();
	}
}
