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
import com.lorlalia.custom.rules.AddMessageToErrorNavigatorRule;
import com.lorlalia.custom.rules.EncryptionRule;
import com.lorlalia.custom.rules.EventActionRuleHandler;
import com.lorlalia.custom.rules.SleepRule;
import com.lorlalia.custom.rules.SyncRuleWithGlobalCache;
import com.lorlalia.custom.rules.ValidateFileTypeRule;
import com.lorlalia.custom.rules.HashRule;
import com.lorlalia.custom.rules.encrypt.Base64Encoder;
import com.lorlalia.custom.rules.encrypt.RSAEncrypter;
import com.lorlalia.custom.rules.encrypt.X509CertRSAEncrypter;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import org.junit.Test;

public class DialogHandlersTest
{
    private static Rule ruleR(FormContext p_context)
    {
        return (Rule)p_context.getEntity("R", Rule.class);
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
        FormContext context = session(rule(EncryptionRule.class, "Operation", "Encrypt")).getFormContext();
        Rule encryption = ruleR(context);
        List<Object> seen = new ArrayList<Object>();
        assertTrue(edit(context, encryption, dialog ->
        {
            seen.add(items(encryption, "EncryptionType"));
            IGenericDialogSpec rsa = (IGenericDialogSpec)select(encryption, "EncryptionType", RSAEncrypter.class);
            seen.add(items(encryption, "Operation"));
            seen.add(shown(dialog, rsa, "PublicKey", "PrivateKey"));
            select(encryption, "Operation", "Encrypt");
            seen.add(shown(dialog, rsa, "PublicKey", "PrivateKey"));
            select(encryption, "Operation", "Decrypt");
            seen.add(shown(dialog, rsa, "PublicKey", "PrivateKey"));
            answer(null, () -> select(encryption, "EncryptionType", "- Browse Class"));
            seen.add(GenericDialogHelper.getFieldValue(encryption, "EncryptionType"));
            answer(Base64Encoder.class.getName(), () -> select(encryption, "EncryptionType", "- Browse Class"));
            seen.add(items(encryption, "EncryptionType").get(5));
            IGenericDialogSpec x509 = (IGenericDialogSpec)select(encryption, "EncryptionType", X509CertRSAEncrypter.class);
            seen.add(items(encryption, "Operation"));
            choose(x509, "CertificateFile", new File("target", "demo.cer").getAbsoluteFile());
            select(encryption, "Operation", "Encrypt");
            ok(dialog);
        }));
        assertEquals(Arrays.asList(
            Arrays.asList("- Please Choose", "Base64Encoder", "GenericCertificateBasedEncrypter", "RSAEncrypter", "X509CertRSAEncrypter", "- Browse Class"),
            Arrays.asList("- Please Choose", "Encrypt", "Decrypt"), "", "PublicKey", "PrivateKey", "- Please Choose", "Base64Encoder",
            Arrays.asList("- Please Choose", "Encrypt")), seen);
        X509CertRSAEncrypter engine = (X509CertRSAEncrypter)encryption.getAttribute("EncryptionType");
        assertEquals("target/demo.cer", engine.getAttribute("CertificateFile"));
        assertEquals("Encrypt", encryption.getAttribute("Operation"));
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
    public void syncRuleWithGlobalCacheHandlerMakesRcbChooseAmongTheProjectsRules() throws Throwable
    {
        FormContext context = session("<Property Name=\"X\"/>" + rule(SyncRuleWithGlobalCache.class, "CACHENAME", "C")
            + rule(SleepRule.class).replace("\"R\"", "\"Load\"")).getFormContext();
        Rule sync = ruleR(context);
        List<Object> offered = new ArrayList<Object>();
        assertTrue(edit(context, sync, dialog ->
        {
            offered.addAll(choose(sync, "RCB", "Load"));
            ok(dialog);
        }));
        assertEquals(Arrays.asList("R", "Load"), offered);
        assertEquals("Load", sync.getAttribute("RCB"));
        assertEquals("C", sync.getAttribute("CACHENAME"));
    }

    @Test
    public void validateFileTypeHandlerShowsFoldersForMoveAndCopyAndStoresAChosenFolderAsADynamicPath() throws Throwable
    {
        FormContext context = session(rule(ValidateFileTypeRule.class, "ValidAction", "Nothing", "InvalidAction", "Delete")).getFormContext();
        Rule validate = ruleR(context);
        String[] fields = {"MatchFolder", "MatchFilePrefix", "QuarantineFolder", "QuarantineFilePrefix"};
        List<Object> seen = new ArrayList<Object>();
        assertTrue(edit(context, validate, dialog ->
        {
            seen.add(shown(dialog, validate, fields));
            select(validate, "ValidAction", "Copy");
            seen.add(shown(dialog, validate, fields));
            select(validate, "InvalidAction", "MoveQuarantine");
            seen.add(shown(dialog, validate, fields));
            select(validate, "ValidAction", "Nothing");
            select(validate, "InvalidAction", "CopyQuarantine");
            seen.add(shown(dialog, validate, fields));
            choose(validate, "QuarantineFolder", new File("target", "quarantine").getAbsoluteFile());
            ok(dialog);
        }));
        assertEquals(Arrays.asList("", "MatchFolder MatchFilePrefix", "MatchFolder MatchFilePrefix QuarantineFolder QuarantineFilePrefix",
            "QuarantineFolder QuarantineFilePrefix"), seen);
        assertEquals("target/quarantine", validate.getAttribute("QuarantineFolder"));
        assertEquals("CopyQuarantine", validate.getAttribute("InvalidAction"));
    }

    @Test
    public void addMessageHandlerKeepsThrowExceptionTickedForCriticalAndMovesOnceOffToScope() throws Throwable
    {
        FormContext context = session(rule(AddMessageToErrorNavigatorRule.class, "Importance", "Critical", "OnceOff", "Y", "ThrowException", "N")).getFormContext();
        Rule message = ruleR(context);
        List<Object> seen = new ArrayList<Object>();
        assertTrue(edit(context, message, dialog ->
        {
            AbstractButton throwException = (AbstractButton)message.getDisplayComponent("ThrowException");
            seen.add(throwException.isSelected() + " " + throwException.isEnabled());
            select(message, "Importance", "Warning");
            seen.add(throwException.isSelected() + " " + throwException.isEnabled());
            throwException.doClick();
            select(message, "Importance", "Critical");
            seen.add(throwException.isSelected() + " " + throwException.isEnabled());
            ok(dialog);
        }));
        assertEquals(Arrays.asList("true false", "true true", "true false"), seen);
        assertEquals("Once Off", message.getAttribute("Scope"));
        assertNull(message.getAttribute("OnceOff"));
        assertEquals("Y", message.getAttribute("ThrowException"));
        assertEquals("Critical", message.getAttribute("Importance"));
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
