import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The MIDlet as MicroEmulator's headless host runs it: keys go in through the emulator, and the
 * game's own objects (loaded by the emulator's class loader) are read by reflection.
 */
final class Phone {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT = -6, STAR = 42, POUND = 35;

	final MIDlet midlet;
	final DisplayAccess access;

	private Phone(MIDlet midlet) {
		this.midlet = midlet;
		this.access = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	/** Starts a new MIDlet (options such as "--rms", "file" come first) and waits for its menu. */
	static Phone start(String... options) throws Exception {
		final MIDlet before = MIDletBridge.getCurrentMIDlet();
		String[] args = new String[options.length + 1];
		System.arraycopy(options, 0, args, 0, options.length);
		args[options.length] = "Main";
		Headless.main(args);
		MIDlet midlet = waitFor(() -> {
			MIDlet m = MIDletBridge.getCurrentMIDlet();
			return (m != before && m != null && m.getClass().getName().equals("Main")) ? m : null;
		});
		Phone phone = new Phone(midlet);
		phone.waitForScreen(phone.get(midlet, "menu"));
		return phone;
	}

	/** Presses and releases each key, and waits until the MIDlet has handled them. */
	void key(int... codes) throws Exception {
		for (int code : codes) {
			access.keyPressed(code);
			access.keyReleased(code);
		}
		sync();
	}

	/** Chooses the screen's command, as its soft key does, and waits until it is handled. */
	void ok(Displayable screen) throws Exception {
		access.commandAction((Command) ((Vector<?>) call(screen, "getCommands")).elementAt(0), screen);
		sync();
	}

	/** Presses fire on the menu's Exit entry and waits until the MIDlet has finished. */
	void exit() throws Exception {
		access.keyPressed(FIRE);
		access.keyReleased(FIRE);
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet ? true : null);
	}

	/** Waits until the events queued so far have been handled. */
	void sync() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		display().callSerially(done::countDown);
		if (!done.await(10, TimeUnit.SECONDS)) { throw new AssertionError("the MIDlet does not answer"); }
	}

	Display display() {
		return access.getDisplay();
	}

	Displayable current() {
		return display().getCurrent();
	}

	/** Waits until the given screen is the current one. */
	void waitForScreen(Object screen) throws Exception {
		waitFor(() -> current() == screen ? screen : null);
	}

	/** A field of Main's instance, e.g. "game". */
	Object main(String name) throws Exception {
		return get(midlet, name);
	}

	/** The MIDlet's class of that name, as the emulator loaded it. */
	Class<?> type(String name) throws Exception {
		return Class.forName(name, true, midlet.getClass().getClassLoader());
	}

	/** A static field of one of the MIDlet's classes. */
	Object stat(String type, String name) throws Exception {
		return field(type(type), name).get(null);
	}

	void setStat(String type, String name, Object value) throws Exception {
		field(type(type), name).set(null, value);
	}

	/** Calls a method of an object, or a static one where target is a Class. */
	Object call(Object target, String name, Object... args) throws Exception {
		Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
		for (; type != null; type = type.getSuperclass()) {
			for (Method m : type.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					m.setAccessible(true);
					return m.invoke(target instanceof Class ? null : target, args);
				}
			}
		}
		throw new NoSuchMethodException(name);
	}

	static Object get(Object target, String name) throws Exception {
		return field(target.getClass(), name).get(target);
	}

	static void set(Object target, String name, Object value) throws Exception {
		field(target.getClass(), name).set(target, value);
	}

	private static Field field(Class<?> type, String name) throws Exception {
		for (; type != null; type = type.getSuperclass()) {
			try {
				Field f = type.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** Polls until the value is not null, for ten seconds at most. */
	static <T> T waitFor(Callable<T> value) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			T v = value.call();
			if (v != null) { return v; }
			Thread.sleep(10);
		}
		throw new AssertionError("timed out");
	}
}
