import java.util.Timer;

/**
 * Starts a game timer for its owner and schedules one task on it.
 */
public final class TimerScheduler
{

    private final GameScreen owner;

    public TimerScheduler(GameScreen game)
    {
		owner = game;
		// The timer is stored on the owner before any task is scheduled on it.
		GameScreen.setTimer(owner,new Timer());
        // Modes 0 to 2 schedule a one-shot task after 2000 ms; any other mode schedules nothing.
        if(GameScreen.getMode(owner) == 0)
            GameScreen.getTimer(game).schedule(new ScheduledTask(this), 2000L);
        if(GameScreen.getMode(owner) == 1)
            GameScreen.getTimer(game).schedule(new ScheduledTask(this), 2000L);
        if(GameScreen.getMode(owner) == 2)
            GameScreen.getTimer(game).schedule(new ScheduledTask(this), 2000L);
    }

    static GameScreen getOwner(TimerScheduler scheduler)
    {
        return scheduler.owner;
    }
}
