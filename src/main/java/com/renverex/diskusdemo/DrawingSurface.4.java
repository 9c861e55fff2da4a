package com.renverex.diskusdemo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * This view keeps the current map's objects in static lists and loads bitmaps by name into
 * BitmapManager, where a name is decoded only once.
 */
public class DrawingSurface extends SurfaceView implements SurfaceHolder.Callback{
	
	/**
	 * These lists are static, so they are shared by every DrawingSurface instance and outlive any
	 * single view. clearMap empties all of them at once.
	 */
	private static ArrayList<GraphicObject> allGraphicObjects = new ArrayList<GraphicObject>();
	
	public static ArrayList<DiskObject> disks = new ArrayList<DiskObject>();
	/**
	 * This is emptied together with disks in clearMap, so pairings never outlive the disks of the
	 * map they were made for.
	 */
	private static ArrayList<DiskObjectPairing> diskPairings = new ArrayList<DiskObjectPairing>();
	
	public static ArrayList<RectangularObject> rectangles = new ArrayList<RectangularObject>();
	/**
	 * This is cleared alongside rectangles and disks whenever the map is cleared.
	 */
	private static ArrayList<DiskRectanglePairing> diskRectPairings = new ArrayList<DiskRectanglePairing>();
	
	//This list will contain all the disks that are "stationary" during the current map.
	public static ArrayList<DiskObject> stationaryDisks = new ArrayList<DiskObject>();
	/**
	 * This is cleared together with stationaryDisks when the map is cleared.
	 */
	private static ArrayList<DiskToStationaryDiskPairing> diskToStationaryDiskPairings = new ArrayList<DiskToStationaryDiskPairing>();
	
	/**
	 * This holds an index into BitmapManager.AllBitmaps, not a bitmap. It is only valid until the
	 * lists are cleared, and clearMap reassigns it through loadUIbitmaps.
	 */
	private int nextButtonBitmapIndex;
	/**
	 * This is the same kind of index as nextButtonBitmapIndex and is reassigned in the same place.
	 */
	private int refreshBitmapIndex;

	//Background color, reset to black whenever the map is cleared:
	private int bgColor = Color.BLACK;
	
	//Here, I load all the Bitmaps used for UI(User Interface) elements, such as the refresh and next buttons.
	private void loadUIbitmaps(){
		//Load the refresh bitmap:
		refreshBitmapIndex=loadBitmap("refresh",true);
		
		//Load the next button:
		nextButtonBitmapIndex=loadBitmap("next",true);
		
	}
	
	//This method will load the desired Bitmap in either from a resource or a file, depending(usesResource),
	//and returns its index in BitmapManager.AllBitmaps:
	private int loadBitmap(String bitmapName,boolean usesResource){
		
		//An array of the names (Strings) of all the already loaded bitmaps is in BitmapNames.  I don't
		//want to load a bitmap unless it isn't already loaded.
		boolean nameInList = false;
		// i is declared outside the loop because its final value is the method's return value, for
		// both the found and the newly loaded case.
		int i=0;
		String tempStr;
		
		// This is a linear search, and String.equals is case sensitive, so "refresh" and "Refresh"
		// count as different entries.
		for(i=0;i<BitmapManager.BitmapNames.size();i++){
			tempStr=BitmapManager.BitmapNames.get(i);
			if(tempStr.equals(bitmapName)==true){
				nameInList=true;
				break;
			}
		}
		
		// A name that is already loaded skips decoding entirely, so asking for the same bitmap
		// twice returns the same index and adds nothing.
		if(nameInList==false){
			
		
			//Any error while loading the bitmap is caught below and shown to the user as a Toast:
			try{
				//If the bitmapName isn't in BitmapNames, then I load it:
				Bitmap bmp = null;

				// Resource names must match one of the literals below exactly, including case and
				// underscores.
				if(usesResource==true){
				
					if(bitmapName.equals("BlueDisk")==true){
						bmp = BitmapFactory.decodeResource(this.getResources(),R.drawable.bluedisk);
					}else if(bitmapName.equals("RedDisk")==true){
						bmp = BitmapFactory.decodeResource(this.getResources(),R.drawable.reddisk);
					}else if(bitmapName.equals("Brick1")==true){
						bmp = BitmapFactory.decodeResource(this.getResources(),R.drawable.brick1);
					}else if(bitmapName.equals("Brick2")==true){
						bmp = BitmapFactory.decodeResource(this.getResources(),R.drawable.brick2);
					}else if(bitmapName.equals("Doorway1")==true){
						bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.doorway1);
					}else if(bitmapName.equals("Star")==true){
						bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.star);
					}else if(bitmapName.equals("Nebula2")==true){
						bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.nebula2);
					}else if(bitmapName.equals("blurryplanet2")==true){
						bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.blurryplanet2);
					}else if(bitmapName.equals("icon")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
					}else if(bitmapName.equals("mapgroup")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.mapgroup);
					}else if(bitmapName.equals("lockedmapgroup")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.lockedmapgroup);
					}else if(bitmapName.equals("whiteblur")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.whiteblur);
					}else if(bitmapName.equals("refresh")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.refresh);
					}else if(bitmapName.equals("next")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.next);
					}else if(bitmapName.equals("metalplate")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.metalplate);
					}else if(bitmapName.equals("longmetalplate")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.longmetalplate);
					}else if(bitmapName.equals("greydisk")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.greydisk);
					}else if(bitmapName.equals("browndisk")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.browndisk);
					}else if(bitmapName.equals("arrow")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.arrow);
					}else if(bitmapName.equals("bumper")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bumper);
					}else if(bitmapName.equals("planet1")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.planet1);
					}else if(bitmapName.equals("planet2")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.planet2);
					}else if(bitmapName.equals("planet3")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.planet3);
					}else if(bitmapName.equals("ddbgsmoke1")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ddbgsmoke1);
					}else if(bitmapName.equals("ddbgsmoke2")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ddbgsmoke2);
					}else if(bitmapName.equals("ddbgstreet")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ddbgstreet);
					}else if(bitmapName.equals("dddskairbag")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.dddskairbag);
					}else if(bitmapName.equals("dddskhydrant")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.dddskhydrant);
					}else if(bitmapName.equals("dddsksteeringwheel")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.dddsksteeringwheel);
					}else if(bitmapName.equals("dddsktire")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.dddsktire);
					}else if(bitmapName.equals("ddrectbumper")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ddrectbumper);
					}else if(bitmapName.equals("ddrectcar")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ddrectcar);	
					}else if(bitmapName.equals("ddrectmotobike")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ddrectmotobike);		
					}else if(bitmapName.equals("ddrectsemitruck")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ddrectsemitruck);	
					}else if(bitmapName.equals("ddrectstoplight")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ddrectstoplight);
					}else if(bitmapName.equals("ddrecttrailer")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ddrecttrailer);		
					}else if(bitmapName.equals("ddrecttruck")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ddrecttruck);							
					}else if(bitmapName.equals("dddsksewerlid")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.dddsksewerlid);	
					}else if(bitmapName.equals("ddmagnet")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ddmagnet);
					}else if(bitmapName.equals("ddbarreltop")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ddbarreltop);
					}else if(bitmapName.equals("ddbarrelside")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ddbarrelside);
					}else if(bitmapName.equals("ddtornado")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(),R.drawable.ddtornado);
					}else if(bitmapName.equals("dd_recttrafficcone")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.dd_recttrafficcone);
					}else if(bitmapName.equals("dd_newbg")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.dd_newbg);
					}else if(bitmapName.equals("dd_disktrafficcone")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.dd_disktrafficcone);
					}else if(bitmapName.equals("mine")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.mine);
					}else if(bitmapName.equals("bvcclerkcounter")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcclerkcounter);
					}else if(bitmapName.equals("bvcdoorframe")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcdoorframe);
					}else if(bitmapName.equals("bvcdskbull")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcdskbull);
					}else if(bitmapName.equals("bvcdskbush")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcdskbush);
					}else if(bitmapName.equals("bvcdskchinaplate")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcdskchinaplate);
					}else if(bitmapName.equals("bvcdskchinateacup")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcdskchinateacup);
					}else if(bitmapName.equals("bvcdskchinavase")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcdskchinavase);
					}else if(bitmapName.equals("bvchall")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvchall);
					}else if(bitmapName.equals("bvcovalplatter")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcovalplatter);
					}else if(bitmapName.equals("bvcrectbush")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcrectbush);
					}else if(bitmapName.equals("bvcrectchinaplatter")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcrectchinaplatter);
					}else if(bitmapName.equals("bvcrectdisplaycase")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcrectdisplaycase);
					}else if(bitmapName.equals("bvcrectdoor")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcrectdoor);
					}else if(bitmapName.equals("bvcrectwall")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcrectwall);
					}else if(bitmapName.equals("bvcrectwindow")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcrectwindow);
					}else if(bitmapName.equals("bvcroom")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcroom);
					}else if(bitmapName.equals("bvcwindowframe")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcwindowframe);
					}else if(bitmapName.equals("bvcmatador")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcmatador);
					}else if(bitmapName.equals("bvcbullblind")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcbullblind);
					}else if(bitmapName.equals("bvcdskbombbull")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvcdskbombbull);						
					}else if(bitmapName.equals("bvc_rug")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvc_rug);
					}else if(bitmapName.equals("bvc_nosering")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.bvc_nosering);
					}else if(bitmapName.equals("exbgfield")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exbgfield);
					}else if(bitmapName.equals("exbgfielddark")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exbgfielddark);
					}else if(bitmapName.equals("exbg1")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exbg1);
					}else if(bitmapName.equals("exbg2")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exbg2);
					}else if(bitmapName.equals("exbg3")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exbg3);
					}else if(bitmapName.equals("exbg4")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exbg4);
					}else if(bitmapName.equals("exdskbounce")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exdskbounce);
					}else if(bitmapName.equals("exdskgbomb")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exdskgbomb);	
					}else if(bitmapName.equals("exdskgravity")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exdskgravity);
					}else if(bitmapName.equals("exdskshooter")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exdskshooter);
					}else if(bitmapName.equals("exdsktarget")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exdsktarget);	
					}else if(bitmapName.equals("exrect1")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exrect1);
					}else if(bitmapName.equals("exrect2")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exrect2);
					}else if(bitmapName.equals("exrect3")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exrect3);	
					}else if(bitmapName.equals("exrect4")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exrect4);	
					}else if(bitmapName.equals("exrect5")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.exrect5);	
					}else if(bitmapName.equals("ex_wraphider2")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ex_wraphider2);	
					}else if(bitmapName.equals("ex_wraphider1")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ex_wraphider1);	
					}else if(bitmapName.equals("ex_skinnnywall")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ex_skinnnywall);
					}else if(bitmapName.equals("ex_orangebrick")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ex_orangebrick);
					}else if(bitmapName.equals("ex_jointhex")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ex_jointhex);	
					}else if(bitmapName.equals("ex_door")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ex_door);	
					}else if(bitmapName.equals("ex_bgvariation2")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ex_bgvariation2);
					}else if(bitmapName.equals("ex_bgvariation1")==true){
						bmp =BitmapFactory.decodeResource(this.getResources(), R.drawable.ex_bgvariation1);					
					}
				}else{
					// getFileStreamPath resolves the name inside the app's private files
					// directory, so bitmapName is a bare file name here, not a path.
					File filePath = getContext().getFileStreamPath(bitmapName);
					// This only shows a warning and does not stop the load. If the file is
					// missing, the FileInputStream constructor below throws FileNotFoundException,
					// and the catch block reports it.
					if(!filePath.exists() || bitmapName.trim().length() == 0){
		                Toast.makeText(getContext(), "Bitmap file not found.", Toast.LENGTH_LONG).show();
		            }
					
					FileInputStream fis = new FileInputStream(filePath);
					bmp = BitmapFactory.decodeStream(fis);
				}

				//Here I add the loaded Bitmap to AllBitmaps and add its name to BitmapNames:
				BitmapManager.AllBitmaps.add(bmp);
				// The name is added right after the bitmap, so AllBitmaps and BitmapNames stay
				// parallel: the name at index n describes the bitmap at index n. Every index
				// handed out by this method depends on that.
				BitmapManager.BitmapNames.add(bitmapName);
				
			}catch(Exception ex){
				// Catching Exception keeps any failure from leaving this method, and toString
				// gives the exception's class name followed by its message.
				String str = ex.toString();
				Toast.makeText(getContext(), str, Toast.LENGTH_LONG).show();
			}	
			
		
		}
		
		// Without a match, the loop leaves i equal to the list size from before the add, which is
		// exactly the index the new bitmap takes. For example, with 3 names loaded and "next" not
		// among them, i is 3 and the bitmap lands at index 3. With a match, i is the index found
		// by the search.
		return i;
		
		
	}
	
		//This method clears all lists, recycles all bitmaps, and loads the bitmaps used by the world choosing screen
		private void clearMap(){
			// The background goes back to black so a new map does not inherit the previous map's
			// color.
			bgColor = Color.BLACK;
			disks.clear();
			stationaryDisks.clear();
			diskPairings.clear();
			diskToStationaryDiskPairings.clear();
			rectangles.clear();
			diskRectPairings.clear();
			allGraphicObjects.clear();
			
			//Recycle all old Bitmaps, then clear out both AllBitmaps and BitmapNames:
			for(Bitmap bm : BitmapManager.AllBitmaps){
				// Recycling frees each bitmap's pixel memory, and a recycled bitmap can no longer
				// be drawn. The object lists above are emptied first, so nothing in them still
				// points at a bitmap that is about to be released.
				bm.recycle();
			}
			BitmapManager.AllBitmaps.clear();
			// Clearing the names as well as the bitmaps means every later loadBitmap call decodes
			// afresh and hands out new indices from 0. The world choosing screen bitmaps are
			// loaded before the UI bitmaps, so the UI indices come after them.
			BitmapManager.BitmapNames.clear();
			//Reload the bitmaps used by the world choosing screen:
			loadWorldChoosingScreenBitmaps();
			//I call the method below to initialize the bitmaps for the UI buttons:
			loadUIbitmaps();
		}

}
