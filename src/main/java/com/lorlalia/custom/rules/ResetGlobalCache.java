/*
 * Clears cached data held by SyncRuleWithGlobalCache when the rule is evaluated. The static block
 * registers the metadata for one attribute, the cache name, under CLASSNAME. evaluate reads that
 * attribute and resets the named cache when it has text, or else calls the parameterless reset.
 */
package com.lorlalia.custom.rules;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.rules.ICustomRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;

public class ResetGlobalCache extends Rule implements IRule, ICustomRule {
 
  
  /**
   * Key under which every static registration call stores metadata; getClassIdentifier returns it.
   */
  public static final String CLASSNAME = "Reset Global Cache v1.1";
  
  /**
   * Attribute key read by evaluate and the only entry in the registered names array.
   */
  static final String CACHE_NAME = "CACHENAME";
  
  static {
    // Each later array holds one element, parallel to this names array, so all of them describe
    // the same single attribute.
    setRequiredAttributesNames(CLASSNAME, new String[] { CACHE_NAME });
    setRequiredAttributesLabel(CLASSNAME, 
                               new String[] {
        "Cache name"
        });
    setRequiredAttributesHelpText( 
        CLASSNAME, 
        new String[] {
            "Enter the name of a Global Cache" } );
    setRequiredAttributesComponentType(CLASSNAME, 
        new String[] {
            "com.acquire.intelligentforms.ide.dialogs.RichTextField|MULTI_RICH_VALUES"});
    setRequiredAttributesComponentValue(CLASSNAME, new String[] { 
        "ALL_CHARS" });
    // The attribute is optional, so evaluate must cope with a null or blank value.
    setRequiredAttributesManadatory(CLASSNAME, new boolean[] { false });
    setRequiredAttributesEntityDependence(CLASSNAME, new Class[] { null });
    setRequiredAttributesListener(CLASSNAME, new boolean[] { false } );
    setRequiredAttributesDefaultValues(CLASSNAME, 
                                       new String[] { null });
    setRequiredAttributesTab(CLASSNAME, new String[] { "Details" } );
    setRequiredAttributesDisplayOnNewLine(CLASSNAME, new int[] { -1 });
    setRequiredAttributesUsage(
        CLASSNAME, 
        new int[] { 1 } );
    
    setRequiredTabNames(CLASSNAME, new String[] { "Details" });
    setGenericDialogHandler(CLASSNAME, "");
    setHelpFile(CLASSNAME, null);
  }
  
  public ResetGlobalCache( FormContext aFormContext ) {
    super( aFormContext );
  }

  /**
   * Return the class identifier
   * @return 
   */
  public static String getClassIdentifier() {
    return CLASSNAME;
  }
  
  /**
   * This method is used to evaluate the rule
   * @param session
   * @return 
   * @throws Exception
   */
  public int evaluate( FormSession session ) throws Exception {
    final String cacheName = (String)getAttribute(CACHE_NAME);
    
    // Is a cache name selected?
    if(cacheName!=null && cacheName.trim().length()>0) {
      SyncRuleWithGlobalCache.resetCache(cacheName);
    }
    else {
      SyncRuleWithGlobalCache.resetCache();
    }
    // Returns 1 on both branches; any exception from resetCache propagates to the caller instead.
    return 1;
  }
  

  /**
   * This rule does not generate event codes.
   * 
   * @return 
   */
  public boolean supportsErrorCode() {
    return false;
  }
}
