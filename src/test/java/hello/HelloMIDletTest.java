/*
 * Each test starts HelloMIDlet in its own headless emulator through MIDletRunner and drives one
 * feature as a user would. It sends the MIDlet's own commands to its own screens, presses keys,
 * and then checks three things: which screen is current, the verse position, and what the verse
 * view paints into a recording Graphics. The helpers goTo, search, filterBookmarks and sendSms
 * each walk a form from opening to confirming and assert every screen on the way. Search and SMS
 * finish later, on a background task, so those tests use waitFor instead of reading the current
 * screen at once.
 */
package hello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * One test a job of the MIDlet, driven through HelloMIDlet running in MicroEmulator.
 */
public class HelloMIDletTest {
    /**
     * The text the verse view must draw for 1:1 right after start.
     */
    private static final String VERSE_1_1 = "In the name of Allah, the Entirely Merciful, the Especially Merciful";

    /**
     * Set anew before every test; view is the MIDlet's main display, the verse view, which most
     * assertions compare the current screen against.
     */
    private MIDletRunner runner;
    private HelloMIDlet midlet;
    private MyCustomItem view;

    /**
     * start gives a new emulator with an in-memory record store, so bookmarks and settings written
     * by one test are gone in the next.
     */
    @Before
    public void startMIDlet() throws Exception {
        runner = MIDletRunner.start();
        midlet = runner.midlet;
        view = runner.verseView();
    }

    /**
     * Picks the command by the title it expects the goto form to show, types the number and
     * confirms. Every outcome, even a refused number, must end back on the verse view.
     */
    private void goTo(String title, String number) throws Exception {
        midlet.commandAction(title.equals("Goto Surah") ? midlet.getGotoSurahCommand() : midlet.getGotoVerseCommand(), view);
        assertSame(midlet.getGotoform(), runner.current());
        assertEquals(title, midlet.getGotoform().getTitle());
        midlet.getGototextField().setString(number);
        midlet.commandAction(midlet.getGotoNowCommand(), midlet.getGotoform());
        assertSame(view, runner.current());
    }

    /**
     * from is the index in the search form's choice group: the tests use 0 to search from 1:1 and
     * 1 to go on from the current verse. The result screen comes later, so callers follow this
     * with waitFor.
     */
    private void search(String text, int from) throws Exception {
        midlet.commandAction(midlet.getSearchCommand(), view);
        assertSame(midlet.getSearchform(), runner.current());
        midlet.getSearchtextField().setString(text);
        midlet.getSearchchoiceGroup().setSelectedIndex(from, true);
        midlet.commandAction(midlet.getSearchNowCommand(), midlet.getSearchform());
    }

    /**
     * With nothing stored, the view opens at 1:1 in the medium font, and its header reads surah
     * number, name, then (verse/verses in surah).
     */
    @Test
    public void startShowsTheFirstVerseWrappedWithTheStoredFontAndResumeRebuildsNothing() throws Exception {
        assertSame(view, runner.current());
        // header is the last string drawn and text joins the rest, so more than two strings means
        // the header plus at least two wrapped lines.
        MIDletRunner.Drawing drawing = runner.paintVerseView();
        assertEquals("1.Al-Fatihah (1/7)", drawing.header());
        assertEquals(VERSE_1_1, drawing.text());
        assertTrue("wrapped to the screen", drawing.strings.size() > 2);
        assertEquals(Font.SIZE_MEDIUM, drawing.font.getSize());

        // Pauses and resumes through the emulator as the platform would; the same view object must
        // still be the main display and current afterwards.
        MIDletAccess access = MIDletBridge.getMIDletAccess(midlet);
        access.pauseApp();
        access.startApp();
        assertSame(view, midlet.getMainDisplay());
        assertSame(view, runner.current());
    }

    /**
     * Right at 1:7, the last verse of surah 1, crosses to 2:1, and left crosses back.
     */
    @Test
    public void arrowKeysCrossSurahEndsAndUpDownScrollALongVerse() throws Exception {
        runner.key(Canvas.RIGHT);
        assertEquals("1:2", runner.position());
        view.Goto_Surah_And_Verse(1, 7);
        runner.key(Canvas.RIGHT);
        assertEquals("2:1", runner.position());
        runner.key(Canvas.LEFT);
        assertEquals("1:7", runner.position());

        // 2:282 is long enough to need scrolling, so the view opens with only a down arrow.
        view.Goto_Surah_And_Verse(2, 282);
        MIDletRunner.Drawing top = runner.paintVerseView();
        // Index 5 is y3: the view's height there is the down arrow's tip, 0 the up arrow's.
        assertTrue("down arrow", top.triangle(5, view.getHeight()));
        assertFalse("no up arrow", top.triangle(5, 0));
        runner.key(Canvas.DOWN);
        MIDletRunner.Drawing scrolled = runner.paintVerseView();
        assertTrue("up arrow", scrolled.triangle(5, 0));
        // One down press moves the first line up by exactly one font height.
        int lineHeight = scrolled.font.getHeight();
        assertEquals(((Integer) top.baselines.elementAt(0)).intValue() - lineHeight,
                ((Integer) scrolled.baselines.elementAt(0)).intValue());
        // Two up presses after one down end where the view started, so scrolling stops at the top
        // instead of going past it.
        runner.key(Canvas.UP);
        runner.key(Canvas.UP);
        assertEquals(top.baselines.elementAt(0), runner.paintVerseView().baselines.elementAt(0));
    }

    /**
     * A surah number opens its verse 1. From 2:5, an empty entry ends at 2:1, and 115, one past
     * the last surah, leaves 2:1 as well.
     */
    @Test
    public void gotoSurahOpensVerseOneAndIgnoresASurahThatDoesNotExist() throws Exception {
        goTo("Goto Surah", "2");
        assertEquals("2:1", runner.position());
        view.Goto_Surah_And_Verse(2, 5);
        goTo("Goto Surah", "");
        assertEquals("2:1", runner.position());
        goTo("Goto Surah", "115");
        assertEquals("2:1", runner.position());
        assertEquals("2.Al-Baqarah (1/286)", runner.paintVerseView().header());
    }

    /**
     * Verse 5 of the current surah opens; an empty entry and 8, one past Al-Fatihah's 7 verses,
     * leave 1:5, and the view shows that verse.
     */
    @Test
    public void gotoVerseOpensThatVerseOfTheCurrentSurah() throws Exception {
        goTo("Goto Verse", "5");
        assertEquals("1:5", runner.position());
        goTo("Goto Verse", "");
        assertEquals("1:5", runner.position());
        goTo("Goto Verse", "8");
        assertEquals("1:5", runner.position());
        assertEquals("It is You we worship and You we ask for help", runner.paintVerseView().text());
    }

    /**
     * Upper-case input still matches the verse's "Merciful"; choice 0 from 2:5 lands on 1:1.
     */
    @Test
    public void searchOpensTheMatchHighlightedOrReportsNotFound() throws Exception {
        view.Goto_Surah_And_Verse(2, 5);
        search("MERCIFUL", 0);
        runner.waitFor(view);
        assertEquals("1:1", runner.position());
        // 1:1 holds "Merciful" twice, yet a single highlight is drawn: only the match found is
        // marked.
        assertEquals(1, runner.paintVerseView().highlights.size());

        // Choice 1 from 1:2, which has no "merciful", goes on to 1:3.
        view.Goto_Surah_And_Verse(1, 2);
        search("merciful", 1);
        runner.waitFor(view);
        assertEquals("1:3", runner.position());

        // A failed search shows an alert, and its OK returns to the view with the position and the
        // drawn verse unchanged.
        search("no such words", 0);
        runner.waitFor(midlet.getAlert());
        assertEquals("Search String Not Found", midlet.getAlert().getString());
        midlet.commandAction(midlet.getOkCommand(), midlet.getAlert());
        assertSame(view, runner.current());
        assertEquals("1:3", runner.position());
        assertEquals("The Entirely Merciful, the Especially Merciful", runner.paintVerseView().text());
    }

    /**
     * Search Again with no search done yet opens the search form rather than searching.
     */
    @Test
    public void searchAgainOpensTheSearchFormFirstThenFindsTheNextMatch() throws Exception {
        midlet.commandAction(midlet.getSearchAgainCommand(), view);
        assertSame(midlet.getSearchform(), runner.current());

        search("merciful", 0);
        runner.waitFor(view);
        // A highlight is recorded as "x,y,width", so a different element on the next Search Again
        // means it marked the second "Merciful" of the same verse; a third goes on to 1:3.
        Object first = runner.paintVerseView().highlights.elementAt(0);
        midlet.commandAction(midlet.getSearchAgainCommand(), view);
        runner.waitFor(view);
        assertEquals("1:1", runner.position());
        assertNotEquals(first, runner.paintVerseView().highlights.elementAt(0));
        midlet.commandAction(midlet.getSearchAgainCommand(), view);
        runner.waitFor(view);
        assertEquals("1:3", runner.position());
    }

    /**
     * Choice indexes 0, 1 and 2 give small, medium and large; the form first shows 1, the medium
     * default, and later shows the last choice saved.
     */
    @Test
    public void settingsChangeTheVerseFontAndShowTheCurrentChoice() throws Exception {
        midlet.commandAction(midlet.getSettingsCommand(), view);
        assertSame(midlet.getSettingsform(), runner.current());
        assertEquals(1, midlet.getFontSizechoiceGroup().getSelectedIndex());
        midlet.getFontSizechoiceGroup().setSelectedIndex(0, true);
        midlet.commandAction(midlet.getSettingsokCommand(), midlet.getSettingsform());
        assertSame(view, runner.current());
        assertEquals(Font.SIZE_SMALL, runner.paintVerseView().font.getSize());

        midlet.commandAction(midlet.getSettingsCommand(), view);
        assertEquals(0, midlet.getFontSizechoiceGroup().getSelectedIndex());
        midlet.getFontSizechoiceGroup().setSelectedIndex(2, true);
        midlet.commandAction(midlet.getSettingsokCommand(), midlet.getSettingsform());
        assertEquals(Font.SIZE_LARGE, runner.paintVerseView().font.getSize());
    }

    /**
     * Confirming with no tag chosen raises an alert whose OK returns to the add form.
     */
    @Test
    public void addBookmarkWantsATagAndStoresEachVerseAndTagOnce() throws Exception {
        view.Goto_Surah_And_Verse(2, 255);
        midlet.commandAction(midlet.getBookMarkAddCommand(), view);
        assertSame(midlet.getBookMarkAddform(), runner.current());
        assertEquals("Please select a Tag for 2:255", midlet.getAddBookmarkStringItem().getText());
        midlet.commandAction(midlet.getBookMarkAddOkCommand(), midlet.getBookMarkAddform());
        assertSame(midlet.getBookMarkAddNoTagAlert(), runner.current());
        assertEquals("No Tag Selected!", midlet.getBookMarkAddNoTagAlert().getTitle());
        midlet.commandAction(midlet.getBookMarkAddNoTagOkCommand(), midlet.getBookMarkAddNoTagAlert());
        assertSame(midlet.getBookMarkAddform(), runner.current());

        // The same verse and tag are added twice, yet the store must end with one record.
        for (int i = 0; i < 2; i++) {
            midlet.commandAction(midlet.getBookMarkAddCommand(), view);
            midlet.getAddTagChoiceGroup().setSelectedIndex(1, true);
            // Called by hand because changing a selection from code does not notify the item state
            // listener, and the prompt text only changes there.
            midlet.itemStateChanged(midlet.getAddTagChoiceGroup());
            assertEquals("Add 2:255 with tag \"Allah\" as a Bookmark?", midlet.getAddBookmarkStringItem().getText());
            midlet.commandAction(midlet.getBookMarkAddOkCommand(), midlet.getBookMarkAddform());
            assertSame(view, runner.current());
        }
        RecordStore store = RecordStore.openRecordStore("Bookmarks", false);
        assertEquals(1, store.getNumRecords());
        // The store was empty at start and record IDs grow by one, so getNextRecordID() - 1 is the
        // last record added.
        assertEquals("2,255,Allah,U", new String(store.getRecord(store.getNextRecordID() - 1)));
        store.closeRecordStore();
    }

    /**
     * Returns the same List object the MIDlet shows, now filled for the tag at this choice index.
     */
    private List filterBookmarks(int tag) throws Exception {
        List list = midlet.getBookMarkDisplist();
        midlet.commandAction(midlet.getBookMarkDispFilterCommand(), list);
        assertSame(midlet.getBookMarkDispform(), runner.current());
        midlet.getTagChoiceGroup().setSelectedIndex(tag, true);
        midlet.commandAction(midlet.getBookMarkFilterOkCommand(), midlet.getBookMarkDispform());
        assertSame(list, runner.current());
        return list;
    }

    /**
     * Title then every entry, joined with " | ", so a whole list can be compared in one assertion.
     */
    private static String rows(List list) {
        StringBuffer rows = new StringBuffer(list.getTitle());
        for (int i = 0; i < list.size(); i++) {
            rows.append(" | ").append(list.getString(i));
        }
        return rows.toString();
    }

    /**
     * Two bookmarks are written straight through BookMarkHandler before the list opens, and the
     * list shows 1:1 before 1:2 though they were added the other way round.
     */
    @Test
    public void bookmarksFilterViewDeleteAndBack() throws Exception {
        BookMarkHandler handler = new BookMarkHandler();
        handler.AddBookmark(1, 2, "Quran", "None");
        handler.AddBookmark(1, 1, "Allah", "None");
        midlet.commandAction(midlet.getBookmarksCommand(), view);
        List list = midlet.getBookMarkDisplist();
        assertSame(list, runner.current());
        assertEquals("Filter: None | 1:1, Tag: Allah | 1:2, Tag: Quran", rows(list));

        assertEquals("Filter: Allah | 1:1, Tag: Allah", rows(filterBookmarks(1)));
        assertEquals("Filter: Quran | 1:2, Tag: Quran", rows(filterBookmarks(2)));
        // Tag index 7 matches neither bookmark, so only the title is left; index 0 then brings
        // both back.
        assertEquals("Filter: Heaven", rows(filterBookmarks(7)));
        filterBookmarks(0);

        // After filter 0, index 1 is 1:2, and viewing it moves the verse view there.
        list.setSelectedIndex(1, true);
        midlet.commandAction(midlet.getBookMarkDispListViewCommand(), list);
        assertSame(view, runner.current());
        assertEquals("1:2", runner.position());

        midlet.commandAction(midlet.getBookmarksCommand(), view);
        assertSame(list, runner.current());
        list.setSelectedIndex(0, true);
        midlet.commandAction(midlet.getBookMarkDispDeleteCommand(), list);
        Alert confirm = midlet.getBookMarkDeleteAlert();
        assertSame(confirm, runner.current());
        assertEquals("Delete following:- \n 1:1, Tag: Allah", confirm.getString());
        // Cancel keeps both rows; the second delete with OK removes 1:1 from the list and the
        // store.
        midlet.commandAction(midlet.getBookMarkDeleteAlertCancelCommand(), confirm);
        assertSame(list, runner.current());
        assertEquals(2, list.size());
        midlet.commandAction(midlet.getBookMarkDispDeleteCommand(), list);
        midlet.commandAction(midlet.getBookMarkDeleteAlertOkCommand(), confirm);
        assertSame(list, runner.current());
        assertEquals("Filter: None | 1:2, Tag: Quran", rows(list));
        assertEquals(1, handler.GetNumBookmarks("None"));

        midlet.commandAction(midlet.getBookMarkDispBackCommand(), list);
        assertSame(view, runner.current());
    }

    /**
     * About shows its form and OK returns to the verse view.
     */
    @Test
    public void aboutOkReturnsToTheVerseView() throws Exception {
        midlet.commandAction(midlet.getAboutCommand(), view);
        assertSame(midlet.getAboutForm(), runner.current());
        assertEquals("Quran Translation by Abdullah Yusuf Ali", midlet.getAboutFormStringItem2().getText());
        midlet.commandAction(midlet.getAboutformOkCommand(), midlet.getAboutForm());
        assertSame(view, runner.current());
    }

    /**
     * Walks tell-your-friends to the composer, types the number and sends; the sent or failed
     * alert appears later.
     */
    private void sendSms(String number) throws Exception {
        midlet.commandAction(midlet.getTellYourFriendsCommand(), view);
        assertSame(midlet.getTellYourFriendsForm(), runner.current());
        midlet.commandAction(midlet.getToSMSComposeCommand(), midlet.getTellYourFriendsForm());
        assertSame(midlet.getMySMSComposerForm(), runner.current());
        midlet.getSMSPhoneNumberTextField().setString(number);
        midlet.commandAction(midlet.getSendSMSCommand(), midlet.getMySMSComposerForm());
    }

    /**
     * System.out is swapped for a buffer while sending, since the sent message shows up there as
     * "SMS to", the number and the text. The old stream is put back in finally, so a failed wait
     * does not leave output captured.
     */
    @Test
    public void tellYourFriendsSendsTheSmsOrSaysItCouldNotBeSent() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            sendSms("5551234");
            runner.waitFor(midlet.getSMSSentAlert());
        } finally {
            System.setOut(out);
        }
        assertEquals("SMS was sent successfully!", midlet.getSMSSentAlert().getString());
        assertTrue(printed.toString().contains("SMS to 5551234: " + midlet.getSMSMEssageTextField().getString()));
        midlet.commandAction(midlet.getSMSSentAlertOkCommand(), midlet.getSMSSentAlert());
        assertSame(view, runner.current());

        // An empty number gives the failed alert, whose OK also returns to the verse view.
        sendSms("");
        runner.waitFor(midlet.getSMSFailedAlert());
        assertEquals("SMS could not be sent.", midlet.getSMSFailedAlert().getString());
        midlet.commandAction(midlet.getSMSFailedAlertOkCommand(), midlet.getSMSFailedAlert());
        assertSame(view, runner.current());
    }

    /**
     * Exit must store both the position and the font choice.
     */
    @Test
    public void exitStoresPositionAndFontAndTheNextStartOpensThere() throws Exception {
        view.Goto_Surah_And_Verse(2, 255);
        midlet.commandAction(midlet.getSettingsCommand(), view);
        midlet.getFontSizechoiceGroup().setSelectedIndex(2, true);
        midlet.commandAction(midlet.getSettingsokCommand(), midlet.getSettingsform());
        midlet.commandAction(midlet.getExitCommand(), view);

        // restart starts a new MIDlet in the same emulator and keeps its record store, so the new
        // instance must open at 2:255 in the large font, with settings showing index 2.
        MIDletRunner next = runner.restart();
        assertNotEquals(midlet, next.midlet);
        assertEquals("2:255", next.position());
        assertEquals("2.Al-Baqarah (255/286)", next.paintVerseView().header());
        assertEquals(Font.SIZE_LARGE, next.paintVerseView().font.getSize());
        next.midlet.commandAction(next.midlet.getSettingsCommand(), next.verseView());
        assertEquals(2, next.midlet.getFontSizechoiceGroup().getSelectedIndex());
    }
}
