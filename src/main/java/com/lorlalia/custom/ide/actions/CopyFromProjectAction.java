/*
 * Copies items from one or more other project files into the project open in the IDE, editor by
 * editor, adding only items that have no counterpart in the open project. actionPerformed shows a
 * dialog built from CopyFromProjectProperties and loads each chosen file into its own throwaway
 * FormContext. It then calls mergeChildNodes on each selected editor root, which collects clones
 * as parent-to-clone pairs without attaching them. The pairs are gathered per project name, and
 * isMergedBefore consults them so that an item offered by two files is copied only once. The
 * clones are attached and a report is shown only after every file has been read and any needed
 * check-outs have succeeded.
 */
package com.lorlalia.custom.ide.actions;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.GenericNode;
import com.acquire.intelligentforms.entities.ListItem;
import com.acquire.intelligentforms.entities.Project;
import com.acquire.intelligentforms.entities.presentation.PresentationObject;
import com.acquire.intelligentforms.entities.util.EntityUtility;
import com.acquire.intelligentforms.entities.webservice.WebServiceParameter;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.intelligentforms.ide.actions.CustomProjectAction;
import com.acquire.intelligentforms.ide.dialogs.GenericDialogSpecViewer;
import com.acquire.intelligentforms.ide.enterprise.EnterpriseUtility;
import com.acquire.intelligentforms.ide.producteditor.trees.ProductTree;
import com.acquire.intelligentforms.presentation.RunTimeParameters;
import com.acquire.intelligentforms.serialiser.xmlserialiser.XmlSerialiser;
import com.acquire.intelligentforms.util.compare.childlocators.ChildLocatorByName;
import com.acquire.intelligentforms.util.compare.childlocators.ChildLocatorBySpecifiedAttr;
import com.acquire.intelligentforms.util.compare.childlocators.ChildLocatorChain;
import com.acquire.intelligentforms.util.compare.childlocators.IChildLocatorForCompare;
import com.acquire.intelligentforms.util.compare.childlocators.TypeSpecificCompoundChildLocator;
import com.acquire.util.EdgeSystem;
import com.acquire.util.IndexList;
import com.acquire.util.StringUtils;
import com.acquire.util.ui.swing.ScrollableOptionPane;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * IDE action whose work is all in actionPerformed; the project open and close callbacks do
 * nothing.
 */
public class CopyFromProjectAction extends CustomProjectAction{
   /** Unique ID for serialization */
   private static final long serialVersionUID = 1L;
   
   /**
    * Used as the dialog title and as the title of every message box the action shows.
    */
   private static final String TITLE       = "Copy From Project";
   
   public CopyFromProjectAction(){
      // The action label is the same text as TITLE.
      super("Copy From Project", null);
   }

   @Override
   public void projectOpening(String p_projectFilePath, FormContext p_thisFormContxt){
      // no action
   }

   @Override
   public void projectClosing(String p_projectFilePath, boolean p_projectBeingSaved){
      // no action
   }
   
   /**
    * Dialog specification for choosing the project and editors to copy from.
    */
   public static class CopyFromProjectProperties extends GenericAttributeNode implements IGenericDialogSpec{

      /**
       * Attribute names of the dialog; their order here is the order used by every parallel array
       * passed in addAttributes.
       */
      public static final String ATTR_INFO_LABEL            = "InfoLabel";
      public static final String ATTR_PROJECTS_TO_COPY      = "ProjectsToCopy";
      public static final String ATTR_EDITOR_LEGEND         = "EditorLegend";
      public static final String ATTR_COPY_TYPES            = "CopyTypes";
      public static final String ATTR_COPY_DATA_STORE       = "CopyDataStore";
      public static final String ATTR_COPY_RULES            = "CopyRules";
      public static final String ATTR_COPY_INTEGRATION      = "CopyIntegration";
      public static final String ATTR_COPY_PROCESS_PRES     = "CopyProcessPresentation";

      /**
       * Key under which addAttributes registers the attribute metadata; getClassIdentifier returns
       * the same key.
       */
      public static final String CLASSNAME = "CopyFromProjectProperties";

      public static String getClassIdentifier()
      {
         return CLASSNAME;
      }
      

      /**
       * actionPerformed passes a null context, because the entity only backs the dialog.
       */
      public CopyFromProjectProperties(ContextObject p_context){
         super(p_context);
      }
      
      static{
         // Registers the attribute metadata once, when the class is loaded, so it exists before
         // the first instance is shown in a dialog.
         addAttributes();
      }

      /** 
       * Add the attributes for this entity package to the static members of the
       * class.
       ***/
      public static void addAttributes()
      {
         // Each setRequiredAttributes call takes an array with one entry per attribute, eight in
         // all, in the order of this names array. Adding or moving an attribute means editing
         // every array at the same position.
         setRequiredAttributesNames(CLASSNAME, new String[] {
            ATTR_INFO_LABEL,
            ATTR_PROJECTS_TO_COPY,
            ATTR_EDITOR_LEGEND,
            ATTR_COPY_TYPES,
            ATTR_COPY_DATA_STORE,
            ATTR_COPY_RULES,
            ATTR_COPY_INTEGRATION,
            ATTR_COPY_PROCESS_PRES,
         });
         
         // The first entry is HTML and is shown as the text of the JLabel attribute.
         setRequiredAttributesLabel(CLASSNAME, new String[] {
            "<html><b>Please select the project to copy from.</b><br/>&nbsp;<br/>This will copy all items from the specified editors within the project and merge them into this project where it is possible.</html>",
            "Project to Copy From",
            "Editors to Copy From",
            "Copy Types",
            "Copy Data Store",
            "Copy Rules",
            "Copy Integration",
            "Copy Process and Presentation",
         });
         
         setRequiredAttributesHelpText(CLASSNAME, new String[] {
            "",
            "Choose a project to copy all the content from",
            "",
            "Do you want to copy the items from the type editor",
            "Do you want to copy the items from the data store editor",
            "Do you want to copy the master rules from the rules editor",
            "Do you want to copy the items from the integration editor",
            "Do you want to copy the items from the process and presentation editor",
         });
         
         // The project attribute is entered through a file chooser and the five copy options
         // through checkboxes.
         setRequiredAttributesComponentType(CLASSNAME, new String[] {
            "javax.swing.JLabel",
            "javax.swing.JFileChooser",
            "com.acquire.util.ui.Legend",
            "com.acquire.util.FocusCheckbox",
            "com.acquire.util.FocusCheckbox",
            "com.acquire.util.FocusCheckbox",
            "com.acquire.util.FocusCheckbox",
            "com.acquire.util.FocusCheckbox",
         });
         
         // The chooser entry is a pipe-separated configuration string. actionPerformed splits the
         // stored value on commas and reads each part as a separate project file.
         setRequiredAttributesComponentValue(CLASSNAME, new Object[] {
            "",
            "Choose Project|FILES_ONLY|.ifp|Project File|Select|Project dir",
            "5|N",
            "",
            "",
            "",
            "",
            "",
         });
         
         // Only the project file is mandatory; if all five options are unticked, actionPerformed
         // rejects the choice with a message instead.
         setRequiredAttributesManadatory(CLASSNAME, new boolean[] {
            false,
            true,
            false,
            false,
            false,
            false,
            false,
            false,
         });
         
         setRequiredAttributesEntityDependence(CLASSNAME, new Class[] {
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
         });
         
         setRequiredAttributesListener(CLASSNAME, new boolean[]{
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
         });
         
         // The "Y" defaults tick all five editors. actionPerformed reads each flag through
         // getAttributeOrDefaultValueAsBoolean, so an unset attribute falls back to this default.
         setRequiredAttributesDefaultValues(CLASSNAME, new String[] {
            "",
            "",
            "",
            "Y",
            "Y",
            "Y",
            "Y",
            "Y",
         });
         
         setRequiredAttributesTab(CLASSNAME, new String[] {
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
         });
         
         setRequiredAttributesDisplayOnNewLine(CLASSNAME, new int[] {
            -1,
            -1,
            -1,
            -1,
            1,
            -1,
            1,
            -1,
         });
         
         setRequiredAttributesUsage(CLASSNAME, new int[] {
            1,
            1,
            1,
            1,
            1,
            1,
            1,
            1,
         });
      }
   }
   
   /**
    * Does nothing unless the IDE is a ProjectIDE with an open project. An error while reading one
    * file is caught for that file alone, so the remaining files are still processed. Any other
    * exception, from the dialog or the final attach step, is reported in a single error box.
    */
   public void actionPerformed(ActionEvent p_event)
   {
      ConnectIDE ide = super.getIDE();
      if(ide instanceof ProjectIDE)
      {
         FormContext formContext = ((ProjectIDE)ide).getFormContext();

         //ask for the list of projects to copy from
         CopyFromProjectProperties props = new CopyFromProjectProperties(null);

         Project existingProject = formContext.getProject();
         if(existingProject!=null)
         {
            // Decides whether parents that receive new children must be checked out before
            // anything is attached.
            boolean projectEnterprised = existingProject.isEntityVersionControlled();

            //show the project selection dialog
            XmlSerialiser projectSerialiser = null;
            try
            {
               GenericDialogSpecViewer specViewer = new GenericDialogSpecViewer(ide, formContext, TITLE, true);
               specViewer.setOverrideProjectAmended(false);
               // When the dialog is cancelled, the method goes straight to the finally block.
               if(specViewer.showDialog(TITLE, 1, null, props, null, true))
               {
                  String projectFilesToCopy = (String)props.getAttribute(CopyFromProjectProperties.ATTR_PROJECTS_TO_COPY);
                  boolean copyTypes = props.getAttributeOrDefaultValueAsBoolean(CopyFromProjectProperties.ATTR_COPY_TYPES);
                  boolean copyDataStore = props.getAttributeOrDefaultValueAsBoolean(CopyFromProjectProperties.ATTR_COPY_DATA_STORE);
                  boolean copyRules = props.getAttributeOrDefaultValueAsBoolean(CopyFromProjectProperties.ATTR_COPY_RULES);
                  boolean copyIntegration = props.getAttributeOrDefaultValueAsBoolean(CopyFromProjectProperties.ATTR_COPY_INTEGRATION);
                  boolean copyProcessAndPresentation = props.getAttributeOrDefaultValueAsBoolean(CopyFromProjectProperties.ATTR_COPY_PROCESS_PRES);

                  // At least one editor must be ticked; otherwise the user is told and no file is
                  // loaded.
                  if(copyTypes||copyDataStore||copyRules||copyIntegration||copyProcessAndPresentation)
                  {


                     // If split yields null, nothing further happens and no message is shown.
                     String[] projectList = StringUtils.split(projectFilesToCopy,",",false);
                     if(projectList!=null)
                     {
                        // Null when the open project is not version controlled, which makes
                        // mergeChildNodes skip recording parents for check-out.
                        List<GenericEntity> entitiesToCheckedOut = projectEnterprised ? new ArrayList<GenericEntity>() : null;
                        // Keyed by source project name. The linked map keeps the order in which
                        // projects first produced changes, which is also the order of the final
                        // report.
                        Map<String,IndexList> mergedEntitiesByProject = new LinkedHashMap<String,IndexList>();
                        // One serialiser is reused for every file.
                        projectSerialiser = new XmlSerialiser();
                        for (int i=0;i<projectList.length;i++)
                        {
                           // Each file gets its own fresh context, so loading it does not touch
                           // the open project's context; the finally block resets it after the
                           // merge.
                           FormContext projectFormContext = new FormContext();
                           projectFormContext.setRunTimeParameters(new RunTimeParameters());

                           try
                           {


                              projectSerialiser.readProject(projectFormContext, projectList[i], null, null, false);
                              projectSerialiser.stopReadSerialiser(projectFormContext);

                              Project project = projectFormContext.getProject();

                              if(project!=null)
                              {
                                 // By default, children are matched by name.
                                 IChildLocatorForCompare childLocator = new ChildLocatorByName();
                                 // For the type editor, the name locator is chained with one that
                                 // matches ListItem children on their Key attribute.
                                 IChildLocatorForCompare typeEditorLocator = new ChildLocatorChain()
                                                                                  .addChildLocator(childLocator)
                                                                                  .addChildLocator(
                                                                                        new TypeSpecificCompoundChildLocator(null)
                                                                                              .addChildClassLocator(
                                                                                                    ListItem.class,
                                                                                                    new ChildLocatorBySpecifiedAttr("Key")
                                                                                                    )
                                                                                              );
                                 // For the integration editor the chain is the same, but
                                 // WebServiceParameter children are matched on ParameterName.
                                 IChildLocatorForCompare integrationEditorLocator = new ChildLocatorChain()
                                       .addChildLocator(childLocator)
                                       .addChildLocator(
                                             new TypeSpecificCompoundChildLocator(null)
                                                   .addChildClassLocator(
                                                         WebServiceParameter.class,
                                                         new ChildLocatorBySpecifiedAttr("ParameterName")
                                                         )
                                                   );

                                 // Collects, for this one file, every existing-parent-to-clone
                                 // pair from all selected editors.
                                 IndexList mergedEntities = new IndexList();
                                 // Each root pair is passed with p_copyLinkedChildren false, so
                                 // children flagged in the source root's index list are skipped at
                                 // that top level.
                                 if(copyTypes) mergeChildNodes(typeEditorLocator, existingProject.getTypesRoot(), project.getTypesRoot(), false, null, mergedEntities, entitiesToCheckedOut, mergedEntitiesByProject);
                                 if(copyDataStore) mergeChildNodes(childLocator, existingProject.getDictionaryRoot(), project.getDictionaryRoot(), false, null, mergedEntities, entitiesToCheckedOut, mergedEntitiesByProject);
                                 if(copyRules) mergeChildNodes(childLocator, existingProject.getRules(), project.getRules(), false, null, mergedEntities, entitiesToCheckedOut, mergedEntitiesByProject);
                                 if(copyIntegration) mergeChildNodes(integrationEditorLocator, existingProject.getDataMapping(), project.getDataMapping(), false , null, mergedEntities, entitiesToCheckedOut, mergedEntitiesByProject);
                                 if(copyProcessAndPresentation)
                                 {
                                    // The products merge fills this with original-to-clone pairs,
                                    // so presentation clones can later point at the cloned process
                                    // entities rather than at those of the source file.
                                    Map<GenericEntity,GenericEntity> processCloneMap = new HashMap<GenericEntity, GenericEntity>();
                                    mergeChildNodes(childLocator, existingProject.getProducts(), project.getProducts(), false, processCloneMap, mergedEntities, entitiesToCheckedOut, mergedEntitiesByProject);

                                    // Presentation objects are merged separately and then relinked to the cloned process entities
                                    Map<GenericEntity,GenericEntity> presentationCloneMap = new HashMap<GenericEntity, GenericEntity>();
                                    IndexList mergedPresEntities = new IndexList();
                                    // Only the first child under each project's presentation types
                                    // is merged. Its pairs go to a separate list so they can be
                                    // relinked before joining the rest.
                                    mergeChildNodes(childLocator, (GenericNode)existingProject.getPresentationTypes().getChild(0), (GenericNode)project.getPresentationTypes().getChild(0), false, presentationCloneMap, mergedPresEntities, entitiesToCheckedOut, mergedEntitiesByProject);

                                    if(mergedPresEntities.size()>0)
                                    {
                                       mergedEntities.addAll(mergedPresEntities);

                                       for(int idx=0;idx<mergedPresEntities.size();idx++)
                                       {
                                          // Relinks each presentation clone using both clone maps;
                                          // every value in mergedPresEntities is cast to
                                          // PresentationObject.
                                          ProductTree.syncNamesOfPresObjectsAndModifyLinks((PresentationObject) mergedPresEntities.getValue(idx), processCloneMap, presentationCloneMap);
                                       }
                                    }

                                 }

                                 // A file that yields no new items leaves no entry, so an empty
                                 // map later means there is nothing to copy. Example: two files
                                 // both named "Base", each contributing 2 items, give one "Base"
                                 // entry with 4 pairs.
                                 if(mergedEntities.size()>0)
                                 {
                                    // projects of the same name share one entry, so that neither project's changes are dropped
                                    IndexList earlierEntities = mergedEntitiesByProject.putIfAbsent(project.getName(), mergedEntities);
                                    if(earlierEntities!=null) earlierEntities.addAll(mergedEntities);
                                 }
                              }

                           }
                           catch(Exception ex)
                           {
                              ex.printStackTrace();
                              JOptionPane.showMessageDialog(ide, "Error occured processing project file: \r\n \r\n"+projectList[i]+"\r\n \r\n" +ex.getMessage()+"\r\n \r\n", TITLE, JOptionPane.ERROR_MESSAGE);   
                           }
                           finally
                           {
                              // Runs even after a failure. The clones were created for the open
                              // project's real context, not for this one.
                              projectFormContext.resetContext(true, true);
                           }
                        }

                        if(mergedEntitiesByProject.size()>0)
                        {
                           boolean mergeNodes = true;

                           // The check-out list holds each existing parent that gains children and
                           // is not yet checked out, listed once.
                           if(entitiesToCheckedOut!=null&&entitiesToCheckedOut.size()>0)
                           {
                              // If the check-out is refused, no clone is attached and all
                              // collected changes are dropped.
                              if(!EnterpriseUtility.checkOutEntities(ide, null, entitiesToCheckedOut, false, true, true,false))
                              {
                                 mergeNodes = false;
                                 JOptionPane.showMessageDialog(ide, "Unable to proceed as the required check outs have not been made.", TITLE, JOptionPane.INFORMATION_MESSAGE);
                              }
                           }

                           if(mergeNodes)
                           {
                              StringBuilder infoMessage = new StringBuilder("<html>");

                              Iterator<Map.Entry<String, IndexList>> iterator = mergedEntitiesByProject.entrySet().iterator();
                              while(iterator.hasNext())
                              {
                                 Map.Entry<String, IndexList> nextProjectChanges = iterator.next();

                                 infoMessage.append("<b>Project:");
                                 infoMessage.append(nextProjectChanges.getKey());
                                 infoMessage.append("</b><br/>");

                                 IndexList entityList = nextProjectChanges.getValue();
                                 for(int j=0;j<entityList.size();j++){
                                    // The key is the existing parent and the value is the clone
                                    // collected by mergeChildNodes. Clones are attached only here,
                                    // after all files and check-outs are done.
                                    GenericNode parent = (GenericNode)entityList.getKey(j);
                                    GenericLeafNode newChild = (GenericLeafNode)entityList.getValue(j);

                                    parent.addChild(newChild);
                                    // The name is set again after the child is attached, so it is
                                    // applied while the child already has its new parent.
                                    newChild.setName(newChild.getName());

                                    // Each attached item is listed under its project heading in
                                    // the HTML report.
                                    infoMessage.append(EntityUtility.getFullEntityDisplayString(newChild, true));
                                    infoMessage.append("<br/>");
                                 }

                                 infoMessage.append("<br/>&nbsp;<br/>");
                              }
                              infoMessage.append("</html>");

                              // Marks the project as amended and refreshes the editors so the new
                              // items appear.
                              ide.setAmendedDataFlag(true);
                              ((ProjectIDE)ide).refreshEditors();
                              ScrollableOptionPane.showMessageDialog(ide, TITLE, "Changes made to your project:\r\n", infoMessage.toString(),"\r\n", JOptionPane.INFORMATION_MESSAGE);
                           }
                        }
                        else
                        {
                           JOptionPane.showMessageDialog(ide, "No changes found to copy from the specified project files.", TITLE, JOptionPane.INFORMATION_MESSAGE);
                        }   
                     }
                  }
                  else
                  {
                     JOptionPane.showMessageDialog(ide, "You have not selected any editors to copy the items from.", TITLE, JOptionPane.INFORMATION_MESSAGE);
                  }
               }
            }
            catch(Exception exception)
            {
               exception.printStackTrace();
               JOptionPane.showMessageDialog(ide, "Error occured: "+exception.getMessage()+"\r\n \r\n", TITLE, JOptionPane.ERROR_MESSAGE);   
            }
            finally
            {
               // Runs after success, cancel or error: the dialog entity is deleted and a garbage
               // collection is requested.
               props.deleteEntity();
               EdgeSystem.runGC();
            }
         }
      }
   }

   /**
    * Merge child nodes from the new parent node into the existing parent node based upon the children locator.
    * @param p_childLocator
    * @param p_existingParentNode
    * @param p_newParentNode
    * @param p_copyLinkedChildren
    * @param p_cloneMap - a map of original entity to entity clone - map will be updated when any entities are copied
    * @param p_mergedEntities - a list of the merged entities in node value, node parent key format
    * @param p_entitiesToCheckedOut - a list to record the entities that need to be checked out
    * @param p_mergedEntitiesByProject - the merged entities of the projects already processed, which are not copied again
    * @return true if there were any new nodes copied otherwise false.
    */
   private static boolean mergeChildNodes(IChildLocatorForCompare p_childLocator, GenericNode p_existingParentNode, GenericNode p_newParentNode, boolean p_copyLinkedChildren, Map<GenericEntity, GenericEntity> p_cloneMap, IndexList p_mergedEntities, List<GenericEntity> p_entitiesToCheckedOut, Map<String,IndexList> p_mergedEntitiesByProject)
   {
      // Set when this level or any recursive call collects a clone, so the result is true whenever
      // at least one pair was added.
      boolean updateMade = false;

      // Clones are created for the real form context of the open project, not for the source
      // file's context, which actionPerformed resets afterwards.
      FormContext realContext = ((FormContext)p_existingParentNode.getContext()).getRealFormContext();

      // Keys are the children, and entries with a non-null value are skipped unless
      // p_copyLinkedChildren is true. Top-level calls pass false and recursion passes true, so
      // this filter applies only directly under each editor root.
      IndexList childrenIndexList = p_newParentNode.getChildrenIndexList();
      for(int i=0;i<childrenIndexList.size();i++)
      {
         if(p_copyLinkedChildren||childrenIndexList.getValue(i)==null)
         {
            Object childNode = childrenIndexList.getKey(i);

            // Only leaf nodes are matched; any other type of child is ignored.
            if(childNode instanceof GenericLeafNode)
            {
               Object existingChild = p_childLocator.getChildForCompare((GenericLeafNode) childNode, p_existingParentNode);
               // Example: files A and B both hold a type "Rate" that the open project lacks. A is
               // processed first, and its clone is only recorded, not attached, so for B the
               // locator still finds nothing. isMergedBefore then finds A's pair, and B's "Rate"
               // is skipped.
               if(existingChild==null&&!isMergedBefore(p_childLocator, childNode, p_existingParentNode, p_newParentNode, p_mergedEntitiesByProject))
               {
                  // When a clone map is given, it records source-to-clone pairs for later
                  // relinking.
                  GenericLeafNode newChild = (GenericLeafNode)((GenericLeafNode)childNode).cloneForContextAndMap(realContext, p_cloneMap, null, true, false);

                  // The clone is only recorded here; actionPerformed attaches it after the
                  // check-outs.
                  if(p_mergedEntities!=null) p_mergedEntities.add(p_existingParentNode, newChild);

                  // The existing parent, not the clone, is what must be checked out, and it is
                  // added to the list at most once.
                  if(p_entitiesToCheckedOut!=null&&!p_existingParentNode.isCheckedOut()&&!p_entitiesToCheckedOut.contains(p_existingParentNode)) p_entitiesToCheckedOut.add(p_existingParentNode); 
                  updateMade = true;
               }
               else
               {
                  //if found then recursively check if any of the children of this node need merging

                  if(existingChild instanceof GenericNode&&childNode instanceof GenericNode)
                  {
                     // A matched node's children are merged with p_copyLinkedChildren true, so no
                     // index-list filtering applies below the top level; the |= keeps any earlier
                     // true.
                     updateMade |= mergeChildNodes(p_childLocator, (GenericNode)existingChild, (GenericNode) childNode, true,p_cloneMap,p_mergedEntities,p_entitiesToCheckedOut,p_mergedEntitiesByProject);
                  }
               }
            }
         }
      }
      return updateMade;
   }

   /**
    * Check whether a project processed earlier already copies the same child into the existing parent node:
    * the child locator finds the child as the counterpart of that earlier copy within the new parent node.
    * @return true if the child has been merged before otherwise false.
    */
   private static boolean isMergedBefore(IChildLocatorForCompare p_childLocator, Object p_childNode, GenericNode p_existingParentNode, GenericNode p_newParentNode, Map<String,IndexList> p_mergedEntitiesByProject)
   {
      // Only files processed earlier are seen, because actionPerformed adds the current file's
      // pairs to the map after all its editors are merged.
      for(IndexList mergedEntities : p_mergedEntitiesByProject.values())
      {
         for(int i=0;i<mergedEntities.size();i++)
         {
            // The parent is compared by identity. The locator then runs the other way round,
            // finding the earlier clone's counterpart inside the current source parent. A hit on
            // this very child means the child was already copied.
            if(mergedEntities.getKey(i)==p_existingParentNode&&p_childLocator.getChildForCompare((GenericLeafNode)mergedEntities.getValue(i), p_newParentNode)==p_childNode) return true;
         }
      }
      return false;
   }
}
