/*
 * Registers the "CompareOptions" state key when the class initializes, tying it to a projects
 * location, a colors sub-tab, compare-editor attributes and an options dialog handler; instances
 * then answer projects-location lookups and apply themselves as the global compare configuration.
 */
package com.lorlalia.custom.ide.compareeditor;

import com.acquire.intelligentforms.ide.EditorsIDE;
import com.acquire.intelligentforms.ide.EditorsIDEState;
import com.acquire.intelligentforms.ide.IHaveProjectsLocation;
import com.acquire.intelligentforms.ide.IntelligentFormsIDEState;
import com.acquire.intelligentforms.ide.compareeditor.utils.EntityCompareUtils;
import com.acquire.intelligentforms.ide.meta.CompareEditorProperties;
import com.acquire.intelligentforms.ide.meta.ProjectsLocation;

public class CompareIDEState extends EditorsIDEState implements IHaveProjectsLocation {
  private static final long serialVersionUID = 1L;
  public static final String CLASSNAME = "CompareOptions";
  static {
    // Every registration uses the same identifier, so all four entries share one key.
    ProjectsLocation.setProjectsLocation( getClassIdentifier() );
    IntelligentFormsIDEState.addColorsSubTab( getClassIdentifier(), "Look and Feel" );
    CompareEditorProperties.addCompareEditorAttrs( getClassIdentifier(), "Look and Feel", "Compare" );
    // The handler is given as a class name string.
    setGenericDialogHandler( getClassIdentifier(), "com.lorlalia.custom.ide.compareeditor.dialoghandler.CompareIDEOptionsDialogHandler" );
  }

	public static String getClassIdentifier() {
		return CLASSNAME;
	}

  /**
   * Gets a value for the projects location.
   * @return A value for the projects location.
   */
  public String getProjectLocation( ) {
		return ProjectsLocation.getProjectsLocation( this );
  }
  
  @Override
  public void setEditorColors( EditorsIDE p_ide ) {
  	// The IDE argument goes unused; the whole state object becomes the compare configuration
  	// instead.
  	EntityCompareUtils.setGlobalConfiguration( this );
  }
  
}
