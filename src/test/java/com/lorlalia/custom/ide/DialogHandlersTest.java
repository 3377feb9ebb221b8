package com.lorlalia.custom.ide;

import static com.lorlalia.custom.HostFixture.rule;
import static com.lorlalia.custom.HostFixture.session;
import static com.lorlalia.custom.ide.DialogFixture.answer;
import static com.lorlalia.custom.ide.DialogFixture.choose;
import static com.lorlalia.custom.ide.DialogFixture.edit;
import static com.lorlalia.custom.ide.DialogFixture.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.IGenericDialogSpec;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.entities.Project;
import com.acquire.intelligentforms.entities.PropertyGroup;
import com.acquire.intelligentforms.ide.dialogs.GenericDialog;
import com.acquire.intelligentforms.ide.dialoghandlers.GenericDialogHelper;
import com.acquire.intelligentforms.rules.Rule;
import com.lorlalia.custom.ide.dialoghandler.ExampleDialogHandler;
import com.lorlalia.custom.ide.errornav.dialoghandlers.CustomDataGroupDialogHandler;
import com.lorlalia.custom.portlets.PortletAttributesRule;
import com.lorlalia.custom.rules.AddMessageToErrorNavigatorRule;
import com.lorlalia.custom.rules.EncryptionRule;
import com.lorlalia.custom.rules.EventActionRuleHandler;
import com.lorlalia.custom.rules.HashRule;
import com.lorlalia.custom.rules.SaveAndLoadSessionRule;
import com.lorlalia.custom.rules.SleepRule;
import com.lorlalia.custom.rules.SyncRuleWithGlobalCache;
import com.lorlalia.custom.rules.ValidateFileTypeRule;
import com.lorlalia.custom.rules.encrypt.Base64Encoder;
import com.lorlalia.custom.rules.encrypt.RSAEncrypter;
import com.lorlalia.custom.rules.encrypt.X509CertRSAEncrypter;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import org.junit.Test;

public class DialogHandlersTest
{
    /** The rule R that editRule opened, and what the user noted in its dialog. */
    private Rule m_rule;
    private final List<Object> m_seen = new ArrayList<Object>();

    private static Rule ruleR(FormContext p_context)
    {
        return (Rule)p_context.getEntity("R", Rule.class);
    }

    /** Opens rule R of a project with that body in the dialog; p_user works it (noting into m_seen), then OK saves it. */
    private void editRule(String p_projectBody, Consumer<GenericDialog> p_user) throws Throwable
    {
        FormContext context = session(p_projectBody).getFormContext();
        m_rule = ruleR(context);
        assertTrue(edit(context, m_rule, dialog ->
        {
            p_user.accept(dialog);
            ok(dialog);
        }));
    }

    private static Object select(IGenericDialogSpec p_spec, String p_attributeName, Object p_itemOrClass)
    {
        JComboBox<?> combo = (JComboBox<?>)p_spec.getDisplayComponent(p_attributeName);
        for (int i = 0; i < combo.getItemCount(); i++)
        {
            if (combo.getItemAt(i).equals(p_itemOrClass) || combo.getItemAt(i).getClass() == p_itemOrClass)
            {
                combo.setSelectedIndex(i);
                break;
            }
        }
        return combo.getSelectedItem();
    }

    /** The items of the attribute's combo box (an object item by its class's simple name). */
    private static List<Object> items(IGenericDialogSpec p_spec, String p_attributeName)
    {
        JComboBox<?> combo = (JComboBox<?>)p_spec.getDisplayComponent(p_attributeName);
        List<Object> items = new ArrayList<Object>();
        for (int i = 0; i < combo.getItemCount(); i++)
        {
            items.add(combo.getItemAt(i) instanceof String ? combo.getItemAt(i) : combo.getItemAt(i).getClass().getSimpleName());
        }
        return items;
    }

    private static String shown(GenericDialog p_dialog, IGenericDialogSpec p_spec, String... p_attributeNames)
    {
        StringBuilder shown = new StringBuilder();
        for (String name : p_attributeNames)
        {
            shown.append(GenericDialogHelper.isFieldVisible(p_dialog, p_spec, name, true) ? name + " " : "");
        }
        return shown.toString().trim();
    }

    @Test
    public void encryptionHandlersOfferTheEnginesTheirOperationsAndKeyFields() throws Throwable
    {
        editRule(rule(EncryptionRule.class, "Operation", "Encrypt"), dialog ->
        {
            m_seen.add(items(m_rule, "EncryptionType"));
            IGenericDialogSpec rsa = (IGenericDialogSpec)select(m_rule, "EncryptionType", RSAEncrypter.class);
            m_seen.add(items(m_rule, "Operation"));
            m_seen.add(shown(dialog, rsa, "PublicKey", "PrivateKey"));
            select(m_rule, "Operation", "Encrypt");
            m_seen.add(shown(dialog, rsa, "PublicKey", "PrivateKey"));
            select(m_rule, "Operation", "Decrypt");
            m_seen.add(shown(dialog, rsa, "PublicKey", "PrivateKey"));
            answer(null, () -> select(m_rule, "EncryptionType", "- Browse Class"));
            m_seen.add(GenericDialogHelper.getFieldValue(m_rule, "EncryptionType"));
            answer(Base64Encoder.class.getName(), () -> select(m_rule, "EncryptionType", "- Browse Class"));
            m_seen.add(items(m_rule, "EncryptionType").get(5));
            IGenericDialogSpec x509 = (IGenericDialogSpec)select(m_rule, "EncryptionType", X509CertRSAEncrypter.class);
            m_seen.add(items(m_rule, "Operation"));
            choose(x509, "CertificateFile", new File("target", "demo.cer").getAbsoluteFile());
            select(m_rule, "Operation", "Encrypt");
        });
        assertEquals(Arrays.asList(
            Arrays.asList("- Please Choose", "Base64Encoder", "GenericCertificateBasedEncrypter", "RSAEncrypter", "X509CertRSAEncrypter", "- Browse Class"),
            Arrays.asList("- Please Choose", "Encrypt", "Decrypt"), "", "PublicKey", "PrivateKey", "- Please Choose", "Base64Encoder",
            Arrays.asList("- Please Choose", "Encrypt")), m_seen);
        X509CertRSAEncrypter engine = (X509CertRSAEncrypter)m_rule.getAttribute("EncryptionType");
        assertEquals("target/demo.cer", engine.getAttribute("CertificateFile"));
        assertEquals("Encrypt", m_rule.getAttribute("Operation"));
    }

    @Test
    public void eventActionRuleHandlerShowsTheRulesToRunFieldsWhileRunExtraRulesIsTicked() throws Throwable
    {
        FormContext context = session("").getFormContext();
        context.setRuntime(false);
        new EventActionRuleHandler((ContextObject)context);
        Project project = context.getProject();
        List<Object> seen = new ArrayList<Object>();
        assertTrue(edit(context, project, dialog ->
        {
            seen.add(shown(dialog, project, "RunExtraRules", "RunWhen", "ExtraRulesLegend", "RulesToRun"));
            ((AbstractButton)project.getDisplayComponent("RunExtraRules")).doClick();
            seen.add(shown(dialog, project, "RunExtraRules", "RunWhen", "ExtraRulesLegend", "RulesToRun"));
            ((AbstractButton)project.getDisplayComponent("RunExtraRules")).doClick();
            seen.add(shown(dialog, project, "RunExtraRules", "RunWhen", "ExtraRulesLegend", "RulesToRun"));
            ((AbstractButton)project.getDisplayComponent("RunExtraRules")).doClick();
            ok(dialog);
        }));
        assertEquals(Arrays.asList("RunExtraRules", "RunExtraRules RunWhen ExtraRulesLegend RulesToRun", "RunExtraRules"), seen);
        assertEquals("Y", project.getAttribute("RunExtraRules"));
    }

    @Test
    public void syncRuleWithGlobalCacheHandlerMakesRcbChooseAmongTheMasterRules() throws Throwable
    {
        String load = rule(SleepRule.class).replace("\"R\"", "\"Load\"").replace("/>", ">" + rule(SleepRule.class).replace("\"R\"", "\"True\"") + "</Rule>");
        editRule("<Property Name=\"X\"/>" + rule(SyncRuleWithGlobalCache.class, "CACHENAME", "C") + load, dialog -> m_seen.addAll(choose(m_rule, "RCB", "Load")));
        assertEquals(Arrays.asList("R", "Load"), m_seen);
        assertEquals("Load", m_rule.getAttribute("RCB"));
        assertEquals("C", m_rule.getAttribute("CACHENAME"));
    }

    @Test
    public void validateFileTypeHandlerShowsFoldersForMoveAndCopyAndStoresAChosenFolderAsADynamicPath() throws Throwable
    {
        String[] fields = {"MatchFolder", "MatchFilePrefix", "QuarantineFolder", "QuarantineFilePrefix"};
        editRule(rule(ValidateFileTypeRule.class, "ValidAction", "Nothing", "InvalidAction", "Delete"), dialog ->
        {
            m_seen.add(shown(dialog, m_rule, fields));
            select(m_rule, "ValidAction", "Copy");
            m_seen.add(shown(dialog, m_rule, fields));
            select(m_rule, "InvalidAction", "MoveQuarantine");
            m_seen.add(shown(dialog, m_rule, fields));
            select(m_rule, "ValidAction", "Nothing");
            select(m_rule, "InvalidAction", "CopyQuarantine");
            m_seen.add(shown(dialog, m_rule, fields));
            choose(m_rule, "QuarantineFolder", new File("target", "quarantine").getAbsoluteFile());
        });
        assertEquals(Arrays.asList("", "MatchFolder MatchFilePrefix", "MatchFolder MatchFilePrefix QuarantineFolder QuarantineFilePrefix",
            "QuarantineFolder QuarantineFilePrefix"), m_seen);
        assertEquals("target/quarantine", m_rule.getAttribute("QuarantineFolder"));
        assertEquals("CopyQuarantine", m_rule.getAttribute("InvalidAction"));
    }

    @Test
    public void addMessageHandlerKeepsThrowExceptionTickedForCriticalAndMovesOnceOffToScope() throws Throwable
    {
        editRule(rule(AddMessageToErrorNavigatorRule.class, "Importance", "Critical", "OnceOff", "Y", "ThrowException", "N"), dialog ->
        {
            AbstractButton throwException = (AbstractButton)m_rule.getDisplayComponent("ThrowException");
            m_seen.add(throwException.isSelected() + " " + throwException.isEnabled());
            select(m_rule, "Importance", "Warning");
            m_seen.add(throwException.isSelected() + " " + throwException.isEnabled());
            throwException.doClick();
            select(m_rule, "Importance", "Critical");
            m_seen.add(throwException.isSelected() + " " + throwException.isEnabled());
        });
        assertEquals(Arrays.asList("true false", "true true", "true false"), m_seen);
        assertEquals("Once Off", m_rule.getAttribute("Scope"));
        assertNull(m_rule.getAttribute("OnceOff"));
        assertEquals("Y", m_rule.getAttribute("ThrowException"));
        assertEquals("Critical", m_rule.getAttribute("Importance"));
    }

    @Test
    public void customDataGroupHandlerRefusesInvalidInstanceCountsAndSavesValidOnes() throws Throwable
    {
        GenericAttributeNode.setGenericDialogHandler(PropertyGroup.getClassIdentifier(), CustomDataGroupDialogHandler.class.getName());
        FormContext context = session("<PropertyGroup Name=\"G\" MinInstances=\"abc\"/>").getFormContext();
        PropertyGroup group = (PropertyGroup)context.getEntity("G", PropertyGroup.class);
        List<Object> messages = new ArrayList<Object>();
        assertTrue(edit(context, group, dialog ->
        {
            messages.add(ok(dialog));
            GenericDialogHelper.setFieldValue(context, group, "MinInstances", "2");
            GenericDialogHelper.setFieldValue(context, group, "FixedSize", "Y");
            GenericDialogHelper.setFieldValue(context, group, "MaxInstances", "0");
            messages.add(ok(dialog));
            GenericDialogHelper.setFieldValue(context, group, "MaxInstances", "1");
            messages.add(ok(dialog));
            GenericDialogHelper.setFieldValue(context, group, "MaxInstances", "");
            messages.add(ok(dialog));
            GenericDialogHelper.setFieldValue(context, group, "MaxInstances", "3");
            messages.add(ok(dialog));
        }));
        assertEquals(Arrays.asList("Minimum instances is invalid", "Maximum instances cannot be less than 1",
            "Minimum Instances cannot be greater than Maximum Instances", "Minimum Instances cannot be greater than Maximum Instances", null), messages);
        assertEquals("2", group.getAttribute("MinInstances"));
        assertEquals("3", group.getAttribute("MaxInstances"));
        assertEquals("Y", group.getAttribute("FixedSize"));
        // a blank minimum is not checked, nor then the maximum
        assertTrue(edit(context, group, dialog ->
        {
            GenericDialogHelper.setFieldValue(context, group, "MinInstances", "");
            GenericDialogHelper.setFieldValue(context, group, "MaxInstances", "0");
            messages.add(ok(dialog));
        }));
        assertNull(messages.get(5));
        assertEquals("0", group.getAttribute("MaxInstances"));
    }

    @Test
    public void saveAndLoadSessionHandlerShowsComponentPhaseAndEncodeByTheirTicks() throws Throwable
    {
        editRule(rule(SaveAndLoadSessionRule.class, "CurrentSession", "Y", "UseXStream", "N"), dialog ->
        {
            m_seen.add(shown(dialog, m_rule, "ComponentPhase", "Encode"));
            for (String tick : new String[]{"CurrentSession", "UseXStream"})
            {
                ((AbstractButton)m_rule.getDisplayComponent(tick)).doClick();
                m_seen.add(shown(dialog, m_rule, "ComponentPhase", "Encode"));
            }
        });
        assertEquals(Arrays.asList("", "ComponentPhase", "ComponentPhase Encode"), m_seen);
        assertEquals("N", m_rule.getAttribute("CurrentSession"));
        assertEquals("Y", m_rule.getAttribute("UseXStream"));
    }

    @Test
    public void portletAttributesHandlerShowsTheActionsFieldAndOffersTheLocationsItAllows() throws Throwable
    {
        editRule(rule(PortletAttributesRule.class, "ActionType", "GET", "AttributeLocation", "REQUEST_PARAM"), dialog ->
        {
            m_seen.add(items(m_rule, "AttributeLocation"));
            m_seen.add(GenericDialogHelper.getFieldValue(m_rule, "AttributeLocation"));
            m_seen.add(shown(dialog, m_rule, "AttributeValue", "OuputDataItem"));
            select(m_rule, "ActionType", "SET");
            m_seen.add(shown(dialog, m_rule, "AttributeValue", "OuputDataItem"));
            m_seen.add(items(m_rule, "AttributeLocation"));
            select(m_rule, "AttributeLocation", "PORTLET");
            select(m_rule, "ActionType", "GET");
            m_seen.add(GenericDialogHelper.getFieldValue(m_rule, "AttributeLocation"));
        });
        assertEquals(Arrays.asList(Arrays.asList("APPLICATION", "PORTLET", "REQUEST_ATTR", "REQUEST_PARAM"), "REQUEST_PARAM", "OuputDataItem",
            "AttributeValue", Arrays.asList("APPLICATION", "PORTLET", "REQUEST_ATTR"), "PORTLET"), m_seen);
        assertEquals("PORTLET", m_rule.getAttribute("AttributeLocation"));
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
