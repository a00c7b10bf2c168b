/*
 * Exercises QuranTxtHandler directly on the text resource, with no emulator: the edges of
 * navigation, how reading starts again after a move, and where a search lands and which position
 * it reports. JUnit makes a new instance for each test, so every test starts from a new handler at
 * 1:1.
 */
package hello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules of the verse text that reading, navigation, goto and search rest on.
 */
public class QuranTxtHandlerTest {
    private final QuranTxtHandler text = new QuranTxtHandler();

    private String position() {
        return text.Get_Current_Surah() + ":" + text.Get_Current_Verse();
    }

    /**
     * The handler returns '\n' once the verse is used up, so this gives the whole verse without a
     * line end.
     */
    private String read() {
        StringBuffer verse = new StringBuffer();
        for (char ch = text.Get_Next_Char_From_Verse(); ch != '\n'; ch = text.Get_Next_Char_From_Verse()) {
            verse.append(ch);
        }
        return verse.toString();
    }

    @Test
    public void movesStopAtTheFirstAndLastVerseAndNamesFollowTheSurah() {
        assertEquals("1:1", position());
        assertFalse(text.Move_To_Previous_Verse());
        assertEquals("1:1", position());
        assertEquals("Al-Fatihah", text.Get_Current_Surah_Name());
        assertEquals(7, text.Get_Current_Num_Verses_In_Surah());

        text.Move_To_Surah_And_Verse(114, 6);
        assertFalse(text.Move_To_Next_Verse());
        assertEquals("114:6", position());
        assertEquals("An-Nas", text.Get_Current_Surah_Name());
        assertEquals(6, text.Get_Current_Num_Verses_In_Surah());
        assertEquals("From among the jinn and mankind", read());
    }

    @Test
    public void readingGivesTheVerseThenNewLinesAndStartsAgainAfterAnyMove() {
        assertEquals("In the name of Allah, the Entirely Merciful, the Especially Merciful", read());
        assertEquals('\n', text.Get_Next_Char_From_Verse());

        // After 'A' is read, the two impossible moves keep 2:255 but set reading back to its first
        // character, so read() sees the whole verse.
        text.Move_To_Surah_And_Verse(2, 255);
        assertEquals('A', text.Get_Next_Char_From_Verse());
        text.Move_To_Surah_And_Verse(115, 1);
        text.Move_To_Surah_And_Verse(2, 287);
        assertEquals("2:255", position());
        assertTrue(read().startsWith("Allah - there is no deity except Him"));

        text.Move_To_Surah_And_Verse(1, 2);
        assertEquals("[All] praise is [due] to Allah, Lord of the worlds", read());
    }

    /**
     * New_Search_Flag true starts at 1:1 even from 3:1. The position is 15 ("In the name of ")
     * plus 6 ("allah\0"), which is 21.
     */
    @Test
    public void searchIgnoresCaseAndGivesThePositionPastTheStringAndItsTerminator() {
        text.Move_To_Surah_And_Verse(3, 1);
        assertTrue(text.Search_For_Text("allah\0", true));
        assertEquals("1:1", position());
        assertEquals("In the name of ".length() + "allah\0".length(), text.Get_Search_Text_Position());
        assertEquals("In the name of Allah, the Entirely Merciful, the Especially Merciful", read());
    }

    /**
     * first is 35 + 9 = 44 and second 60 + 9 = 69. A new handler searching with the flag false
     * starts at 1:1 from character 0. The third call finds nothing more in 1:1 and none in 1:2, so
     * it stops at 1:3.
     */
    @Test
    public void searchFromTheCurrentVerseContinuesAfterTheLastMatch() {
        int first = "In the name of Allah, the Entirely ".length() + "merciful\0".length();
        int second = "In the name of Allah, the Entirely Merciful, the Especially ".length() + "merciful\0".length();
        assertTrue(text.Search_For_Text("merciful\0", false));
        assertEquals(first, text.Get_Search_Text_Position());
        assertTrue(text.Search_For_Text("merciful\0", false));
        assertEquals("1:1", position());
        assertEquals(second, text.Get_Search_Text_Position());
        assertTrue(text.Search_For_Text("merciful\0", false));
        assertEquals("1:3", position());
    }

    @Test
    public void noMatchOrOnlyTheTerminatorFindsNothingAndKeepsThePosition() {
        // Repeating from 114:6 finds nothing past the last match there and runs off the end after
        // surah 114, keeping the position.
        assertTrue(text.Search_For_Text("from among the jinn and\0", true));
        assertEquals("114:6", position());
        assertFalse(text.Search_For_Text("from among the jinn and\0", false));
        assertEquals("114:6", position());

        text.Move_To_Surah_And_Verse(2, 5);
        // "\0" alone leaves an empty string, which returns false before any text is read.
        assertFalse(text.Search_For_Text("\0", true));
        assertEquals("2:5", position());
    }
}
