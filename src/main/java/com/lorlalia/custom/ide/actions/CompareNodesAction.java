/*
 * Lets the user pick pairs of entities, one pair per editor kind, in a cached dialog, then
 * compares each selected pair and shows all the results together in one compare dialog.
 * actionPerformed reads the user's choices from a fresh CompareNodesProperties object. It walks
 * the PREFIXES and EDITORS arrays by shared index and passes each selected pair to
 * compareForEditor. That method chooses a child locator and a value-comparator filter based on the
 * editor name. Attribute keys are formed from a prefix plus a suffix such as "Editor",
 * "OriginalNode" or "CompareNode".
 */
package com.lorlalia.custom.ide.actions;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.entities.CompareResult;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.ListItem;
import com.acquire.intelligentforms.entities.webservice.WebServiceParameter;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.IntelligentFormsIDE;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.intelligentforms.ide.actions.CustomAction;
import com.acquire.intelligentforms.ide.compareeditor.BasicCompareEditorControl;
import com.acquire.intelligentforms.ide.compareeditor.EntityCompareDialog;
import com.acquire.intelligentforms.ide.compareeditor.EntityCompareResult;
import com.acquire.intelligentforms.ide.compareeditor.utils.EntityCompareUtils;
import com.acquire.intelligentforms.ide.datatypeseditor.DataTypeEditor;
import com.acquire.intelligentforms.ide.dialogs.GenericDialogSpecViewer;
import com.acquire.intelligentforms.ide.mappingeditor.MappingEditor;
import com.acquire.intelligentforms.util.compare.CompareEmbeddedEntityParameter;
import com.acquire.intelligentforms.util.compare.childlocators.ChildLocatorByName;
import com.acquire.intelligentforms.util.compare.childlocators.ChildLocatorBySpecifiedAttr;
import com.acquire.intelligentforms.util.compare.childlocators.IChildLocatorForCompare;
import com.acquire.intelligentforms.util.compare.childlocators.TypeSpecificCompoundChildLocator;
import com.acquire.intelligentforms.util.compare.filters.INodeFilter;
import com.acquire.intelligentforms.util.compare.typecomparators.TypeComparator;
import com.acquire.intelligentforms.util.compare.valuecomparators.ApplicableAttrValueComparator;
import com.acquire.intelligentforms.util.compare.valuecomparators.NameFilterValueComparator;
import com.acquire.intelligentforms.util.compare.valuecomparators.ValueComparator;
import com.acquire.util.ConvertUtility;
import com.lorlalia.custom.ide.compareeditor.dialog.CompareNodesProperties;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class CompareNodesAction 
    extends CustomAction
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Cache-manager key under which the dialog viewer is stored, so one viewer instance is reused
     * across invocations.
     */
    private static final String ENTITY_COMPARE_PROPERTIES_DIALOG = "ENTITY_COMPARE_PROPERTIES_DIALOG";
    
	 public CompareNodesAction()
	 {
	     super("Compare Items...", null);
	 }
	  
    public void actionPerformed(ActionEvent p_event)
    {
        ConnectIDE ide = super.getIDE();
        // For any other IDE type the action does nothing, because the form context is only
        // obtained from a ProjectIDE.
        if(ide instanceof ProjectIDE)
        {
            FormContext formContext = ((ProjectIDE)ide).getFormContext();
            CompareNodesProperties nodeChooser = new CompareNodesProperties(formContext);
            // Only the viewer is cached; nodeChooser is new on every call, and the selections are
            // read back from it after the dialog.
            GenericDialogSpecViewer specViewer = (GenericDialogSpecViewer)ide.getCacheManager().getCacheObject(ENTITY_COMPARE_PROPERTIES_DIALOG);
            if (specViewer == null)
            {
                specViewer = new GenericDialogSpecViewer(ide, formContext, "Choose Items to Compare", true);
                specViewer.setOverrideProjectAmended(false);
                ide.getCacheManager().putCacheObject(ENTITY_COMPARE_PROPERTIES_DIALOG, specViewer);
            }
            // Nothing is compared unless showDialog returns true.
            if(specViewer.showDialog("Choose Items to Compare", 1, null, nodeChooser, null, true))
            {
                List<EntityCompareResult> resultList = new ArrayList<EntityCompareResult>();
                String[] iconFileNames = null;
                // Other IDE types leave iconFileNames null, so their results carry a null icon.
                if (ide instanceof IntelligentFormsIDE)
                {
                     iconFileNames = ((IntelligentFormsIDE)ide).getEditorIcons();
                }
                for (int i = 0; i < CompareNodesProperties.PREFIXES.length; i++)
                {
                    String prefix = CompareNodesProperties.PREFIXES[i];
                    // For a prefix "X" this reads attribute "XEditor"; a missing value falls back
                    // to false and that editor is skipped.
                    boolean selected = ConvertUtility.convertToBoolean(nodeChooser.getAttribute(prefix + "Editor"), false);
                    if (selected) 
                    {
                        Icon icon = null;
                        if (iconFileNames != null)
                        {
                            // The icon path is the working directory concatenated directly with
                            // entry i, so icon i is taken to belong to editor i.
                            icon = new ImageIcon(ConnectIDE.getIdeWorkingDir() + iconFileNames[i]);
                        }
                        EntityCompareResult result = compareForEditor(formContext, nodeChooser, prefix, CompareNodesProperties.EDITORS[i], icon);
                        // A null result means one of the two EIDs did not resolve to an entity;
                        // such pairs are dropped rather than shown.
                        if (result != null)
                        {
                            resultList.add(result);
                        }
                    }
                }
                try
                {
                    // The dialog is shown even when resultList is empty; a failure here is only
                    // printed and does not propagate.
                    EntityCompareDialog.displayEntityCompareEditorDialog(ide, new BasicCompareEditorControl(), 
                        "Compare Items", resultList, null, true, true, true);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }
        
    private EntityCompareResult compareForEditor(FormContext p_formContext, CompareNodesProperties p_compareProps, String p_prefix, String p_editorName, Icon p_icon)
    {
        // Defaults to true when the attribute is absent, and is passed to compareNodes as its
        // ordering flag.
        boolean originalOrder = ConvertUtility.convertToBoolean(p_compareProps.getAttribute("OrderByOriginal"), true);
        String oriNodeEID = (String)p_compareProps.getAttribute(p_prefix + "OriginalNode");
        String compareNodeEID = (String)p_compareProps.getAttribute(p_prefix + "CompareNode");
        // Either EID may be null or unknown, in which case the lookup result fails the null check
        // below.
        GenericEntity oriNode = p_formContext.getEntityByEID(oriNodeEID);
        GenericEntity compareNode = p_formContext.getEntityByEID(compareNodeEID);
        if (oriNode != null && compareNode != null)
        {
            IChildLocatorForCompare locator = null;
            // Wraps a plain ValueComparator, with IGNORED as the result supplied for the
            // applicability check.
            ApplicableAttrValueComparator nonAppl = new ApplicableAttrValueComparator(CompareResult.EResult.IGNORED, new ValueComparator());
            // Filters the EID attribute by name, and filters UseUserDefinedID with result NA.
            // Editor-specific names are added to this same comparator below.
            NameFilterValueComparator nameFilterValueComparator = new NameFilterValueComparator(nonAppl).addNameToFilter("EID").addNameToFilter("UseUserDefinedID", CompareResult.EResult.NA);
            if (p_editorName.equals(MappingEditor.getEditorName()))
            {
                // For mappings, children are matched by name, except WebServiceParameter children,
                // which are matched on their ParameterName attribute. DataItemName and
                // DataGroupName are also filtered out of value comparison.
                locator = new ChildLocatorByName();
                locator = new TypeSpecificCompoundChildLocator(locator, locator).
                    addChildClassLocator(WebServiceParameter.class, new ChildLocatorBySpecifiedAttr("ParameterName"));
                nameFilterValueComparator.addNameToFilter("DataItemName").
                    addNameToFilter("DataGroupName");
            }
            else if (p_editorName.equals(DataTypeEditor.getEditorName()))
            {
                // For data types, ListItem children are matched on their Key attribute and all
                // other children by name.
                locator = new ChildLocatorByName();
                locator = new TypeSpecificCompoundChildLocator(locator, locator).
                    addChildClassLocator(ListItem.class, new ChildLocatorBySpecifiedAttr("Key"));
            }
            else
            {
                // Any other editor matches children by name only.
                locator = new ChildLocatorByName();
            }
            EntityCompareResult result = EntityCompareUtils.compareNodes(oriNode, compareNode, locator, 
                nameFilterValueComparator, new TypeComparator(), INodeFilter.INCLUDE_ALL_FILTER, false, 
                INodeFilter.INCLUDE_ALL_FILTER, originalOrder, CompareEmbeddedEntityParameter.getDefaultParameter(true), true);
            // Tag and icon tie each result to its editor, so that several results can sit side by
            // side in the single compare dialog.
            result.setTag(p_editorName);
            result.setIcon(p_icon);
            return result;
        }
        return null;
    }
}
