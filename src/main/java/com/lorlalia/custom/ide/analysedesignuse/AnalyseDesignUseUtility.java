package com.lorlalia.custom.ide.analysedesignuse;

import com.acquire.intelligentforms.ClassWrapperFactory;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.IEmbeddedGenericAttributeNode;
import com.acquire.intelligentforms.entities.PresentationRoot;
import com.acquire.intelligentforms.entities.Project;
import com.acquire.intelligentforms.entities.RequiredAttributes;
import com.acquire.intelligentforms.entities.VersionControlledContainer;
import com.acquire.intelligentforms.entities.presentation.PresentationObject;
import com.acquire.intelligentforms.entities.presentation.PresentationType;
import com.acquire.intelligentforms.entities.presentation.html.HTMLPresentationType;
import com.acquire.intelligentforms.entities.theme.Design;
import com.acquire.intelligentforms.entities.theme.IUseDesign;
import com.acquire.intelligentforms.entities.theme.Theme;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.util.IndexList;
import com.acquire.util.IntegerFactory;
import com.acquire.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility to analyse Design used by Project to attempt to identify User Defined
 * Designs that can be re-used by similar Nodes within the Design
 * 
 * Helper functions at end used to modify the identified designs to use new reusable ones
 * 
 * Will expect you to create own class and Implement the IDesignUserProcessor. This is called for each Design Use that needs modifying
 */
public class AnalyseDesignUseUtility
{
   private static final long serialVersionUID = 1L;
   private static boolean OUTPUT_DEBUG = false;
   /**
    * When false, only Process designs get a type prefix in generated names. All others get none.
    */
   private static boolean s_useSpecificDesignType = false; // Flag to use specific design type name instead of Process or All for generated Design names

   /**
    * Analyses the Designs for the presentationModels associated with the projects to determine which design should be modified
    * 
    * @param p_projectIDEList - project to use in order to get references to the Presentation Themes / PresentationModels
    * @param p_designUserByContainer - map to put design usage by container for all designs being updated
    * @param p_usageForNewDesign - number of times already existing design used, before it is used to create simpler new design
    * @param p_calcExistingUsage - if Existing design usage to be analysed
    * @param p_calcNewUsage &emsp;- if new design usage to be analysed
    * @return full Theme tree of Process and Design Types along with the details of the this new design and its users for all its Possible Design Types
    */
   public static Map<Theme, Map<String, List<DesignTypeDetail>>> analyseDesignUsageForPresentations(Map<Project, ProjectIDE> p_projectIDEList,
      Map<VersionControlledContainer, List<DesignUserDesignTypePair>> p_designUserByContainer,
      int p_usageForNewDesign, boolean p_calcExistingUsage, boolean p_calcNewUsage) // Then returns the results of the identified re-usable designs for your analysed designs
   {
      // Callers must handle null when neither kind of usage is requested.
      if (!p_calcExistingUsage && !p_calcNewUsage) // no point analysing either of them - as not asked to calculate Existing or new usage
      {
         return null;
      }

      Map<Class<?>, Design> basicDesignTypes = new LinkedHashMap<Class<?>, Design>(); // used to cache the basic design types for each Possible Design
      Map<Theme, Map<String, Map<String, DesignTypeDetail>>> themeToDesignsByAttrsMap = new LinkedHashMap<Theme, Map<String, Map<String, DesignTypeDetail>>>(); // Map of Theme to Map of Design Type to Design to Possible Design Type for that Design 

      // Stays null when existing usage is not analysed, which disables all existing-design
      // handling further down.
      Map<Theme, Map<Design, String>> themeToExistingDesignsMap = (p_calcExistingUsage) ? new LinkedHashMap<Theme, Map<Design, String>>() : null; // Map of Theme to existing designs by attributes used for that theme

      for (Project project : p_projectIDEList.keySet())
      {
         List<DesignUserDesignTypePair> designUsersList = null;
         if (p_designUserByContainer != null)
         {
            // Users are collected per project, and the list is created on first use. With no map
            // passed, users are not collected at all.
            designUsersList = p_designUserByContainer.get(project);
            if (designUsersList == null)
            {
               designUsersList = new ArrayList<DesignUserDesignTypePair>();
               p_designUserByContainer.put(project, designUsersList);
            }
         }

         // The basic-design cache and the theme maps are shared across all projects, so themes
         // used by several projects accumulate their results together.
         extractPossibleDesignsForProject(basicDesignTypes, themeToDesignsByAttrsMap, themeToExistingDesignsMap, designUsersList, project, p_calcExistingUsage, p_calcNewUsage); // extract the design info used by the project
      }

      // Existing-design usage is recorded only against themes found while iterating the projects
      // above.
      return identifyReusableNewDesigns(themeToDesignsByAttrsMap, p_usageForNewDesign, p_calcExistingUsage, p_calcNewUsage); // Now determine which designs should be created as new designs to be used
   }

   /**
    * Extract information about the designs that are being used in the HTML Presentation Objects for the project specified
    * <p>
    * Also creates / updates the first map passed into the function which is the Info for the Possible New Designs for the Theme And Design User.
    * The map is a tree of of Theme to Design Type To Possible Design To Design Users
    * 
    * @param p_basicDesignTypes - basic design's for all possible design types so only have to create initial object once 
    * @param p_themeToDesignsByAttrsMap - map of Design by Design type to add details about Possible Designs
    * @param p_themeToExistingDesignsMap - existing design used for theme by attribute which are already specified in all the designs used
    * @param p_designUsers - where to put Use of Designs by Containers - project or procedure for design
    * @param p_project - where existing designs exist to extract the designs from - started for each Project in the repository
    * @param p_calcExistingUsage - repository context if existing designs to be modified, as well as new designs to be created
    * @param p_calcNewUsage &emsp;- repository context if possible new designs to be modified or not along with the existing ones
    */
   private static void extractPossibleDesignsForProject(Map<Class<?>, Design> p_basicDesignTypes, Map<Theme, Map<String, Map<String, DesignTypeDetail>>> p_themeToDesignsByAttrsMap,
      Map<Theme, Map<Design, String>> p_themeToExistingDesignsMap, List<DesignUserDesignTypePair> p_designUsers, Project p_project, boolean p_calcExistingUsage, boolean p_calcNewUsage)
   {
      if (p_project != null)
      {
         PresentationRoot presTypes = p_project.getPresentationTypes();

         IndexList presTypesList = presTypes.getChildrenIndexList();
         for (int i = 0; i < presTypesList.size(); i++)
         {
            Map<String, Map<String, DesignTypeDetail>> designTypeToPossibleDesignsMap = null;
            Map<Design, String> existingDesignMap = null;
            // Only entries with a null value are treated as top-level entries to process.
            if (presTypesList.getValue(i) == null) // only operate on top level
            {
               PresentationType presType = (PresentationType) presTypesList.getKey(i);
               if (presType instanceof HTMLPresentationType) // only deal with HTML Presentations
               {
                  Theme theme = ((HTMLPresentationType) presType).getTheme(p_project.getContext());
                  if (theme != null)
                  {
                     designTypeToPossibleDesignsMap = p_themeToDesignsByAttrsMap.get(theme); // operate on a design Type for each Theme used
                     existingDesignMap = (p_themeToExistingDesignsMap != null) ? p_themeToExistingDesignsMap.get(theme) : null;
                  }

                  // A presentation type without a theme gets a fresh map that is never stored in
                  // the result. The users it finds are still added to p_designUsers.
                  if (designTypeToPossibleDesignsMap == null) // no Design Type Map started for theme OR No Theme - Create new Map to Use
                  {
                     designTypeToPossibleDesignsMap = new HashMap<String, Map<String, DesignTypeDetail>>();
                     if (theme != null)
                     {
                        p_themeToDesignsByAttrsMap.put(theme, designTypeToPossibleDesignsMap);
                        if (p_calcExistingUsage && p_themeToExistingDesignsMap != null)
                        {
                           // Existing designs are keyed by their attribute string before any usage
                           // is extracted. A later new-design user whose attribute string is
                           // identical then lands on the existing design's DesignTypeDetail
                           // instead of a new one. This runs only the first time a theme is seen,
                           // so every later project sharing the theme reuses this map.
                           existingDesignMap = addExistingDesignsToMap(theme, designTypeToPossibleDesignsMap); // first save out existing existing designs for theme before extracting existing design usage for theme!
                           p_themeToExistingDesignsMap.put(theme, existingDesignMap);
                        }
                     }
                  }

                  // Every design user found is attributed to the project as its container,
                  // whatever presentation type it sits under. HTML presentation types sharing a
                  // theme add into the same map.
                  extractPossibleDesigns(p_project, existingDesignMap, designTypeToPossibleDesignsMap, p_designUsers, theme, p_basicDesignTypes, p_project.getProducts(), presType, p_calcExistingUsage, p_calcNewUsage); // recurse through tree identify used designs for this design
               }
            }
         }
      }
   }

   /**
    * First save out existing existing designs for theme
    * <p>
    * @param p_theme - theme to extract the existing designs from
    * @param p_designTypeToPossibleDesignsMap - map of Design by Design type to add details about Possible Designs
    * 
    * @return Map of Existing Designs by the attributes used that the user could have created themselves
    */
   private static Map<Design, String> addExistingDesignsToMap(Theme p_theme, Map<String, Map<String, DesignTypeDetail>> p_designTypeToPossibleDesignsMap)
   {
      Map<Design, String> designByAttrs = new HashMap<Design, String>();

      IndexList childrenList = p_theme.getChildrenIndexList();
      for (int j = 0; j < childrenList.size(); j++)
      {
         if (childrenList.getValue(j) == null) // only operate on top level
         {
            Object child = childrenList.getKey(j);
            if (child instanceof Design)
            {
               // The theme is passed as the container and there is no design user. The attributes
               // are therefore read from the design itself (see node selection below) and no user
               // is recorded. A design with no saved attributes returns null, and that null is
               // stored in the map.
               String designAttrs = savePossibleDesign(p_theme, p_designTypeToPossibleDesignsMap, null, p_theme, null, ((Design) child).getClassDisplayDescription(), child.getClass(), (Design) child, true, null, false);
               designByAttrs.put((Design) child, designAttrs); // save as may not be able to create identical as in use
            }
         }
      }

      return designByAttrs;
   }

   /**
    * Recursively extract the details about the possible new design that should have been used for each Design
    * 
    * @param p_vcContainer - container to get Designs for
    * @param p_existingDesignsMap - existing design used for theme by attribute which are already specified in all the designs used
    * @param p_possibleDesigns - where to put Possible Designs by type
    * @param p_designUsers - where to save Design Users used to check if Design Already exists before creating
    * @param p_theme - the theme that the design starts - what we are extracting designs for
    * @param p_basicDesignTypes - basic design's for all possible design types so only have to create initial object once 
    * @param p_parentProcessEntity - reference to the Entity that this Presentation is Children of 
    * @param p_parentPresentationObject - parent Presentation Object to we can reach its children
    * @param p_calcExistingUsage - repository context if existing designs to be modified, as well as new designs to be created
    * @param p_calcNewUsage &emsp;- repository context if possible new designs to be modified or not along with the existing ones
    */
   private static void extractPossibleDesigns(VersionControlledContainer p_vcContainer, Map<Design, String> p_existingDesignsMap, Map<String, Map<String, DesignTypeDetail>> p_possibleDesigns, List<DesignUserDesignTypePair> p_designUsers, Theme p_theme, Map<Class<?>, Design> p_basicDesignTypes, GenericEntity p_parentProcessEntity, PresentationObject p_parentPresentationObject, boolean p_calcExistingUsage, boolean p_calcNewUsage)
   {
      IndexList children = p_parentPresentationObject.getChildrenIndexList();

      for (int childNum = 0; childNum < children.size(); childNum++)
      {
         if (children.getValue(childNum) == null) // only operate on top level
         {
            PresentationObject child = (PresentationObject) children.getKey(childNum);

            GenericEntity processChild = child.getEntityNode();

            // Children that use designs are still recursed into below, since nodes under them may
            // carry their own designs.
            if (child instanceof IUseDesign) // This is the Entity Presentation Node that is using the Design - will have set the Design used by the Nodes on it by the Design User Attributes
            {
               IndexList designAttrs = ((IUseDesign) child).getDesignAttrsSpecifiedOnNode();

               for (int designNum = 0; designNum < designAttrs.size(); designNum++)
               {
                  String designAttrName = (String) designAttrs.getKey(designNum);

                  Design designToUse = ((IUseDesign) child).getDesignToUse(designAttrName);

                  // A design attribute with no design chosen is a candidate for a new design. One
                  // with a design chosen is counted as a use of that existing design.
                  if (designToUse == null) // Creating a new Design for this Design Attribute because none specified
                  {
                     if (p_calcNewUsage)
                     {
                        Class<?> designClass = ((IUseDesign) child).getDesignClassForDesignAttribute(designAttrName);

                        if (designClass != null)
                        {
                           // Basic designs are cached per design class across all projects and
                           // themes. A class whose instance cannot be created is not cached, so
                           // creation is retried at each occurrence.
                           Design basicDesign = p_basicDesignTypes.get(designClass);
                           if (basicDesign == null)
                           {
                              try
                              {
                                 basicDesign = (Design) ClassWrapperFactory.getNewInstance(null, designClass);

                                 p_basicDesignTypes.put(designClass, basicDesign);
                              }
                              catch (Exception ex)
                              {
                                 // No basic example can be created for design type for possible new user design
                              }
                           }

                           // Design types whose basic instance could not be created produce no
                           // possible design.
                           if (basicDesign != null) // no possible new design for a design type that cannot be created
                           {
                              // Grouping uses the class display description. Existing designs use
                              // the same key (see addExistingDesignsToMap), so new and existing
                              // designs of one type share a bucket.
                              String simpleDesignTypeDesc = basicDesign.getClassDisplayDescription();

                              savePossibleDesign(p_vcContainer, p_possibleDesigns, p_designUsers, p_theme, (IUseDesign) child, simpleDesignTypeDesc, designClass, basicDesign, false, designAttrName, false);
                           }
                        }
                     }
                  }
                  else if (p_calcExistingUsage && p_existingDesignsMap != null) // Design has been specified by user and we want to analyse existing designs
                  {
                     addExistingDesignUser(p_vcContainer, p_possibleDesigns, p_existingDesignsMap, p_designUsers, designToUse, (IUseDesign) child, designAttrName);
                  }
               }
            }

            // Keep going down the tree in case find Entity Presentation with Designs or derive it from Attribute
            extractPossibleDesigns(p_vcContainer, p_existingDesignsMap, p_possibleDesigns, p_designUsers, p_theme, p_basicDesignTypes, processChild, child, p_calcExistingUsage, p_calcNewUsage);
         }
      }
   }
   
   /**
    * @param p_vcContainer - container to get Designs for
    * @param p_possibleDesigns - where to put Possible Designs by type
    * @param p_designUsers - where to save Design Users used to check if Design Already exists before creating
    * @param p_theme - the theme that the design starts - what we are extracting designs for
    * @param p_designUser - the Proposed Design User if creating a new Possible Design
    * @param p_designTypeDesc - Simple Design Description for Map Storage
    * @param p_designClass - Design Class most like that is being used
    * @param p_designNode - possible design being used for attribute on design user
    * @param p_isExistingDesign - if the design node is an existing design that can be reused if has same / cannot be changed attributes  
    * @param p_designAttrName - if above is to point to existing attribute name on Use Design via Design Name Attribute Name
    * @param p_isDefaultDesign - if the design node is a default design
    * @return Design attributes as String, or null if no attributes were specified
    */
   private static String savePossibleDesign(VersionControlledContainer p_vcContainer, Map<String, Map<String, DesignTypeDetail>> p_possibleDesigns, List<DesignUserDesignTypePair> p_designUsers, Theme p_theme, IUseDesign p_designUser, String p_designTypeDesc, Class<?> p_designClass, Design p_designNode, boolean p_isExistingDesign, String p_designAttrName, boolean p_isDefaultDesign)
   {
      Map<String, Object> designAttributesList = new LinkedHashMap<String, Object>();
      StringBuilder designAttributesAsString = null;

      // For a new design the values come from the design user node, which must be a
      // GenericAttributeNode. For an existing design they come from the design itself. Otherwise
      // nothing is read and null is returned.
      GenericLeafNode node = (p_designUser instanceof GenericAttributeNode) ? (GenericAttributeNode) p_designUser : (p_isExistingDesign) ? p_designNode : null;
      if (node != null) // get the attributes from the design user node if new design or get from the Design if we are checking if a New Design matches an existing one
      {
         // Attribute names and their order come from p_designNode, the design type, not from the
         // user. Two users with equal values for the same attributes therefore produce the same
         // key string.
         int numberOfAttrs = p_designNode.getNumberOfAttributes();
         for (int attrIndex = 0; attrIndex < numberOfAttrs; attrIndex++)
         {
            String attrName = p_designNode.getAttributeName(attrIndex);

            if (p_designNode.isAttributeNameSpecifiedOnDesign(null, attrName)
               && p_designNode.isAttributeApplicable(attrName, null, null)
               && !RequiredAttributes.usageNotSaved(p_designNode.getAttributeUsage(attrIndex)))
            {
               Object attrValue = ((GenericAttributeNode) node).getAttribute(attrName);

               // With no attribute node there is no default-value lookup. A null or empty value is
               // left out of both the map and the key string.
               designAttributesAsString = setAttribute(attrName, attrValue, null, designAttributesList, designAttributesAsString, null); // add attribute as designed not applied

               if (attrValue instanceof GenericAttributeNode) // need to loop through embedded object and save these as well
               {
                  int numberOfSubAttrs = ((GenericAttributeNode) attrValue).getNumberOfAttributes();
                  for (int subAttrIndex = 0; subAttrIndex < numberOfSubAttrs; subAttrIndex++)
                  {
                     String subAttrName = ((GenericAttributeNode) attrValue).getAttributeName(subAttrIndex);

                     if (!RequiredAttributes.usageNotSaved(((GenericAttributeNode) attrValue).getAttributeUsage(subAttrIndex))) // skip attributes whose usage is not saved
                     {
                        Object subAttrValue = ((GenericAttributeNode) attrValue).getAttribute(subAttrName);

                        // If the sub-attribute is not local to the embedded object, the user's own
                        // value for it is used. That is the value actually in effect for the user.
                        if (attrValue instanceof IEmbeddedGenericAttributeNode
                           && p_designUser instanceof GenericAttributeNode
                           && !((IEmbeddedGenericAttributeNode) attrValue).isAttributeLocalInEmbeddedObject((GenericAttributeNode) p_designUser, null, subAttrName)) // get value from embedded object instead of own determined value if not local to the object being used for Design
                        {
                           subAttrValue = ((GenericAttributeNode) p_designUser).getAttribute(subAttrName);
                        }

                        // The parent attribute name becomes the prefix for each embedded
                        // sub-attribute.
                        designAttributesAsString = setAttribute(subAttrName, subAttrValue, null, designAttributesList, designAttributesAsString, attrName);
                     }
                  }
               }
            }
         }
      }

      // Only users that specify at least one saved attribute are recorded. A user whose design
      // attributes are all unset produces no possible design.
      if (designAttributesAsString != null) // Possible Design has some attributes specified
      {
         String designAttrsString = designAttributesAsString.toString();

         savePossibleDesign(p_vcContainer, p_possibleDesigns, p_designUsers, p_theme, p_designUser, p_designTypeDesc, p_designClass, p_designNode, p_isExistingDesign, p_designAttrName, designAttributesList, designAttrsString, p_isDefaultDesign);
         
         return designAttrsString;
      }

      return null;
   }

   /**
    * Add an attribute to the design that is being used, or will be used, by the Design User
    * <p>
    * Including logic to determine Default Value if NULL or Empty String
    * 
    * @param p_attrName - name of the Attribute that you wish to add for usage to the Design
    * @param p_attrValue - value of the Attribute that you wish to add for usage to the Design - could be from embedded object
    * @param p_attrNode - node storing the attribute
    * @param p_designAttributes - attributes to use for the Design Type when saving into Node itself
    * @param p_designAsString - attributes of Design as String
    * @param p_attrPrefix - any prefix to add to attribute name for embedded objects 
    * @return StringBuilder to store design attributes as String if not already created
    */
   private static StringBuilder setAttribute(String p_attrName, Object p_attrValue, GenericAttributeNode p_attrNode, Map<String, Object> p_designAttributes, StringBuilder p_designAsString, String p_attrPrefix)
   {
      // An empty string is treated the same as null, so both fall back to the default value.
      if (p_attrValue == null || ((p_attrValue instanceof String) && (((String) p_attrValue).length() == 0))) // if no value specified then attempt to get Default Value from node in design
      {
         p_attrValue = (p_attrNode != null) ? p_attrNode.getAttributeDefaultValue(p_attrNode.getAttributeIndex(p_attrName)) : null;
      }

      if (p_attrValue != null) // still no value not set - cant set on design
      {
         if (p_attrValue instanceof GenericAttributeNode)
         {
            // A clone is stored so that each design keeps its own embedded object. Otherwise
            // setting children later would change every design sharing the instance.
            p_attrValue = ((GenericAttributeNode) p_attrValue).clone(); // NEED ANOTHER ONE - DON'T WANT THE CHILD CHANGING TO ALL HAVE THE SAME OBJECT WHEN FINALLY SET CHILDREN
         }

         boolean hasPrefix = StringUtils.isNotEmpty(p_attrPrefix);
         
         // Prefixed, embedded values go only into the key string. They are never put into the
         // design attribute map or set on the node.
         if (!hasPrefix) // The embedded value will not be not set on a design as it will already be set on the entity containing it - only want to know value for UI identification
         {
            if (p_attrNode != null)
            {
               p_attrNode.setAttribute(p_attrName, p_attrValue);
            }
            if (p_designAttributes != null)
            {
               p_designAttributes.put(p_attrName, p_attrValue);
            }
         }

         // Must convert the value to a string for comparison
         String attrName = (hasPrefix) ? StringUtils.concat(p_attrPrefix, p_attrName) : p_attrName;
         if (p_attrValue instanceof IGenericDialogSpec)
         { // Property Definition and Event Attribute sub types - if we add as String will never be able to work out correct type when adding property back
            // Dialog spec values are keyed by class display name. A plain toString would lose the
            // type needed to rebuild the property.
            p_attrValue = ((IGenericDialogSpec) p_attrValue).getClassDisplayName(); // instead just pop the name in the string set & extract again when need it
         }
         else if (!(p_attrValue instanceof String))
         {
            p_attrValue = p_attrValue.toString();
         }

         if (p_designAsString == null)
         {
            p_designAsString = new StringBuilder();
         }
         else
         {
            // The "_" separator is added before every attribute after the first.
            p_designAsString.append("_");
         }

         // Key format example: attributes Colour="red" then Size=3 give "Colour=red_Size=3". Each
         // later attribute is preceded by "_".
         p_designAsString.append(attrName).append("=").append(p_attrValue);
      }

      return p_designAsString;
   }

   /**
    * Save the design that could be used by the Design User or add a reference to existing design
    * 
    * @param p_vcContainer - container raising the event
    * @param p_possibleDesigns - where to save Possible Design and Design Uses
    * @param p_designUsers - where to save Design Users used to check if Design Already exists before creating
    * @param p_theme - the theme that the design starts - what we are extracting designs for
    * @param p_designUser - the Proposed Design User if creating a new Possible Design
    * @param p_designTypeDesc - Simple Design Description for Map Storage
    * @param p_designClass - Design Class most like that is being used
    * @param p_designNode - possible design being used for attribute on design user
    * @param p_isExistingDesign - if the design node is an existing design that can be reused if has same / cannot be changed attributes  
    * @param p_designAttrName - if above is to point to existing attribute name on Use Design via Design Name Attribute Name
    * @param p_designAttrs - attributes to use for the Design Type when saving into Node itself
    * @param p_designAttrsAsString - attributes of the Design Type as a String, used as the key for the Possible Design
    * @param p_isDefaultDesign - if the design node is a default design
    */
   private static void savePossibleDesign(VersionControlledContainer p_vcContainer, Map<String, Map<String, DesignTypeDetail>> p_possibleDesigns, List<DesignUserDesignTypePair> p_designUsers, Theme p_theme, IUseDesign p_designUser, String p_designTypeDesc, Class<?> p_designClass, Design p_designNode, boolean p_isExistingDesign, String p_designAttrName, Map<String, Object> p_designAttrs, String p_designAttrsAsString, boolean p_isDefaultDesign)
   {
      Map<String, DesignTypeDetail> designTypeList = p_possibleDesigns.get(p_designTypeDesc);
      if (designTypeList == null)
      {
         designTypeList = new LinkedHashMap<String, DesignTypeDetail>();
         p_possibleDesigns.put(p_designTypeDesc, designTypeList);
      }

      // The first DesignTypeDetail stored for an attribute string wins. Later calls with the same
      // key only add users, and their existing/default flags and design node are ignored. Two
      // existing designs of one type with identical attributes therefore share the detail of the
      // first one seen.
      DesignTypeDetail designTypeDetail = designTypeList.get(p_designAttrsAsString);
      if (designTypeDetail == null)
      {
         designTypeDetail = new DesignTypeDetail(p_theme, p_designTypeDesc, p_designClass, p_designAttrsAsString, p_designAttrs, p_designNode, p_isExistingDesign, p_isDefaultDesign);
         designTypeList.put(p_designAttrsAsString, designTypeDetail);
      }

      // p_designUsers gets one pair per use. This makes it the per-container work list consumed by
      // processDesignUsersForContainers.
      if (p_designUser != null) // Will be null if adding existing designs for a theme to map - no users to add relationship to
      {
         DesignUser designUser = designTypeDetail.addDesignUser(p_vcContainer, p_designUser, p_designAttrName);

         if (p_designUsers != null)
         {
            p_designUsers.add(new DesignUserDesignTypePair(designUser, designTypeDetail));
         }
      }
   }

   /**
    * Add a Design User that uses an existing Design to the Design Type that is being used
    * 
    * @param p_vcContainer - container raising the event
    * @param p_possibleDesigns - where to save Possible Design and Design Uses
    * @param p_existingDesignsMap - map of existing designs by theme including attributes not editable that create design
    * @param p_designUsers - where to save Design Users used to check if Design Already exists before creating
    * @param p_designBeingUsed - design being used on the node identified as designUser
    * @param p_designUser - the Proposed Design User if creating a new Possible Design
    * @param p_designAttrName - attribute name to use on the use Design node to get the design being used
    */
   private static void addExistingDesignUser(VersionControlledContainer p_vcContainer, Map<String, Map<String, DesignTypeDetail>> p_possibleDesigns, Map<Design, String> p_existingDesignsMap, List<DesignUserDesignTypePair> p_designUsers, Design p_designBeingUsed, IUseDesign p_designUser, String p_designAttrName)
   {
      Map<String, DesignTypeDetail> designTypeList = p_possibleDesigns.get(p_designBeingUsed.getClassDisplayDescription());
 
      // The key is the attribute string recorded for this design when the theme was first seen. A
      // design not in that map, or one recorded with a null string, finds no detail and its user
      // is not recorded.
      DesignTypeDetail designTypeDetail = (designTypeList != null) ? designTypeList.get(p_existingDesignsMap.get(p_designBeingUsed)) : null; // none saved for the type if its designs specify no attributes
      if (designTypeDetail != null)
      {
         // The use is flagged as default when the design name the user refers to is the default
         // one.
         boolean isDefaultUse = Design.isUsingDefault(p_designUser.getDesignName(p_designAttrName));
         
         designTypeDetail.addExistingDesignUser(p_vcContainer, p_designUser, p_designAttrName, isDefaultUse); // add the association of design user to the design type detail 
      }
   }

   /**
    * Determine a list of new designs that should be used for the detail passed back, by there design type
    * 
    * @param p_themeToPossibleDesignsMap - map of possible designs for each Theme
    * @param p_usageForNewDesign - number of times already existing design used, before it is used to create simpler new design
    * @param p_calcExistingUsage - if Existing design usage to be analysed
    * @param p_calcNewUsage &emsp;- if new design usage to be analysed
    * @return List of possible new designs stored for each theme and design type
    */
   private static Map<Theme, Map<String, List<DesignTypeDetail>>> identifyReusableNewDesigns(Map<Theme, Map<String, Map<String, DesignTypeDetail>>> p_themeToPossibleDesignsMap, int p_usageForNewDesign, boolean p_calcExistingUsage, boolean p_calcNewUsage)
   {
      Map<Theme, Map<String, List<DesignTypeDetail>>> themeToDesignTypeDetail = new LinkedHashMap<Theme, Map<String, List<DesignTypeDetail>>>(); // list of Theme Designs
      Theme themeToAddTo;
      Map<String, Map<String, DesignTypeDetail>> designTypeToPossibleDesignsMap;
      Map<String, List<DesignTypeDetail>> designTypeToDesignsMap;
      Map<String, Integer> newDesignTypeCount;
      Iterator<Map.Entry<Theme, Map<String, Map<String, DesignTypeDetail>>>> themeDesignsIter = p_themeToPossibleDesignsMap.entrySet().iterator();
      while (themeDesignsIter.hasNext())
      {
         Map.Entry<Theme, Map<String, Map<String, DesignTypeDetail>>> next = themeDesignsIter.next();
         themeToAddTo = next.getKey();
         designTypeToPossibleDesignsMap = next.getValue();

         newDesignTypeCount = new LinkedHashMap<String, Integer>();
         designTypeToDesignsMap = new LinkedHashMap<String, List<DesignTypeDetail>>();

         Iterator<Map.Entry<String, Map<String, DesignTypeDetail>>> designTypesIter = designTypeToPossibleDesignsMap.entrySet().iterator();
         while (designTypesIter.hasNext())
         {
            Map.Entry<String, Map<String, DesignTypeDetail>> entry = designTypesIter.next();
            String designType = entry.getKey();
            Map<String, DesignTypeDetail> possibleDesignsForType = entry.getValue();

            List<DesignTypeDetail> designsForType = new ArrayList<DesignTypeDetail>();

            // maxUsage and maxUsedDesign drive the Process rule and the summary log line. They do
            // not affect which designs are returned.
            int maxUsage = -1;
            DesignTypeDetail maxUsedDesign = null;
            int usedDesignCount = 1;
            Integer usedDesignCountObj = newDesignTypeCount.get(designType);
            if (usedDesignCountObj != null)
            {
               usedDesignCount = usedDesignCountObj.intValue();
            }

            Iterator<DesignTypeDetail> designsForTypeIter = possibleDesignsForType.values().iterator();
            while (designsForTypeIter.hasNext())
            {
               DesignTypeDetail designTypeDetail = designsForTypeIter.next();

               String designDesc = designTypeDetail.getDesignAttrsAsString();
               boolean existingDesign = designTypeDetail.isExistingDesign();

               int usageCount = designTypeDetail.getUsageCount();
               // Unused new designs are dropped. Existing designs are kept even with zero users
               // when existing usage is analysed.
               if (usageCount > 0 || (existingDesign && p_calcExistingUsage)) // design used by at least one user and is new or we are working with existing designs
               {
                  Design designNode = designTypeDetail.getDesignNode();
                  String customType = (String) designNode.getAttributeNotNull("CustomType");
                  boolean isProcessDesign = "Process".equals(customType);

                  // Default and existing designs bypass both the Process rule and the usage
                  // threshold.
                  boolean alwaysCreate = (designTypeDetail.isDefaultDesign() || designTypeDetail.isExistingDesign()); // never use usage count for default design OR EXISTING DESIGN

                  // Process designs pass when their usage beats the highest usage accepted so far
                  // for this type, so the result depends on iteration order. With Process usages
                  // 2, 1, 3 in insertion order and a threshold of 5: 2 is accepted (above -1), 1
                  // is rejected, 3 is accepted. maxUsage also rises for non-Process designs
                  // accepted by threshold or alwaysCreate.
                  if ((isProcessDesign && (usageCount > maxUsage))
                     || (usageCount >= p_usageForNewDesign)
                     || alwaysCreate) // use Process count and Created New Design as GREATER THAN OR EQUAL TO required number of usages OR force create if is default designs or exist
                  {
                     if (usageCount > maxUsage)
                     {
                        maxUsage = usageCount;
                        maxUsedDesign = designTypeDetail;
                     }

                     // customType = "Process" / "All" OR anything else = "SPECIFIED"
                     if (!isProcessDesign && !s_useSpecificDesignType)
                     {
                        customType = "";
                     }
                     if (customType == null || "All".equals(customType))
                     {
                        customType = "";
                     }
                     else if (customType.endsWith(" List"))
                     {
                        customType = customType.substring(0, (customType.length() - " List".length()));
                     }

                     // The counter starts at 1 per design type within a theme and is
                     // post-incremented. A name skipped because the theme already has it still
                     // uses up its number. Existing designs keep their own name and take no
                     // number.
                     String designName = (existingDesign) ? designTypeDetail.getDesignName() : (customType + designNode.getClassIdentifierName() + (usedDesignCount++));
                     while (!existingDesign && isDesignNameInTheme(themeToAddTo, designName)) // never propose the name of a design the theme already has
                     {
                        designName = customType + designNode.getClassIdentifierName() + (usedDesignCount++);
                     }
                     logMessage("Using " + ((existingDesign) ? "existing" : "new") + " design: " + designName + ", used " + usageCount + " times - attrs: " + designDesc);

                     // Recording the name lets the later update step find this design rather than
                     // create it twice.
                     if (!designTypeDetail.isExistingDesign()) // if this is not an existing design then we should save out the name of the design so that we find it so as to not try and create it again
                     {
                        designTypeDetail.setCreatedDesignName(designName);
                     }

                     designsForType.add(designTypeDetail);
                  }
               }
            }

            if (designsForType.size() > 0)
            {
               designTypeToDesignsMap.put(designType, designsForType);
            }

            // The counter reached for this type is saved so naming could continue from it within
            // the theme.
            newDesignTypeCount.put(designType, IntegerFactory.getInteger(usedDesignCount));

            // The log line is written only when at least one accepted design had a user.
            if ((maxUsage > 0) && (maxUsedDesign != null))
            {
               String designName = maxUsedDesign.getDesignName();
               logMessage("Max Used Design for Design Type: " + designType + " is " + designName + " used " + maxUsage + " times");
            }
         }

         // Themes with no accepted design types are left out of the result.
         if (designTypeToDesignsMap.size() > 0)
         {
            themeToDesignTypeDetail.put(themeToAddTo, designTypeToDesignsMap);
         }
      }

      return themeToDesignTypeDetail;
   }

   /**
    * Does the theme already have a design of the name given
    * 
    * @param p_theme - theme whose designs to check
    * @param p_designName - name of the design
    * @return true if one of the theme's designs has the name
    */
   private static boolean isDesignNameInTheme(Theme p_theme, String p_designName)
   {
      IndexList childrenList = p_theme.getChildrenIndexList();
      for (int i = 0; i < childrenList.size(); i++)
      {
         // A name clash with any design child of the theme counts.
         if (childrenList.getKey(i) instanceof Design && p_designName.equals(((Design) childrenList.getKey(i)).getName()))
         {
            return true;
         }
      }
      return false;
   }

   /**
    * Method used for Debugging in Console
    * 
    * @param p_message - message you want logged reflecting what is being done by algorithm
    */
   protected static void logMessage(String p_message)
   {
      if (OUTPUT_DEBUG)
      {
         // Debug output goes to standard output and only when OUTPUT_DEBUG is set.
         System.out.println(p_message);
      }
   }

   /**
    * With the UI having specified what are to be created as Design, determine what needs to happen
    * <p>
    * 1) Create / Add Designs for the selected Design Types
    * 2) Remove Design Users that are existing users or have not been selected
    * 3) Update the selected Design Users to use the Design
    * <p>
    * Design Types and Design Users that have not been selected are removed from the maps passed in
    * 
    * @param p_themeToDesignTypeDetail - map of Theme to Map of Design Types being worked on for project in UI - used to pick out ALL data that needs processing
    * @param p_selectedForUpdate - Map of Objects - IE Design Type / Design User selected to Updated by being able to use a New Design - if new updates design users we must remember changes for other items
    * @param p_newDesignsByTheme - New Designs created for each Theme
    * @param p_updatedItemsByContainer - Updated Items by container for the UI to know that additional design items have been added for this container
    */
   public static void modifiySelectedDesignUsers(Map<Theme, Map<String, List<DesignTypeDetail>>> p_themeToDesignTypeDetail, 
         Map<Object, Boolean> p_selectedForUpdate,
         Map<Theme, List<Design>> p_newDesignsByTheme,
         Map<VersionControlledContainer, List<DesignUser>> p_updatedItemsByContainer)
   {
      // This method prunes the maps passed in. Afterwards p_themeToDesignTypeDetail holds only the
      // selected design types and users that were actually moved.
      Iterator<Map.Entry<Theme, Map<String, List<DesignTypeDetail>>>> dataIter = p_themeToDesignTypeDetail.entrySet().iterator();
      while (dataIter.hasNext()) // Possible Change for each Theme selected
      {
         Map.Entry<Theme, Map<String, List<DesignTypeDetail>>> entry = dataIter.next();

         Theme theme = entry.getKey();
         Map<String, List<DesignTypeDetail>> designsByType = entry.getValue();

         List<Design> newDesignList = new ArrayList<Design>();
         
         Iterator<Map.Entry<String, List<DesignTypeDetail>>> designByTypeIter = designsByType.entrySet().iterator();
         while (designByTypeIter.hasNext()) // Possible Change for each Design Type selected
         {
            Map.Entry<String, List<DesignTypeDetail>> entry2 = designByTypeIter.next();

            List<DesignTypeDetail> designByTypeList = entry2.getValue();
            for (int i = 0; i < designByTypeList.size(); i++) // Possible Change for each Design Detail selected
            {
               DesignTypeDetail designType = designByTypeList.get(i);
               // A design type left unselected is removed along with all its users, whatever the
               // users' own selection.
               if (hasBeenSelectedToChange(p_selectedForUpdate, designType)) // The Design Type / Users for it must be modified
               {
                  Iterator<Map.Entry<VersionControlledContainer, List<DesignUser>>> usersByContextIterator = designType.getNewUsersByContextIterator();
                  while (usersByContextIterator.hasNext()) // remove unwanted Design Uses by Context
                  {
                     Map.Entry<VersionControlledContainer, List<DesignUser>> entry3 = usersByContextIterator.next();

                     VersionControlledContainer vcContainer = entry3.getKey();

                     List<DesignUser> designUsers = entry3.getValue();
                     for (int j = 0; j < designUsers.size(); j++)
                     {
                        DesignUser designUser = designUsers.get(j);
                        // Existing users stay on their current design. Only selected users of a
                        // new or existing design type are moved.
                        if (designUser.isExistingUser() // Can not change an existing Design User - as can never be moved from current Specific Design
                           || (!hasBeenSelectedToChange(p_selectedForUpdate, designUser))) // Design User itself has not been added explicitly to the list for moving into the design
                        {
                           designUsers.remove(j);
                           // The index is stepped back so the element that shifted into slot j is
                           // not skipped. The same applies to i below.
                           j--; // position the processing back one as now removed
                        }
                     }

                     if (designUsers.size() == 0)
                     {
                        // Removing through the iterator keeps the container map consistent while
                        // iterating it. A container with no users left is dropped from the design
                        // type.
                        usersByContextIterator.remove(); // removing last design user to move for project - remove context from design type
                     }
                     else // After removal of any unselected Design Uses there are still some left that need to be moved to the design
                     {
                        if (p_updatedItemsByContainer != null) // Updated Items by container - this is needed by the UI so that it knows which Design Users were changed for each container
                        {
                           List<DesignUser> designUserList = p_updatedItemsByContainer.get(vcContainer);
                           
                           if (designUserList == null)
                           {
                              designUserList = new ArrayList<DesignUser>();
                              p_updatedItemsByContainer.put(vcContainer, designUserList); 
                           }
                           
                           // The container's list is filled after pruning, so it holds only users
                           // that will move.
                           designUserList.addAll(designType.getUsersForDesignList(vcContainer)); // now add the other design uses in the process
                        }
                     }
                  } // Ends loop round design uses per every context

                  // A design type whose users were all pruned is removed instead of creating or
                  // fetching a design for it.
                  if (designType.hasUsers()) // Design Type still has at least one Design User that needs to move to the Design
                  {
                     Design designToUse = designType.addNewDesignIfRequired(theme); // Get Design for Design Type for theme
                     // Only designs that did not already exist are reported as new for the theme.
                     if (!designType.isExistingDesign())
                     {
                        newDesignList.add(designToUse);
                     }

                     designType.updateDesignUsers(designToUse); // DO ALL USERS FOR CONTEXT
                  }
                  else
                  {
                     designByTypeList.remove(i);
                     i--; // position the processing back one as now removed
                  }
               }
               else // designType is not going to be change remove from list of design types for theme for processing
               {
                  designByTypeList.remove(i);
                  i--; // position the processing back one as now removed
               }
            }

            if (designByTypeList.size() == 0)
            {
               designByTypeIter.remove(); // Remove Design Type from Map for Theme as no Design Details left to process
            }
         }

         // A theme is removed only once all its design types have gone.
         if (designsByType.size() == 0) // no design types left to use new design for theme
         {
            dataIter.remove();
         }

         // A theme appears in p_newDesignsByTheme only if at least one design was newly created
         // for it.
         if (newDesignList.size() > 0)
         {
            p_newDesignsByTheme.put(theme, newDesignList); // Save Theme that was modified with new Design
         }
      }
   }

   /**
    * Has the Object passed to the function previously been selected for changes in the UI to the Users of the Designs
    * @param p_selectedForUpdate - contains Objects selected for update
    * @param p_objectToTest - object to test to see if it should be updated
    * @return true if has been selected as add to list
    */
   protected static boolean hasBeenSelectedToChange(Map<Object, Boolean> p_selectedForUpdate, Object p_objectToTest)
   {
      // Only the Boolean.TRUE instance counts as selected, because the test is by identity.
      // Autoboxing true or Boolean.valueOf(true) yields it. A missing key, null or FALSE all mean
      // not selected.
      return (p_selectedForUpdate.get(p_objectToTest) == Boolean.TRUE);
   }
   
   /**
    * Only process items that have been selected in the UI for the containers that match these initialising the Processor first, and ending the processing for that container
    * This also identifies the containers that were actually processed
    * 
    * @param p_containerToDesignList - list of containers to work with
    * @param p_selectedForUpdate - Map of Objects - IE Design Type / Design User selected to Updated by being able to use a New Design - if new updates design users we must remember changes for other items
    * @param p_designUserProcessor -design user processor to use by container
    * @return list of the containers updated
    */
   public static List<VersionControlledContainer> processDesignUsersForContainers(Map<VersionControlledContainer, List<DesignUserDesignTypePair>> p_containerToDesignList, Map<Object, Boolean> p_selectedForUpdate, IDesignUserProcessor p_designUserProcessor) throws Exception // pass in impl of interface for doing the client updates to the containers
   {
      List<VersionControlledContainer> updatedContainers = new ArrayList<VersionControlledContainer>();
      
      Iterator<Map.Entry<VersionControlledContainer, List<DesignUserDesignTypePair>>> containerDesignListIter = p_containerToDesignList.entrySet().iterator();
      while (containerDesignListIter.hasNext())
      {
         Map.Entry<VersionControlledContainer, List<DesignUserDesignTypePair>> entry = containerDesignListIter.next();

         VersionControlledContainer vcContainer = entry.getKey();
         List<DesignUserDesignTypePair> updatedItemList = entry.getValue();

         boolean processedContainer = false;

         for (int i = 0; i < updatedItemList.size(); i++)
         {
            DesignUserDesignTypePair designUseResult = updatedItemList.get(i);
            DesignTypeDetail designType = designUseResult.getDesignType();

            // LOGIC USED TO PROCESS - must match the UI
            if (designType.isExistingDesign() // if using existing design no selection to worry about when identifying as design type must match design type / properties
               || hasBeenSelectedToChange(p_selectedForUpdate, designType)) // only need to process if selected to match the UI
            {
               DesignUser designUser = designUseResult.getDesignUser();

               if (designUser.isExistingUser()
                  || hasBeenSelectedToChange(p_selectedForUpdate, designUser)) // must all have been selected
               {
                  if (!processedContainer)
                  {
                     // processContainer is called lazily, so containers with nothing to process
                     // see no calls at all. An exception from the processor stops the whole run,
                     // and processedContainer is then not called for the container in progress.
                     p_designUserProcessor.processContainer(vcContainer); // started processing for Container - only do once per container
                     processedContainer = true; // make sure next time only call this function
                  }

                  p_designUserProcessor.processDesignUser(vcContainer, designType, designUser); // process change for container - called for every item
                  // One entry is added per processed user, so a container appears once for each of
                  // its users. The list size is the running count of processed users.
                  updatedContainers.add(vcContainer); // add to the overall list of containers processed - used for updating all containers that have been modified
               }
            }
            // LOGIC USED TO PROCESS - must match the UI
         }

         if (processedContainer)
         {
            // Called only for containers where processContainer was called, after their last user.
            p_designUserProcessor.processedContainer(vcContainer, updatedContainers.size()); // finished processing container - passes the running count of processed design users
         }
      }
      
      // Callers get null rather than an empty list when no user was processed.
      return (updatedContainers.size() > 0) ? updatedContainers : null; // null if nothing was updated
   }
   
   /**
    * IDesignUserProcessor that will need implementing in client and used later
    */
   public static interface IDesignUserProcessor
   {
      /**
       * Method to call at the start of some processing for a container
       * 
       * @param p_vcContainer - container to get Designs for
       */
      public void processContainer(VersionControlledContainer p_vcContainer) throws Exception;

      /**
       * Method to process design user once it has been test and Identified we wish to work with it in the UI for this option
       * 
       * This is for Containers who have first had processContainer called to initialise processing for this container. 
       * 
       * @param p_vcContainer - container to get Designs for
       * @param p_designTypeDetail - design type detail to convert to the design used by the design user
       * @param p_designUser - user of design that is be updated to match the design created for the design user 
       */
      public void processDesignUser(VersionControlledContainer p_vcContainer, DesignTypeDetail p_designTypeDetail, DesignUser p_designUser) throws Exception;

      /**
       * Method to call at the end of some processing for a container
       * 
       * @param p_vcContainer - container to get Designs for
       * @param p_changedItemCount number of design user updates processed so far across all containers
       * 
       */
      public void processedContainer(VersionControlledContainer p_vcContainer, int p_changedItemCount) throws Exception;
   }
}
