/*
 * Shows a memory analyser tree inside the IDE. On each refresh it compares the form context's
 * project with the one recorded last time, clears the tree when they differ, and then records the
 * current project. The ownership checks accept any MemO node, or any node whose parent is this
 * tree's root.
 */
package com.lorlalia.custom.ide.memoryanalyser;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.entities.GenericLeafNode;
import com.acquire.intelligentforms.entities.Project;
import com.acquire.intelligentforms.entities.RootNode;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.intelligentforms.ide.editor.GenericTreeEditor;
import com.lorlalia.custom.entities.MemO;
import com.lorlalia.custom.ide.memoryanalyser.tree.MemoryAnalyserTree;

import java.lang.ref.WeakReference;

public class MemoryAnalyserEditor extends GenericTreeEditor<MemoryAnalyserTree, RootNode> {

	/**
	 * A weak reference does not keep a closed project reachable; once it has been collected, get()
	 * returns null.
	 */
	private WeakReference<Project> m_currentProject;

	public static final String m_editorName = "Memory Analyser Editor";
	public static final String m_iconPath = "/images/VCUserEditor.gif";

	public MemoryAnalyserEditor(ConnectIDE p_parentFrame, ContextObject p_context) throws Exception {
		super(p_parentFrame, p_context, m_editorName, m_iconPath, new MemoryAnalyserTree(p_parentFrame, p_context, false));
	}

	@Override
	protected RootNode getRoot() {
		return (RootNode) getGenericTree().getRoot();
	}

	public void refresh() {
		// If the user has changed projects, reset entire tree structure
		if (m_currentProject != null && ((ProjectIDE) getParentFrame()).getFormContext().getProject() != m_currentProject.get()) {
			getGenericTree().resetTree();
		}
		m_currentProject = new WeakReference<Project>(((ProjectIDE) getParentFrame()).getFormContext().getProject());
		// This passes the tree's own root back to setRoot after any reset.
		getGenericTree().setRoot(getRoot());
	}

	public boolean isMyRootNode(GenericLeafNode p_rootNode) {
		return getRoot() == p_rootNode;
	}

	public boolean isMyNode(GenericLeafNode p_parentNode, GenericLeafNode p_node) {
		// A MemO is claimed wherever it sits, while any other node must sit directly under this
		// editor's root.
		if (isMyRootNode(p_parentNode) || (p_node instanceof MemO)) {
			return true;
		}
		return false;
	}
}
