package hello;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen view of one verse. The header shows the surah, name and verse count. The text
 * scrolls vertically, and an optional search match is highlighted.
 */
public class MyCustomItem extends Canvas
{
protected int startY;
protected int form_w;
protected int form_h;

private QuranTxtHandler QuranTxt;
/**
 * Sentinel meaning no search highlight. Every navigation resets to it.
 */
private int NO_SEARCH_POSITION = 0xFFFF;
private String Screen_Text = "";
/**
 * Set by paint and read by the next DOWN key, so scrolling stops once the text end is visible.
 */
private boolean No_Scrolling_Needed_Flag = false;

private int Search_String_Position, Search_String_Length;//The Search_String_Position is where the found text starts
							//The Search_String_Length is the length of the search string

 private Font font = Font.getFont(Font.FACE_SYSTEM,
                               Font.STYLE_PLAIN,
                               Font.SIZE_LARGE);

  private KeyEventInterface kei;


  /**
   * Size comes from the canvas itself and is kept current by sizeChanged. startY 0 means scrolled
   * to the top.
   */
  public MyCustomItem(KeyEventInterface event, int width, int height)
  {
    kei = event;
    startY = 0;
    form_w = this.getWidth();
    form_h = this.getHeight();
    Search_String_Position = NO_SEARCH_POSITION;//Reset the search
    Search_String_Length = 0;
    QuranTxt = new QuranTxtHandler();
  }



  public void Close()
  {
    QuranTxt.Close();
  }//end Close


  private int ARROW_WIDTH = 10;
  private int ARROW_HEIGHT = 8;
  private int SIDE_LINES_X_OFFSET = 1;
  private int TEXT_X_OFFSET = SIDE_LINES_X_OFFSET + 2;
  /**
   * ARROW_WIDTH doubles as the height of the top band holding the left/right arrows. Text starts 2
   * pixels below it (12).
   */
  private int TEXT_Y_START_POS = ARROW_WIDTH + 2;

  /**
   * Order matters: text is drawn first, then the top and bottom bands are blanked over it. Arrows,
   * frame lines and header go on top.
   */
  public void paint(Graphics g)
  {
    int Text_Width = form_w - (TEXT_X_OFFSET * 2);
    int x = TEXT_X_OFFSET;
    int y_end = form_h - ARROW_WIDTH;

    int Surah = QuranTxt.Get_Current_Surah();
    int Verse = QuranTxt.Get_Current_Verse();

    //The next line looks wierd because I want to adjust the text start pos
    //y is increased by 1 font height for each line happens;
    //The TEXT_Y_START_POS is an offset from the startY (where scrolling occures)
    //The best way to understand this next line is to turn on scrolling and see it work
    int Quran_Text_Y_Start_Pos = TEXT_Y_START_POS + font.getHeight() + 2;
    int y = startY + Quran_Text_Y_Start_Pos;

    //erase display
    g.setColor(0x00FFFFFF);//whole number for white
    g.fillRect(0, 0, form_w, form_h);
    //write
    g.setColor(0x0);
        // Returns the y after the last line. That value decides whether the text overflows y_end.
        y = TextWrapUtil.drawMultilineString(g, font, Screen_Text, x, y + font.getHeight(),
        				Graphics.BASELINE | Graphics.LEFT,
				        Text_Width,
	                                Surah,
	                                Verse,
	                                Search_String_Position,
	                                Search_String_Length);

        int Arrow_Width_Div_2 = ARROW_WIDTH / 2;
        // With form_w 240 the triangle spans 115 to 125 and its tip sits at 120.
        int Up_and_Down_Arrow_Start_X = form_w / 2 - Arrow_Width_Div_2;//Get the Midpoint and back up 1/2 the width of the Arrow
        //Now update the physical screen
        if(y < y_end)//If the text isnt too long
        {
         No_Scrolling_Needed_Flag = true;
        }
        else
        {

         //erase the arrow area
         g.setColor(0x00FFFFFF);//whole number for white
         // Hides text lines that ran into the bottom arrow strip.
         g.fillRect(0, y_end, form_w, form_h - y_end);


         g.setColor(0x0);//BLACK (Both arrows)

         //draw the DOWN arrow
         g.fillTriangle(Up_and_Down_Arrow_Start_X,                      //x1
                        form_h - ARROW_HEIGHT,                          //y1
                        Up_and_Down_Arrow_Start_X + ARROW_WIDTH,        //x2
                        form_h - ARROW_HEIGHT,                          //y2
                        Up_and_Down_Arrow_Start_X + Arrow_Width_Div_2,  //x3
                        form_h);                                        //y3


         No_Scrolling_Needed_Flag = false;
        }

        // startY below zero means lines are scrolled above the header. Blanking up to the divider
        // hides them.
        if(startY < 0)
        {
         //erase the arrow area
         g.setColor(0x00FFFFFF);//whole number for white
         g.fillRect(0, 0, form_w, Quran_Text_Y_Start_Pos);

         g.setColor(0x0);//BLACK (Both arrows)


         //draw the UP arrow
         g.fillTriangle(Up_and_Down_Arrow_Start_X,                      //x1
                        ARROW_HEIGHT,                                   //y1
                        Up_and_Down_Arrow_Start_X + ARROW_WIDTH,        //x2
                        ARROW_HEIGHT,                                   //y2
                        Up_and_Down_Arrow_Start_X + Arrow_Width_Div_2,  //x3
                        0);                                             //y3

        }


    // Hidden at 1:1, where Move_To_Previous_Verse has nowhere to go.
    if(Surah > 1 || (Surah == 1 && Verse > 1))
    {
    //draw the Left/Previous arrow
    g.fillTriangle(ARROW_HEIGHT,    //x1
                   0,               //y1
                   0,               //x2
                   ARROW_WIDTH / 2, //y2
                   ARROW_HEIGHT,    //x3
                   ARROW_WIDTH);    //y3
   }

   // Hidden from 114:6 on, the last verse.
   if( (Surah == QuranTxtHandler.NUMBER_OF_SURAHS && Verse < 6) || (Surah < QuranTxtHandler.NUMBER_OF_SURAHS) )
   {
   //draw the Right/Next arrow
    g.fillTriangle(form_w - ARROW_HEIGHT,   //x1
                   0,                       //y1
                   form_w,                  //x2
                   ARROW_WIDTH / 2,         //y2
                   form_w - ARROW_HEIGHT,   //x3
                   ARROW_WIDTH);            //y3
   }




   //-------------------------------------------------
   //START Draw the horizontal and vertical lines
   //-------------------------------------------------
   //Draw the left line
   g.drawLine(SIDE_LINES_X_OFFSET, TEXT_Y_START_POS, //xy1
   	SIDE_LINES_X_OFFSET, y_end);//xy2
   //Draw the right line
   g.drawLine((form_w - SIDE_LINES_X_OFFSET) - 1, TEXT_Y_START_POS,//xy1
   	(form_w - SIDE_LINES_X_OFFSET) - 1, y_end);//xy2


   g.drawLine(SIDE_LINES_X_OFFSET, TEXT_Y_START_POS,//xy1
   	    (form_w - SIDE_LINES_X_OFFSET) - 1, TEXT_Y_START_POS);//xy2
   g.drawLine(SIDE_LINES_X_OFFSET, y_end, //xy1
   	(form_w - SIDE_LINES_X_OFFSET) - 1, y_end);//xy2


   g.drawLine(SIDE_LINES_X_OFFSET, Quran_Text_Y_Start_Pos,//xy1
   	    (form_w - SIDE_LINES_X_OFFSET) - 1, Quran_Text_Y_Start_Pos);//xy2


   //-------------------------------------------------
   //-------------------------------------------------
   //-------------------------------------------------

    //display the surah + current verse
    g.setFont(font);
    // Drawn last, so the blanked top band cannot cover it.
    g.drawString(""+Surah+"."+QuranTxt.Get_Current_Surah_Name() +
    		" (" + Verse + "/" + QuranTxt.Get_Current_Num_Verses_In_Surah() + ")",
	              x, ARROW_WIDTH + font.getHeight(),
                      Graphics.BASELINE | Graphics.LEFT);

  }//end paint


  protected int getPrefContentHeight(int height)
  {
    return form_h;
  }



  protected int getPrefContentWidth(int width)
  {
    return form_w;
  }


  protected int getMinContentHeight()
  {
    return form_h;
  }


  protected int getMinContentWidth()
  {
    return form_w;
  }


  /**
   * UP and DOWN scroll by one line height. LEFT and RIGHT change verse.
   */
  protected void keyReleased(int keyCode)
  {
   int code = getGameAction(keyCode);
   //y is increased by 1 font height for each line happens;
   //The TEXT_Y_START_POS is an offset from the startY
   switch (code)
   {
    case UP:
         startY += font.getHeight();
    break;
    case RIGHT:
         Arrow_Pressed(code);
    break;
    case DOWN:
            // Without this check startY would keep falling past the end, and the down arrow would
            // stay up.
            if(false == No_Scrolling_Needed_Flag) { startY -= font.getHeight(); }//If here dont let the y-value continously increase
                                                                  //when the end has been reached (keeps the arrow display working)
    break;
    case LEFT:
        Arrow_Pressed(code);
    break;
    default:
    break;
   }//end switch


   //Dont go past the first line of text
   if(startY > 0) { startY = 0; }//If here dont let the y-value continously decrease
                                 //when the end has been reached (keeps the arrow display working)

   repaint();
  }//end keyReleased



  /**
   * Only records the new size; the next paint uses it.
   */
  protected void sizeChanged(int width, int height)
  {
    form_w = width;
    form_h = height;
  }//end sizeChanged


  /**
   * SMALL_FONT, MEDIUM_FONT or LARGE_FONT. Any other value keeps the current font. Scroll position is not
   * reset.
   */
  public void Set_Font_Size(int Font_Size)
  {
   switch( Font_Size )
   {
        case HelloMIDlet.SMALL_FONT:
           font = Font.getFont(Font.FACE_SYSTEM,
                               Font.STYLE_PLAIN,
                               Font.SIZE_SMALL);
        break;

        case HelloMIDlet.MEDIUM_FONT:
           font = Font.getFont(Font.FACE_SYSTEM,
                               Font.STYLE_PLAIN,
                               Font.SIZE_MEDIUM);
        break;

        case HelloMIDlet.LARGE_FONT:
           font = Font.getFont(Font.FACE_SYSTEM,
                               Font.STYLE_PLAIN,
                               Font.SIZE_LARGE);
        break;
        default:
        break;
   }
  }//end Set_Font_Size


  /**
   * The highlight is cleared even when the move fails at either end. Text and scroll change only
   * when the verse changed.
   */
  private void Arrow_Pressed(int Direction)
  {
    boolean Verse_Changed = false;

    Search_String_Position = NO_SEARCH_POSITION;//Reset the search start point
    Search_String_Length = 0;

    if(RIGHT == Direction)
    {
     Verse_Changed = QuranTxt.Move_To_Next_Verse();
    }
    else//Assume the LEFT arrow was hit
    {
     Verse_Changed = QuranTxt.Move_To_Previous_Verse();
    }

    if(true == Verse_Changed)
    {
     Fill_Buffer();//Get the text for the new verse

     startY = 0;//Reset the scrolling to the top
    }
  }//end Arrow_Pressed


  public void Goto_Surah_And_Verse(int Surah, int Verse)
  {
    // Cleared before the range check, so invalid input still removes the highlight.
    Search_String_Position = NO_SEARCH_POSITION;//Reset the search start point
    Search_String_Length = 0;

   if( (Surah > 0) &&
   	(Verse > 0) )
   {
   	QuranTxt.Move_To_Surah_And_Verse(Surah, Verse);


   	Fill_Buffer();

   	startY = 0;//Reset the scrolling to the top

	repaint();
   }
  }//end Goto_Surah_And_Verse



  public int Get_Current_Surah()
  {
    return QuranTxt.Get_Current_Surah();
  }//end Get_Current_Surah


  public int Get_Current_Verse()
  {
    return QuranTxt.Get_Current_Verse();
  }//end Get_Current_Verse


//Do_Search: Search for the next instanct of the text.
//return: true -- Text was found.
//        false -- Text was not found.
 public boolean Do_Search(String Search_String, boolean New_Search_Flag)
 {
  int Orig_Surah = Get_Current_Surah();
  int Orig_Verse = Get_Current_Verse();

  Search_String = Search_String.toLowerCase();//Search strings are not case sensitive
  // The terminator counts in the length: "abc" becomes length 4. If Get_Search_Text_Position
  // returns 20, the highlight starts at 16.
  Search_String += '\0';//Add the trailing null to mark the end of the string

  if(true == QuranTxt.Search_For_Text(Search_String, New_Search_Flag))
  {
   Search_String_Position = QuranTxt.Get_Search_Text_Position() - Search_String.length();
   Search_String_Length = Search_String.length();

   Fill_Buffer();//Get the text for the new verse

   startY = 0;//Reset the scrolling to the top
   return(true);
  }

  //If here then the text wasnt found.
  //put the starting Surah & Verse back to orig
  QuranTxt.Move_To_Surah_And_Verse(Orig_Surah, Orig_Verse);

  return(false);
 }//end Do_Search




 /**
  * Reads the current verse up to its '\n', which is not kept. The 2000-character cap ends the loop
  * if no newline comes.
  */
 private void Fill_Buffer()
 {
  char ch;
  int MAX_VERSE_LINE_SIZE = 2000;

  Screen_Text = "";

  for(int i = 0; i < MAX_VERSE_LINE_SIZE; i++)
  {
    ch = QuranTxt.Get_Next_Char_From_Verse();

    if('\n' == ch) { break; }

    Screen_Text += ch;
 }

 }//end Fill_Buffer


};//end MyCustomItem
