package com.lorlalia.custom;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.rules.Rule;
import com.acquire.intelligentforms.rules.RulesEngine;
import com.acquire.intelligentforms.serialiser.xmlserialiser.XmlSerialiser;
import java.io.File;
import java.nio.file.Files;

/**
 * Joins the project's code as the host does: a project file read by XmlSerialiser, a session on it,
 * and rules run through RulesEngine.
 */
public class HostFixture
{
    /** A session on a project whose body (the elements inside Project) is given. */
    public static FormSession session(String p_projectBody) throws Exception
    {
        File file = File.createTempFile("project", ".ifp");
        file.deleteOnExit();
        Files.write(file.toPath(), ("<Project Name=\"Test\"><TextType Name=\"Text\"/><FileType Name=\"File\"/>" + p_projectBody + "</Project>").getBytes("UTF-8"));
        FormContext formContext = new FormContext();
        new XmlSerialiser().readProject(formContext, file.getPath(), null, null, true);
        return new FormSession(formContext);
    }

    /** Runs the named rule of the session's project as the runtime does, and gives its result. */
    public static int run(FormSession p_formSession, String p_ruleName) throws Exception
    {
        Rule rule = (Rule)p_formSession.getFormContext().getEntity(p_ruleName, Rule.class);
        return RulesEngine.evaluateRule(p_formSession, null, null, rule, 3);
    }

    /** A Rule element of that class, named R, with the given attributes (name, value pairs). */
    public static String rule(Class<?> p_ruleClass, String... p_attributes)
    {
        StringBuilder element = new StringBuilder("<Rule Name=\"R\" RuleClassName=\"" + p_ruleClass.getName() + "\"");
        for (int i = 0; i < p_attributes.length; i += 2)
        {
            element.append(' ').append(p_attributes[i]).append("=\"").append(p_attributes[i + 1]).append('"');
        }
        return element.append("/>").toString();
    }
}
