package hello;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Stores bookmarks as text records in the "Bookmarks" RMS record store, one record per surah,
 * verse and tag.
 */
public class BookMarkHandler
{
  /**
   * The caller's array needs at least NUMBER_OF_TAGS (23) slots. Index 0, "None", also acts as the
   * match-all filter in GetBookmarks and GetNumBookmarks.
   */
  public void GetTags(String Tags[])
  {
	Tags[0] = "None";
	Tags[1] = "Allah";
	Tags[2] = "Quran";
	Tags[3] = "Messengers";
	Tags[4] = "Fundamentals";
	Tags[5] = "Halal";
	Tags[6] = "Haram";
	Tags[7] = "Heaven";
	Tags[8] = "Hell";


        Tags[9] = "Money";
	Tags[10] = "Parents";
	Tags[11] = "Children";
	Tags[12] = "Marriage";
	Tags[13] = "Divorse";
	Tags[14] = "Fasting";
	Tags[15] = "Eating";
	Tags[16] = "Prayer";
	Tags[17] = "Hajj";
	Tags[18] = "Charity";
	Tags[19] = "Clothing";
	Tags[20] = "Day of Judgement";
	Tags[21] = "Gambling/Alcohol";
	Tags[22] = "Other";
  }//end GetTags

  public int NUMBER_OF_TAGS = 23;

  static final String BOOKMARK_REC_STORE = "Bookmarks";

  /**
   * An identical surah, verse and tag triple is added only once. Only those three values go into
   * the record.
   */
  public void AddBookmark(int Surah, int Verse, String Tag, String Description)
  {
	BookmarkElement Element = new BookmarkElement();
	try
	{
		// The store is created on first use, so this works on an empty device.
		RecordStore rs = RecordStore.openRecordStore(BOOKMARK_REC_STORE, true);

		try
		{
			if (-1 == FindBookmark(rs, Surah, Verse, Tag ))//If pevious element is not found
			{
				byte[] bytes = Element.EncodeValues(Surah, Verse, Tag).getBytes();
				rs.addRecord(bytes, 0, bytes.length);
			}//end if
		}
		finally
		{
			rs.closeRecordStore();
		}
	}
	catch(Exception e)
	{
	}

  }//end AddBookmark


  /**
   * Each record is parsed into a scratch element before filtering, and only matches are copied
   * into the next slot. Elements must hold GetNumBookmarks(Filter) already-created entries.
   */
  public void GetBookmarks(BookmarkElement Elements[], String Filter)
  {
  	int ElementCount = 0;
	BookmarkElement Element = new BookmarkElement();
	try
	{
		RecordStore rs = RecordStore.openRecordStore(BOOKMARK_REC_STORE, true);

		try
		{
		    	RecordEnumeration rsenum = rs.enumerateRecords(null, null, false);

	            	while (rsenum.hasNextElement())
		    	{
			  int id = rsenum.nextRecordId();
			  byte bytes[] = rs.getRecord(id);
			  // A malformed record throws a parse exception, which is not caught here.
			  Element.ExtractValues( new String(bytes, 0, bytes.length) );
			  //Keep the record only if its tag matches the filter, or the filter is "None"
			  if( (0 == Filter.compareTo( Element.GetTag() )) ||
			      (0 == Filter.compareTo( "None" )) )
		    	  {
			  	Elements[ElementCount].ExtractValues( new String(bytes, 0, bytes.length) );
			  	ElementCount++;
		    	  }
			}//end while
			rsenum.destroy();
		}
		finally
		{
			rs.closeRecordStore();
		}
        }
	catch (RecordStoreException rse)
	{
 	}
}//end GetBookmarks


  public int GetNumBookmarks(String Filter)
  {
  	int NumBookmarks = 0;
	BookmarkElement Element = new BookmarkElement();

	try
	{
		RecordStore rs = RecordStore.openRecordStore(BOOKMARK_REC_STORE, true);

		try
		{
		    	RecordEnumeration rsenum = rs.enumerateRecords(null, null, false);

	           	while (rsenum.hasNextElement())
		    	{
		    	  int id = rsenum.nextRecordId();
			  byte bytes[] = rs.getRecord(id);
			  Element.ExtractValues( new String(bytes, 0, bytes.length) );
			  //Count the record only if its tag matches the filter, or the filter is "None"
			  if( (0 == Filter.compareTo( Element.GetTag() )) ||
			      (0 == Filter.compareTo( "None" )) )
		    	  {
		    	  	NumBookmarks++;
		    	  }
		    	}
			rsenum.destroy();
		}
		finally
		{
			rs.closeRecordStore();
		}
        }
	catch(RecordStoreException rse)
	{
 	}

 	 //return the number of records matching the filter
	return NumBookmarks;
  }//end GetNumBookmarks



   /**
    * The caller opens and closes rs. Returns the first matching record id, or -1. RMS record ids
    * start at 1, so -1 never collides with one.
    */
   private int FindBookmark(RecordStore rs, int Surah, int Verse, String Tag)
   {
   	int Return_Value = -1;
   	int id = 0;
   	
   	try
	{
	  BookmarkElement Element = new BookmarkElement();
	  byte bytes[];

	    	RecordEnumeration rsenum = rs.enumerateRecords(null, null, false);

            	while (rsenum.hasNextElement())
	    	{
		  id = rsenum.nextRecordId();
		  bytes = rs.getRecord(id);
		  Element.ExtractValues( new String(bytes, 0, bytes.length) );
		  if( (Surah == Element.GetSurah()) &&
		  	(Verse == Element.GetVerse()) &&
		      (0 == Element.GetTag().compareTo( Tag )) )
	    	  {
		  	Return_Value = id;
		  	break;
	    	  }
		}//end while
		rsenum.destroy();
        }
	catch (RecordStoreException rse)
	{
 	}

	return(Return_Value);
   }//end FindBookmark



   /**
    * Matches on surah, verse and tag only. Nothing happens if no record matches.
    */
   public void DeleteBookmark(BookmarkElement Element)
   {
	try
	{
		RecordStore rs = RecordStore.openRecordStore(BOOKMARK_REC_STORE, true);

		try
		{
			int RecordID = FindBookmark(rs, Element.GetSurah(), Element.GetVerse(), Element.GetTag() );

			if( -1 != RecordID)
			{
				rs.deleteRecord(RecordID);
			}
		}
		finally
		{
			rs.closeRecordStore();
		}
	}
	catch(Exception e)
	{
	}

  }//end DeleteBookmark


}//End Class
