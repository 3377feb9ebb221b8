// Stand-in for the Acquire Intelligent Forms host (not the product): the IDE's tree of a product's phases; opens components and relinks copied presentations.
package com.acquire.intelligentforms.ide.producteditor.trees;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.entities.ComponentPhase;
import com.acquire.intelligentforms.entities.GenericEntity;
import com.acquire.intelligentforms.entities.component.ComponentSource;
import com.acquire.intelligentforms.entities.presentation.PresentationObject;
import com.acquire.intelligentforms.entities.presentation.html.waihtml.richhtml.RichHTMLPresentationPhase;
import com.acquire.intelligentforms.ide.IntelligentFormsIDE;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.intelligentforms.ide.trees.GenericTree;
import com.acquire.intelligentforms.presentation.workers.ComponentWorker;
import java.util.Map;
import javax.swing.JFrame;

public class ProductTree extends GenericTree
{
    private static final long serialVersionUID = 1L;

    public ProductTree(JFrame p_parentFrame)
    {
        super(p_parentFrame);
    }

    /**
     * Redraws the tree (data values shown or hidden).
     */
    public void updateTreeModel()
    {
        repaint();
    }

    /**
     * The sub-IDE of the main IDE on the component worker's session: the open one, else a new one.
     */
    public static IntelligentFormsIDE openComponentWorker(IntelligentFormsIDE p_mainIDE, ComponentWorker p_worker, String p_productName)
    {
        IntelligentFormsIDE ide = (IntelligentFormsIDE)p_mainIDE.getSubIDE(p_worker.getFormContext());
        if (ide == null)
        {
            ide = new IntelligentFormsIDE();
            ide.openSession(p_mainIDE, p_worker.getFormSession());
        }
        ide.setVisible(true);
        return ide;
    }

    /**
     * Opens the project file of the component phase's embedded source in a new IDE window, a
     * sub-IDE of the parent's main IDE; null where the file cannot be opened.
     */
    public static IntelligentFormsIDE openComponent(JFrame p_parent, FormContext p_mainContext, ComponentPhase p_phase, RichHTMLPresentationPhase p_presentation, boolean p_ignored, Object p_ignored2)
    {
        IntelligentFormsIDE subIDE = new IntelligentFormsIDE();
        try
        {
            subIDE.openProject(((ComponentSource)p_phase.getEmbeddedEntity()).getFileName());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            subIDE.dispose();
            return null;
        }
        if (p_parent instanceof ProjectIDE)
        {
            subIDE.setMainIDE(((ProjectIDE)p_parent).getMainIDE());
        }
        subIDE.setVisible(true);
        return subIDE;
    }

    /**
     * Points the copied presentation object and those inside it at the copies of the process
     * entities they presented (originals mapped to copies in the process clone map).
     */
    @SuppressWarnings("rawtypes")
    public static void syncNamesOfPresObjectsAndModifyLinks(PresentationObject p_object, Map p_processCloneMap, Map p_presentationCloneMap)
    {
        for (Object original : p_processCloneMap.keySet())
        {
            if (((GenericEntity)original).getEID().equals(p_object.getEntityEID()))
            {
                p_object.setEntityEID(((GenericEntity)p_processCloneMap.get(original)).getEID());
                break;
            }
        }
        for (Object child : p_object.getChildrenList())
        {
            if (child instanceof PresentationObject)
            {
                syncNamesOfPresObjectsAndModifyLinks((PresentationObject)child, p_processCloneMap, p_presentationCloneMap);
            }
        }
    }
}
