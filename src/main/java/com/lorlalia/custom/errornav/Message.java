package com.lorlalia.custom.errornav;

import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.entities.NextPhase;

import java.io.Serializable;

/**
 * <code>Message</code> instances are created to hold information about a specific message to log against a specific
 * phase for a specific form session.
 */
public class Message implements Serializable    {
    /**
     * Generated serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    /**
     * Form Session with which this message is associated
     */
    private FormSession m_formSession;

    /**
     * The name of the originating phase associated with this message
     */
    private String m_originatingPhase;

    /**
     * The message itself
     */
    private String m_msgText;

    /**
     * Level associated with this message
     */
    private MessageLevel m_msgLevel;

    /**
     * Scope of this message
     */
    private Scope m_msgScope;

    /**
     * Simple constructor for a message.
     *
     * @param p_formSession - form session in which the message will be shown
     * @param p_msgLevel - level of the message
     * @param p_msgText - text of the message
     * @param p_msgScope - scope of the message
     */
    public Message(FormSession p_formSession, MessageLevel p_msgLevel, String p_msgText, Scope p_msgScope)    {
        setFormSession(p_formSession);
        setLevel(p_msgLevel);
        setText(p_msgText);
        setScope(p_msgScope);
        setOriginatingPhase(p_formSession.getCurrentPhase());
    }

    /**
     * Returns level as an int
     */
    public int getLevelAsInt()    {
        if(m_msgLevel == null)    {
            return MessageLevel.ERROR.getLevel();
        }
        return m_msgLevel.getLevel();
    }

    /**
     * Returns the message level
     */
    public MessageLevel getLevel()    {
        if(m_msgLevel == null) {
            m_msgLevel = MessageLevel.ERROR;
        }
        return m_msgLevel;
    }

    /**
     * Sets the message level
     */
    public void setLevel(MessageLevel p_msgLevel)    {
        m_msgLevel = p_msgLevel;
    }

    /**
     * Gets the text of the message
     */
    public String getText()    {
        return m_msgText;
    }

    /**
     * Sets the message text
     */
    public void setText(String p_msgText)    {
        if(p_msgText == null)    {
            throw new RuntimeException("A message must contain text");
        }

        // Convert any commas to "&#44;", any | to "-" and any newline or carriage return to a space.
        m_msgText = p_msgText.replace(",", "&#44;").replace('|', '-').replace('\n', ' ').replace('\r', ' ');
    }

    /**
     * Returns the scope associated with this message
     */
    public Scope getScope()    {
        if (m_msgScope == null) {
            m_msgScope = Scope.SCREEN;
        }
        return m_msgScope;
    }

    /**
     * Sets the scope associated with this object
     */
    public void setScope(Scope p_scope)    {
        m_msgScope = p_scope;
    }

    /**
     * Returns the name of the originating phase associated with this object
     */
    public String getCurrentPhase()    {
        return m_originatingPhase;
    }

    /**
     * Sets the originating phase for the message.
     */
    public void setOriginatingPhase(NextPhase p_currentPhase)    {
        m_originatingPhase = p_currentPhase.getPhaseName();
    }

    /**
     * Sets the Form Session associated with this object
     */
    public void setFormSession(FormSession p_formSession)    {
        m_formSession = p_formSession;
    }

    /**
     * Returns the Form Session associated with this object
     */
    public FormSession getFormSession()    {
        return m_formSession;
    }

    /**
     * Returns the message text
     */
    @Override
    public String toString()    {
        return getText();
    }

    /**
     * Checks whether the current phase of the message's form session is the phase the message originated on.
     * @return boolean
     */
    public boolean isMessageOnOriginatingScreen()    {
        NextPhase currentPhase = m_formSession.getCurrentPhase();
        if(currentPhase != null && m_originatingPhase.equals(currentPhase.getPhaseName())) {
            // The message belongs to the current screen.
            return true;
        }
        return false;
    }
}
