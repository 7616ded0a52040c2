/*
 * Draws a two-phase splash screen selected by the state field. Phase 0 loads two images, paints
 * the first one centred on white, and copies the canvas size into the app's screen-size fields.
 * Phase 1 paints the second image centred on black. Each phase that paints builds a TimerScheduler
 * with this canvas. Package-level static accessors give other code the timer, state and app, and
 * incrementState moves to the next phase. restart returns to phase 0, which loads the images
 * again.
 */
import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCore extends Canvas {
    private int width;
    private int height;
    private Taso3D2010sac app;
    private Image logoImage;
    private Image messageImage;
    private Timer timer;
    /**
     * Phase selector: 0 paints the logo and 1 paints the message; paint draws nothing for any
     * other value.
     */
    private int state;

    public GameCore(final Taso3D2010sac app) {
        this.app = app;
    }

    public final void restart() {
        this.state = 0;
        this.repaint();
    }

    public final void paint(final Graphics graphics) {
        this.width = this.getWidth();
        this.height = this.getHeight();
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        if (this.state == 0) {
            try {
                // Both images are loaded on every phase-0 paint, so a repaint while state is still
                // 0 loads them again.
                this.logoImage = Image.createImage("/resimler/logo.png");
                this.messageImage = Image.createImage("/resimler/mes.png");
            }
            catch (IOException e) {
                // On failure the alert replaces this canvas and paint returns before drawing,
                // recording the size or building a TimerScheduler, so state stays 0.
                final Alert alert = new Alert("Error:", "Can't open image file.(1)", null, null);
                alert.setTimeout(Alert.FOREVER);
                Display.getDisplay(this.app).setCurrent(alert);
                return;
            }
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, this.width, this.height);
            graphics.setColor(0);
            // Centres the logo and lifts it 10 px. For example, a 240-wide screen and a 200-wide
            // logo give x = 20. The clamps below pin an image larger than the screen to the
            // top-left corner.
            int logoX = (this.width - this.logoImage.getWidth()) / 2;
            int logoY = (this.height - this.logoImage.getHeight()) / 2 - 10;
            if (logoX < 0) {
                logoX = 0;
            }
            if (logoY < 0) {
                logoY = 0;
            }
            graphics.drawImage(this.logoImage, logoX, logoY, Graphics.TOP | Graphics.LEFT);
            // Only the logo is released here; messageImage must survive because phase 1 draws it
            // without loading it, so phase 1 needs a prior phase-0 paint.
            this.logoImage = null;
            new TimerScheduler(this);
            // TournamentCanvas reads these two fields in its constructor to size its layout.
            this.app.ekraneni = this.width;
            this.app.ekranboyu = this.height;
        }
        if (this.state == 1) {
            graphics.setColor(0, 0, 0);
            graphics.fillRect(0, 0, this.width, this.height);
            graphics.setColor(255, 255, 255);
            int messageX = (this.width - this.messageImage.getWidth()) / 2;
            int messageY = (this.height - this.messageImage.getHeight()) / 2;
            if (messageX < 0) {
                messageX = 0;
            }
            if (messageY < 0) {
                messageY = 0;
            }
            graphics.drawImage(this.messageImage, messageX, messageY, Graphics.TOP | Graphics.LEFT);
            // A new TimerScheduler is built on every phase-1 paint, not just the first.
            new TimerScheduler(this);
        }
    }

    static Timer setTimer(final GameCore gameCore, final Timer timer) {
        // Stores the timer and returns that same timer, so a caller can assign and use it in one
        // expression.
        return gameCore.timer = timer;
    }

    static int getState(final GameCore gameCore) {
        return gameCore.state;
    }

    static Timer getTimer(final GameCore gameCore) {
        return gameCore.timer;
    }

    static int incrementState(final GameCore gameCore) {
        // Post-increment: returns the phase before the change, so a caller reading 0 has just
        // moved the canvas to phase 1.
        return gameCore.state++;
    }

    static Taso3D2010sac getApp(final GameCore gameCore) {
        return gameCore.app;
    }
}
