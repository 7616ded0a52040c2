/*
 * Shows a scrollable page of football rules on a black panel over a tiled background, drawing
 * every character from a bitmap font image, with two arrow images and a select image along the
 * bottom. prepare loads the three images, fills the text and resets scrolling, so it must run
 * before the canvas is shown. paint recomputes the panel size, the visible row count and the touch
 * rectangles on each call, and the pointer handlers test against whatever the last paint stored.
 * Keys, key repeats, button taps and drags inside the panel move scrollIndex one row at a time.
 * FIRE returns to the main menu and drops the images. showNotify and hideNotify start and stop the
 * shared music player.
 */
import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

public final class RulesCanvas extends Canvas {
	private Taso3D2010sac midlet=null; //Ana sınıfa erişmek için
	private String lines[]; //Ekranda gösterilecek metinler
	private boolean leaving; //Müziğin tekrar başlatılır/durdurulabilmesi için.
	private boolean ready;
	private int scrollIndex; //Kaydırma indexi
	/**
	 * Must equal the number of entries prepare fills, because paint reads lines[scrollIndex+row]
	 * for every visible row.
	 */
	private int lineTotal;
	private int panelX,panelY,panelWidth,panelHeight; //Panelin boyutları
	private int textX,textY;
	private int insetX,headerHeight; //Metin girintisi ve başlık yüksekliği
	private int visibleLines,padding,lineHeight; //Görünür satır sayısı, ve satır yüksekliği
	private int screenWidth, screenHeight;
	/**
	 * Rows 0 to 2 are the left, right and select touch targets and row 3 is the text panel; paint
	 * refills all four on each call.
	 */
	private int[][] buttonRects;
	private Image fontImage,backgroundImage,buttonsImage;
	private String title;
	private int dragStartY,dragCounter,dragStep; //Suruklemek icin degiskenler.
	public RulesCanvas(Taso3D2010sac game){
		midlet=game;
		ready=false;
		lineTotal=49;
		lines=new String[lineTotal];
		// With these values the text starts at x=40, y=80, and each row sits 25 pixels below the
		// previous one.
		panelX=20; panelY=20; insetX=20; headerHeight=60; padding=10; textX=panelX+insetX; textY=panelY+headerHeight; lineHeight=25;	
		buttonRects=new int[4][4]; //buttonRect'in 0,0 indexli ögesinin 0 indexli parametresi = 0. x, 1. y, 2. w, 3. h
		// With dragStep 1, every drag event inside the panel can move the text by one row.
		dragCounter=0; dragStep=1; 
	}
	public final void prepare(){
		// Screen size comes from the midlet rather than getWidth/getHeight; it places the bottom
		// buttons and sizes the background tiling, while the panel uses the canvas size in paint.
		screenWidth=midlet.ekraneni; screenHeight=midlet.ekranboyu;
		leaving=false;
		try {
			backgroundImage=Image.createImage("/resimler/arkaplan.png");
			fontImage=Image.createImage("/resimler/font1.png");
			buttonsImage=Image.createImage("/resimler/menusecim.png");
		} catch (IOException e){
			// On failure this alert replaces the screen until dismissed, and the text below is
			// still filled in.
			Alert alert=new Alert("Error:","Can't open image file.(1)",null,null);
			alert.setTimeout(Alert.FOREVER);
			Display.getDisplay(midlet).setCurrent(alert);
		}
		title="GAME RULES";
		lines[0]="At its core, football is a game with two";
		lines[1]="teams of eleven players, played over the";
		lines[2]="course of 90 minutes. This period is";
		lines[3]="split into two 45-minute halves. The";
		lines[4]="objective of the game is to score more";
		lines[5]="goals than the opposition. The term goal";
		lines[6]="refers to two areas either side of the";
		lines[7]="pitch, each one defended by one of the";
		lines[8]="teams. A goal is scored  by depositing";
		lines[9]="the ball.";
		lines[10]=" ";
		lines[11]="- Fouls";
		lines[12]="A foul can take place  anywhere on the";
		lines[13]="pitch, and a free kick or penalty is";
		lines[14]="awarded where that foul takes place.";
		lines[15]=" ";
		lines[16]="- Throw-in";
		lines[17]="A throw-in is awarded when the whole";
		lines[18]="ball crosses the touch line (conceded";
		lines[19]="by the team who last touched the ball).";
		lines[20]="It is delivered off the field of play";
		lines[21]="with both hands and from behind and";
		lines[22]="over the deliverers head. Otherwise it is";
		lines[23]="deemed to be a foul throw and a throw-in";
		lines[24]="is given to the opposition. It cannot go";
		lines[25]="direct to the goalkeepers hands (if on";
		lines[26]="the same team) and you cannot score";
		lines[27]="directly from a throw-in.";
		lines[28]=" ";
		lines[29]="- Goal kick";
		lines[30]="Awarded once the whole ball crosses the";
		lines[31]="goal line if it last touched an";
		lines[32]="opposition player. The ball is kicked";
		lines[33]="from anywhere in the goal area outfield,";
		lines[34]="but must cross the penalty area line.";
		lines[35]=" ";
		lines[36]="- Corner kick";
		lines[37]="Awarded once the whole ball crosses the";
		lines[38]="goal line of the opposition, after last";
		lines[39]="touching one of their players. Taken";
		lines[40]="from the corner of whichever side the";
		lines[41]="ball exited the field, in the prescribed";
		lines[42]="quarter-circle space. Opponents must be";
		lines[43]="10 yards from the corner arc and the";
		lines[44]="kicker cannot touch the ball a second";
		lines[45]="time without contact from someone else";
		lines[46]="beforehand (or the opponent receives an";
		lines[47]="indirect free kick).";
		lines[48]=" ";
		ready=false;
		// Resetting to row 0 makes every visit start at the top of the text.
		scrollIndex=0; repaint();
	}
	public final void paint(Graphics g) {
		int w=getWidth(); int h=getHeight();
		// The panel keeps a 20 pixel margin on the left, right and top, and 40 at the bottom for
		// the buttons.
		panelWidth=w-40; panelHeight=h-60;
		// For a 320 pixel high canvas: panelHeight=260 and (260-60-10)/25=7 rows. The clamp keeps
		// a short text from being read past its end.
		visibleLines=(panelHeight-headerHeight-padding)/lineHeight; if(lineTotal<visibleLines) visibleLines=lineTotal;
		// For screenWidth 240, the left box starts at x=72 and the right box at x=144; both are
		// 24x32 and touch the bottom edge.
		buttonRects[0][0]=(screenWidth >> 1)-24-24; buttonRects[0][1]=screenHeight-32; buttonRects[0][2]=24; buttonRects[0][3]=32; //Sol
		buttonRects[1][0]=(screenWidth >> 1)+24; buttonRects[1][1]=screenHeight-32; buttonRects[1][2]=24; buttonRects[1][3]=32; //Sag
		buttonRects[2][0]=screenWidth-60; buttonRects[2][1]=screenHeight-32;  buttonRects[2][2]=60; buttonRects[2][3]=32; //Select
		buttonRects[3][0]=panelX; buttonRects[3][1]=panelY; buttonRects[3][2]=panelWidth; buttonRects[3][3]=panelHeight; //Panelin kendisine dokunulanı hazırlık için.
		// The extra tile per axis covers the part-tile left over at the right and bottom edges,
		// for example three 100 pixel columns on a 240 pixel screen.
		for(int i=0;i<screenWidth/backgroundImage.getWidth()+1;++i)
			for(int j=0;j<screenHeight/backgroundImage.getHeight()+1;++j)
				g.drawImage(backgroundImage,i*backgroundImage.getWidth(),j*backgroundImage.getHeight(),Graphics.TOP | Graphics.LEFT);
		g.setColor(0,0,0);
		g.fillRect(panelX, panelY, panelWidth, panelHeight);
		g.setColor(96,96,96);
		g.drawRect(panelX, panelY, panelWidth, panelHeight);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
		g.setColor(192,192,192);
		int harfSayisi=title.length();
		int harfX,harfY;
		int baslangicX=(screenWidth-harfSayisi*midlet.font1genisligi)/2;
		int baslangicY=panelY+10;
		for(int harfSirasi=0;harfSirasi<harfSayisi;++harfSirasi){
			// A glyph's cell comes from its position in the font's character string. For example,
			// index 13 with 10 characters per row gives column 3 and row 1, and the source
			// rectangle starts at column*width, row*height.
			harfX=(midlet.font1harfleri.indexOf(title.substring(harfSirasi,harfSirasi+1).toUpperCase()))%midlet.font1satirindakiharfadedi;
			harfY=(midlet.font1harfleri.indexOf(title.substring(harfSirasi,harfSirasi+1).toUpperCase()))/midlet.font1satirindakiharfadedi;
			g.drawRegion(fontImage, harfX*midlet.font1genisligi, harfY*midlet.font1yuksekligi, midlet.font1genisligi, midlet.font1yuksekligi, 0, baslangicX+harfSirasi*midlet.font1genisligi, baslangicY, Graphics.TOP | Graphics.LEFT);
		}
		for(int satirSirasi=0; satirSirasi<visibleLines ;++satirSirasi) { 
			baslangicX=textX;
			baslangicY=textY+lineHeight*satirSirasi; 
			// The DOWN limit keeps scrollIndex+row at most lineTotal-1.
			for(int harfSirasi=0;harfSirasi < lines[scrollIndex+satirSirasi].length();++harfSirasi) {
				harfX=(midlet.font1harfleri.indexOf(lines[scrollIndex+satirSirasi].substring(harfSirasi,harfSirasi+1).toUpperCase()))%midlet.font1satirindakiharfadedi;
				harfY=(midlet.font1harfleri.indexOf(lines[scrollIndex+satirSirasi].substring(harfSirasi,harfSirasi+1).toUpperCase()))/midlet.font1satirindakiharfadedi;
				g.drawRegion(fontImage, harfX*midlet.font1genisligi, harfY*midlet.font1yuksekligi, midlet.font1genisligi, midlet.font1yuksekligi, 0, baslangicX+harfSirasi*midlet.font1genisligi, baslangicY, Graphics.TOP | Graphics.LEFT);
			}
		}
		// 92 and 69 are source y offsets in buttonsImage; an arrow switches to the 69 row when
		// scrolling in its direction is possible.
		int centerX=screenWidth >> 1; int sagPas=92; int solPas=92; int selectPas=24;
		if(scrollIndex>0) solPas=69;
		// Same condition as the DOWN guard in keyPressed and pointerDragged, so the right arrow's
		// look matches whether forward scrolling will work.
		if(lineTotal > (panelHeight-headerHeight-padding)/lineHeight && scrollIndex < lineTotal-visibleLines) sagPas=69;
		// The left arrow's right edge sits at centerX-24 and the right arrow's left edge at
		// centerX+24, both with their bottom 8 pixels above the screen edge.
		g.drawRegion(buttonsImage, 0, solPas, 24, 23, 0, centerX-24, screenHeight-8, Graphics.BOTTOM | Graphics.RIGHT);
		g.drawRegion(buttonsImage, 24, sagPas, 24, 23, 0, centerX+24, screenHeight-8, Graphics.BOTTOM | Graphics.LEFT);
		g.drawRegion(buttonsImage, 24, selectPas, 24, 24, 0, screenWidth-40, screenHeight-8, Graphics.BOTTOM | Graphics.RIGHT);
	}
	protected final void keyPressed(int keyCode) {
		switch (getGameAction(keyCode)) {
		case Canvas.UP:
			if(scrollIndex>0) {
				--scrollIndex;
				repaint();
			}
			break;
		case Canvas.DOWN:
			if(lineTotal > (panelHeight-headerHeight-padding)/lineHeight && scrollIndex < lineTotal-visibleLines){
				++scrollIndex;
				repaint();
			}
			break;
		case Canvas.FIRE:
			// Set before switching screens so hideNotify leaves the music running for the menu.
			leaving=true;
			midlet.mainMenu.initialize(); midlet.mainMenu.setFullScreenMode(true); Display.getDisplay(midlet).setCurrent(midlet.mainMenu); midlet.mainMenu.transitioning=true;
			// Released images mean prepare must run again before this canvas is displayed.
			backgroundImage=null; fontImage=null; buttonsImage=null;
			break;
		}
	}
	protected final void keyRepeated(int keyCode){
		// Holding a key scrolls one row per repeat event.
		keyPressed(keyCode);
	}
	protected final void pointerPressed(int px,int py){
		// Indexes line up with buttonRects rows 0 to 2; each code goes through keyPressed, so its
		// effect depends on getGameAction's mapping.
		int keyCodes[]={-1,-2,-5};
		boolean bulundu=false;
		// Stops before the last row, because the panel rectangle is handled as a drag area below,
		// not as a button.
		for(int sira=0;sira<buttonRects.length-1;++sira) {
			// The two arrow boxes are shifted 8 pixels left and up, and the select box is tested
			// as stored.
			int payla=0; if(sira<2) payla=-8;
			if(px>=buttonRects[sira][0]+payla && px<(buttonRects[sira][0]+payla)+buttonRects[sira][2])
				if(py>=buttonRects[sira][1]+payla && py<(buttonRects[sira][1]+payla)+buttonRects[sira][3]){
					keyPressed(keyCodes[sira]);
					bulundu=true;
					break;
				}
		}
		if(bulundu==false){//Paneldeki geçerli dokunuşlarsa, indeksi basit işlemlerle ayarla...
			if(px>=buttonRects[3][0] && px<(buttonRects[3][0])+buttonRects[3][2])
				if(py>=buttonRects[3][1] && py<(buttonRects[3][1])+buttonRects[3][3]){
					// Drags are compared against this press point, which is not updated while
					// dragging, so direction is always relative to where the touch began.
					dragStartY=py;
				}
		}
	}
	protected final void pointerDragged(int px,int py){
		if(px>=buttonRects[3][0] && px<(buttonRects[3][0])+buttonRects[3][2])
			if(py>=buttonRects[3][1] && py<(buttonRects[3][1])+buttonRects[3][3]){
				dragCounter++;
				if(dragCounter>=dragStep){
					dragCounter=0;
					// Dragging above the start point moves forward in the text and dragging below
					// moves back, one row per qualifying event.
					if(py<dragStartY){ if(lineTotal>(panelHeight-headerHeight-padding)/lineHeight && scrollIndex<lineTotal-visibleLines){ scrollIndex++; repaint(); return; } }
					else { if(scrollIndex>0){ scrollIndex--; repaint(); return; } }
				}
			}
	}
	protected final void showNotify() {
		// Müzik açıksa başlat..
		if (midlet.muzikdurumu) {
			try {
				// A loop count of -1 makes the player repeat without end; exceptions are ignored
				// so the screen still repaints.
				midlet.muzikcalar.setLoopCount(-1);
				midlet.muzikcalar.start();
				midlet.muzikdurumu = true;
			} catch (Exception e) { }
		}
		repaint();
	}
	protected final void hideNotify() { // Müzik açıksa durdur...
		// Music stops only when the screen is hidden by something other than FIRE. Resetting
		// leaving lets a later hide stop the music as usual.
		if (leaving==false && midlet.muzikdurumu) {
			try { 
				// Calling stop on a closed Player throws an IllegalStateException, so closed
				// players are skipped.
				if(midlet.muzikcalar.getState()!=Player.CLOSED)
					midlet.muzikcalar.stop();
			} catch (Exception e) { }
		}
		leaving=false;
	}
}
