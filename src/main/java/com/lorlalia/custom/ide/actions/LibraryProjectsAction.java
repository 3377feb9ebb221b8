/*
 * Reads library paths from a list file in the project directory, starts one background thread per
 * entry to load that library into the host form context's library cache, and blocks until as many
 * reports as threads started have come back. Each thread reports through addLoadedLibraryToList,
 * which shares a lock with getLoadedLibraryCount, the count the waiting loop polls. projectOpening
 * collects library projects opened in the IDE that the list did not load. projectClosing writes
 * the loaded entries and those collected ones back to the same file.
 */
package com.lorlalia.custom.ide.actions;

import com.acquire.intelligentforms.FormContext;
import com.acquire.intelligentforms.entities.component.ComponentManager;
import com.acquire.intelligentforms.entities.component.LibraryContext;
import com.acquire.intelligentforms.entities.component.LibraryFileDetail;
import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.intelligentforms.ide.actions.CustomProjectAction;
import com.acquire.intelligentforms.presentation.EdgeConnectException;
import com.acquire.util.FileUtility;
import com.acquire.util.IndexList;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LibraryProjectsAction extends CustomProjectAction {

    private static final long serialVersionUID = 1L;

    /**
     * Starts with a slash because it is appended directly to the normalised project directory.
     */
    private static final String LIBRARY_LIST_FILE_NAME = "/LibraryList.txt";

    /**
     * Keys are library paths and values are load times in milliseconds: 0 if the library was
     * already cached, -1 on failure.
     */
    private IndexList     m_loadedLibraryList;
    /**
     * Library projects opened in this session that were not loaded from the list; cleared whenever
     * a non-library project opens.
     */
    private List<String>  m_libraryList;
    
	public LibraryProjectsAction() {
		super("Library Projects", null);
		m_loadedLibraryList = new IndexList();
		m_libraryList = new ArrayList<String>();
    }

    /**
     * Runs on the calling thread and does not return until every started load has reported.
     */
    public void actionPerformed(ActionEvent p_event) {
        loadLibraryProjects();
    }
    
    public void loadLibraryProjects() {
    	
    	ConnectIDE ide = super.getIDE();
    	if (ide instanceof ProjectIDE) {
    		
            String projectDirectory = ((ProjectIDE) ide).getDirectoryName();
            if (projectDirectory != null && projectDirectory.length() > 0) {
            	projectDirectory = FileUtility.getNormalisedPath(projectDirectory);

            	// Cleared before reading so the wait below counts only this run's reports.
            	m_loadedLibraryList.clear();
            	String libraryListFileName = projectDirectory + LIBRARY_LIST_FILE_NAME;
            	
            	FileInputStream fis = null;
            	BufferedReader br = null;

            	File file = FileUtility.newFile(libraryListFileName);
            	if (FileUtility.exists(file)) {
            		
                	ProjectIDE mainIDE = ((ProjectIDE) ide).getMainIDE();
            		FormContext hostContext = mainIDE.getFormContext();
                	Map<String, LibraryContext> libraryContextCache = ComponentManager.getLibraryContextCache(hostContext);
                	// Emptying the cache makes each thread's containsKey check fail, so every
                	// listed library is loaded again rather than reused.
                	libraryContextCache.clear();
            		hostContext.setInternalVariable("RESET_STARTUP_ACTIVITY_CACHE_FLAG", "N");
            		int libraryCount = 0;
            		long startTime = System.currentTimeMillis();

            		try {

            			fis = FileUtility.newFileInputStream(libraryListFileName);
						br = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
            			String line = "";
            			while ((line = br.readLine()) != null) {

            				// Only the first pipe-separated field, the path, is used; for
            				// "lib/A|x" it is "lib/A". A blank line still yields one empty field
            				// and still starts a thread.
            				String[] componentDetails = line.split("\\|", -1);
            				String fullLibraryName = FileUtility.getNormalisedPath(componentDetails[0]);
            				loadLibraryProject(hostContext, fullLibraryName, this);
            				// Counts started threads; the wait loop compares the reports against
            				// this number.
            				libraryCount++;
            				System.out.println("Loading " + fullLibraryName + ", count " + libraryCount);
            			}
            			
            		} catch (FileNotFoundException ex) {
            			ex.printStackTrace();
            		} catch (UnsupportedEncodingException ex) {
						ex.printStackTrace();
					} catch (IOException ex) {
						ex.printStackTrace();
            		} finally {
            			try {
                			if (br != null) { br.close(); }
                			if (fis != null) { fis.close(); }
            			} catch (Exception ex) { }
            		}
            		
            		// wait until every started load thread has reported back
            		while (getLoadedLibraryCount() < libraryCount) {
            			try {
            				// Polls once a second, so the measured total is rounded up to the next
            				// poll after the last report; interrupts are ignored and the wait
            				// continues.
            				Thread.sleep(1000);
            			} catch (InterruptedException ex) { }
            		}
            		long loadTime = System.currentTimeMillis() - startTime;
            		System.out.println("Loaded " + libraryCount + " libraries in " + loadTime + " milliseconds.");
            	}
            }
    	}
    }

    /**
     * Synchronized with addLoadedLibraryToList so the polling thread sees additions made by the
     * load threads.
     */
    private synchronized int getLoadedLibraryCount() {
    	return m_loadedLibraryList.size();
    }

    /**
     * Called from each load thread's run or from its uncaught-exception handler.
     */
    public synchronized void addLoadedLibraryToList(String p_fullLibraryName, long p_loadTime) {
		m_loadedLibraryList.add(p_fullLibraryName, p_loadTime);
		System.out.println("Loaded " + p_fullLibraryName + " library in " + p_loadTime + " milliseconds.");
    }

	public static class LibraryLoadThread extends Thread {

		final FormContext m_hostContext;
		final String m_fullLibraryName;
		final LibraryProjectsAction m_caller;

		public LibraryLoadThread(FormContext p_hostContext, String p_fullLibraryName,
				LibraryProjectsAction p_caller) {
			m_hostContext = p_hostContext;
			m_fullLibraryName = p_fullLibraryName;
			m_caller = p_caller;
			// a load that dies of any other failure still reports back, so that the caller's wait ends
			setUncaughtExceptionHandler((p_thread, p_ex) -> {
				p_ex.printStackTrace();
				m_caller.addLoadedLibraryToList(m_fullLibraryName, -1);
			});
		}

		@Override
		public void run() {

            // Element 1 becomes the cache key, and element 0 is passed with it into
            // LibraryFileDetail.
            String[] libraryParts = FileUtility.getParts(m_fullLibraryName);
            long loadTime = 0;

            String libraryName = libraryParts[1];
            Map<String, LibraryContext> libraryContextCache = ComponentManager.getLibraryContextCache(m_hostContext);
            // A library already in the cache is not loaded again and is reported with a load time
            // of 0.
            if (!libraryContextCache.containsKey(libraryName)) {
            	long startTime = System.currentTimeMillis();
            	// Stays -1 unless loading returns a context, so a null result and an
            	// EdgeConnectException are both reported as -1.
            	long endTime = -1;

                LibraryFileDetail libDetail = new LibraryFileDetail(libraryName, libraryParts[0], m_fullLibraryName);

            	try {
                	LibraryContext libraryContext = ComponentManager.loadLibraryContext(null,
							m_hostContext, m_hostContext, libDetail, null,
							false);
                	if (libraryContext != null) {
                		ComponentManager.addLibraryContextToCache(libraryContextCache, libraryContext);
                        endTime = System.currentTimeMillis();
                	}
        		} catch (EdgeConnectException ex) {
        			ex.printStackTrace();
        		}
            	
    			if (endTime > -1) {
    				// For example, a start of 1000 and an end of 1450 give 450.
    				loadTime = (endTime - startTime); 
    			} else {
    				loadTime = -1;
    			}
            }
			// Reached in the cached, loaded and failed cases alike, so the caller's wait can end.
			m_caller.addLoadedLibraryToList(m_fullLibraryName, loadTime);
		}
	}
    
    public static void loadLibraryProject(FormContext p_hostContext,
			String p_fullLibraryName, LibraryProjectsAction p_caller) {
		// Returns at once without joining the thread; completion is signalled only through the
		// caller's list.
		new LibraryLoadThread(p_hostContext, p_fullLibraryName, p_caller).start();
	}

	public void projectOpening(String p_projectFileName,
			FormContext p_formContext) {

		// Opening a library context records it unless the list already loaded it; opening any
		// other context discards the collected names.
		if (p_formContext instanceof LibraryContext) {
			if (!m_loadedLibraryList.containsKey(p_projectFileName)) {
				m_libraryList.add(p_projectFileName);
			}
		} else {
			m_libraryList.clear();
		}
	}

	public void projectClosing(String p_projectFileName, boolean p_savingProject) {

    	ConnectIDE ide = super.getIDE();
    	if (ide instanceof ProjectIDE) {
            String projectDirectory = ((ProjectIDE) ide).getDirectoryName();
            if (projectDirectory != null && projectDirectory.length() > 0) {
            	
            	// Loaded entries come first, then names opened this session, one per line with
            	// CRLF; any pipe fields after the path are not written back.
            	StringBuilder fileList = new StringBuilder();

            	if (m_loadedLibraryList.size() > 0) {
            		for (int i = 0; i < m_loadedLibraryList.size(); i++) {
            			fileList.append(m_loadedLibraryList.getKey(i));
            			fileList.append("\r\n");
            		}
            	}

            	if (m_libraryList.size() > 0) {
            		for (int i = 0; i < m_libraryList.size(); i++) {
            			fileList.append(m_libraryList.get(i));
            			fileList.append("\r\n");
            		}
            	}

            	projectDirectory = FileUtility.getNormalisedPath(projectDirectory);
            	String libraryListFileName = projectDirectory + LIBRARY_LIST_FILE_NAME;
            	File libraryListFile = FileUtility.newFile(libraryListFileName);
            	// Reduces to "missing or writable"; a read-only list file is left unchanged, while
            	// an empty list still overwrites a writable one.
            	if (!FileUtility.exists(libraryListFile) || (FileUtility.exists(libraryListFile) && libraryListFile.canWrite())) {
                	try {
                		FileUtility.outputStringToFile(libraryListFileName,
                				fileList.toString(), "UTF-8", false);
            		} catch (IOException ex) {
            			ex.printStackTrace();
            		}
            	}
            } 
        }
	}
}
