/*
 * Shows a reusable dialog that edits the current CVS command handler's settings in place, and
 * compares the connection string and password read before and after it. If the dialog is confirmed
 * and either value changed, or the handler is not connected, the handler is closed and
 * reconnected, and a success message is shown. If the dialog is cancelled, the earlier password is
 * put back.
 */
package com.lorlalia.custom.ide.cvsclient.action;

import com.acquire.intelligentforms.ide.ConnectIDE;
import com.acquire.intelligentforms.ide.ProjectIDE;
import com.acquire.intelligentforms.ide.actions.CustomAction;
import com.acquire.intelligentforms.ide.dialogs.GenericDialogSpecViewer;
import com.acquire.intelligentforms.ide.enterprise.EnterpriseConnection;
import com.acquire.xmlvc.IXMLVCCommandHandler;
import com.lorlalia.custom.ide.cvsclient.CVSCommandHandler;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Action to show the global options for the CVS Client plugin.
 */
public class CVSClientOptions extends CustomAction
{
   private static final long                  serialVersionUID = 1L;
   private GenericDialogSpecViewer            m_objectDialog = null;

   public CVSClientOptions()
   {
      super("Configure CVS Client...", null);
   }

   @Override
   public void actionPerformed(ActionEvent p_event)
   {
      ConnectIDE ide = super.getIDE();
      if (ide instanceof ProjectIDE)
      {
         // Built once on first use and reused on later runs, so it keeps the context object it was
         // given the first time.
         if (m_objectDialog == null)
         {
            m_objectDialog = new GenericDialogSpecViewer(ide, ((ProjectIDE) ide).getContextObject(),
               "Configure CVS Client", true);
         }

         IXMLVCCommandHandler commandHandler = EnterpriseConnection.getVCCommandHandler();
         if (commandHandler instanceof CVSCommandHandler)
         {
            // Read before the dialog runs, because the dialog writes straight into the handler;
            // these values are the baseline for spotting changes.
            String currentConnectionString = ((CVSCommandHandler) commandHandler).getCVSRootConnectionString();
            String currentEncodedPassword = ((CVSCommandHandler) commandHandler).getCVSRootPassword();
            ((CVSCommandHandler) commandHandler).updateConnectionStatusLabel();
            if (m_objectDialog.showDialog("Configure CVS Client", 1, null, (CVSCommandHandler) commandHandler, null, true))
            {
               String newConnectionString = ((CVSCommandHandler) commandHandler).getCVSRootConnectionString();
               String newPassword = ((CVSCommandHandler) commandHandler).getCVSRootPassword();
               // A password that differs from the stored one goes through
               // setAndEncodeCVSRootPassword, and the returned value replaces newPassword, so the
               // comparison below uses stored values.
               if ((newPassword != null) && !newPassword.equals(currentEncodedPassword))
               {
                  newPassword = ((CVSCommandHandler) commandHandler).setAndEncodeCVSRootPassword(newPassword);
               }

               // Only a non-null earlier value counts as changed: if there was no previous
               // connection string and one is typed now, the first test is false and a reconnect
               // happens only when the handler is not connected.
               if (((currentConnectionString != null) && !currentConnectionString.equals(newConnectionString))
                  || ((currentEncodedPassword != null) && !currentEncodedPassword.equals(newPassword))
                  || !((CVSCommandHandler) commandHandler).isConnectedToCVS())
               {
                  ((CVSCommandHandler) commandHandler).close();

                  // Closing first makes ensureConnectedToCVS open a new connection with the edited
                  // settings; if it returns false, no message is shown here.
                  if (((CVSCommandHandler) commandHandler).ensureConnectedToCVS(true))
                  {
                     JOptionPane.showMessageDialog(ide, "Connection to: " + newConnectionString
                        + " was successful.", "Configure CVS Client", JOptionPane.INFORMATION_MESSAGE);
                  }
               }
            }
            else
            {
               ((CVSCommandHandler) commandHandler).setCVSRootPassword(currentEncodedPassword);
            }
         }
      }
   }
}
