import java.util.TimerTask;

import javax.microedition.lcdui.Display;

/**
 * One step of the splash, run by its TimerScheduler's timer: after the logo the canvas repaints
 * in state 1 (the message image), after the message the music prompt is shown.
 */
public final class ScheduledTask extends TimerTask
{

    private final TimerScheduler scheduler;

    public ScheduledTask(TimerScheduler scheduler)
    {
        this.scheduler = scheduler;
    }

    public final void run()
    {
        GameCore gameCore = TimerScheduler.getOwner(scheduler);
        GameCore.getTimer(gameCore).cancel();
        int previousState = GameCore.incrementState(gameCore);
        if(previousState == 0)
            gameCore.repaint();
        if(previousState == 1)
        {
            Taso3D2010sac app = GameCore.getApp(gameCore);
            app.musicPromptScreen = new OptionsScreen(app);
            app.musicPromptScreen.setFullScreenMode(true);
            Display.getDisplay(app).setCurrent(app.musicPromptScreen);
            app.musicPromptScreen.initialize();
        }
    }
}
