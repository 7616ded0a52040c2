import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator, headless, the way the README starts it (240x320, the
 * system class loader) with an in-memory record store, and presses keys as a player would. Surefire
 * gives each test class a fresh JVM, so each class has one emulator and one MIDlet.
 */
public abstract class MidletTestCase {
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;

    static Taso3D2010sac midlet;
    static DisplayAccess display;

    @BeforeClass
    public static void startMidlet() {
        Headless.main(new String[]{"--appclassloader", "system", "--resizableDevice", "240", "320", "Taso3D2010sac"});
        midlet = (Taso3D2010sac) MIDletBridge.getCurrentMIDlet();
        display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitFor(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 60000L;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20L);
        }
    }

    /**
     * Waits until every event queued before this call (keys, screen changes) has run, then paints
     * the current screen as the display would, so that a drawing fault fails the test.
     */
    static void sync() throws Exception {
        runSerially(null);
        final Throwable[] failure = new Throwable[1];
        runSerially(new Runnable() {
            public void run() {
                try {
                    Displayable screen = current();
                    if (screen instanceof Canvas && !(screen instanceof GameCore || screen instanceof FootballGameCanvas)) {
                        call(screen, "paint", Image.createImage(240, 320).getGraphics());
                    }
                } catch (InvocationTargetException e) {
                    failure[0] = e.getCause();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        });
        if (failure[0] != null) {
            throw new AssertionError("painting " + current() + " failed", failure[0]);
        }
    }

    private static void runSerially(final Runnable task) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                if (task != null) {
                    task.run();
                }
                done.countDown();
            }
        });
        assertTrue("event queue stalled", done.await(20L, TimeUnit.SECONDS));
    }

    static void press(int... keys) throws Exception {
        for (int key : keys) {
            display.keyPressed(key);
            display.keyReleased(key);
            sync();
        }
    }

    static void tap(int x, int y) throws Exception {
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
        sync();
    }

    static Displayable current() {
        return display.getCurrent();
    }

    static void waitForScreen(final Class<?> screen) throws Exception {
        waitFor(screen.getName(), new Condition() {
            public boolean holds() {
                return screen.isInstance(current());
            }
        });
        sync();
    }

    /** Answers the music prompt and waits for the main menu. */
    static void answerMusicPrompt(int key) throws Exception {
        waitForScreen(OptionsScreen.class);
        press(key);
        waitForScreen(MenuCanvas.class);
    }

    /** Starts an instant match from the main menu's Instant Play button with the default teams. */
    static FootballGameCanvas startInstantMatch() throws Exception {
        press(FIRE);
        waitForScreen(MainMenuCanvas.class);
        press(LEFT_SOFT);
        waitForScreen(FootballGameCanvas.class);
        FootballGameCanvas match = (FootballGameCanvas) current();
        waitForMatchLoaded(match);
        return match;
    }

    /** Waits for the end of the loading bar: the match state 0 follows loading (-1). */
    static void waitForMatchLoaded(final FootballGameCanvas match) throws Exception {
        waitFor("the match to load", new Condition() {
            public boolean holds() throws Exception {
                return ((Short) get(match, "screenState")) == 0;
            }
        });
    }

    /**
     * Lets the intro run, then holds the match loop between two ticks and steps it up to the
     * kick-off: the loop's sleep of frameDelay ms becomes endless, and tick() wakes it for exactly
     * one tick, so each step of the game can be checked.
     */
    static void holdAtKickOff(final FootballGameCanvas match) throws Exception {
        waitFor("the intro", new Condition() {
            public boolean holds() throws Exception {
                return (Integer) get(match, "phase") >= 3;
            }
        });
        set(match, "frameDelay", Integer.MAX_VALUE);
        Thread.sleep(200L);
        waitForSleep(match);
        while ((Integer) get(match, "phase") != 5) {
            tick(match);
        }
    }

    static void tick(final FootballGameCanvas match) throws Exception {
        final int frame = (Integer) get(match, "frameCounter");
        ((Thread) get(match, "thread")).interrupt();
        waitFor("a tick", new Condition() {
            public boolean holds() throws Exception {
                return (Integer) get(match, "frameCounter") != frame;
            }
        });
        waitForSleep(match);
    }

    /** Lets the held match loop run on at full speed. */
    static void releaseMatch(FootballGameCanvas match) throws Exception {
        set(match, "frameDelay", 1);
        ((Thread) get(match, "thread")).interrupt();
    }

    private static void waitForSleep(final FootballGameCanvas match) throws Exception {
        waitFor("the match loop to sleep", new Condition() {
            public boolean holds() throws Exception {
                return ((Thread) get(match, "thread")).getState() == Thread.State.TIMED_WAITING;
            }
        });
    }

    static Object get(Object target, String name) throws Exception {
        return field(target.getClass(), name).get(target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target.getClass(), name).set(target, value);
    }

    static Object call(Object target, String name, Object... arguments) throws Exception {
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == arguments.length) {
                method.setAccessible(true);
                return method.invoke(target, arguments);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
