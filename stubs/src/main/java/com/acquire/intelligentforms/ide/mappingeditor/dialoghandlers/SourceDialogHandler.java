// Stand-in for the Acquire Intelligent Forms host (not the product): the IDE's "browse for a custom class" prompt.
package com.acquire.intelligentforms.ide.mappingeditor.dialoghandlers;

import com.acquire.intelligentforms.ClassWrapper;
import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.IGenericDialogSpec;
import java.awt.Component;
import javax.swing.JOptionPane;

public class SourceDialogHandler
{
    /**
     * Asks for the full name of a class of the given type; null when cancelled, or when the class is
     * missing or of another type (which is said).
     */
    public static ClassWrapper browseForCustomClass(ContextObject p_context, Object p_dialog, IGenericDialogSpec p_object, String p_title, Class<?> p_type, Object p_unused)
    {
        Object name = JOptionPane.showInputDialog((Component)p_dialog, "Full class name (a " + p_type.getSimpleName() + "):", p_title, JOptionPane.QUESTION_MESSAGE);
        if (name == null || name.toString().trim().isEmpty())
        {
            return null;
        }
        try
        {
            Class<?> chosen = Class.forName(name.toString().trim());
            if (p_type.isAssignableFrom(chosen))
            {
                return new ClassWrapper(chosen);
            }
        }
        catch (ClassNotFoundException e)
        {
            // said below
        }
        JOptionPane.showMessageDialog((Component)p_dialog, "'" + name + "' is not a " + p_type.getSimpleName() + " class.", p_title, JOptionPane.ERROR_MESSAGE);
        return null;
    }
}
