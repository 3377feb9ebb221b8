/*
 * Builds a cached tree for a theme root, with each theme holding design type groups, then design
 * details, then the version-controlled containers that use each detail, then their users.
 * setDetail stores the detail and selection maps that cacheRefresh later reads. createCache resets
 * the cache with initCache and then calls refreshCache. During a rebuild, every design detail and
 * each user that is not an existing user is marked as selected in the shared selection map.
 */
package com.lorlalia.custom.ide.analysedesignuse;

import com.acquire.intelligentforms.entities.VersionControlledContainer;
import com.acquire.intelligentforms.entities.theme.Theme;
import com.acquire.intelligentforms.entities.theme.ThemesRoot;
import com.acquire.intelligentforms.ide.themeseditor.trees.views.DesignByTypeView;
import com.acquire.intelligentforms.ide.themeseditor.trees.views.DesignByTypeView.DesignTypeTreeNode;
import com.acquire.intelligentforms.ide.trees.view.CachedChildrenView;
import com.acquire.intelligentforms.ide.trees.view.IHaveViewToolTipText;
import com.acquire.intelligentforms.ide.trees.view.ITreeViewModel;
import com.acquire.util.IndexList;
import com.acquire.util.ui.swing.IHaveToolTipText;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Provides tree view on design and associated usage
 */
public class AnalyseDesignUseView extends CachedChildrenView implements IHaveViewToolTipText {
	
	/**
	 * Maps each theme to design type descriptions and their detail lists; stays null until
	 * setDetail is called.
	 */
	Map<Theme, Map<String, List<DesignTypeDetail>>> m_themeToDesignTypeDetail = null;
	/**
	 * Selection flags keyed by DesignTypeDetail or DesignUser; when null, the rebuild records no
	 * selection.
	 */
	Map<Object, Boolean> m_selectedState = null;

	public AnalyseDesignUseView(ITreeViewModel p_nextView) {
		super(p_nextView);
	}
	
	/**
	 * Sets the content detail for this view
	 */
	public void setDetail(Map<Theme, Map<String, List<DesignTypeDetail>>> p_themeToDesignTypeDetail, Map<Object, Boolean> p_selectedState) {
		// Keeps the caller's map references, so the selection map the caller holds is the one
		// filled during a rebuild.
		m_themeToDesignTypeDetail = p_themeToDesignTypeDetail;
		m_selectedState = p_selectedState;
	}

	/**
	 * @see com.acquire.intelligentforms.ide.trees.view.CachedChildrenView#createCache()
	 */
	protected void createCache() {
		initCache();
		refreshCache();
	}
	
	/**
	 * @see com.acquire.intelligentforms.ide.trees.view.CachedChildrenView#cacheRefresh()
	 */
	public void cacheRefresh() {
		initCache();
		// Relies on setDetail having run first, because the stored detail map is looked up for
		// each theme.
		setupDisplayNodes(getRoot(), m_themeToDesignTypeDetail, m_selectedState);
	}
	
	/**
	 * Prepare the map with an indexed key list
	 */
	private void setupDisplayNodes(Object p_rootNode, Map<Theme, Map<String, List<DesignTypeDetail>>> p_themeToDesignTypeDetail, Map<Object, Boolean> p_selectedState) {
		// Only a ThemesRoot gets child nodes; any other root leaves the cache as initCache left
		// it.
		if (p_rootNode instanceof ThemesRoot)
		{
			// getRoot() is the same object as p_rootNode when called from cacheRefresh.
			IndexList children = ((ThemesRoot) getRoot()).getChildrenIndexList();
			m_indexChildList.put(p_rootNode, children);
			
			for (int i = 0; children != null && i < children.size(); i++)
			{
				Object child = children.getKey(i);
				if (child instanceof Theme)
				{
					// Starts empty; getDesignTypeChildren adds design type nodes only when a
					// detail of that type appears.
					IndexList themeChildren = createCachedChildList(child);
					// Scoped to one theme so each design class gets a single group list per theme.
					Map<Class<?>, IndexList> designTypeChildrenMap = new HashMap<Class<?>, IndexList>();
					
					// Each theme under the root needs an entry here, otherwise map is null and the
					// next line fails.
					Map<String, List<DesignTypeDetail>> map = p_themeToDesignTypeDetail.get(child);
					Iterator<Entry<String, List<DesignTypeDetail>>> themeIter = map.entrySet().iterator();
					while ( themeIter.hasNext())
					{
						Entry<String, List<DesignTypeDetail>> entry = themeIter.next(); // designTypeDesc & list of Design Details for that Design Type
						List<DesignTypeDetail> possibleDesigns = entry.getValue();
						for (int j = 0; j < possibleDesigns.size(); j++)
						{
							DesignTypeDetail designTypeDetail = possibleDesigns.get(j);
							if (p_selectedState != null)
							{
								// Details start selected by default.
								p_selectedState.put(designTypeDetail, Boolean.TRUE);
							}
							DesignTypeDetailDisplayNode designTypeDetailDisplayNode = new DesignTypeDetailDisplayNode(designTypeDetail);
							
							IndexList designTypeChildren = getDesignTypeChildren(themeChildren, designTypeChildrenMap, designTypeDetail.getDesignClass());
							designTypeChildren.add(designTypeDetailDisplayNode, null);
							
							IndexList designTypeDetailChildren = createCachedChildList(designTypeDetailDisplayNode);
							
							Iterator<Entry<VersionControlledContainer, List<DesignUser>>> newUsersByContextIterator = designTypeDetail.getNewUsersByContextIterator();
							while (newUsersByContextIterator.hasNext())
							{
								Entry<VersionControlledContainer, List<DesignUser>> vcEntry = newUsersByContextIterator.next();
								WrapperTreeNode vcContainer = new WrapperTreeNode(vcEntry.getKey(), null);
								List<DesignUser> newUsers = vcEntry.getValue();
								
								// Adds one container node under the detail for each context entry,
								// holding that context's new users.
								designTypeDetailChildren.add(vcContainer, null);
								IndexList vcChildren = createCachedChildList(vcContainer);
								
								for (int k = 0; k < newUsers.size(); k++)
								{
									DesignUser designUser = newUsers.get(k);
									// Existing users are shown but are not preselected.
									if (!designUser.isExistingUser() && p_selectedState != null)
									{
										p_selectedState.put(designUser, Boolean.TRUE);
									}
									vcChildren.add(new DesignUserDisplayNode(designUser), null);									
								}
							}
						}
					}
					// Drops design type nodes that received no details and so have no cached child
					// list.
					pruneEmptyChildren(themeChildren);
				}		
			}	
		}		
	}
	
	private IndexList getDesignTypeChildren(IndexList p_themeChildren, Map<Class<?>, IndexList> p_designTypeChildrenMap, Class<?> p_designClass)
	{
		IndexList designTypeChildren = p_designTypeChildrenMap.get(p_designClass);
		if (designTypeChildren == null)
		{
			DesignTypeTreeNode requiredParent = null;
			// On the first call for a theme, the list is empty, so all N design type nodes are
			// appended at once; later calls scan those N nodes by class.
			if (p_themeChildren.size() != 0) {
				for (int i = 0; i < p_themeChildren.size(); i++)
				{
					DesignTypeTreeNode designTypeNode = (DesignTypeTreeNode) p_themeChildren.getKey(i);
					if (designTypeNode.getDesignTypeClass() == p_designClass)
					{
						requiredParent = designTypeNode;
						break;
					}
				}
			} else {
				DesignTypeTreeNode[] designTypes = DesignByTypeView.getDesignTypes();
				for (int i = 0; i < designTypes.length; i++)
				{
					// Cloning gives each theme its own node objects rather than sharing the
					// statically supplied ones.
					DesignTypeTreeNode designTypeNode = (DesignTypeTreeNode) designTypes[i].clone();
					p_themeChildren.add(designTypeNode, null);
					if (designTypeNode.getDesignTypeClass() == p_designClass)
					{
						requiredParent = designTypeNode;
					}
				}
			}
			// Creating the child list for the group node is also what lets pruneEmptyChildren keep
			// that node.
			designTypeChildren = createCachedChildList(requiredParent);
			p_designTypeChildrenMap.put(p_designClass, designTypeChildren);
		}
		return designTypeChildren;		
	}
	
	private void pruneEmptyChildren(IndexList p_children)
	{
		for (int i = 0; i < p_children.size(); i++)
		{
			Object child = p_children.getKey(i);
			if (getCachedChildList(child) == null)
			{
				// Decrementing i rechecks the element that shifted into slot i; for example,
				// removing index 2 moves index 3 to 2, which is examined next.
				p_children.remove(i);
				i--;
			}
		}
	}
	
	public Object getObjectToRenderForIcon(Object p_object) {
		// Wrapper nodes choose the object used for their icon.
		if (p_object instanceof WrapperTreeNode) {
			return ((WrapperTreeNode) p_object).getObjectToRenderForIcon();
		} 
		return super.getObjectToRenderForIcon(p_object);
	}
	
	public String getToolTipText(Object p_object, Object p_parentObject) {
		// Only nodes that carry their own tooltip get one; the parent object is not used.
		if (p_object instanceof IHaveToolTipText)
		{
			return ((IHaveToolTipText) p_object).getToolTipText();
		}
		return null;
	}
}
