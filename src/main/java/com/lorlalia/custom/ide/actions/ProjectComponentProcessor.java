package com.lorlalia.custom.ide.actions;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.entities.ComponentPhase;
import com.acquire.intelligentforms.entities.component.ComponentInterface;
import com.acquire.intelligentforms.entities.component.ComponentSource;
import com.acquire.intelligentforms.entities.presentation.html.waihtml.richhtml.RichHTMLPresentationPhase;
import com.acquire.intelligentforms.ide.IntelligentFormsIDE;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.intelligentforms.ide.producteditor.trees.ProductTree;
import com.acquire.util.FileUtility;
import com.acquire.util.IWantThreadProgress;
import com.acquire.util.ThreadProgressObservable;
import com.acquire.util.xml.XmlUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ProjectComponentProcessor implements FileUtility.IProcessFiles, IWantThreadProgress
{
    private final JFrame m_parentFrame; 
    private ThreadProgressObservable m_threadProgressObservable = null;
    private int m_openedIDECount                                = 0;

    public ProjectComponentProcessor(JFrame p_parentframe) throws Exception
    {
        m_parentFrame                                           = p_parentframe;
    }
    
    public void setThreadProgressObservable(ThreadProgressObservable p_threadProgressObservable)
    {
        m_threadProgressObservable                              =  p_threadProgressObservable;
    }
    

    /**
     * Used to process a file 
     *
     * @param p_fileObject The file to be processed 
     */
    public void processFile(File p_fileObject)
    {
        if (p_fileObject.isFile())
        {
            if (m_threadProgressObservable != null) {
                m_threadProgressObservable.setText("Checking file: " + p_fileObject.getName());
            }
            String filePath             = FileUtility.getNormalisedPath(p_fileObject.getAbsolutePath());
            if (openProjectFile(filePath)) {
                if (m_threadProgressObservable != null) {
                    m_threadProgressObservable.setText("Opening file: " + p_fileObject.getName());
                }
                IntelligentFormsIDE subIDE  = openProjectInSubIDE(((ProjectIDE)m_parentFrame).getFormContext(), filePath);
                if (subIDE != null) {
                    m_openedIDECount++;
                }
            }
        }
    }
     
    
    protected boolean openProjectFile(String p_filePath) 
    {
        return true; // Always open the file
    }
    
    
    public int getOpenedIDECount() {
        return m_openedIDECount;
    }
    
    
    /**
     * Creates a connected project IDE in a new window.
     *  
     * @param p_mainContext
     *          The form context of the main IDE
     * @param p_filePath
     *          The path of the file to open in this second IDE
     */
    protected IntelligentFormsIDE openProjectInSubIDE(FormContext p_mainContext, String p_filePath)
    {                
        String[] fileParts                              = FileUtility.getParts(p_filePath);
        ComponentPhase dummyCompPhase                   = new ComponentPhase(null);   

        RichHTMLPresentationPhase presPhase             = new RichHTMLPresentationPhase(null);
        presPhase.setEntityEID                          (dummyCompPhase.getEID());
        presPhase.setEntityNode                         (dummyCompPhase);
        

        ComponentSource componentSource                 = new ComponentSource(null);
        componentSource.setLibraryType                  ("Project");
        componentSource.setComponentName                (fileParts[ 1 ]);
        componentSource.setFileName                     (p_filePath);
        ComponentInterface componentInterface           = new ComponentInterface(null);       
        componentInterface.setProcess                   (null);
        componentInterface.setRulesOnly                 (false);
        componentSource.addChild                        (componentInterface);                

        dummyCompPhase.setEmbeddedEntity                (componentSource);
        
        IntelligentFormsIDE subIDE = ProductTree.openComponent(m_parentFrame, p_mainContext, dummyCompPhase, presPhase, false, null);  
        return subIDE;
    }
    
	
	
    public enum SearchOperator
    {
        equals("=", "==") {                
            public boolean compareValue(String p_value, String p_compareValue)
            {
                return p_value.equals(p_compareValue);                
            }
        },
        
        notEquals("!=") {                
            public boolean compareValue(String p_value, String p_compareValue)
            {
                return !(p_value.equals(p_compareValue));                
            }
        },
        
        contains {                
            public boolean compareValue(String p_value, String p_compareValue)
            {
                return p_value.contains(p_compareValue);                
            }
        },
        
        startsWith {                
            public boolean compareValue(String p_value, String p_compareValue)
            {
                return p_value.startsWith(p_compareValue);                
            }
        },
        
        endsWith {                
            public boolean compareValue(String p_value, String p_compareValue)
            {
                return p_value.endsWith(p_compareValue);                
            }
        };
        
        
        private final String[] m_possibleValues;
        
        private SearchOperator(String... p_possibleValues)
        {
            m_possibleValues                                = (p_possibleValues != null && p_possibleValues.length > 0) ? p_possibleValues : null;
        }
        
        public abstract boolean compareValue(String p_value, String p_compareValue);
        
        public static SearchOperator getSearchOperator(String p_value) 
        {
            for (SearchOperator op : values()) {
                if (p_value.equalsIgnoreCase(op.name())) {
                    return op;
                }
                if (op.m_possibleValues != null) {
                    for (String value : op.m_possibleValues) {
                        if (value.equals(p_value)) {
                            return op;
                        }
                    }                
                }
            }
            return null;
        }
        
        public static SearchOperator[] getSearchOperators(String p_values, String p_delimChars) 
        {
            StringTokenizer tokenizer                       = new StringTokenizer(p_values, p_delimChars);
            SearchOperator[] parts                          = new SearchOperator[ tokenizer.countTokens() ];
            for (int i = 0; i < parts.length; i++)
            {
                String nextToken                            = tokenizer.nextToken();
                parts[ i ]                                  = getSearchOperator(nextToken);
                if (parts[ i ] == null) {
                    throw new InvalidParameterException("Invalid search operator: " + nextToken + ", should be one of " + getAllSearchOperatorsAsString());
                }
            }
            return parts;
        }
        
        
        public static String getAllSearchOperatorsAsString()
        {
            StringBuilder allOps                            = new StringBuilder();
            for (SearchOperator op : values()) {
                if (allOps.length() > 0) {
                    allOps.append(", ");
                }
                allOps.append(op.name());
            }
            return allOps.toString();
        }
    }    
    
    private static class SearchRequiredElementHandler extends DefaultHandler
    {
        private final String m_elementNameToSearchFor;
        private final String[] m_reqAttrNames;
        private final SearchOperator[] m_reqAttrOperators;
        private final String[] m_reqAttrValues;
        private final boolean m_andMultipleConditions;
        
        private boolean m_hasRequiredElement                = false;
        
        public SearchRequiredElementHandler(String p_elementNameToSearchFor)
        {   
            this(p_elementNameToSearchFor, null, null, null, true);
        }
            
        /**
         * @param p_elementNameToSearchFor The XML element name to search for
         * @param p_reqAttrNames The attribute name(s) to match against in the specified element
         * @param p_reqAttrOperators The operator(s) used to compare the attribute value(s) for each attribute name
         * @param p_reqAttrValues The attribute value(s) to check against for each of the attribute name's
         * @param p_andMultipleConditions If multiple attribute conditions have been set, 
         * do you want 'AND' the results of the conditions, where all must be met or 
         * use 'OR' and just one condition needs to be met
         */
        public SearchRequiredElementHandler(String p_elementNameToSearchFor, String[] p_reqAttrNames, SearchOperator[] p_reqAttrOperators, String[] p_reqAttrValues, boolean p_andMultipleConditions)
        {   
            m_elementNameToSearchFor                        = p_elementNameToSearchFor;
            m_reqAttrNames                                  = p_reqAttrNames;
            m_reqAttrOperators                              = p_reqAttrOperators;
            m_reqAttrValues                                 = p_reqAttrValues;
            m_andMultipleConditions                         = p_andMultipleConditions;
            
            if (m_reqAttrNames != null) {
            	if (m_reqAttrOperators == null || m_reqAttrValues == null || (m_reqAttrNames.length != m_reqAttrOperators.length || m_reqAttrNames.length != m_reqAttrValues.length)) {
                    throw new RuntimeException();            		
                }
                for (int i = 0; i < m_reqAttrValues.length; i++) {
                    if ("BLANK".equalsIgnoreCase(m_reqAttrValues[ i ])) {
                        m_reqAttrValues[ i ]                = "";
                    }
                }            	
            }
        }
    	
    	
		public boolean hasRequiredElement()
		{
			return m_hasRequiredElement;
		}
		
		
		public void startElement(String p_uri, String p_localName, String p_qName, Attributes p_attributes) throws SAXException
		{	
			if (m_elementNameToSearchFor.equals(p_localName)) {
			    if (m_reqAttrNames != null) {
	                boolean foundMatch                      = false;
	                for (int i = 0; i < m_reqAttrNames.length; i++) {
                        String value                        = p_attributes.getValue(m_reqAttrNames[ i ]);
                        if (value == null) {
                            value                           = "";
                        }
                        boolean match                       = m_reqAttrOperators[ i ].compareValue(value, m_reqAttrValues[ i ]);
                        if (!match && m_andMultipleConditions) {
                            return;
                        }
                        if (match) {
                            foundMatch                      = true;
                        }
                    }
                    if (!m_andMultipleConditions && !foundMatch) {
                        return;
                    }
                }
				m_hasRequiredElement                        = true;
				// Stop parsing the rest of the document once the element has been found
				throw new SAXException("Sax Exception");
			}
		}
    }

	
    /**
     * Opens a file, parses the Xml in it to check if it contains the specified element.
     *   
     * @param p_xmlFileName The absolute path of the xml file to parse
     * @return true if the file contains the element
     */
	public static boolean checkForNamedElement(String p_xmlFileName, String p_elementNameToSearchFor)
    {
        return checkForRequiredElementInFile(p_xmlFileName, new SearchRequiredElementHandler(p_elementNameToSearchFor));
    }
    
    
	/**
     * Opens a file, parses the Xml in it to check if it contains the specified element with the specified attributes.
     *   
     * @param p_xmlFileName The absolute path of the xml file to parse
     * @param p_elementNameToSearchFor The name of the element to check for
     * @param p_reqAttrNames The attribute name(s) to match against in the specified element
     * @param p_reqAttrOperators The operator(s) used to compare the attribute value(s) for each attribute name
     * @param p_reqAttrValues The attribute value(s) to check against for each of the attribute name's
     * @param p_andMultipleConditions If multiple attribute conditions have been set, 
     * do you want 'AND' the results of the conditions, where all must be met or 
     * use 'OR' and just one condition needs to be met
    */    
    public static boolean checkForRequiredElement(String p_xmlFileName, String p_elementNameToSearchFor,  String[] p_reqAttrNames, SearchOperator[] p_reqAttrOperators, String[] p_reqAttrValues, boolean p_andMultipleConditions)
    {
        return checkForRequiredElementInFile(p_xmlFileName, new SearchRequiredElementHandler(p_elementNameToSearchFor, p_reqAttrNames, p_reqAttrOperators, p_reqAttrValues, p_andMultipleConditions));
    }
    
    
	/**
     * Opens a file, parses the Xml in it to check if it contains the specified element with the specified attributes.
     *   
     * @param p_xmlFileName The absolute path of the xml file to parse
     * @param p_handler The Sax handler (used to optimise what is being search for)
     */
	private static boolean checkForRequiredElementInFile(String p_xmlFileName, SearchRequiredElementHandler p_handler)
    {        
        FileInputStream fis                                     = null;
        try {
            fis                                                 = FileUtility.newFileInputStream(p_xmlFileName);
            SAXParser parser                                    = XmlUtility.getSAXParser(true);
            parser.parse(fis, p_handler);
        } catch (Exception e) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
        return p_handler.hasRequiredElement();
    }    
}
