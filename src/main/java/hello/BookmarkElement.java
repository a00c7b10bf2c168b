package hello;

/**
 * Holds one bookmark. The record form is "surah,verse,tag,U".
 */
public class BookmarkElement
{
  private String Tag;
  private int Surah;
  private int Verse;
  private String Description;

 public void SetTag(String Tag)
 {
 	this.Tag = Tag;
 }

 public String GetTag()
 {
 	return(Tag);
 }


 public void SetSurahAndVerse(int Surah, int Verse)
 {
 	this.Surah = Surah;
 	this.Verse = Verse;
 }

 public int GetSurah()
 {
 	return(Surah);
 }

 public int GetVerse()
 {
 	return(Verse);
 }


 public void SetDescription(String Description)
 {
 	this.Description = Description;
 }


 /**
  * Sets the fields and returns the record string; for example 2, 255, "Allah" gives
  * "2,255,Allah,U".
  */
 public String EncodeValues(int Surah, int Verse, String Tag)
 {
 	this.Surah = Surah;
 	this.Verse = Verse;
 	this.Tag = Tag;

 	//Format: integer,integer,string,char
	return(""+Surah+","+Verse+","+Tag+","+"U");
 }//end EncodeValues



 /**
  * Needs three commas: "2,255,Allah,U" gives 2, 255, "Allah". A comma inside a tag truncates it. A
  * missing comma or a non-numeric field throws.
  */
 public void ExtractValues(String ElementString)
 {
    String Temp;
    int LeftCommaPos = 0;
    int RightCommaPos = 0;//Do a quick reset of these

	//Get the Surah--------------
 	RightCommaPos = ElementString.indexOf(",", 0);//Search from the beginning
	Temp = ElementString.substring(LeftCommaPos, RightCommaPos);
	Surah = Integer.parseInt(Temp);
	//---------------------------

	LeftCommaPos = RightCommaPos + 1;
	//Get the Verse---------------
 	RightCommaPos = ElementString.indexOf(",", RightCommaPos + 1);//Search from the last found comma
	Temp = ElementString.substring(LeftCommaPos, RightCommaPos);
	Verse = Integer.parseInt(Temp);
	//---------------------------

	LeftCommaPos = RightCommaPos + 1;
	//Get the Tag---------------
 	RightCommaPos = ElementString.indexOf(",", RightCommaPos + 1);//Search from the last found comma
 	Temp = ElementString.substring(LeftCommaPos, RightCommaPos);
	Tag = Temp;
	//---------------------------
 }//end ExtractValues

}//end Class
