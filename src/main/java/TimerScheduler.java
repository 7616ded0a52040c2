/*
 * Gives a GameCore a new Timer and, when its state reads 0, 1 or 2, schedules a ScheduledTask
 * built with this scheduler to run after 2000 ms; getOwner returns the stored game.
 */
import java.util.Timer;

public final class TimerScheduler
{

    private final GameCore owner;

    public TimerScheduler(GameCore game)
    {
		owner = game;
		GameCore.setTimer(owner,new Timer());
        if(GameCore.getState(owner) == 0)
            GameCore.getTimer(game).schedule(new ScheduledTask(this), 2000L);
        if(GameCore.getState(owner) == 1)
            GameCore.getTimer(game).schedule(new ScheduledTask(this), 2000L);
        if(GameCore.getState(owner) == 2)
            GameCore.getTimer(game).schedule(new ScheduledTask(this), 2000L);
    }

    static GameCore getOwner(TimerScheduler scheduler)
    {
        return scheduler.owner;
    }
}
