/*
 * Copies the values of a data group, including its nested groups, into a process-wide cache keyed
 * by a cache name, and later copies them back into other sessions. On the first evaluation for a
 * cache name, the chosen rule runs in the current session. The target group's data items that then
 * hold non-null values are stored under their full indexed paths. Later evaluations with the same
 * name skip the rule and write each stored value to the same path in their own session. All cache
 * access is serialised on the static map, and entries stay until resetCache removes them.
 */
package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.IPropertyDependence;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.Property;
import com.acquire.intelligentforms.entities.PropertyGroup;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IEvaluationRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.intelligentforms.rules.RulesEngine;
import com.acquire.util.IndexList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SyncRuleWithGlobalCache extends Rule 
   implements IRule, IEvaluationRule, IGenericDialogSpec, IErrorHandlingRule, IPropertyDependence, ICustomRule {
   /**
    * It is recommended that you clear the cache after it is no longer 
    * required. If you do not do so it is likely that memory is the only thing that limits its
    * population.
    * <P>
    * Clear the cache as follows:
    * <P>
    * <CODE>SyncRuleWithGlobalCache.resetCache()</CODE>
    */

   public static final String CLASSNAME = "Sync Rule With Global Cache v1.1";

   /**
    * The TARGET_DG value is used both to look up the data group entity and as the top-level path
    * prefix, so it must contain a '[' such as Group[1], because addChildDataItemValuesToCache cuts
    * it at the last one.
    */
   final static String TARGET_DG = "TARGET_DG";
   final static String CACHE_NAME = "CACHENAME";
   public final static String RULES_CHOOSER_BUTTON = "RCB";
   final static String WRITE = "Write";
   final static String READ = "Read";   
   

   /**
    * Maps each substituted cache name to its values, keyed by full data item paths such as
    * Customer[2].Address[1].Street; being static, one map serves every session in the class
    * loader.
    */
   static HashMap<String, HashMap<String, Object>> s_cacheList = new HashMap<String, HashMap<String, Object>>();


   /**
    * The arrays below are parallel: position 0 is the cache name, 1 the target data group and 2
    * the rule run before loading.
    */
   static
   {
      /*
       * 
       * IMPORTANT: ALWAYS Use CONSTANTS to define the attribute names
       */
      setRequiredAttributesNames(SyncRuleWithGlobalCache.CLASSNAME, 
         new String[] { SyncRuleWithGlobalCache.CACHE_NAME,
                        SyncRuleWithGlobalCache.TARGET_DG,
                        SyncRuleWithGlobalCache.RULES_CHOOSER_BUTTON});
      
      setRequiredAttributesLabel(SyncRuleWithGlobalCache.CLASSNAME, new String[] { "Cache name", "Target Data Group", "Choose Rule"});
      setRequiredAttributesHelpText(SyncRuleWithGlobalCache.CLASSNAME, 
            new String[] { "Enter the name of a Global Cache",
                           "Choose a data group to synchronise",
                           "Select a rule to invoke"});
      setRequiredAttributesComponentType(SyncRuleWithGlobalCache.CLASSNAME, 
            new String[] { "com.acquire.intelligentforms.ide.dialogs.RichTextField|MULTI_RICH_VALUES",
                           "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser",
                           "com.acquire.intelligentforms.ide.ruleseditor.RulesChooser"});
      setRequiredAttributesComponentValue(SyncRuleWithGlobalCache.CLASSNAME, 
            new String[] { "ALL_CHARS",
                           "Data GroupChooser|-1|true|true|com.acquire.intelligentforms.entities.PropertyGroup",
               				  "Rule Chooser|-1|true|true|com.acquire.intelligentforms.rules.Rule"});
      setRequiredAttributesManadatory(SyncRuleWithGlobalCache.CLASSNAME, new boolean[] { true, true, true });
      setRequiredAttributesEntityDependence(SyncRuleWithGlobalCache.CLASSNAME, 
                                            new Class[] {null, PropertyGroup.class, Rule.class});
      setRequiredAttributesListener(SyncRuleWithGlobalCache.CLASSNAME, new boolean[] { false, false, false});
      setRequiredAttributesDefaultValues(SyncRuleWithGlobalCache.CLASSNAME, 
            new String[] {null, null, null});
      setRequiredAttributesTab(SyncRuleWithGlobalCache.CLASSNAME, 
            new String[] { "Details" , 
                           "Details" ,
                           "Details"} );
      setRequiredAttributesDisplayOnNewLine(SyncRuleWithGlobalCache.CLASSNAME, new int[] { -1, -1, -1});
      setRequiredAttributesUsage(SyncRuleWithGlobalCache.CLASSNAME, new int[] { 1, 
                                                                                1,
                                                                                1} );
      setRequiredTabNames(SyncRuleWithGlobalCache.CLASSNAME,
            new String[]{"Details"} );
      // The dialog handler is named by a string, so moving or renaming that class requires this
      // value to change with it.
      setGenericDialogHandler(SyncRuleWithGlobalCache.CLASSNAME, 
                              "com.lorlalia.custom.ide.dialoghandler.SyncRuleWithGlobalCacheDialogHandler");
      setHelpFile( SyncRuleWithGlobalCache.CLASSNAME, 
                   null );
   }

   public static void resetCache() {
      // Both reset methods lock the same map that evaluate locks, so a reset waits for any load or
      // read in progress.
      if (s_cacheList != null)
         synchronized (s_cacheList) {
            s_cacheList.clear();
         }
   }

   /**
    * The name must match the cache name after token substitution, since that is the key evaluate
    * stores under.
    */
   public static void resetCache(String p_cacheName) {
      if (s_cacheList != null)
         synchronized (s_cacheList) {
            s_cacheList.remove(p_cacheName);
         }
   }

   public SyncRuleWithGlobalCache(FormContext p_formContext) {
      super(p_formContext);
   }

   public static String getClassIdentifier() {
      return (SyncRuleWithGlobalCache.CLASSNAME);
   }

   private void addChildDataItemValuesToCache(FormSession p_sourceFormSession,
                                              HashMap<String, Object> p_cache, 
                                              PropertyGroup p_dataGroupToSearch, 
                                              String p_dataGroupNamePrefix) 
   throws Exception {
      // The count comes from the prefix, e.g. Customer[1] at the top level or
      // Customer[2].Address[1] when nested, and instances 1 through that count are read; a count
      // of 0 adds nothing.
      int instances = p_sourceFormSession.getSessionDictionary().getLastInstance(p_dataGroupNamePrefix);
      StringBuilder buffer = new StringBuilder();
      
      IndexList childrenList = p_dataGroupToSearch.getChildrenIndexList();
   
      for (int i = 1; i <= instances; i++) {
         for (int childIndex = 0; childIndex < childrenList.size(); childIndex++) {
            GenericLeafNode child = (GenericLeafNode)childrenList.getKey(childIndex);
            // Strips the trailing index: Customer[2].Address[1] gives Customer[2].Address. A
            // prefix without '[' makes lastIndexOf return -1 and substring throw
            // StringIndexOutOfBoundsException.
            String dataGroupName = p_dataGroupNamePrefix.substring(0, p_dataGroupNamePrefix.lastIndexOf('['));
            
            // Data items are cached directly, child data groups are walked recursively with the
            // prefix parent[i].child[1], and any other child type is ignored.
            if (child instanceof Property) {
               // Identify the data item in this instance of the data group
               buffer.setLength(0);
               buffer.append(dataGroupName);
               buffer.append('[');
               buffer.append(i);
               buffer.append("].");
               buffer.append(child.getName());
               String dataItemName = buffer.toString();
               
               // Get value of data item
               Object lookupValue = p_sourceFormSession.getSessionDictionary().getPropertyValue(dataItemName);
               
               // Null values are not stored, so on a later read those items keep whatever value
               // the reading session already has.
               if ( lookupValue != null ) {
                  if (p_sourceFormSession.getDebugLevel() >= 6) 
                     p_sourceFormSession.outputDebugMessage( "SyncRuleWithGlobalCache : Add to cache: " + dataItemName + "=" + lookupValue, 
                                                             6);
                  p_cache.put(dataItemName, lookupValue);
               }
            } else if (child instanceof PropertyGroup) {
               // Navigate down a level to process the individual data item values of this child data group
               addChildDataItemValuesToCache( p_sourceFormSession,
                                              p_cache,
                                              (PropertyGroup)child, 
                                              dataGroupName + "[" + i + "]." + 
                                              child.getName() + "[1]");
            }
         }
      }
   }
   
   
   @Override
   public int evaluate(FormSession p_formSession) throws Exception {
      SessionDictionary sessionDictionary = p_formSession.getSessionDictionary();
      // Cache name
      String cacheName = (String)this.getAttribute(CACHE_NAME);
      String fromDataGroup = (String)this.getAttribute(TARGET_DG);
      String ruleEid = (String)this.getAttribute(RULES_CHOOSER_BUTTON);

      // Perform token substitutions on the cache name
      cacheName = GenericAttributeNode.checkForSubstitution(cacheName, p_formSession, false);

      // This stays 1 on the read path; the load path returns before reaching the end.
      int result = 1;
      
      HashMap<String, Object> cache = null;

      // One lock covers check, load and read, so the rule runs and the group is copied once per
      // cache name until a reset, unless the rule returns 0; any other evaluation reaching this
      // block waits meanwhile.
      synchronized (s_cacheList) {
         cache = s_cacheList.get(cacheName);
         if (cache == null) {
         
            // Execute rule
            Rule theRule = (Rule)p_formSession.getFormContext().getEntity(ruleEid, Rule.class);
            // The rule runs in the current session, so the values copied below are the ones this
            // session holds after it.
            result = RulesEngine.evaluateRule( p_formSession,
                                               null, 
                                               null,
                                               theRule, 
                                               3);     
            // Returning before the map is created leaves no entry, so the next evaluation with
            // this name runs the rule again.
            if ( result == 0 )
               return result;  // exit if rule fails
            
            // Load cache
            cache = new HashMap<String, Object>();
            // The map is registered before it is filled, which no other evaluation can observe
            // while this block holds the lock.
            s_cacheList.put(cacheName, cache);
            
            PropertyGroup pg = (PropertyGroup)p_formSession.getFormContext().getEntity(fromDataGroup, PropertyGroup.class);
            
            // Recursively add child data item and data groups to the cache
            addChildDataItemValuesToCache( p_formSession,
                                           cache,
                                           pg, 
                                           fromDataGroup);
            // Returns 1 even when the rule gave another non-zero result.
            return 1;
         } else {
             
            // Use data from cache 
            Set <Map.Entry<String, Object>> cacheData = cache.entrySet();
         
            Iterator <Map.Entry<String, Object>> iterator = cacheData.iterator();
         
            // iterate through the cache and populate
            while ( iterator.hasNext() ) {
                 Map.Entry<String, Object> cacheItem = iterator.next();
               
               String key = cacheItem.getKey();
               Object value = cacheItem.getValue();
               
               if (p_formSession.getDebugLevel() >= 6) 
                  p_formSession.outputDebugMessage( "SyncRuleWithGlobalCache : Read from cache: " + key + "=" + value, 
                                                    6);                        

               sessionDictionary.setPropertyValue(key, value);
            }
         }
      }
      return result;
   }

   public boolean supportsErrorCode () {
      return true;
   }
}
