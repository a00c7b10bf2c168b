package hello;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws a text wrapped to a width, with an optional search match highlighted.
 */
public class TextWrapUtil
{
  private static final int NO_SEARCH_POSITION = 0xFFFF;
  private static final int HIGHLIGHT_COLOR = 0x00FFFF00;//Yellow behind the matched characters

  /**
   * Lines break between words, or inside a word wider than Width. The first line's baseline is at
   * y, and each next line one font height lower. Search_String_Length counts the search string's
   * '\0', so Search_String_Length - 1 characters from Search_String_Position are highlighted.
   * The highlight sits on the baseline, as with paint's BASELINE | LEFT anchor. Returns the
   * baseline y after the last line.
   */
  public static int drawMultilineString(Graphics g, Font font, String Text, int x, int y, int anchor,
                                        int Width, int Surah, int Verse,
                                        int Search_String_Position, int Search_String_Length)
  {
    int Start = 0;
    int Text_Length = Text.length();
    int Color = g.getColor();
    g.setFont(font);

    while (Start < Text_Length)
    {
      //Take as many characters as fit
      int End = Start + 1;
      while( (End < Text_Length) && (font.substringWidth(Text, Start, End + 1 - Start) <= Width) )
      {
        End++;
      }

      //Back up to the last space, unless the line ends at one or the word is wider than the line
      if( (End < Text_Length) && (' ' != Text.charAt(End)) )
      {
        int Space = Text.lastIndexOf(' ', End - 1);
        if (Space > Start)
        {
          End = Space;
        }
      }

      if (NO_SEARCH_POSITION != Search_String_Position)
      {
        int From = Math.max(Search_String_Position, Start);
        int To = Math.min(Search_String_Position + Search_String_Length - 1, End);
        if (From < To)
        {
          g.setColor(HIGHLIGHT_COLOR);
          g.fillRect(x + font.substringWidth(Text, Start, From - Start), y - font.getBaselinePosition(),
                     font.substringWidth(Text, From, To - From), font.getHeight());
          g.setColor(Color);
        }
      }

      g.drawSubstring(Text, Start, End - Start, x, y, anchor);
      y += font.getHeight();

      //Skip the spaces at the break
      Start = End;
      while( (Start < Text_Length) && (' ' == Text.charAt(Start)) )
      {
        Start++;
      }
    }//end while

    return(y);
  }//end drawMultilineString

}//end TextWrapUtil
