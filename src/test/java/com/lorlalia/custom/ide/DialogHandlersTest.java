package com.lorlalia.custom.ide;

import static com.lorlalia.custom.HostFixture.rule;
import static com.lorlalia.custom.HostFixture.session;
import static com.lorlalia.custom.ide.DialogFixture.edit;
import static com.lorlalia.custom.ide.DialogFixture.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.ide.dialoghandlers.GenericDialogHelper;
import com.acquire.intelligentforms.rules.Rule;
import com.lorlalia.custom.ide.dialoghandler.ExampleDialogHandler;
import com.lorlalia.custom.rules.HashRule;
import javax.swing.JComboBox;
import org.junit.Test;

public class DialogHandlersTest
{
    private static Rule ruleR(FormContext p_context)
    {
        return (Rule)p_context.getEntity("R", Rule.class);
    }

    @Test
    public void exampleHandlerLetsTheDialogSaveOnOkAndKeepTheRuleOnCancel() throws Throwable
    {
        GenericAttributeNode.setGenericDialogHandler(HashRule.getClassIdentifier(), ExampleDialogHandler.class.getName());
        FormContext context = session(rule(HashRule.class, "HashType", "MD5", "OutputDataItem", "Out")).getFormContext();
        Rule hash = ruleR(context);
        Object[] shown = new Object[2];
        assertTrue(edit(context, hash, dialog ->
        {
            shown[0] = GenericDialogHelper.getFieldValue(hash, "HashType");
            ((JComboBox<?>)hash.getDisplayComponent("HashType")).setSelectedItem("SHA-1");
            GenericDialogHelper.setFieldValue(context, hash, "OutputDataItem", "Other");
            ok(dialog);
        }));
        assertEquals("MD5", shown[0]);
        assertEquals("SHA-1", hash.getAttribute("HashType"));
        assertEquals("Other", hash.getAttribute("OutputDataItem"));
        assertFalse(edit(context, hash, dialog -> GenericDialogHelper.setFieldValue(context, hash, "HashType", "MD5")));
        assertEquals("SHA-1", hash.getAttribute("HashType"));
    }
}
