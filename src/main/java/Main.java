import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet {
	/** The flood color palette */
	public static final int[] COLORS = new int[] {
		0xE81C20, 0x20B048, 0x486CF0, 0xF8F000, 0xF87C00, 0x683098,
	};
	/** The application entry instance */
	public static Main instance;
	/** The display reference */
	public Display display;
	/** The flood canvas */
	public GameCanvas game;
	/** The menu */
	public MainMenu menu;
	/** The scores */
	public ScoreTable scores;
	/** The about canvas */
	public AboutScreen about;
	
	/** The application constructor initialization */
	public Main() {
		super();
		// Set before anything else is built, because Board and ScoreTable reach the scores and the
		// display through Main.instance.
		instance = this;
		this.display = Display.getDisplay(this);
		
		// initialize game data
		this.scores = new ScoreTable();
		Settings.load();
		// Settings must be loaded first: only on the first run does the device locale replace the
		// stored language.
		if (Settings.firstRun == true) {
			Lang.detectLocale(); // set language from device locale
			Settings.language = Lang.current();
		}
		Lang.load(Settings.language);
		
		this.menu = new MainMenu();
		this.game = new GameCanvas();
		// The about text resource is named from the current language code, so Lang must be set up
		// before this.
		this.about = new AboutScreen("about." + Lang.current());
	}
	
	/** Application was started, display the main menu */
	public void startApp() {
		this.display.setCurrent(this.menu);
	}
	
	/** Nothing to do on pause */
	public void pauseApp() {}
	/** Save settings on exit */
	public void destroyApp(boolean unconditional) {
		// save settings
		Settings.save();
		// Settings are saved before the platform is told the MIDlet has finished.
		notifyDestroyed();
	}
}
