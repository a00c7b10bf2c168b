package hello;

import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps the current surah and verse, and reads the verse text from the "/quran.txt" resource,
 * which holds every verse, one a line, in order. A new handler stands at 1:1.
 */
public class QuranTxtHandler
{
  static final String QURAN_TXT = "/quran.txt";

  static final int NUMBER_OF_SURAHS = 114;

  /**
   * Surah n's name and verse count are at index n - 1.
   */
  private String Surah_Names[] = {
	"Al-Fatihah", "Al-Baqarah", "Ali 'Imran", "An-Nisa", "Al-Ma'idah", "Al-An'am",
	"Al-A'raf", "Al-Anfal", "At-Tawbah", "Yunus", "Hud", "Yusuf",
	"Ar-Ra'd", "Ibrahim", "Al-Hijr", "An-Nahl", "Al-Isra", "Al-Kahf",
	"Maryam", "Taha", "Al-Anbya", "Al-Hajj", "Al-Mu'minun", "An-Nur",
	"Al-Furqan", "Ash-Shu'ara", "An-Naml", "Al-Qasas", "Al-'Ankabut", "Ar-Rum",
	"Luqman", "As-Sajdah", "Al-Ahzab", "Saba", "Fatir", "Ya-Sin",
	"As-Saffat", "Sad", "Az-Zumar", "Ghafir", "Fussilat", "Ash-Shuraa",
	"Az-Zukhruf", "Ad-Dukhan", "Al-Jathiyah", "Al-Ahqaf", "Muhammad", "Al-Fath",
	"Al-Hujurat", "Qaf", "Adh-Dhariyat", "At-Tur", "An-Najm", "Al-Qamar",
	"Ar-Rahman", "Al-Waqi'ah", "Al-Hadid", "Al-Mujadila", "Al-Hashr", "Al-Mumtahanah",
	"As-Saf", "Al-Jumu'ah", "Al-Munafiqun", "At-Taghabun", "At-Talaq", "At-Tahrim",
	"Al-Mulk", "Al-Qalam", "Al-Haqqah", "Al-Ma'arij", "Nuh", "Al-Jinn",
	"Al-Muzzammil", "Al-Muddaththir", "Al-Qiyamah", "Al-Insan", "Al-Mursalat", "An-Naba",
	"An-Nazi'at", "'Abasa", "At-Takwir", "Al-Infitar", "Al-Mutaffifin", "Al-Inshiqaq",
	"Al-Buruj", "At-Tariq", "Al-A'la", "Al-Ghashiyah", "Al-Fajr", "Al-Balad",
	"Ash-Shams", "Al-Layl", "Ad-Duhaa", "Ash-Sharh", "At-Tin", "Al-'Alaq",
	"Al-Qadr", "Al-Bayyinah", "Az-Zalzalah", "Al-'Adiyat", "Al-Qari'ah", "At-Takathur",
	"Al-'Asr", "Al-Humazah", "Al-Fil", "Quraysh", "Al-Ma'un", "Al-Kawthar",
	"Al-Kafirun", "An-Nasr", "Al-Masad", "Al-Ikhlas", "Al-Falaq", "An-Nas"
  };

  private int Num_Verses[] = {
	7, 286, 200, 176, 120, 165, 206, 75, 129, 109, 123, 111, 43, 52, 99, 128, 111, 110, 98,
	135, 112, 78, 118, 64, 77, 227, 93, 88, 69, 60, 34, 30, 73, 54, 45, 83, 182, 88,
	75, 85, 54, 53, 89, 59, 37, 35, 38, 29, 18, 45, 60, 49, 62, 55, 78, 96, 29,
	22, 24, 13, 14, 11, 11, 18, 12, 12, 30, 52, 52, 44, 28, 28, 20, 56, 40, 31,
	50, 40, 46, 42, 29, 19, 36, 25, 22, 17, 19, 26, 30, 20, 15, 21, 11, 8, 8,
	19, 5, 8, 8, 11, 11, 8, 3, 9, 5, 4, 7, 3, 6, 3, 5, 4, 5, 6
  };

  private int Surah = 1;
  private int Verse = 1;

  private InputStream Txt;//Open on the text at the start of line Txt_Line
  private int Txt_Line = 0;
  private byte Txt_Buffer[] = new byte[1024];
  private int Txt_Buffer_Length = 0;
  private int Txt_Buffer_Pos = 0;

  private String Verse_Text;//The current verse, read on first use
  private int Verse_Char_Pos = 0;

  /**
   * Where a search from the current verse starts in it: after the last match there, else 0.
   */
  private int Search_From = 0;
  private int Search_Text_Position = 0;


  public void Close()
  {
	try
	{
		if (Txt != null)
		{
			Txt.close();
		}
	}
	catch (IOException e)
	{
	}
	Txt = null;
  }//end Close


  public int Get_Current_Surah()
  {
	return(Surah);
  }

  public int Get_Current_Verse()
  {
	return(Verse);
  }

  public String Get_Current_Surah_Name()
  {
	return(Surah_Names[Surah - 1]);
  }

  public int Get_Current_Num_Verses_In_Surah()
  {
	return(Num_Verses[Surah - 1]);
  }


  /**
   * Crosses into the next surah after its last verse. Returns false, changing nothing, at 114:6.
   */
  public boolean Move_To_Next_Verse()
  {
	if (Verse < Num_Verses[Surah - 1])
	{
		Set_Position(Surah, Verse + 1);
	}
	else if (Surah < NUMBER_OF_SURAHS)
	{
		Set_Position(Surah + 1, 1);
	}
	else
	{
		return(false);
	}
	return(true);
  }//end Move_To_Next_Verse


  /**
   * Crosses back to the last verse of the previous surah. Returns false, changing nothing, at 1:1.
   */
  public boolean Move_To_Previous_Verse()
  {
	if (Verse > 1)
	{
		Set_Position(Surah, Verse - 1);
	}
	else if (Surah > 1)
	{
		Set_Position(Surah - 1, Num_Verses[Surah - 2]);
	}
	else
	{
		return(false);
	}
	return(true);
  }//end Move_To_Previous_Verse


  /**
   * A surah or verse that does not exist leaves the position as it was. Either way reading starts
   * again at the start of the current verse.
   */
  public void Move_To_Surah_And_Verse(int Surah, int Verse)
  {
	if( (Surah >= 1) && (Surah <= NUMBER_OF_SURAHS) &&
	    (Verse >= 1) && (Verse <= Num_Verses[Surah - 1]) )
	{
		Set_Position(Surah, Verse);
	}
	else
	{
		Set_Position(this.Surah, this.Verse);
	}
  }//end Move_To_Surah_And_Verse


  private void Set_Position(int Surah, int Verse)
  {
	if( (Surah != this.Surah) || (Verse != this.Verse) )
	{
		Search_From = 0;
	}
	this.Surah = Surah;
	this.Verse = Verse;
	Verse_Text = null;
	Verse_Char_Pos = 0;
  }//end Set_Position


  /**
   * Returns the current verse's characters in order, then '\n' for every call after the last.
   */
  public char Get_Next_Char_From_Verse()
  {
	if (Verse_Text == null)
	{
		Verse_Text = Read_Line(Get_Line(Surah, Verse));
	}

	if (Verse_Char_Pos >= Verse_Text.length())
	{
		return('\n');
	}
	return(Verse_Text.charAt(Verse_Char_Pos++));
  }//end Get_Next_Char_From_Verse


  /**
   * Search_Text is lower case and ends with '\0'; the text's case is ignored. New_Search_Flag
   * true searches from 1:1, false from the current verse, after the last match in it. A match
   * becomes the current verse; with none the position stays and false is returned.
   */
  public boolean Search_For_Text(String Search_Text, boolean New_Search_Flag)
  {
	String Pattern = Search_Text;
	if (Pattern.endsWith("\0"))
	{
		Pattern = Pattern.substring(0, Pattern.length() - 1);
	}
	if (0 == Pattern.length())
	{
		return(false);
	}

	int Search_Surah = New_Search_Flag ? 1 : Surah;
	int Search_Verse = New_Search_Flag ? 1 : Verse;
	int From = New_Search_Flag ? 0 : Search_From;
	int Line = Get_Line(Search_Surah, Search_Verse);

	while (Search_Surah <= NUMBER_OF_SURAHS)
	{
		String Text = Read_Line(Line++);
		int Found = Text.toLowerCase().indexOf(Pattern, From);
		if (Found >= 0)
		{
			Set_Position(Search_Surah, Search_Verse);
			Verse_Text = Text;
			Search_From = Found + Pattern.length();
			// The position is given past the search string, its '\0' included
			Search_Text_Position = Found + Search_Text.length();
			return(true);
		}
		From = 0;

		if (Search_Verse < Num_Verses[Search_Surah - 1])
		{
			Search_Verse++;
		}
		else
		{
			Search_Surah++;
			Search_Verse = 1;
		}
	}//end while

	return(false);
  }//end Search_For_Text


  public int Get_Search_Text_Position()
  {
	return(Search_Text_Position);
  }


  /**
   * The line of the text that holds the verse, counted from 0.
   */
  private int Get_Line(int Surah, int Verse)
  {
	int Line = Verse - 1;
	for (int i = 1; i < Surah; i++)
	{
		Line += Num_Verses[i - 1];
	}
	return(Line);
  }//end Get_Line


  /**
   * Reads forward from where the stream stands, and opens it again only to go back.
   */
  private String Read_Line(int Line)
  {
	StringBuffer Text = new StringBuffer();
	int ch;
	try
	{
		if( (Txt == null) || (Line < Txt_Line) )
		{
			Close();
			Txt = getClass().getResourceAsStream(QURAN_TXT);
			Txt_Line = 0;
			Txt_Buffer_Length = 0;
			Txt_Buffer_Pos = 0;
		}

		while (Txt_Line < Line)
		{
			ch = Read_Char();
			if (-1 == ch)
			{
				break;
			}
			if ('\n' == ch)
			{
				Txt_Line++;
			}
		}

		while( (-1 != (ch = Read_Char())) && ('\n' != ch) )
		{
			Text.append((char)ch);
		}
		Txt_Line++;
	}
	catch (IOException e)
	{
		Close();
	}
	return(Text.toString());
  }//end Read_Line


  private int Read_Char() throws IOException
  {
	if (Txt_Buffer_Pos == Txt_Buffer_Length)
	{
		Txt_Buffer_Pos = 0;
		Txt_Buffer_Length = Txt.read(Txt_Buffer, 0, Txt_Buffer.length);
		if (Txt_Buffer_Length <= 0)
		{
			Txt_Buffer_Length = 0;
			return(-1);
		}
	}
	return(Txt_Buffer[Txt_Buffer_Pos++] & 0xFF);
  }//end Read_Char

}//End Class
