/*
 * Draws a score screen on a panel over a tiled background. The title, and each entry of the public
 * lines array, are centered using the bitmap font. restart arms a first-paint flag. The next paint
 * then clears the match screen reference, asks for garbage collection, loads the images and fixes
 * lines[2] and lines[5], so callers fill the other entries beforehand. Any key or touch frees the
 * images, marks leaving so hideNotify keeps the music playing, and switches screens. Music starts
 * when the screen is shown and stops when it is hidden.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Score screen that draws "SCORE" and the six entries of lines in the bitmap font. Any key or
 * touch leaves it, for the league screen if useAltScreen is set, otherwise for the main menu.
 */
public final class TitleCanvas extends Canvas{
	private Taso3D2010sac midlet=null; //Ana sınıfa erişmek için kullanılacak..
	private boolean leaving; //Ekran değişiklikleri sırasında müziğin tekrar başlatılması veya durdurulması için.
	public String lines[]=new String[6]; //Ekranda gösterilecek metin
	private Image fontImage; //Font resmi
	private int screenWidth, screenHeight; //Canvas boyutu
	private boolean firstPaint; //Ekran ilk kez başlatılıyor mu?
	public boolean useAltScreen; //Alt ekranı mı kullanacak (Skor ekranında)?
	private Image backgroundImage;
	public TitleCanvas(Taso3D2010sac midletim){
		midlet=midletim;
		screenWidth=midlet.ekraneni;
		screenHeight=midlet.ekranboyu;
		useAltScreen=false;
	}
	public final void restart(){ //Başlat
		leaving=false; firstPaint=true;
		repaint();
	}
	public final void paint(Graphics gc) {
		if(firstPaint){
			// Dropping this reference before gc lets the match screen's memory be reclaimed before
			// the images are loaded.
			if(midlet.matchScreen!=null) midlet.matchScreen=null; 
			Runtime.getRuntime().gc();
			try {
				backgroundImage=Image.createImage("/resimler/arkaplan.png");
				fontImage=Image.createImage(midlet.font1resmi);
			} catch (IOException e){
				Alert alert=new Alert("Error:","Can't open image file.(1)",null,null);
				alert.setTimeout(Alert.FOREVER);
				Display.getDisplay(midlet).setCurrent(alert);
				// firstPaint stays true, so the next paint tries the load again.
				return;
			}
			// Entries 0, 1, 3 and 4 must already be set, because the drawing loop reads the length
			// of every entry.
			lines[2]=" "; lines[5]="Touch the screen";			}
		for(int i=0;i<screenWidth/backgroundImage.getWidth()+1;++i)
			for(int j=0;j<screenHeight/backgroundImage.getHeight()+1;++j)
				gc.drawImage(backgroundImage,i*backgroundImage.getWidth(),j*backgroundImage.getHeight(),Graphics.TOP | Graphics.LEFT);				
		int yukseklik=(screenHeight-60);
		gc.fillRect(20, 20, screenWidth-40, yukseklik);
		gc.setColor(96,96,96);
		gc.drawRect(20, 20, screenWidth-40, yukseklik);
		gc.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
		gc.setColor(192,192,192);
		String isim="SCORE";
		int harfSayisi=isim.length();
		int baslangic;
		// Centers the title, for example (240-5*12)/2=90 on a 240 pixel screen with 12 pixel
		// glyphs.
		baslangic=(this.screenWidth-harfSayisi*midlet.font1genisligi)/2;
		int harfX,harfY;
		for(int harfSirasi=0;harfSirasi<harfSayisi;++harfSirasi){
			harfX=(midlet.font1harfleri.indexOf(isim.substring(harfSirasi,harfSirasi+1).toUpperCase()))%midlet.font1satirindakiharfadedi;
			harfY=(midlet.font1harfleri.indexOf(isim.substring(harfSirasi,harfSirasi+1).toUpperCase()))/midlet.font1satirindakiharfadedi;
			gc.drawRegion(fontImage, harfX*midlet.font1genisligi, harfY*midlet.font1yuksekligi, midlet.font1genisligi, midlet.font1yuksekligi, 0, baslangic+harfSirasi*midlet.font1genisligi, 30, Graphics.TOP | Graphics.LEFT);
		}
		int baslangicX;
		for(int satirSirasi=0; satirSirasi<lines.length;++satirSirasi) { 
			// Subtraction binds tighter than the shift, so this is (screenWidth-textWidth)/2.
			baslangicX=screenWidth-midlet.font1genisligi*lines[satirSirasi].length() >> 1;	//screenWidth >> 1,  screenWidth/2 şeklinde kullanılabilir.
			// Rows start at y=80 and step 35 pixels; rows from 2 on get 10 more. The last row is
			// pinned 20 pixels above the panel bottom at screenHeight-40.
			baslangic=80+(30+5)*satirSirasi; 
			if(satirSirasi>1) baslangic+=10;
			if(satirSirasi==lines.length-1) baslangic=20+yukseklik-20;
			for(int harfSirasi=0;harfSirasi < lines[satirSirasi].length();++harfSirasi) {
				harfX=(midlet.font1harfleri.indexOf(lines[satirSirasi].substring(harfSirasi,harfSirasi+1).toUpperCase()))%midlet.font1satirindakiharfadedi;
				harfY=(midlet.font1harfleri.indexOf(lines[satirSirasi].substring(harfSirasi,harfSirasi+1).toUpperCase()))/midlet.font1satirindakiharfadedi;
				gc.drawRegion(fontImage, harfX*midlet.font1genisligi, harfY*midlet.font1yuksekligi, midlet.font1genisligi, midlet.font1yuksekligi, 0, baslangicX+harfSirasi*midlet.font1genisligi, baslangic, Graphics.TOP | Graphics.LEFT);
			}
		}
		// Later paints reuse the loaded images until a key press frees them.
		if(firstPaint) firstPaint=false;
	}
	protected final void keyPressed(int keyCode) {
		// firstPaint is set again at the end, so the next visit reloads these images.
		backgroundImage=null; fontImage=null;
		leaving=true;
		if(!useAltScreen){
			Display.getDisplay(midlet).setCurrent(midlet.mainMenu); 
			midlet.mainMenu.setFullScreenMode(true); midlet.mainMenu.initialize(); midlet.mainMenu.transitioning=true; 
		} else{
			Display.getDisplay(midlet).setCurrent(midlet.leagueScreen); 
			// resumeRequested is set before loadResources runs on the league screen.
			midlet.leagueScreen.resumeRequested=true; midlet.leagueScreen.setFullScreenMode(true); midlet.leagueScreen.loadResources();
		}
		firstPaint=true;
	}
	protected final void pointerPressed(int px,int py){
		// keyPressed ignores the code, so any touch leaves the screen.
		keyPressed(-5);
	}
	protected final void showNotify() {
		// Müzik açıksa başlat..
		if (midlet.muzikdurumu) {
			try {
				midlet.muzikcalar.setLoopCount(-1);
				midlet.muzikcalar.start();
				midlet.muzikdurumu = true;
			} catch (Exception e) { }
		}
		repaint();
	}
	protected final void hideNotify() { // Müzik açıksa durdur...
		// After a key press leaving is true, so switching away keeps the music; any other hide
		// stops it.
		if (midlet.muzikdurumu && leaving==false) {
			try { 
				midlet.muzikcalar.stop();
			} catch (Exception e) { }
		}
		leaving=false;
	}
}
