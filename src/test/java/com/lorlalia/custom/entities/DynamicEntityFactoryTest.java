package com.lorlalia.custom.entities;

import static com.lorlalia.custom.HostFixture.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.acquire.intelligentforms.entities.Phase;
import java.util.concurrent.Callable;
import org.junit.Test;

/**
 * The factory's own checks of what it is asked to build, on a project read from a file.
 */
public class DynamicEntityFactoryTest
{
    private static final String PROJECT = "<DictionaryRoot><PropertyGroup EID=\"g1\" Name=\"G\"/></DictionaryRoot>"
        + "<ProductsRoot><Product EID=\"p1\" Name=\"P\"><Phase EID=\"ph1\" Name=\"Start\"><ComponentItemGroup EID=\"c1\"/><ItemGroup EID=\"i1\"/></Phase></Product></ProductsRoot>";

    private static void assertRefused(Class<? extends RuntimeException> p_class, String p_message, Callable<?> p_call) throws Exception
    {
        try
        {
            p_call.call();
            fail("not refused: " + p_message);
        }
        catch (RuntimeException e)
        {
            assertEquals(p_class, e.getClass());
            assertEquals(p_message, e.getMessage());
        }
    }

    @Test
    public void anUnknownEIDOrNoInsertionPointIsRefused() throws Exception
    {
        DynamicEntityFactory factory = new DynamicEntityFactory(session(PROJECT));
        assertRefused(IllegalArgumentException.class, "setPropertyInsertionPoint: The given EID doesn't exist. EID:nope", () ->
        {
            factory.setPropertyInsertionPoint("nope");
            return null;
        });
        assertRefused(IllegalArgumentException.class, "setProcessInsertionPoint: The given EID doesn't exist. EID:nope", () -> factory.setProcessInsertionPoint("nope"));
        assertRefused(IllegalArgumentException.class, "addPhase: The given EID doesn't exist. EID:nope", () -> factory.addPhase("nope", "X", "Use Default", null));
        assertRefused(IllegalArgumentException.class, "createGotoRule: The given EID doesn't exist. EID:nope", () -> factory.createGotoRule("R", "nope", "Go Back to a Named Phase", "Now"));
        assertRefused(IllegalStateException.class, "No insertion point has been set", () -> factory.addTextProperty("X"));
        assertRefused(IllegalStateException.class, "No insertion point has been set", () -> factory.addQuestion("Q?", "G.X", false));
        factory.setProcessInsertionPoint("ph1");
        factory.reset();
        assertRefused(IllegalStateException.class, "No insertion point has been set", () -> factory.addForwardButton());
    }

    @Test
    public void entitiesGoOnlyWhereTheyBelong() throws Exception
    {
        DynamicEntityFactory factory = new DynamicEntityFactory(session(PROJECT));
        assertRefused(IllegalArgumentException.class, "setProcessInsertionPoint: The given entity is not a supported container to add into.", () -> factory.setProcessInsertionPoint("g1"));
        assertRefused(IllegalArgumentException.class, "setProcessInsertionPoint: The given entity is not a supported container to add into.", () -> factory.setProcessInsertionPoint("c1"));
        assertRefused(IllegalArgumentException.class, "setPropertyInsertionPoint: The given entity is not a PropertyGroup.", () ->
        {
            factory.setPropertyInsertionPoint("ph1");
            return null;
        });
        assertRefused(IllegalArgumentException.class, "addPhase: The given EID is not that of a Process:ph1", () -> factory.addPhase("ph1", "X", "Use Default", null));
        assertRefused(IllegalArgumentException.class, "addPhase: The given onBackNavigation setting is not one of the allowed values:Jump", () -> factory.addPhase("p1", "X", "Jump", null));
        Phase phase = (Phase)factory.setProcessInsertionPoint("i1").getParent();
        assertRefused(IllegalStateException.class, "Can't add com.acquire.intelligentforms.entities.navigation.MenuItem to Phase", () -> factory.addMenuItem(phase, "Home"));
        factory.setPropertyInsertionPoint("g1");
        assertRefused(IllegalArgumentException.class, "Can only set validation on TEXT type properties", () ->
        {
            factory.setValidationAlpha(factory.addListProperty("Size", "Sizes"), "1", "2");
            return null;
        });
        assertRefused(IllegalArgumentException.class, "gotoRule: Not a supported operation type:Sideways", () -> factory.createGotoRule("R", "ph1", "Sideways", "Now"));
    }
}
