/*
 * Drives the whole phone application: it builds every screen and menu command on first use, routes
 * each command through one dispatcher to the next screen, and keeps the reading position and font
 * size across runs. The central reading view is a MyCustomItem created by getMainDisplay. Most
 * flows leave that view, gather input on a form, list or alert, then return and call into it to
 * jump, search or resize text. Searching and SMS sending run as tasks behind wait screens, whose
 * success or failure commands come back to commandAction. Bookmarks go through a BookMarkHandler,
 * and the fetched elements sit in an array whose indices match the rows of the bookmark list. Two
 * record stores hold surah, verse and font size as decimal strings; they are read when the main
 * display is first built and written in destroyApp.
 */
package hello;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Spacer;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.netbeans.microedition.lcdui.WaitScreen;
import org.netbeans.microedition.util.Executable;
import org.netbeans.microedition.util.SimpleCancellableTask;

/**
 * The MIDlet is its own listener for commands on every screen and for item changes on the two
 * bookmark forms, so all user input arrives in commandAction or itemStateChanged. Each screen,
 * item and command field starts null and is built by its getter on first use. Code that reads such
 * a field directly, rather than through its getter, assumes the getter has already run.
 */
public class HelloMIDlet extends MIDlet implements ItemStateListener, CommandListener, KeyEventInterface {

    /**
     * Initilizes the application.
     * It is called only once when the MIDlet is started. The method is called before the <code>startMIDlet</code> method.
     */
    private void initialize() {
        
    }

    /**
     * Performs an action assigned to the Mobile Device - MIDlet Started point.
     */
    public void startMIDlet() {
        // Getting the main display also creates it on the first start, which loads the saved font
        // size and jumps to the saved surah and verse before the view is shown.
        switchDisplayable(null, getMainDisplay());
    }

    /**
     * Performs an action assigned to the Mobile Device - MIDlet Resumed point.
     */
    public void resumeMIDlet() {
    }

    /**
     * Switches a display to a new displayable object.
     *
     * @param alert the Alert which is temporarily set to the display. if <code>null</code>, then <code>nextDisplayable</code>
     *	    is set immediately.
     * @param nextDisplayable the Displayable to be set
     */
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
        // With an alert, setCurrent shows the alert first and moves to nextDisplayable when the
        // alert is dismissed. The alerts built here use Alert.FOREVER and carry their own Ok
        // commands, so their commandAction branches decide which screen follows.
        Display display = getDisplay();
        if (alert == null) {
            display.setCurrent(nextDisplayable);
        } else {
            display.setCurrent(alert, nextDisplayable);
        }
    }

    //<editor-fold defaultstate="collapsed" desc="resource methods">
    /**
     * Returns a display instance.
     * 
     * @return the display instance.
     */
    public Display getDisplay () {
        return Display.getDisplay(this);
    }
    
    /**
     * Exits MIDlet.
     */
    public void exitMIDlet() {
        // Setting a null displayable asks the device to put the application in the background.
        // destroyApp then saves the position and font size before notifyDestroyed ends the MIDlet,
        // so the saved state is written on exit from the menu as well.
        switchDisplayable (null, null);
        destroyApp(true);
        notifyDestroyed();
    }
    
    /**
     * Called when MIDlet is started.
     * Checks whether the MIDlet have been already started and initialize/starts or resumes the MIDlet.
     */
    public void startApp() {
        // midletPaused is false on the first call, so initialization and the start screen run
        // once. After pauseApp has set it, a later startApp only resumes and leaves the current
        // screen as it was.
        if (midletPaused) {
            resumeMIDlet ();
        } else {
            initialize ();
            startMIDlet ();
        }
        midletPaused = false;
    }
    
    /**
     * Called when MIDlet is paused.
     */
    public void pauseApp() {
        midletPaused = true;
    }
    
    /**
     * Called to signal the MIDlet to terminate.
     * @param unconditional if true, then the MIDlet has to be unconditionally terminated and all resources has to be released.
     */
    public void destroyApp(boolean unconditional) {  
        // Both saves read MainDisplay and Font_Size and overwrite records that were created when
        // the main display was first built. If those records do not exist, the RecordStore calls
        // throw and the empty catch blocks drop the save.
        MainDisplay.Close();

        //Save off the Font size & current surah + verse
        Save_Off_Current_Font_Size();
        Save_Off_Current_Surah_And_Verse();
    }
    //</editor-fold>
    
    /**
     * Called by the system to indicate that a commands has been invoked on a particular displayable.
     * @param command the Command that was invoked
     * @param displayable the Displayable where the command was invoked
     */
    public void commandAction(Command command, Displayable displayable) {
        // Dispatch is by screen first and then by command. Labels such as Ok and Cancel are
        // separate Command objects on different screens and are compared by identity. A command
        // with no matching branch is ignored.
        if (displayable == AboutForm) {
            if (command == AboutformOkCommand) {
                switchDisplayable(null, getMainDisplay());
            }
        } else if (displayable == BookMarkAddNoTagAlert) {
            if (command == BookMarkAddNoTagOkCommand) {
                switchDisplayable(null, getBookMarkAddform());
            }
        } else if (displayable == BookMarkAddform) {
            if (command == BookMarkAddCancelCommand) {
                switchDisplayable(null, getMainDisplay());
            } else if (command == BookMarkAddOkCommand) {
                TagSelectedMethod();
            }
        } else if (displayable == BookMarkDeleteAlert) {
            if (command == BookMarkDeleteAlertCancelCommand) {
                switchDisplayable(null, getBookMarkDisplist());
            } else if (command == BookMarkDeleteAlertOkCommand) {
                // The list is shown before the delete. The refresh afterwards rebuilds both the
                // list rows and the Bookmarks array, so row index and array index line up again
                // for the next delete or view.
                switchDisplayable(null, getBookMarkDisplist());

                //Delete Bookmark
                DeleteSelectedBookMark();

                //Refresh list form
                DisplayBookmarksInDispForm();
            }
        } else if (displayable == BookMarkDispform) {
            if (command == BookMarkFilterCancelCommand) {
                switchDisplayable(null, getBookMarkDisplist());
            } else if (command == BookMarkFilterOkCommand) {
                switchDisplayable(null, getBookMarkDisplist());

                // Re-reads the bookmarks for the tag now chosen in the filter form. Cancel returns
                // to the list without rebuilding it, so the list keeps the rows of the previous
                // filter.
                DisplayBookmarksInDispForm();
            }
        } else if (displayable == BookMarkDisplist) {
            if (command == BookMarkDispBackCommand) {
                switchDisplayable(null, getMainDisplay());
            } else if (command == BookMarkDispDeleteCommand) {
                switchDisplayable(null, getBookMarkDeleteAlert());
                
                // The alert is shown with whatever text it already held. This call sets the text
                // to the selected row's surah, verse and tag, or leaves it unchanged when the list
                // is empty.
                DisplayDeleteBookmarkAlertText();
            } else if (command == BookMarkDispFilterCommand) {
                switchDisplayable(null, getBookMarkDispform());
            } else if (command == BookMarkDispListViewCommand) {
                switchDisplayable(null, getMainDisplay());

                //Goto selected bookmark
                if (BookMarkDisplist.size() > 0) {
                    // The selected row index is used directly as the index into Bookmarks. That
                    // holds only while the list was filled from that array by
                    // DisplayBookmarksInDispForm. Example: row 2 of a filtered list jumps to the
                    // surah and verse of Bookmarks[2]. The size check skips the jump when the
                    // filter left no rows.
                    MainDisplay.Goto_Surah_And_Verse(Bookmarks[BookMarkDisplist.getSelectedIndex()].GetSurah(), Bookmarks[BookMarkDisplist.getSelectedIndex()].GetVerse());
                }
            } else if (command == List.SELECT_COMMAND) {
                BookMarkDisplistAction();
            }
        } else if (displayable == Gotoform) {
            if (command == GotoNowCommand) {
                switchDisplayable(null, getMainDisplay());

                //Goto the Surah or Verse as requested
                try {
                    // The form title tells HandleGotoNow which mode was set up when the form was
                    // opened from the main display: "Goto Surah" means a surah jump, and any other
                    // title is treated as a verse jump.
                    HandleGotoNow(getGotoform().getTitle(), GototextField.getString());
                } catch (NumberFormatException e) {
                    // A lone "-" or more digits than an int holds names no surah or verse, so the
                    // display stays where it is.
                }
            } else if (command == cancelCommand) {
                switchDisplayable(null, getMainDisplay());                
            }
        } else if (displayable == MainDisplay) {
            if (command == AboutCommand) {
                switchDisplayable(null, getAboutForm());
            } else if (command == BookMarkAddCommand) {
                switchDisplayable(null, getBookMarkAddform());

                // Each time the add form opens, the tag choice is reset to its first entry.
                // TagSelectedMethod treats that entry as no tag chosen, so the user must pick a
                // tag before Ok adds anything.
                AddTagChoiceGroup.setSelectedIndex(0, true);
                DisplayAddBookmarkString();
            } else if (command == BookmarksCommand) {
                switchDisplayable(null, getBookMarkDisplist());

                // The list is refilled with whatever tag the filter form has selected, which is
                // the first tag until the user changes it.
                DisplayBookmarksInDispForm();
            } else if (command == ExitCommand) {
                exitMIDlet();
            } else if (command == GotoSurahCommand) {
                //Prepare the Surah goto form
                switchDisplayable(null, getGotoform());

                // One form serves both jumps. Its title, label and prompt are rewritten each time
                // it opens and the text field is cleared, so an old entry never carries over from
                // one mode to the other.
                getGotoform().setTitle("Goto Surah");
                MainString.setText("Current Surah: " + MainDisplay.Get_Current_Surah());
                GototextField.setLabel("Surah to goto:");
                GototextField.setString("");
            } else if (command == GotoVerseCommand) {
                //Prepare the Verse goto form
                switchDisplayable(null, getGotoform());

                getGotoform().setTitle("Goto Verse");
                MainString.setText("Current Verse: " + MainDisplay.Get_Current_Verse());
                GototextField.setLabel("Verse to goto:");
                GototextField.setString("");
            } else if (command == SearchAgainCommand) {
                SearchAgainmethod();
            } else if (command == SearchCommand) {
                switchDisplayable(null, getSearchform());
            } else if (command == SettingsCommand) {
                switchDisplayable(null, getSettingsform());
            } else if (command == TellYourFriendsCommand){
                switchDisplayable(null, getTellYourFriendsForm());
            }
        } else if (displayable == MySMSComposerForm) {
            if (command == CancelSMSSendCommand) {
                switchDisplayable(null, getMainDisplay());
            } else if (command == SendSMSCommand) {
                // Showing the wait screen starts its task, which sends the message built from the
                // two composer fields. The outcome returns here as the success or failure command
                // on SendSMSWaitScreen.
                switchDisplayable(null, getSendSMSWaitScreen());
            }
        } else if (displayable == SMSFailedAlert) {
            if (command == SMSFailedAlertOkCommand) {
                switchDisplayable(null, getMainDisplay());
            }
        } else if (displayable == SMSSentAlert) {
            if (command == SMSSentAlertOkCommand) {
                switchDisplayable(null, getMainDisplay());
            }
        } else if (displayable == Searchform) {
            if (command == SearchNowCommand) {
                // Showing the wait screen runs SearchingTask with the current text and start
                // choice; when the task finishes, Searchmethod reads the result.
                switchDisplayable(null, getWaitScreen());
            } else if (command == cancelSearchCommand) {
                switchDisplayable(null, getMainDisplay());                
            }
        } else if (displayable == SendSMSWaitScreen) {
            if (command == WaitScreen.FAILURE_COMMAND) {                
                // The alert is shown over the wait screen and stays until its Ok command, whose
                // branch above returns to the main display.
                switchDisplayable(getSMSFailedAlert(), getSendSMSWaitScreen());
            } else if (command == WaitScreen.SUCCESS_COMMAND) {
                switchDisplayable(getSMSSentAlert(), getSendSMSWaitScreen());
            }
        } else if (displayable == Settingsform) {
            if (command == SettingscancelCommand) {
                switchDisplayable(null, getMainDisplay());
            } else if (command == SettingsokCommand) {
                // The radio rows map by position to the constants: row 0 to SMALL_FONT (1), row 1
                // to MEDIUM_FONT (2), and anything else to LARGE_FONT (3).
                switchDisplayable(null, getMainDisplay());

                //Perform Settings change
                if (FontSizechoiceGroup.isSelected(0)) {
                    //Small Font
                    Font_Size = SMALL_FONT;
                } else if (FontSizechoiceGroup.isSelected(1)) {
                    Font_Size = MEDIUM_FONT;
                } else {
                    Font_Size = LARGE_FONT;
                }

                // The size takes effect on the main display at once, but it reaches the record
                // store only when destroyApp runs.
                MainDisplay.Set_Font_Size(Font_Size);
            }
        } else if (displayable == TellYourFriendsForm) {
            if (command == CancelSMSCommand) {
            switchDisplayable(null, getMainDisplay());
            } else if(command == ToSMSComposeCommand) {
                switchDisplayable(null, getMySMSComposerForm());
            }
        } else if (displayable == alert) {
            if (command == okCommand) {
                switchDisplayable(null, getMainDisplay());
            }
        } else if (displayable == waitScreen) {
            // A search that throws returns straight to the main display with no message. A
            // completed search, whether it found a match or not, goes through Searchmethod.
            if (command == WaitScreen.FAILURE_COMMAND) {                
                switchDisplayable(null, getMainDisplay());
            } else if (command == WaitScreen.SUCCESS_COMMAND) {
                Searchmethod();
            }
        }
    }

    /**
     * Set by pauseApp and cleared at the end of every startApp, so it is true only between a pause
     * and the next resume.
     */
    private boolean midletPaused = false;

    //<editor-fold defaultstate="collapsed" desc="Variables Generated by NetBeans">
    private Command BookMarkDispFilterCommand;
    private Command BookMarkDispBackCommand;
    private Command BookMarkAddOkCommand;
    private Command BookMarkAddCancelCommand;
    private Command BookMarkAddCommand;
    private Command BookMarkAddNoTagOkCommand;
    private Command BookMarkFilterCancelCommand;
    private Command BookMarkDispListViewCommand;
    private Command cancelCommand;
    private Command BookMarkDispDeleteCommand;
    private Command BookMarkDeleteAlertOkCommand;
    private Command BookMarkDeleteAlertCancelCommand;
    private Command GotoNowCommand;
    private Command cancelSearchCommand;
    private Command SearchNowCommand;
    private Command AboutformOkCommand;
    private Command okCommand;
    private Command SettingscancelCommand;
    private Command SettingsokCommand;
    private Command GotoSurahCommand;
    private Command AboutCommand;
    private Command SettingsCommand;
    private Command SearchCommand;
    private Command SearchAgainCommand;
    private Command ExitCommand;
    private Command GotoVerseCommand;
    private Command BookmarksCommand;
    private Command BookMarkFilterOkCommand;
    private Command TellYourFriendsCommand;
    private Command ToSMSComposeCommand;
    private Command CancelSMSCommand;
    private Command SMSSentAlertOkCommand;
    private Command SMSFailedAlertOkCommand;
    private Command SendSMSCommand;
    private Command CancelSMSSendCommand;
    private List BookMarkDisplist;
    private Form BookMarkAddform;
    private ChoiceGroup AddTagChoiceGroup;
    private StringItem AddBookmarkStringItem;
    private Alert BookMarkAddNoTagAlert;
    private Form AboutForm;
    private Spacer AboutFormSpacer2;
    private StringItem AboutFormStringItem2;
    private Spacer AboutFormSpacer1;
    private StringItem AboutFormStringItem1;
    private StringItem AboutFormStringItem;
    private StringItem AboutFormStringItem4;
    private Spacer AboutFormSpacer4;
    private Spacer AboutFormSpacer3;
    private StringItem AboutFormStringItem3;
    private Form Gotoform;
    private TextField GototextField;
    private Spacer spacer;
    private Spacer spacer1;
    private StringItem MainString;
    private Alert BookMarkDeleteAlert;
    private Form Searchform;
    private TextField SearchtextField;
    private Spacer spacer3;
    private Spacer spacer4;
    private ChoiceGroup SearchchoiceGroup;
    private Spacer spacer5;
    private WaitScreen waitScreen;
    private Alert alert;
    private Form Settingsform;
    private ChoiceGroup FontSizechoiceGroup;
    /**
     * The central reading view. Other flows read its current surah and verse and call it to jump,
     * search, resize and close. Only getMainDisplay assigns it.
     */
    private MyCustomItem MainDisplay;
    private Form BookMarkDispform;
    private ChoiceGroup TagChoiceGroup;
    private Form TellYourFriendsForm;
    private StringItem TellYourFriendStringItem;
    private WaitScreen SendSMSWaitScreen;
    private Alert SMSSentAlert;
    private Alert SMSFailedAlert;
    private Form MySMSComposerForm;
    private TextField SMSPhoneNumberTextField;
    private TextField SMSMEssageTextField;
    private Ticker bookmark_disp_ticker;
    private Ticker search_ticker;
    /**
     * Runs as the search wait screen's task and writes Search_Result, which Searchmethod reads
     * only after the wait screen reports success.
     */
    private SimpleCancellableTask SearchingTask;
    private Image wait_image;
    private SimpleCancellableTask SendSMSTask;
    //</editor-fold>
    private boolean Search_Result;
    
    public Command getCancelCommand() {
        if (cancelCommand == null) {
            cancelCommand = new Command("Cancel", Command.EXIT, 0);
        }
        return cancelCommand;
    }

    public Form getGotoform() {
        if (Gotoform == null) {
            // Built once and reused for both surah and verse jumps; commandAction relabels it
            // before each time it is shown.
            Gotoform = new Form("Goto form", new Item[] { getMainString(), getSpacer(), getGototextField(), getSpacer1() });
            Gotoform.addCommand(getCancelCommand());
            Gotoform.addCommand(getGotoNowCommand());
            Gotoform.setCommandListener(this);
        }
        return Gotoform;
    }

    public TextField getGototextField() {
        if (GototextField == null) {
            // The NUMERIC constraint limits entry to digits after an optional "-", which
            // HandleGotoNow passes to Integer.parseInt.
            GototextField = new TextField("Surah", null, 32, TextField.NUMERIC);
        }
        return GototextField;
    }

    public Spacer getSpacer() {
        if (spacer == null) {
            spacer = new Spacer(16, 5);
        }
        return spacer;
    }

    public Spacer getSpacer1() {
        if (spacer1 == null) {
            spacer1 = new Spacer(16, 5);
        }
        return spacer1;
    }

    public StringItem getMainString() {
        if (MainString == null) {
            MainString = new StringItem("", null);
        }
        return MainString;
    }

    public Command getGotoNowCommand() {
        if (GotoNowCommand == null) {
            GotoNowCommand = new Command("Goto..", Command.OK, 0);
        }
        return GotoNowCommand;
    }

    public Command getCancelSearchCommand() {
        if (cancelSearchCommand == null) {
            cancelSearchCommand = new Command("Cancel", Command.CANCEL, 0);
        }
        return cancelSearchCommand;
    }

    public Form getSearchform() {
        if (Searchform == null) {
            Searchform = new Form("Search", new Item[] { getSpacer3(), getSearchtextField(), getSpacer4(), getSearchchoiceGroup(), getSpacer5() });
            Searchform.setTicker(getSearch_ticker());
            Searchform.addCommand(getCancelSearchCommand());
            Searchform.addCommand(getSearchNowCommand());
            Searchform.setCommandListener(this);
        }
        return Searchform;
    }

    public Command getSearchNowCommand() {
        if (SearchNowCommand == null) {
            SearchNowCommand = new Command("Search", Command.SCREEN, 0);
        }
        return SearchNowCommand;
    }

    public Spacer getSpacer3() {
        if (spacer3 == null) {
            spacer3 = new Spacer(16, 5);
        }
        return spacer3;
    }

    public TextField getSearchtextField() {
        if (SearchtextField == null) {
            SearchtextField = new TextField("Search String", null, 32, TextField.ANY);
            // Only a hint about the starting input mode; the ANY constraint still accepts any
            // text.
            SearchtextField.setInitialInputMode("UCB_BASIC_LATIN");
        }
        return SearchtextField;
    }

    public Spacer getSpacer4() {
        if (spacer4 == null) {
            spacer4 = new Spacer(16, 5);
            spacer4.setLayout(Item.LAYOUT_DEFAULT);
        }
        return spacer4;
    }

    public ChoiceGroup getSearchchoiceGroup() {
        if (SearchchoiceGroup == null) {
            SearchchoiceGroup = new ChoiceGroup("Search From", Choice.EXCLUSIVE);
            SearchchoiceGroup.append("First Verse", null);
            SearchchoiceGroup.append("Current Verse", null);
            // The start point defaults to the current verse. SearchAgainmethod also forces row 1,
            // so repeated searches start from the verse now on screen.
            SearchchoiceGroup.setSelectedFlags(new boolean[] {false, true});
            SearchchoiceGroup.setFont(0, Font.getDefaultFont());
            SearchchoiceGroup.setFont(1, Font.getDefaultFont());
        }
        return SearchchoiceGroup;
    }

    public Ticker getSearch_ticker() {
        if (search_ticker == null) {
            search_ticker = new Ticker("Instructions: Enter the Search String, select where to Search From and choose \"Search\" command from the menu. Select \"Search Again\" command to continue searching with the same search string. The Search String should be greater than 2 letters.");
        }
        return search_ticker;
    }

    public Spacer getSpacer5() {
        if (spacer5 == null) {
            spacer5 = new Spacer(16, 5);
        }
        return spacer5;
    }

    public WaitScreen getWaitScreen() {
        if (waitScreen == null) {
            // The wait screen owns the search task. Each time it is shown, it runs the task and
            // then sends its success or failure command to this MIDlet, and commandAction handles
            // it.
            waitScreen = new WaitScreen(getDisplay());
            waitScreen.setTitle("Initialising...");
            waitScreen.setCommandListener(this);
            waitScreen.setImage(getWait_image());
            waitScreen.setText("");
            waitScreen.setTask(getSearchingTask());
        }
        return waitScreen;
    }

    public SimpleCancellableTask getSearchingTask() {
        if (SearchingTask == null) {
            SearchingTask = new SimpleCancellableTask();
            SearchingTask.setExecutable(new Executable() {
                public void execute() throws Exception {
                    // This executable reads the waitScreen, SearchtextField and SearchchoiceGroup
                    // fields directly, so those fields must already exist. They do once the search
                    // form has been shown, and both search paths require a non-empty search text
                    // from that form before they reach the wait screen.
                    waitScreen.setTitle("Searching...");
                    // isSelected(0) is true when "First Verse" is chosen. Do_Search therefore gets
                    // true to start from the first verse and false to start from the current one.
                    Search_Result = MainDisplay.Do_Search(SearchtextField.getString(),SearchchoiceGroup.isSelected(0));                    
                    
                }
            });
        }
        return SearchingTask;
    }

    public Image getWait_image() {
        if (wait_image == null) {
            try {
                // If the resource cannot be read, the stack trace is printed and the field stays
                // null. The next call to this getter tries again, and both wait screens are given
                // whatever it returns.
                wait_image = Image.createImage("/searching.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return wait_image;
    }

    public void Searchmethod() {

        // Called only after the search task completes without throwing. A true result returns to
        // the main display; false shows the not-found alert, whose Ok also returns there.
        if (true == Search_Result) {
            //Switch to main form
            switchDisplayable(null, getMainDisplay());

        } else {

            switchDisplayable(null, getAlert());
        }

    }

    public Command getOkCommand() {
        if (okCommand == null) {
            okCommand = new Command("Ok", Command.OK, 0);
        }
        return okCommand;
    }

    public Alert getAlert() {
        if (alert == null) {
            // Stays up until Ok, whose branch in commandAction returns to the main display.
            alert = new Alert("Search Result", "Search String Not Found", null, AlertType.INFO);
            alert.addCommand(getOkCommand());
            alert.setCommandListener(this);
            alert.setTimeout(Alert.FOREVER);
        }
        return alert;
    }

    public Command getSettingsokCommand() {
        if (SettingsokCommand == null) {
            SettingsokCommand = new Command("Ok", Command.OK, 0);
        }
        return SettingsokCommand;
    }

    public Command getSettingscancelCommand() {
        if (SettingscancelCommand == null) {
            SettingscancelCommand = new Command("Cancel", Command.CANCEL, 0);
        }
        return SettingscancelCommand;
    }

    public Form getSettingsform() {
        if (Settingsform == null) {
            Settingsform = new Form("Settings", new Item[] { getFontSizechoiceGroup() });
            Settingsform.addCommand(getSettingsokCommand());
            Settingsform.addCommand(getSettingscancelCommand());
            // The switch can read FontSizechoiceGroup directly because the Form constructor call
            // above built it through getFontSizechoiceGroup. The switch runs only when the form is
            // first built; after that, the group keeps whatever row was last selected.
            Settingsform.setCommandListener(this);

            //Indicate the current font size
            switch (Font_Size) {
                case SMALL_FONT: {
                    FontSizechoiceGroup.setSelectedIndex(0, true);
                    break;
                }
                case MEDIUM_FONT: {
                    FontSizechoiceGroup.setSelectedIndex(1, true);
                    break;
                }
                case LARGE_FONT: {
                    FontSizechoiceGroup.setSelectedIndex(2, true);
                    break;
                }
            }
        }
        return Settingsform;
    }

    public ChoiceGroup getFontSizechoiceGroup() {
        if (FontSizechoiceGroup == null) {
            FontSizechoiceGroup = new ChoiceGroup("Font Size", Choice.EXCLUSIVE);
            FontSizechoiceGroup.append("Small", null);
            FontSizechoiceGroup.append("Medium", null);
            FontSizechoiceGroup.append("Large", null);
            FontSizechoiceGroup.setSelectedFlags(new boolean[] {false, false, false});
            FontSizechoiceGroup.setFont(0, Font.getDefaultFont());
            FontSizechoiceGroup.setFont(1, Font.getDefaultFont());
            FontSizechoiceGroup.setFont(2, Font.getDefaultFont());
        }
        return FontSizechoiceGroup;
    }

    /**
     * Searches for a user specified text pattern in the
     * specified verse range.
     *
     * If a match is found then it goes to that verse.
     */
    public void SearchAgainmethod() {
        // An empty search text, which is also what a text field never edited returns, means no
        // search has been entered yet, so the user is sent to the search form instead. Otherwise
        // the start point is forced to the current verse before the wait screen reruns the task.
        if (0 == getSearchtextField().getString().length()) {

            //First do a normal search (User hasn't yet done one!)
            switchDisplayable(null, getSearchform());

        } else {

            //Indicate Search From Current Verse for Search Again.
            SearchchoiceGroup.setSelectedIndex(1, true);

            //Search Again from Current Verse
            switchDisplayable(null, getWaitScreen());
        }
    }

    
    
    

    /**
     * The first store holds the surah in record 1 and the verse in record 2; the second holds the
     * font size in record 1. Each value is kept as a decimal string, such as "12".
     */
    static final String SURAH_VERSE_REC_STORE = "Surah_And_Verse";
    static final String SETTINGS_REC_STORE = "Settings";
    
    //Font Sizes
    static final int SMALL_FONT = 1;
    static final int MEDIUM_FONT = 2;
    static final int LARGE_FONT = 3;
    /**
     * Starts as MEDIUM_FONT and keeps that value until Get_Last_Font_Size reads a saved one. On a
     * first run, Get_Last_Font_Size writes this default to the store.
     */
    private int Font_Size = MEDIUM_FONT;

    public MyCustomItem getMainDisplay() {

        // This block runs on the first call only. After the commands and listener are attached,
        // the saved font size is applied and then the saved position is jumped to. On a first run,
        // both loads create their record stores with default records. Later calls return the same
        // object, so the restore happens once.
        if (MainDisplay == null) {           
            //Create the main display, then setup our menus for operation ...
            MainDisplay = new MyCustomItem(null, 0, 0);
            MainDisplay.setTitle("MobiQB (FREEWARE)");

            MainDisplay.addCommand(getGotoSurahCommand());
            MainDisplay.addCommand(getExitCommand());
            MainDisplay.addCommand(getGotoVerseCommand());
            MainDisplay.addCommand(getSearchCommand());
            MainDisplay.addCommand(getSearchAgainCommand());
            MainDisplay.addCommand(getAboutCommand());
            MainDisplay.addCommand(getSettingsCommand());
            MainDisplay.addCommand(getBookmarksCommand());
            MainDisplay.addCommand(getBookMarkAddCommand());
            MainDisplay.addCommand(getTellYourFriendsCommand());
            MainDisplay.setCommandListener(this);

            //Get the Last Font Size viewed by the user
            Get_Last_Font_Size();

            //Goto Last Viewed Surah + Verse
            Goto_Last_Viewed_Surah_And_Verse();
        }
        return MainDisplay;
    }

    public Command getGotoSurahCommand() {
        if (GotoSurahCommand == null) {
            GotoSurahCommand = new Command("Goto Surah", Command.SCREEN, 1);
        }
        return GotoSurahCommand;
    }

    public Command getExitCommand() {
        if (ExitCommand == null) {
            ExitCommand = new Command("Exit", Command.EXIT, 0);
        }
        return ExitCommand;
    }

    public Command getGotoVerseCommand() {
        if (GotoVerseCommand == null) {
            GotoVerseCommand = new Command("Goto Verse", Command.SCREEN, 1);
        }
        return GotoVerseCommand;
    }

    public Command getSearchCommand() {
        if (SearchCommand == null) {
            SearchCommand = new Command("Search", Command.SCREEN, 0);
        }
        return SearchCommand;
    }

    public Command getSearchAgainCommand() {
        if (SearchAgainCommand == null) {
            SearchAgainCommand = new Command("Search Again", Command.SCREEN, 0);
        }
        return SearchAgainCommand;
    }

    public Command getAboutCommand() {
        if (AboutCommand == null) {
            AboutCommand = new Command("About", Command.SCREEN, 4);
        }
        return AboutCommand;
    }

    public Command getSettingsCommand() {
        if (SettingsCommand == null) {
            SettingsCommand = new Command("Settings", Command.SCREEN, 3);
        }
        return SettingsCommand;
    }

    public Command getBookmarksCommand() {
        if (BookmarksCommand == null) {
            BookmarksCommand = new Command("Bookmarks", Command.SCREEN, 2);
        }
        return BookmarksCommand;
    }

    public Command getBookMarkFilterOkCommand() {
        if (BookMarkFilterOkCommand == null) {
            BookMarkFilterOkCommand = new Command("Ok", Command.OK, 0);
        }
        return BookMarkFilterOkCommand;
    }

    public Form getBookMarkDispform() {
        if (BookMarkDispform == null) {
            // Registering as item listener here only routes calls to itemStateChanged, which
            // reacts only to the add form's tag group. The filter tag is read when Ok is chosen.
            BookMarkDispform = new Form("Bookmarks", new Item[] { getTagChoiceGroup() });
            BookMarkDispform.addCommand(getBookMarkFilterOkCommand());
            BookMarkDispform.addCommand(getBookMarkFilterCancelCommand());
            BookMarkDispform.setCommandListener(this);
            BookMarkDispform.setItemStateListener(this);
        }
        return BookMarkDispform;
    }

    public ChoiceGroup getTagChoiceGroup() {
        if (TagChoiceGroup == null) {
            TagChoiceGroup = new ChoiceGroup("Filter by Tag", Choice.EXCLUSIVE);
            // Both tag groups are filled from the same handler list starting at index 0, so a
            // given position names the same tag in the filter form and the add form.
            FillTagChoiceGroups(TagChoiceGroup, 0);
        }
        return TagChoiceGroup;
    }

    public Command getBookMarkAddOkCommand() {
        if (BookMarkAddOkCommand == null) {
            BookMarkAddOkCommand = new Command("Ok", Command.OK, 0);
        }
        return BookMarkAddOkCommand;
    }

    public Command getBookMarkAddCancelCommand() {
        if (BookMarkAddCancelCommand == null) {
            BookMarkAddCancelCommand = new Command("Cancel", Command.CANCEL, 0);
        }
        return BookMarkAddCancelCommand;
    }

    public Form getBookMarkAddform() {
        if (BookMarkAddform == null) {
            BookMarkAddform = new Form("Add Bookmark", new Item[] { getAddTagChoiceGroup(), getAddBookmarkStringItem() });
            BookMarkAddform.addCommand(getBookMarkAddOkCommand());
            BookMarkAddform.addCommand(getBookMarkAddCancelCommand());
            BookMarkAddform.setCommandListener(this);
            BookMarkAddform.setItemStateListener(this);
        }
        return BookMarkAddform;
    }

    public Command getBookMarkAddCommand() {
        if (BookMarkAddCommand == null) {
            BookMarkAddCommand = new Command("Add Bookmark", Command.SCREEN, 2);
        }
        return BookMarkAddCommand;
    }

    public ChoiceGroup getAddTagChoiceGroup() {
        if (AddTagChoiceGroup == null) {
            // A pop-up group shows only the chosen tag until it is opened; wrapping lets long tag
            // names fit the screen width.
            AddTagChoiceGroup = new ChoiceGroup("Select Tag", Choice.POPUP);
            AddTagChoiceGroup.setFitPolicy(Choice.TEXT_WRAP_DEFAULT);
            FillTagChoiceGroups(AddTagChoiceGroup, 0);
        }
        return AddTagChoiceGroup;
    }

    public StringItem getAddBookmarkStringItem() {
        if (AddBookmarkStringItem == null) {
            AddBookmarkStringItem = new StringItem("", null);
        }
        return AddBookmarkStringItem;
    }

    public Command getBookMarkDispFilterCommand() {
        if (BookMarkDispFilterCommand == null) {
            BookMarkDispFilterCommand = new Command("Filter", Command.SCREEN, 0);
        }
        return BookMarkDispFilterCommand;
    }

    public List getBookMarkDisplist() {
        if (BookMarkDisplist == null) {
            BookMarkDisplist = new List("Bookmarks", List.IMPLICIT);
            BookMarkDisplist.setTicker(getBookmark_disp_ticker());
            BookMarkDisplist.addCommand(getBookMarkDispFilterCommand());
            BookMarkDisplist.addCommand(getBookMarkDispBackCommand());
            BookMarkDisplist.addCommand(getBookMarkDispListViewCommand());
            BookMarkDisplist.addCommand(getBookMarkDispDeleteCommand());
            BookMarkDisplist.setCommandListener(this);
            // Setting the select command makes the device's select action on a row fire the View
            // command, so selecting a row jumps to that bookmark.
            BookMarkDisplist.setSelectCommand(getBookMarkDispListViewCommand());
        }
        return BookMarkDisplist;
    }

    public void BookMarkDisplistAction() {
        getBookMarkDisplist().getString(getBookMarkDisplist().getSelectedIndex());
    }

    public Command getBookMarkDispBackCommand() {
        if (BookMarkDispBackCommand == null) {
            BookMarkDispBackCommand = new Command("Back", Command.BACK, 0);
        }
        return BookMarkDispBackCommand;
    }

    public Command getBookMarkFilterCancelCommand() {
        if (BookMarkFilterCancelCommand == null) {
            BookMarkFilterCancelCommand = new Command("Cancel", Command.CANCEL, 0);
        }
        return BookMarkFilterCancelCommand;
    }

    public Command getBookMarkDispListViewCommand() {
        if (BookMarkDispListViewCommand == null) {
            BookMarkDispListViewCommand = new Command("View", Command.SCREEN, 0);
        }
        return BookMarkDispListViewCommand;
    }

    public Command getBookMarkDispDeleteCommand() {
        if (BookMarkDispDeleteCommand == null) {
            BookMarkDispDeleteCommand = new Command("Delete", Command.SCREEN, 0);
        }
        return BookMarkDispDeleteCommand;
    }

    public Command getBookMarkDeleteAlertOkCommand() {
        if (BookMarkDeleteAlertOkCommand == null) {
            BookMarkDeleteAlertOkCommand = new Command("Ok", Command.OK, 0);
        }
        return BookMarkDeleteAlertOkCommand;
    }

    public Command getBookMarkDeleteAlertCancelCommand() {
        if (BookMarkDeleteAlertCancelCommand == null) {
            BookMarkDeleteAlertCancelCommand = new Command("Cancel", Command.CANCEL, 0);
        }
        return BookMarkDeleteAlertCancelCommand;
    }

    public Alert getBookMarkDeleteAlert() {
        if (BookMarkDeleteAlert == null) {
            // Stays up until Ok or Cancel. DisplayDeleteBookmarkAlertText sets its message each
            // time the Delete command shows it.
            BookMarkDeleteAlert = new Alert("Delete Bookmark?", null, null, AlertType.CONFIRMATION);
            BookMarkDeleteAlert.addCommand(getBookMarkDeleteAlertOkCommand());
            BookMarkDeleteAlert.addCommand(getBookMarkDeleteAlertCancelCommand());
            BookMarkDeleteAlert.setCommandListener(this);
            BookMarkDeleteAlert.setTimeout(Alert.FOREVER);
        }
        return BookMarkDeleteAlert;
    }

    public void TagSelectedMethod() {
        // Position 0 of the tag list counts as no tag, so Ok shows the error alert, which returns
        // to the add form. Any other position adds the current surah and verse with the text of
        // that tag.
        if (0 == AddTagChoiceGroup.getSelectedIndex()) {

            //Tell User to select Tag ...
            switchDisplayable(null, getBookMarkAddNoTagAlert());
        } else {

            //Add selected bookmark
            switchDisplayable(null, getMainDisplay());

            BookmarkHandler.AddBookmark(MainDisplay.Get_Current_Surah(), MainDisplay.Get_Current_Verse(), AddTagChoiceGroup.getString(AddTagChoiceGroup.getSelectedIndex()), "None");
        }
    }

    public Alert getBookMarkAddNoTagAlert() {
        if (BookMarkAddNoTagAlert == null) {
            // Its Ok returns to the add form with the tag choice unchanged.
            BookMarkAddNoTagAlert = new Alert("No Tag Selected!", "Please select a tag for the Bookmark. Using tags will allow you to categorise your bookmarks easily.", null, AlertType.ERROR);
            BookMarkAddNoTagAlert.addCommand(getBookMarkAddNoTagOkCommand());
            BookMarkAddNoTagAlert.setCommandListener(this);
            BookMarkAddNoTagAlert.setTimeout(Alert.FOREVER);
        }
        return BookMarkAddNoTagAlert;
    }

    public Command getBookMarkAddNoTagOkCommand() {
        if (BookMarkAddNoTagOkCommand == null) {
            BookMarkAddNoTagOkCommand = new Command("Ok", Command.OK, 0);
        }
        return BookMarkAddNoTagOkCommand;
    }

    public Ticker getBookmark_disp_ticker() {
        if (bookmark_disp_ticker == null) {
            bookmark_disp_ticker = new Ticker("Verse Bookmark and Tag: MobiQB allows you to bookmark your favourite Verses and tag them. By adding a tag your able to categorise your bookmarks. To make browsing your bookmarks easier you can filter them by tag.");
        }
        return bookmark_disp_ticker;
    }

    public Command getAboutformOkCommand() {
        if (AboutformOkCommand == null) {
            AboutformOkCommand = new Command("Ok", Command.OK, 0);
        }
        return AboutformOkCommand;
    }

    public Form getAboutForm() {
        if (AboutForm == null) {
            AboutForm = new Form("About MobiQB", new Item[] { getAboutFormStringItem(), getAboutFormSpacer1(), getAboutFormStringItem1(), getAboutFormSpacer2(), getAboutFormStringItem2(), getAboutFormSpacer3(), getAboutFormStringItem3(), getAboutFormSpacer4(), getAboutFormStringItem4() });
            AboutForm.addCommand(getAboutformOkCommand());
            AboutForm.setCommandListener(this);
        }
        return AboutForm;
    }

    public StringItem getAboutFormStringItem() {
        if (AboutFormStringItem == null) {
            AboutFormStringItem = new StringItem("", "MobiQB v0.5");
        }
        return AboutFormStringItem;
    }

    public Spacer getAboutFormSpacer1() {
        if (AboutFormSpacer1 == null) {
            AboutFormSpacer1 = new Spacer(100, 1);
            // Sized to the main display width so the spacer spans the screen. Calling
            // getMainDisplay also builds the main display if it does not exist yet.
            AboutFormSpacer1.setMinimumSize(getMainDisplay().getWidth(), 5);
        }
        return AboutFormSpacer1;
    }

    public StringItem getAboutFormStringItem1() {
        if (AboutFormStringItem1 == null) {
            AboutFormStringItem1 = new StringItem("", "By mobileverse.example");
        }
        return AboutFormStringItem1;
    }

    public Spacer getAboutFormSpacer2() {
        if (AboutFormSpacer2 == null) {
            AboutFormSpacer2 = new Spacer(16, 10);
            AboutFormSpacer2.setMinimumSize(getMainDisplay().getWidth(), 5);
        }
        return AboutFormSpacer2;
    }

    public StringItem getAboutFormStringItem2() {
        if (AboutFormStringItem2 == null) {
            AboutFormStringItem2 = new StringItem("", "Quran Translation by Abdullah Yusuf Ali");
        }
        return AboutFormStringItem2;
    }

    public Spacer getAboutFormSpacer3() {
        if (AboutFormSpacer3 == null) {
            AboutFormSpacer3 = new Spacer(16, 1);
            AboutFormSpacer3.setMinimumSize(getMainDisplay().getWidth(), 5);
        }
        return AboutFormSpacer3;
    }

    public StringItem getAboutFormStringItem3() {
        if (AboutFormStringItem3 == null) {
            AboutFormStringItem3 = new StringItem("", "To report any bugs or to provide comments or suggestions email: feedback@mobileverse.example");
        }
        return AboutFormStringItem3;
    }

    public Spacer getAboutFormSpacer4() {
        if (AboutFormSpacer4 == null) {
            AboutFormSpacer4 = new Spacer(16, 1);
            AboutFormSpacer4.setMinimumSize(getMainDisplay().getWidth(), 5);
        }
        return AboutFormSpacer4;
    }

    public StringItem getAboutFormStringItem4() {
        if (AboutFormStringItem4 == null) {
            AboutFormStringItem4 = new StringItem("", "MobiQB is being actively developed. Please check out http://mobileverse.example regularly to download the latest version.");
        }
        return AboutFormStringItem4;
    }

    public Command getTellYourFriendsCommand() {
        if (TellYourFriendsCommand == null) {
            TellYourFriendsCommand = new Command("Tell Your Friends", Command.SCREEN, 2);
        }
        return TellYourFriendsCommand;
    }

    public Form getTellYourFriendsForm() {
        if (TellYourFriendsForm == null) {
            TellYourFriendsForm = new Form("Tell Your Friends", new Item[] { getTellYourFriendStringItem() });
            TellYourFriendsForm.addCommand(getToSMSComposeCommand());
            TellYourFriendsForm.addCommand(getCancelSMSCommand());
            TellYourFriendsForm.setCommandListener(this);
        }
        return TellYourFriendsForm;
    }

    public Command getToSMSComposeCommand() {
        if (ToSMSComposeCommand == null) {
            ToSMSComposeCommand = new Command("Next", Command.OK, 0);
        }
        return ToSMSComposeCommand;
    }

    public Command getCancelSMSCommand() {
        if (CancelSMSCommand == null) {
            CancelSMSCommand = new Command("Cancel", Command.CANCEL, 0);
        }
        return CancelSMSCommand;
    }

    public StringItem getTellYourFriendStringItem() {
        if (TellYourFriendStringItem == null) {
            TellYourFriendStringItem = new StringItem("", "If you have found MobiQB useful why not share it with your friends? \n\nSend an SMS to your friends with a download link, so they can use MobiQB as well. \n\nNOTE: The SMS will be charged at standard network rates");
        }
        return TellYourFriendStringItem;
    }

    public Command getSMSSentAlertOkCommand() {
        if (SMSSentAlertOkCommand == null) {
            SMSSentAlertOkCommand = new Command("Ok", Command.OK, 0);
        }
        return SMSSentAlertOkCommand;
    }

    public WaitScreen getSendSMSWaitScreen() {
        if (SendSMSWaitScreen == null) {
            // Each time this screen is shown it runs SendSMSTask, and the outcome comes back to
            // commandAction as the wait screen's success or failure command.
            SendSMSWaitScreen = new WaitScreen(getDisplay());
            SendSMSWaitScreen.setTitle("Sending SMS");
            SendSMSWaitScreen.setCommandListener(this);
            SendSMSWaitScreen.setImage(getWait_image());
            SendSMSWaitScreen.setTask(getSendSMSTask());
        }
        return SendSMSWaitScreen;
    }

    public Alert getSMSSentAlert() {
        if (SMSSentAlert == null) {
            SMSSentAlert = new Alert("SMS Alert", "SMS was sent successfully!", null, AlertType.INFO);
            SMSSentAlert.addCommand(getSMSSentAlertOkCommand());
            SMSSentAlert.setCommandListener(this);
            SMSSentAlert.setTimeout(Alert.FOREVER);
        }
        return SMSSentAlert;
    }

    public SimpleCancellableTask getSendSMSTask() {
        if (SendSMSTask == null) {
            SendSMSTask = new SimpleCancellableTask();
            SendSMSTask.setExecutable(new Executable() {
                public void execute() throws Exception {
                    String address = "sms://" + getSMSPhoneNumberTextField().getString();
                    // sending
                    MessageConnection smsconn = (MessageConnection)Connector.open(address);
                    TextMessage txtmessage = (TextMessage)smsconn.newMessage(MessageConnection.TEXT_MESSAGE);

                    txtmessage.setAddress(address);
                    txtmessage.setPayloadText(getSMSMEssageTextField().getString());
                    // The finally block closes the connection whether or not send throws. An
                    // exception from send still leaves execute, and the wait screen reports it as
                    // a failure.
                    try {
                        smsconn.send(txtmessage);
                    } finally {
                        smsconn.close();
                    }
                }
            });
        }
        return SendSMSTask;
    }

    public Alert getSMSFailedAlert() {
        if (SMSFailedAlert == null) {
            SMSFailedAlert = new Alert("SMS Alert", "SMS could not be sent.", null, AlertType.ERROR);
            SMSFailedAlert.addCommand(getSMSFailedAlertOkCommand());
            SMSFailedAlert.setCommandListener(this);
            SMSFailedAlert.setTimeout(Alert.FOREVER);
        }
        return SMSFailedAlert;
    }

    public Command getSMSFailedAlertOkCommand() {
        if (SMSFailedAlertOkCommand == null) {
            SMSFailedAlertOkCommand = new Command("Ok", Command.OK, 0);
        }
        return SMSFailedAlertOkCommand;
    }

    public Form getMySMSComposerForm() {
        if (MySMSComposerForm == null) {
            MySMSComposerForm = new Form("Compose SMS", new Item[] {getSMSPhoneNumberTextField(), getSMSMEssageTextField()});
            MySMSComposerForm.addCommand(getSendSMSCommand());
            MySMSComposerForm.addCommand(getCancelSMSSendCommand());
            MySMSComposerForm.setCommandListener(this);
        }
        return MySMSComposerForm;
    }

    public TextField getSMSPhoneNumberTextField() {
        if (SMSPhoneNumberTextField == null) {
            // The PHONENUMBER constraint limits entry to characters valid in a phone number.
            SMSPhoneNumberTextField = new TextField("Phone Number", null, 32, TextField.PHONENUMBER);
        }
        return SMSPhoneNumberTextField;
    }

    public TextField getSMSMEssageTextField() {
        if (SMSMEssageTextField == null) {
            // The prefilled message is capped at 160 characters, one SMS. The user can change it
            // before sending.
            SMSMEssageTextField = new TextField("Message", "Your friend has recommended MobiQB (Mobile Quran Browser). Download the free application from: http://mobileverse.example/mobiqb", 160, TextField.ANY);
        }
        return SMSMEssageTextField;
    }

    public Command getSendSMSCommand() {
        if (SendSMSCommand == null) {
            SendSMSCommand = new Command("Send", Command.OK, 0);
        }
        return SendSMSCommand;
    }

    public Command getCancelSMSSendCommand() {
        if (CancelSMSSendCommand == null) {
            CancelSMSSendCommand = new Command("Cancel", Command.CANCEL, 0);
        }
        return CancelSMSSendCommand;
    }

    /**
     * Created with the MIDlet and used for every tag and bookmark read, add and delete.
     */
    private BookMarkHandler BookmarkHandler = new BookMarkHandler();
    /**
     * Holds the bookmarks fetched by the last refresh of the list. Element i is shown as list row
     * i, and delete and view index this array by the selected row.
     */
    private BookmarkElement Bookmarks[];
    
    /**
     * Allocates an array of NUMBER_OF_TAGS entries, lets the handler fill it, then appends the
     * entries from Offset onwards. Both callers pass 0, so every tag is listed; an Offset of 2
     * would skip the first two tags.
     */
    private void FillTagChoiceGroups(ChoiceGroup TagChoiceGroup, int Offset) {
        //Fill Tag Lists from Bookmark handler.
        String Tag[] = new String[BookmarkHandler.NUMBER_OF_TAGS];
        BookmarkHandler.GetTags(Tag);
        for (int i = Offset; i < BookmarkHandler.NUMBER_OF_TAGS; i++) {
            TagChoiceGroup.append(Tag[i], null);
        }
    }

    /**
     * Does nothing when the list is empty. Otherwise the selected row picks the element to delete,
     * which relies on the row-to-array match kept by DisplayBookmarksInDispForm.
     */
    private void DeleteSelectedBookMark() {
        //Delete selected bookmark
        if (BookMarkDisplist.size() > 0) {
            BookmarkHandler.DeleteBookmark(Bookmarks[BookMarkDisplist.getSelectedIndex()]);
        }
    }

    /**
     * Reads the filter tag from the selected row of the filter form and asks the handler how many
     * bookmarks carry it. It then retitles and empties the list, and refills Bookmarks and the
     * list in the same order.
     */
    private void DisplayBookmarksInDispForm() {        

        //Get the users tag choice
        String FilterTag = getTagChoiceGroup().getString(getTagChoiceGroup().getSelectedIndex());

        //Get and Display the Bookmarks that meet the Filter tag choice
        int NumBookmarks = BookmarkHandler.GetNumBookmarks(FilterTag);

        //Update List Title to included filter tag.
        BookMarkDisplist.setTitle("Filter: "  + FilterTag);

        BookMarkDisplist.deleteAll();

        // A fresh array of exactly that count is allocated, and each element is created before the
        // handler fills them in place. With a count of zero no array is made, and the append loop
        // below runs no times.
        if (NumBookmarks > 0) {
            //Fill Array with Bookmark elements
            Bookmarks = new BookmarkElement[NumBookmarks];
            for (int i = 0 ; i < NumBookmarks ; i++) {
                Bookmarks[i] = new BookmarkElement();
            }
            BookmarkHandler.GetBookmarks(Bookmarks, FilterTag);
        }

        for (int i = 0; i < NumBookmarks; i++) {
            // Each row reads as surah, colon, verse, then the tag, for example "3:7, Tag: X".
            BookMarkDisplist.append("" + Bookmarks[i].GetSurah() + ":" + Bookmarks[i].GetVerse() + ", Tag: " + Bookmarks[i].GetTag(), null);            
        }
    }

    /**
     * getSelectedIndex returns -1 on an empty list, so the early return keeps Bookmarks from being
     * indexed with it.
     */
    private void DisplayDeleteBookmarkAlertText() {
        //Add text showing Surah, Verse, ad Tag
        int i = BookMarkDisplist.getSelectedIndex();
        //Nothing selected when the list is empty
        if (i < 0) {
            return;
        }
        getBookMarkDeleteAlert().setString("Delete following:- " + "\n " + Bookmarks[i].GetSurah() + ":" + Bookmarks[i].GetVerse() +  ", Tag: " + Bookmarks[i].GetTag());
    }

    /**
     * Refreshes the prompt on the add form. Position 0 asks for a tag; any other position shows
     * what will be added, for example: Add 3:7 with tag "X" as a Bookmark?
     */
    private void DisplayAddBookmarkString() {
        if (0 == AddTagChoiceGroup.getSelectedIndex()) {

            getAddBookmarkStringItem().setText("Please select a Tag for " + MainDisplay.Get_Current_Surah() + ":" + MainDisplay.Get_Current_Verse());

        } else {

            getAddBookmarkStringItem().setText("Add " + MainDisplay.Get_Current_Surah() + ":" + MainDisplay.Get_Current_Verse() + " with tag \"" + AddTagChoiceGroup.getString(AddTagChoiceGroup.getSelectedIndex()) + "\" as a Bookmark?");
        }
    }

    /**
     * Called when the state of an item changes.
     * @param item the item that was hosting this listener
     */
    public void itemStateChanged(Item item) {
        // Only the add form's tag group updates text as it changes; changes to the filter group
        // wait until that form's Ok.
        if (item == AddTagChoiceGroup) {
            DisplayAddBookmarkString();
        }
    }

    /**
     * Required by KeyEventInterface; key presses are not acted on here.
     */
    public void keyPressed(int keyCode) {
    }

    /**
     * Get the last viewed Surah + Verse
     */
    private void Goto_Last_Viewed_Surah_And_Verse() {

        try {
            // An eight-byte buffer. getRecord throws if a stored record is longer, and the catch
            // below then drops the whole restore, so no jump is made.
            byte[] recData = new byte[3 + 4 + 1];

            // Opening with create set to true makes the store on a first run, so getNumRecords can
            // tell a first run (0 records) from a later one.
            RecordStore rs = RecordStore.openRecordStore(SURAH_VERSE_REC_STORE, true);
            //Check to see if we've accessed our profile record store before.
            if (rs.getNumRecords() > 0) {

                // Record IDs in a new store start at 1, so record 1 is the surah and record 2 the
                // verse, both kept as decimal text such as "3" and "7".
                int len = rs.getRecord(1, recData, 0);
                int Surah = Integer.parseInt(new String(recData, 0, len));

                len = rs.getRecord(2, recData, 0);
                int Verse = Integer.parseInt(new String(recData, 0, len));

                //Repaint from last location
                MainDisplay.Goto_Surah_And_Verse(Surah, Verse);

             } else {
                //This is our first access of the record store.  Populate both entries.

                byte[] bytes = "1".getBytes();
                //First We add the last viewed surah & verse

                rs.addRecord(bytes, 0, bytes.length);
                // Two adds to a new store get IDs 1 and 2, creating the records that
                // Save_Off_Current_Surah_And_Verse later overwrites with setRecord. Both start as
                // "1", matching the jump to surah 1, verse 1.
                rs.addRecord(bytes, 0, bytes.length);
                MainDisplay.Goto_Surah_And_Verse(1,1);
            }

            // Any exception, from the store or from parsing, skips this close and is swallowed, so
            // no jump is made.
            rs.closeRecordStore();

        } catch (Exception e) {
        }
    }

    /**
     *
     * Save off current Surah + Verse
     */
    private void Save_Off_Current_Surah_And_Verse() {

        try {
            RecordStore rs = RecordStore.openRecordStore(SURAH_VERSE_REC_STORE, true);
            byte[] data;

            data = ("" + MainDisplay.Get_Current_Surah()).getBytes();
            // setRecord replaces records 1 and 2 but does not create them. They exist once
            // Goto_Last_Viewed_Surah_And_Verse has run; otherwise the exception is swallowed and
            // nothing is saved.
            rs.setRecord(1, data, 0, data.length);

            data = ("" + MainDisplay.Get_Current_Verse()).getBytes();
            rs.setRecord(2, data, 0, data.length);

            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }

    private void Get_Last_Font_Size() {
        try {
            // Same eight-byte read as for the position. Record 1 of the settings store holds the
            // size as text, so "3" restores LARGE_FONT.
            byte[] recData = new byte[3 + 4 + 1];

            RecordStore rs = RecordStore.openRecordStore(SETTINGS_REC_STORE, true);
            //Check to see if we've accessed our profile record store before.
            if (rs.getNumRecords() > 0) {

                int len = rs.getRecord(1, recData, 0);
                // The parsed value is not range-checked here. It goes to Set_Font_Size and is
                // later matched against the three constants when the settings form is built.
                Font_Size = Integer.parseInt(new String(recData, 0, len));

                MainDisplay.Set_Font_Size(Font_Size);

             } else {
                // On a first run the default MEDIUM_FONT is stored as "2" in record 1 and applied,
                // so the later save has a record to overwrite.
                byte[] bytes = ("" + Font_Size).getBytes();
                //First access: store the default font size

                rs.addRecord(bytes, 0, bytes.length);
                MainDisplay.Set_Font_Size(Font_Size);
            }

            rs.closeRecordStore();

        } catch (Exception e) {
        }
    }

    /**
     *
     * Save off current Font Size
     */
    private void Save_Off_Current_Font_Size() {
        try {
            RecordStore rs = RecordStore.openRecordStore(SETTINGS_REC_STORE, true);
            byte[] data = ("" + Font_Size).getBytes();

            // Overwrites record 1 with the size as text, for example "1" after choosing Small. If
            // the record is missing, the error is swallowed.
            rs.setRecord(1, data, 0, data.length);

            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }

    /**
     *
     * Handle the GotoNow command
     * @param Command_String
     * @param Goto_String
     */
    private void HandleGotoNow(String Command_String, String Goto_String) {
        // Starts from the current position, so an empty entry changes only what the mode requires.
        // Goto Surah with empty text stays on the current surah but moves to verse 1; Goto Verse
        // with empty text stays where it is. Example: at 3:7, Goto Surah "5" gives 5:1, and Goto
        // Verse "20" gives 3:20.
        int Surah = MainDisplay.Get_Current_Surah();
        int Verse = MainDisplay.Get_Current_Verse();

        if (Command_String.equals("Goto Surah")) {

            //User is trying to goto a new Surah ...
            if (Goto_String.length() > 0) {
                Surah = Integer.parseInt(Goto_String);
            }
            Verse = 1; //Goto first verse of new Surah ...
        } else {

            //User is trying to goto a new Verse ...
            if (Goto_String.length() > 0) {
                // Neither number is range-checked here; the values go unchanged to
                // Goto_Surah_And_Verse.
                Verse = Integer.parseInt(Goto_String);
            }
        }
        //Repaint from last location
        MainDisplay.Goto_Surah_And_Verse(Surah, Verse);
    }

}
